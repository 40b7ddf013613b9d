/*
 * Runs the known-variants import check end to end through real files. Each validation test writes
 * rows into a fresh temporary storage folder and runs the validation job on a chain context that
 * points at them. It then reads back what the job left: the site map, the status map, the
 * duplicate and entry lists, and the saved site file. The genome-build lookup and the entry
 * comparator are called directly, with no context. The @Before hook must run first, so that the
 * job and the sites folder see this test's folder.
 */
package com.telvizo.framework.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.telvizo.genepanel.entities.KnownVariantEntry;
import com.telvizo.genepanel.entities.KnownVariantSite;
import com.telvizo.genepanel.util.comparator.KnownVariantEntryComparator;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.genepanel.utility.PipelineUtil;
import com.telvizo.genepanel.utility.VcfUtility;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.impl.ContextBase;
import org.junit.Before;
import org.junit.Test;

/**
 * The checks of an imported known variants file (WValidateKnownVariantsFiles, as the import's command runs it),
 * the genome build a VCF header names, and the order of the entries written to a site's VCF file.
 */
public class KnownVariantsValidationTest {

	/**
	 * Six tab-separated column names; the first test expects them back without the '#' and joined
	 * by semicolons.
	 */
	private static final String HEADER = "#Chr\tStart\tStop\tAllele\tType\tComments";

	/**
	 * A new folder for each test. A second validate call within one test rewrites the same
	 * input_1.bed in it.
	 */
	private Path storage;

	@Before
	public void useStorage() throws Exception {
		storage = Files.createTempDirectory("validation");
		// Points COMMON_STORAGE_DIR at this test's folder before any validation runs.
		PipelineUtil.setProperty("COMMON_STORAGE_DIR", storage.toString(), false);
	}

	/**
	 * Writes the lines as given, one per line, and names the site "site" in a fresh context. It
	 * asserts that doJob returns true, so even files full of faulty rows are expected to let the
	 * job finish. Their faults show only in the site's valid flag and the status map.
	 */
	@SuppressWarnings("unchecked")
	private Context validate(String... lines) throws Exception {
		File file = storage.resolve("input_1.bed").toFile();
		Files.write(file.toPath(), Arrays.asList(lines));
		Context context = new ContextBase();
		context.put("NEW_VARIANT_SITE_NAME", "site");
		context.put("NEW_VARIANT_SITE_FILE_PATH", file.getAbsolutePath());
		context.put("ORG_SITE_FILE_PATH", "/data/original.bed");
		assertTrue(new WValidateKnownVariantsFiles().doJob(context));
		return context;
	}

	/**
	 * NEW_VARIANTS_MAP is keyed by site name, with a suffix per track when track lines split the
	 * file.
	 */
	@SuppressWarnings("unchecked")
	private static Map<String, KnownVariantSite> sites(Context context) {
		return (Map<String, KnownVariantSite>) context.get("NEW_VARIANTS_MAP");
	}

	@SuppressWarnings("unchecked")
	private static Map<String, String> statuses(Context context) {
		return (Map<String, String>) context.get("KV_STATUS_MAP");
	}

	@Test
	public void aValidFileBecomesOneSortedSiteWithItsEntries() throws Exception {
		// Rows out of order on purpose: chr2 comes first, and the chr1 starts run 9, 2, 20.
		Context context = validate(HEADER, "chr2\t4\t5\tC\tSNP\tb", "chr1\t9\t10\tA\tSNP\ta",
				"chr1\t2\t3\tGG\tINSERTION\tc", "chr1\t20\t24\t-\tDELETION\td");
		KnownVariantSite site = sites(context).get("site");
		assertTrue(site.isValidBedFile());
		assertEquals(4, site.getRowCount());
		assertEquals("Chr;Start;Stop;Allele;Type;Comments", site.getColumnNames());
		assertTrue(statuses(context).isEmpty());
		File saved = new File(new File(PipelineUtil.getSitesFolder(), site.getSiteID()), "site.bed");
		// The saved file keeps the header first, then chr1 by start (2, 9, 20), then chr2.
		assertEquals(Arrays.asList(HEADER, "chr1\t2\t3\tGG\tINSERTION\tc", "chr1\t9\t10\tA\tSNP\ta",
				"chr1\t20\t24\t-\tDELETION\td", "chr2\t4\t5\tC\tSNP\tb"), Files.readAllLines(saved.toPath()));
		assertFalse("the chromosome files are gone", new File(saved.getParentFile(), "site").exists());
		// The entry list keeps the file's row order, unlike the saved file: its first entry is the
		// chr2 row with allele C and comment b.
		List<?> entries = (List<?>) context.get("KNOWN_VARIANT_LIST");
		KnownVariantEntry first = (KnownVariantEntry) entries.get(0);
		assertEquals(4, entries.size());
		assertEquals("C", first.getAllele());
		assertEquals("SNP", first.getType());
		assertEquals("b", first.getComments());
	}

	@Test
	public void eachKindOfFaultyRowIsReportedWithItsLineAndMakesTheSiteInvalid() throws Exception {
		// Each data row carries one fault: an unknown chromosome, start 9 after stop 3, a
		// non-numeric start, only four columns, alleles that do not suit INSERTION, DELETION or
		// MNP, an unknown base Z, a two-base SNP, and a line with no tabs.
		Context context = validate(HEADER, "chrQ\t1\t2\tA\tSNP\t.", "chr1\t9\t3\tA\tSNP\t.", "chr1\tx\t3\tA\tSNP\t.",
				"chr1\t5\t6\tA", "chr1\t7\t9\tAT\tINSERTION\t.", "chr1\t10\t11\tA\tDELETION\t.",
				"chr1\t12\t13\tA\tMNP\t.", "chr1\t14\t15\tZ\tSNP\t.", "chr1\t16\t17\tAA\tSNP\t.", "foo bar");
		assertFalse(sites(context).get("site").isValidBedFile());
		Map<String, String> statuses = statuses(context);
		assertTrue(statuses.get(Messages.getMessage(151624)).endsWith("chrQ:1 - 2 > A SNP"));
		assertTrue(statuses.containsKey(Messages.getMessage(151620)));
		assertTrue(statuses.containsKey(Messages.getMessage(151621)));
		// The four-column row has no type, so its rendering ends with "A " and a trailing space.
		assertTrue(statuses.get(Messages.getMessage(151795)).endsWith("chr1:5 - 6 > A "));
		// Pattern messages are filled with the row's type and its chr:start.
		assertTrue(statuses.containsKey(Messages.applyPattern(152043, new Object[] { "INSERTION", "chr1:7" })));
		assertTrue(statuses.containsKey(Messages.applyPattern(152044, new Object[] { "DELETION", "chr1:10" })));
		assertTrue(statuses.containsKey(Messages.applyPattern(152459, new Object[] { "MNP", "chr1:12" })));
		assertTrue(statuses.containsKey(Messages.getMessage(151626)));
		assertTrue(statuses.containsKey(Messages.applyPattern(151625, new Object[] { "SNP", "chr1:16" })));
		assertTrue(statuses.containsKey(Messages.getMessage(151686)));
	}

	@Test
	public void aRepeatedPositionAndTypeIsADuplicate() throws Exception {
		// All three rows span chr1:5-6. The first and third differ only in the case of their type,
		// and the list is expected to name the span once.
		Context context = validate(HEADER, "chr1\t5\t6\tA\tSNP\t.", "chr1\t5\t6\tAT\tINSERTION\t.", "chr1\t5\t6\tG\tsnp\t.");
		assertEquals(Arrays.asList("chr1:5-6"), context.get("DUPLICATE_VARIANT_LIST"));
		assertFalse(sites(context).get("site").isValidBedFile());
		// The first track repeats a SNP at chr1:5-6 with a different allele. The second track is
		// clean, and only the first is checked.
		Context twoTracks = validate("track name=\"first one\"", HEADER, "chr1\t5\t6\tA\tSNP\t.", "chr1\t5\t6\tG\tSNP\t.",
				"track name=\"second one\"", HEADER, "chr2\t7\t8\tC\tSNP\t.");
		assertFalse("the first track holds the duplicate", sites(twoTracks).get("site_first").isValidBedFile());
	}

	@Test
	public void trackLinesSplitTheFileIntoSitesNamedAfterThem() throws Exception {
		Context context = validate("track name=\"hot spots\"", HEADER, "chr1\t5\t6\tA\tSNP\t.", "track", HEADER,
				"chr1\t7\t8\tC\tSNP\t.");
		// A named track adds the first word of its name to the site name, and a bare "track" line
		// gets 1. The expected key order differs from the file's order, where "hot spots" comes
		// first.
		assertEquals(Arrays.asList("site_1", "site_hot"), new ArrayList<String>(sites(context).keySet()));
		assertEquals(1, sites(context).get("site_1").getRowCount());
	}

	@Test
	public void theVcfHeaderNamesTheGenomeBuild() throws Exception {
		File vcf = storage.resolve("a.vcf").toFile();
		// A reference line naming GRCh38 maps to hg38, and a contig line with assembly b37 maps to
		// hg19.
		Files.write(vcf.toPath(), Arrays.asList("##fileformat=VCFv4.2", "##reference=GRCh38.fa", "#CHROM\tPOS"));
		assertEquals("hg38", VcfUtility.getGenomeBuildVersion(vcf));
		Files.write(vcf.toPath(), Arrays.asList("##fileformat=VCFv4.2", "##contig=<ID=1,length=249250621,assembly=b37>"));
		assertEquals("hg19", VcfUtility.getGenomeBuildVersion(vcf));
		Files.write(vcf.toPath(), Arrays.asList("##fileformat=VCFv4.2", "##source=hg38caller", "#CHROM\tPOS", "chr1\t1"));
		assertEquals("only the reference, assembly and contig lines count", "", VcfUtility.getGenomeBuildVersion(vcf));
		// A file that does not exist yields an empty string, not an exception.
		assertEquals("", VcfUtility.getGenomeBuildVersion(storage.resolve("missing.vcf").toFile()));
	}

	@Test
	public void entriesAreOrderedByChromosomeThenStartThenStop() {
		List<KnownVariantEntry> entries = new ArrayList<KnownVariantEntry>();
		// Each string is chromosome:start:stop, split and parsed into an entry below.
		for (String entry : new String[] { "chrX:1:2", "chr10:5:6", "chr2:9:12", "chr2:9:10", "chr2:3:4" }) {
			String[] parts = entry.split(":");
			KnownVariantEntry variant = new KnownVariantEntry("s");
			variant.setChr(parts[0]);
			variant.setStart(Integer.parseInt(parts[1]));
			variant.setStop(Integer.parseInt(parts[2]));
			entries.add(variant);
		}
		Collections.sort(entries, new KnownVariantEntryComparator());
		List<String> order = new ArrayList<String>();
		for (KnownVariantEntry entry : entries) {
			order.add(entry.getChr() + ":" + entry.getStart() + ":" + entry.getStop());
		}
		// chr2 sorts before chr10, so chromosomes compare by number, not as text. chrX comes after
		// the numbered ones. At chr2 start 9, stop 10 comes before stop 12.
		assertEquals(Arrays.asList("chr2:3:4", "chr2:9:10", "chr2:9:12", "chr10:5:6", "chrX:1:2"), order);
	}
}
