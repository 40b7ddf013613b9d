/*
 * Submits one pipeline job for each data file in the wizard's sample mapper. It builds the job
 * arguments from the context, adjusts them for the genome build, saves the sample sequences, then
 * submits. The first failure stops the loop and shows an error box. Jobs already submitted stay
 * submitted, and "JOB_IDS" is put only when every file succeeds.
 */
package com.telvizo.framework.worker;

import com.telvizo.auth.user.UserInfo;
import com.telvizo.framework.command.Work;
import com.telvizo.framework.main.MainApp;
import com.telvizo.genepanel.bean.utils.MostUsedBeans;
import com.telvizo.genepanel.job.JobArguments;
import com.telvizo.genepanel.ui.wfpanel.utility.WorkflowInformation;
import com.telvizo.genepanel.utility.AbstractSureCallDataFile;
import com.telvizo.genepanel.utility.GenomeBuildUtil;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.genepanel.utility.PipelineUtil;
import com.telvizo.genepanel.utility.SampleWizardDataMapper;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

import org.apache.commons.chain.Context;
import org.apache.log4j.Logger;

/**
 * Submits the samples of the analysis wizard (command "NewSubmitJob"): a job for each data file of the wizard's
 * sample mapper, named by JOB_NAME_IN_UI and described by JOB_DEC, handed to the analysis pipeline. The ids of the
 * submitted jobs are put in the context as "JOB_IDS".
 */
public class NewSubmitJobWorker extends Work {

	private static Logger objLogger = Logger.getLogger(NewSubmitJobWorker.class.getName());

	@Override
	public boolean doJob(Context context) {
		SampleWizardDataMapper mapper = (SampleWizardDataMapper) MainApp.getSpringAppContext().getBean("sampleWizardDataMapper");
		UserInfo userInfo = MostUsedBeans.getUserInfo();
		// The user's name and domain go into the context before any job arguments are built from
		// it.
		if (userInfo != null && userInfo.getUserName() != null) {
			context.put("USER_NAME", userInfo.getUserName());
			context.put("USER_DOMAIN", userInfo.getDomain());
		}
		List<String> jobIds = new ArrayList<String>();
		// Loops over a copy, so changes to the mapper's list during submission do not disturb the
		// loop.
		for (AbstractSureCallDataFile dataFile : new ArrayList<AbstractSureCallDataFile>(mapper.getList())) {
			setProgressBarMsg(Messages.applyPattern("SUBMITTING_JOB", new Object[] { dataFile.getProperty("UI_SAMPLE_ID") }));
			try {
				JobArguments jobArguments = dataFile.createJobArguments(context);
				GenomeBuildUtil.updateAnalysisMtdForGenomeBuild(jobArguments);
				PipelineUtil.SaveandUpdateSamplesequencesinDB(dataFile);
				// A refused submission fails without any exception text.
				if (!WorkflowInformation.submitJob(jobArguments)) {
					return failed(dataFile, null);
				}
				jobIds.add(jobArguments.getJobID());
			} catch (Exception e) {
				objLogger.error("The job of " + dataFile.getProperty("UI_SAMPLE_ID") + " was not submitted", e);
				return failed(dataFile, e);
			}
		}
		context.put("JOB_IDS", jobIds);
		return true;
	}

	/**
	 * The message names the sample and the exception's message, or nothing when there is no
	 * exception; a null message becomes "null". The progress dialog is hidden before the modal
	 * error box appears.
	 */
	private boolean failed(AbstractSureCallDataFile dataFile, Exception e) {
		setErrorMsg(Messages.applyPattern("JOB_SUBMISSION_FAILED", new Object[] { dataFile.getProperty("UI_SAMPLE_ID"),
				e == null ? "" : String.valueOf(e.getMessage()) }));
		hideProgressDialog();
		JOptionPane.showMessageDialog(MainApp.mainFrame, getErrorMsg(), Messages.getMessage(150198), JOptionPane.ERROR_MESSAGE);
		return false;
	}
}
