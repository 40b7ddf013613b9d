/*
 * Applies the selected rule set's recategorization entries to the triage table's unsuppressed VCF
 * variants, then decides whether the table needs a refresh. Its inputs come from the chain
 * context, including the SUPRESSED_* maps that ApplySupressionRules writes, so suppressed variants
 * are left out only if suppression has already run. The VariantRecategorizor result is stored
 * under RE_CATEGORIZED_ENTRIES_MAP. If that map, either suppression map or the changed-transcript
 * map holds entries, the table is repainted and true is returned. Otherwise the progress dialog is
 * hidden, an information dialog is shown and false is returned.
 */
package com.telvizo.framework.worker;

import ca.mcgill.mcb.pcingola.vcf.VcfEntry;

import com.telvizo.framework.command.Work;
import com.telvizo.genepanel.entities.ActionName;
import com.telvizo.genepanel.entities.ReCategorizationRuleVariant;
import com.telvizo.genepanel.entities.RuleEntry;
import com.telvizo.genepanel.entities.RuleSet;
import com.telvizo.genepanel.entities.factory.IGPRFactory;
import com.telvizo.genepanel.job.AnalysisType;
import com.telvizo.genepanel.ui.model.SureCallTableModel;
import com.telvizo.genepanel.ui.model.entry.CytoSeqCNVEntry;
import com.telvizo.genepanel.ui.model.entry.ITableEntry;
import com.telvizo.genepanel.ui.model.entry.VCFTableEntry;
import com.telvizo.genepanel.ui.tables.TriageTable;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.ruleSet.VariantRecategorizor;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.apache.commons.chain.Context;

public class ApplyRecategorizationRules extends Work {

	/**
	 * Injected through setGprFactory, and must be set before doJob runs whenever the rule set has
	 * active recategorization entries.
	 */
	private IGPRFactory gprFactory;

	@Override
	public boolean doJob(Context context) {

		final List<SureCallTableModel> tableModels = (List<SureCallTableModel>) context.get("TABLE_MODELS");
		final RuleSet ruleSet = (RuleSet) context.get("SELECTED_RULE_SET");
		final TriageTable triageTable = (TriageTable) context.get("table");
		// These maps may be absent from the context, and a null map is treated the same as an
		// empty one throughout.
		final Map<VcfEntry, CytoSeqCNVEntry> cnvSuppressedEntries = (Map<VcfEntry, CytoSeqCNVEntry>) context
				.get("SUPRESSED_CNV_ENTRIES_MAP");

		final Map<VcfEntry, VCFTableEntry> snpSuppressedEntries = (Map<VcfEntry, VCFTableEntry>) context
				.get("SUPRESSED_SNP_ENTRIES_MAP");
				
				final Map<VcfEntry, VCFTableEntry> changedTranscriptEntries = (Map<VcfEntry, VCFTableEntry>) context
								.get("CHANGED_TRANSCRIPT_ENTRIES_MAP");
								
		ReCategorizationRuleVariant rl = ruleSet.getReCategorizationRule();

		final boolean considerCurrentCat = rl.isConsiderOldCategory();

		// Only rule entries registered under the recategorization action are applied. A null or
		// empty set skips straight to the refresh check.
		final LinkedHashSet<RuleEntry> activeRules = rl
				.getReCategorizationRuleVariants(ActionName.RECATEGORIZATON.getActionName());

		if (activeRules != null && !activeRules.isEmpty()) {

			final AnalysisType analysisType = tableModels.get(0).getTriageTabData().getAnalysisType();

			gprFactory.getGPREntityDao("TrackDao");

			int index = 0;
			// CYTOSEQ and AIO runs keep CNV entries in model 0, so variants are read from model 1.
			if (analysisType.equals(AnalysisType.CYTOSEQ) || analysisType.equals(AnalysisType.AIO)
					|| analysisType.equals("CNV")) {
				index = 1;
			}

			SureCallTableModel tableModel = tableModels.get(index);

			// When the triage table wraps a SureCallTableModel, that displayed model replaces the
			// one chosen by index.
			if (TableModelWrapperUtils.getActualTableModel(triageTable.getModel()) instanceof SureCallTableModel) {
				tableModel = (SureCallTableModel) TableModelWrapperUtils.getActualTableModel(triageTable.getModel());
			}

			List<ITableEntry> entries = tableModel.getAllEntries();

			// The analysis method's parameter map must contain TEMPLATE_NAME, and its value is
			// passed to the recategorizor.
			final String templateName = tableModel.getSureCallJobArgs().getJobArguements()
					.getSureCallDataFile().getAnalysisMethod().getParamMap().get("TEMPLATE_NAME").toString();

			List<VcfEntry> vcfEntries = entries.parallelStream().map(triageEntry -> {
				if (triageEntry instanceof VCFTableEntry) {
					final VCFTableEntry vCFTableEntry = (VCFTableEntry) triageEntry;
					return vCFTableEntry.getVcfEntry();
				} else
					return null;
			}).filter(vcf -> vcf != null).filter(vcf -> {

				// A variant is kept only if it is not flagged suppressed and, when a SNP
				// suppression map exists, is not one of its keys. For example, with map {v2} and
				// no flags set, v1 and v3 pass and v2 is dropped.
				if (snpSuppressedEntries == null || snpSuppressedEntries.isEmpty()) {
					return !vcf.isSupressed();
				} else if (!snpSuppressedEntries.containsKey(vcf) && !vcf.isSupressed())
					return true;
				else
					return false;

			}).collect(Collectors.toList());

			VariantRecategorizor vrecat = new VariantRecategorizor(vcfEntries, activeRules, considerCurrentCat);

			context.put("RE_CATEGORIZED_ENTRIES_MAP", vrecat.apply(templateName));

		}

		// Read back from the context, so when no rules were active this holds whatever an earlier
		// step left under the key, or null.
		Map<VcfEntry, String> reCategorizedVars = (Map<VcfEntry, String>) context.get("RE_CATEGORIZED_ENTRIES_MAP");

		if (!(cnvSuppressedEntries == null || cnvSuppressedEntries.isEmpty())
				|| !(snpSuppressedEntries == null || snpSuppressedEntries.isEmpty())
				|| !(reCategorizedVars == null || reCategorizedVars.isEmpty())
				|| !(changedTranscriptEntries == null || changedTranscriptEntries.isEmpty())) {
			triageTable.updateUI();
			triageTable.validate();

			return true;
		}

		hideProgressDialog();

		JOptionPane.showMessageDialog((JFrame) context.get("PARENT"), Messages.getMessage(152288),
				Messages.getMessage(152133), JOptionPane.INFORMATION_MESSAGE);

		return false;
	}

	/**
	 * @return the gprFactory
	 */
	public IGPRFactory getGprFactory() {
		return gprFactory;
	}

	/**
	 * @param gprFactory
	 *            the gprFactory to set
	 */
	public void setGprFactory(IGPRFactory gprFactory) {
		this.gprFactory = gprFactory;
	}
}
