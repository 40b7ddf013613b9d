/*
 * Checks BamUtility.isValidBamFile against a sequence dictionary written for hg19 under a
 * temporary storage folder. BAM files holding only a header are generated with htsjdk. A file
 * passes only when each header sequence is in the dictionary with the same length; an empty
 * header, a build without a dictionary and a non-BAM file all fail.
 */
package com.telvizo.genepanel.ui.utility;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

import com.telvizo.genepanel.utility.GenomeBuildUtil;
import com.telvizo.genepanel.utility.PipelineUtil;

import htsjdk.samtools.SAMFileHeader;
import htsjdk.samtools.SAMFileWriter;
import htsjdk.samtools.SAMFileWriterFactory;
import htsjdk.samtools.SAMSequenceRecord;

/**
 * A BAM file is taken for a genome build when its header's sequences are those of the build's sequence dictionary.
 */
public class BamUtilityTest {
	private static File folder;

	@BeforeClass
	public static void writeDictionary() throws Exception {
		folder = Files.createTempDirectory("bamcheck").toFile();
		PipelineUtil.setProperty("COMMON_STORAGE_DIR", folder.getAbsolutePath(), false);
		// The hg19 dictionary path is asked for after COMMON_STORAGE_DIR is set, and its parent
		// folders may not exist yet.
		File dict = new File(GenomeBuildUtil.getDictFilePath("hg19"));
		dict.getParentFile().mkdirs();
		Files.write(dict.toPath(), Arrays.asList("@HD\tVN:1.6", "@SQ\tSN:chr1\tLN:1000", "@SQ\tSN:chr2\tLN:500",
				"@SQ\tSN:chrX\tLN:800"));
	}

	private static File bam(String name, SAMSequenceRecord... sequences) {
		SAMFileHeader header = new SAMFileHeader();
		for (SAMSequenceRecord sequence : sequences) {
			header.addSequence(sequence);
		}
		File bam = new File(folder, name + ".bam");
		// No records are written, so closing the writer leaves a BAM with just the header; false
		// means records are not presorted.
		try (SAMFileWriter writer = new SAMFileWriterFactory().makeBAMWriter(header, false, bam)) {
			// header only
		}
		return bam;
	}

	@Test
	public void theHeaderMustNameSequencesOfTheBuildWithTheirLengths() {
		// A subset passes (chr2 is absent). chr1 at 999 instead of 1000 fails, as does the extra
		// name 1 and a header with no sequences.
		assertTrue(BamUtility.isValidBamFile("hg19", bam("some", new SAMSequenceRecord("chr1", 1000), new SAMSequenceRecord("chrX", 800))));
		assertFalse(BamUtility.isValidBamFile("hg19", bam("shorter", new SAMSequenceRecord("chr1", 999))));
		assertFalse(BamUtility.isValidBamFile("hg19", bam("unknown", new SAMSequenceRecord("chr1", 1000), new SAMSequenceRecord("1", 1000))));
		assertFalse(BamUtility.isValidBamFile("hg19", bam("unaligned")));
	}

	@Test
	public void aBuildWithoutDictionaryOrAFileThatIsNoBamFails() throws Exception {
		// No dictionary was written for hg38.
		assertFalse(BamUtility.isValidBamFile("hg38", bam("hg38", new SAMSequenceRecord("chr1", 1000))));
		File text = new File(folder, "notes.bam");
		Files.write(text.toPath(), Arrays.asList("not a BAM"));
		assertFalse(BamUtility.isValidBamFile("hg19", text));
	}
}
