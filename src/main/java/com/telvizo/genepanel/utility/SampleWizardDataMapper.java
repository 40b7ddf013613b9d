package com.telvizo.genepanel.utility;

import java.util.ArrayList;
import java.util.List;

import com.telvizo.genepanel.entities.AnalysisMethod;

/**
 * The sample data files chosen in the analysis wizard and the analysis type the wizard runs
 * (SINGLE_ANALYSIS_SELECTED, TUMOR_SELECTED, TRIO_SELECTED, CNV_ANALYSIS_SELECTED, AIO_ANALYSIS_SELECTED). A Spring
 * bean ("sampleWizardDataMapper"); {@link #getInstance()} is the one made last.
 */
public class SampleWizardDataMapper {
	/**
	 * Each constructor call replaces this, so it holds the mapper made last.
	 */
	private static SampleWizardDataMapper instance;

	private final List<AbstractSureCallDataFile> list = new ArrayList<AbstractSureCallDataFile>();
	private String currentType;

	public SampleWizardDataMapper() {
		// Registers the mapper Spring makes, so getInstance() hands that bean out instead of
		// making a second mapper.
		instance = this;
	}

	/**
	 * Makes a mapper only when none has been made yet.
	 */
	public static synchronized SampleWizardDataMapper getInstance() {
		if (instance == null) {
			instance = new SampleWizardDataMapper();
		}
		return instance;
	}

	public String getCurrentType() {
		return currentType;
	}

	public void setCurrentType(String currentType) {
		this.currentType = currentType;
	}

	/**
	 * Returns the held list itself, so changes made through it are seen by every caller.
	 */
	public List<AbstractSureCallDataFile> getList() {
		return list;
	}

	public void addDataFile(AbstractSureCallDataFile dataFile) {
		list.add(dataFile);
	}

	public AbstractSureCallDataFile getData(int index) {
		return list.get(index);
	}

	public void setDataFileAtPosition(AbstractSureCallDataFile dataFile, int index) {
		list.set(index, dataFile);
	}

	public void removeDataFile(int index) {
		list.remove(index);
	}

	public int getDataSize() {
		return list.size();
	}

	public void clearAllData() {
		list.clear();
	}

	/**
	 * @return the sequencing platform of each sample, each platform once when distinct is true
	 */
	public ArrayList<String> getPlatform(boolean distinct) {
		ArrayList<String> platforms = new ArrayList<String>();
		for (AbstractSureCallDataFile dataFile : list) {
			for (AbstractSureCallDataFile sample : dataFile.getDataList()) {
				// Reads each sample of each chosen data file. A sample without a platform adds
				// nothing.
				add(platforms, sample.getProperty("SEQ_PLAT_FORM_STRING"), distinct);
			}
		}
		return platforms;
	}

	/**
	 * @return the aligner of the analysis method of each data file, each aligner once when distinct is true
	 */
	public ArrayList<String> getAlignerAlgorithm(boolean distinct) {
		ArrayList<String> aligners = new ArrayList<String>();
		for (AbstractSureCallDataFile dataFile : list) {
			AnalysisMethod method = dataFile.getAnalysisMethod();
			// A data file without an analysis method adds nothing.
			add(aligners, method == null ? null : method.getParamMap().getProperty("ALIGNER"), distinct);
		}
		return aligners;
	}

	/**
	 * @return the genome build of each data file's design, each build once
	 */
	public ArrayList<String> getGenomeBuilds() {
		ArrayList<String> builds = new ArrayList<String>();
		for (AbstractSureCallDataFile dataFile : list) {
			add(builds, dataFile.getDesignGenomeBuild(), true);
		}
		return builds;
	}

	/**
	 * Null values are skipped. With distinct, a value already in the list (compared as text) is
	 * skipped too. Example: "hg19", "hg38", "hg19" gives "hg19", "hg38".
	 */
	private static void add(List<String> values, Object value, boolean distinct) {
		if (value != null && !(distinct && values.contains(value.toString()))) {
			values.add(value.toString());
		}
	}
}
