package com.telvizo.genepanel.job;

/**
 * The kind of analysis a job runs. {@link #getAnalysisType()} is the name under which the wizard knows the
 * analysis (the bean name of its sample panel; CNV and AIO, which the wizard names itself, as the review reads them
 * from a job's ANALYSIS_TYPE), or null for a reference job.
 */
public enum AnalysisType {
	SINGLE_SAMPLE("SINGLE_ANALYSIS_SELECTED"),
	TUMOR("TUMOR_SELECTED"),
	TRIO("TRIO_SELECTED"),
	/**
	 * CNV is the wizard's own name, not a bean name.
	 */
	CYTOSEQ("CNV"),
	AIO("AIO"),
	/**
	 * A reference job has no wizard name, so callers must handle null.
	 */
	REFERENCE(null);

	private final String analysisType;

	private AnalysisType(String analysisType) {
		this.analysisType = analysisType;
	}

	public String getAnalysisType() {
		return analysisType;
	}
}
