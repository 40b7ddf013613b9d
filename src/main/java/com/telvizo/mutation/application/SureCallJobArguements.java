package com.telvizo.mutation.application;

import java.util.ArrayList;
import java.util.List;

import com.telvizo.genepanel.job.JobArguments;

/**
 * What the analysis pipeline leaves in a finished job's folder (SureCallJobArgs.json): the job arguments as the
 * job ran them, the VCF files it wrote and the transition/transversion ratio of each.
 */
public class SureCallJobArguements {
	private JobArguments jobArguements;
	/**
	 * Both lists start empty, so a job that adds no results reads as empty lists rather than null.
	 */
	private List<String> outputVCFList = new ArrayList<String>();
	private List<String> tsTVResults = new ArrayList<String>();

	public JobArguments getJobArguements() {
		return jobArguements;
	}

	public void setJobArguements(JobArguments jobArguements) {
		this.jobArguements = jobArguements;
	}

	public List<String> getOutputVCFList() {
		// The held list itself, not a copy.
		return outputVCFList;
	}

	public void setOutputVCFList(List<String> outputVCFList) {
		// Keeps the list given, not a copy.
		this.outputVCFList = outputVCFList;
	}

	public List<String> getTsTVResults() {
		return tsTVResults;
	}

	public void addTsTVResult(String tsTVResult) {
		tsTVResults.add(tsTVResult);
	}
}
