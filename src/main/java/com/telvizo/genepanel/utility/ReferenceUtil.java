package com.telvizo.genepanel.utility;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

import com.telvizo.genepanel.bean.utils.MostUsedBeans;
import com.telvizo.genepanel.entities.AnalysisMethod;
import com.telvizo.genepanel.entities.ReferenceFile;
import com.telvizo.genepanel.entities.dao.IGPREntityDao;
import com.telvizo.genepanel.ui.paramPanels.IParameters;

/**
 * Rules of the references: where they and their jobs keep their files, how they are found by name, their QC metrics
 * and the checks before a workflow uses one.
 * <p>
 * A reference's job writes into the output folder of the job and the reference's sample
 * (WorkflowOutput/&lt;job id&gt;/&lt;sample id&gt;); the reference keeps that folder relative to WorkflowOutput as its
 * attribute "jobOutputDir" and the sample id as "SAMPLE_ID". A QC metrics file has one line "group.metric=value" a
 * metric ('#' starts a comment); a line without a group stands for the group of its key.
 */
public class ReferenceUtil {
	private static Logger objLogger = Logger.getLogger(ReferenceUtil.class.getName());

	/** REFERENCE_SAMPLE_TYPE of an all-in-one (AIO) reference; 0 is a OneSeq (CNV) reference. */
	public static final int AIO_REF_TYPE = 1;

	/** The end of the name of a sample's QC metrics file in its job output folder. */
	public static final String QC_METRICS_FILE_SUFFIX = "_QCMetrics.properties";

	private ReferenceUtil() {
	}

	private static IGPREntityDao getDao() {
		return MostUsedBeans.getIgprFactoryInstance().getGPREntityDao("ReferenceDao");
	}

	/**
	 * @return the folder of the common storage that holds a folder per reference; made if missing
	 */
	public static File getReferencesFolder() {
		File folder = PipelineUtil.getCommonStorageFolder("References");
		// The folder is made if missing on every call, so callers can write into it directly.
		folder.mkdirs();
		return folder;
	}

	/**
	 * @param referenceName the name of the reference, or its display name "name(build)"
	 * @return the reference of that name from the database, or null
	 */
	public static ReferenceFile getReferenceFileByName(String referenceName) {
		if (referenceName == null) {
			return null;
		}
		Map<String, Object> columns = new HashMap<String, Object>();
		// The build suffix is removed, so a display name finds the same reference as its plain
		// name.
		columns.put("REFERENCE_NAME", GenomeBuildUtil.removeDisplayNameFromEntity(referenceName));
		List<?> references = (List<?>) getDao().getEntityByColumn(columns);
		// When several references match, the first one returned is used.
		return references == null || references.isEmpty() ? null : (ReferenceFile) references.get(0);
	}

	/**
	 * Records in the reference the output folder of its job (whose id it holds) and the sample id of the job.
	 */
	public static void setJobFolderForReference(String referenceId, String sampleId) {
		IGPREntityDao dao = getDao();
		ReferenceFile reference = (ReferenceFile) dao.getEntityByID(referenceId);
		if (reference == null) {
			objLogger.error("No reference " + referenceId);
			return;
		}
		reference.getEntityAttributes().put("SAMPLE_ID", sampleId);
		// The path is relative to WorkflowOutput. For example, job id 42 and sample 7 give "42/7"
		// ("42\7" on Windows).
		reference.getEntityAttributes().put("jobOutputDir", reference.getReference_job_id() + File.separator + sampleId);
		dao.saveEntity(reference);
	}

	/**
	 * @return the sample id of the reference's job, or null before the job was submitted
	 */
	public static String getSampleIdFromReference(ReferenceFile reference) {
		Object sampleId = reference.getEntityAttributes().get("SAMPLE_ID");
		return sampleId == null ? null : sampleId.toString();
	}

	/**
	 * @return the output folder of the reference's job (where its jobInput.json is)
	 */
	public static String getReferenceJobFolderPath(ReferenceFile reference) {
		return PipelineUtil.getJobOutPutFolderPathFor(reference.getReference_job_id(), getSampleIdFromReference(reference));
	}

	/**
	 * @return whether the reference's job has completed, by its status in the database
	 */
	public static boolean isReferenceImportCompleted(ReferenceFile reference) {
		// The status is compared ignoring case; a missing status counts as not completed.
		return "Completed".equalsIgnoreCase((String) getDao().getEntityData(reference.getReference_id(), "REFERENCE_STATUS", null));
	}

	/**
	 * @param sampleFolder the sample id, or the sample's output folder itself
	 * @param sampleName the name the QC metrics file starts with
	 * @return the QC metrics file of a sample of a job
	 */
	public static String getQCMetricPropertiesFilePath(String jobId, String sampleFolder, String sampleName) {
		File folder = new File(sampleFolder);
		// A relative value is taken as the sample id and resolved under the job's output folder;
		// an absolute folder is used as is. For example, sampleName "S1" gives
		// S1_QCMetrics.properties.
		if (!folder.isAbsolute()) {
			folder = new File(PipelineUtil.getJobOutPutFolderPathFor(jobId, sampleFolder));
		}
		return new File(folder, sampleName + QC_METRICS_FILE_SUFFIX).getAbsolutePath();
	}

	/**
	 * @return the metrics of a QC metrics (or noise) file by group, each "metric:value", in the order of the file
	 */
	public static HashMap<String, ArrayList<String>> getQCMetricsMap(String filePath) throws FileNotFoundException, IOException {
		File file = new File(filePath);
		if (!file.isFile()) {
			// This throws rather than returning an empty map, so callers can tell a missing file
			// from an empty one.
			throw new FileNotFoundException(filePath);
		}
		HashMap<String, ArrayList<String>> metrics = new HashMap<String, ArrayList<String>>();
		try (BufferedReader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
			String line;
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				int equals = line.indexOf('=');
				if (line.isEmpty() || line.startsWith("#") || equals < 0) {
					continue;
				}
				// Only the first '=' splits the line, so a value may itself contain '='.
				String key = line.substring(0, equals).trim();
				// Only the first dot splits the key: "a.b.c=1" gives group "a" and metric "b.c".
				int dot = key.indexOf('.');
				// For example, "coverage.mean = 35.2" adds "mean:35.2" to group "coverage", and
				// "reads=1000" adds "reads:1000" to group "reads".
				String group = dot < 0 ? key : key.substring(0, dot).trim();
				String metric = dot < 0 ? key : key.substring(dot + 1).trim();
				if (!metrics.containsKey(group)) {
					metrics.put(group, new ArrayList<String>());
				}
				metrics.get(group).add(metric + ":" + line.substring(equals + 1).trim());
			}
		}
		return metrics;
	}

	/**
	 * Checks that the folder of the reference can be read before a workflow uses it; tells the user if not.
	 */
	public static boolean validateReferenceFilesForWorkflowSubmission(String referenceName) {
		ReferenceFile reference = getReferenceFileByName(referenceName);
		return PipelineUtil.validateFileForWorkflowSubmission(referenceName,
				reference == null ? null : reference.getSavedFolderPath());
	}

	/**
	 * @return false when the analysis method removes duplicate reads and the method the reference was made with
	 *         does not, or the other way round
	 */
	public static boolean validateRemoveDuplicate(String referenceName, String analysisMethodName) {
		ReferenceFile reference = getReferenceFileByName(referenceName);
		if (reference == null) {
			// An unknown reference is not rejected by this check.
			return true;
		}
		AnalysisMethod referenceMethod = AbstractSureCallDataFile.getAnalysisMethod(
				(String) reference.getEntityAttributes().get("SELECTED_ANALYSIS_METHOD"));
		AnalysisMethod method = AbstractSureCallDataFile.getAnalysisMethod(analysisMethodName);
		// A method that can't be found counts as not removing duplicates, so two such methods
		// match.
		return isRemoveDuplicates(referenceMethod) == isRemoveDuplicates(method);
	}

	static boolean isRemoveDuplicates(AnalysisMethod method) {
		// A missing flag, or any value but "true" in any case, counts as false.
		return method != null && Boolean.parseBoolean(method.getParamMap().getProperty(IParameters.REMOVE_DUPLICATES_FLAG));
	}
}
