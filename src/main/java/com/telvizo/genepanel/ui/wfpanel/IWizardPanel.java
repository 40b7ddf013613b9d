/*
 * Adds table editor and renderer setup, and a refresh call, to the basic panel contract.
 */
package com.telvizo.genepanel.ui.wfpanel;

import com.telvizo.genepanel.ui.wfpanel.component.IBasicPanel;

import javax.swing.JTable;

public interface IWizardPanel extends IBasicPanel {
	
	public void setEditorRenderer(JTable table) ;
	public void refresh();
}
