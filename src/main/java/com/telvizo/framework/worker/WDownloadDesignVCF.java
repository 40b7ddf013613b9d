/*
 * Marks newly created designs for VCF download when the PERFORM_VCF_GENERATION_STEP_FLAG property
 * is true, which defaults to false. NEW_DESIGN may hold either a list of designs or a single
 * design. Each design gets a job-name attribute and a Waiting status, then an ANNOTATIONS update
 * through the DesignDao; doJob returns true in every case.
 */
package com.telvizo.framework.worker;

import com.telvizo.framework.command.Work;
import com.telvizo.genepanel.entities.dao.IGPREntityDao;
import com.telvizo.genepanel.entities.design.GPRDesign;
import com.telvizo.genepanel.entities.factory.IGPRFactory;
import com.telvizo.genepanel.utility.PipelineUtil;

import java.util.ArrayList;

import org.apache.commons.chain.Context;

/**
 * Submits a design related to a job for VCF download/annotation
 */
public class WDownloadDesignVCF extends Work {

	private IGPRFactory gprFactory;

	private static String DESIGN_JOB_NAME = "DESIGN_JOB_NAME";

	public boolean doJob(Context ctx) {
		boolean doVCFDownloadStep = true;
		// parseBoolean is true only for "true" in any letter case; any other value, including the
		// default, skips the step.
		if(!Boolean.parseBoolean(PipelineUtil.getProperty("PERFORM_VCF_GENERATION_STEP_FLAG", "false"))){
			doVCFDownloadStep = false;
		}
		if(doVCFDownloadStep){
			ArrayList<GPRDesign> designList = null;
			GPRDesign design = null;
			try{
				// A single GPRDesign fails this cast with ClassCastException and is read as one
				// design in the catch; if NEW_DESIGN is absent, both stay null and nothing is
				// submitted.
				designList = (ArrayList<GPRDesign>) ctx.get("NEW_DESIGN");
			}catch(ClassCastException ce){
				design = (GPRDesign) ctx.get("NEW_DESIGN");
			}

			IGPREntityDao iGPREntityDao = gprFactory.getGPREntityDao("DesignDao");

			if(designList != null){
				for(GPRDesign gDesign:designList){
					submitVCFDownloadJob(gDesign, iGPREntityDao);
				}
			}else if(design != null){
				submitVCFDownloadJob(design, iGPREntityDao);
			}
		}

		return(true);
	}


	/**
	 * Sets the attributes in memory, then requests an ANNOTATIONS update with no file and no
	 * parameters; without a DesignDao, only the in-memory attributes change.
	 */
	private void submitVCFDownloadJob(GPRDesign design, IGPREntityDao iGPREntityDao) {
		design.getEntityAttributes().put(DESIGN_JOB_NAME, "DESIGN_VCF_DOWNLOAD_JOB_NAME");
		design.getEntityAttributes().put("DESIGN_STATUS", "Waiting");

		if(iGPREntityDao != null){
			iGPREntityDao.updateEntityData(design.getDesignID(), "ANNOTATIONS", null, null);
		}
	}

	public IGPRFactory getGprFactory() {
		return gprFactory;
	}

	public void setGprFactory(IGPRFactory gprFactory) {
		this.gprFactory = gprFactory;
	}

}
