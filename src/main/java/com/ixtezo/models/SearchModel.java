/*
 * Holds one search result: id, name, category, location, distance, rating, phone, profile image,
 * languages, and favourite and bid flags, each exposed through a plain getter and setter with no
 * validation.
 */
package com.ixtezo.models;

public class SearchModel {

	private String location;
	private String category;
	private String name;
	private String id;
	/**
	 * Kept as text, so any formatting or units come from whoever sets it.
	 */
	private String distanceBetween;
	/**
	 * Stays 0 until setRating is called.
	 */
	private float rating;
	private String phno;
	private String profleImage;
	private String languages;
	private boolean fav;
	private boolean bid;
	
	public String getDistanceBetween() {
		return distanceBetween;
	}
	public void setDistanceBetween(String distance) {
		distanceBetween = distance;
	}
	public String getPhno() {
		return phno;
	}
	public void setPhno(String phno) {
		this.phno = phno;
	}
	public String getProfleImage() {
		return profleImage;
	}
	public void setProfleImage(String profleImage) {
		this.profleImage = profleImage;
	}
	public String getLanguages() {
		return languages;
	}
	public void setLanguages(String languages) {
		this.languages = languages;
	}
	public boolean getFav() {
		return fav;
	}
	public void setFav(boolean fav) {
		this.fav = fav;
	}
	public boolean getBid() {
		return bid;
	}
	public void setBid(boolean bid) {
		this.bid = bid;
	}
	public String getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	/**
	 * Spelled with a lower-case l, so callers use getlocation, while the matching setter is
	 * setLocation.
	 */
	public String getlocation() {
		return location;
	}
	public String getCategory() {
		return category;
	}
	public float getRating() {
		return rating;
	}
	public void setId(String _id){
		this.id = _id;
	}
	public void setName(String _name){
		this.name = _name;
	}
	public void setCategory(String _category){
		this.category = _category;
	}
	public void setLocation(String _location){
		this.location = _location;
	}
	public void setRating(float _rating){
		this.rating = _rating;
	}
}
