/*
 * Part of the stand-in for the client of Agilent's SureDesign web service (com.telvizo.earray8), which can't be had:
 * what the service tells of a design of the user.
 */
package com.telvizo.earray8.pojo;

import java.util.Set;

public class DesignInfo {
	private final String name;
	private final String description;
	private final String designId;
	private final String species;
	private final String applicationType;
	private final String domainName;
	private final Set<String> builds;
	private String designCategory;
	private boolean ordered;

	public DesignInfo(String name, String description, String designId, String species, String applicationType,
			String domainName, Set<String> builds) {
		this.name = name;
		this.description = description;
		this.designId = designId;
		this.species = species;
		this.applicationType = applicationType;
		this.domainName = domainName;
		this.builds = builds;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public String getDesignId() {
		return designId;
	}

	public String getSpecies() {
		return species;
	}

	public String getApplicationType() {
		return applicationType;
	}

	public String getDomainName() {
		return domainName;
	}

	public Set<String> getBuilds() {
		return builds;
	}

	public String getDesignCategory() {
		return designCategory;
	}

	public void setDesignCategory(String designCategory) {
		this.designCategory = designCategory;
	}

	public boolean isOrdered() {
		return ordered;
	}

	public void setOrdered(boolean ordered) {
		this.ordered = ordered;
	}
}
