package com.telvizo.genepanel.job;

/**
 * The type of an analysis method. {@link #getAnalysisMethodType()} names the navigator bean that edits methods
 * of this type.
 */
public enum AnalysisMethodType {
	SINGLE_SURE, SINGLE_HALO, PAIR_SURE, PAIR_HALO, TRIO_SURE, TRIO_HALO, CYTO, AIO_ANALYSIS, UNKNOWN;

	public String getAnalysisMethodType() {
		// The constant's name is the bean name, so renaming a constant changes which bean is
		// looked up.
		return name();
	}

	/**
	 * @return 1 for a HaloPlex method, 0 otherwise; compared with the design type, which is 1 for HaloPlex designs
	 */
	public static int isHalo(AnalysisMethodType type) {
		return (type == SINGLE_HALO || type == PAIR_HALO || type == TRIO_HALO) ? 1 : 0;
	}
}
