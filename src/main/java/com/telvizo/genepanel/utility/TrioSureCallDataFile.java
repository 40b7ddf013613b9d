package com.telvizo.genepanel.utility;

import java.util.ArrayList;

import com.telvizo.genepanel.job.AnalysisType;

/**
 * The samples of a trio (child, mother and father), analysed together in one job.
 */
public class TrioSureCallDataFile extends AbstractMultiSampleSureCallDataFile {

	public TrioSureCallDataFile() {
		// The roles are listed in the order of the indexes the path getters below read: child 0,
		// mother 1, father 2.
		super(AnalysisType.TRIO, "trioJob", "Child", "Mother", "Father");
	}

	/**
	 * The same list as getDataList, not a copy.
	 */
	public ArrayList<AbstractSureCallDataFile> getTrioSamples() {
		return getDataList();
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
