package com.telvizo.genepanel.utility;

import java.util.ArrayList;

import com.telvizo.genepanel.entities.AnalysisMethod;

/**
 * The sample data of one job: one sample, or a group of samples (trio, tumour/normal, all-in-one) analysed
 * together with one analysis method.
 */
public interface ISureCallDataFile {

	/**
	 * The one method with which every sample of the data list is analysed together.
	 */
	AnalysisMethod getAnalysisMethod();

	void setAnalysisMethod(AnalysisMethod analysisMethod);

	ArrayList<AbstractSureCallDataFile> getDataList();
}
