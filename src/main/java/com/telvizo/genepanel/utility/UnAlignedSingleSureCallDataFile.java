/*
 * Describes one sample given as unaligned reads, for the single-sample job or for the analysis
 * type and job name a subclass passes; isAligned always answers false.
 */
package com.telvizo.genepanel.utility;

import com.telvizo.genepanel.job.AnalysisType;

/**
 * One sample given as unaligned reads (FASTQ), with its mate files and molecular barcode files.
 */
public class UnAlignedSingleSureCallDataFile extends AbstractSingleSureCallDataFile {
	private String sampleFileName;
	private String selectedBarCodeLoc;

	public UnAlignedSingleSureCallDataFile() {
		this(AnalysisType.SINGLE_SAMPLE, "singleSampleJob");
	}

	protected UnAlignedSingleSureCallDataFile(AnalysisType analysisType, String jobTypeName) {
		super(analysisType, jobTypeName);
		setCommonValue();
	}

	@Override
	protected boolean isAligned() {
		return false;
	}

	public String getSampleFileName() {
		return sampleFileName;
	}

	public void setSampleFileName(String sampleFileName) {
		this.sampleFileName = sampleFileName;
	}

	public String getSelectedBarCodeLoc() {
		return selectedBarCodeLoc;
	}

	public void setSelectedBarCodeLoc(String selectedBarCodeLoc) {
		this.selectedBarCodeLoc = selectedBarCodeLoc;
		// Also copied into the sample properties under SELECTED_BARCODE_LOC, while the sample file
		// name stays only in its field.
		getSampleProperties().put("SELECTED_BARCODE_LOC", selectedBarCodeLoc);
	}
}
