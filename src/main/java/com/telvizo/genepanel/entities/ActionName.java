package com.telvizo.genepanel.entities;

/**
 * What a rule of a rule set does with the variants it matches.
 */
public enum ActionName {
	/**
	 * The constant RECATEGORIZATON stands for the text "RECATEGORIZATION". Compare with
	 * getActionName, not name().
	 */
	SUPPRESS("SUPPRESS"), RECATEGORIZATON("RECATEGORIZATION"), HGVS_CODING("HGVS_CODING");

	private final String actionName;

	ActionName(String actionName) {
		this.actionName = actionName;
	}

	public String getActionName() {
		return actionName;
	}
}
