package com.telvizo.genepanel.ui.dividerPane;

import com.telvizo.cgh.application.framework.TabPanel;
import com.telvizo.genepanel.entities.AbstractGPREntity;

/**
 * The right pane of a DividerViewPanel: it shows the entity selected in the left pane.
 */
public abstract class AbstractRightComponent extends TabPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * This is null until DividerViewPanel links the panes, and getEntity returns null meanwhile.
	 */
	private AbstractLeftComponent leftComponent;

	/**
	 * Only DividerViewPanel, in this package, links the panes.
	 */
	void setLeftComponent(AbstractLeftComponent leftComponent) {
		this.leftComponent = leftComponent;
	}

	/**
	 * @return the entity selected in the left pane, or null
	 */
	public AbstractGPREntity getEntity() {
		return leftComponent == null ? null : leftComponent.getSelectedEntity();
	}

	/**
	 * @return the path of the file of the entity shown, or null
	 */
	protected String getFilePath() {
		// By default there is no file; subclasses override this.
		return null;
	}

	/**
	 * Selects the first row of the pane's table.
	 */
	public void hightlightTableRow() {
	}
}
