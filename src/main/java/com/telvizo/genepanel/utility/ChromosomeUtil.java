package com.telvizo.genepanel.utility;

/**
 * Chromosome names of the human genome builds that SureCall supports.
 */
public class ChromosomeUtil {
	private static final String[] CHROMOSOMES = { "chr1", "chr2", "chr3", "chr4", "chr5", "chr6", "chr7", "chr8",
			"chr9", "chr10", "chr11", "chr12", "chr13", "chr14", "chr15", "chr16", "chr17", "chr18", "chr19", "chr20",
			"chr21", "chr22", "chrX", "chrY", "chrM" };

	private ChromosomeUtil() {
	}

	/**
	 * @return the chromosome names, in their order
	 */
	public static String[] getChrNames() {
		// This is a copy, so a caller that changes the array leaves the list the same for everyone
		// else.
		return CHROMOSOMES.clone();
	}
}
