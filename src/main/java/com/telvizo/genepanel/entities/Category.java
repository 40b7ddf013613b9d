package com.telvizo.genepanel.entities;

import java.util.ArrayList;

/**
 * A category of a categorization template: its name, description and the ids of the attributes it uses.
 */
public class Category {

	private String categoryName;
	private String catergoryDesc;
	private ArrayList<String> attributesList = new ArrayList<String>();

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getCatergoryDesc() {
		return catergoryDesc;
	}

	public void setCatergoryDesc(String catergoryDesc) {
		this.catergoryDesc = catergoryDesc;
	}

	public ArrayList<String> getAttributesList() {
		return attributesList;
	}

	public void setAttributesList(ArrayList<String> attributesList) {
		this.attributesList = attributesList;
	}

	/** The attributes of the category (their ids are their names). */
	public ArrayList<String> getAttributeNameList() {
		return attributesList;
	}
}
