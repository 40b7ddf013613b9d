package com.telvizo.genepanel.ui.view;

import com.telvizo.cgh.application.framework.GPRTabPanel;
import com.telvizo.cgh.ui.components.graphicComponents.GPRPanel;

/**
 * 
 * Empty default panel.
 * 
 *
 */

public class BlankPanel extends GPRTabPanel {

	/**
	 * Returns a new empty panel.
	 *
	 */
	@Override
	public GPRPanel getTabPanel() {
		
		// A new panel is created on every call and nothing is cached.
		return new GPRPanel();
	}

	/**
	 * There is no state to refresh.
	 */
	@Override
	public void refresh() {}
}
