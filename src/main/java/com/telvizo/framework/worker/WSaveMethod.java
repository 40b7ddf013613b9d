/*
 * Saves the analysis method found in the context through the factory's AnalysisMethodDao,
 * returning false when the context holds none.
 */
package com.telvizo.framework.worker;

import com.telvizo.framework.command.Work;
import com.telvizo.genepanel.entities.AnalysisMethod;
import com.telvizo.genepanel.entities.factory.IGPRFactory;
import com.telvizo.genepanel.utility.Messages;

import org.apache.commons.chain.Context;

public class WSaveMethod extends Work {

	/**
	 * Set through the setter; it must be set before doJob, or a present method causes a
	 * NullPointerException.
	 */
	private IGPRFactory gprFactory;
	
	@Override
	public boolean doJob(Context context) {

		AnalysisMethod analysisMethod = (AnalysisMethod) context.get(Messages.getMessage(150296));
		if(null != analysisMethod) {
			gprFactory.getGPREntityDao("AnalysisMethodDao").saveEntity(analysisMethod);
			return true;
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
