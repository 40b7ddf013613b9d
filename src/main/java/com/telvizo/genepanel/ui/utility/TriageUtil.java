package com.telvizo.genepanel.ui.utility;

import com.telvizo.genepanel.bean.utils.MostUsedBeans;
import com.telvizo.genepanel.ui.model.SureCallTableModel;
import com.telvizo.genepanel.ui.tables.TriageTable;
import com.telvizo.genepanel.ui.viewer.SureCallTriageFrame;
import com.telvizo.genepanel.utility.Messages;

import java.awt.Frame;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * The triages (SureCallTriageFrame) open in this program: whether a job has one, their titles, the stored notes of
 * a sample and the reloading of their variant tables.
 */
public class TriageUtil {

	private static Logger objLogger = Logger.getLogger(TriageUtil.class.getName());

	private TriageUtil() {
	}

	/**
	 * @return the triages of the job open in this program
	 */
	public static List<SureCallTriageFrame> getOpenTriages(String jobID) {
		List<SureCallTriageFrame> triages = new ArrayList<SureCallTriageFrame>();
		// Frame.getFrames() also lists disposed frames, so only displayable ones count. jobID must
		// not be null.
		for (Frame frame : Frame.getFrames()) {
			if (frame instanceof SureCallTriageFrame && frame.isDisplayable()
					&& jobID.equals(((SureCallTriageFrame) frame).getJobID())) {
				triages.add((SureCallTriageFrame) frame);
			}
		}
		return triages;
	}

	/**
	 * @return whether a triage of the job is open
	 */
	public static boolean getJobTriageStatus(String jobID) {
		return !getOpenTriages(jobID).isEmpty();
	}

	/**
	 * @return the notes stored for the sample, one a line
	 */
	@SuppressWarnings("unchecked")
	public static List<String> getSampleNotes(String sampleId) {
		// The DAO result is cast unchecked; its elements are taken to be strings.
		List<String> notes = (List<String>) MostUsedBeans.getIgprFactoryInstance().getGPREntityDao("SampleDao")
				.getEntityData(sampleId, "SAMPLE_NOTES", null);
		// A null from the DAO becomes an empty list, so callers can iterate without a check.
		return notes == null ? new ArrayList<String>() : notes;
	}

	/**
	 * Titles the open triages of the job with the job, its genome build and the rule sets applied.
	 */
	public static void reSetTriageTitleWithAppliedRuleSets(Collection<String> appliedRuleSets, String jobId,
			String genomeBuild) {
		String title = Messages.applyPattern("TRIAGE_TITLE", new Object[] { jobId, genomeBuild });
		// With no rule sets, the title holds only the job and the build.
		if (appliedRuleSets != null && !appliedRuleSets.isEmpty()) {
			title += Messages.applyPattern("TRIAGE_TITLE_RULE_SETS", new Object[] { String.join(", ", appliedRuleSets) });
		}
		for (SureCallTriageFrame triage : getOpenTriages(jobId)) {
			triage.setTitle(title);
		}
	}

	/**
	 * Reads the variant tables again from the job's files, which drops every rule applied, and shows them.
	 *
	 * @return false when a table could not be read
	 */
	public static boolean reloadModels(final List<?> models, final TriageTable table, final JComponent genomeDisplay) {
		// The result is kept in a one-element array so the anonymous Runnable can write it. &=
		// keeps false once any model fails, and every model is still reloaded.
		final boolean[] reloaded = { true };
		Runnable reload = new Runnable() {
			public void run() {
				for (Object model : models) {
					reloaded[0] &= ((SureCallTableModel) model).reload();
				}
				if (table != null) {
					table.updateUI();
				}
				if (genomeDisplay != null) {
					genomeDisplay.repaint();
				}
			}
		};
		// invokeAndWait throws when called on the event thread, so the reload runs directly there.
		if (SwingUtilities.isEventDispatchThread()) {
			reload.run();
		} else {
			try {
				SwingUtilities.invokeAndWait(reload);
			} catch (InterruptedException | InvocationTargetException e) {
				objLogger.error("Cannot reload the triage tables", e);
				return false;
			}
		}
		return reloaded[0];
	}
}
