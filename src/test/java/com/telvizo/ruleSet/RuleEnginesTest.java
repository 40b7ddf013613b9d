/*
 * Checks the four rule engines against variants parsed from VCF lines and against a test database
 * built from the program's scripts. The codec that parses those lines is built once from a minimal
 * header. Small helpers build RuleEntry objects for variant rules, recategorizations and region
 * rules, and keep them in the order given. The cases trace how a rule matches a variant's position
 * and alleles, and how a BED track suppresses SNVs and CNVs by overlap and type. They also trace
 * how recategorization depends on the old category and the template, and how an HGVS coding rule
 * sets a transcript only once.
 */
package com.telvizo.ruleSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ca.mcgill.mcb.pcingola.vcf.VcfEntry;

import com.telvizo.framework.main.MainApp;
import com.telvizo.genepanel.entities.ActionName;
import com.telvizo.genepanel.entities.RuleEntry;
import com.telvizo.genepanel.ui.model.entry.CytoSeqCNVEntry;
import com.telvizo.genepanel.utility.PipelineUtil;
import com.telvizo.testutil.TestDatabase;

import htsjdk.tribble.readers.LineIteratorImpl;
import htsjdk.tribble.readers.SynchronousLineReader;
import htsjdk.variant.vcf.VCFCodec;

import java.io.File;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The rules of the four engines that apply a rule set to a job's variants: which variants a rule names, which calls a
 * rule or a track region suppresses, which variants get another category, and which another transcript.
 */
public class RuleEnginesTest {

	/**
	 * Shared by every variant built here. Its header declares CATEGORY, SVTYPE and END, so those
	 * INFO keys parse with their types.
	 */
	private static VCFCodec codec;

	@BeforeClass
	public static void database() throws Exception {
		TestDatabase.create("surecall_test_rules_engines"); // with the default categorization template of the scripts
		// Runs after create, which names the test database in the DB settings.
		PipelineUtil.setDBProperties(MainApp.getSpringAppContext());
		codec = new VCFCodec();
		codec.readActualHeader(new LineIteratorImpl(new SynchronousLineReader(new StringReader(String.join("\n",
				"##fileformat=VCFv4.2", "##INFO=<ID=CATEGORY,Number=1,Type=String,Description=\"c\">",
				"##INFO=<ID=SVTYPE,Number=1,Type=String,Description=\"t\">", "##INFO=<ID=END,Number=1,Type=Integer,Description=\"e\">",
				"#CHROM\tPOS\tID\tREF\tALT\tQUAL\tFILTER\tINFO")))));
	}

	private static VcfEntry variant(String line) {
		// Spaces become tabs so the tests can write VCF lines readably, which means no field may
		// itself contain a space.
		return new VcfEntry(codec, line.replace(' ', '\t'));
	}

	/**
	 * Rule starts are 0-based, one below the VCF POS; for example, start 999 names POS 1000.
	 */
	private static RuleEntry rule(String action, String chr, int start, String ref, String alt) {
		RuleEntry rule = new RuleEntry(action);
		rule.setChr(chr);
		rule.setStart(start);
		rule.setRef(ref);
		rule.setAllele(alt);
		return rule;
	}

	private static RuleEntry recategorization(String chr, int start, String ref, String alt, String oldCategory, String newCategory) {
		RuleEntry rule = rule(ActionName.RECATEGORIZATON.getActionName(), chr, start, ref, alt);
		rule.setOldValue(oldCategory);
		rule.setNewValue(newCategory);
		return rule;
	}

	private static RuleEntry region(String chr, int start, int stop, String type) {
		RuleEntry rule = new RuleEntry(ActionName.SUPPRESS.getActionName());
		rule.setChr(chr);
		rule.setStart(start);
		rule.setStop(stop);
		rule.setType(type);
		return rule;
	}

	/**
	 * A LinkedHashSet keeps the rules in the order given.
	 */
	private static LinkedHashSet<RuleEntry> rules(RuleEntry... rules) {
		return new LinkedHashSet<RuleEntry>(Arrays.asList(rules));
	}

	@Test
	public void aRuleNamesTheVariantOfItsChromosomeStartRefAndOneOfItsAltsButNotADeletedRule() {
		VcfEntry snv = variant("chr1 1000 . A C,T 50 PASS .");
		VcfEntry other = variant("1 1000 . A G 50 PASS .");
		VcfEntry shifted = variant("chr1 1001 . A C 50 PASS .");
		RuleEntry deleted = rule(ActionName.SUPPRESS.getActionName(), "chr1", 1000, "A", "G");
		deleted.setRuleState(-1);
		// The active rule names chromosome 1 without the chr prefix and a lowercase ref, yet must
		// match chr1 POS 1000 A by its second alt T. The deleted rule, with state -1, would match
		// other but must be ignored.
		Map<VcfEntry, VcfEntry> suppressed = new SNPVariantSupresser(Arrays.asList(snv, other, shifted),
				rules(rule(ActionName.SUPPRESS.getActionName(), "1", 999, "a", "T"), deleted), null, null, 0).applySupression(false);
		// The keys of the returned map are exactly the suppressed variants.
		assertEquals(Arrays.asList(snv), Arrays.asList(suppressed.keySet().toArray()));
		assertTrue(snv.isSupressed());
		assertFalse(other.isSupressed());
		assertFalse(shifted.isSupressed());
	}

	@Test
	public void aTrackSuppressesTheVariantsInItsRegionsAndTheCnvsItCoversByTheOverlapAndType() throws Exception {
		File track = Files.createTempFile("track", ".bed").toFile();
		// The track's name line matches the name passed to the engines. The chr1 region carries
		// the type DEL, while the chr2 region has none.
		Files.write(track.toPath(), List.of("track name=Blacklist", "chr1\t100\t200\tDEL", "chr2\t0\t50"));
		VcfEntry inside = variant("chr1 200 . G T 50 PASS ."); // 0-based 199, the region's last base
		// POS 201 is 0-based 200, one past the region's last base.
		VcfEntry after = variant("chr1 201 . G T 50 PASS .");
		new SNPVariantSupresser(Arrays.asList(inside, after), rules(), "Blacklist", track.getPath(), 90).applySupression(false);
		assertTrue(inside.isSupressed());
		assertFalse(after.isSupressed());

		CytoSeqCNVEntry half = new CytoSeqCNVEntry(variant("chr1 151 . N <DEL> 50 PASS SVTYPE=DEL;END=250")); // 50 of 100 bases
		// Spans 0-based 110 to 189, wholly inside the DEL region.
		CytoSeqCNVEntry covered = new CytoSeqCNVEntry(variant("chr1 111 . N <DEL> 50 PASS SVTYPE=DEL;END=190"));
		// Same span as covered, but of type DUP, unlike the region's DEL.
		CytoSeqCNVEntry gain = new CytoSeqCNVEntry(variant("chr1 111 . N <DUP> 50 PASS SVTYPE=DUP;END=190"));
		// Lies inside the chr3 region rule of type DUP, not in any track region.
		CytoSeqCNVEntry byRule = new CytoSeqCNVEntry(variant("chr3 1001 . N <DUP> 50 PASS SVTYPE=DUP;END=2000"));
		// With 60 as the overlap asked for and true so that types must match, half's 50 percent
		// falls short and gain's DUP differs from DEL. byRule is caught by its region rule.
		Map<VcfEntry, CytoSeqCNVEntry> suppressed = new CNVSupresser(Arrays.asList(half, covered, gain, byRule),
				rules(region("chr3", 900, 2100, "DUP")), "Blacklist", track.getPath(), 60, true).applySupression(true);
		// The values keep the input order of the suppressed CNVs.
		assertEquals(Arrays.asList(covered, byRule), Arrays.asList(suppressed.values().toArray()));
		assertFalse(half.isSupressed());
		assertFalse(gain.isSupressed());

		// Lowering the overlap to 50 and passing false catches half by exactly its half overlap,
		// and catches gain whatever its type.
		new CNVSupresser(Arrays.asList(half, gain), rules(), "Blacklist", track.getPath(), 50, false).applySupression(true);
		assertTrue("half of it is the overlap asked for", half.isSupressed());
		assertTrue("the type counts only when asked", gain.isSupressed());
	}

	@Test
	public void reCategorizationGivesTheNewCategoryOfTheTemplateFromTheOldOneWhenAsked() {
		// INFO values hold no spaces, so categories are written with %20. getCategory reads them
		// back as plain names.
		VcfEntry third = variant("chr1 1000 . A C 50 PASS CATEGORY=Category%20III");
		VcfEntry second = variant("chr1 2000 . A C 50 PASS CATEGORY=Category%20II");
		VcfEntry uncategorized = variant("chr1 3000 . G A 50 PASS .");
		LinkedHashSet<RuleEntry> rules = rules(recategorization("chr1", 999, "A", "C", "Category III", "Category I"),
				recategorization("chr1", 1999, "A", "C", "Category I", "Category III"),
				recategorization("chr1", 2999, "G", "A", "*", "Category II"));

		// Passing true makes the old category part of the match. The template name decides which
		// categories exist.
		Map<VcfEntry, String> changed = new VariantRecategorizor(Arrays.asList(third, second, uncategorized), rules, true)
				.apply("Default Categorization");
		assertEquals("Category I", changed.get(third));
		assertEquals("Category I", VariantRecategorizor.getCategory(third.getInfo(VariantRecategorizor.CATEGORY)));
		assertFalse("its old category is another", changed.containsKey(second));
		assertEquals("any old category", "Category II", changed.get(uncategorized));

		// With false the old category is ignored, so rule two at 1999 applies its Category III to
		// second at POS 2000.
		changed = new VariantRecategorizor(Arrays.asList(second), rules, false).apply("Default Categorization");
		assertEquals("the old category left aside", "Category III", changed.get(second));

		VcfEntry fourth = variant("chr1 1000 . A C 50 PASS CATEGORY=Category%20II");
		changed = new VariantRecategorizor(Arrays.asList(fourth),
				rules(recategorization("chr1", 999, "A", "C", "", "Category IV")), false).apply("Default Categorization");
		assertTrue("the template has no Category IV", changed.isEmpty());
		assertEquals("Category II", VariantRecategorizor.getCategory(fourth.getInfo(VariantRecategorizor.CATEGORY)));
	}

	@Test
	public void anHgvsCodingRuleGivesItsTranscriptAndCodingOnce() {
		VcfEntry snv = variant("chr7 5000 . C T 50 PASS .");
		// Start 4999 names POS 5000, so the second variant at POS 5001 must stay untouched.
		RuleEntry rule = rule(ActionName.HGVS_CODING.getActionName(), "chr7", 4999, "C", "T");
		rule.setNewValue("c.320C>T");
		// The transcript travels in the rule's comments under the Transcript key, and the coding
		// travels in its new value.
		rule.addUpdateValueInComments("Transcript", "NM_000002.3");
		Map<String, VcfEntry> changed = new TransriptSetter(Arrays.asList(snv, variant("chr7 5001 . C T 50 PASS .")),
				rules(rule)).apply();
		assertEquals(1, changed.size());
		// Changed variants are keyed as chromosome:POS ref>alt, with the 1-based VCF position.
		assertEquals(snv, changed.get("chr7:5000 C>T"));
		assertEquals("NM_000002.3", snv.getInfo(TransriptSetter.TRANSCRIPT));
		assertEquals("c.320C>T", snv.getInfo(TransriptSetter.HGVS_CODING));
		// A second pass finds the values already set and reports no change.
		assertTrue("set already", new TransriptSetter(Arrays.asList(snv), rules(rule)).apply().isEmpty());
		// A fresh parse of the same line has no transcript, so the values set belong to that entry
		// object alone.
		assertNull(variant("chr7 5000 . C T 50 PASS .").getInfo(TransriptSetter.TRANSCRIPT));
	}
}
