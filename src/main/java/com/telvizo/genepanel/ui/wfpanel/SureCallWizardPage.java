/*
 * Base wizard page whose content is built once by the subclass's createUI and then cached.
 * Subclasses fill innerPanel with AbstractPanel sections, and the helpers here act on those direct
 * children, either stopping table edits or collapsing and expanding the panes inside
 * SingleSamplePanel sections.
 */
package com.telvizo.genepanel.ui.wfpanel;

import com.telvizo.cgh.ui.components.graphicComponents.GPRPanel;
import com.telvizo.cgh.ui.util.SureCallViewUtils;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.wizard.DefaultWizardPage;

import java.awt.Component;
import java.awt.GridBagLayout;
import java.beans.PropertyVetoException;

import javax.swing.JComponent;

/**
 * This abstract class extends the wizard page to standardize methods for handling components
 * contained in its panels.
 * 
 */
public abstract class SureCallWizardPage extends DefaultWizardPage{

    private static final long serialVersionUID = 1L;
    
    private GPRPanel panel;    
    /**
     * Package-visible so subclasses in this package can add sections; only its direct children are
     * scanned by the helpers below.
     */
    GPRPanel innerPanel = new GPRPanel(new GridBagLayout());

    public SureCallWizardPage(String title, String description) {
        super(title, description);
    }

    protected void stopTableEditings(){
        Component[] components = innerPanel.getComponents();
        for(Component c : components){
            if(c instanceof AbstractPanel){
                ((AbstractPanel) c).stopTableEditing();
            }
        }
    }
    
    /**
     * Table edits are stopped before the panes change. Only CollapsiblePane components that sit
     * directly inside a SingleSamplePanel that is itself a direct child of innerPanel are changed,
     * and a vetoed change is printed and skipped.
     */
    protected void expandOrCollapsePane(boolean isCollapsed){
        stopTableEditings();
        
        boolean isSingleModel = isCollapsed;
        Component[] components = innerPanel.getComponents();
        for(Component c : components){
            if(c instanceof SingleSamplePanel){
                Component[] children = ((SingleSamplePanel)c).getComponents();
                for(Component child : children){
                    if(child instanceof CollapsiblePane){
                        try {
                            ((CollapsiblePane)child).setCollapsed(isSingleModel);
                        } catch (PropertyVetoException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }    

    @Override
    public JComponent createWizardContent() {
        // createUI runs only on the first call; each later call returns that same panel.
        if(panel == null){
            panel = createUI();
        }
        return panel;
    }

    public boolean showBannerPane(){
        return false;
    }

    protected static GPRPanel getDescriptionPanel(String title, String description){
        return SureCallViewUtils.createDescriptionBoxes(title, description);
    }

    abstract protected GPRPanel createUI();
}
