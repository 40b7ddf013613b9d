package com.telvizo.genepanel.entities;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import com.telvizo.genepanel.bean.utils.MostUsedBeans;

/**
 * A reference: samples processed by a reference job (status Waiting, Started, Running, Completed, Failed, Aborted)
 * into the reference's folder, against which later samples are compared. Its tags are the groups it belongs to.
 */
public class ReferenceFile extends AbstractGPREntity {

	/**
	 * The id is fixed at construction: "Reference" plus a UUID without dashes.
	 */
	private String reference_id = "Reference" + UUID.randomUUID().toString().replace("-", "");
	private String reference_name;
	private String reference_type;
	private String reference_status;
	private String reference_file_paths;
	private String reference_job_id;
	private Integer reference_sample_type;
	private ArrayList<String> reference_tags = new ArrayList<String>();
	/**
	 * Stays "Blank" until updateQCValidationStatus sets another value.
	 */
	private String qcValidationStatus = "Blank";

	public ReferenceFile() {
		setEntityType("REFERENCE");
		setCreateTime(new Date());
		setLastModifiedTime(getCreateTime());
	}

	/**
	 * @param group the tags, separated by ","
	 */
	public ReferenceFile(String name, String type, String status, List<?> selectedFiles,
			HashMap<String, Object> entityAttributes, String group, String description, Integer sampleType) {
		this();
		// A new reference belongs to the logged-in user, so a user must be logged in.
		setOwnerID(MostUsedBeans.getUserInfo().getId());
		this.reference_name = name;
		this.reference_type = type;
		this.reference_status = status;
		// A null or empty selection leaves reference_file_paths null.
		if (selectedFiles != null && !selectedFiles.isEmpty()) {
			List<String> paths = new ArrayList<String>();
			for (Object file : selectedFiles) {
				// File objects give their absolute path and anything else its String.valueOf. The
				// paths are joined with commas, as in "/a/s1.bam,/a/s2.bam".
				paths.add(file instanceof File ? ((File) file).getAbsolutePath() : String.valueOf(file));
			}
			this.reference_file_paths = String.join(",", paths);
		}
		setEntityAttributes(entityAttributes);
		if (group != null && !group.trim().isEmpty()) {
			// Whitespace around the commas is dropped, so " g1 , g2 " gives [g1, g2]. "g1,,g2"
			// keeps an empty tag between the two.
			reference_tags.addAll(Arrays.asList(group.trim().split("\\s*,\\s*")));
		}
		// This must follow setEntityAttributes so that the description lands in the attribute map
		// set just above.
		getEntityAttributes().put("REFERENCE_DESCRIPTION", description);
		this.reference_sample_type = sampleType;
	}

	@Override
	protected String getEntityName() {
		return reference_name;
	}

	/** The folder of the processed reference, which jobs take as the reference's input. */
	public String getInputPathForReference() {
		return getSavedFolderPath();
	}

	/** Sets the QC validation status (Blank, Accept, Reject) and saves the reference. */
	public void updateQCValidationStatus(String status) {
		// Each update is stored at once, together with a new last-modified time.
		this.qcValidationStatus = status;
		save();
	}

	/** Sets the tags and saves the reference. */
	public void updatesetReference_tags(ArrayList<String> tags) {
		// The list is kept as given, not copied, so later changes the caller makes to it show in
		// this reference.
		this.reference_tags = tags;
		save();
	}

	private void save() {
		// The time is stamped before saving so that the stored row carries it.
		setLastModifiedTime(new Date());
		MostUsedBeans.getIgprFactoryInstance().getGPREntityDao("ReferenceDao").saveEntity(this);
	}

	public String getQCValidationStatus() {
		return qcValidationStatus;
	}

	public String getReference_id() {
		return reference_id;
	}

	public String getReference_name() {
		return reference_name;
	}

	public String getReference_type() {
		return reference_type;
	}

	public String getReference_status() {
		return reference_status;
	}

	public void setReference_status(String reference_status) {
		this.reference_status = reference_status;
	}

	public String getReference_file_paths() {
		return reference_file_paths;
	}

	public String getReference_job_id() {
		return reference_job_id;
	}

	public Integer getReference_sample_type() {
		return reference_sample_type;
	}

	public ArrayList<String> getReference_tags() {
		return reference_tags;
	}
}
