package com.telvizo.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

import com.telvizo.genepanel.job.JobArguments;
import com.telvizo.genepanel.utility.AbstractSureCallDataFile;
import com.telvizo.genepanel.utility.AbstractSureCallDataFileAdapter;
import com.telvizo.genepanel.utility.PipelineUtil;
import com.telvizo.mutation.application.SureCallJobArguements;

/**
 * Reads the JSON files of a job folder: jobInput.json (the job arguments as submitted) and SureCallJobArgs.json
 * (what the pipeline left when the job finished).
 */
public class SureCallJobArguementUtil {
	private static Logger objLogger = Logger.getLogger(SureCallJobArguementUtil.class.getName());

	/**
	 * @return the job arguments in the file, or null when it cannot be read
	 */
	public static JobArguments getJobArgumentsForJson(File file) {
		return read(file, JobArguments.class);
	}

	/**
	 * @return the finished job's arguments in the file, or null when it cannot be read
	 */
	public static SureCallJobArguements getSureCallJobArgumentsForJson(File file) {
		return read(file, SureCallJobArguements.class);
	}

	private static <T> T read(File file, Class<T> type) {
		// Values of type AbstractSureCallDataFile are read through this adapter.
		Map<Class<?>, Object> adapters = new HashMap<Class<?>, Object>();
		adapters.put(AbstractSureCallDataFile.class, new AbstractSureCallDataFileAdapter());
		// Read as UTF-8, whatever the platform's default charset.
		try (InputStreamReader reader = new InputStreamReader(new FileInputStream(file), "UTF-8")) {
			return PipelineUtil.createObjectFromJSON(reader, adapters, type);
		} catch (IOException e) {
			objLogger.error("Cannot read " + file, e);
			return null;
		}
	}

	/**
	 * Deletes the lock files (*.lck) that a triage of the sample left in the job folder when it was not opened.
	 */
	public static void deleteLockFilesForNotOpenedTriage(String jobID, String sampleName) {
		// Only names ending ".lck" are deleted; triage locks ending ".lock" are left. A missing
		// folder deletes nothing.
		File[] locks = new File(PipelineUtil.getJobOutPutFolderPathFor(jobID, sampleName))
				.listFiles((dir, name) -> name.endsWith(".lck"));
		if (locks != null) {
			for (File lock : locks) {
				// A file that cannot be deleted is logged and the rest are still tried.
				if (!lock.delete()) {
					objLogger.warn("Cannot delete " + lock);
				}
			}
		}
	}
}
