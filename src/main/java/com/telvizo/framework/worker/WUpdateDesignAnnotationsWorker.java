/*
 * Finds the design whose design_id column matches the context's design ID and refreshes its
 * annotations, then pauses before returning true. The DAO comes from the injected factory, which
 * must be set through the setter before doJob runs.
 */
package com.telvizo.framework.worker;

import com.telvizo.framework.command.Work;
import com.telvizo.genepanel.entities.dao.IGPREntityDao;
import com.telvizo.genepanel.entities.design.GPRDesign;
import com.telvizo.genepanel.entities.factory.IGPRFactory;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.commons.chain.Context;

/**
 * This work updates the annotations of the design with the given design ID
 *
 */
public class WUpdateDesignAnnotationsWorker extends Work {
	private IGPRFactory gprFactory;

	@Override
	public boolean doJob(Context context) {
		String designID = (String) context.get("DESIGN_ID_KEY");
		GPRDesign designObj = null;
		IGPREntityDao iDesignDao = gprFactory.getGPREntityDao("DesignDao");

		if(iDesignDao != null) {
			HashMap<Object, Object> columnValueMap = new HashMap<Object, Object>();
			columnValueMap.put("design_id", designID);
			@SuppressWarnings("unchecked")
			ArrayList<GPRDesign> designObjs = (ArrayList<GPRDesign>) iDesignDao.getEntityByColumn(columnValueMap);
			// Only the first match is updated; no DAO or no match skips the update silently and
			// the step still returns true.
			if(designObjs != null && !designObjs.isEmpty()) {
				designObj = designObjs.get(0);
			}
		}
		if(designObj != null) {
			designObj.updateAnnotations();
		}
		try {
			// Blocks the calling thread for 10 seconds on every run, whether or not a design was
			// updated.
			Thread.sleep(10000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return true;
	}

	public IGPRFactory getGprFactory() {
		return gprFactory;
	}

	public void setGprFactory(IGPRFactory gprFactory) {
		this.gprFactory = gprFactory;
	}

}
