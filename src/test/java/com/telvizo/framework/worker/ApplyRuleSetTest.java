/*
 * Applies a rule set to the variants of a finished single-sample job from its triage frame, checks
 * each rule's effect row by row, then discards the set and checks that the original rows come
 * back. Before the tests run, a dedicated database is created, the program is launched, an
 * administrator user is set and the storage folder points to a temporary directory. TestPipeline
 * is then started; it is stopped after the last test. finishedJob submits a job and polls until
 * its SureCallJobArgs.json is written and parses. rows turns the first table model into one string
 * per entry, so whole rows can be compared.
 */
package com.telvizo.framework.worker;

import static com.telvizo.testutil.SwingDriver.answer;
import static com.telvizo.testutil.SwingDriver.click;
import static com.telvizo.testutil.SwingDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.telvizo.framework.main.MainApp;
import com.telvizo.genepanel.bean.utils.MostUsedBeans;
import com.telvizo.genepanel.entities.ActionName;
import com.telvizo.genepanel.entities.AnalysisMethod;
import com.telvizo.genepanel.entities.RuleEntry;
import com.telvizo.genepanel.entities.RuleSet;
import com.telvizo.genepanel.entities.Track;
import com.telvizo.genepanel.job.JobArguments;
import com.telvizo.genepanel.ui.model.entry.ITableEntry;
import com.telvizo.genepanel.ui.viewer.SureCallTriageFrame;
import com.telvizo.genepanel.utility.AlignedSingleSureCallDataFile;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.genepanel.utility.PipelineProcessUtil;
import com.telvizo.genepanel.utility.PipelineUtil;
import com.telvizo.mutation.application.SureCallJobArguements;
import com.telvizo.testutil.SwingDriver;
import com.telvizo.testutil.TestDatabase;
import com.telvizo.testutil.TestPipeline;
import com.telvizo.utils.SureCallJobArguementUtil;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.apache.commons.chain.impl.ContextBase;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A rule set applied to the variants of a job that the pipeline stand-in finished, from the triage of its sample
 * (the viewer's stand-in frame), and discarded again: the workers and rule engines as the commands join them. The
 * triage of a job without variants neither applies a rule set nor exports.
 */
public class ApplyRuleSetTest {

	private static Path data;

	@BeforeClass
	public static void startPipeline() throws Exception {
		// The database is created before the program is launched, and the pipeline's database
		// properties are then taken from the program's Spring context.
		TestDatabase.create("surecall_test_rules_triage");
		SwingDriver.launch();
		PipelineUtil.setDBProperties(MainApp.getSpringAppContext());
		MostUsedBeans.getUserInfo().setId("U000001");
		MostUsedBeans.getUserInfo().setRole("Administrator");
		data = Files.createTempDirectory("triage");
		// Storage lives under the class's temporary directory, so the track folder and VCF files
		// created later sit beside it.
		PipelineUtil.setProperty("COMMON_STORAGE_DIR", Files.createDirectory(data.resolve("storage")).toString(), false);
		TestPipeline.start();
	}

	@AfterClass
	public static void stopPipeline() {
		PipelineProcessUtil.stopProcess();
	}

	/**
	 * Every rule is on chr1. Its start is one less than the VCF POS it acts on: for example, start
	 * 999 changes the row at POS 1000, as the expected rows below show.
	 */
	private static RuleEntry rule(ActionName action, int start, String ref, String alt) {
		RuleEntry rule = new RuleEntry(action.getActionName());
		rule.setChr("chr1");
		rule.setStart(start);
		rule.setRef(ref);
		rule.setAllele(alt);
		return rule;
	}

	/** Runs a single-sample job of the VCF with a method of the default template and returns what it left. */
	private static SureCallJobArguements finishedJob(File vcf) throws Exception {
		AnalysisMethod method = new AnalysisMethod();
		method.setName("Triage Method");
		method.getParamMap().setProperty("TEMPLATE_NAME", "Default Categorization");
		AlignedSingleSureCallDataFile sample = new AlignedSingleSureCallDataFile();
		sample.setProperty("sampleName", "patient1");
		sample.setProperty("SAMPLE_FILE", vcf.getPath() + "?false");
		sample.setAnalysisMethod(method);
		ContextBase context = new ContextBase();
		context.put("GENOME_BUILD", "hg19");
		// The job's arguments come from the sample with a GENOME_BUILD of hg19 in the context, and
		// are then handed to TestPipeline.
		JobArguments job = TestPipeline.submit(sample.createJobArguments(context));
		File result = new File(job.getJobFolder(), "SureCallJobArgs.json");
		// First waits for a non-empty result file, then keeps retrying the parse until it yields
		// arguments, since waitFor polls until the supplier returns non-null.
		waitFor(() -> result.exists() && result.length() > 0 ? Boolean.TRUE : null);
		return (SureCallJobArguements) waitFor(() -> SureCallJobArguementUtil.getSureCallJobArgumentsForJson(result));
	}

	private static List<String> rows(SureCallTriageFrame triage) {
		List<String> rows = new ArrayList<String>();
		// Only the first table model is read. Nine columns are joined by single spaces, and null
		// cells print as "null" through StringBuilder.append, giving for example "chr1 1000 A C
		// SNP Category III null null false".
		for (ITableEntry entry : triage.getHelper().getTableModels().get(0).getAllEntries()) {
			StringBuilder row = new StringBuilder();
			for (int column = 0; column < 9; column++) {
				row.append(column == 0 ? "" : " ").append(entry.getColumnValue(column));
			}
			rows.add(row.toString());
		}
		return rows;
	}

	@Test
	public void ruleSetChangesTheJobsVariantsAsItsRulesSayAndDiscardingGivesThemBack() throws Exception {
		File trackFolder = Files.createDirectory(data.resolve("track")).toFile();
		// The BED interval 3990–4010 covers the variant at POS 4000, whose last column turns true
		// once the track suppression applies.
		Files.write(new File(trackFolder, "Blacklist.bed").toPath(), List.of("chr1\t3990\t4010"));
		Track track = new Track();
		track.setTrackName("Blacklist");
		track.setGenomeBuild("hg19");
		track.setSavedFolderPath(trackFolder.getPath());
		MostUsedBeans.getIgprFactoryInstance().getGPREntityDao("TrackDao").saveEntity(track);
		RuleSet ruleSet = new RuleSet();
		ruleSet.setRuleSetName("Panel Rules");
		ruleSet.setGenomeBuild("hg19");
		// Suppresses the A>C variant at POS 2000; the track named next adds the suppression of POS
		// 4000.
		ruleSet.getVariantAutoSuppress().getAutoSuppressVariants().add(rule(ActionName.SUPPRESS, 1999, "A", "C"));
		ruleSet.getVariantAutoSuppress().setSelectedTrackForAutoSuppress("Blacklist");
		RuleEntry recategorization = rule(ActionName.RECATEGORIZATON, 999, "A", "C");
		// Recategorises the variant at POS 1000 from "Category III" to "Category I".
		recategorization.setOldValue("");
		recategorization.setNewValue("Category I");
		ruleSet.getReCategorizationRule().getReCategorizationRuleVariants(ActionName.RECATEGORIZATON.getActionName()).add(recategorization);
		RuleEntry hgvs = rule(ActionName.HGVS_CODING, 2999, "G", "A");
		hgvs.setNewValue("c.88G>A");
		// The HGVS rule fills columns six and seven of the row at POS 3000 with "NM_000001.2" and
		// "c.88G>A".
		hgvs.addUpdateValueInComments("Transcript", "NM_000001.2");
		ruleSet.getReCategorizationRule().getReCategorizationRuleVariants(ActionName.HGVS_CODING.getActionName()).add(hgvs);
		MostUsedBeans.getIgprFactoryInstance().getGPREntityDao("RuleSetDao").saveEntity(ruleSet);

		File vcf = data.resolve("patient1.vcf").toFile();
		// CATEGORY values are percent-encoded in the VCF; the rows show them decoded, for example
		// "Category%20III" as "Category III". Rows at 4000 and 5000 carry no category.
		Files.write(vcf.toPath(), List.of("##fileformat=VCFv4.2", "##INFO=<ID=CATEGORY,Number=1,Type=String,Description=\"c\">",
				"##contig=<ID=chr1,length=249250621>", "#CHROM\tPOS\tID\tREF\tALT\tQUAL\tFILTER\tINFO",
				"chr1\t1000\t.\tA\tC\t50\tPASS\tCATEGORY=Category%20III", "chr1\t2000\t.\tA\tC\t50\tPASS\tCATEGORY=Category%20II",
				"chr1\t3000\t.\tG\tA\t50\tPASS\tCATEGORY=Category%20II", "chr1\t4000\t.\tT\tG\t50\tPASS\t.",
				"chr1\t5000\t.\tC\tT\t50\tPASS\t."));
		SureCallJobArguements job = finishedJob(vcf);
		SureCallTriageFrame[] triage = new SureCallTriageFrame[1];
		SwingUtilities.invokeAndWait(() -> {
			// The frame is built and shown on the event thread.
			triage[0] = new SureCallTriageFrame(job, null);
			triage[0].setVisible(true);
		});
		List<String> asTheJobLeftThem = List.of("chr1 1000 A C SNP Category III null null false",
				"chr1 2000 A C SNP Category II null null false", "chr1 3000 G A SNP Category II null null false",
				"chr1 4000 T G SNP null null null false", "chr1 5000 C T SNP null null null false");
		assertEquals(asTheJobLeftThem, rows(triage[0]));

		click(triage[0], Messages.getMessage("TRIAGE_APPLY_RULE_SET"));
		// Applying the set adds its name to the frame title, which is the signal waited for before
		// comparing rows; the row at 5000 matches no rule and stays as it was.
		waitFor(() -> triage[0].getTitle().contains("Panel Rules") ? Boolean.TRUE : null);
		assertEquals(List.of("chr1 1000 A C SNP Category I null null false", "chr1 2000 A C SNP Category II null null true",
				"chr1 3000 G A SNP Category II NM_000001.2 c.88G>A false", "chr1 4000 T G SNP null null null true",
				"chr1 5000 C T SNP null null null false"), rows(triage[0]));

		// A second Apply while the set is applied shows message 152288, which is dismissed with
		// OK.
		click(triage[0], Messages.getMessage("TRIAGE_APPLY_RULE_SET"));
		assertEquals(Messages.getMessage(152288), answer("OK"));

		click(triage[0], Messages.getMessage("TRIAGE_DISCARD_RULE_SETS"));
		// Discarding removes the name from the title; the rows then return to the job's original
		// values, and no applied rule set is left.
		waitFor(() -> triage[0].getTitle().contains("Panel Rules") ? null : Boolean.TRUE);
		waitFor(() -> rows(triage[0]).equals(asTheJobLeftThem) ? Boolean.TRUE : null);
		assertTrue(triage[0].getAppliedRuleSets().isEmpty());
	}

	@Test
	public void triageOfAJobWithoutVariantsNeitherAppliesNorExports() throws Exception {
		File fastq = data.resolve("reads.fastq").toFile();
		// A single-read FASTQ sample yields a job without variants. Both the apply button and the
		// button labelled by message 150323 must then be disabled, even though the frame is never
		// shown.
		Files.write(fastq.toPath(), List.of("@r1", "ACGT", "+", "IIII"));
		SureCallJobArguements job = finishedJob(fastq);
		SureCallTriageFrame[] triage = new SureCallTriageFrame[1];
		SwingUtilities.invokeAndWait(() -> triage[0] = new SureCallTriageFrame(job, null));
		assertFalse(SwingDriver.find(triage[0], JButton.class, Messages.getMessage("TRIAGE_APPLY_RULE_SET")).isEnabled());
		assertFalse(SwingDriver.find(triage[0], JButton.class, Messages.getMessage(150323)).isEnabled());
	}
}
