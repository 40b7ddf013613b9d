package com.telvizo.genepanel.ui.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Logger;

import com.telvizo.genepanel.entities.AnalysisMethod;
import com.telvizo.genepanel.job.AnalysisType;
import com.telvizo.genepanel.job.JobArguments;
import com.telvizo.genepanel.utility.AbstractSureCallDataFile;
import com.telvizo.genepanel.utility.AlignedSingleSureCallDataFile;
import com.telvizo.genepanel.utility.JobContextProperties;

/**
 * Converts between the job arguments of a job and the flat job properties that the job console and the review
 * screens show, and reads the job context (jobContext.properties) of jobs of earlier versions.
 */
public class WorkflowInfoUtil {
	private static Logger objLogger = Logger.getLogger(WorkflowInfoUtil.class.getName());

	/**
	 * @return the job context in the job folder, empty when the folder has none
	 */
	public static JobContextProperties getJobContextProperties(String jobFolderPath) {
		JobContextProperties properties = new JobContextProperties();
		File file = new File(jobFolderPath, "jobContext.properties");
		// With no file the result is empty, never null.
		if (file.exists()) {
			try (InputStream in = new FileInputStream(file)) {
				properties.load(in);
			} catch (IOException e) {
				// A read failure is only logged; the properties loaded so far are returned.
				objLogger.error("Cannot read " + file, e);
			}
		}
		return properties;
	}

	/**
	 * Builds the job arguments of a job of an earlier version from its job context: one aligned sample with the
	 * context's properties, analysed with the given method.
	 */
	public static JobArguments createJobArgumentsFromJobContext(Properties context, AnalysisMethod analysisMethod) {
		JobArguments jobArguments = new JobArguments();
		jobArguments.setJobID(context.getProperty("JOB_ID"));
		jobArguments.setJobName(context.getProperty("JOB_NAME"));
		jobArguments.setJobType(context.getProperty("JOB_TYPE"));
		jobArguments.setJobFolder(context.getProperty("JOB_FOLDER"));
		jobArguments.setGenomeBuild(context.getProperty("GENOME_BUILD"));
		jobArguments.setReleasedVersion(context.getProperty("VERSION_NUMBER"));
		String analysisType = context.getProperty("ANALYSIS_TYPE");
		// SINGLE_SAMPLE is used when the property is missing or matches no type.
		jobArguments.setAnalysisType(AnalysisType.SINGLE_SAMPLE);
		for (AnalysisType type : AnalysisType.values()) {
			// A type matches by its name or by its analysis-type text. The loop does not stop, so
			// the last match wins.
			if (type.name().equals(analysisType) || (analysisType != null && analysisType.equals(type.getAnalysisType()))) {
				jobArguments.setAnalysisType(type);
			}
		}
		AbstractSureCallDataFile dataFile = new AlignedSingleSureCallDataFile();
		// Every context property goes into both the sample's and the job's properties, including
		// the ones read above.
		for (String key : context.stringPropertyNames()) {
			dataFile.getSampleProperties().put(key, context.getProperty(key));
			jobArguments.getJobProperties().put(key, context.getProperty(key));
		}
		dataFile.setAnalysisMethod(analysisMethod);
		jobArguments.setSureCallDataFile(dataFile);
		return jobArguments;
	}

	/**
	 * @return the job properties, the job's identity, the first sample's properties and the analysis method's
	 *         parameters, as text
	 */
	public static Properties createPropertyFromJobArguments(JobArguments jobArguments) {
		Properties properties = new Properties();
		// Null arguments give empty properties.
		if (jobArguments == null) {
			return properties;
		}
		AbstractSureCallDataFile dataFile = (AbstractSureCallDataFile) jobArguments.getSureCallDataFile();
		// Only the first sample's properties are taken. Later writes replace earlier ones: first
		// sample, then the data file's sample properties, then the method parameters, then the job
		// properties, then the identity fields.
		if (dataFile != null && !dataFile.getDataList().isEmpty()) {
			put(properties, dataFile.getDataList().get(0).getSampleProperties());
			put(properties, dataFile.getSampleProperties());
		}
		// jobs: the parameters of the job's analysis method, the settings that the job console shows
		if (dataFile != null && dataFile.getAnalysisMethod() != null) {
			Properties params = dataFile.getAnalysisMethod().getParamMap();
			// stringPropertyNames includes the parameters' defaults.
			for (String key : params.stringPropertyNames()) {
				properties.setProperty(key, params.getProperty(key));
			}
		}
		put(properties, jobArguments.getJobProperties());
		set(properties, "JOB_ID", jobArguments.getJobID());
		set(properties, "JOB_NAME", jobArguments.getJobName());
		set(properties, "JOB_TYPE", jobArguments.getJobType());
		set(properties, "JOB_FOLDER", jobArguments.getJobFolder());
		set(properties, "GENOME_BUILD", jobArguments.getGenomeBuild());
		set(properties, "VERSION_NUMBER", jobArguments.getReleasedVersion());
		return properties;
	}

	private static void put(Properties properties, Map<String, Object> values) {
		for (Map.Entry<String, Object> entry : values.entrySet()) {
			set(properties, entry.getKey(), entry.getValue());
		}
	}

	private static void set(Properties properties, String key, Object value) {
		// Null keys and values are skipped, so a null job ID leaves any JOB_ID already taken from
		// the maps in place.
		if (key != null && value != null) {
			properties.setProperty(key, value.toString());
		}
	}
}
