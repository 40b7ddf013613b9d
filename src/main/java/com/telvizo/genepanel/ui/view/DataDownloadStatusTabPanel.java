/*
 * Builds the data download status tab: a description box, a header row with an update-check
 * checkbox and, when more than one genome build is supported, a default genome build selector, and
 * beneath them the status panel passed to setStatusPanel. setStatusPanel must run before init,
 * because view adds and refreshes that panel and refresh reads its tab map. The panel must also be
 * a RightSubMenuPanel, since both places cast it. Header controls write each user change back
 * through PipelineUtil at once. refresh pulls the stored update-check flag back into the checkbox
 * and refreshes the status panel and its tabs.
 */
package com.telvizo.genepanel.ui.view;

import com.telvizo.cgh.application.framework.TabPanel;
import com.telvizo.cgh.ui.components.graphicComponents.GPRLabel;
import com.telvizo.cgh.ui.components.graphicComponents.GPRPanel;
import com.telvizo.cgh.ui.util.SureCallViewUtils;
import com.telvizo.genepanel.ui.dividerPane.RightSubMenuPanel;
import com.telvizo.genepanel.utility.GenomeBuildUtil;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.genepanel.utility.PipelineUtil;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;

public class DataDownloadStatusTabPanel extends TabPanel {

    private TabPanel statusPanel;

    /**
     * Items are the GENOME_BUILD property value split on commas, so the selectable builds follow
     * that property.
     */
    public JComboBox<String> defaultgenomeBuildComboBox = new JComboBox<>(
            PipelineUtil.convertStringToArray(PipelineUtil.getProperty("GENOME_BUILD"), ","));
    public JCheckBox checkUpdatesOnApplicationLaunchCheckBox = new JCheckBox(Messages.getMessage(151285));

    private GPRPanel panel;

    public DataDownloadStatusTabPanel(String name, String title, String description) {
        super(name, title, description);
    }

    public DataDownloadStatusTabPanel(String name, String title, String description, String imagePath) {
        super(name, title, description, imagePath);
    }

    public DataDownloadStatusTabPanel(String name, String title, String description, SubMenuPanel panel) {
        super(name, title, description, panel);
    }

    /**
     * Nothing on this tab waits to be saved, as both header controls store their value in their
     * listeners.
     */
    @Override
    public void callSaveOnDirty() {
        // Not Implemented

    }

    @Override
    public void refresh() {
        // Re-reads the stored flag so the checkbox matches it even if it changed elsewhere;
        // setSelected fires no ActionEvent, so this does not write the flag back.
        boolean checkForAnnotationUpdatesOnAppStartup = PipelineUtil.getCheckForAnnotationUpdatesOnAppStartup();
        checkUpdatesOnApplicationLaunchCheckBox.setSelected(checkForAnnotationUpdatesOnAppStartup);
        // The status panel is refreshed first, then each non-null tab in its map; null keys and
        // null tabs are skipped, and a null or empty map does nothing more.
        statusPanel.refresh();
        HashMap<String, TabPanel> mapOfTabs = ((RightSubMenuPanel) statusPanel).getMapOfTabs();
        if (mapOfTabs != null) {
            if (mapOfTabs.size() >= 1) {
                Set<String> tabKeys = mapOfTabs.keySet();
                for (String string : tabKeys) {
                    if (string != null) {
                        TabPanel tabPanel = mapOfTabs.get(string);
                        if (tabPanel != null) {
                            tabPanel.refresh();
                        }
                    }
                }
            }
        }
    }

    public void init() {
        view();
    }

    private void view() {
        // Three rows in one column: description and header keep their preferred height (weighty
        // 0), while the status panel in row 2 takes all extra vertical space and has no insets.
        setLayout(new GridBagLayout());
        this.add(getDescriptionPanel(),
                new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 7, 5, 7), 0, 0));
        this.add(getHeaderPanel(), new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 7, 5, 7), 0, 0));
        this.add(this.statusPanel, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        this.statusPanel.refresh();
        this.setVisible(true);
        // The minimum size is taken from the preferred size computed after all three rows are
        // added, so the layout cannot shrink the tab below it.
        this.setMinimumSize(getPreferredSize());
    }

    private static JPanel getDescriptionPanel() {
        return (SureCallViewUtils.createDescriptionBoxes(Messages.getMessage(150805), null));
    }

    private JPanel getHeaderPanel() {
        checkUpdatesOnApplicationLaunchCheckBox.setFont(checkUpdatesOnApplicationLaunchCheckBox.getFont().deriveFont(Font.PLAIN, 13.0f));
        // Each user click stores the new checkbox state as the check-on-start setting.
        checkUpdatesOnApplicationLaunchCheckBox.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                boolean isSelected = checkUpdatesOnApplicationLaunchCheckBox.isSelected();
                PipelineUtil.setCheckUpdatesOnAppStart(isSelected);
            }
        });
        // The selection is set before the listener is attached, so the initial value does not
        // write DEFAULT_GENOME; later changes store the chosen item at once.
        defaultgenomeBuildComboBox.setSelectedItem(GenomeBuildUtil.getDefaultGenomeBuild());
        defaultgenomeBuildComboBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                PipelineUtil.setProperty("DEFAULT_GENOME",
                        defaultgenomeBuildComboBox.getSelectedItem().toString(), true);
            }
        });
        GPRLabel genomeBuildLabel = new GPRLabel(Messages.getMessage(152539));
        GPRPanel genomeBuildpanel = new GPRPanel(new GridBagLayout());
        // The label and combo box are added only when more than one build is supported; otherwise
        // genomeBuildpanel stays empty and the header shows just the checkbox.
        if(GenomeBuildUtil.getSupportedGenomeBuilds().length > 1) {
            genomeBuildpanel.add(genomeBuildLabel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
            genomeBuildpanel.add(defaultgenomeBuildComboBox, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
        }

        GPRPanel panel = new GPRPanel(new GridBagLayout());
        // Checkbox anchored left in column 0 and build selector anchored right in column 1, both
        // at natural size since fill is NONE.
        panel.add(checkUpdatesOnApplicationLaunchCheckBox, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        panel.add(genomeBuildpanel, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        return panel;
    }

    /**
     * @return the statusPanel
     */
    public TabPanel getStatusPanel() {
        return statusPanel;
    }

    /**
     * @param statusPanel
     *            the statusPanel to set
     */
    public void setStatusPanel(TabPanel statusPanel) {
        // With exactly one supported build, a status panel holding exactly two components whose
        // second is a DataDownloadStatusPanel for "hg38" has that second component removed before
        // it is stored. Two components under one build with any other version are kept as they
        // are.
        List<?> panelComponents = ((RightSubMenuPanel) statusPanel).getPanelComponents();
        if((GenomeBuildUtil.getSupportedGenomeBuilds().length == 1 && panelComponents.size() == 2 && panelComponents.get(1) instanceof DataDownloadStatusPanel &&
                ((DataDownloadStatusPanel)panelComponents.get(1)).getGenomeBuildVersion().equals("hg38"))) {
            panelComponents.remove(1);
        }
        this.statusPanel = statusPanel;
    }
}
