package com.telvizo.genepanel.utility;

import java.util.ArrayList;
import java.util.List;

import com.telvizo.genepanel.job.AnalysisType;

/**
 * The samples of a tumour sample with its normal (reference) sample,
 * analysed together in one job. Starts with one aligned sample of each
 * SAMPLE_TYPE; the wizard replaces them when the input is unaligned.
 */
public class TumorSureCallDataFile extends AbstractSureCallDataFile {
	private ArrayList<AbstractSureCallDataFile> dataList = new ArrayList<AbstractSureCallDataFile>();

	public TumorSureCallDataFile() {
		super(AnalysisType.TUMOR, "tumorNormalJob");
		for (String sampleType : new String[] { "Sample","Reference" }) {
			AlignedSingleSureCallDataFile sample = new AlignedSingleSureCallDataFile(AnalysisType.TUMOR, "tumorNormalJob");
			sample.setProperty("SAMPLE_TYPE", sampleType);
			dataList.add(sample);
		}
	}

	@Override
	public ArrayList<AbstractSureCallDataFile> getDataList() {
		return dataList;
	}

	public AbstractSureCallDataFile getData(int index) {
		return dataList.get(index);
	}

	private String getFilePath(int index) {
		List<String> files = dataList.get(index).getInputFiles();
		return files.isEmpty() ? "" : files.get(0);
	}

	public ArrayList<AbstractSureCallDataFile> getTumorSamples() {
		return dataList;
	}

	public String getTumorFile() {
		return getFilePath(0);
	}

	public String getNormalFile() {
		return getFilePath(1);
	}
}
