package com.telvizo.genepanel.ui.dividerPane;

import com.telvizo.cgh.application.framework.TabPanel;
import com.telvizo.cgh.ui.components.graphicComponents.GPRPanel;

import java.awt.BorderLayout;
import java.util.HashMap;
import java.util.List;

import javax.swing.JTabbedPane;

import org.apache.commons.chain.Context;

/**
 * A right pane made of tabs (panelComponents), e.g. the properties and the details of the entity shown.
 * The tabs are built when the pane is first initialised or refreshed; each tab takes care of its own init. A tab
 * that is not ready (TabPanel.isTabReady) is not selected.
 */
public class RightSubMenuPanel extends AbstractRightComponent {

	private static final long serialVersionUID = 1L;

	/**
	 * These must be set before init, refresh or getMapOfTabs, which all iterate them.
	 */
	private List<GPRPanel> panelComponents;
	private JTabbedPane tabbedPane;

	public List<GPRPanel> getPanelComponents() {
		return panelComponents;
	}

	public void setPanelComponents(List<GPRPanel> panelComponents) {
		this.panelComponents = panelComponents;
	}

	/**
	 * @return the tabs that are screens, by tab name
	 */
	public HashMap<String, TabPanel> getMapOfTabs() {
		HashMap<String, TabPanel> mapOfTabs = new HashMap<String, TabPanel>();
		for (GPRPanel panel : panelComponents) {
			if (panel instanceof TabPanel) {
				// When two tabs share a name, the later one replaces the earlier one in the map.
				mapOfTabs.put(((TabPanel) panel).getTabName(), (TabPanel) panel);
			}
		}
		return mapOfTabs;
	}

	@Override
	public void init() {
		removeAll();
		tabbedPane = new JTabbedPane() {
			private static final long serialVersionUID = 1L;

			@Override
			public void setSelectedIndex(int index) {
				// Index -1 (no selection) and tabs that are not screens are always accepted. A
				// screen that is not ready ignores the selection, and the current tab stays.
				if (index < 0 || !(getComponentAt(index) instanceof TabPanel) || ((TabPanel) getComponentAt(index)).isTabReady()) {
					super.setSelectedIndex(index);
				}
			}
		};
		for (GPRPanel panel : panelComponents) {
			tabbedPane.addTab(panel instanceof TabPanel ? ((TabPanel) panel).getTabName() : panel.getName(), panel);
		}
		setLayout(new BorderLayout());
		add(tabbedPane, BorderLayout.CENTER);
		// Marks the pane as built, so refresh does not build it again.
		setTabInitilized(true);
	}

	/**
	 * Refreshes the tab shown.
	 */
	@Override
	public void refresh() {
		// The tabs are built on first use if init has not run yet.
		if (!isTabInitilized()) {
			init();
		}
		if (tabbedPane.getSelectedComponent() instanceof TabPanel) {
			((TabPanel) tabbedPane.getSelectedComponent()).refresh();
		}
	}

	/**
	 * Hands the context to every tab; the entity that the command names (NEW_ENTITY) is the one the tabs show
	 * (CURRENT_ENTITY).
	 */
	@Override
	public void refresh(Context context) {
		if (!isTabInitilized()) {
			init();
		}
		// This writes into the caller's context, so CURRENT_ENTITY stays changed after the call.
		if (context.containsKey("NEW_ENTITY")) {
			context.put("CURRENT_ENTITY", context.get("NEW_ENTITY"));
		}
		// Every tab gets the context, not only the tab shown.
		for (GPRPanel panel : panelComponents) {
			if (panel instanceof TabPanel) {
				((TabPanel) panel).refresh(context);
			}
		}
	}
}
