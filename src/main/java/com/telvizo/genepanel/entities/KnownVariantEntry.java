/*
 * Holds one variant row of a known variant site, tied to its site by the id given at construction;
 * setters fill the rest, with no check of ranges or of start against stop.
 */
package com.telvizo.genepanel.entities;

/**
 * One variant of a known variant site (a row of its BED file, 0-based start).
 */
public class KnownVariantEntry {

	private String siteID;
	private String ownerID;
	private String chr;
	/**
	 * 0-based, as in the BED row: the 1-based position 100 is stored as 99.
	 */
	private int start;
	private int stop;
	private String allele;
	private String type;
	private String comments;

	public KnownVariantEntry(String siteID) {
		this.siteID = siteID;
	}

	public void setOwnerID(String ownerID) {
		this.ownerID = ownerID;
	}

	public String getChr() {
		return chr;
	}

	public void setChr(String chr) {
		this.chr = chr;
	}

	public int getStart() {
		return start;
	}

	public void setStart(int start) {
		this.start = start;
	}

	public int getStop() {
		return stop;
	}

	public void setStop(int stop) {
		this.stop = stop;
	}

	public String getAllele() {
		return allele;
	}

	public void setAllele(String allele) {
		this.allele = allele;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}
}
