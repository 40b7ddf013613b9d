/*
 * Checks the reference helpers against a database created for this class. The common storage
 * points at a temp folder before the database properties are loaded and the reference DAO is
 * fetched. The save helper stores a reference with its own folder under the references folder and
 * an attribute naming its analysis method; the method helper stores analysis methods with or
 * without the remove-duplicates flag. The tests cover lookup by name, job folder paths, import
 * completion, QC metric files, and the checks made before a workflow may use a reference; those
 * checks show a dialog on failure, which the refusal helper answers.
 */
package com.telvizo.genepanel.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.BeforeClass;
import org.junit.Test;

import com.telvizo.framework.main.MainApp;
import com.telvizo.genepanel.bean.utils.MostUsedBeans;
import com.telvizo.genepanel.entities.AnalysisMethod;
import com.telvizo.genepanel.entities.ReferenceFile;
import com.telvizo.genepanel.entities.dao.IGPREntityDao;
import com.telvizo.genepanel.ui.paramPanels.IParameters;
import com.telvizo.testutil.SwingDriver;
import com.telvizo.testutil.TestDatabase;

/**
 * The rules of the references on the program's DAOs, in a database of its own.
 */
public class ReferenceUtilTest {
	private static final String DB = "surecall_test_references_util";
	private static File storage;
	private static IGPREntityDao references;

	@BeforeClass
	public static void createDatabase() throws Exception {
		TestDatabase.create(DB);
		storage = Files.createTempDirectory("refutil").toFile();
		// The references folder is derived from this setting; the first test expects it at
		// storage/References.
		PipelineUtil.setProperty("COMMON_STORAGE_DIR", storage.getAbsolutePath(), false);
		PipelineUtil.setDBProperties(MainApp.getSpringAppContext());
		references = MostUsedBeans.getIgprFactoryInstance().getGPREntityDao("ReferenceDao");
	}

	private static ReferenceFile save(String name, String method) {
		HashMap<String, Object> attributes = new HashMap<String, Object>();
		attributes.put("SELECTED_ANALYSIS_METHOD", method);
		// The status starts as Waiting, which is why import completion is false until the status
		// is later set to Completed.
		ReferenceFile reference = new ReferenceFile(name, "ALIGNED", "Waiting", Collections.singletonList("/data/" + name + ".bam"),
				attributes, "", "", 0);
		reference.setGenomeBuild("hg38");
		// The folder is named by the reference ID and created here, because the submission check
		// requires the saved folder to exist.
		File folder = new File(ReferenceUtil.getReferencesFolder(), reference.getReference_id());
		folder.mkdir();
		reference.setSavedFolderPath(folder.getAbsolutePath());
		assertTrue(references.saveEntity(reference));
		return reference;
	}

	private static void method(String name, String removeDuplicates) {
		AnalysisMethod method = new AnalysisMethod();
		method.setId("Method_" + name);
		method.setName(name);
		// With null the flag is not set at all, which gives a method with no remove-duplicates
		// value.
		if (removeDuplicates != null) {
			method.getParamMap().setProperty(IParameters.REMOVE_DUPLICATES_FLAG, removeDuplicates);
		}
		assertTrue(MostUsedBeans.getIgprFactoryInstance().getGPREntityDao("AnalysisMethodDao").saveEntity(method));
	}

	@Test
	public void aReferenceIsFoundByItsNameOrDisplayNameAndKnowsItsJobFolderAndCompletion() {
		ReferenceFile reference = save("cohort", null);
		assertEquals(new File(storage, "References"), ReferenceUtil.getReferencesFolder());
		assertEquals(reference.getReference_id(), ReferenceUtil.getReferenceFileByName("cohort").getReference_id());
		// The display name with the build in parentheses finds the same reference.
		assertEquals(reference.getReference_id(), ReferenceUtil.getReferenceFileByName("cohort(hg38)").getReference_id());
		assertNull(ReferenceUtil.getReferenceFileByName("other"));

		// The job ID is set through a named DAO update before the job folder is set.
		references.updateEntityData(null, "UPDATE_REFERENCE_MASTER_REFERENCE_JOB_ID_BY_REFERENCE_ID",
				new Object[] { "Job7", reference.getReference_id() }, null);
		// The folder is stored as jobOutputDir 'Job7/cohort_S1', relative to WorkflowOutput; the
		// sample ID and the full path are both derived from it.
		ReferenceUtil.setJobFolderForReference(reference.getReference_id(), "cohort_S1");
		ReferenceFile saved = ReferenceUtil.getReferenceFileByName("cohort");
		assertEquals("cohort_S1", ReferenceUtil.getSampleIdFromReference(saved));
		assertEquals(new File(storage, "WorkflowOutput/Job7/cohort_S1").getAbsolutePath(), ReferenceUtil.getReferenceJobFolderPath(saved));
		assertEquals("Job7" + File.separator + "cohort_S1", saved.getEntityAttributes().get("jobOutputDir"));
		assertEquals("Job7", saved.getReference_job_id());

		// The same object gives a different answer after the status update keyed by the job ID, so
		// the check does not go by the status that 'saved' held when it was looked up.
		assertFalse(ReferenceUtil.isReferenceImportCompleted(saved));
		references.updateEntityData("Job7", "UPDATE_REFERENCE_STATUS_AFTER_ABORT", "Completed", null);
		assertTrue(ReferenceUtil.isReferenceImportCompleted(saved));
	}

	@Test
	public void qcMetricsAreReadByGroupFromTheSampleFolderOfTheJob() throws Exception {
		// The path is WorkflowOutput/jobId/sampleFolder/sampleId_QCMetrics.properties.
		String byId = ReferenceUtil.getQCMetricPropertiesFilePath("Job9", "S1", "S1");
		assertEquals(new File(storage, "WorkflowOutput/Job9/S1/S1_QCMetrics.properties").getAbsolutePath(), byId);
		String sampleFolder = PipelineUtil.getJobOutPutFolderPathFor("Job9", "S1");
		// Passing the full sample folder path instead of its name gives the same file path.
		assertEquals(byId, ReferenceUtil.getQCMetricPropertiesFilePath("Job9", sampleFolder, "S1"));

		File file = new File(byId);
		file.getParentFile().mkdirs();
		// A key is split at its dot into group and metric, so 'Reads.Total=1000' becomes
		// 'Total:1000' in group Reads, in file order. A key with no dot, such as Gender, is its
		// own group. Comment and empty lines are skipped.
		Files.write(file.toPath(), Arrays.asList("# QC of S1", "Reads.Total=1000", "Coverage.Mean depth=35.2", "",
				"Reads.Mapped=990", "Gender=Male"));
		HashMap<String, ArrayList<String>> metrics = ReferenceUtil.getQCMetricsMap(byId);
		assertEquals(Arrays.asList("Total:1000", "Mapped:990"), metrics.get("Reads"));
		assertEquals(Arrays.asList("Mean depth:35.2"), metrics.get("Coverage"));
		assertEquals(Arrays.asList("Gender:Male"), metrics.get("Gender"));
		assertEquals(3, metrics.size());
		try {
			// S2's file was never written, so reading it throws FileNotFoundException.
			ReferenceUtil.getQCMetricsMap(ReferenceUtil.getQCMetricPropertiesFilePath("Job9", "S2", "S2"));
			throw new AssertionError("no QC metrics of S2");
		} catch (FileNotFoundException expected) {
			// the callers show no metrics
		}
	}

	@Test
	public void aWorkflowTakesAReferenceWhoseFolderIsThereAndWhoseMethodRemovesDuplicatesAlike() throws Exception {
		method("Dedup", "true");
		method("Dedup2", "TRUE");
		method("Keep", "false");
		method("Plain", null);
		ReferenceFile dedup = save("dedupRef", "Dedup");
		save("plainRef", "Plain");
		// 'true' and 'TRUE' match, so the flag compares case-insensitively. A method without the
		// flag matches 'false', so a missing flag counts as false.
		assertTrue(ReferenceUtil.validateRemoveDuplicate("dedupRef", "Dedup2"));
		assertFalse(ReferenceUtil.validateRemoveDuplicate("dedupRef", "Keep"));
		assertTrue(ReferenceUtil.validateRemoveDuplicate("plainRef", "Keep"));
		assertFalse(ReferenceUtil.validateRemoveDuplicate("plainRef", "Dedup"));

		// The check passes while the saved folder exists. Once the folder is deleted, or for an
		// unknown name, it returns false after showing the files-not-accessible message with that
		// name.
		assertTrue(ReferenceUtil.validateReferenceFilesForWorkflowSubmission("dedupRef"));
		assertTrue(new File(dedup.getSavedFolderPath()).delete());
		assertEquals(Messages.applyPattern("FILES_NOT_ACCESSIBLE_FOR_WORKFLOW", new Object[] { "dedupRef" }),
				refusal(() -> ReferenceUtil.validateReferenceFilesForWorkflowSubmission("dedupRef")));
		assertEquals(Messages.applyPattern("FILES_NOT_ACCESSIBLE_FOR_WORKFLOW", new Object[] { "noRef" }),
				refusal(() -> ReferenceUtil.validateReferenceFilesForWorkflowSubmission("noRef")));
	}

	/** Runs a check that tells the user why it fails; @return the message shown, once it returned false */
	private static String refusal(Callable<Boolean> check) throws Exception {
		// The check runs on its own thread so that this thread is free to press OK on its dialog
		// and get the text shown.
		ExecutorService thread = Executors.newSingleThreadExecutor();
		try {
			Future<Boolean> result = thread.submit(check);
			String message = SwingDriver.answer("OK");
			// result.get waits for the check to return once the dialog is dismissed.
			assertFalse(result.get());
			return message;
		} finally {
			// Shutdown lets the single worker thread end once the check is done.
			thread.shutdown();
		}
	}
}
