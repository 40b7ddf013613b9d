/*
 * A JScrollPane subclass that scrolls the given view, adding nothing else.
 */
package com.telvizo.cgh.ui.components.graphicComponents;

import java.awt.Component;

import javax.swing.JScrollPane;

/**
 * The program's scroll pane.
 */
public class GPRScrollPane extends JScrollPane {

	private static final long serialVersionUID = 1L;

	public GPRScrollPane(Component view) {
		super(view);
	}
}
