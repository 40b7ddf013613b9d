package com.telvizo.genepanel.ui.dividerPane;

import com.telvizo.cgh.application.framework.TabPanel;
import com.telvizo.genepanel.entities.AbstractGPREntity;

/**
 * The left pane of a DividerViewPanel: it lists the entities, and the one selected is shown in the right pane.
 */
public abstract class AbstractLeftComponent extends TabPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * Subclasses set this when the user selects an entity, and the right pane reads it through
	 * getSelectedEntity.
	 */
	protected AbstractGPREntity selectedEntity;

	public AbstractGPREntity getSelectedEntity() {
		return selectedEntity;
	}

	public void setSelectedEntity(AbstractGPREntity selectedEntity) {
		this.selectedEntity = selectedEntity;
	}
}
