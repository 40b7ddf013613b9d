package com.telvizo.genepanel.ui.dividerPane;

import javax.swing.JPanel;

public abstract class AbstractLeftComponent extends JPanel {

	private static final long serialVersionUID = 1L;

	public void init() {
	}
}
