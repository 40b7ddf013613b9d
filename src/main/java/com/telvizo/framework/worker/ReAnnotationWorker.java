/*
 * Queues re-annotation jobs for the SureCall data files held in the context. It first writes one
 * annotation-update audit to the first job's folder. Each job then gets a release version, a fresh
 * ID and the "reAnnotationJob" type, and may have its annotation source switched to the latest
 * version before it is submitted.
 */
package com.telvizo.framework.worker;

import com.telvizo.framework.command.Work;
import com.telvizo.genepanel.entities.AnalysisMethod;
import com.telvizo.genepanel.job.JobArguments;
import com.telvizo.genepanel.ui.model.IAuditData;
import com.telvizo.genepanel.ui.paramPanels.IParameters;
import com.telvizo.genepanel.ui.utils.ElasticSearchAnnotationUtil;
import com.telvizo.genepanel.ui.wfpanel.utility.WorkflowInformation;
import com.telvizo.genepanel.utility.AbstractSureCallDataFile;
import com.telvizo.genepanel.utility.GenePanelDateUtil;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.genepanel.utility.PipelineUtil;

import java.io.File;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.jms.JMSException;

import org.apache.commons.chain.Context;

/**
 * Submit/Queue the job to system and start execution.
 */
public class ReAnnotationWorker extends Work {

	private String jobName;

	private String jobDesc;

	/**
	 * Writes the annotation update audit for the job folder and submits each
	 * selected job for re-annotation.
	 */
	@SuppressWarnings("static-access")
	@Override
	public boolean doJob(Context ctx) {

		List<JobArguments> jobInfoList = (List<JobArguments>)ctx.get("SURE_CALL_DATA_FILES");
		// Only the first job's folder receives the audit entry, even when several jobs are listed.
		final String filePath = jobInfoList.get(0).getJobFolder();
		String action = "Reannotaed";
		IAuditData.writeAnnotationUpdatesAuditToFile(action,filePath);

		// A failed submission does not stop the loop; the remaining jobs are still submitted and
		// the method returns false at the end.
		boolean allSubmitted = true;
		for (JobArguments jobInfo : jobInfoList) {
			String jobTypeName = null;
			jobInfo.setReleasedVersion(Messages.getMessage(150000));
			jobInfo.setJobID(PipelineUtil.getUniqueID(jobInfo));
			((AbstractSureCallDataFile) jobInfo.getSureCallDataFile()).setJobTypeName("reAnnotationJob");
			AnalysisMethod analysisMethod = jobInfo.getSureCallDataFile().getAnalysisMethod();
			
			// Resolve the latest annotation source into its absolute folder path
			if (Boolean.valueOf(String.valueOf(analysisMethod.getParamMap().get(IParameters.USE_LATEST_SOURCE_FOR_ANNOTATION_FLAG)))) {
				
				String selectedVersionOfAnnotations = ElasticSearchAnnotationUtil.getLatestAnnotationVersion(jobInfo.getGenomeBuild());
				if (selectedVersionOfAnnotations != null) {
					String annotationFolderPath = PipelineUtil.getAnnotationFolderPath(jobInfo.getGenomeBuild());
					if (annotationFolderPath != null) {
						selectedVersionOfAnnotations = new File(annotationFolderPath, selectedVersionOfAnnotations).getAbsolutePath();
					} else {
						// If either the version lookup or the folder lookup gives null, null is
						// stored as the selected version.
						selectedVersionOfAnnotations = null;
					}
				}
						analysisMethod.getParamMap().put(IParameters.SELECTED_VERSION_OF_ANNOTATIONS, selectedVersionOfAnnotations);
			}

			try {
				WorkflowInformation.submitJob(jobInfo);
			} catch (UnknownHostException e) {
				e.printStackTrace();
				allSubmitted = false;
			} catch (JMSException e) {
				e.printStackTrace();
				allSubmitted = false;
			}
		}
		return allSubmitted;
	}

	/**
	 * Builds a name of the form message_ddMMMyyyy_HH_mm_ss and a description of that name plus a
	 * second message. Both parts are formatted from the same Date, so the date and the time come
	 * from one instant.
	 */
	void setNewJobNameAndDesc() {

		Date d = new Date();

		SimpleDateFormat sdf = GenePanelDateUtil.getDateFormat("ddMMMyyyy");
		String currentDate = sdf.format(d);
		sdf.applyPattern("HH_mm_ss");
		String currentTime = sdf.format(d);
		jobName = Messages.getMessage(150454) + "_" + currentDate + "_"
				+ currentTime;
		jobDesc = jobName + "\n" + Messages.getMessage(150455);

	}
}
