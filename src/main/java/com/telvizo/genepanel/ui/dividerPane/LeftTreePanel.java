package com.telvizo.genepanel.ui.dividerPane;

public abstract class LeftTreePanel extends AbstractLeftComponent {

	private static final long serialVersionUID = 1L;
}
