package com.telvizo.genepanel.entities;

import java.util.LinkedHashSet;

/**
 * The suppression rules of a rule set for variants or for CNVs: the rules, the track whose regions suppress, and the
 * overlap a CNV needs with a region.
 */
public class AutoSuppressVariant {

	/**
	 * Keeps the order rules were added and drops a rule equal, by RuleEntry's equals, to one
	 * already there.
	 */
	private LinkedHashSet<RuleEntry> autoSuppressVariants = new LinkedHashSet<RuleEntry>();
	private int overlapPercentage;
	private String selectedTrackForAutoSuppress = "";
	private boolean considerType;

	public LinkedHashSet<RuleEntry> getAutoSuppressVariants() {
		return autoSuppressVariants;
	}

	public void setAutoSuppressVariants(LinkedHashSet<RuleEntry> autoSuppressVariants) {
		// Null becomes an empty set, so the getter never returns null.
		this.autoSuppressVariants = autoSuppressVariants == null ? new LinkedHashSet<RuleEntry>() : autoSuppressVariants;
	}

	public int getOverlapPercentage() {
		return overlapPercentage;
	}

	/**
	 * A percentage of the CNV's length. Unset it is 0.
	 */
	public void setOverlapPercentage(int overlapPercentage) {
		this.overlapPercentage = overlapPercentage;
	}

	public String getSelectedTrackForAutoSuppress() {
		return selectedTrackForAutoSuppress;
	}

	public void setSelectedTrackForAutoSuppress(String selectedTrackForAutoSuppress) {
		this.selectedTrackForAutoSuppress = selectedTrackForAutoSuppress;
	}

	public boolean isConsiderType() {
		return considerType;
	}

	public void setConsiderType(boolean considerType) {
		this.considerType = considerType;
	}
}
