package com.telvizo.genepanel.ui.view;

import com.telvizo.cgh.application.framework.TabPanel;
import com.telvizo.genepanel.utility.PipelineProcessUtil;

import java.awt.BorderLayout;

/**
 * Represents designJob SupportingFilesTab TabPanel.
 */
public class SupportingFilesTab extends TabPanel {

    private static final long serialVersionUID = 1L;

    /**
     * @param title
     * @param tabName
     * @param toolTipText
     */
    public SupportingFilesTab(String title, String tabName, String toolTipText) {
        super(title, tabName, toolTipText);
    }

    /**
     * @param title
     * @param tabName
     * @param toolTipTex
     * @param subMenuPanel
     */
    public SupportingFilesTab(String title, String tabName, String toolTipTex, SubMenuPanel subMenuPanel) {
        super(title, tabName, toolTipTex, subMenuPanel);
        // Only this constructor updates interrupted design jobs. The three-argument one does not.
        PipelineProcessUtil.updateStatusForInterruptedDesignJobs();
    }

    /** Adds the sub menu panel to this tab. */
    public void init() {
        setLayout(new BorderLayout());
        // subMenuPanel is expected to be set before init.
        add(subMenuPanel);
    }

    /**{@inheritDoc} */
    @Override
    public void refresh() {
        if (subMenuPanel != null) {
            Integer selectedTab = subMenuPanel.getSelectedTab();
            if (subMenuPanel.getPanelComponents() != null) {
                // With no selected tab, the first panel component is refreshed, so the component
                // list must not be empty.
                if (selectedTab != null) {
                    subMenuPanel.getPanelComponents().get(selectedTab).refresh();
                } else {
                    subMenuPanel.getPanelComponents().get(0).refresh();
                }
            }
        }
    }

    /**{@inheritDoc} */
    @Override
    public void callSaveOnDirty() {
        // No action Required.
    }

}
