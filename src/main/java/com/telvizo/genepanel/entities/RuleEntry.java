package com.telvizo.genepanel.entities;

/**
 * A rule of a rule set: a variant (chr, 0-based start, stop, ref, allele, type) and what to do with it (suppress it,
 * change its category from the old to the new value, or change its HGVS coding). Comments hold "key=value;" pairs
 * (the transcript of an HGVS coding rule). A rule whose state is -1 was deleted.
 */
public class RuleEntry {

	private String actionName;
	private String chr;
	private Integer start;
	private Integer stop;
	private String ref;
	private String allele;
	private String type;
	private String oldValue;
	private String newValue;
	private String comments = "";
	private Boolean selected = Boolean.FALSE;
	private int ruleState;

	public RuleEntry(String actionName) {
		this.actionName = actionName;
	}

	public String getValueFromComments(String key) {
		// Pieces without '=' or with an empty key are skipped, and the first match wins. The value
		// is everything after the first '=': "t=a=b;" yields "a=b" for key t.
		for (String pair : comments.split(";")) {
			int equals = pair.indexOf('=');
			if (equals > 0 && pair.substring(0, equals).equals(key)) {
				return pair.substring(equals + 1);
			}
		}
		return null;
	}

	public void addUpdateValueInComments(String key, String value) {
		StringBuilder updated = new StringBuilder();
		for (String pair : comments.split(";")) {
			// The key's old pair is dropped and re-appended at the end, so each key appears once.
			// "a=1;b=2;" updated with a=3 becomes "b=2;a=3;".
			if (!pair.isEmpty() && !pair.startsWith(key + "=")) {
				updated.append(pair).append(';');
			}
		}
		comments = updated.append(key).append('=').append(value).append(';').toString();
	}

	public boolean isDeleted() {
		// Any other state, including the default 0, counts as not deleted.
		return ruleState == -1;
	}

	public void setRuleState(int ruleState) {
		this.ruleState = ruleState;
	}

	public boolean isSelected() {
		// A null selection reads as not selected.
		return Boolean.TRUE.equals(selected);
	}

	public void setSelected(Boolean selected) {
		this.selected = selected;
	}

	public String getChr() {
		return chr;
	}

	public void setChr(String chr) {
		this.chr = chr;
	}

	public Integer getStart() {
		return start;
	}

	public void setStart(Integer start) {
		this.start = start;
	}

	public Integer getStop() {
		return stop;
	}

	public void setStop(Integer stop) {
		this.stop = stop;
	}

	public String getRef() {
		return ref;
	}

	public void setRef(String ref) {
		this.ref = ref;
	}

	public String getAllele() {
		return allele;
	}

	public void setAllele(String allele) {
		this.allele = allele;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getOldValue() {
		return oldValue;
	}

	public void setOldValue(String oldValue) {
		this.oldValue = oldValue;
	}

	public String getNewValue() {
		return newValue;
	}

	public void setNewValue(String newValue) {
		this.newValue = newValue;
	}

	@Override
	public String toString() {
		// For example "<action>: chr1:100-101 A>G"; missing parts are left out.
		return actionName + ": " + chr + ":" + start + (stop == null ? "" : "-" + stop) + (ref == null ? "" : " " + ref)
				+ (allele == null ? "" : ">" + allele) + (oldValue == null ? "" : " " + oldValue + " -> " + newValue);
	}
}
