package com.telvizo.framework.worker;

import com.telvizo.framework.command.Work;
import com.telvizo.framework.main.MainApp;
import com.telvizo.genepanel.bean.utils.MostUsedBeans;
import com.telvizo.genepanel.constants.IJobStatusConstants;
import com.telvizo.genepanel.entities.dao.IGPREntityDao;
import com.telvizo.genepanel.ui.utility.TriageUtil;
import com.telvizo.genepanel.ui.viewer.SureCallTriageFrame;
import com.telvizo.genepanel.utility.PipelineUtil;
import com.telvizo.genepanel.utility.SCFileLock;
import com.telvizo.mutation.application.SureCallJobArguements;
import com.telvizo.utils.GenomeTriageUtil;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

import javax.swing.SwingUtilities;

import org.apache.commons.chain.Context;
import org.apache.log4j.Logger;

/**
 * Commands TRIAGE_VIEWER and TRIAGE_VIEWER_IGV of the review: opens the genome viewer (the triage) on the sample
 * SAMPLE_ID of the finished job SURE_CALL_JOB_ARGUEMENTS, or brings the open triage of the job to the front. An
 * analysed or checked in job is checked out while its triage is open (this host holds its triage lock file in the
 * sample's folder) and checked in when the triage closes.
 */
public class OpenTriageViewerWorker extends Work {
	private static Logger objLogger = Logger.getLogger(OpenTriageViewerWorker.class.getName());

	@Override
	public boolean doJob(Context context) {
		final SureCallJobArguements arguments = (SureCallJobArguements) context.get("SURE_CALL_JOB_ARGUEMENTS");
		final String sampleId = (String) context.get("SAMPLE_ID");
		final String jobId = (String) context.get("JOB_ID");
		String status = (String) context.get("status");
		// Only analysed or checked-in jobs are checked out; other statuses open the triage with no
		// lock and no status change.
		final boolean checkOut = IJobStatusConstants.ANALYSED_RENDERABLE.equalsIgnoreCase(status)
				|| IJobStatusConstants.CHECKED_IN_RENDERABLE.equalsIgnoreCase(status);
		final IGPREntityDao jobDao = MostUsedBeans.getIgprFactoryInstance().getGPREntityDao("JobDao");
		if (checkOut) {
			// The lock is taken before the status changes. While it is held,
			// TriageCloseUpdateThread leaves this checked-out job alone.
			SCFileLock.lockFile(GenomeTriageUtil.getTriageLockFile(PipelineUtil.getJobOutPutFolderPathFor(jobId, sampleId)), false);
			jobDao.updateEntityData(jobId, "UPDATE_STATUS_IN_JOB_SUMMARY_TABLE_WHERE_JOB_ID", IJobStatusConstants.CHECKED_OUT_RENDERABLE, null);
		}
		try {
			// Frames are built on the event thread while the worker waits.
			SwingUtilities.invokeAndWait(() -> {
				List<SureCallTriageFrame> open = TriageUtil.getOpenTriages(jobId);
				// A job has one triage: the first open one comes to the front, and no new close
				// listener is added.
				if (!open.isEmpty()) {
					MainApp.triageFrame = open.get(0);
					open.get(0).toFront();
					return;
				}
				SureCallTriageFrame triage = new SureCallTriageFrame(arguments, sampleId);
				if (checkOut) {
					triage.addWindowListener(new WindowAdapter() {
						@Override
						public void windowClosed(WindowEvent e) {
							jobDao.updateEntityData(jobId, "UPDATE_STATUS_IN_JOB_SUMMARY_TABLE_WHERE_JOB_ID",
									IJobStatusConstants.CHECKED_IN_RENDERABLE, null);
						}
					});
				}
				// isTriageOpen tests this frame.
				MainApp.triageFrame = triage;
				triage.setLocationRelativeTo(MainApp.mainFrame);
				triage.setVisible(true);
			});
		} catch (InterruptedException | InvocationTargetException e) {
			objLogger.error("The triage of job " + jobId + " did not open", e);
			// If the triage did not open, a job that was checked out goes back to checked in.
			if (checkOut) {
				jobDao.updateEntityData(jobId, "UPDATE_STATUS_IN_JOB_SUMMARY_TABLE_WHERE_JOB_ID",
						IJobStatusConstants.CHECKED_IN_RENDERABLE, null);
			}
			return false;
		}
		return true;
	}
}
