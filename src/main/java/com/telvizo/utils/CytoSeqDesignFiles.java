package com.telvizo.utils;

/**
 * The files of a design folder that the program picks by the ending of their names: the covered regions
 * of a SureSelect design and the analyzable targets of a HaloPlex design.
 */
public enum CytoSeqDesignFiles {
	COVERED_FILE("_Covered.bed"),
	ANALYZABLE_TARGET_BED("_AnalyzableTarget.bed");

	/**
	 * DesignUtil matches this ending ignoring case. The underscore is part of it, so
	 * "D1_covered.bed" matches and "D1Covered.bed" does not.
	 */
	private final String fileExtension;

	CytoSeqDesignFiles(String fileExtension) {
		this.fileExtension = fileExtension;
	}

	/**
	 * @return the ending of the file's name, e.g. "_Covered.bed"
	 */
	public String getFileExtension() {
		return fileExtension;
	}
}
