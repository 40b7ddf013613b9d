package com.telvizo.genepanel.entities;

import java.util.Date;
import java.util.HashMap;

/**
 * What every stored entity (design, reference, track, known variant site, analysis method, template, rule set) has:
 * its owner, its times, its genome build, the folder its files are saved in and free attributes. The DAOs keep the
 * entity as one JSON document, so the fields here are its stored form.
 */
public abstract class AbstractGPREntity implements java.io.Serializable {

	/**
	 * The field names are the stored form, so renaming one stops reading documents already saved.
	 */
	private String ownerID;
	private Date createTime;
	private Date lastModifiedTime;
	private String entityType;
	private String genomeBuild;
	private String savedFolderPath;
	/**
	 * Empty by default, but setEntityAttributes can replace it with null.
	 */
	private HashMap<String, Object> entityAttributes = new HashMap<String, Object>();

	/** The entity's own name, which the display name shows with the genome build. */
	protected abstract String getEntityName();

	/** "name(genome build)", or the name alone for entities without a genome build. */
	public String getDisplayName() {
		return genomeBuild == null ? getEntityName() : getEntityName() + "(" + genomeBuild + ")";
	}

	public String getOwnerID() {
		return ownerID;
	}

	public void setOwnerID(String ownerID) {
		this.ownerID = ownerID;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public Date getLastModifiedTime() {
		return lastModifiedTime;
	}

	public void setLastModifiedTime(Date lastModifiedTime) {
		this.lastModifiedTime = lastModifiedTime;
	}

	public String getEntityType() {
		return entityType;
	}

	public void setEntityType(String entityType) {
		this.entityType = entityType;
	}

	public String getGenomeBuild() {
		return genomeBuild;
	}

	/** Takes the selected item of a genome build combo box as well as a String. */
	public void setGenomeBuild(Object genomeBuild) {
		// Keeps only the text, so a later change to the selected item does not follow.
		this.genomeBuild = genomeBuild == null ? null : genomeBuild.toString();
	}

	public String getSavedFolderPath() {
		return savedFolderPath;
	}

	public void setSavedFolderPath(String savedFolderPath) {
		this.savedFolderPath = savedFolderPath;
	}

	public HashMap<String, Object> getEntityAttributes() {
		return entityAttributes;
	}

	public void setEntityAttributes(HashMap<String, Object> entityAttributes) {
		this.entityAttributes = entityAttributes;
	}

	@Override
	public String toString() {
		return getDisplayName();
	}
}
