package com.telvizo.genepanel.entities;

import java.io.File;
import java.io.IOException;

import com.telvizo.genepanel.utility.GenomeBuildUtil;

import htsjdk.samtools.reference.ReferenceSequenceFile;
import htsjdk.samtools.reference.ReferenceSequenceFileFactory;

/**
 * The reference genome of a build (GenomeReferences/&lt;build&gt;/&lt;build&gt;/&lt;build&gt;.fasta with its .fai index),
 * read through htsjdk.
 */
public class RefSequence {

	private final ReferenceSequenceFile sequenceFile;

	private RefSequence(ReferenceSequenceFile sequenceFile) {
		this.sequenceFile = sequenceFile;
	}

	public static RefSequence getGenomeSequence(String genomeBuild) {
		File fasta = new File(new File(GenomeBuildUtil.getGenomeRefBuildPath(genomeBuild), genomeBuild),
				genomeBuild + ".fasta");
		return new RefSequence(ReferenceSequenceFileFactory.getReferenceSequenceFile(fasta));
	}

	/** The bases of the BED interval [start, stop) of the chromosome. */
	public byte[] getSequence(String chr, int start, int stop) throws IOException {
		// htsjdk positions are 1-based and inclusive, so BED [start, stop) becomes [start+1,
		// stop]; start 100, stop 103 reads bases 101 to 103. The max keeps at least one base when
		// stop <= start.
		return sequenceFile.getSubsequenceAt(chr, start + 1L, Math.max(stop, start + 1)).getBases();
	}

	/** SNP, INSERTION, DELETION or MNP, from the lengths of the reference and the alternative allele. */
	public static String getTypeFromRefAlt(String ref, String alt) {
		// Equal lengths of 1 give SNP (A>G) and longer equal lengths MNP. Otherwise a longer alt
		// is an INSERTION (A>AT) and a shorter one a DELETION (AT>A).
		if (ref.length() == alt.length()) {
			return ref.length() == 1 ? "SNP" : "MNP";
		}
		return alt.length() > ref.length() ? "INSERTION" : "DELETION";
	}
}
