/*
 * Holds the inputs of one job as plain fields that callers fill through setters and read back
 * through getters; no method checks or derives a value, so each field stays null until it is set.
 * The job properties map is the exception: it is created with the object and has no setter, so
 * callers add their entries to the map that the getter returns.
 */
package com.telvizo.genepanel.job;

import com.telvizo.genepanel.utility.AbstractSureCallDataFile;
import com.telvizo.genepanel.utility.ISureCallDataFile;
import com.telvizo.utils.ExtendedHashMap;

/**
 * Everything the analysis pipeline needs to run one job: the job's identity and folder, the genome build and the
 * sample data file (with its samples and analysis method). Written as jobInput.json into the job folder and sent
 * to the pipeline as JSON.
 */
public class JobArguments {
	private String jobID;
	private String jobName;
	private String jobType;
	private String jobFolder;
	private String genomeBuild;
	private String genomeReference;
	private String releasedVersion;
	private String userName;
	private String userDomain;
	/**
	 * A REFERENCE job gives a null name from getAnalysisType(), so code that reads the name of
	 * this field must allow for null.
	 */
	private AnalysisType analysisType;
	private AbstractSureCallDataFile sureCallDataFile;
	private ExtendedHashMap jobProperties = new ExtendedHashMap();

	public String getJobID() {
		return jobID;
	}

	public void setJobID(String jobID) {
		this.jobID = jobID;
	}

	public String getJobName() {
		return jobName;
	}

	public void setJobName(String jobName) {
		this.jobName = jobName;
	}

	public String getJobType() {
		return jobType;
	}

	public void setJobType(String jobType) {
		this.jobType = jobType;
	}

	public String getJobFolder() {
		return jobFolder;
	}

	public void setJobFolder(String jobFolder) {
		this.jobFolder = jobFolder;
	}

	public String getGenomeBuild() {
		return genomeBuild;
	}

	public void setGenomeBuild(String genomeBuild) {
		this.genomeBuild = genomeBuild;
	}

	public String getGenomeReference() {
		return genomeReference;
	}

	public void setGenomeReference(String genomeReference) {
		this.genomeReference = genomeReference;
	}

	public String getReleasedVersion() {
		return releasedVersion;
	}

	public void setReleasedVersion(String releasedVersion) {
		this.releasedVersion = releasedVersion;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserDomain() {
		return userDomain;
	}

	public void setUserDomain(String userDomain) {
		this.userDomain = userDomain;
	}

	public AnalysisType getAnalysisType() {
		return analysisType;
	}

	public void setAnalysisType(AnalysisType analysisType) {
		this.analysisType = analysisType;
	}

	/**
	 * Returned as the interface type, so callers see only the ISureCallDataFile methods unless
	 * they cast.
	 */
	public ISureCallDataFile getSureCallDataFile() {
		return sureCallDataFile;
	}

	/**
	 * Takes only the abstract base class, so an ISureCallDataFile that does not extend it cannot
	 * be stored here.
	 */
	public void setSureCallDataFile(AbstractSureCallDataFile sureCallDataFile) {
		this.sureCallDataFile = sureCallDataFile;
	}

	/**
	 * Returns the map this object holds, not a copy, so entries put into it stay with these
	 * arguments.
	 */
	public ExtendedHashMap getJobProperties() {
		return jobProperties;
	}
}
