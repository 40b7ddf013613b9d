package com.telvizo.genepanel.ui.dividerPane;

import com.telvizo.cgh.application.framework.TabPanel;
import com.telvizo.framework.component.IRightPaneLeftPaneContainer;

public abstract class DividerViewPanel extends TabPanel implements IRightPaneLeftPaneContainer {

	private static final long serialVersionUID = 1L;

	protected AbstractLeftComponent leftComponent;
	protected AbstractRightComponent rightComponent;

	public DividerViewPanel(String name, String tabName, String description) {
		super(name, tabName, description);
	}

	public DividerViewPanel(String name, String tabName, String description, String imagePath) {
		super(name, tabName, description, imagePath);
	}

	public boolean isbPageDirty() {
		return isDirty();
	}

	public void setbPageDirty(boolean bPageDirty) {
		setDirty(bPageDirty);
	}

	public void enableDisableButton(String buttonName, Boolean state) {
	}
}
