package com.telvizo.genepanel.ui.paramPanels;

import com.telvizo.cgh.ui.components.GPROverlayable;
import com.telvizo.cgh.ui.components.graphicComponents.GPRLabel;
import com.telvizo.genepanel.utility.Messages;
import com.jidesoft.swing.OverlayCheckBox;

import javax.swing.JPanel;

/**
 * A panel which extends an abstract parameters panel for removing duplicates; it has no parameters to display.
 *
 */
public class RemoveDuplicatesParamPanel extends AbstractParameterPanel {

    GPROverlayable molecularBarcodesOverlay;
    OverlayCheckBox molecularBarcodes;
    GPRLabel molecularBarcodesLbl;

    /* (non-Javadoc)
     * @see com.telvizo.genepanel.ui.paramPanels.AbstractParameterPanel#getParamPanel()
     */
    @Override
    public JPanel getParamPanel() {
        // No parameters: each call returns a new empty panel, and setParamPropertiesToUI has
        // nothing to restore.
        JPanel descriptionPanel = new JPanel();
        return descriptionPanel;
    }

    /* (non-Javadoc)
     * @see com.telvizo.genepanel.ui.paramPanels.AbstractParameterPanel#getDescriptionString()
     */
    @Override
    public String getDescriptionString() {
        return Messages.getMessage("REMOVE_DUPLICATES");
    }

    /* (non-Javadoc)
     * @see com.telvizo.genepanel.ui.paramPanels.AbstractParameterPanel#setParamPropertiesToUI()
     */
    @Override
    public void setParamPropertiesToUI() {
        /* No properties to set. */
    }

    /**
     * Returns the details explaining the parameter.
     */
    @Override
    public String getDetailsString() {
        // The details text uses a numeric message key, while the description uses a named one.
        return Messages.getMessage(151490);
    }
}
