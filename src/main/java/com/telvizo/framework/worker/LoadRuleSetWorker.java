/*
 * Loads the RuleSet found under "SELECTED_RULE_SET" in the chain context and always reports
 * success.
 */
package com.telvizo.framework.worker;

import com.telvizo.framework.command.Work;
import com.telvizo.genepanel.entities.RuleSet;
import com.telvizo.genepanel.util.RuleSetUtil;

import org.apache.commons.chain.Context;

public class LoadRuleSetWorker extends Work {
	
	@Override
	public boolean doJob(Context context) {
		RuleSet ruleSet = (RuleSet) context.get("SELECTED_RULE_SET");
		 RuleSetUtil.loadRuleSet(ruleSet);
		 return true;
	}
}
