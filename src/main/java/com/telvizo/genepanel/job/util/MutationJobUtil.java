package com.telvizo.genepanel.job.util;

import java.util.HashMap;
import java.util.Map;

import com.telvizo.genepanel.entities.dao.IGPREntityDao;

/**
 * Updates the job summary of a job that is sent to the pipeline again (re-annotation).
 */
public class MutationJobUtil {

	/** The job status texts by status number. */
	private static final String[] STATUS = { "Waiting", "Starting", "Running", "Completed", "Failed", "Aborted" };

	/**
	 * Sets the status of the job: 0 Waiting, 1 Starting, 2 Running, 3 Completed, 4 Failed, 5 Aborted.
	 */
	public static void updateJobStatus(IGPREntityDao jobDao, String jobId, int status) {
		// Status must be 0 to 5; any other index throws ArrayIndexOutOfBoundsException. The text
		// is bound as :VALUE.
		jobDao.updateEntityData(jobId, "UPDATE_STATUS_IN_JOB_SUMMARY_TABLE_WHERE_JOB_ID", STATUS[status], null);
	}

	/**
	 * Sets a flag of the job (e.g. IS_REANNOTATIONJOB) in the name of the user.
	 */
	public static void updateJobProperty(IGPREntityDao jobDao, String jobId, String property, boolean value, String userId) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("PROPERTY", property);
		params.put("USER_ID", userId);
		// The flag is bound as a Boolean :VALUE, and whether the update ran is not reported.
		jobDao.updateEntityData(jobId, "UPDATE_JOB_PROPERTY_IN_JOB_SUMMARY_TABLE_WHERE_JOB_ID", value, params);
	}
}
