package com.telvizo.genepanel.utility;

import com.telvizo.genepanel.job.AnalysisType;

/**
 * One sample given as unaligned reads (FASTQ) for a copy-number (CNV) analysis against a reference.
 */
public class UnAlignedCnvSureCallDataFile extends UnAlignedSingleSureCallDataFile {

	public UnAlignedCnvSureCallDataFile() {
		// Like a single unaligned sample, but run as CYTOSEQ under the "cnvJob" job type.
		super(AnalysisType.CYTOSEQ, "cnvJob");
	}
}
