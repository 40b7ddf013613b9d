/*
 * Resets the triage screen of one job when its applied rule sets are discarded. doJob takes the
 * helper and the parent frame from the context and finds the job through the first table model. It
 * checks that the job folder is reachable and deletes jobAudit.txt. It then clears the applied
 * rule sets and table actions, reloads the sample notes, resets the title and finally reloads the
 * table models.
 */
package com.telvizo.framework.worker;

import com.telvizo.framework.command.Work;
import com.telvizo.genepanel.action.ActionHelper;
import com.telvizo.genepanel.job.JobArguments;
import com.telvizo.genepanel.ui.model.SureCallTableModel;
import com.telvizo.genepanel.ui.utility.TriageUtil;
import com.telvizo.genepanel.ui.viewer.SureCallTriageFrame;
import com.telvizo.genepanel.utility.GenePanelUtility;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.genepanel.utility.SCDataNotAccessibleException;

import java.io.File;
import java.util.List;

import org.apache.commons.chain.Context;

/**
 * <b>DESCRIPTION: </b>
 * <p>
 * This Work is to handle DiscardApplied rule set in triage screen.
 */

public class DiscardAppliedRuleSetWorker extends Work {
    private ActionHelper helper;
    private SureCallTriageFrame triageFrame;

    @Override
    public boolean doJob(Context context) {
        Object obj = context.get("HELPER");
        // A missing key ends the job before any state is changed.
        if (obj == null) {
            return false;
        }
        // When the object is not an ActionHelper, the field keeps whatever value it held from an
        // earlier call.
        if (obj instanceof ActionHelper) {
            helper = (ActionHelper) obj;
        }

        Object parent = context.get("PARENT");
        if (parent == null) {
            return false;
        }
        if (parent instanceof SureCallTriageFrame) {
            triageFrame = (SureCallTriageFrame) parent;
        }

        @SuppressWarnings("rawtypes")
        List models = helper.getTableModels();

        // At least one model is required; the job arguments of the first model decide the job
        // folder and sample for all of them.
        SureCallTableModel firstModel = (SureCallTableModel) models.get(0);
        JobArguments jobArguments = firstModel.getSureCallJobArgs().getJobArguements();

        String sampleId = (String) jobArguments.getJobProperties().get("SAMPLE_ID");
        String jobFolder = jobArguments.getJobFolder();
        try {
            // An unreachable folder returns false before anything is deleted or cleared.
            GenePanelUtility.checkForSCFileNotFoundException(new File(jobFolder),
                    Messages.getMessage(152234));
        } catch (SCDataNotAccessibleException e) {
            e.printStackTrace();
            return false;
        }

        File jobAudit = new File(jobFolder, "jobAudit.txt");
        if (jobAudit.exists()) {
            jobAudit.delete();
        }
        triageFrame.getTriageTableActionMap().clear();
        triageFrame.getAppliedRuleSets().clear();
        // Removing the list from itself empties it while keeping the same list object, which is
        // then refilled with the stored notes for the sample.
        helper.getSampleNotes().removeAll(helper.getSampleNotes());
        helper.getSampleNotes().addAll(TriageUtil.getSampleNotes(sampleId));

        // Called after the applied set has been cleared, so the title shows no rule sets.
        TriageUtil.reSetTriageTitleWithAppliedRuleSets(triageFrame.getAppliedRuleSets(), jobArguments.getJobID(),
                jobArguments.getGenomeBuild());

        // The job's outcome is whatever reloading the models reports.
        return TriageUtil.reloadModels(models, helper.getCurrentTabHolder().getTable(), helper.getCurrentTabHolder()
                .getGenomeDisplay());

    }

}
