/*
 * Saves one GPRDesign for each design name whose import status contains message 150811. It walks
 * four context lists in step by a shared index, so the names, file paths, status strings and
 * selected design details must line up in order and length. A design that is not saved, because
 * there is no DAO or its name is a duplicate, has its status entry rewritten in place. The status
 * list and the last design built are put back into the context.
 */
package com.telvizo.framework.worker;

import com.telvizo.earray8.pojo.DesignDetails;
import com.telvizo.earray8.pojo.DesignInfo;
import com.telvizo.framework.command.Work;
import com.telvizo.genepanel.entities.dao.IGPREntityDao;
import com.telvizo.genepanel.entities.design.GPRDesign;
import com.telvizo.genepanel.entities.factory.IGPRFactory;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.genepanel.utility.PipelineUtil;
import com.telvizo.genepanel.utility.PropertyFileReaderWriter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;

import org.apache.commons.chain.Context;

public class WCreateNewDesigns extends Work {
	private IGPRFactory gprFactory;
	/**
	 * create design object
	 */	
    @SuppressWarnings("unchecked")
	public boolean doJob(Context context) {
    	Properties p = PropertyFileReaderWriter.readFile("SUREDESIGN_DESIGN_TYPE_FILE");
    	
    	ArrayList<DesignDetails> selectedDesignDetailsList = (ArrayList<DesignDetails>)context.get("SELECTED_DESIGN_INFO_LIST");
    	ArrayList<String> designNames = (ArrayList<String>)context.get("NEW_DESIGN_NAME_LIST");
    	ArrayList<String> designFilePaths = (ArrayList<String>)context.get("NEW_DESIGN_FILE_PATH_LIST");    	
    	ArrayList<String> importStatusList = (ArrayList<String>)context.get("DESIGN_IMPORT_STATUS_LIST");
		
		GPRDesign design = null;
		
		IGPREntityDao gprEntityDao = gprFactory.getGPREntityDao("DesignDao");
			
		int i = 0;
		for(String designName : designNames)
		{
			// Other entries keep their status and are skipped, but i still advances so the lists
			// stay aligned.
			if(importStatusList.get(i).contains(Messages.getMessage(150811)))
			{
				HashMap<String, Object> entityAttri = new HashMap<String, Object>();			
				DesignInfo designInfo =selectedDesignDetailsList.get(i).getDesignInfo();
				entityAttri.put("DESIGN_ID", designInfo.getDesignId());
					
				String applicationType=designInfo.getApplicationType();
				entityAttri.put("DESIGN_APP_TYPE", applicationType);
	
				// 1 = hotspot, 0 = all exons
				int designType = 1;
				if(applicationType.equals(p.getProperty("ApplicationType.TargetEnrichment")))
					designType = 0;				
				entityAttri.put("READ_LENGTH", selectedDesignDetailsList.get(i).getReadLength());
				entityAttri.put("PLATFORM", selectedDesignDetailsList.get(i).getPlatform());
				entityAttri.put("IS_ORDERED", designInfo.isOrdered());				
				design = new GPRDesign(designType, designName, designFilePaths.get(i), null, entityAttri);
									
				if(gprEntityDao != null && !PipelineUtil.isDuplicateDesignName(designName, design.getGenomeBuild()))
					gprEntityDao.saveEntity(design);
				else
				{
					// Removing and then adding at the same index keeps each status at its
					// position; for example, MyPanel becomes MyPanel:NO: followed by message
					// 150812 filled in with the name.
					importStatusList.remove(i);
					importStatusList.add(i, designName+":NO:"+Messages.applyPattern(150812, new Object[] {designName}));
				}
			}
			i++;
		}
		
		// NEW_DESIGN holds only the last design built, or null if no status matched.
		context.put("NEW_DESIGN", design);
		context.put("DESIGN_IMPORT_STATUS_LIST", importStatusList);
		return true;
    }

	public IGPRFactory getGprFactory() {
		return gprFactory;
	}

	public void setGprFactory(IGPRFactory gprFactory) {
		this.gprFactory = gprFactory;
	}
}
