package com.telvizo.cgh.application.framework;

import com.telvizo.cgh.ui.components.graphicComponents.GPRPanel;

/**
 * A screen that hands its content out as a panel.
 */
public abstract class GPRTabPanel extends TabPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * The panel holding this screen's content.
	 */
	public abstract GPRPanel getTabPanel();
}
