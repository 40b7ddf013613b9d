package com.telvizo.genepanel.ui.view;

import com.telvizo.cgh.application.framework.TabPanel;

import java.awt.BorderLayout;

/**
 * This class represents the Gene Panel Configuration Tab
 * 
 */
public class GenePanelConfigTab extends TabPanel {

	/**
	 * Commit option to maintain serial version
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Initializes its members for further use
	 * 
	 * @param text
	 * @param name
	 * @param titleKey
	 */
	public GenePanelConfigTab(String text, String name, String titleKey) {
		super(text, name, titleKey);
	}
	
	/**
	 * Initializes its members for further use
	 * 
	 * @param text
	 * @param name
	 * @param titleKey
	 * @param subMPanel
	 */
	public GenePanelConfigTab(String text, String name, String titleKey,
			SubMenuPanel subMPanel) {
		super(text, name, titleKey, subMPanel);
	}

	/**
	 * BorderLayout places the submenu panel in the center, filling the tab.
	 */
	public void init() {
		setLayout(new BorderLayout());
		add(this.subMenuPanel);
	}

	@Override
	public void callSaveOnDirty() {
		//no actions
	}

	/**
	 * Unlike the admin tab, sub tabs are not refreshed from here.
	 */
	@Override
	public void refresh() {
	}
}
