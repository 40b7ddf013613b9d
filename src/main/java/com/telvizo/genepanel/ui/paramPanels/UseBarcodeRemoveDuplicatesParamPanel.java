/*
 * Parameter panel with no inputs: it returns an empty panel, has nothing to load into the UI, and
 * supplies only its description and details text from message lookups.
 */
package com.telvizo.genepanel.ui.paramPanels;

import com.telvizo.genepanel.utility.Messages;

import javax.swing.JPanel;

public class UseBarcodeRemoveDuplicatesParamPanel extends AbstractParameterPanel {
 
    @Override
    public JPanel getParamPanel() {
    	JPanel jp = new JPanel();

        return jp;
    }
    
    @Override
    public String getDescriptionString() {
        return Messages.getMessage("USE_BARCODE");
    }

    @Override
    public void setParamPropertiesToUI() {
        // nothing to do here.
    }

    @Override
    public String getDetailsString() {
        return Messages.getMessage(151858);
    }
}
