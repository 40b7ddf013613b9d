package com.telvizo.genepanel.ui.paramPanels;

import com.telvizo.genepanel.utility.Messages;

import javax.swing.JPanel;

/**
 * This class currently does nothing.
 */
public class MappabilityParamPanel extends AbstractParameterPanel {

	/**
	 * Sets the paramPanael values to UI.
	 */
	@Override
	public void setParamPropertiesToUI()
	{
		// do nothing
	}

	/**
	 * Gets the paramPanael.
	 * 
	 * @return the paramPanael
	 */
	@Override
	public JPanel getParamPanel()
	{
		// This returns a new, empty panel on each call, so this filter shows no parameters and
		// setParamPropertiesToUI has nothing to fill.
		return new JPanel();
	}

	/**
	 * Gets the description string.
	 * 
	 * @return the description string
	 */
	@Override
	public String getDescriptionString()
	{
		return Messages.getMessage("MAPPABILITY");
	}
	
	/**
	 * Gets the details string.
	 * 
	 * @return the details string
	 */
	@Override
	public String getDetailsString()
	{
		return Messages.getMessage(151946);
	}
}
