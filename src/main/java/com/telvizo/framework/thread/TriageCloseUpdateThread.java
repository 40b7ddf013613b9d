package com.telvizo.framework.thread;

import com.telvizo.genepanel.constants.IJobStatusConstants;
import com.telvizo.genepanel.entities.dao.IGPREntityDao;
import com.telvizo.genepanel.entities.factory.IGPRFactory;
import com.telvizo.genepanel.utility.SCFileLock;
import com.telvizo.utils.GenomeTriageUtil;

import java.io.File;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Started when the review screen opens: checks in the jobs whose triage this host left checked out when it closed
 * without checking them in (its lock file is still in the job's folder, but no longer held).
 */
public class TriageCloseUpdateThread implements Runnable {
	private static Logger objLogger = Logger.getLogger(TriageCloseUpdateThread.class.getName());

	private final IGPRFactory gprFactory;

	public TriageCloseUpdateThread(IGPRFactory gprFactory) {
		this.gprFactory = gprFactory;
	}

	@Override
	public void run() {
		IGPREntityDao jobDao = gprFactory.getGPREntityDao("JobDao");
		// A null result means no job is checked out.
		List<?> jobIds = (List<?>) jobDao.getEntityData(IJobStatusConstants.CHECKED_OUT_RENDERABLE, "SELECT_JOB_ID_WITH_STATUS", null);
		if (jobIds == null) {
			return;
		}
		for (Object jobId : jobIds) {
			for (File lock : GenomeTriageUtil.getTriageLockFiles((String) jobId)) {
				// Only the lock file that getTriageLockFile names for its folder counts. A lock
				// still held keeps the job checked out.
				if (lock.equals(GenomeTriageUtil.getTriageLockFile(lock.getParent())) && !SCFileLock.isFileLocked(lock)) {
					// A job with several free lock files is updated once for each file.
					jobDao.updateEntityData((String) jobId, "UPDATE_STATUS_IN_JOB_SUMMARY_TABLE_WHERE_JOB_ID",
							IJobStatusConstants.CHECKED_IN_RENDERABLE, null);
					// A failed delete is only logged; the job stays checked in.
					if (!lock.delete()) {
						objLogger.warn("Can't delete " + lock);
					}
					objLogger.info("Job " + jobId + " checked in: its triage was closed");
				}
			}
		}
	}
}
