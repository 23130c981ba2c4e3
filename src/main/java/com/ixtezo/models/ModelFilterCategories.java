package com.ixtezo.models;

/**
 * One category of the service-provider search filter: its id, its name and whether it is checked.
 */
public class ModelFilterCategories {

	private String categoryId;
	private String categoryName;
	private boolean checkboxState;

	public String getCategoryId() {
		return categoryId;
	}
	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}
	public String getCategoryName() {
		return categoryName;
	}
	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}
	public boolean isCheckboxState() {
		return checkboxState;
	}
	public void setCheckboxState(boolean checkboxState) {
		this.checkboxState = checkboxState;
	}
}
