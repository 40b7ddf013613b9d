/*
 * Parameter panel for the fix-mates step with no settings of its own: it shows an empty JPanel,
 * loads nothing into the UI, and supplies only its title and details text from Messages.
 */
package com.telvizo.genepanel.ui.paramPanels;

import com.telvizo.genepanel.utility.Messages;

import javax.swing.JPanel;

@Deprecated
public class FixMatesParamPanel extends AbstractParameterPanel {

	public FixMatesParamPanel() {
	}

	@Override
	public void setParamPropertiesToUI() {
		
		// nothing specific to do in this parameter panel
	}

	@Override
	public JPanel getParamPanel() {

		JPanel panel = new JPanel();

		return panel;
	}

	@Override
	public String getDescriptionString() {

		return Messages.getMessage("FIX_MATES");
	}

	@Override
	public String getDetailsString() {
	
		return Messages.getMessage(150897);
	}
}
