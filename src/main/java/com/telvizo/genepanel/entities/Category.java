package com.telvizo.genepanel.entities;

import java.util.ArrayList;

/**
 * A category of a categorization template: its name, description and the ids of the attributes it uses.
 */
public class Category {

	private String categoryName;
	private String catergoryDesc;
	/**
	 * Holds attribute ids, not display names.
	 */
	private ArrayList<Integer> attributesList = new ArrayList<Integer>();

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

	public ArrayList<Integer> getAttributesList() {
		return attributesList;
	}

	public void setAttributesList(ArrayList<Integer> attributesList) {
		this.attributesList = attributesList;
	}

	/** The ids of the attributes of the category, as text. */
	public ArrayList<String> getAttributeNameList() {
		ArrayList<String> names = new ArrayList<String>();
		for (Integer id : attributesList) {
			names.add(String.valueOf(id));
		}
		return names;
	}
}
