package com.telvizo.mutation.steps;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

/**
 * The step that brings the track file of an all-in-one design into the design's folder: it copies the file there,
 * splits it at its "track" lines into one BED file per track (&lt;file name&gt;_&lt;track name&gt;.bed; a file
 * without track lines is one track, "Regions"), and writes the gene data file: the genes that its regions name (4th
 * column), each with its chromosome, span and number of regions.
 */
public class AIODesignCopySplitStep {
	private static Logger objLogger = Logger.getLogger(AIODesignCopySplitStep.class.getName());

	/** Name of a file's only track when it has no track lines. */
	private static final String DEFAULT_TRACK = "Regions";

	/**
	 * A track line's name: a quoted value or a run of non-space characters. Example: name="Target
	 * Regions" gives "Target Regions" with its quotes, later reduced to "TargetRegions".
	 */
	private static final Pattern TRACK_NAME = Pattern.compile("name=(\"[^\"]*\"|\\S+)");

	/**
	 * Copies and splits the track file into the design folder and writes its gene data file
	 * (&lt;file name&gt;_GeneData.txt). Failures are logged.
	 */
	public void generateGeneDataFile(String trackFile, String designFolder) {
		File source = new File(trackFile);
		File folder = new File(designFolder);
		// Drops only the last extension: "panel.v2.bed" gives "panel.v2". A name without a dot
		// stays whole.
		String base = source.getName().replaceFirst("\\.[^.]*$", "");
		try {
			folder.mkdirs();
			// Replaces a copy already in the folder, so running the step again overwrites it.
			Files.copy(source.toPath(), new File(folder, source.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
			splitTracks(source, folder, base);
			// Per gene {lowest start, highest stop, regions}. The TreeMap writes the genes sorted
			// by name.
			Map<String, long[]> genes = new TreeMap<String, long[]>();
			Map<String, String> chromosomes = new TreeMap<String, String>();
			try (BufferedReader reader = Files.newBufferedReader(source.toPath(), StandardCharsets.UTF_8)) {
				String line;
				while ((line = reader.readLine()) != null) {
					String[] fields = line.split("\t");
					if (isRegion(line) && fields.length > 3) {
						// The start begins at Long.MAX_VALUE so that the first region's start
						// becomes the minimum.
						long[] gene = genes.computeIfAbsent(fields[3], name -> new long[] { Long.MAX_VALUE, 0, 0 });
						// A start or stop that isn't a number throws and ends the step in the
						// catch below. The copy and the track files are already written by then.
						gene[0] = Math.min(gene[0], Long.parseLong(fields[1].trim()));
						gene[1] = Math.max(gene[1], Long.parseLong(fields[2].trim()));
						gene[2]++;
						// A gene keeps the chromosome of its first region. Example: A at chr1
						// 100-200 and chr1 300-400 gives "A chr1 100 400 2".
						chromosomes.putIfAbsent(fields[3], fields[0]);
					}
				}
			}
			try (PrintWriter out = new PrintWriter(new File(folder, base + "_GeneData.txt"), "UTF-8")) {
				out.println("#Gene\tChromosome\tStart\tStop\tRegions");
				for (Map.Entry<String, long[]> gene : genes.entrySet()) {
					long[] span = gene.getValue();
					out.println(gene.getKey() + "\t" + chromosomes.get(gene.getKey()) + "\t" + span[0] + "\t" + span[1]
							+ "\t" + span[2]);
				}
			}
		} catch (IOException | RuntimeException e) {
			objLogger.error("Can't copy and split " + trackFile + " into " + designFolder, e);
		}
	}

	/**
	 * Writes each track of the BED file into the folder as &lt;prefix&gt;_&lt;track name&gt;.bed (letters and digits
	 * of the track name).
	 *
	 * @return the number of regions of each track, by track name
	 */
	public Map<String, Integer> splitTracks(File bedFile, File folder, String prefix) throws IOException {
		Map<String, Integer> rowCounts = new LinkedHashMap<String, Integer>();
		String track = null;
		PrintWriter out = null;
		try (BufferedReader reader = Files.newBufferedReader(bedFile.toPath(), StandardCharsets.UTF_8)) {
			String line;
			while ((line = reader.readLine()) != null) {
				boolean trackLine = line.startsWith("track");
				// A region before any track line opens a default track, so a file without track
				// lines still gets one file.
				if (trackLine || (track == null && isRegion(line))) {
					Matcher name = TRACK_NAME.matcher(line);
					// Only letters and digits are kept, so the name fits in a file name.
					track = trackLine && name.find() ? name.group(1).replaceAll("[^A-Za-z0-9]", "") : "";
					// Empty or missing names become "Regions", then "Regions" plus the count of
					// tracks so far plus one. Example: one track seen gives "Regions2". A name
					// seen before reopens its file, overwriting it, and restarts its count.
					track = track.isEmpty() ? DEFAULT_TRACK + (rowCounts.isEmpty() ? "" : rowCounts.size() + 1) : track;
					// The previous track's file is closed before the next one opens.
					if (out != null) {
						out.close();
					}
					out = new PrintWriter(new File(folder, prefix + "_" + track + ".bed"), "UTF-8");
					rowCounts.put(track, 0);
				}
				if (isRegion(line)) {
					// out is set here: a region with no open track opened one above.
					out.println(line);
					rowCounts.put(track, rowCounts.get(track) + 1);
				}
			}
		} finally {
			// The last track's file is closed even when reading fails.
			if (out != null) {
				out.close();
			}
		}
		return rowCounts;
	}

	/** A region line of a BED file: not a header, comment, browser or track line. */
	private static boolean isRegion(String line) {
		// Blank lines count as non-regions too.
		return !line.trim().isEmpty() && !line.startsWith("#") && !line.startsWith("track") && !line.startsWith("browser");
	}
}
