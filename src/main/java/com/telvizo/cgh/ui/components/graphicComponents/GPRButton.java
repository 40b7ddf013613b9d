/*
 * A JButton subclass whose static factory builds a button showing the given text.
 */
package com.telvizo.cgh.ui.components.graphicComponents;

import javax.swing.JButton;

/**
 * The program's button.
 */
public class GPRButton extends JButton {

	private static final long serialVersionUID = 1L;

	public GPRButton() {
	}

	public GPRButton(String text) {
		super(text);
	}

	public static GPRButton getButton(String text) {
		return new GPRButton(text);
	}
}
