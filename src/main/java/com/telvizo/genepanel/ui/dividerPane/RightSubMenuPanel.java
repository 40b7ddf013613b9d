package com.telvizo.genepanel.ui.dividerPane;

public class RightSubMenuPanel extends AbstractRightComponent {

	private static final long serialVersionUID = 1L;

	@Override
	public void refresh() {
	}
}
