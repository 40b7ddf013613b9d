package com.telvizo.genepanel.ui.view;

import com.telvizo.cgh.application.framework.TabPanel;
import com.jidesoft.swing.JideTabbedPane;

import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import com.jidesoft.swing.JideTabbedPane;

/**
 * Tabs of TabPanels that run the screens' hooks: once opened, showing a screen inits it (once) and
 * refreshes it; leaving a dirty screen calls its callSaveOnDirty, and the tab stays while it is still dirty.
 */
class ScreenTabbedPane extends JideTabbedPane {

	private static final long serialVersionUID = 1L;

	private boolean opened;

	ScreenTabbedPane(int tabPlacement) {
		super(tabPlacement);
		addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				// Until openSelected has run, changing the selection calls no screen hooks.
				if (opened && getSelectedComponent() instanceof TabPanel) {
					open((TabPanel) getSelectedComponent());
				}
			}
		});
	}

	void addTabPanel(TabPanel tab) {
		Image image = tab.getIcon();
		addTab(tab.getTabName(), image == null ? null : new ImageIcon(image), tab, tab.getDescription());
	}

	/**
	 * Opens the pane: shows its selected screen, and from now on each screen selected.
	 */
	void openSelected() {
		if (opened) {
			return;
		}
		opened = true;
		if (getSelectedComponent() instanceof TabPanel) {
			open((TabPanel) getSelectedComponent());
		}
	}

	@Override
	public void setSelectedIndex(int index) {
		// Leaving the current screen is vetoed while it stays dirty. Selecting the index already
		// shown is never vetoed.
		if (opened && index != getSelectedIndex() && getSelectedComponent() instanceof TabPanel
				&& !canLeave((TabPanel) getSelectedComponent())) {
			return;
		}
		super.setSelectedIndex(index);
	}

	static boolean canLeave(TabPanel tab) {
		SubMenuPanel subMenu = tab.getSubMenuPanel();
		// The selected sub screen is checked first, so a sub screen that stays dirty also keeps
		// its parent screen.
		if (subMenu != null && subMenu.getSelectedTabPanel() != null && !canLeave(subMenu.getSelectedTabPanel())) {
			return false;
		}
		if (tab.isDirty()) {
			tab.callSaveOnDirty();
		}
		// callSaveOnDirty may leave the screen dirty, so the state is read again after it.
		return !tab.isDirty();
	}

	static void open(TabPanel tab) {
		// init runs only on the first open; refresh runs on every open.
		if (!tab.isTabInitilized()) {
			tab.init();
			tab.setTabInitilized(true);
		}
		if (tab.getSubMenuPanel() != null) {
			// The sub menu opens with its parent, so its own selection is shown too.
			tab.getSubMenuPanel().open();
		}
		tab.refresh();
	}
}
