package com.telvizo.genepanel.entities;

import java.util.ArrayList;
import java.util.List;

/**
 * The changes made to a rule set since it was last saved.
 */
public class RuleSetAudit {

	private List<AuditTrailEntry> currentAudit = new ArrayList<AuditTrailEntry>();

	/**
	 * Entries keep the order they were added in.
	 */
	public void addAudit(AuditTrailEntry entry) {
		currentAudit.add(entry);
	}

	public List<AuditTrailEntry> getCurrentAudit() {
		// This is the live list, not a copy.
		return currentAudit;
	}
}
