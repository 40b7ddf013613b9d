package com.telvizo.genepanel.utility;

import java.util.ArrayList;

import com.telvizo.genepanel.job.AnalysisType;

/**
 * The samples of an all-in-one analysis (SNV, CNV and LOH): a sample with its normal (reference) sample,
 * analysed together in one job.
 */
public class AIOSureCallDataFile extends AbstractMultiSampleSureCallDataFile {

	public AIOSureCallDataFile() {
		// The order of the sample types fixes the indexes: 0 is the sample (getTumorFile) and 1
		// the reference (getNormalFile).
		super(AnalysisType.AIO, "aioJob", "Sample", "Reference");
	}

	public ArrayList<AbstractSureCallDataFile> getAioSamples() {
		return getDataList();
	}

	public String getTumorFile() {
		return getFilePath(0);
	}

	public String getNormalFile() {
		return getFilePath(1);
	}
}
