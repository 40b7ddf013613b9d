/*
 * Puts a document filter on the field's own document, so typing, pasting and setText all pass one
 * digits-only check.
 */
package com.telvizo.cgh.ui.components;

import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * A text field that takes digits only.
 */
public class NumericTextField extends JTextField {

	private static final long serialVersionUID = 1L;

	public NumericTextField(int columns) {
		super(columns);
		((AbstractDocument) getDocument()).setDocumentFilter(new DocumentFilter() {
			@Override
			public void insertString(FilterBypass fb, int offset, String text, AttributeSet attr)
					throws BadLocationException {
				// An insert is a replace of zero characters at the offset, so it gets the same
				// check.
				replace(fb, offset, 0, text, attr);
			}

			@Override
			public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs)
					throws BadLocationException {
				// Null text, a pure removal, passes; text holding any non-digit, such as "1a", is
				// dropped whole, not cut down to "1".
				if (text == null || text.chars().allMatch(Character::isDigit)) {
					super.replace(fb, offset, length, text, attrs);
				}
			}
		});
	}
}
