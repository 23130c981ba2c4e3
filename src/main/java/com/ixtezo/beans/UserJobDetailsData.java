/*
 * Holds one job's details as a mutable bean. It has scalar fields for title, description, budget
 * and date strings, and nested objects for the user, address, category, type and status. It also
 * has lists of gallery entries and bids, and a flag for the viewer's own bid. Every getter returns
 * the stored value and every setter replaces it, with no checks or conversion. Unset fields keep
 * Java defaults: 0 for numbers, false for the flag, and null for strings, objects and lists.
 */
package com.ixtezo.beans;

import java.util.ArrayList;

public class UserJobDetailsData {
    private int id;
    private String title;
    private String description;
    private String needbydate;
    private String deliverydate;
    private String completedat;
    /**
     * Budget is a whole-number long, so a fractional amount cannot be held, and nothing here
     * rejects negative values.
     */
    private long budget;
    private String createdat;
    private String updatedat;

    private UserJobDetailsUserId userId;
    private UserJobDetailsAddressId addressId;
    private UserJobDetailsJobCategoryId jobcategoryId;
    private UserJobDetailsJobTypeId jobtypeId;
    private UserJobDetailsJobStatusId jobstatusId;
    /**
     * distancebtw and distanceBtw below are two separate fields, each with its own accessor pair.
     * Calling setDistancebtw(2.5) leaves getDistanceBtw() at 0.0, so readers and writers must
     * agree on which pair they use.
     */
    private double distancebtw;
    /**
     * The list fields are capitalised but are exposed through getJobGallery and getBids. Each
     * setter stores the list reference it is given, so a caller that later adds to its own list
     * changes what this bean returns.
     */
    private ArrayList<JobGalleryData> JobGallery;
    private ArrayList<BitDetails> Bids;
    /**
     * False until set; it is a plain stored flag and is not derived from the Bids list.
     */
    private boolean mybidstatus;

    private double distanceBtw;

    public double getDistanceBtw() {
        return distanceBtw;
    }

    public void setDistanceBtw(double distanceBtw) {
        this.distanceBtw = distanceBtw;
    }

    public boolean isMybidstatus() {
        return mybidstatus;
    }

    public void setMybidstatus(boolean mybidstatus) {
        this.mybidstatus = mybidstatus;
    }

    public ArrayList<BitDetails> getBids() {
        return Bids;
    }

    public void setBids(ArrayList<BitDetails> bids) {
        Bids = bids;
    }

    public ArrayList<JobGalleryData> getJobGallery() {
        return JobGallery;
    }

    public void setJobGallery(ArrayList<JobGalleryData> jobGallery) {
        JobGallery = jobGallery;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getNeedbydate() {
        return needbydate;
    }

    public void setNeedbydate(String needbydate) {
        this.needbydate = needbydate;
    }

    public String getDeliverydate() {
        return deliverydate;
    }

    public void setDeliverydate(String deliverydate) {
        this.deliverydate = deliverydate;
    }

    public String getCompletedat() {
        return completedat;
    }

    public void setCompletedat(String completedat) {
        this.completedat = completedat;
    }

    public long getBudget() {
        return budget;
    }

    public void setBudget(long budget) {
        this.budget = budget;
    }

    public String getCreatedat() {
        return createdat;
    }

    public void setCreatedat(String createdat) {
        this.createdat = createdat;
    }

    public String getUpdatedat() {
        return updatedat;
    }

    public void setUpdatedat(String updatedat) {
        this.updatedat = updatedat;
    }

    public UserJobDetailsUserId getUserId() {
        return userId;
    }

    public void setUserId(UserJobDetailsUserId userId) {
        this.userId = userId;
    }

    public UserJobDetailsAddressId getAddressId() {
        return addressId;
    }

    public void setAddressId(UserJobDetailsAddressId addressId) {
        this.addressId = addressId;
    }

    public UserJobDetailsJobCategoryId getJobcategoryId() {
        return jobcategoryId;
    }

    public void setJobcategoryId(UserJobDetailsJobCategoryId jobcategoryId) {
        this.jobcategoryId = jobcategoryId;
    }

    public UserJobDetailsJobTypeId getJobtypeId() {
        return jobtypeId;
    }

    public void setJobtypeId(UserJobDetailsJobTypeId jobtypeId) {
        this.jobtypeId = jobtypeId;
    }

    public UserJobDetailsJobStatusId getJobstatusId() {
        return jobstatusId;
    }

    public void setJobstatusId(UserJobDetailsJobStatusId jobstatusId) {
        this.jobstatusId = jobstatusId;
    }

    public double getDistancebtw() {
        return distancebtw;
    }

    public void setDistancebtw(double distancebtw) {
        this.distancebtw = distancebtw;
    }
}
