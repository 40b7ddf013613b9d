package com.telvizo.genepanel.ui.view;

import com.telvizo.cgh.application.framework.TabPanel;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * The sub menu of a top screen: its sub screens (panelComponents) as a menu on the left, one shown at a time.
 */
public class SubMenuPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * Tabs are placed on the left so they read as a menu. They get the same hooks as the main
	 * menu.
	 */
	private final ScreenTabbedPane menu = new ScreenTabbedPane(JTabbedPane.LEFT);
	private List<TabPanel> panelComponents;

	public SubMenuPanel() {
		super(new BorderLayout());
		add(menu, BorderLayout.CENTER);
	}

	public List<TabPanel> getPanelComponents() {
		return panelComponents;
	}

	public void setPanelComponents(List<TabPanel> panelComponents) {
		this.panelComponents = panelComponents;
		// Earlier sub screens are removed first, so setting them again replaces them.
		menu.removeAll();
		for (TabPanel tab : panelComponents) {
			menu.addTabPanel(tab);
		}
	}

	/**
	 * @return the index of the sub screen shown, or null when there is none
	 */
	public Integer getSelectedTab() {
		int index = menu.getSelectedIndex();
		// Swing uses -1 for "no tab selected", and that becomes null.
		return index < 0 ? null : index;
	}

	/**
	 * Shows the sub screen of that index, unless the one shown stays because it is still dirty.
	 */
	public void setSelectedTab(int index) {
		menu.setSelectedIndex(index);
	}

	TabPanel getSelectedTabPanel() {
		return (TabPanel) menu.getSelectedComponent();
	}

	void open() {
		// Only the first call has an effect, because openSelected returns once the menu is open.
		menu.openSelected();
	}
}
