package com.telvizo.genepanel.entities;

/**
 * A variant attribute that a category of a categorization template can use (AttributeDao); its display name is a
 * message id.
 */
public class Attribute {

	private String id;
	private String displayName;

	public String getId() {
		return id;
	}

	public String getDisplayName() {
		return displayName;
	}
}
