/*
 * A tab panel with no behaviour: refresh does nothing and getTabPanel returns null.
 */
package com.telvizo.genepanel.ui.view;

import com.telvizo.cgh.application.framework.GPRTabPanel;
import com.telvizo.cgh.ui.components.graphicComponents.GPRPanel;

public class GPRTracksPanel extends GPRTabPanel {

	public void refresh() {
	}

	public GPRPanel getTabPanel() {
		return null;
	}
}
