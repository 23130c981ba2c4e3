/*
 * Pairs a Category with a selected flag that starts false, so a list can track which categories
 * are selected.
 */
package com.ixtezo.utils;

import com.ixtezo.beans.Category;

public class CategoriesModel {
	
	private boolean bSelected;
	Category objData;
	
	public Category getObjData() {
		return objData;
	}

	public void setObjData(Category objData) {
		this.objData = objData;
	}

	public boolean isbSelected() {
		return bSelected;
	}

	public void setbSelected(boolean bSelected) {
		this.bSelected = bSelected;
	}
}
