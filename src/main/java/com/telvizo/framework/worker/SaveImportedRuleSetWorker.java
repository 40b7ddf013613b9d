package com.telvizo.framework.worker;

import com.telvizo.genepanel.bean.utils.MostUsedBeans;
import com.telvizo.genepanel.entities.AuditTrailEntry;
import com.telvizo.genepanel.entities.RuleSet;
import com.telvizo.genepanel.util.RuleSetUtil;
import com.telvizo.genepanel.utility.Messages;

import org.apache.commons.chain.Context;

/**
 * Reads a rule set file (RULE_SET_EXPORT_FILE_SELECTED, as ExportRuleSetWorker writes it) and saves it as a new rule
 * set of the genome build GENOME_BUILD, unless the file names none or the build has a rule set of that name; the new
 * rule set is put in the context as "newEntity".
 */
public class SaveImportedRuleSetWorker extends ImportRuleSetWorker {

	@Override
	public boolean doJob(Context context) {
		// The parent reads the file. Nothing is checked or saved unless that succeeded.
		if (!super.doJob(context)) {
			return false;
		}
		RuleSet ruleSet = getRuleSet();
		String genomeBuild = (String) context.get("GENOME_BUILD");
		// The name is checked before the duplicate lookup, so a nameless file is never looked up
		// by name.
		if (ruleSet.getRuleSetName() == null || ruleSet.getRuleSetName().trim().isEmpty()) {
			setErrorMsg(Messages.getMessage("RULE_SET_FILE_INVALID"));
			return false;
		}
		if (RuleSetUtil.getRuleSetByName(ruleSet.getRuleSetName(), genomeBuild) != null) {
			setErrorMsg(Messages.applyPattern("RULE_SET_NAME_EXISTS", new Object[] { ruleSet.getRuleSetName(), genomeBuild }));
			return false;
		}
		// The genome build and owner are set only once the name is known to be free in that build.
		ruleSet.setGenomeBuild(genomeBuild);
		ruleSet.setOwnerID(MostUsedBeans.getUserInfo().getId());
		// The audit entry takes the name as its new value and the file path as its old value. A
		// missing path is written as "null".
		ruleSet.getRuleSetAudit().addAudit(new AuditTrailEntry(ruleSet.getRuleSetID(), "IMPORTED_RULESET",
				ruleSet.getRuleSetName(), String.valueOf(context.get("RULE_SET_EXPORT_FILE_SELECTED"))));
		if (!MostUsedBeans.getIgprFactoryInstance().getGPREntityDao("RuleSetDao").saveEntity(ruleSet)) {
			setErrorMsg(Messages.getMessage("RULE_SET_NOT_SAVED"));
			return false;
		}
		// Only a saved rule set reaches the context, so "newEntity" is never left holding an
		// unsaved one.
		context.put("newEntity", ruleSet);
		return true;
	}
}
