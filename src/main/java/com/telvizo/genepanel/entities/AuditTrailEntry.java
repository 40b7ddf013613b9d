package com.telvizo.genepanel.entities;

import java.util.Date;

/**
 * A change made to a rule set: what was done, with the new and the old value.
 */
public class AuditTrailEntry {

	private String ruleSetID;
	private String action;
	private String newValue;
	private String oldValue;
	/**
	 * Set when the entry is created, not when the rule set is saved.
	 */
	private Date time = new Date();

	/**
	 * The new value comes before the old one. Swapping them reverses the audit.
	 */
	public AuditTrailEntry(String ruleSetID, String action, String newValue, String oldValue) {
		this.ruleSetID = ruleSetID;
		this.action = action;
		this.newValue = newValue;
		this.oldValue = oldValue;
	}

	public String getAction() {
		return action;
	}

	public String getNewValue() {
		return newValue;
	}

	public String getOldValue() {
		return oldValue;
	}

	public Date getTime() {
		return time;
	}

	/**
	 * Changes only the new value. The time stays that of creation.
	 */
	public void setNewEntry(String newValue) {
		this.newValue = newValue;
	}
}
