/*
 * Builds one design entity from values in the command context, saves it through the DesignDao and
 * publishes it under NEW_DESIGN. Unless the design is a OneSeq design, its design file is checked
 * first. The design type picks the path: type 2 becomes a OneSeqDesign wrapping the
 * BACKBONE_DESIGN and CUSTOM_DESIGN entries, and any other type becomes a GPRDesign. Type 3 also
 * records the AIO track file and, after saving, builds a gene data file in the design's saved
 * folder. The factory must be injected through setGprFactory before doJob runs.
 */
package com.telvizo.framework.worker;

import com.telvizo.framework.command.Work;
import com.telvizo.genepanel.entities.AbstractGPREntity;
import com.telvizo.genepanel.entities.dao.IGPREntityDao;
import com.telvizo.genepanel.entities.design.GPRDesign;
import com.telvizo.genepanel.entities.design.OneSeqDesign;
import com.telvizo.genepanel.entities.factory.IGPRFactory;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.mutation.steps.AIODesignCopySplitStep;
import com.telvizo.utils.DesignUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.chain.Context;

public class WCreateNewDesign extends Work {
	private IGPRFactory gprFactory;
	/**
	 * create design object
	 */
	@Override
	public boolean doJob(Context context) {
		String designName = (String) context.get("NEW_DESIGN_NAME");
		String designFilePath = (String) context.get("NEW_DESIGN_FILE_PATH");
		String gffFilePath = (String) context.get("NEW_DESIGN_GFF_FILE_PATH");
		Integer designType = (Integer) context.get("NEW_DESIGN_TYPE");
		Integer readLength = (Integer) context.get("READ_LENGTH");
		String platforms = (String) context.get("PLATFORM");
		// IS_ORDERED must be present in the context, since the cast unboxes it; the molecular
		// barcode flag is optional and defaults to false.
		boolean isOrdered = (boolean) context.get("IS_ORDERED");
		boolean isMolecularBarcodeDesign = false;
		HashMap<String, Object> entityAttri = new HashMap<String, Object>();
		if(context.containsKey("IS_MOLECULARBARCODE_DESIGN")) {
			isMolecularBarcodeDesign = (boolean) context.get("IS_MOLECULARBARCODE_DESIGN");
		}
		// 2 = OneSeq design, 3 = All-in-One design
		if (designType != 2) {
			ArrayList<String> desingList = new ArrayList<String>();
			if (designType == 3){
				String trackFile = (String)context.get("AIO_TRACK_FILE");		
				entityAttri.put("DESIGN_JOB_NAME", "AIO_DESIGN_IMPORT_JOB_NAME");				
				entityAttri.put("AIO_TRACK_FILE", trackFile);
				desingList.add(designFilePath);
			}				
			else {
				desingList.add(designFilePath);
				entityAttri.put("DESIGN_JOB_NAME", "DESIGN_IMPORT_JOB_NAME");
			}
			// A failed check still returns true; the caller learns of it only through ERROR_MSG,
			// and nothing is saved.
			for (String current : desingList) {
				if (!isValid(current)) {
					context.put("ERROR_MSG", Messages.getMessage(150847));
					return true;
				}				
			}
		} else
			entityAttri.put("DESIGN_JOB_NAME", "CYTOSEQ_DESIGN_IMPORT_JOB_NAME");
		entityAttri.put("DESIGN_STATUS", "Waiting");
		entityAttri.put("IS_IMPORT_COMPLETED", Boolean.FALSE);		
		entityAttri.put("IS_DOWNLOAD_COMPLETED", Boolean.FALSE);
		entityAttri.put("READ_LENGTH", readLength);
		entityAttri.put("PLATFORM", platforms);		
		entityAttri.put("IS_ORDERED",isOrdered);
		entityAttri.put("IS_MOLECULARBARCODE_DESIGN",isMolecularBarcodeDesign);
		AbstractGPREntity design = null;
		if (designType != 2)
			design = new GPRDesign(designType, designName, designFilePath, gffFilePath, entityAttri);
		else {
			GPRDesign backbondDesign = (GPRDesign) context.get("BACKBONE_DESIGN");
			@SuppressWarnings("unchecked")
			List<GPRDesign> customDesign = (List<GPRDesign>) context.get("CUSTOM_DESIGN");
			design = new OneSeqDesign(designType, designName, designFilePath, gffFilePath, entityAttri, backbondDesign,
					customDesign);
		}
		// Each design gets its own folder, named by its design ID, under the shared designs
		// folder.
		String savedFolderPath = new File(DesignUtil.getGPRDesignsFolder(), ((GPRDesign)design).getDesignID()).getAbsolutePath();
		((GPRDesign)design).setSavedFolderPath(savedFolderPath);
		((GPRDesign)design).setGenomeBuild((String) context.get("GENOME_BUILD"));
		IGPREntityDao gprEntityDao = gprFactory.getGPREntityDao("DesignDao");
		// Without a DAO nothing is saved and NEW_DESIGN is not set, but ERROR_MSG is still cleared
		// and the job reports success.
		if (gprEntityDao != null) {
			gprEntityDao.saveEntity(design);
			context.put("NEW_DESIGN", design);
			// The gene data file is written only after the entity is saved, and it reads the same
			// AIO_TRACK_FILE that was stored in the entity attributes.
			if(designType == 3){
				aioDesignCopySplitStep = new AIODesignCopySplitStep();
				aioDesignCopySplitStep.generateGeneDataFile((String)context.get("AIO_TRACK_FILE"), savedFolderPath);
			}
			
		}
		context.put("ERROR_MSG", null);
		return true;
	}

	/**
	 * A file whose name ends in alltracks.bed, in any case, passes without being opened. Other
	 * files are read until the first line that is not a # comment and starts with the prefix from
	 * message 150560. That line is split on the separator from message 150411, and the file is
	 * valid only if its second field parses as an integer. A missing or non-numeric second field,
	 * no such line at all, or a read error all give false.
	 */
	private boolean isValid(String designFile) {
		boolean isValid = true;
		if (!designFile.toLowerCase().endsWith("alltracks.bed")) {
			isValid = false;
			BufferedReader br = null;
			String currentLine;
			try {
				br = new BufferedReader(new FileReader(designFile));
				while ((currentLine = br.readLine()) != null) {
					if (currentLine.startsWith("#"))
						continue;
					if (!currentLine.toLowerCase().startsWith(Messages.getMessage(150560)))
						continue;
					String[] parts = currentLine.split(Messages.getMessage(150411));
					try {
						Integer.parseInt(parts[1]);
						return true;
					} 
					catch (NumberFormatException nfe) {
						isValid = false;
						return isValid;
					} 
					catch (ArrayIndexOutOfBoundsException ae) {
						isValid = false;
						return isValid;
					}					
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				isValid = false;
			} catch (IOException e) {
				e.printStackTrace();
				isValid = false;
			} finally {
				if (br != null)
					try {
						br.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
			}
		}
		return isValid;
	}
	/**
	 * Created anew for each All-in-One design in doJob.
	 */
	private AIODesignCopySplitStep aioDesignCopySplitStep;
	public IGPRFactory getGprFactory() {
		return gprFactory;
	}
	public void setGprFactory(IGPRFactory gprFactory) {
		this.gprFactory = gprFactory;
	}
}
