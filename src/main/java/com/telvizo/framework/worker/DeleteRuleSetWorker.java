/*
 * Deletes the rule set found in the context under "SELECTED_RULE_SET" through the "RuleSetDao"
 * DAO. doJob returns true on success and false on any exception. The factory must be supplied
 * through setGprFactory before doJob runs.
 */
package com.telvizo.framework.worker;

import com.telvizo.framework.command.Work;
import com.telvizo.genepanel.entities.RuleSet;
import com.telvizo.genepanel.entities.dao.IGPREntityDao;
import com.telvizo.genepanel.entities.factory.IGPRFactory;

import org.apache.commons.chain.Context;

/**
 * <b>DESCRIPTION: </b>
 * <p>
 * This deletes a rule set in the database.
 */
public class DeleteRuleSetWorker extends Work {
    private IGPRFactory gprFactory;
    
    public boolean doJob(Context ctx) {
        // get the data from context
        RuleSet selectedRuleSet = (RuleSet) ctx.get("SELECTED_RULE_SET");
        
        try {
            IGPREntityDao ruleSetDao = gprFactory.getGPREntityDao("RuleSetDao");
            // A missing rule set in the context throws here and is reported as false by the catch.
            ruleSetDao.deleteEntityByID(selectedRuleSet.getRuleSetID());
            
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public IGPRFactory getGprFactory() {
        return gprFactory;
    }

    public void setGprFactory(IGPRFactory gprFactory) {
        this.gprFactory = gprFactory;
    }
}
