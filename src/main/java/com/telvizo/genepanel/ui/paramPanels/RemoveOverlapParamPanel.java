package com.telvizo.genepanel.ui.paramPanels;

import com.telvizo.genepanel.utility.Messages;

import javax.swing.JPanel;

/**
 * A panel which extends an abstact parameters panel for removing the overlap; it has no parameters to display.
 *
 */
public class RemoveOverlapParamPanel extends AbstractParameterPanel {

    /**
     * This class has no fields, so each call gives an independent empty panel and nothing needs
     * restoring from the param map.
     */
    @Override
    public JPanel getParamPanel() {
        /* No parameters need to be displayed, hence return an empty panel. */
        JPanel descriptionPanel = new JPanel();
        return descriptionPanel;
    }

    /* (non-Javadoc)
     * @see com.telvizo.genepanel.ui.paramPanels.AbstractParameterPanel#getDescriptionString()
     */
    @Override
    public String getDescriptionString() {
        // The title and the details text come from two separate message keys.
        return Messages.getMessage(152597);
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
        return Messages.getMessage(152598);
    }
}
