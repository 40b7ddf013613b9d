/*
 * Keeps rule entries grouped by action name, each group an insertion-ordered set without
 * duplicates, plus one flag that tells whether the old category is taken into account.
 */
package com.telvizo.genepanel.entities;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;

/**
 * The re-categorization and HGVS coding rules of a rule set, by action name.
 */
public class ReCategorizationRuleVariant {

	private Map<String, LinkedHashSet<RuleEntry>> ruleVariants = new HashMap<String, LinkedHashSet<RuleEntry>>();
	private boolean considerOldCategory;

	public LinkedHashSet<RuleEntry> getReCategorizationRuleVariants(String actionName) {
		// An unknown action name gets a new empty set that is stored in the map, so items a caller
		// adds to the returned set stay in it; even a read-only lookup adds a key.
		return ruleVariants.computeIfAbsent(actionName, name -> new LinkedHashSet<RuleEntry>());
	}

	public void setReCategorizationRuleVarians(String actionName, LinkedHashSet<RuleEntry> variants) {
		// A null set is stored as an empty one, so the getter never hands back null.
		ruleVariants.put(actionName, variants == null ? new LinkedHashSet<RuleEntry>() : variants);
	}

	public boolean isConsiderOldCategory() {
		return considerOldCategory;
	}

	public void setConsiderOldCategory(boolean considerOldCategory) {
		this.considerOldCategory = considerOldCategory;
	}
}
