package com.telvizo.cgh.application.framework;

import com.telvizo.cgh.ui.components.GPRIcon;
import com.telvizo.cgh.ui.components.graphicComponents.GPRPanel;
import com.telvizo.framework.component.IRefreshComponent;
import com.telvizo.genepanel.ui.view.SubMenuPanel;

import java.awt.Image;
import java.net.URL;

import javax.swing.ImageIcon;

import org.apache.commons.chain.Context;

/**
 * A screen of the screen tree (MainMenuPanel → TabPanel → SubMenuPanel → TabPanel).
 * The tree calls init() once, before the screen is first shown, and refresh() each time it is shown;
 * before leaving a screen that isDirty() it calls callSaveOnDirty(), and stays on it while it is still dirty.
 */
public abstract class TabPanel extends GPRPanel implements IRefreshComponent {

	private static final long serialVersionUID = 1L;

	private String name;
	private String tabName;
	private String description;
	private String imagePath;
	/**
	 * Changed only through the setter; init() itself does not set it.
	 */
	private boolean tabInitilized;
	/**
	 * Changed only through setDirty; nothing here clears it after callSaveOnDirty.
	 */
	private boolean dirty;

	/** The sub menu of a top screen. */
	protected SubMenuPanel subMenuPanel;

	/**
	 * Leaves name, tab title, description and image null.
	 */
	public TabPanel() {
	}

	/**
	 * @param name the screen's name
	 * @param tabName the title of its tab
	 * @param description the tool tip of its tab
	 */
	public TabPanel(String name, String tabName, String description) {
		this.name = name;
		this.tabName = tabName;
		this.description = description;
	}

	/**
	 * @param imagePath the screen's image, relative to GPRIcon
	 */
	public TabPanel(String name, String tabName, String description, String imagePath) {
		this(name, tabName, description);
		this.imagePath = imagePath;
	}

	public TabPanel(String name, String tabName, String description, SubMenuPanel subMenuPanel) {
		this(name, tabName, description);
		this.subMenuPanel = subMenuPanel;
	}

	/**
	 * Builds the screen; called once, before it is first shown.
	 */
	public void init() {
	}

	/**
	 * Shows the current data; called each time the screen is shown.
	 */
	public abstract void refresh();

	/**
	 * Shows the data of the context (e.g. its "CURRENT_ENTITY"); called by the right pane of a DividerViewPanel.
	 */
	public void refresh(Context context) {
	}

	/**
	 * @return whether the screen can be shown now; a tab of a RightSubMenuPanel that is not ready stays unselected
	 */
	public boolean isTabReady() {
		// Screens that need data before they are shown override this.
		return true;
	}

	/**
	 * Offers to save the changes of a dirty screen before it is left.
	 */
	public void callSaveOnDirty() {
	}

	public boolean isDirty() {
		return dirty;
	}

	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}

	public boolean isTabInitilized() {
		return tabInitilized;
	}

	public void setTabInitilized(boolean tabInitilized) {
		this.tabInitilized = tabInitilized;
	}

	public String getTabName() {
		return tabName;
	}

	public String getDescription() {
		return description;
	}

	public SubMenuPanel getSubMenuPanel() {
		return subMenuPanel;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	/**
	 * @return the screen's image, or null when it has none
	 */
	public Image getIcon() {
		// getResource resolves the path against GPRIcon's package unless it starts with "/"; a
		// missing image gives null instead of an error.
		URL url = imagePath == null ? null : GPRIcon.class.getResource(imagePath);
		return url == null ? null : new ImageIcon(url).getImage();
	}
}
