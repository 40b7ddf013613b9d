package com.telvizo.ruleSet;

import com.telvizo.genepanel.entities.RuleEntry;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * What the suppression engines share: the rules of the tab, the regions of the track chosen for it and the
 * overlap that a call needs with a region to be suppressed.
 */
abstract class Supresser {

	private static Logger objLogger = Logger.getLogger(Supresser.class.getName());

	/** A region of the track: 0-based start, end excluded, and the type (name column) if the line has one. */
	static class Region {
		final String chr;
		final int start;
		final int end;
		final String type;

		Region(String chr, int start, int end, String type) {
			this.chr = chr;
			this.start = start;
			this.end = end;
			this.type = type;
		}
	}

	/**
	 * Only live rules: null and deleted entries are dropped here.
	 */
	protected final List<RuleEntry> rules = new ArrayList<RuleEntry>();
	protected final List<Region> trackRegions;
	protected final int overlapPercentage;

	Supresser(LinkedHashSet<RuleEntry> rules, String trackName, String trackFile, int overlapPercentage) {
		if (rules != null) {
			for (RuleEntry rule : rules) {
				if (rule != null && !rule.isDeleted()) {
					this.rules.add(rule);
				}
			}
		}
		// A missing or unreadable track gives no regions, so only the rules can suppress.
		this.trackRegions = readTrack(trackFile);
		this.overlapPercentage = overlapPercentage;
	}

	/** The regions of the track's BED file (browser, track and header lines skipped). */
	private static List<Region> readTrack(String trackFile) {
		List<Region> regions = new ArrayList<Region>();
		if (trackFile == null || !new File(trackFile).isFile()) {
			return regions;
		}
		try {
			for (String line : Files.readAllLines(new File(trackFile).toPath(), StandardCharsets.UTF_8)) {
				String[] cells = line.split("\t");
				// Rows need a start and stop of plain digits. Browser, track and header lines, and
				// rows not split by tabs, are skipped this way.
				if (cells.length < 3 || !cells[1].trim().matches("\\d+") || !cells[2].trim().matches("\\d+")) {
					continue;
				}
				regions.add(new Region(cells[0].trim(), Integer.parseInt(cells[1].trim()), Integer.parseInt(cells[2].trim()),
						cells.length > 3 ? cells[3].trim() : null));
			}
		} catch (IOException e) {
			// readAllLines fails before any row is read, so a read error gives no regions.
			objLogger.error("Cannot read the track " + trackFile, e);
		}
		return regions;
	}

	/**
	 * Whether the region covers the call from start to end (0-based, both included): any overlap, or with
	 * useOverlapPercentage at least overlapPercentage of the call.
	 */
	boolean covers(Region region, String chr, int start, int end, boolean useOverlapPercentage) {
		if (!RuleMatcher.sameChromosome(region.chr, chr)) {
			return false;
		}
		// The region's end is excluded and the call's included, hence end + 1. The sum uses long
		// so it can't overflow int. Example: region 100-200 and call 150-249 give 200 - 150 = 50
		// bases.
		long overlap = Math.min(region.end, end + 1L) - Math.max(region.start, start);
		if (overlap <= 0) {
			return false;
		}
		// Compared in whole numbers, with no rounding: overlap·100 ≥ percentage·length. Example:
		// 50 of 100 bases passes at 50% and fails at 51%.
		return !useOverlapPercentage || overlap * 100 >= (long) overlapPercentage * (end + 1L - start);
	}
}
