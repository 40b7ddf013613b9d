/*
 * On application shutdown, saves which tabs were open into the local user settings. The main
 * menu's selected index is stored under "LAST_SELECTED_TAB", and each TabPanel's SubMenuPanel
 * selection is stored under that panel's tab name, so they can be restored later.
 */
package com.telvizo.framework.worker;

import com.telvizo.cgh.application.framework.TabPanel;
import com.telvizo.framework.component.IShutDown;
import com.telvizo.framework.main.MainApp;
import com.telvizo.genepanel.ui.view.MainMenuPanel;
import com.telvizo.genepanel.ui.view.SubMenuPanel;

import java.awt.Component;

public class ShutDownWorker implements IShutDown {

	@Override
	public boolean shutDown() {
		MainMenuPanel mainMenuPanel = (MainMenuPanel) MainApp
				.getSpringAppContext().getBean("mainMenu");
		int openedTab = mainMenuPanel.getSelectedIndex();
		MainApp.getLocalUserSetting().put("LAST_SELECTED_TAB", openedTab + "");
		for (Component component2 : mainMenuPanel.getComponents()) {
			if (component2 instanceof TabPanel) {
				TabPanel panel = (TabPanel) component2;
				for (Component component3 : panel.getComponents()) {
					if (component3 instanceof SubMenuPanel) {
						SubMenuPanel subPanel = (SubMenuPanel) component3;
						// Defaults to 0 when the sub-menu reports no selection. If one TabPanel
						// holds several SubMenuPanels, the last one wins because they share one
						// key.
						int subOpenedTab = 0;
						if (subPanel.getSelectedTab() != null) {
							subOpenedTab = subPanel.getSelectedTab();
						}
						MainApp.getLocalUserSetting().put(panel.getTabName(),
								subOpenedTab + "");
					}
				}
			}
		}
		// Shutdown is never blocked by this step.
		return true;
	}

}
