package com.telvizo.utils;

import java.io.File;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Tells the files of a sequenced sample apart by their names, as the sequencer marks them: the first reads
 * (type 0: ..._R1_001.fastq.gz or ..._1.fastq), the second reads of a paired-end run (type 1: ..._R2_...) and
 * the index reads that carry the molecular barcodes (type 2: ..._I1_... or ..._I2_...).
 */
public class ResolveFileNames {

	public static final int TOTAL_FILE_TYPES = 3;

	/** The read mark: R1, R2, I1, I2 or a bare 1 or 2, between separators; the last one in the name counts. */
	private static final Pattern READ_MARK = Pattern.compile("(?<=[._-])([RrIi]?)([12])(?=[._-])");

	/**
	 * @return 0 for a first-read file, 1 for a second-read file, 2 for a barcode (index read) file when barcode
	 *         files are used, else -1 (a barcode file when they are not used, or a name without a read mark)
	 */
	public static int getFileType(File file, boolean barCodeFile) {
		Matcher matcher = READ_MARK.matcher(file.getName());
		String letter = null;
		String number = null;
		// The last mark wins: "S1_L001_R2_001.fastq.gz" has only "R2" between separators, since
		// "S1", "L001" and "001" do not match.
		while (matcher.find()) {
			letter = matcher.group(1);
			number = matcher.group(2);
		}
		if (number == null) {
			return -1;
		}
		// letter is never null here: group 1 matches the empty string when there is no letter. I1
		// and I2 both give type 2.
		if (letter.equalsIgnoreCase("I")) {
			return barCodeFile ? 2 : -1;
		}
		// "1" or "R1" gives 0; "2" or "R2" gives 1.
		return number.equals("1") ? 0 : 1;
	}

	/**
	 * @return the name of the file with its read mark blanked: the files of one sample share it
	 */
	public static String getFileSetName(File file) {
		Matcher matcher = READ_MARK.matcher(file.getName());
		int start = -1;
		int end = -1;
		while (matcher.find()) {
			start = matcher.start();
			end = matcher.end();
		}
		if (start < 0) {
			return file.getName();
		}
		// The mark's start excludes the separators: "S1_L001_R2_001.fastq.gz" gives
		// "S1_L001_*_001.fastq.gz", as does its R1 file.
		return file.getName().substring(0, start) + "*" + file.getName().substring(end);
	}

	/**
	 * Sorts the files by type, barcode files included; a file without a read mark counts as a first-read file.
	 *
	 * @return for each type (0, 1, 2) the list of its files, empty when there is none
	 */
	@SuppressWarnings("unchecked")
	public static ArrayList<File>[] sortFilesByFileType(File[] files) {
		ArrayList<File>[] sorted = new ArrayList[TOTAL_FILE_TYPES];
		for (int type = 0; type < TOTAL_FILE_TYPES; type++) {
			sorted[type] = new ArrayList<File>();
		}
		for (File file : files) {
			int type = getFileType(file, true);
			// An unmarked file goes into the first-read list.
			sorted[type < 0 ? 0 : type].add(file);
		}
		return sorted;
	}

	/**
	 * Places the files of one sample by type; a file without a read mark takes the first free place.
	 *
	 * @return for each type (0, 1, 2) its file, or null
	 */
	public static File[] sortFilesByFileTypeForList(File[] files) {
		File[] sorted = new File[TOTAL_FILE_TYPES];
		ArrayList<File> unmarked = new ArrayList<File>();
		for (File file : files) {
			int type = getFileType(file, true);
			// A second file of a type already placed is also held back as unmarked.
			if (type < 0 || sorted[type] != null) {
				unmarked.add(file);
			} else {
				sorted[type] = file;
			}
		}
		// Held-back files fill the empty places in the order 0, 1, 2. Files left after that are
		// dropped.
		for (int type = 0; type < TOTAL_FILE_TYPES && !unmarked.isEmpty(); type++) {
			if (sorted[type] == null) {
				sorted[type] = unmarked.remove(0);
			}
		}
		return sorted;
	}
}
