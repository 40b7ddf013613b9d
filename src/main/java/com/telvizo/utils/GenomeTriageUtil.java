package com.telvizo.utils;

import com.telvizo.genepanel.utility.PipelineUtil;
import com.telvizo.genepanel.utility.SCFileLock;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Rules of the triage (the review of a job in the genome viewer) between users: a host that opens the triage of a job
 * holds the lock file "TriageOpenedBy&lt;host&gt;.lock" in the job's output folder while it is open.
 */
public class GenomeTriageUtil {

	public static final String TRIAGE_LOCK_PREFIX = "TriageOpenedBy";
	public static final String TRIAGE_LOCK_SUFFIX = ".lock";

	private GenomeTriageUtil() {
	}

	/**
	 * @return the triage lock file of this host in the output folder of a sample of a job
	 */
	public static File getTriageLockFile(String jobFolder) {
		// The host name in the file name gives each host a lock of its own and lets it tell its
		// own lock from those of others.
		return new File(jobFolder, TRIAGE_LOCK_PREFIX + PipelineUtil.getLocalHostName() + TRIAGE_LOCK_SUFFIX);
	}

	/**
	 * @return the triage lock files of all hosts in the output folders of the job
	 */
	public static List<File> getTriageLockFiles(String jobId) {
		List<File> locks = new ArrayList<File>();
		// Only the direct subfolders of the job's output folder are searched. A missing output
		// folder gives an empty list.
		File[] sampleFolders = new File(PipelineUtil.getJobOutPutFolderPathFor(jobId, null)).listFiles(File::isDirectory);
		for (File folder : sampleFolders == null ? new File[0] : sampleFolders) {
			File[] files = folder.listFiles((dir, name) -> name.startsWith(TRIAGE_LOCK_PREFIX) && name.endsWith(TRIAGE_LOCK_SUFFIX));
			for (File file : files == null ? new File[0] : files) {
				locks.add(file);
			}
		}
		return locks;
	}

	/**
	 * @return false while another host has the triage of the job open (holds its lock file), else true
	 */
	public static boolean triageMultiUserStatusValidation(String jobId) {
		for (File lock : getTriageLockFiles(jobId)) {
			// This host's own lock, the one it would hold in that folder, is skipped. Another
			// host's file counts only while SCFileLock reports it locked, so a file left behind
			// does not block.
			if (!lock.equals(getTriageLockFile(lock.getParent())) && SCFileLock.isFileLocked(lock)) {
				return false;
			}
		}
		return true;
	}
}
