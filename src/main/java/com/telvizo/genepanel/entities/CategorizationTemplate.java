package com.telvizo.genepanel.entities;

import java.util.ArrayList;
import java.util.UUID;

/**
 * A categorization template: named categories that the mutation impact step sorts variants into.
 */
public class CategorizationTemplate extends AbstractGPREntity {

	/**
	 * Every new template gets its own id: "Template" followed by the 32 hex digits of a random
	 * UUID, with no setter to change it.
	 */
	private String id = "Template" + UUID.randomUUID().toString().replace("-", "");
	private String name;
	private int noOfCategories;
	private ArrayList<Category> categoryList = new ArrayList<Category>();
	private String updatedBy;

	public CategorizationTemplate() {
		setEntityType("CATEGORIZATION_TEMPLATE");
	}

	@Override
	protected String getEntityName() {
		return name;
	}

	/** The category of this name, or null. */
	public Category getCatagoryByName(String categoryName) {
		for (Category category : categoryList) {
			if (category.getCategoryName() != null && category.getCategoryName().equals(categoryName)) {
				return category;
			}
		}
		return null;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getNoOfCategories() {
		return noOfCategories;
	}

	/**
	 * Kept apart from categoryList, so it changes only when set, not when categories are added or
	 * removed.
	 */
	public void setNoOfCategories(int noOfCategories) {
		this.noOfCategories = noOfCategories;
	}

	/** The id of the user who last changed the template. */
	public void setUpdatedBy(String updatedBy) {
		this.updatedBy = updatedBy;
	}

	public ArrayList<Category> getCategoryList() {
		return categoryList;
	}

	public void setCategoryList(ArrayList<Category> categoryList) {
		this.categoryList = categoryList;
	}
}
