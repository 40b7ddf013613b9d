package com.telvizo.gui.util;

import java.io.File;
import java.io.IOException;

import org.apache.log4j.Logger;

import htsjdk.tribble.bed.BEDCodec;
import htsjdk.tribble.index.Index;
import htsjdk.tribble.index.IndexFactory;

/**
 * Files that the genome viewer reads beside a saved BED file.
 */
public class CytoSeqUtil {

	private static Logger objLogger = Logger.getLogger(CytoSeqUtil.class.getName());

	private CytoSeqUtil() {
	}

	/**
	 * Writes the index of a sorted BED file beside it (&lt;file&gt;.idx), through which a region's rows are read
	 * without reading the whole file.
	 */
	public static void createIndexFilesOfBedFile(File bedFile) {
		try {
			// The linear index needs the rows sorted by position. That failure, and read and write
			// failures, are only logged, so the caller gets no exception and may find no .idx
			// file.
			Index index = IndexFactory.createLinearIndex(bedFile, new BEDCodec());
			index.write(new File(bedFile.getAbsolutePath() + ".idx"));
		} catch (IOException | RuntimeException e) {
			objLogger.error("Can't index the BED file " + bedFile, e);
		}
	}
}
