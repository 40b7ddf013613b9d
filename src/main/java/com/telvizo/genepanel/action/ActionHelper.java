package com.telvizo.genepanel.action;

import com.telvizo.genepanel.ui.model.SureCallTableModel;
import com.telvizo.genepanel.ui.model.TriageTabData;

import java.util.List;

/**
 * What the actions of a sample's triage work on: the variant tables of the sample, its notes and the tab shown.
 */
public class ActionHelper {

	private final List<SureCallTableModel> tableModels;
	private final List<String> sampleNotes;
	private TriageTabData currentTabHolder;

	/**
	 * The lists are kept as given, not copied, so the actions and the caller share them.
	 */
	public ActionHelper(List<SureCallTableModel> tableModels, List<String> sampleNotes, TriageTabData currentTabHolder) {
		this.tableModels = tableModels;
		this.sampleNotes = sampleNotes;
		this.currentTabHolder = currentTabHolder;
	}

	public List<SureCallTableModel> getTableModels() {
		return tableModels;
	}

	public List<String> getSampleNotes() {
		return sampleNotes;
	}

	public TriageTabData getCurrentTabHolder() {
		return currentTabHolder;
	}

	/**
	 * Only the tab shown can change. The tables and notes stay the same lists for the helper's
	 * lifetime.
	 */
	public void setCurrentTabHolder(TriageTabData currentTabHolder) {
		this.currentTabHolder = currentTabHolder;
	}
}
