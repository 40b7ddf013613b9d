package com.telvizo.genepanel.utility;

import java.util.ArrayList;

import com.telvizo.genepanel.job.AnalysisType;

/**
 * The samples of a tumour sample with its normal (reference) sample, analysed together in one job.
 */
public class TumorSureCallDataFile extends AbstractMultiSampleSureCallDataFile {

	public TumorSureCallDataFile() {
		// "Sample" is the tumour at index 0 and "Reference" the normal at index 1, as getTumorFile
		// and getNormalFile read them.
		super(AnalysisType.TUMOR, "tumorNormalJob", "Sample", "Reference");
	}

	public ArrayList<AbstractSureCallDataFile> getTumorSamples() {
		return getDataList();
	}

	public String getTumorFile() {
		return getFilePath(0);
	}

	public String getNormalFile() {
		return getFilePath(1);
	}
}
