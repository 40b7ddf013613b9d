/*
 * Runs jobs through the pipeline started in the class setup and checks them from the job console,
 * the Sample Review tab's buttons and the cancel and reference-abort commands. Setup creates the
 * database and a temporary common storage folder, launches the program and makes the current user
 * an administrator. It sets pipeline steps to 3 seconds, starts the pipeline and a local HTTP
 * server, and shows a main frame on the Review tab. Tests submit jobs through submit() or
 * importReference() and wait for job_summary statuses. They select rows with check(), click
 * buttons by message text and read console list models, files or database rows. The tests share
 * the pipeline, the database and the static fields, so each submits its own sample name.
 */
package com.telvizo.genepanel.ui.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeNode;

import org.apache.commons.chain.impl.ContextBase;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;
import com.telvizo.auth.user.UserInfo;
import com.telvizo.framework.command.CommandContext;
import com.telvizo.framework.command.CommandTask;
import com.telvizo.framework.main.MainApp;
import com.telvizo.genepanel.bean.utils.MostUsedBeans;
import com.telvizo.genepanel.entities.ReferenceFile;
import com.telvizo.genepanel.entities.dao.IGPREntityDao;
import com.telvizo.genepanel.job.JobArguments;
import com.telvizo.genepanel.ui.JobConsoleViewerTabPanel;
import com.telvizo.genepanel.ui.dividerPane.RightSubMenuPanel;
import com.telvizo.genepanel.ui.model.IAuditData;
import com.telvizo.genepanel.ui.treeNodeSplitPane.ReferenceFilePanel;
import com.telvizo.genepanel.ui.view.GenePanelReviewTab;
import com.telvizo.genepanel.ui.view.MainMenuPanel;
import com.telvizo.genepanel.utility.AbstractSureCallDataFile;
import com.telvizo.genepanel.utility.AlignedSingleSureCallDataFile;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.genepanel.utility.PipelineProcessUtil;
import com.telvizo.genepanel.utility.PipelineUtil;
import com.telvizo.genepanel.utility.ReferenceUtil;
import com.telvizo.testutil.SwingDriver;
import com.telvizo.testutil.TestDatabase;
import com.telvizo.testutil.TestPipeline;
import com.telvizo.variantrepository.VariantRepository;

/**
 * The jobs of the job console, from the Sample Review tab in the main window and from the references screen: following
 * a job in its console while the pipeline stand-in runs it, cancelling and re-annotating jobs, aborting a reference's
 * import; on a database of its own that the program's scripts create.
 */
public class JobConsoleTest {

	/**
	 * Name of the database this class creates in setup.
	 */
	private static final String DB = "surecall_test_jobs_console";
	/**
	 * Temporary folder made the common storage folder; it also holds the VCFs, the saved console
	 * text and the variant repository file.
	 */
	static Path storage;
	/**
	 * The Review tab bean, taken from the Spring context in setup and shown in the main frame.
	 */
	static GenePanelReviewTab review;
	/**
	 * Local server whose address is stored as TEST_CONNECTION_NCBI_URL; stopped in stopPipeline.
	 */
	static HttpServer ncbi;

	@BeforeClass
	public static void programAndPipeline() throws Exception {
		TestDatabase.create(DB);
		storage = Files.createTempDirectory("jobs");
		// Set before launch so the program starts with this folder as its storage.
		PipelineUtil.setProperty("COMMON_STORAGE_DIR", storage.toString(), false);
		SwingDriver.launch();
		MainApp.initDB();
		UserInfo user = MostUsedBeans.getUserInfo();
		// The cancel test switches this role to Scientist and back to Administrator.
		user.setId("U000001");
		user.setUserName("admin");
		user.setRole("Administrator");
		// steps long enough to act on a running job
		PipelineUtil.setProperty("PIPELINE_STEP_SECONDS", "3", false);
		TestPipeline.start();
		// the site that re-annotating checks first, on this machine
		ncbi = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		ncbi.createContext("/", exchange -> {
			// Every path gets status 200, and a length of -1 means the response has no body.
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		ncbi.start();
		PipelineUtil.setProperty("TEST_CONNECTION_NCBI_URL", "http://localhost:" + ncbi.getAddress().getPort() + "/", false);
		SwingUtilities.invokeAndWait(() -> {
			JFrame frame = new JFrame();
			frame.setName("mainFrame");
			// The frame is also stored as MainApp.mainFrame.
			MainApp.mainFrame = frame;
			MainMenuPanel mainMenu = (MainMenuPanel) MainApp.getSpringAppContext().getBean("mainMenu");
			review = (GenePanelReviewTab) MainApp.getSpringAppContext().getBean("review");
			frame.add(mainMenu);
			frame.setSize(1300, 700);
			frame.setVisible(true);
			// The Review tab is selected before init.
			mainMenu.setSelectedComponent(review);
			mainMenu.init();
		});
	}

	@AfterClass
	public static void stopPipeline() {
		PipelineProcessUtil.stopProcess();
		// Stops at once, without waiting for exchanges in progress.
		ncbi.stop(0);
	}

	/** Checks the job's row in the Sample Review tab, once the tab shows it, as a click on the row does. */
	static void check(JobArguments job) throws Exception {
		JTable jobs = review.getReviewTable().getJobTable();
		// Each poll refreshes the review table on the event thread and looks for the job's sample
		// id in column 3; null keeps the wait going until the row appears. If several rows match,
		// the last one is used.
		int row = (Integer) SwingDriver.waitFor(() -> {
			AtomicReference<Integer> found = new AtomicReference<Integer>();
			SwingUtilities.invokeAndWait(() -> {
				review.getReviewTable().refresh();
				for (int i = 0; i < jobs.getRowCount(); i++) {
					if (sampleId(job).equals(jobs.getValueAt(i, 3))) {
						found.set(i);
					}
				}
			});
			return found.get();
		});
		SwingUtilities.invokeAndWait(() -> {
			// Pressed, released and clicked are sent at the centre of the row's column 2 cell,
			// with button 1 and a click count of 1. A listener on any one of the three sees a
			// click.
			Rectangle cell = jobs.getCellRect(row, 2, true);
			for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED }) {
				jobs.dispatchEvent(new MouseEvent(jobs, id, System.currentTimeMillis(), 0, cell.x + cell.width / 2,
						cell.y + cell.height / 2, 1, false, MouseEvent.BUTTON1));
			}
		});
	}

	/** A VCF of the sample: two PASS variants and a filtered one. */
	static File vcf(String name) throws Exception {
		File vcf = storage.resolve(name + ".vcf").toFile();
		// Files.write truncates an existing file, so a repeated name overwrites the earlier VCF.
		// The body holds chr1:10 A>G and chr1:20 C>A with PASS, and chr1:30 G>T with quality 5 and
		// filter q10.
		Files.write(vcf.toPath(), List.of("##fileformat=VCFv4.2", "##FILTER=<ID=q10,Description=\"low\">",
				"##contig=<ID=chr1,length=1000>", "#CHROM\tPOS\tID\tREF\tALT\tQUAL\tFILTER\tINFO",
				"chr1\t10\t.\tA\tG\t50\tPASS\t.", "chr1\t20\t.\tC\tA\t50\tPASS\t.", "chr1\t30\t.\tG\tT\t5\tq10\t."));
		return vcf;
	}

	/** Submits the single-sample job of an aligned sample, analysed with the default SureSelect method. */
	static JobArguments submit(File sampleFile) throws Exception {
		AlignedSingleSureCallDataFile sample = new AlignedSingleSureCallDataFile();
		// Drops everything from the first dot: "patient1.vcf" gives "patient1", and "a.b.vcf"
		// would give "a".
		String name = sampleFile.getName().replaceAll("\\..*", "");
		sample.setProperty("sampleName", name);
		sample.setProperty("SAMPLE_FILE", sampleFile.getAbsolutePath() + "?false");
		sample.setProperty("IS_DATA_TYPE_BAM", "true");
		sample.setProperty("SEQ_PLAT_FORM_STRING", "Illumina");
		sample.setProperty("DESIGN_NAME", "Panel1");
		sample.getDesignInfo().put("DESIGN_NAME", "Panel1");
		sample.getDesignInfo().put("GENOME_BUILD", "hg19");
		sample.setAnalysisMethod(AbstractSureCallDataFile.getAnalysisMethod("Default SureSelect Method"));
		ContextBase context = new ContextBase();
		context.put("USER_NAME", "admin");
		// Becomes the job name the console shows as "Job name: Job of patient1".
		context.put("JOB_NAME_IN_UI", "Job of " + name);
		return TestPipeline.submit(sample.createJobArguments(context));
	}

	static String sampleId(JobArguments job) {
		// The sample id is what check() matches in column 3 and what names the job's output folder
		// in the console tree.
		return (String) job.getJobProperties().get("SAMPLE_ID");
	}

	static String status(String jobId) throws Exception {
		try (Connection db = TestDatabase.connect()) {
			// Returns null when the job has no row, which the cancel test expects after a job is
			// deleted.
			ResultSet result = db.createStatement().executeQuery("SELECT status FROM job_summary WHERE job_id = '" + jobId + "'");
			return result.next() ? result.getString(1) : null;
		}
	}

	/** Waits until the job has that status. */
	static void waitFor(String jobId, String status) throws Exception {
		// Polls until the status matches; a missing row gives null, which never equals the status,
		// so the wait goes on.
		SwingDriver.waitFor(() -> status.equals(status(jobId)) ? Boolean.TRUE : null);
	}

	/** The console of the job, once it is shown. */
	static JobConsoleViewer console(JobArguments job) throws Exception {
		return (JobConsoleViewer) SwingDriver.waitFor(() -> {
			// Scans every window for a showing console whose job id matches; null until one is
			// open.
			for (Window window : Window.getWindows()) {
				if (window instanceof JobConsoleViewer && window.isShowing()
						&& job.getJobID().equals(((JobConsoleViewer) window).getJobID())) {
					return window;
				}
			}
			return null;
		});
	}

	static String lines(JobConsoleViewer.MessageListModel model) {
		// Joins the model's entries with line breaks, so one contains() can check them and a
		// failed assertion prints them all.
		return String.join("\n", model.mList);
	}

	@Test
	public void theConsoleFollowsARunningJobToItsEnd() throws Exception {
		JobArguments job = submit(vcf("patient1"));
		// Waiting for Running before opening the console means it shows a job in progress, so
		// CleanUPStep is not listed yet.
		waitFor(job.getJobID(), "Running");
		check(job);
		SwingDriver.click(review, Messages.getMessage(150120));
		JobConsoleViewer console = console(job);
		String info = lines(console.jobInfoMessageListModel);
		assertTrue(info, info.contains("Job name: Job of patient1"));
		assertTrue(info, info.contains("Analysis Type: SINGLE SAMPLE"));
		assertTrue(info, info.contains("Design Name: Panel1"));
		String settings = lines(console.jobAnalysisMessageModel);
		assertTrue(settings, settings.contains("Aligner: BWA MEM"));
		assertTrue(settings, settings.contains("QC metrics: true"));
		assertFalse(lines(console.jobStatusMessageListModel).contains("CleanUPStep"));

		waitFor(job.getJobID(), "Completed");
		// The console does not update by itself here; after Refresh the step list can still take a
		// moment, so the completed step is awaited.
		SwingDriver.click(console, "Refresh");
		SwingDriver.waitFor(() -> lines(console.jobStatusMessageListModel).contains("CleanUPStep Status: COMPLETED") ? Boolean.TRUE : null);
		String steps = lines(console.jobStatusMessageListModel);
		assertTrue(steps, steps.contains("InputValidationStep Status: COMPLETED"));
		assertTrue(lines(console.executionTimeListModel).contains("Total time"));
		// the output files of the sample, under its name
		TreeNode outputs = (TreeNode) SwingDriver.find(console, JTree.class, null).getModel().getRoot();
		assertEquals(sampleId(job), outputs.getChildAt(0).toString());
		assertEquals(new File(job.getJobFolder(), sampleId(job) + ".vcf").getAbsolutePath(), outputs.getChildAt(0).getChildAt(0).toString());
		// Once the job is finished, Refresh is disabled.
		assertFalse(SwingDriver.find(console, AbstractButton.class, "Refresh").isEnabled());

		// the console saved as a text file
		File saved = storage.resolve("console.txt").toFile();
		SwingDriver.click(console, "Save");
		SwingDriver.choose(saved);
		// Saving asks messages 151015 and 150494, joined by a space, which are answered No; the
		// file must already hold the console text.
		assertEquals(Messages.getMessage(151015) + " " + Messages.getMessage(150494), SwingDriver.answer("No"));
		String text = Files.readString(saved.toPath());
		assertTrue(text, text.contains("Job Information :") && text.contains("CleanUPStep Status: COMPLETED"));
		SwingUtilities.invokeAndWait(() -> console.close());
	}

	@Test
	public void reAnnotatingAFinishedJobRunsItAgainInItsFolderAndGivesItItsStatusBack() throws Exception {
		JobArguments job = submit(vcf("patient2"));
		waitFor(job.getJobID(), "Completed");
		File folder = new File(job.getJobFolder());
		check(job);
		// The re-annotate button asks messages 152553 and 152554, joined with no space between
		// them.
		SwingDriver.click(review, Messages.getMessage(152552));
		assertEquals(Messages.getMessage(152553) + Messages.getMessage(152554), SwingDriver.answer("Yes"));
		File audit = new File(folder, IAuditData.AUDIT_FILE_NAME);
		SwingDriver.waitFor(() -> audit.exists() ? Boolean.TRUE : null);

		// The audit file written in the job folder must carry this tab-separated line for admin.
		assertTrue(Files.readString(audit.toPath()).contains("admin\tAnnotations\tReannotaed"));
		File log = new File(folder, "reAnnotationJob.txt");
		SwingDriver.waitFor(() -> log.exists() && Files.readString(log.toPath()).contains("Re-annotation Finished") ? Boolean.TRUE : null);
		// the status the tab showed before
		waitFor(job.getJobID(), "Analyzed");
		try (Connection db = TestDatabase.connect()) {
			// Re-annotation reuses the job's folder and must leave exactly one job_summary row for
			// it.
			ResultSet jobs = db.createStatement().executeQuery("SELECT count(*) FROM job_summary WHERE output_dir = '" + job.getJobFolder() + "'");
			jobs.next();
			assertEquals(1, jobs.getInt(1));
		}

		check(job);
		SwingDriver.click(review, Messages.getMessage(150120));
		JobConsoleViewer console = console(job);
		// The console keeps re-annotation steps in their own list model.
		String steps = lines(console.reAnnotationStatusMessageListModel);
		assertTrue(steps, steps.contains("VariantReportStep Status: COMPLETED"));
		SwingUtilities.invokeAndWait(() -> console.close());
	}

	@Test
	public void aRunningJobIsNeitherReAnalysedNorReAnnotated() throws Exception {
		JobArguments job = submit(vcf("patient7"));
		waitFor(job.getJobID(), "Running");
		check(job);
		// Re-analysing a running job is refused with pattern 151748 around the sample id.
		SwingDriver.click(review, Messages.getMessage(151743));
		assertEquals(Messages.applyPattern(151748, new Object[] { "\n " + sampleId(job) + "\n" }), SwingDriver.answer("OK"));
		SwingDriver.click(review, Messages.getMessage(152552));
		SwingDriver.answer("Yes");
		// Re-annotating is also refused: after Yes, pattern 152571 lists the job as "1. <sample
		// id> (Running …)" followed by message 152578.
		assertEquals(Messages.applyPattern(152571, new Object[] { "\n1. " + sampleId(job) + " (Running " + Messages.getMessage(152578) + ")\n" }),
				SwingDriver.answer("OK"));
		assertEquals("Running", status(job.getJobID()));
		// Nothing was re-annotated: the status is still Running and no audit file exists.
		assertFalse(new File(job.getJobFolder(), IAuditData.AUDIT_FILE_NAME).exists());
		// Lets the job finish before the next test uses the pipeline.
		waitFor(job.getJobID(), "Completed");
	}

	/** The row data of a job that the console tab hands to cancelJob: status, sample, submitter, CNV. */
	static String row(JobArguments job, String status, String user) {
		return status + "," + sampleId(job) + "," + PipelineUtil.getLocalHostName() + "\\" + user + ",false";
	}

	static CommandContext cancel(Map<String, String> rows) throws Exception {
		Map<String, Object> context = new HashMap<String, Object>();
		// The rows are copied into a new map under selectedRowsData, keyed by job id, as the
		// cancelJob command reads them.
		context.put("selectedRowsData", new HashMap<String, String>(rows));
		CommandTask task = MostUsedBeans.getCommandManager().getCommandTask("cancelJob", context);
		SwingDriver.run(task);
		// The command's context is returned so tests can read what it left, such as jobsToArchive.
		return task.getCommandContext();
	}

	/** The context of the last cancel that cancelAndAnswer ran. */
	static CommandContext answeredCancel;

	/** Cancels the jobs, answers the message that cancelling shows and returns it. */
	static String cancelAndAnswer(Map<String, String> rows) throws Exception {
		// Cancelling shows a message that must be answered from this thread, so the command runs
		// on its own thread. An exception there is rethrown on that thread only.
		Thread cancelling = new Thread(() -> {
			try {
				answeredCancel = cancel(rows);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		cancelling.start();
		String message = SwingDriver.answer("OK");
		// join waits for the command to end, so answeredCancel is set before the message is
		// returned.
		cancelling.join();
		return message;
	}

	static String query(String sql) throws Exception {
		try (Connection db = TestDatabase.connect()) {
			ResultSet result = db.createStatement().executeQuery(sql);
			return result.next() ? result.getString(1) : null;
		}
	}

	@Test
	public void cancellingAWaitingJobAndARunningOneStopsThemInThePipeline() throws Exception {
		JobArguments running = submit(vcf("patient3"));
		// With 3-second steps the first job is still running when the second is submitted, so the
		// second waits.
		JobArguments waiting = submit(vcf("patient4"));
		waitFor(running.getJobID(), "Running");
		waitFor(waiting.getJobID(), "Waiting");
		check(running);
		check(waiting);
		// The cancel button asks message 150529, answered Yes.
		SwingDriver.click(review, Messages.getMessage(150126));
		assertEquals(Messages.getMessage(150529), SwingDriver.answer("Yes"));
		waitFor(running.getJobID(), "Aborted");
		waitFor(waiting.getJobID(), "Aborted"); // the worker marks the selected jobs in the order of a hash map
		// the running job stops at its stop file; the waiting one never runs
		String execution = "SELECT e.status FROM batch_job_execution e JOIN job_summary s ON s.job_instance_id = e.job_instance_id WHERE s.job_id = '";
		SwingDriver.waitFor(() -> "STOPPED".equals(query(execution + running.getJobID() + "'")) ? Boolean.TRUE : null);
		// The stopped job's folder no longer holds SureCallJobArgs.json.
		assertFalse(new File(running.getJobFolder(), "SureCallJobArgs.json").exists());
		File waitingLog = new File(waiting.getJobFolder(), "jobConsole.txt");
		// The waiting job gets a console log file but never an execution row, so the query below
		// gives null.
		SwingDriver.waitFor(() -> waitingLog.exists() ? Boolean.TRUE : null);
		assertEquals("Aborted", status(waiting.getJobID()));
		assertEquals(null, query(execution + waiting.getJobID() + "'"));
	}

	@Test
	public void whichJobsCanBeCancelledAndWhatCancellingAFinishedJobDeletes() throws Exception {
		JobArguments finished = submit(vcf("patient5"));
		waitFor(finished.getJobID(), "Completed");
		JobArguments othersRunning = submit(vcf("patient6"));
		waitFor(othersRunning.getJobID(), "Running");

		// another user's running job and a checked-out job are not cancelled, and the user is told which
		Map<String, String> rows = new HashMap<String, String>();
		rows.put(othersRunning.getJobID(), row(othersRunning, "Running", "someone"));
		rows.put(finished.getJobID(), row(finished, "Checked Out", "admin"));
		// Another user's running job and a checked-out job are both refused, and the message names
		// both sample ids.
		String told = cancelAndAnswer(rows);
		assertTrue(told, told.contains(sampleId(othersRunning)) && told.contains(sampleId(finished)));
		assertEquals("Running", status(othersRunning.getJobID()));
		assertEquals("Completed", status(finished.getJobID()));
		// Waits for the other job to finish before the finished job is deleted.
		waitFor(othersRunning.getJobID(), "Completed");

		// a scientist cannot delete a finished job
		UserInfo user = MostUsedBeans.getUserInfo();
		user.setRole("Scientist");
		// As Scientist, the delete is refused with message 150991 and the list of folders to
		// archive stays empty.
		assertEquals(Messages.getMessage(150991), cancelAndAnswer(Map.of(finished.getJobID(), row(finished, "Completed", "admin"))));
		assertEquals("Completed", status(finished.getJobID()));
		assertEquals("nor is its folder archived", List.of(), answeredCancel.get("jobsToArchive"));

		// an administrator deletes it: its rows, its samples' variants and its variants in the repository; its folder is archived
		user.setRole("Administrator");
		String sample = sampleId(finished);
		try (Connection db = TestDatabase.connect()) {
			// A variant row for the sample, so the test can check that deleting the job also
			// deletes its variants.
			db.createStatement().execute("INSERT INTO vcf_variant (sample_id, chr, pos, ref, alt) VALUES ('" + sample + "', 'chr1', 10, 'A', 'G')");
		}
		File repository = storage.resolve(PipelineUtil.getLocalHostName() + "_SureCall" + VariantRepository.EXTENSION).toFile();
		// Each line ends with a count. The job's PASS variants are chr1:10 and chr1:20, so
		// deleting it takes 2 to 1 for chr1:10 and drops chr1:20 from 1 to gone. chr2:5 is not in
		// the job and stays at 3.
		Files.write(repository.toPath(), List.of("chr1\t10\tA\tG\t2", "chr1\t20\tC\tA\t1", "chr2\t5\tT\tC\t3"));
		// Read before the delete, which also removes the job_summary row this comes from.
		String instance = query("SELECT job_instance_id FROM job_summary WHERE job_id = '" + finished.getJobID() + "'");
		// An administrator's delete raises no message to answer, so the command runs on this
		// thread.
		CommandContext context = cancel(Map.of(finished.getJobID(), row(finished, "Completed", "admin")));
		assertEquals(null, status(finished.getJobID()));
		assertEquals("0", query("SELECT count(*) FROM sample_master WHERE sample_id = '" + sample + "'"));
		assertEquals("0", query("SELECT count(*) FROM batch_job_instance WHERE job_instance_id = " + instance));
		assertEquals("0", query("SELECT count(*) FROM vcf_variant WHERE sample_id = '" + sample + "'"));
		assertEquals(List.of("chr1\t10\tA\tG\t1", "chr2\t5\tT\tC\t3"), Files.readAllLines(repository.toPath()));
		// The deleted job's folder is the only one to archive.
		assertEquals(List.of(finished.getJobFolder()), context.get("jobsToArchive"));
	}

	/** A reference saved as its import saves it, with its job (the reference's sample) submitted to the pipeline. */
	static ReferenceFile importReference(String name) throws Exception {
		IGPREntityDao references = MostUsedBeans.getIgprFactoryInstance().getGPREntityDao("ReferenceDao");
		File input = vcf(name);
		HashMap<String, Object> attributes = new HashMap<String, Object>();
		attributes.put("SELECTED_ANALYSIS_METHOD", "Default CNV Method");
		attributes.put("SELECTED_DESIGN", "Panel1");
		attributes.put("SELECTED_PLATFORM", "Illumina");
		ReferenceFile reference = new ReferenceFile(name, "ALIGNED", "Waiting", List.of(input.getAbsolutePath()), attributes, "", "", 0);
		reference.setGenomeBuild("hg19");
		// mkdirs must create the folder, so the reference id must not have a folder yet.
		File folder = new File(ReferenceUtil.getReferencesFolder(), reference.getReference_id());
		assertTrue(folder.mkdirs());
		reference.setSavedFolderPath(folder.getAbsolutePath());
		assertTrue(references.saveEntity(reference));
		AbstractSureCallDataFile sample = (AbstractSureCallDataFile) MainApp.getSpringAppContext().getBean("alignedReferenceSureCallDataFile");
		sample.setProperty("sampleName", name);
		sample.setProperty("SAMPLE_FILE", input.getAbsolutePath());
		sample.setProperty("IS_DATA_TYPE_BAM", "true");
		sample.setProperty("DESIGN_NAME", "Panel1");
		sample.setProperty("SEQ_PLAT_FORM_STRING", "Illumina");
		sample.getDesignInfo().put("GENOME_BUILD", "hg19");
		sample.setAnalysisMethod(AbstractSureCallDataFile.getAnalysisMethod("Default CNV Method"));
		ContextBase context = new ContextBase();
		context.put("USER_NAME", "admin");
		context.put("JOB_NAME_IN_UI", name);
		// Arguments are built without submitting, so the job id can be stored on the reference and
		// its job folder set before the pipeline sees the job.
		JobArguments job = sample.createJobArguments(context);
		references.updateEntityData(null, "UPDATE_REFERENCE_MASTER_REFERENCE_JOB_ID_BY_REFERENCE_ID",
				new Object[] { job.getJobID(), reference.getReference_id() }, null);
		ReferenceUtil.setJobFolderForReference(reference.getReference_id(), sampleId(job));
		TestPipeline.submit(job);
		// Read back from the DAO so the returned reference carries the stored job id that the
		// tests read.
		return (ReferenceFile) references.getEntityByID(reference.getReference_id());
	}

	static String referenceStatus(ReferenceFile reference) {
		return (String) MostUsedBeans.getIgprFactoryInstance().getGPREntityDao("ReferenceDao")
				.getEntityData(reference.getReference_id(), "REFERENCE_STATUS", null);
	}

	@Test
	public void abortingTheImportOfAReferenceStopsItsRunningJob() throws Exception {
		ReferenceFile reference = importReference("reference1");
		String jobId = reference.getReference_job_id();
		waitFor(jobId, "Running");
		Map<String, Object> context = new HashMap<String, Object>();
		context.put("REFERENCE", reference);
		// The abort command runs with the reference in the context under REFERENCE.
		SwingDriver.run(MostUsedBeans.getCommandManager().getCommandTask("ABORT_REF_IMPORT", context));
		// The reference is marked Aborted when the command returns, before the job has stopped; it
		// must still be Aborted after the job is stopped.
		assertEquals("Aborted", referenceStatus(reference));
		waitFor(jobId, "Aborted");
		assertEquals("STOPPED", query("SELECT e.status FROM batch_job_execution e JOIN job_summary s ON s.job_instance_id = e.job_instance_id WHERE s.job_id = '" + jobId + "'"));
		assertEquals("Aborted", referenceStatus(reference));
	}

	@Test
	public void theJobConsoleTabOfAReferenceShowsItsJob() throws Exception {
		ReferenceFile reference = importReference("reference2");
		waitFor(reference.getReference_job_id(), "Completed");
		// Read again after the job completes, so the entity handed to ViewReferenceFile is
		// current.
		ReferenceFile imported = (ReferenceFile) MostUsedBeans.getIgprFactoryInstance().getGPREntityDao("ReferenceDao").getEntityByID(reference.getReference_id());
		// the references screen, opened as its tab opens it, views the reference
		ReferenceFilePanel screen = (ReferenceFilePanel) MainApp.getSpringAppContext().getBean("ReferenceFile");
		SwingUtilities.invokeAndWait(() -> {
			screen.init();
			screen.setTabInitilized(true);
			screen.refresh();
		});
		Map<String, Object> context = new HashMap<String, Object>();
		context.put("NEW_ENTITY", imported);
		SwingDriver.run(MostUsedBeans.getCommandManager().getCommandTask("ViewReferenceFile", context));
		// The right-hand tabs are keyed by their titles; the console tab's title is message
		// 150120, the same text as the Review tab's console button.
		JobConsoleViewerTabPanel tab = (JobConsoleViewerTabPanel) ((RightSubMenuPanel) screen.getRightComponent()).getMapOfTabs()
				.get(Messages.getMessage(150120));
		assertTrue(tab.isTabReady());
		// Polls on the event thread until some list in the tab holds the completed CleanUPStep
		// line; that list must have at least six entries.
		JList<?> steps = (JList<?>) SwingDriver.waitFor(() -> {
			AtomicReference<JList<?>> found = new AtomicReference<JList<?>>();
			SwingUtilities.invokeAndWait(() -> {
				for (JList<?> list : all(tab, JList.class)) {
					for (int i = 0; i < list.getModel().getSize(); i++) {
						if (String.valueOf(list.getModel().getElementAt(i)).contains("CleanUPStep Status: COMPLETED")) {
							found.set(list);
						}
					}
				}
			});
			return found.get();
		});
		assertTrue(steps.getModel().getSize() >= 6);
	}

	/**
	 * Depth-first over the component tree, starting with the component itself; the results are in
	 * visiting order.
	 */
	static <T> List<T> all(Component component, Class<T> type) {
		List<T> found = new ArrayList<T>();
		if (type.isInstance(component)) {
			found.add(type.cast(component));
		}
		if (component instanceof Container) {
			for (Component child : ((Container) component).getComponents()) {
				found.addAll(all(child, type));
			}
		}
		return found;
	}
}
