package com.telvizo.genepanel.utility;

import com.telvizo.genepanel.job.AnalysisType;

/**
 * One sample given as aligned reads (BAM) for a copy-number (CNV) analysis against a reference.
 */
public class AlignedCnvSureCallDataFile extends AlignedSingleSureCallDataFile {

	public AlignedCnvSureCallDataFile() {
		// CYTOSEQ makes CNV_ANALYSIS_METHOD the key that names the analysis method.
		super(AnalysisType.CYTOSEQ, "cnvJob");
	}
}
