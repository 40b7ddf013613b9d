package com.telvizo.genepanel.utility;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;

import com.telvizo.genepanel.bean.utils.MostUsedBeans;
import com.telvizo.genepanel.entities.Track;

/**
 * Reading, checking and sorting of BED files (tab-separated: chromosome, start, end, further columns).
 * <p>
 * An imported file is split into its tracks (a "track" line starts one) and each track into one file per
 * chromosome, &lt;folder&gt;/&lt;track id&gt;/&lt;track name&gt;/&lt;chromosome&gt;.bed; {@link #sort} then joins
 * those files, sorted, into &lt;folder&gt;/&lt;track id&gt;/&lt;track name&gt;.bed.
 */
public class BedUtil {

	private static Logger objLogger = Logger.getLogger(BedUtil.class.getName());

	/**
	 * A quoted name may hold spaces: name="my track" fills group 2, and name=abc fills group 3.
	 */
	private static final Pattern TRACK_NAME = Pattern.compile("name=(\"([^\"]*)\"|(\\S+))");

	/** Chromosome names in karyotype order: 1..22, X, Y, M, then the others by name. */
	public static final Comparator<String> KARYOTYPE_ORDER = new Comparator<String>() {
		public int compare(String chr1, String chr2) {
			int rank = Integer.compare(rank(chr1), rank(chr2));
			// Equal ranks, such as chr1 and 1 or any two unknown contigs at 1003, fall back to
			// plain string order.
			return rank != 0 ? rank : chr1.compareTo(chr2);
		}
	};

	private BedUtil() {
	}

	/**
	 * @return whether the name is a chromosome of the human genome: 1..22, X, Y, M or MT, with or without "chr",
	 *         optionally followed by "_" and a contig name (chr6_ssto_hap7); chrUn_... too
	 */
	public static boolean isValidChrName(String chr) {
		if (chr == null) {
			return false;
		}
		String name = chr.trim();
		if (name.toLowerCase().startsWith("chr")) {
			name = name.substring(3);
		}
		int underscore = name.indexOf('_');
		// Chromosome names become file names, so a path separator, or a trailing "_" with no
		// contig, is rejected.
		if (underscore == name.length() - 1 || name.contains("/") || name.contains("\\")) {
			return false;
		}
		String base = underscore < 0 ? name : name.substring(0, underscore);
		// chrUn needs a contig after it: chrUn_gl000220 passes, chrUn alone does not.
		if (base.equalsIgnoreCase("Un")) {
			return underscore > 0;
		}
		if (base.equalsIgnoreCase("MT")) {
			base = "M";
		}
		for (String known : ChromosomeUtil.getChrNames()) {
			// Known names are compared without their first three characters.
			if (known.substring(3).equalsIgnoreCase(base)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Splits a BED file into its tracks: each "track" line starts one, named by its name= value (else the file's
	 * name and its number); a file without one is one track named after the file. A "#" line before a track's
	 * rows names its columns; otherwise they are named &lt;track name&gt;_1, _2, ... The valid rows of each track
	 * are written by chromosome under &lt;tracksFolder&gt;/&lt;track id&gt;/&lt;track name&gt;/. A track with a
	 * faulty row is invalid, and its status (the first fault) is put in trackStatuses under its name.
	 *
	 * @return the tracks by name, in the order of the file; empty when the file has none or can't be read
	 */
	public static Map<String, Track> splitBedFileNew(String bedFilePath, HashMap<String, String> trackStatuses,
			File tracksFolder) {
		Map<String, Track> tracks = new LinkedHashMap<String, Track>();
		File bedFile = new File(bedFilePath);
		String fileName = bedFile.getName();
		String baseName = fileName.lastIndexOf('.') > 0 ? fileName.substring(0, fileName.lastIndexOf('.')) : fileName;
		Map<String, PrintWriter> writers = new HashMap<String, PrintWriter>();
		Track track = null;
		File chrFolder = null;
		int columnCount = 0;
		int trackLines = 0;
		String carriedHeader = null;
		try (BufferedReader reader = Files.newBufferedReader(bedFile.toPath(), StandardCharsets.UTF_8)) {
			String line;
			while ((line = reader.readLine()) != null) {
				String trimmed = line.trim();
				// Blank lines and "browser" lines carry no rows and are skipped.
				if (trimmed.isEmpty() || trimmed.startsWith("browser")) {
					continue;
				}
				boolean trackLine = trimmed.equals("track") || trimmed.startsWith("track ")
						|| trimmed.startsWith("track\t");
				// A new track starts at each track line, and at the first line of a file that has
				// no track line before it.
				if (trackLine || track == null) {
					finishTrack(track, columnCount, writers);
					// When the first track line follows only header lines, the implicit track made
					// for them is dropped with its folder, and its header passes to the new track.
					if (trackLine && trackLines == 0 && track != null && track.getRowCount() == 0) {
						// lines before the first track line that hold no rows: their header serves the track
						carriedHeader = track.getColumnNames();
						tracks.remove(track.getTrackName());
						deleteFolder(chrFolder.getParentFile());
					}
					columnCount = 0;
					String name = baseName;
					if (trackLine) {
						trackLines++;
						Matcher matcher = TRACK_NAME.matcher(trimmed);
						name = matcher.find() ? (matcher.group(2) != null ? matcher.group(2) : matcher.group(3))
								: baseName + "_" + trackLines;
						// A name with a path separator, or "." or "..", would leave the track
						// folder, so it is replaced by a numbered name.
						if (name.contains("/") || name.contains("\\") || name.equals(".") || name.equals("..")) {
							name = baseName + "_" + trackLines;
						}
					}
					// Blank or repeated names become baseName_2, _3, and so on, until one is free.
					for (int n = 2; name.isEmpty() || tracks.containsKey(name); n++) {
						name = baseName + "_" + n;
					}
					track = new Track();
					track.setTrackName(name);
					track.setOwnerID(MostUsedBeans.getUserInfo().getId());
					track.setValidBedFile(true);
					track.setChromosomeNames(new LinkedHashSet<String>());
					track.setColumnNames(carriedHeader);
					carriedHeader = null;
					chrFolder = new File(new File(tracksFolder, track.getTrackID()), name);
					chrFolder.mkdirs();
					tracks.put(name, track);
					if (trackLine) {
						continue;
					}
				}
				if (trimmed.startsWith("#")) {
					// Only the first "#" line before the track's first row names the columns;
					// later ones are skipped.
					if (track.getRowCount() == 0 && track.getColumnNames() == null) {
						List<String> columns = new ArrayList<String>();
						for (String column : trimmed.substring(1).split("\t")) {
							columns.add(column.trim());
						}
						track.setColumnNames(PipelineUtil.combineStringsBySeparator(columns.toArray(new String[0]), ";"));
					}
					continue;
				}
				// The untrimmed line is split and written as it was read.
				String[] fields = line.split("\t");
				String fault = getFault(fields);
				if (fault != null) {
					track.setValidBedFile(false);
					// Only a track's first fault is kept as its status.
					if (!trackStatuses.containsKey(track.getTrackName())) {
						trackStatuses.put(track.getTrackName(), fault);
					}
					continue;
				}
				String chr = fields[0].trim();
				PrintWriter writer = writers.get(chr);
				if (writer == null) {
					// One open file per chromosome until the track ends. The same chromosome in
					// another track goes into that track's own folder.
					writer = new PrintWriter(Files.newBufferedWriter(new File(chrFolder, chr + ".bed").toPath(),
							StandardCharsets.UTF_8));
					writers.put(chr, writer);
				}
				writer.println(line);
				track.getChromosomeNames().add(chr);
				track.setRowCount(track.getRowCount() + 1);
				// The widest row sets the count of numbered column names.
				columnCount = Math.max(columnCount, fields.length);
			}
		} catch (IOException e) {
			objLogger.error("Can't read the BED file " + bedFilePath, e);
			// Rows written before the failure stay on disk; the track being read is marked
			// invalid.
			if (track != null) {
				track.setValidBedFile(false);
			}
		} finally {
			// Closes the open chromosome files even when reading fails.
			finishTrack(track, columnCount, writers);
		}
		return tracks;
	}

	private static void deleteFolder(File folder) {
		try {
			FileUtils.deleteDirectory(folder);
		} catch (IOException e) {
			objLogger.warn("Can't delete " + folder, e);
		}
	}

	/**
	 * Closes the chromosome files of a track; a track without a header gets numbered column names.
	 */
	private static void finishTrack(Track track, int columnCount, Map<String, PrintWriter> writers) {
		for (PrintWriter writer : writers.values()) {
			writer.close();
		}
		writers.clear();
		if (track != null && track.getColumnNames() == null && columnCount > 0) {
			track.setColumnNames(GenePanelUtility.getTrackColumnString(track.getTrackName() + "_", columnCount, ";",
					false));
		}
	}

	/**
	 * @return the message of what is wrong with a row, or null when it is a valid BED row
	 */
	private static String getFault(String[] fields) {
		if (fields.length < 3) {
			return Messages.getMessage(151623);
		}
		if (!isValidChrName(fields[0])) {
			return Messages.getMessage(151624);
		}
		// -1 marks a missing or non-numeric position, so negative positions in the file fail the
		// same check.
		long start = position(fields, 1);
		long end = position(fields, 2);
		if (start < 0 || end < 0) {
			return Messages.getMessage(151621);
		}
		// start equal to end passes.
		if (start > end) {
			return Messages.getMessage(151620);
		}
		return null;
	}

	/**
	 * @return the position in that column, or -1 when there is no number
	 */
	private static long position(String[] fields, int column) {
		try {
			return Long.parseLong(fields[column].trim());
		} catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
			return -1;
		}
	}

	private static int rank(String chr) {
		// The "chr" prefix matches in any case, and a contig suffix is ignored, so chr1_random
		// ranks with chr1.
		String name = chr.toLowerCase().startsWith("chr") ? chr.substring(3) : chr;
		String base = name.indexOf('_') < 0 ? name : name.substring(0, name.indexOf('_'));
		// A number ranks by its value, so chr2 (2) comes before chr10 (10); X, Y and M take 1000
		// to 1002. Digits too long for an int throw NumberFormatException.
		if (base.matches("\\d+")) {
			return Integer.parseInt(base);
		}
		if (base.equalsIgnoreCase("X")) {
			return 1000;
		}
		if (base.equalsIgnoreCase("Y")) {
			return 1001;
		}
		return base.equalsIgnoreCase("M") || base.equalsIgnoreCase("MT") ? 1002 : 1003;
	}

	/**
	 * Joins the chromosome files &lt;chrFolderPath&gt;/&lt;chromosome&gt;.bed of a BED file into the BED file, each
	 * chromosome's rows sorted by start and end.
	 *
	 * @param bedFile the BED file written (replaced)
	 * @param chrFolderPath the folder of the chromosome files
	 * @param chromosomeNames the chromosomes of the file
	 * @param writeHeader whether the header is written as the first line
	 * @param header the header line, e.g. "#chr\tstart\tend"
	 * @param karyotypeOrder chromosomes in karyotype order (chr2 before chr10) rather than by name
	 * @return the number of rows written, 0 when the file can't be written
	 */
	public static int sort(File bedFile, String chrFolderPath, Set<String> chromosomeNames, boolean writeHeader,
			String header, boolean karyotypeOrder) {
		// A null set of chromosomes writes only the header.
		List<String> chromosomes = new ArrayList<String>(chromosomeNames == null ? new LinkedHashSet<String>()
				: chromosomeNames);
		// Natural order puts chr10 before chr2.
		Collections.sort(chromosomes, karyotypeOrder ? KARYOTYPE_ORDER : Comparator.<String>naturalOrder());
		int rows = 0;
		// The BED file is truncated and rewritten, not appended to.
		try (PrintWriter writer = new PrintWriter(Files.newBufferedWriter(bedFile.toPath(), StandardCharsets.UTF_8))) {
			if (writeHeader && header != null) {
				writer.println(header);
			}
			for (String chr : chromosomes) {
				File chrFile = new File(chrFolderPath, chr + ".bed");
				// Chromosomes without a file are skipped.
				if (!chrFile.isFile()) {
					continue;
				}
				List<String> lines = new ArrayList<String>();
				// the start and end of each line, read once: lines sort by start, then end; equal lines keep their order
				Map<String, long[]> positions = new HashMap<String, long[]>();
				for (String line : Files.readAllLines(chrFile.toPath(), StandardCharsets.UTF_8)) {
					if (!line.trim().isEmpty() && !line.startsWith("#")) {
						lines.add(line);
						String[] fields = line.split("\t");
						// The map is keyed by line text, so identical lines share one entry
						// holding the same positions.
						positions.put(line, new long[] { position(fields, 1), position(fields, 2) });
					}
				}
				// Rows with an unreadable position (-1) sort first.
				lines.sort(Comparator.comparingLong((String line) -> positions.get(line)[0])
						.thenComparingLong(line -> positions.get(line)[1]));
				for (String line : lines) {
					writer.println(line);
				}
				rows += lines.size();
			}
		} catch (IOException e) {
			objLogger.error("Can't sort the BED file " + bedFile, e);
			// A failure part-way leaves a partly written file and returns 0.
			return 0;
		}
		return rows;
	}
}
