package com.telvizo.genepanel.entities;

/**
 * A column of the sample table (AttrDao): its order, its name and whether it is user-defined.
 */
public class SampleAttributeEntity {

	private int id;
	private String columnName;
	private boolean userDefined;

	/**
	 * The id is the column's place in the order, and the fields are set only here.
	 */
	public SampleAttributeEntity(int id, String columnName, boolean userDefined) {
		this.id = id;
		this.columnName = columnName;
		this.userDefined = userDefined;
	}
}
