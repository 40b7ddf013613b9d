/*
 * Writes the selected RuleSet back through the "RuleSetDao" entity DAO using the
 * "UPDATE_FROM_RULE_BOOK" operation, keyed by the rule set's ID. On failure it lets RuleSetUtil
 * show an error message.
 */
package com.telvizo.framework.worker;

import com.telvizo.framework.command.Work;
import com.telvizo.genepanel.entities.RuleSet;
import com.telvizo.genepanel.entities.factory.IGPRFactory;
import com.telvizo.genepanel.util.RuleSetUtil;

import org.apache.commons.chain.Context;

public class SaveRuleSetWorker extends Work {

	/**
	 * Must be injected through the setter before doJob runs, otherwise doJob fails on a null
	 * factory.
	 */
	private IGPRFactory gprFactory;
	@Override
	public boolean doJob(Context context) {
		RuleSet ruleSet = (RuleSet) context
				.get("SELECTED_RULE_SET");
		boolean status = gprFactory.getGPREntityDao("RuleSetDao")
				.updateEntityData(ruleSet.getRuleSetID(),"UPDATE_FROM_RULE_BOOK", ruleSet, null);
		if(!status){
			 RuleSetUtil.showRuleSetErrorMessageIfRequired();
		}
		return status;
	}
	
	public IGPRFactory getGprFactory() {
		return gprFactory;
	}

	public void setGprFactory(IGPRFactory gprFactory) {
		this.gprFactory = gprFactory;
	}
}
