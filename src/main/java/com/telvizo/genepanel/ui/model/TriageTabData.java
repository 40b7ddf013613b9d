package com.telvizo.genepanel.ui.model;

import com.telvizo.genepanel.job.AnalysisType;
import com.telvizo.genepanel.ui.tables.TriageTable;

import javax.swing.JComponent;

/**
 * A tab of a sample's triage: the analysis of its job, the variant table it shows and the genome display beside it.
 */
public class TriageTabData {

	private final AnalysisType analysisType;
	/**
	 * The table and the genome display are set after construction and are null until then.
	 */
	private TriageTable table;
	private JComponent genomeDisplay;

	public TriageTabData(AnalysisType analysisType) {
		this.analysisType = analysisType;
	}

	public AnalysisType getAnalysisType() {
		return analysisType;
	}

	public TriageTable getTable() {
		return table;
	}

	public void setTable(TriageTable table) {
		this.table = table;
	}

	public JComponent getGenomeDisplay() {
		return genomeDisplay;
	}

	public void setGenomeDisplay(JComponent genomeDisplay) {
		this.genomeDisplay = genomeDisplay;
	}
}
