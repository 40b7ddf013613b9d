/*
 * Turns the design details selected in the context into GPRDesign or OneSeqDesign entities, saves
 * new ones through the DesignDao and records a status per design name. doJob classifies each
 * design by its application type and category, compared against values from a property file.
 * createDesign then either builds and saves a fresh entity or, when the name and genome build
 * already exist, adopts the stored design and decides whether to retry it. Results collect in the
 * designs and statusList fields, which doJob publishes as NEW_DESIGN and
 * DESIGN_IMPORT_STATUS_LIST. doJob also sets tempDir and gprEntityDao, which the helpers read.
 */
package com.telvizo.framework.worker;

import com.telvizo.earray8.pojo.DesignDetails;
import com.telvizo.earray8.pojo.DesignInfo;
import com.telvizo.earray8.pojo.ProbeGroupInfo;
import com.telvizo.framework.command.Work;
import com.telvizo.genepanel.entities.dao.IGPREntityDao;
import com.telvizo.genepanel.entities.design.GPRDesign;
import com.telvizo.genepanel.entities.design.OneSeqDesign;
import com.telvizo.genepanel.entities.factory.IGPRFactory;
import com.telvizo.genepanel.utility.PipelineUtil;
import com.telvizo.genepanel.utility.PropertyFileReaderWriter;
import com.telvizo.utils.DesignUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import org.apache.commons.chain.Context;

public class WCreateNewDesignObject extends Work {
	private IGPRFactory gprFactory;
	private IGPREntityDao gprEntityDao;
	
	/**
	 * Maps each design name to an outcome code. This class never clears it or designs, so entries
	 * from earlier doJob calls on the same instance stay in what is published.
	 */
	HashMap<String, String> statusList = new HashMap<String, String>();
	public IGPRFactory getGprFactory() {
		return gprFactory;
	}

	public void setGprFactory(IGPRFactory gprFactory) {
		this.gprFactory = gprFactory;
	}
	
	ArrayList<GPRDesign> designs = new ArrayList<GPRDesign>();
	String tempDir = null;
	
    @SuppressWarnings("unchecked")
    public boolean doJob(Context context) {
    	Properties p = PropertyFileReaderWriter.readFile("SUREDESIGN_DESIGN_TYPE_FILE");
    	
    	ArrayList<DesignDetails> selectedDesignDetailsList = (ArrayList<DesignDetails>)context.get("SELECTED_DESIGN_INFO_LIST");
		
    	gprEntityDao = gprFactory.getGPREntityDao("DesignDao");
		tempDir = System.getProperty("java.io.tmpdir");

		GPRDesign design = null;
		
		for(DesignDetails designDetails : selectedDesignDetailsList) {
			
			String designJobName="DESIGN_DOWNLOAD_JOB_NAME";
			// 1 = hotspot, 0 = all exons, 2 = OneSeq, 3 = All-in-One
			int designType = 1;
			DesignInfo designInfo =designDetails.getDesignInfo();
			
			// A design with no qualifying BED file, either in its own list or in any probe group,
			// gets a status entry and no entity.
			if(isValidDesign(designDetails)==false){
				statusList.put(designDetails.getDesignInfo().getName(),"DESIGN_REQUIRED_FILES_NOT_AVAILABLE");
				continue;
			}
		
			// Target enrichment designs become type 0; the category checks below can still
			// override this with 2 or 3.
			if(designInfo.getApplicationType().equals(p.getProperty("ApplicationType.TargetEnrichment")))
				designType = 0;
			
			if(designInfo.getDesignCategory().equals(p.getProperty("DesignCategory.OneSeq"))) {
				design = new OneSeqDesign();
				designType = 2;				
				designJobName="CYTOSEQ_DESIGN_DOWNLOAD_JOB_NAME";
				
				// Each component becomes its own saved GPRDesign under the plain download job
				// name. The component whose isBaseDesign is true becomes the backbone and the
				// others are appended as custom designs, all before the parent OneSeq design is
				// given its build and saved.
				List<DesignDetails> childDesignDetailsList = designDetails.getComponents();
				
				if(childDesignDetailsList!=null) {
				
					for(DesignDetails childDesignDetails : childDesignDetailsList) {
						// The component's type comes from the parent designInfo's application
						// type, not from the component's own.
						designType = 1;
						if(designInfo.getApplicationType().equals(p.getProperty("ApplicationType.TargetEnrichment")))
							designType = 0;
						
						boolean baseDesign = childDesignDetails.isBaseDesign();
						
						GPRDesign childDesign = new GPRDesign(designType);
						DesignInfo childDesignInfo = childDesignDetails.getDesignInfo();
						// Uses the first build in the copied collection and falls back to hg19
						// when there is none; top-level designs below follow the same rule.
						childDesign.setGenomeBuild(childDesignInfo.getBuilds()!=null && childDesignInfo.getBuilds().size()>0 ? new ArrayList<String>(childDesignInfo.getBuilds()).get(0) : "hg19");
						createDesign(childDesignDetails,childDesign,"DESIGN_DOWNLOAD_JOB_NAME");
						
						if(baseDesign==true)
							((OneSeqDesign)design).setBackboneDesign(childDesign);
						else
							((OneSeqDesign)design).getCustomDesigns().add(childDesign);
					}
				}				
			}
			
			else if(designInfo.getDesignCategory().equals(p.getProperty("DesignCategory.SureSelect"))) 
			{		
				design = new GPRDesign(designType);				
			}
			else if(designInfo.getDesignCategory().equals(p.getProperty("DesignCategory.Haloplex"))) 
			{
				design = new GPRDesign(designType);
			}
			else if(designInfo.getDesignCategory().equals(p.getProperty("DesignCategory.HaloplexHS"))) 
			{
				design = new GPRDesign(designType);
			}
			else if(designInfo.getDesignCategory().equals(p.getProperty("DesignCategory.All-in-One"))) 
			{
				designType = 3;
				designJobName = "AIO_DESIGN_DOWNLOAD_JOB_NAME";
				design = new GPRDesign(designType);
			}
			else {
				statusList.put(designInfo.getName(),"NOT_RECOGNISED_DESIGN_CATEGORY");
				design= null;
			}			
						
			if(design!=null) {
				design.setGenomeBuild(designInfo.getBuilds()!=null && designInfo.getBuilds().size()>0 ? new ArrayList<String>(designInfo.getBuilds()).get(0) : "hg19");
				createDesign(designDetails,design, designJobName);
			}
		}
			
    	context.put("NEW_DESIGN", designs);
    	context.put("DESIGN_IMPORT_STATUS_LIST", statusList);  
    	
    	return true;
    }
   
    /**
     * A design qualifies if its own file list passes hasValidFiles, or else if any probe group's
     * file list does; the OR reduction makes the parallel stream's order irrelevant. With no probe
     * groups the answer is false.
     */
    private boolean isValidDesign(DesignDetails designDetails) 
    {
    	List<String> designFiles = designDetails.getFiles();
    	
    	if(!hasValidFiles(designFiles))
    	{
    		List<ProbeGroupInfo> probeGroupInfos = designDetails.getProbeGroupInfos();
    		
    		if(probeGroupInfos!=null)
    		{
        		return probeGroupInfos.parallelStream().map(ProbeGroupInfo::getFileList).
        		map((fl)-> hasValidFiles(fl)).
        		reduce((v1,v2)-> v1|v2).orElse(false);
    		}
    		else
    			return false;
    	}
    	else
    		return true;    	
    }    

    /**
     * True when at least one name, lowercased, equals alltracks.bed or contains covered.bed or
     * target.bed. For example, [Panel_Covered.bed, notes.txt] gives true and an empty list gives
     * false. The early return on empty keeps get() from facing an empty reduction.
     */
    private boolean hasValidFiles(List<String> designFiles) 
    {
    	boolean isValid = true;
    	
    	if(designFiles.size()==0){
    		isValid = false;
    		return isValid;
    	}	
    	
    	isValid = designFiles.parallelStream().
		map(String::toLowerCase).
		map((s)-> s.equals("alltracks.bed") || s.contains("covered.bed") 
				|| s.contains("target.bed")).
		reduce((v1,v2)-> v1|v2).get() ;
    	
    	return isValid;
    }
    
    /**
     * The duplicate check uses the name plus the genome build the caller set on the design, so the
     * build must be set before this is called.
     */
    private void createDesign(DesignDetails designDetails, GPRDesign design, String designJobName) {
		
    	DesignInfo designInfo = designDetails.getDesignInfo();
		
		int readLength = designDetails.getReadLength();
		String platform = designDetails.getPlatform();		
		String designName = designInfo.getName();		
		boolean isOrdered=designInfo.isOrdered();
    	if(!PipelineUtil.isDuplicateDesignName(designName, design.getGenomeBuild()))
    		createDesignAndSaveToDB(designName, design, designInfo,readLength,platform,isOrdered,designJobName);
		else
			returnIfAlreadyExistsDesign(designName, design);
    }
    
    private void createDesignAndSaveToDB(String designName, GPRDesign design, DesignInfo designInfo, int readLength, String platform, boolean isOrdered, String designJobName)
    {
		// The BED path starts as a .zip name in the system temp directory. Below it is replaced
		// only for the plain and OneSeq download job names, so an All-in-One design keeps this
		// temp path.
		String bedFilePath = tempDir + File.separator + designName+".zip";		   	
    	
		HashMap<String, Object> entityAttri = new HashMap<String, Object>();
		entityAttri.put("DESIGN_ID", designInfo.getDesignId());							
		entityAttri.put("DESIGN_APP_TYPE", designInfo.getApplicationType());
		entityAttri.put("IS_IMPORT_COMPLETED", Boolean.FALSE);			
		entityAttri.put("IS_DOWNLOAD_COMPLETED", Boolean.FALSE);
		entityAttri.put("DESIGN_JOB_NAME", designJobName);
		entityAttri.put("DESIGN_STATUS", "Waiting");
		entityAttri.put("READ_LENGTH", readLength);
		entityAttri.put("PLATFORM", platform);
		entityAttri.put("IS_ORDERED",isOrdered);
		
		String savedFolderPath = new File(DesignUtil.getGPRDesignsFolder(), design.getDesignID()).getAbsolutePath();
		design.setSavedFolderPath(savedFolderPath);
		
		// Only the literal category codes halo_hs and sureselect_hs set the molecular barcode
		// flag; other designs get no such attribute.
		if(designInfo.getDesignCategory()!=null && (designInfo.getDesignCategory().equals("halo_hs") || designInfo.getDesignCategory().equals("sureselect_hs"))) {
			entityAttri.put("IS_MOLECULARBARCODE_DESIGN",Boolean.TRUE);					
		}
		
		design.setDesignName(designName);
		design.setBedFile(bedFilePath);					
		
		design.setEntityAttributes(entityAttri);
		
		File rootDesignsDir = DesignUtil.getGPRDesignsFolder();
		File fileSystemDesignObj = new File(rootDesignsDir, design.getDesignID());
		
		// mkdir creates only the last directory level, so the shared designs folder must already
		// exist.
		if (!fileSystemDesignObj.exists())
			fileSystemDesignObj.mkdir();
								
		if (design.getEntityAttributes().get("IS_DOWNLOAD_COMPLETED").equals("true")
				&& design.getEntityAttributes().get("DESIGN_JOB_NAME").equals("DESIGN_IMPORT_JOB_NAME")) {								
			design.setBedFile(fileSystemDesignObj + File.separator + design.getDesignName()+"_alltracks.bed");					
		}
		
		if (design.getEntityAttributes().get("DESIGN_JOB_NAME").equals("DESIGN_DOWNLOAD_JOB_NAME") || design.getEntityAttributes().get("DESIGN_JOB_NAME").equals("CYTOSEQ_DESIGN_DOWNLOAD_JOB_NAME")) {
			// For example, design MyPanel with ID 42 gets <designs folder>/42/MyPanel.bed.
			design.setBedFile(fileSystemDesignObj + File.separator + design.getDesignName()+".bed");//change bedfile path
		}
		
		if (gprEntityDao != null) {
			gprEntityDao.saveEntity(design);					
		}
		
		// The design is listed and marked YES even when no DAO was available to save it.
		designs.add(design);
		statusList.put(designName, "YES");
    }
    
    /**
     * Looks up the stored design with this name and build and copies its fields, including its
     * design ID, onto the given object. Only a stored design with status Failed is retried: it
     * records YES, and the design is listed and saved again unless a tempLock.txt in its folder
     * exists and cannot be deleted. Any other stored status records NO, and when no stored design
     * is found nothing is recorded.
     */
    private void returnIfAlreadyExistsDesign(String designName, GPRDesign design)
    {
    	GPRDesign existingDesign = null;
		HashMap<String, Object> hm = new HashMap<String, Object>();
		hm.put("design_name", designName);
		hm.put("GENOME_BUILD", design.getGenomeBuild());
		if (gprEntityDao != null) {
			ArrayList<?> result = (ArrayList<?>) gprEntityDao.getEntityByColumn(hm);
			if (result != null && !result.isEmpty()) {
				existingDesign = (GPRDesign) result.get(0);
				design.setBedFile(existingDesign.getBedFile());
				design.setCreateTime(existingDesign.getCreateTime());
				design.setEntityAttributes(existingDesign.getEntityAttributes());
				design.setDesignID(existingDesign.getDesignID());
				design.setDesignName(existingDesign.getDesignName());
				design.setDesignType(existingDesign.getDesignType());
				design.setEntityType(existingDesign.getEntityType());
				design.setGffFile(existingDesign.getGffFile());
				design.setLastModifiedTime(existingDesign.getLastModifiedTime());
				design.setOwnerID(existingDesign.getOwnerID());
				
				Object designStatus = existingDesign.getEntityAttributes().get("DESIGN_STATUS");
				
				if (designStatus != null && designStatus.toString().equals("Failed")) {
					// A failed design whose download had completed gets the import job name
					// instead of the download one.
					Object isImportCompleted = existingDesign.getEntityAttributes().get("IS_DOWNLOAD_COMPLETED");
					if (isImportCompleted != null && Boolean.valueOf(isImportCompleted.toString()))
						existingDesign.getEntityAttributes().put("DESIGN_JOB_NAME", "DESIGN_IMPORT_JOB_NAME");
					boolean tempLockDesign=true;
					String savedDesignpath = existingDesign.getSavedFolderPath();
					try {
						File file = new File(savedDesignpath, "tempLock.txt");
						// A lock file that is present and deleted here counts as unlocked; only
						// one that survives the delete keeps the design locked.
						boolean isLockedByWakeFull = false;
						if (file.exists()) {
							isLockedByWakeFull = true;
							if (file.delete())
								isLockedByWakeFull = false;
						}
						if(!isLockedByWakeFull)
							tempLockDesign=false;
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					statusList.put(designName, "YES");						
					if(tempLockDesign==false)
					{
						designs.add(design);
						gprEntityDao.saveEntity(design);
					}
				} 
				else
					statusList.put(designName, "NO");
			}
		}

    }
    
}
