/*
 * Contract for parameter panels that load stored values into the UI and supply their description,
 * parameter and main panels.
 */
package com.telvizo.genepanel.ui.paramPanels;

import com.telvizo.cgh.ui.components.graphicComponents.GPRPanel;

import javax.swing.JPanel;

public interface IParameterPanel {
	
	public void setParamPropertiesToUI();
	
	public GPRPanel getDescriptionPanel();
	
	public JPanel getParamPanel();
	
	public GPRPanel getMainPanel();
	
}
