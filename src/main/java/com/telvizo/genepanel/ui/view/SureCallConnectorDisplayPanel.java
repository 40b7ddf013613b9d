/*
 * Hosts a list of tab panels in a tabbed pane under a description box, and routes refresh, dirty
 * checks and save prompts to them. setPanelComponents must be called before init, which adds one
 * tab per panel in list order, so a tab's index equals the panel's position in the list; refresh
 * relies on that to pick which panel to refresh. The tabbed pane refuses to leave a panel that is
 * still dirty after its save prompt. A selection change then fires a listener that refreshes the
 * newly selected panel. The description box is static, so all instances share one component.
 */
package com.telvizo.genepanel.ui.view;

import com.telvizo.cgh.application.framework.TabPanel;
import com.telvizo.cgh.ui.components.graphicComponents.GPRPanel;
import com.telvizo.cgh.ui.util.SureCallViewUtils;
import com.telvizo.genepanel.utility.Messages;
import com.jidesoft.swing.JideTabbedPane;

import de.centigrade.agilentlaf.support.AgilentLafControl;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Represents Design job connector.
 */
public class SureCallConnectorDisplayPanel extends TabPanel {
    /**
     * Child tabs in display order; init, refresh, isDirty and callSaveOnDirty all read it without
     * a null check, so it must be set first.
     */
    private List<TabPanel> panelComponents;

    /** Represents TabbedPane. */
    private JideTabbedPane tabbedPane;

    /** Represents DescriptionBoxes. */
    private static GPRPanel descriptionBoxes;

    private static final long serialVersionUID = 1L;

    /**
     * @param title
     * @param tabName
     * @param toolTipText
     */
    public SureCallConnectorDisplayPanel(String title, String tabName, String toolTipText) {
        super(title, tabName, toolTipText);
    }

    /**
     * Default Constructor.
     */
    public SureCallConnectorDisplayPanel() {
        // Passes fixed strings to the superclass: an empty title plus the literal texts "tabName"
        // and "toolTipText".
        super("", "tabName", "toolTipText");
    }

    @Override
    public void refresh() {
        // getSelectedIndex is -1 when no tab is selected; then the first panel is refreshed, which
        // needs a non-empty list. With three panels and index 2 selected, panelComponents.get(2)
        // is refreshed.
        if (getTabbedPane().getSelectedIndex() != -1) {
            this.getPanelComponents().get(getTabbedPane().getSelectedIndex()).refresh();
        } else {
            this.getPanelComponents().get(0).refresh();
        }
    }

    public void init() {
        setTabbedPane(new JideTabbedPane() {
            /**
             * Overridden to avoid selecting a different pane when the old pane contents are dirty.
             * 
             * @param paramInt
             *            - tab index to select.
             */
            @Override
            public void setSelectedIndex(int paramInt) {
                // Re-selecting the current tab skips the dirty check and goes straight to the
                // superclass.
                int myselectedIndex = this.getSelectedIndex();
                if (myselectedIndex != paramInt) {
                    TabPanel tabPanel = (TabPanel) getSelectedComponent();
                    // Null while nothing is selected, as when init adds the first tab, so that
                    // first selection goes through unchecked.
                    if (tabPanel != null) {
                        // Gives the panel being left a chance to save or clear its state before
                        // the switch.
                        if (tabPanel.isDirty()) {
                            tabPanel.callSaveOnDirty();
                        }

                        /*
                         * Checks isDirty again: if the pane is still dirty after the save prompt, the tab change is stopped.
                         */
                        if (tabPanel.isDirty()) {
                            // Returning without calling super leaves the old tab selected, so no
                            // change event fires and no refresh follows.
                            return;
                        }
                    }
                }
                super.setSelectedIndex(paramInt);
            }
        });

        AgilentLafControl.get().setStyle(getTabbedPane(), ":agilentlaf:Primary");
        // Tabs are added in list order, so tab index i shows getPanelComponents().get(i); refresh
        // depends on this match.
        for (int ctr = 0; ctr < this.getPanelComponents().size(); ctr++) {
            TabPanel tabPanel = this.getPanelComponents().get(ctr);
            getTabbedPane().add(tabPanel.getTabName(), tabPanel);
        }
        this.setLayout(new GridBagLayout());
        // The description box sits on row 0 with no vertical weight, and the tabbed pane on row 1
        // takes all spare space.
        this.add(getDescriptionPanel(), new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTH,
                        GridBagConstraints.HORIZONTAL, new Insets(0, 7, 6, 7), 0, 0));
        this.add(getTabbedPane(), new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
                        GridBagConstraints.BOTH, new Insets(3, 0, 0, 5), 0, 0));
        this.setBorder(BorderFactory.createMatteBorder(0, 0, 0, 0, Color.gray));
        this.setVisible(true);
        // The listener is added after the tabs, so the selection made while adding them does not
        // trigger refresh.
        tabbedPane.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent paramChangeEvent) {
                refresh();
            }
        });
    }

    /**
     * Method for Description panel.
     * 
     * @return Panel
     */
    private static JPanel getDescriptionPanel() {
        // Created on first use and then reused by every instance because the field is static; a
        // Swing component has one parent, so adding it in another instance's init moves it there.
        if (descriptionBoxes == null) {
            descriptionBoxes = SureCallViewUtils.createDescriptionBoxes(Messages.getMessage(152588), null);
        }
        return descriptionBoxes;
    }
    


    /**
     * 
     * Call Save on Dirty Method Overriden here.
     */
    @Override
    public void callSaveOnDirty() {
        // Prompts each dirty child in list order; clean children are left alone.
        for (TabPanel tabPanel : panelComponents) {
            if(tabPanel.isDirty()){
                tabPanel.callSaveOnDirty();
            }
            
        }
    }

    /**
     * 
     * @return List<TabPanel>.
     */
    public List<TabPanel> getPanelComponents() {
        return panelComponents;
    }

    /**
     * @param pPanelComponents
     *            sets values to panelComponents.
     */
    public void setPanelComponents(List<TabPanel> pPanelComponents) {
        panelComponents = pPanelComponents;
    }

    /**
     * @return tabbedPane - Instance of JideTabbedPane.
     */
    public JideTabbedPane getTabbedPane() {
        return tabbedPane;
    }

    /**
     * @param pTabbedPane
     *            sets values to tabbedPane.
     */
    public void setTabbedPane(JideTabbedPane pTabbedPane) {
        tabbedPane = pTabbedPane;
    }
    
    
    @Override
    public boolean isDirty(){
        // Dirty exactly when some child is dirty; this panel's own dirty flag is not consulted.
        for (TabPanel tabPanel : panelComponents) {
            if(tabPanel.isDirty()){
                return true;
            }
            
        }
        return false;
    }

}
