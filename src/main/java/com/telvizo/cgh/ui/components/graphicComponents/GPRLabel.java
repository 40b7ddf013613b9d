/*
 * A JLabel subclass whose static factory builds a label showing the given text.
 */
package com.telvizo.cgh.ui.components.graphicComponents;

import javax.swing.JLabel;

/**
 * The program's label.
 */
public class GPRLabel extends JLabel {

	private static final long serialVersionUID = 1L;

	public GPRLabel() {
	}

	public GPRLabel(String text) {
		super(text);
	}

	public static GPRLabel getLabel(String text) {
		return new GPRLabel(text);
	}
}
