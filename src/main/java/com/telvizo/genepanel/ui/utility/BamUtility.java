package com.telvizo.genepanel.ui.utility;

import java.io.File;
import java.io.IOException;

import org.apache.log4j.Logger;

import com.telvizo.genepanel.utility.GenePanelUtility;
import com.telvizo.genepanel.utility.GenomeBuildUtil;

import htsjdk.samtools.SAMSequenceDictionary;
import htsjdk.samtools.SAMSequenceRecord;
import htsjdk.samtools.SamReader;
import htsjdk.samtools.ValidationStringency;

/**
 * Checks of the header of a BAM file before it is analysed or made a reference.
 */
public class BamUtility {
	private static Logger objLogger = Logger.getLogger(BamUtility.class.getName());

	private BamUtility() {
	}

	/**
	 * @return whether the BAM file was aligned to the reference genome of the build: its header names sequences,
	 *         and each is a sequence of the build's sequence dictionary with the same length
	 */
	public static boolean isValidBamFile(String genomeBuild, File bamFile) {
		// The reference path is the dictionary path without its ".dict" suffix, e.g.
		// "/refs/b.dict" gives "/refs/b".
		String dictPath = GenomeBuildUtil.getDictFilePath(genomeBuild);
		SAMSequenceDictionary buildDictionary = GenePanelUtility
				.getRefSeqDictionary(dictPath.substring(0, dictPath.length() - ".dict".length()), genomeBuild);
		// A build with no readable dictionary fails every BAM.
		if (buildDictionary == null) {
			return false;
		}
		SAMSequenceDictionary bamDictionary;
		// SILENT stringency lets records that break the SAM spec pass, so only an unreadable
		// header fails here.
		try (SamReader reader = GenePanelUtility.getSamReaderFactory(ValidationStringency.SILENT, false).open(bamFile)) {
			bamDictionary = reader.getFileHeader().getSequenceDictionary();
		} catch (IOException | RuntimeException e) {
			objLogger.error("Can't read the header of " + bamFile + ": " + e.getMessage());
			return false;
		}
		// A header with no sequences fails; the loop alone would accept it.
		if (bamDictionary.isEmpty()) {
			return false;
		}
		for (SAMSequenceRecord sequence : bamDictionary.getSequences()) {
			SAMSequenceRecord buildSequence = buildDictionary.getSequence(sequence.getSequenceName());
			// Each BAM sequence needs an exact name match and an equal length. Build sequences
			// missing from the BAM do not matter.
			if (buildSequence == null || buildSequence.getSequenceLength() != sequence.getSequenceLength()) {
				return false;
			}
		}
		return true;
	}
}
