package com.telvizo.genepanel.ui.view;

import com.telvizo.cgh.application.framework.TabPanel;

import java.util.List;

import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

/**
 * The main menu: the top screens as tabs. init(), or else its first display, shows the selected one;
 * from then on selecting a tab shows its screen (see TabPanel for the hooks called).
 */
public class MainMenuPanel extends ScreenTabbedPane {

	private static final long serialVersionUID = 1L;

	private List<TabPanel> tabs;

	public MainMenuPanel() {
		super(JTabbedPane.TOP);
	}

	public List<TabPanel> getTabs() {
		return tabs;
	}

	public void setTabs(List<TabPanel> tabs) {
		this.tabs = tabs;
		// Earlier tabs are removed first, so setting the tabs again replaces them instead of
		// adding to them.
		removeAll();
		for (TabPanel tab : tabs) {
			addTabPanel(tab);
		}
	}

	public void init() {
		openSelected();
	}

	@Override
	public void addNotify() {
		super.addNotify();
		// Deferred until the pane is in a displayable hierarchy. openSelected acts only once, so
		// after init() this does nothing.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				openSelected();
			}
		});
	}
}
