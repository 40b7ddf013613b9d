/*
 * Applies the selected rule set's HGVS coding re-categorization rules to the variants of one
 * table. If the rule set has no such rules, it returns true and leaves the context unchanged.
 * Otherwise it gathers VCF entries that are neither flagged suppressed nor keys of the
 * suppressed-entries map. TransriptSetter runs the rules on them, and its map is stored in context
 * as "CHANGED_TRANSCRIPT_ENTRIES_MAP".
 */
package com.telvizo.framework.worker;

import ca.mcgill.mcb.pcingola.vcf.VcfEntry;

import com.telvizo.framework.command.Work;
import com.telvizo.genepanel.entities.ActionName;
import com.telvizo.genepanel.entities.RuleEntry;
import com.telvizo.genepanel.entities.RuleSet;
import com.telvizo.genepanel.job.AnalysisType;
import com.telvizo.genepanel.ui.model.SureCallTableModel;
import com.telvizo.genepanel.ui.model.entry.VCFTableEntry;
import com.telvizo.ruleSet.TransriptSetter;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.chain.Context;

/**
 *Class is used to apply transcript rules
 */
public class ApplyChangeTranscriptRules extends Work {

	public boolean doJob(Context context) {

		@SuppressWarnings("unchecked")

		List<SureCallTableModel> tableModels = (List<SureCallTableModel>) context.get("TABLE_MODELS");   

		RuleSet selectedRuleSet = (RuleSet) context.get("SELECTED_RULE_SET");
		
		@SuppressWarnings("unchecked")   
		Map<VcfEntry, VcfEntry> suppressedEntryHashMap =  (Map<VcfEntry, VcfEntry>) context.get("SUPRESSED_SNP_ENTRIES_MAP");

		LinkedHashSet<RuleEntry> list = selectedRuleSet.getReCategorizationRule().getReCategorizationRuleVariants(ActionName.HGVS_CODING.getActionName());
		if (list == null || list.isEmpty())
			return true;

		// The analysis type is read from the first table model, so the list must not be empty.
		AnalysisType analysisType = tableModels.get(0).getTriageTabData().getAnalysisType();   

		// CYTOSEQ analyses use the second table model, so two models must be present in that case.
		int index = 0;
		/***for CNV,CytoSeq*******/
		if (analysisType.equals(AnalysisType.CYTOSEQ) || analysisType.equals("CNV")) {
			index = 1;
		}


		// Runs as a parallel stream. Entries that are not VCFTableEntry become null and are
		// dropped by the next filter.
		List<VcfEntry> vcfEntryList = tableModels.get(index).getAllEntries().parallelStream()
				.map((iTableEntry) -> {
					if (iTableEntry instanceof VCFTableEntry)
						return ((VCFTableEntry) iTableEntry).getVcfEntry();

					return null;
				}).filter((iTableEntry) -> ( iTableEntry !=  null))  
				.filter((iTableEntry) -> { 

					// An entry is kept when it is not flagged suppressed. When the map is null or
					// empty, the flag alone decides; otherwise the entry must also be absent from
					// the map's keys.
					boolean supressFlag = !iTableEntry.isSupressed();

					if (suppressedEntryHashMap == null || suppressedEntryHashMap.isEmpty())
						return supressFlag;

					return !suppressedEntryHashMap.containsKey(iTableEntry) && supressFlag; 

				}).collect(Collectors.toList()); 

		// The rule list is passed in its LinkedHashSet order.
		TransriptSetter transcriptSetter = new TransriptSetter(vcfEntryList, list);
		Map<String, VcfEntry> snpCSVListMap =transcriptSetter.apply();
		context.put("CHANGED_TRANSCRIPT_ENTRIES_MAP", snpCSVListMap);	

		return true;
	}

}
