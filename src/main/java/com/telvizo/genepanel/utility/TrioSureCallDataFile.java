package com.telvizo.genepanel.utility;

import java.util.ArrayList;
import java.util.List;

import com.telvizo.genepanel.job.AnalysisType;

/**
 * The samples of a trio (child, mother and father),
 * analysed together in one job. Starts with one aligned sample of each
 * SAMPLE_TYPE; the wizard replaces them when the input is unaligned.
 */
public class TrioSureCallDataFile extends AbstractSureCallDataFile {
	private ArrayList<AbstractSureCallDataFile> dataList = new ArrayList<AbstractSureCallDataFile>();

	public TrioSureCallDataFile() {
		super(AnalysisType.TRIO, "trioJob");
		for (String sampleType : new String[] { "Child","Mother","Father" }) {
			AlignedSingleSureCallDataFile sample = new AlignedSingleSureCallDataFile(AnalysisType.TRIO, "trioJob");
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

	public ArrayList<AbstractSureCallDataFile> getTrioSamples() {
		return dataList;
	}

	public String getChildFilePath() {
		return getFilePath(0);
	}

	public String getMotherFilePath() {
		return getFilePath(1);
	}

	public String getFatherFilePath() {
		return getFilePath(2);
	}
}
