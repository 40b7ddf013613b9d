package com.telvizo.framework.worker;

import com.telvizo.framework.command.Work;
import com.telvizo.framework.main.MainApp;
import com.telvizo.genepanel.ui.view.MainMenuPanel;

import javax.swing.SwingUtilities;

import org.apache.commons.chain.Context;

/**
 * Enables the tabs of the main menu when the licence is valid; without a valid
 * licence only the first tab (the home page) stays enabled and is shown.
 */
public class EnableDisableTabsWorker extends Work {

	@Override
	public boolean doJob(Context context) {
		final MainMenuPanel mainMenu = (MainMenuPanel) MainApp.getSpringAppContext().getBean("mainMenu");
		final boolean enable = MainApp.isValidLicense();
		// The tabs change later on the event thread; doJob returns before that.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// Starting at 1 keeps the home tab always enabled.
				for (int i = 1; i < mainMenu.getTabCount(); i++) {
					mainMenu.setEnabledAt(i, enable);
				}
				if (!enable) {
					mainMenu.setSelectedIndex(0);
				}
			}
		});
		return true;
	}
}
