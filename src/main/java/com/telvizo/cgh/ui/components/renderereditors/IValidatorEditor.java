package com.telvizo.cgh.ui.components.renderereditors;

/**
 * A cell editor that takes a value only when it is one of its choices.
 */
public interface IValidatorEditor {

	/**
	 * @return the choice matching newValue (now selected), or null when there is none
	 */
	String validateAndSet(String newValue);
}
