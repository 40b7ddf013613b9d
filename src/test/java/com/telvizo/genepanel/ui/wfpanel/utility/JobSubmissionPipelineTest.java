package com.telvizo.genepanel.ui.wfpanel.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.List;

import javax.jms.JMSException;

import org.apache.commons.chain.impl.ContextBase;
import org.apache.commons.dbcp.BasicDataSource;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.telvizo.genepanel.entities.jdbcDao.JDBCConnectionUtil;
import com.telvizo.genepanel.job.JobArguments;
import com.telvizo.genepanel.utility.AlignedSingleSureCallDataFile;
import com.telvizo.genepanel.utility.DBUtil;
import com.telvizo.genepanel.utility.PipelineProcessUtil;
import com.telvizo.genepanel.utility.PipelineUtil;

/**
 * A job submitted over JMS to the stand-in pipeline, which records it in the job tables of the test database that
 * the program's scripts create.
 */
public class JobSubmissionPipelineTest {
	private static final String DB = "surecall_test_jobs";
	private static Path storage;

	@BeforeClass
	public static void startPipeline() throws Exception {
		DBUtil.setProperty(DBUtil.databaseName, DB);
		try (Connection admin = DriverManager.getConnection("jdbc:postgresql://" + DBUtil.getProperty(DBUtil.databaseHost)
				+ ":" + DBUtil.getProperty(DBUtil.databasePort) + "/postgres", DBUtil.getProperty(DBUtil.databaseUserName), null)) {
			admin.createStatement().execute("DROP DATABASE IF EXISTS " + DB);
		}
		BasicDataSource dataSource = new BasicDataSource();
		dataSource.setUrl(DBUtil.getJdbcUrl());
		dataSource.setUsername(DBUtil.getProperty(DBUtil.databaseUserName));
		JDBCConnectionUtil connectionUtil = new JDBCConnectionUtil();
		connectionUtil.setDataSource(dataSource);
		assertTrue(connectionUtil.applyPendingScripts());
		dataSource.close();
		storage = Files.createTempDirectory("h7jobs");
		PipelineUtil.setProperty("COMMON_STORAGE_DIR", storage.toString(), false);
		try (ServerSocket socket = new ServerSocket(0)) {
			PipelineUtil.setProperty("JMS_BROKER_PORT", String.valueOf(socket.getLocalPort()), false);
		}
		assertTrue(PipelineProcessUtil.startProcess());
	}

	@AfterClass
	public static void stopPipeline() {
		PipelineProcessUtil.stopProcess();
	}

	private static JobArguments submit(String sampleFile) throws Exception {
		AlignedSingleSureCallDataFile sample = new AlignedSingleSureCallDataFile();
		sample.setProperty("sampleName", "patient1");
		sample.setProperty("SAMPLE_FILE", sampleFile + "?false");
		JobArguments job = sample.createJobArguments(new ContextBase());
		for (int attempt = 0;; attempt++) {
			try {
				assertTrue(WorkflowInformation.submitJob(job));
				return job;
			} catch (JMSException e) {
				if (attempt > 60) {
					throw e;
				}
				Thread.sleep(500);
			}
		}
	}

	private static String[] statuses(String jobId) throws Exception {
		try (Connection db = DriverManager.getConnection(DBUtil.getJdbcUrl(), DBUtil.getProperty(DBUtil.databaseUserName), null)) {
			for (int i = 0; i < 120; i++) {
				ResultSet result = db.createStatement().executeQuery("SELECT s.status, e.status FROM job_summary s"
						+ " JOIN batch_job_execution e ON e.job_instance_id = s.job_instance_id WHERE s.job_id = '" + jobId + "'");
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
		assertEquals(List.of("PASS_VARIANTS\t2", "SNV\t2", "INDEL\t0", "TS_TV\t1.00"), summary);
		assertTrue(Files.readString(new File(folder, sampleId + ".vcf").toPath()).contains("chr1\t20\t.\tC\tA"));
		assertTrue(new File(folder, "jobConsole.txt").length() > 0);
		assertTrue(new File(folder, "SureCallJobArgs.json").exists());
	}

	@Test
	public void jobWhoseInputIsMissingEndsFailed() throws Exception {
		JobArguments job = submit(storage.resolve("missing.bam").toString());
		String[] status = statuses(job.getJobID());
		assertEquals("Failed", status[0]);
		assertEquals("FAILED", status[1]);
		assertTrue(Files.readString(new File(job.getJobFolder(), "jobConsole.txt").toPath()).contains("missing.bam"));
	}
}
