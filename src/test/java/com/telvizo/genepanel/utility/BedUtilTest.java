/*
 * Checks how BED panel files are split into tracks, how rows and chromosome names are validated,
 * and how per-chromosome files are merged back in order. Each test gets a new temp folder. The
 * split helper writes the given lines to panel.bed there, and splitBedFileNew writes each track's
 * per-chromosome files under folder/trackID/trackName. The status map passed in collects, by track
 * name, the first fault message of each invalid track.
 */
package com.telvizo.genepanel.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.telvizo.genepanel.entities.Track;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

public class BedUtilTest {

	private Path folder;

	@Before
	public void makeFolder() throws Exception {
		folder = Files.createTempDirectory("bed");
	}

	/**
	 * The statuses map is filled in place by the split, and the returned map is read in its own
	 * key order.
	 */
	private Map<String, Track> split(HashMap<String, String> statuses, String... lines) throws Exception {
		File file = folder.resolve("panel.bed").toFile();
		Files.write(file.toPath(), Arrays.asList(lines));
		return BedUtil.splitBedFileNew(file.getAbsolutePath(), statuses, folder.toFile());
	}

	private List<String> chromosomeFile(Track track, String chr) throws Exception {
		// The per-chromosome output of a split track is at folder/trackID/trackName/chr.bed.
		return Files.readAllLines(folder.resolve(track.getTrackID()).resolve(track.getTrackName()).resolve(chr + ".bed"));
	}

	@Test
	public void aFileIsSplitIntoItsTracksNamedByTheirTrackLinesWithTheirHeaders() throws Exception {
		// A track takes its name from its track line, or else from the file name plus a running
		// number. The second track line has only a color, so it becomes panel_2. The third repeats
		// 'exons', so it becomes panel_3 instead of merging with the first.
		Map<String, Track> tracks = split(new HashMap<String, String>(), "browser position chr1:1-100", "#chr\tstart\tend\tname",
				"track name=\"exons\" description=\"coding\"", "chr2\t5\t9\te1", "chr1\t1\t4\te2",
				"track color=0,0,255", "chr1\t7\t8", "track name=exons", "chrX\t1\t2\tx\ty");
		assertEquals(Arrays.asList("exons", "panel_2", "panel_3"), Arrays.asList(tracks.keySet().toArray()));
		Track exons = tracks.get("exons");
		// The tab-separated header becomes column names joined by ';'.
		assertEquals("the header before the first track line is the track's", "chr;start;end;name", exons.getColumnNames());
		assertEquals(2, exons.getRowCount());
		// Chromosome names keep first-seen order, so chr2 comes before chr1.
		assertEquals(new LinkedHashSet<String>(Arrays.asList("chr2", "chr1")), exons.getChromosomeNames());
		assertEquals(Arrays.asList("chr1\t1\t4\te2"), chromosomeFile(exons, "chr1"));
		// Tracks without a header get generated column names, one per field of their rows: three
		// for panel_2 and five for panel_3.
		assertEquals("panel_2_1;panel_2_2;panel_2_3", tracks.get("panel_2").getColumnNames());
		assertEquals("panel_3_1;panel_3_2;panel_3_3;panel_3_4;panel_3_5", tracks.get("panel_3").getColumnNames());

		// A file with no track line gives one track named after the file.
		Map<String, Track> single = split(new HashMap<String, String>(), "chr1\t1\t2");
		assertEquals(Arrays.asList("panel"), Arrays.asList(single.keySet().toArray()));
		assertTrue(single.get("panel").isValidBedFile());
	}

	@Test
	public void aFaultyRowMakesItsTrackInvalidWithItsFirstFault() throws Exception {
		HashMap<String, String> statuses = new HashMap<String, String>();
		// Faults per track: a has a row with only two fields; b has an unknown chromosome followed
		// by a non-numeric start; c has a start above its end. The rows of d, including
		// chr7_gl000195_random and a row whose start equals its end, are accepted.
		Map<String, Track> tracks = split(statuses, "track name=a", "chr1\t1", "chr1\t5\t9", "track name=b", "chrQ\t1\t2",
				"chr1\tone\t2", "track name=c", "chr1\t9\t3", "track name=d", "chr7_gl000195_random\t1\t2", "chrM\t3\t3");
		assertFalse(tracks.get("a").isValidBedFile());
		assertEquals(Messages.getMessage(151623), statuses.get("a"));
		assertEquals("valid rows are kept", 1, tracks.get("a").getRowCount());
		// Only the first fault is recorded: b's unknown chromosome, not its later non-numeric
		// start.
		assertEquals(Messages.getMessage(151624), statuses.get("b"));
		assertEquals(Messages.getMessage(151620), statuses.get("c"));
		assertTrue(tracks.get("d").isValidBedFile());
		assertFalse(statuses.containsKey("d"));

		// A '-' in place of the start gives another message, recorded under the default track
		// name.
		split(statuses = new HashMap<String, String>(), "chr1\t-\t2");
		assertEquals(Messages.getMessage(151621), statuses.get("panel"));
	}

	@Test
	public void chromosomeNamesOfTheHumanGenomeAreValid() {
		// Bare numbers and letters without 'chr' are accepted, and so are names with a suffix
		// after an underscore.
		for (String name : new String[] { "chr1", "chr22", "chrX", "chrY", "chrM", "chrMT", "7", "X", "chr6_ssto_hap7",
				"chrUn_gl000220" }) {
			assertTrue(name, BedUtil.isValidChrName(name));
		}
		// Rejected: numbers outside 1-22, unknown letters, chrUn without a suffix, a trailing
		// underscore, the empty string, other prefixes and null.
		for (String name : new String[] { "chr23", "chr0", "chrQ", "chrUn", "chr1_", "", "scaffold1", null }) {
			assertFalse(name, BedUtil.isValidChrName(name));
		}
	}

	@Test
	public void sortWritesTheHeaderThenChromosomesInKaryotypeOrderEachByStartAndEnd() throws Exception {
		Path chrFolder = Files.createDirectories(folder.resolve("t"));
		Files.write(chrFolder.resolve("chr10.bed"), Arrays.asList("chr10\t5\t6"));
		Files.write(chrFolder.resolve("chr2.bed"), Arrays.asList("chr2\t30\t40\tb", "chr2\t9\t20", "chr2\t30\t35\ta"));
		Files.write(chrFolder.resolve("chrX.bed"), Arrays.asList("chrX\t1\t2"));
		File bed = folder.resolve("t.bed").toFile();
		// The folder path ends with a separator because the chromosome files are looked up inside
		// it. The returned 5 counts the data rows without the header.
		int rows = BedUtil.sort(bed, chrFolder + File.separator, new LinkedHashSet<String>(Arrays.asList("chrX", "chr10", "chr2")),
				true, "#c\ts\te", true);
		assertEquals(5, rows);
		// Chromosomes come in the order chr2, chr10, chrX whatever the order of the set. Within
		// chr2, rows sort by start and then by end, so 30-35 comes before 30-40.
		assertEquals(Arrays.asList("#c\ts\te", "chr2\t9\t20", "chr2\t30\t35\ta", "chr2\t30\t40\tb", "chr10\t5\t6", "chrX\t1\t2"),
				Files.readAllLines(bed.toPath()));

		// With both flags false, no header is written and chromosomes sort by name, so chr10 comes
		// first.
		BedUtil.sort(bed, chrFolder + File.separator, new LinkedHashSet<String>(Arrays.asList("chrX", "chr10", "chr2")), false,
				"#c\ts\te", false);
		assertEquals("by name", "chr10\t5\t6", Files.readAllLines(bed.toPath()).get(0));
	}
}
