package com.telvizo.genepanel.entities;

/**
 * A variant attribute that a category of a categorization template can use (AttributeDao); its display name is a
 * message id.
 */
public class Attribute {

	private Integer id;
	private String displayName;

	/**
	 * Category.attributesList refers to attributes by this id.
	 */
	public Integer getId() {
		return id;
	}

	public String getDisplayName() {
		return displayName;
	}
}
