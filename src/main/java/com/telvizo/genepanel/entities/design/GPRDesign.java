package com.telvizo.genepanel.entities.design;

import java.io.File;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.UUID;

import com.telvizo.genepanel.bean.utils.MostUsedBeans;
import com.telvizo.genepanel.entities.AbstractGPREntity;

/**
 * A target design: its BED/GFF files, its type (0 all exons, 1 hotspot, 2 OneSeq, 3 All-in-One) and, in the entity
 * attributes, the state of its import or download job (DESIGN_STATUS, DESIGN_JOB_NAME, IS_DOWNLOAD_COMPLETED, ...).
 */
public class GPRDesign extends AbstractGPREntity {

	/**
	 * Random at construction; setDesignID replaces it.
	 */
	private String designID = "Design" + UUID.randomUUID().toString().replace("-", "");
	private String designName;
	private int designType;
	private String bedFile;
	private String gffFile;

	public GPRDesign() {
		setEntityType("DESIGN");
		setCreateTime(new Date());
		setLastModifiedTime(getCreateTime());
	}

	/** A new design is the logged-in user's. */
	public GPRDesign(int designType) {
		this();
		setOwnerID(MostUsedBeans.getUserInfo().getId());
		// Type codes as in the class doc: 0 all exons, 1 hotspot, 2 OneSeq, 3 All-in-One.
		this.designType = designType;
	}

	public GPRDesign(int designType, String designName, String designFilePath, String gffFilePath,
			HashMap<String, Object> entityAttributes) {
		this(designType);
		this.designName = designName;
		this.bedFile = designFilePath;
		this.gffFile = gffFilePath;
		setEntityAttributes(entityAttributes);
	}

	@Override
	protected String getEntityName() {
		return designName;
	}

	/** The design file as saved in the design's folder (or the imported file before the import job copies it). */
	public String getSavedDesignFilePath() {
		if (bedFile == null || bedFile.isEmpty()) {
			return null; // no design file of its own, as a CNV design made of two designs
		}
		if (getSavedFolderPath() == null) {
			return bedFile;
		}
		// The saved copy keeps the imported file's name and only the folder changes: /in/panel.bed
		// with folder /d/x gives /d/x/panel.bed. Until that copy exists, the imported path is
		// returned.
		File saved = new File(getSavedFolderPath(), new File(bedFile).getName());
		return saved.exists() ? saved.getAbsolutePath() : bedFile;
	}

	/** Names of the design's track files (the .bed files of its folder, without extension), sorted. */
	public String[] getTrackNames() {
		if (getSavedFolderPath() == null) {
			return new String[0];
		}
		// The extension match ignores case, so .BED files count too. A folder that can't be listed
		// gives null, handled below.
		String[] files = new File(getSavedFolderPath()).list((dir, name) -> name.toLowerCase().endsWith(".bed"));
		if (files == null) {
			return new String[0];
		}
		for (int i = 0; i < files.length; i++) {
			// This drops the four characters of the extension whatever their case, so "Exons.BED"
			// gives "Exons".
			files[i] = files[i].substring(0, files[i].length() - 4);
		}
		// Natural String order puts upper case before lower case.
		Arrays.sort(files);
		return files;
	}

	/**
	 * Hands the design to the design jobs to take its files from SureDesign again and split them into its tracks, as
	 * WDownloadDesignVCF hands it for its VCF: the DesignDao's ANNOTATIONS update sets only the job's name and status,
	 * so the other attributes keep their types (the DAO reads them back as text).
	 */
	public void updateAnnotations() {
		// Both values are set in memory so that the object matches what the ANNOTATIONS update
		// writes.
		getEntityAttributes().put("DESIGN_JOB_NAME", "DESIGN_DOWNLOAD_JOB_NAME");
		getEntityAttributes().put("DESIGN_STATUS", "Waiting");
		MostUsedBeans.getIgprFactoryInstance().getGPREntityDao("DesignDao").updateEntityData(getDesignID(), "ANNOTATIONS",
				getEntityAttributes().get("DESIGN_JOB_NAME"), null);
	}

	public String getDesignID() {
		return designID;
	}

	public void setDesignID(String designID) {
		this.designID = designID;
	}

	public String getDesignName() {
		return designName;
	}

	public void setDesignName(String designName) {
		this.designName = designName;
	}

	public int getDesignType() {
		return designType;
	}

	public void setDesignType(int designType) {
		this.designType = designType;
	}

	public String getBedFile() {
		return bedFile;
	}

	public void setBedFile(String bedFile) {
		this.bedFile = bedFile;
	}

	public String getGffFile() {
		return gffFile;
	}

	public void setGffFile(String gffFile) {
		this.gffFile = gffFile;
	}
}
