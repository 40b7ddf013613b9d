package com.telvizo.genepanel.ui.view;

import com.telvizo.cgh.application.framework.TabPanel;

import java.awt.BorderLayout;

/**
 * This class represents the Admin Tab
 * 
 */
public class GenePanelAdminTab extends TabPanel {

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
	public GenePanelAdminTab(String text, String name, String titleKey) {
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
	public GenePanelAdminTab(String text, String name, String titleKey,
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

	/**
	 * The tab keeps no state of its own to save.
	 */
	@Override
	public void callSaveOnDirty() {
		//no actions
	}

	/**
	 * Calls the refresh() method of selected tree's child
	 */
	@Override
	public void refresh() {
		// Refreshes the selected sub tab, or tab 0 when no tab index is set.
		if(this.subMenuPanel != null){
			Integer index = this.subMenuPanel.getSelectedTab();
			if(this.subMenuPanel.getPanelComponents() != null){
				if(index != null){
					((TabPanel)this.subMenuPanel.getPanelComponents().get(index)).refresh();
				}else{
					((TabPanel)this.subMenuPanel.getPanelComponents().get(0)).refresh();
				}				
			}
		}
	}
}
