/*
 * Parameter panel for GC correction with no editable settings: it returns an empty JPanel, loads
 * nothing into the UI, and supplies title and details text from Messages.
 */
package com.telvizo.genepanel.ui.paramPanels;

import com.telvizo.genepanel.utility.Messages;

import javax.swing.JPanel;

public class GCCorrectionParamPanel extends AbstractParameterPanel {

	public GCCorrectionParamPanel() {

	}

	@Override
	public void setParamPropertiesToUI() {

	}

	@Override
	public JPanel getParamPanel() {

		JPanel panel = new JPanel();

		return panel;
	}

	@Override
	public String getDescriptionString() {

		return Messages.getMessage("GC_CORRECTION");
	}

	@Override
	public String getDetailsString() {

		return Messages.getMessage(151751);
	}
}
