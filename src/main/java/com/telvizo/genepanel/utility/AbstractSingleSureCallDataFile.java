package com.telvizo.genepanel.utility;

import java.util.ArrayList;

import com.telvizo.genepanel.job.AnalysisType;

/**
 * The data of one sample: its input files (aligned BAM or unaligned FASTQ), design and coverage.
 */
public abstract class AbstractSingleSureCallDataFile extends AbstractSureCallDataFile {
	private String coverageFilePath;

	protected AbstractSingleSureCallDataFile(AnalysisType analysisType, String jobTypeName) {
		super(analysisType, jobTypeName);
	}

	/**
	 * @return true for aligned input (BAM)
	 */
	protected abstract boolean isAligned();

	/**
	 * @return a new list holding this sample only
	 */
	@Override
	public ArrayList<AbstractSureCallDataFile> getDataList() {
		// A fresh one-element list on each call, so adding to it never changes the sample.
		ArrayList<AbstractSureCallDataFile> list = new ArrayList<AbstractSureCallDataFile>(1);
		list.add(this);
		return list;
	}

	/**
	 * Sets the properties that follow from the kind of input after the sample properties were replaced.
	 */
	public void setCommonValue() {
		// Call this again after setSampleProperties replaces the map, or IS_DATA_TYPE_BAM and
		// DATA_TYPES are missing from the new one.
		setProperty("IS_DATA_TYPE_BAM", String.valueOf(isAligned()));
		getSampleProperties().put("DATA_TYPES", isAligned() ? "ALIGNED" : "UNALIGNED");
	}

	/**
	 * @return the input files of the sample, separated by '|'
	 */
	public String getFilePaths() {
		// For example, files a.fq and b.fq give "a.fq|b.fq", and no files give "".
		return String.join("|", getInputFiles());
	}

	public String getCoverageFilePath() {
		return coverageFilePath;
	}

	public void setCoverageFilePath(String coverageFilePath) {
		this.coverageFilePath = coverageFilePath;
		// The path is also kept in the sample properties so it travels with them. A later
		// setSampleProperties drops it from the map but not from this field.
		getSampleProperties().put("COVERAGE_FILE_PATH", coverageFilePath);
	}
}
