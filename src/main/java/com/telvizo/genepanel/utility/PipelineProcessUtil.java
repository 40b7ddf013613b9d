package com.telvizo.genepanel.utility;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;

import com.telvizo.genepanel.bean.utils.MostUsedBeans;

/**
 * Starts and stops the analysis pipeline (the workflow manager) that runs the submitted jobs on this machine, with
 * the settings of the job executor settings file, and marks the jobs it left unfinished.
 */
public class PipelineProcessUtil {
	private static Logger objLogger = Logger.getLogger(PipelineProcessUtil.class.getName());

	private static Process pipelineProcess;

	/**
	 * Starts the pipeline unless it runs already: java, the JVM arguments (WORKFLOW_MGR_JVM_ARGS), the class path
	 * (WORKFLOW_MGR_CLASSPATH, else this program's), the main class (WORKFLOW_MGR_MAIN_CLASS), with the user's
	 * home (its settings), the database, the message broker port, the job queue and the least time of a job step
	 * (PIPELINE_STEP_SECONDS) as system properties.
	 *
	 * @return true when the pipeline runs
	 */
	public static synchronized boolean startProcess() {
		// Synchronized with stopProcess, so two callers can't start two pipelines; a process that
		// has died is started anew.
		if (pipelineProcess != null && pipelineProcess.isAlive()) {
			return true;
		}
		ArrayList<String> arguments = new ArrayList<String>();
		String java = ProcessCreator.getProcessProperty("JAVA");
		// A bare "java" is replaced by the java binary of the JVM running this program, so the
		// pipeline runs on the same Java.
		if (java == null || java.trim().equals("java")) {
			java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		}
		arguments.add(java);
		arguments.add(ProcessCreator.getProcessProperty("WORKFLOW_MGR_JVM_ARGS"));
		arguments.add("-Duser.home=" + System.getProperty("user.home"));
		arguments.add("-Dpipeline.db.url=" + DBUtil.getJdbcUrl());
		arguments.add("-Dpipeline.db.user=" + DBUtil.getProperty(DBUtil.databaseUserName));
		arguments.add("-Dpipeline.broker.port=" + PipelineUtil.getProperty("JMS_BROKER_PORT"));
		arguments.add("-Dpipeline.queue=" + PipelineUtil.getProperty("JOB_QUEUE_NAME"));
		String stepSeconds = PipelineUtil.getProperty("PIPELINE_STEP_SECONDS");
		// Passed only when set, so without the setting the pipeline keeps its own default.
		if (stepSeconds != null) {
			arguments.add("-Dpipeline.step.seconds=" + stepSeconds.trim());
		}
		arguments.add(ProcessCreator.getProcessProperty("CLASSPATH_SWITCH"));
		String classPath = ProcessCreator.getProcessProperty("WORKFLOW_MGR_CLASSPATH");
		// A blank or missing class path falls back to this program's own.
		arguments.add(classPath == null || classPath.trim().isEmpty() ? System.getProperty("java.class.path") : classPath);
		arguments.add(ProcessCreator.getProcessProperty("WORKFLOW_MGR_MAIN_CLASS"));
		String workingDir = ProcessCreator.getProcessProperty("WORKFLOW_MGR_WORKING_DIR");
		if (!ProcessCreator.startProcess(arguments, workingDir == null || workingDir.trim().isEmpty() ? null : workingDir, false)) {
			return false;
		}
		// Kept so that stopProcess and the liveness checks refer to this process.
		pipelineProcess = ProcessCreator.lastStartedProcess;
		return true;
	}

	/**
	 * Stops the pipeline that {@link #startProcess()} started.
	 */
	public static synchronized void stopProcess() {
		if (pipelineProcess == null) {
			return;
		}
		// destroy asks the process to end; if it is still running after 30 seconds, it is killed.
		pipelineProcess.destroy();
		try {
			if (!pipelineProcess.waitFor(30, TimeUnit.SECONDS)) {
				pipelineProcess.destroyForcibly();
			}
		} catch (InterruptedException e) {
			// Restores the interrupt flag for the caller; the reference is still cleared below.
			Thread.currentThread().interrupt();
		}
		pipelineProcess = null;
		objLogger.info("Analysis pipeline stopped");
	}

	/**
	 * Marks the jobs of this machine that were waiting or running when the pipeline went away as failed.
	 */
	public static void updateStatusForInterruptedJobs() {
		// While the pipeline started here is alive, its jobs may still be running, so none is
		// marked.
		if (pipelineProcess != null && pipelineProcess.isAlive()) {
			return;
		}
		// Limited to this host's jobs (CLIENT_NAME), so jobs of other hosts sharing the database
		// keep their status.
		MostUsedBeans.getIgprFactoryInstance().getGPREntityDao("JobDao").updateEntityData(null,
				"UPDATE_STATUS_FOR_INTERRUPTED_JOBS", "Failed",
				Collections.singletonMap("CLIENT_NAME", PipelineUtil.getLocalHostName()));
	}

	/**
	 * Marks the designs whose import was cut off (still "Running") as failed.
	 */
	public static void updateStatusForInterruptedDesignJobs() {
		MostUsedBeans.getIgprFactoryInstance().getGPREntityDao("DesignDao").updateEntityData(null,
				"UPDATE_STATUS_FOR_INTERRUPTED_DESIGN_JOBS", "Failed", null);
	}
}
