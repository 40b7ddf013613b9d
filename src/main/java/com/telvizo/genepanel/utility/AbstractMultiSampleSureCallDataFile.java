package com.telvizo.genepanel.utility;

import java.util.ArrayList;
import java.util.List;

import com.telvizo.genepanel.job.AnalysisType;

/**
 * The samples of an analysis of several samples (trio, tumour/normal, all-in-one),
 * analysed together in one job. Starts with one aligned sample of each
 * SAMPLE_TYPE; the wizard replaces them when the input is unaligned.
 */
public abstract class AbstractMultiSampleSureCallDataFile extends AbstractSureCallDataFile {
	private ArrayList<AbstractSureCallDataFile> dataList = new ArrayList<AbstractSureCallDataFile>();

	protected AbstractMultiSampleSureCallDataFile(AnalysisType analysisType, String jobTypeName, String... sampleTypes) {
		super(analysisType, jobTypeName);
		for (String sampleType : sampleTypes) {
			// Every sample gets the analysis type and job name of the whole data file, not a
			// single-sample one.
			AlignedSingleSureCallDataFile sample = new AlignedSingleSureCallDataFile(analysisType, jobTypeName);
			sample.setProperty("SAMPLE_TYPE", sampleType);
			dataList.add(sample);
		}
	}

	/**
	 * Sets the property; the samples share the data file's UI_SAMPLE_ID, which names them in the wizard's messages.
	 */
	@Override
	public void setProperty(String key, String value) {
		super.setProperty(key, value);
		if ("UI_SAMPLE_ID".equals(key)) {
			for (AbstractSureCallDataFile sample : dataList) {
				sample.setProperty(key, value);
			}
		}
	}

	@Override
	public ArrayList<AbstractSureCallDataFile> getDataList() {
		// The live list is returned, so a caller that replaces samples changes this data file.
		return dataList;
	}

	public AbstractSureCallDataFile getData(int index) {
		return dataList.get(index);
	}

	protected String getFilePath(int index) {
		List<String> files = dataList.get(index).getInputFiles();
		// A sample without SAMPLE_FILE gives "" rather than null. An index past the samples throws
		// IndexOutOfBoundsException.
		return files.isEmpty() ? "" : files.get(0);
	}
}
