/*
 * One sample given as aligned BAM reads; its constructors mark the sample's properties as aligned
 * input, and subclasses pass their own analysis type and job type name.
 */
package com.telvizo.genepanel.utility;

import com.telvizo.genepanel.job.AnalysisType;

/**
 * One sample given as aligned reads (BAM).
 */
public class AlignedSingleSureCallDataFile extends AbstractSingleSureCallDataFile {

	public AlignedSingleSureCallDataFile() {
		this(AnalysisType.SINGLE_SAMPLE, "singleSampleJob");
	}

	protected AlignedSingleSureCallDataFile(AnalysisType analysisType, String jobTypeName) {
		super(analysisType, jobTypeName);
		// Sets IS_DATA_TYPE_BAM to "true" and DATA_TYPES to "ALIGNED", because isAligned here
		// always returns true.
		setCommonValue();
	}

	@Override
	protected boolean isAligned() {
		return true;
	}
}
