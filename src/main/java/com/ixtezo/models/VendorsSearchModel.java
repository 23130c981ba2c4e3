/*
 * Carries vendor search screen state: whether favourites were clicked, whether categories have
 * loaded, whether all favourites were requested, and a category id chosen in a filter. Every
 * boolean starts false and the id starts null until set.
 */
package com.ixtezo.models;

public class VendorsSearchModel{

	boolean isFavouruiteClkd;
	boolean isCategoriesLoaded;
	String selectedCatIdfrmFilter;
	boolean requestedAllFav;
	
	public String getSelectedCatIdfrmFilter() {
		return selectedCatIdfrmFilter;
	}
	public void setSelectedCatIdfrmFilter(String selectedCatIdfrmFilter) {
		this.selectedCatIdfrmFilter = selectedCatIdfrmFilter;
	}
	public boolean isCategoriesLoaded() {
		return isCategoriesLoaded;
	}
	public void setCategoriesLoaded(boolean isCategoriesLoaded) {
		this.isCategoriesLoaded = isCategoriesLoaded;
	}
	public boolean isRequestedAllFav() {
		return requestedAllFav;
	}
	public void setRequestedAllFav(boolean requestedAllFav) {
		this.requestedAllFav = requestedAllFav;
	}
	public boolean isFavouruiteClkd() {
		return isFavouruiteClkd;
	}
	public void setFavouruiteClkd(boolean isFavouruiteClkd) {
		this.isFavouruiteClkd = isFavouruiteClkd;
	}

	
}
