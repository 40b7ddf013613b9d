/*
 * Runs a single-sample job end to end. The class setup creates the job database, points the common
 * storage at a new temp folder and starts the pipeline. Each test writes or names an input in that
 * folder, submits a job built from a data file, and polls the job tables until the job leaves the
 * Running state. The polling helper joins the summary row with the batch execution row of the same
 * job instance, so both the program's status and the batch framework's status are checked. The
 * pipeline process is stopped once, after all tests.
 */
package com.telvizo.genepanel.ui.wfpanel.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.List;

import org.apache.commons.chain.impl.ContextBase;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.telvizo.genepanel.job.JobArguments;
import com.telvizo.genepanel.utility.AlignedSingleSureCallDataFile;
import com.telvizo.genepanel.utility.PipelineProcessUtil;
import com.telvizo.genepanel.utility.PipelineUtil;
import com.telvizo.testutil.TestDatabase;
import com.telvizo.testutil.TestPipeline;

/**
 * A job submitted over JMS to the stand-in pipeline, which records it in the job tables of the test database that
 * the program's scripts create.
 */
public class JobSubmissionPipelineTest {
	private static final String DB = "surecall_test_jobs";
	private static Path storage;

	@BeforeClass
	public static void startPipeline() throws Exception {
		TestDatabase.create(DB);
		storage = Files.createTempDirectory("h7jobs");
		// The common storage is set before the pipeline starts, so job folders and the inputs the
		// tests write share one temporary root.
		PipelineUtil.setProperty("COMMON_STORAGE_DIR", storage.toString(), false);
		TestPipeline.start();
	}

	@AfterClass
	public static void stopPipeline() {
		PipelineProcessUtil.stopProcess();
	}

	private static JobArguments submit(String sampleFile) throws Exception {
		AlignedSingleSureCallDataFile sample = new AlignedSingleSureCallDataFile();
		sample.setProperty("sampleName", "patient1");
		sample.setProperty("SAMPLE_FILE", sampleFile + "?false");
		// A new empty chain context is enough to build the job arguments; the returned arguments
		// carry the job ID, folder and properties the tests read.
		return TestPipeline.submit(sample.createJobArguments(new ContextBase()));
	}

	private static String[] statuses(String jobId) throws Exception {
		try (Connection db = TestDatabase.connect()) {
			// Polls up to 120 times with 500 ms pauses, so a job gets about a minute. If the job
			// still has no row or is still Running after that, null is returned and the caller's
			// index into it throws.
			for (int i = 0; i < 120; i++) {
				ResultSet result = db.createStatement().executeQuery("SELECT s.status, e.status FROM job_summary s"
						+ " JOIN batch_job_execution e ON e.job_instance_id = s.job_instance_id WHERE s.job_id = '" + jobId + "'");
				// A missing row and a Running summary both lead to another wait; column 1 is the
				// summary status and column 2 the batch execution status.
				if (result.next() && !result.getString(1).equals("Running")) {
					return new String[] { result.getString(1), result.getString(2) };
				}
				Thread.sleep(500);
			}
		}
		return null;
	}

	@Test
	public void jobOfAVcfEndsCompletedWithItsPassRecords() throws Exception {
		File vcf = storage.resolve("patient1.vcf").toFile();
		// Three records: two PASS SNVs (A>G and C>A) and one filtered by q10, so only the first
		// two should be counted.
		Files.write(vcf.toPath(), List.of("##fileformat=VCFv4.2", "##FILTER=<ID=q10,Description=\"low\">",
				"##contig=<ID=chr1,length=1000>", "#CHROM\tPOS\tID\tREF\tALT\tQUAL\tFILTER\tINFO",
				"chr1\t10\t.\tA\tG\t50\tPASS\t.", "chr1\t20\t.\tC\tA\t50\tPASS\t.", "chr1\t30\t.\tG\tT\t5\tq10\t."));
		JobArguments job = submit(vcf.getAbsolutePath());
		String[] status = statuses(job.getJobID());
		assertEquals("Completed", status[0]);
		assertEquals("COMPLETED", status[1]);
		File folder = new File(job.getJobFolder());
		String sampleId = (String) job.getJobProperties().get("SAMPLE_ID");
		List<String> summary = Files.readAllLines(new File(folder, sampleId + "_summary.txt").toPath());
		// Two PASS variants, both SNVs and no indels. A>G is a transition and C>A a transversion,
		// which gives a ratio of 1/1 = 1.00.
		assertEquals(List.of("PASS_VARIANTS\t2", "SNV\t2", "INDEL\t0", "TS_TV\t1.00"), summary);
		// The second PASS record must appear in the sample VCF written to the job folder.
		assertTrue(Files.readString(new File(folder, sampleId + ".vcf").toPath()).contains("chr1\t20\t.\tC\tA"));
		// The job also leaves a non-empty console log and its arguments as JSON in its folder.
		assertTrue(new File(folder, "jobConsole.txt").length() > 0);
		assertTrue(new File(folder, "SureCallJobArgs.json").exists());
	}

	@Test
	public void jobWhoseInputIsMissingEndsFailed() throws Exception {
		// No file is written under this name, so the job must fail and name the missing input in
		// its console log.
		JobArguments job = submit(storage.resolve("missing.bam").toString());
		String[] status = statuses(job.getJobID());
		assertEquals("Failed", status[0]);
		assertEquals("FAILED", status[1]);
		assertTrue(Files.readString(new File(job.getJobFolder(), "jobConsole.txt").toPath()).contains("missing.bam"));
	}
}
