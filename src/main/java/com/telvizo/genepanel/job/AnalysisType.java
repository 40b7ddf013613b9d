package com.telvizo.genepanel.job;

/**
 * The kind of analysis a job runs. {@link #getAnalysisType()} is the name under which the wizard knows the
 * analysis (the bean name of its sample panel), or null for a reference job.
 */
public enum AnalysisType {
	SINGLE_SAMPLE("SINGLE_ANALYSIS_SELECTED"),
	TUMOR("TUMOR_SELECTED"),
	TRIO("TRIO_SELECTED"),
	CYTOSEQ("CNV_ANALYSIS_SELECTED"),
	AIO("AIO_ANALYSIS_SELECTED"),
	REFERENCE(null);

	private final String analysisType;

	private AnalysisType(String analysisType) {
		this.analysisType = analysisType;
	}

	public String getAnalysisType() {
		return analysisType;
	}
}
