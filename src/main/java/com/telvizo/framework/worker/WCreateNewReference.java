/*
 * Creates a reference entity from the user's selections in the chain Context, saves it and submits
 * the processing job for it. doJob builds a ReferenceFile with an attribute map, gives it a folder
 * under the references folder through createReferenceFolder, saves it through the ReferenceDao and
 * writes job details back into the Context. getReferenceSureCallDataFile then picks a Spring bean
 * for aligned or unaligned, all-in-one or ordinary references and fills in its properties from the
 * same selections. doJob turns that bean into JobArguments, records the job id and job folder for
 * the reference, and submits the job.
 */
package com.telvizo.framework.worker;

import com.telvizo.framework.command.Work;
import com.telvizo.framework.main.MainApp;
import com.telvizo.genepanel.entities.ReferenceFile;
import com.telvizo.genepanel.entities.dao.IGPREntityDao;
import com.telvizo.genepanel.entities.factory.IGPRFactory;
import com.telvizo.genepanel.job.JobArguments;
import com.telvizo.genepanel.ui.wfpanel.utility.WorkflowInformation;
import com.telvizo.genepanel.utility.AbstractSingleSureCallDataFile;
import com.telvizo.genepanel.utility.AbstractSureCallDataFile;
import com.telvizo.genepanel.utility.GenePanelUtility;
import com.telvizo.genepanel.utility.GenomeBuildUtil;
import com.telvizo.genepanel.utility.JobUtil;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.genepanel.utility.PipelineUtil;
import com.telvizo.genepanel.utility.ReferenceUtil;
import com.telvizo.genepanel.utility.SCDataNotAccessibleException;
import com.telvizo.genepanel.utility.UnAlignedSingleSureCallDataFile;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.chain.Context;

/**
 Creates new reference object
 **/
public class WCreateNewReference extends Work {

	/**
	 * Supplies the DAOs; it must be injected through setGprFactory before doJob runs, because
	 * doJob calls it without a null check.
	 */
	private IGPRFactory gprFactory;

    public boolean doJob(Context ctx) {

	    //Create, populate reference file here
        String selectedReferenceName = (String) ctx.get("REFERENCE_NAME");
        // REFERENCE_TYPE must be present, because the Boolean is unboxed by the test below and a
        // null throws NullPointerException; true gives ALIGNED and false gives UNALIGNED.
        Boolean isAligned = (Boolean) ctx.get("REFERENCE_TYPE");
        String seqPlatform = new String();
        String referenceType = "";
        if(isAligned){
        	referenceType = "ALIGNED";
        }else{
        	referenceType = "UNALIGNED";
        }

                   
        // Entries in selection order: the first holds the comma-separated sample paths, and for
        // unaligned references getReferenceSureCallDataFile also reads a second and a third entry.
        List selectedRefFiles = (List)ctx.get("SELECTED_REFERENCE_FILES");
        String analMethod =  (String) ctx.get("SELECTED_ANALYSIS_METHOD");
        String selectedDesign = (String) ctx.get("SELECTED_DESIGN");
        String selectedPlatform = (String) ctx.get("SELECTED_PLATFORM");
        Object enrichmentMethod = ctx.get("ENRICHMENT_MRTHOD");
        String libraryType = (String) ctx.get("LIBRARY_TYPE");  
        String selectedGender = (String) ctx.get("SELECTED_GENDER");
        String refDescription = (String) ctx.get("REFERENCE_DESCRIPTION");
        String refGroup = (String) ctx.get("REFERENCE_GROUP");
        Integer refSampleType = (Integer) ctx.get("REFERENCE_SAMPLE_TYPE");

        
            
            
                
        String status = "Waiting";

        
        HashMap entityAttrs=new HashMap();
        entityAttrs.put("SELECTED_ANALYSIS_METHOD", analMethod);
        // The stored design has its display name removed by GenomeBuildUtil; the full selected
        // value is put back into the attributes once the entity has been saved.
        entityAttrs.put("SELECTED_DESIGN",GenomeBuildUtil.removeDisplayNameFromEntity(selectedDesign));
        entityAttrs.put("SELECTED_PLATFORM",selectedPlatform);
        entityAttrs.put("SELECTED_GENDER", selectedGender);
      
        

        ReferenceFile refFile = new ReferenceFile(selectedReferenceName, referenceType,
        										 status,  selectedRefFiles,  entityAttrs, refGroup, refDescription,refSampleType);
        refFile.setGenomeBuild(ctx.get("GENOME_BUILD"));
        // Appending "" turns a null sample type or description into the text "null" instead of a
        // null value, while REFERENCE_GROUP is stored unchanged.
        refFile.getEntityAttributes().put("REFERENCE_SAMPLE_TYPE", refSampleType +"");
        refFile.getEntityAttributes().put("REFERENCE_GROUP", refGroup);
        refFile.getEntityAttributes().put("REFERENCE_DESCRIPTION", refDescription+"");
        
        
        // createReferenceFolder puts the folder path on refFile before saveEntity, so the entity
        // carries it when saved; the folder is named after the reference id, which refFile already
        // holds at this point.
        boolean isReferenceFolderCopied = createReferenceFolder(selectedRefFiles, refFile);
        
        if(!isReferenceFolderCopied) {
        	return false;
        }
        
        
        // If no ReferenceDao is returned, nothing is saved and NEW_ENTITY is not set, but the job
        // is still built and submitted below.
        IGPREntityDao iGPREntityDao = gprFactory.getGPREntityDao("ReferenceDao");
        if(iGPREntityDao != null){
			iGPREntityDao.saveEntity(refFile);
			ctx.put("NEW_ENTITY", refFile);
		}
        
        // Restores the full design name in memory after saving.
        refFile.getEntityAttributes().put("SELECTED_DESIGN",selectedDesign);
        		
		
		// A single job is recorded, named after the reference, along with the folder path that
		// createReferenceFolder set.
		ctx.put("JOB_NUMBER", 1);
		ctx.put("JOB_NAME_IN_UI",selectedReferenceName);
		ctx.put("JOB_DEC", selectedReferenceName);
		ctx.put("REFERENCE_FOLDER_PATH", refFile.getSavedFolderPath());
		ctx.put("SELECTED_GENDER",selectedGender);

		
			AbstractSureCallDataFile sureCallDataFile = null;
			
			try {
				// On SCDataNotAccessibleException doJob returns false, but by then the folder
				// exists and the entity has already been saved.
				sureCallDataFile = getReferenceSureCallDataFile(referenceType, selectedRefFiles, analMethod, selectedDesign, selectedPlatform,
						enrichmentMethod, selectedGender, refSampleType, selectedReferenceName, libraryType);
			} catch (SCDataNotAccessibleException e) {
				e.printStackTrace();
				return false;
			}

			boolean isSuccessful = false;
			try {
				//building job arguments from context
				JobArguments jobArguments = sureCallDataFile.createJobArguments(ctx);
				GenomeBuildUtil.updateAnalysisMtdForGenomeBuild(jobArguments);   
				
				//updating job id in DB for reference object
				JobUtil.updateReferenceJobId(gprFactory, refFile.getReference_id(),
						jobArguments.getJobID());
				//Setting job folder for reference
				ReferenceUtil.setJobFolderForReference(refFile.getReference_id(),
				(String) sureCallDataFile.getSampleProperties().get("SAMPLE_ID"));
				// An exception while the job is built or submitted is printed and leaves
				// isSuccessful false; the outcome is only printed, and doJob still returns true.
				isSuccessful = WorkflowInformation.submitJob(jobArguments);
			} catch (Exception e) {
				e.printStackTrace();
			}
			System.out.println(isSuccessful);

		// ERROR_MSG is cleared even when submission above did not succeed.
		ctx.put("ERROR_MSG", null);
		
		
		
        return(true);
    }

    /**
     * Builds the bean that describes the reference sample. It starts from the aligned bean, chosen
     * as all-in-one or ordinary by refSampleType. For UNALIGNED it swaps in the matching unaligned
     * bean and sets the sample file name, sample name, enrichment, library type and barcode
     * options on it. It then sets design, gender, platform, sample file and analysis method for
     * both kinds.
     */
    private static AbstractSureCallDataFile getReferenceSureCallDataFile(String referenceType, List<?> selectedRefFiles, String analMethod,
			String selectedDesign, String selectedPlatform, Object enrichmentMethod, 
			String selectedGender, Integer refSampleType, String selectedReferenceName, String libraryType) throws SCDataNotAccessibleException {

		boolean isAligned;
		// Compared ignoring case; doJob passes only ALIGNED or UNALIGNED.
		if(referenceType.equalsIgnoreCase("ALIGNED")){
			isAligned = true;
		}else{
			isAligned = false;
		}
		
		AbstractSingleSureCallDataFile singleSureCallDataFile;

	    if(refSampleType == ReferenceUtil.AIO_REF_TYPE){
			singleSureCallDataFile = 
					(AbstractSingleSureCallDataFile)MainApp.getSpringAppContext().getBean("alignedAioReferenceSureCallDataFile");
	    }
	    else{
		//by default, create aligned reference
	    	singleSureCallDataFile =
		(AbstractSingleSureCallDataFile)MainApp.getSpringAppContext().getBean("alignedReferenceSureCallDataFile");
	    }
		
		
		
		String bamPath = null;
	     String barCodeLoc = null;
	     int counter = 0;
		
		
		
		//if the reference is unaligned, we need to handle it differently
		String vcfFile = null;
		// Needs at least one entry, since an empty list throws IndexOutOfBoundsException; counter
		// is now 1, and only the unaligned branch reads further entries.
		String firstElement = (String)selectedRefFiles.get(counter++);
		String commaSeperatedFilesPath = PipelineUtil.getCommaSeperatedFilesPath(firstElement);
		String[] split0 = commaSeperatedFilesPath.split(",");
		// The first path of the first entry, e.g. a.fq when the entry resolves to a.fq,b.fq.
		File sampleFile = new File(split0[0]);
        boolean isPairedEnds = false;
		
		if(!isAligned){
			if(selectedRefFiles.size()<2){
				    vcfFile = null;
			        barCodeLoc = null;
			    } 
			    // With two entries, the second becomes vcfFile; with three, the third becomes the
			    // barcode location; with one entry, both stay null.
			    if(selectedRefFiles.size()>counter){
			        vcfFile = PipelineUtil.getCommaSeperatedFilesPath((String)selectedRefFiles.get(counter++));	
			        if(selectedRefFiles.size()>counter){
			            barCodeLoc = PipelineUtil.getCommaSeperatedFilesPath((String)selectedRefFiles.get(counter++));	
			        }
			        
			    }
			    
			 if(refSampleType == ReferenceUtil.AIO_REF_TYPE){
					singleSureCallDataFile = 
							(AbstractSingleSureCallDataFile)MainApp.getSpringAppContext().getBean("unAlignedAioReferenceSureCallDataFile");
			    } 
			    else{
			    singleSureCallDataFile = (AbstractSingleSureCallDataFile)
                                        MainApp.getSpringAppContext().getBean("unAlignedReferenceSureCallDataFile");       
			    }
       
		    	
				// The absolute path is checked through GenePanelUtility, then cut to its first 300
				// characters before it is stored as the sample file name.
				String fileName = sampleFile.getAbsolutePath();
				GenePanelUtility.checkForSCFileNotFoundException(new File(fileName),  Messages.getMessage(152243));
		    	if(fileName.length() > 300) {
		    		fileName = fileName.substring(0, 300);
		    	}
		    	((UnAlignedSingleSureCallDataFile)singleSureCallDataFile).setSampleFileName(fileName);
		    	
		    	
		    	String fileNameForSC =sampleFile.getName();
			        
			        // Removes the first configured extension found in the name (every occurrence
			        // of it), then drops the last dotted suffix; e.g. with .fastq configured,
			        // S1_R1.fastq.gz becomes S1_R1.gz and then S1_R1. Later extensions in the list
			        // are not tried.
			        for(String s : PipelineUtil.getProperty("UNALIGNED_FILE_EXT").split(",")) {
			        	if(fileNameForSC.contains(s)) {
			        		fileNameForSC = fileNameForSC.replace(s,"");
			        		int dotIndex = fileNameForSC.lastIndexOf(".");
			        		if(dotIndex >= 0) {
			        			fileNameForSC = fileNameForSC.substring(0, dotIndex);
			        		}
			        		break;
			        	}
			        }
			        ((UnAlignedSingleSureCallDataFile)singleSureCallDataFile).setProperty("sampleName", fileNameForSC);
			        
		    	if(enrichmentMethod!=null)  		
		    		((UnAlignedSingleSureCallDataFile)singleSureCallDataFile).getSampleProperties().put("ENRICHMENT_MRTHOD", enrichmentMethod);

		    	if(libraryType != null)
		    		((UnAlignedSingleSureCallDataFile)singleSureCallDataFile).setProperty("LIBRARY_TYPE", libraryType);
		    	
                // More than one comma-separated path in the first entry marks the sample as
                // multi-FASTQ.
                if(commaSeperatedFilesPath!=null && commaSeperatedFilesPath.split(",").length > 1){
					//Check if more than one FastQ File selected
					((UnAlignedSingleSureCallDataFile)singleSureCallDataFile).getSampleProperties().put("IS_MULTI_FASTQ", true);
					}
                if(barCodeLoc!=null) {
                	((UnAlignedSingleSureCallDataFile)singleSureCallDataFile).setSelectedBarCodeLoc(barCodeLoc);
                }
			    singleSureCallDataFile.setProperty("SAMPLE_TYPE", "Sample");
		}
		
		// A non-blank second entry marks the sample as paired-end; aligned references never read
		// that entry, so for them isPairedEnds stays false.
		if(vcfFile!=null && !(vcfFile.trim().equals(""))) {
			isPairedEnds = true;
		}
		
		
		singleSureCallDataFile.setProperty("DESIGN_NAME", selectedDesign);
		singleSureCallDataFile.setProperty("GENDER", selectedGender);
		singleSureCallDataFile.setProperty("SEQ_PLAT_FORM_STRING", selectedPlatform);
		singleSureCallDataFile.setProperty("DO_NOT_OVERWRITE_DESIGN_FROM_BAM", "true");
		// Format is paths?flag?second, e.g. a.fq,b.fq?true?c.fq for paired-end input, or
		// a.fq?false otherwise.
		if(isPairedEnds) {
			singleSureCallDataFile.setProperty("SAMPLE_FILE",  commaSeperatedFilesPath + "?" + isPairedEnds + "?" + vcfFile);
		}else {
			singleSureCallDataFile.setProperty("SAMPLE_FILE",  commaSeperatedFilesPath + "?" + isPairedEnds);
		}
		singleSureCallDataFile.setProperty("SELECTED_ANALYSIS_METHOD", analMethod);
		
		//Fall back to the reference name when SAMPLE_ID or sampleName is missing from the meta data
		if(singleSureCallDataFile.getProperty("SAMPLE_ID") ==null || singleSureCallDataFile.getProperty("SAMPLE_ID").toString().isEmpty())
			singleSureCallDataFile.setProperty("SAMPLE_ID", selectedReferenceName);
		if(singleSureCallDataFile.getProperty("sampleName") ==null || singleSureCallDataFile.getProperty("sampleName").toString().isEmpty())
	        singleSureCallDataFile.setProperty("sampleName", selectedReferenceName);

		return singleSureCallDataFile;
	}

	/**
	 * Puts the reference id folder under ReferenceUtil's references folder, stores its absolute
	 * path on refFile and creates it with mkdir when absent; mkdir creates only the last level, so
	 * the references folder itself must already exist.
	 */
	private boolean createReferenceFolder(List<?> selectedRefFiles, ReferenceFile refFile) {
    
        File referencesUserFolderFolder = ReferenceUtil.getReferencesFolder();

        
        File refFolder;
        
        refFolder = new File(referencesUserFolderFolder, refFile.getReference_id());
        refFile.setSavedFolderPath(refFolder.getAbsolutePath());
        if(!refFolder.exists()){
        	refFolder.mkdir();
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
