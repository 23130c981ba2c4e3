/*
 * Holds a job as a mutable bean with the same job fields as UserJobDetailsData: id, title,
 * description, date strings, budget, a gallery list, and the nested user, address, category, type
 * and status objects. It has no bids list, bid flag or distance, so filling it from a
 * UserJobDetailsData means copying each shared field and leaving those out. Accessors store and
 * return values as they are.
 */
package com.ixtezo.beans;

import java.util.ArrayList;

public class WinningBidJob {
    private int id;
    /**
     * The setter keeps the list reference passed to it, so this bean and its caller share one
     * list. Null is accepted and stays null.
     */
    private ArrayList<JobGalleryData> JobGallery;
    /**
     * These nested objects are shared by reference too. Setting the same UserJobDetailsJobStatusId
     * on two jobs means a change to it shows in both.
     */
    private UserJobDetailsUserId userId;
    private UserJobDetailsAddressId addressId;
    private UserJobDetailsJobCategoryId jobcategoryId;
    private UserJobDetailsJobTypeId jobtypeId;
    private UserJobDetailsJobStatusId jobstatusId;
    private String title;
    private String description;
    /**
     * Date and time fields are plain strings, never parsed here, so any format the caller supplies
     * is kept unchanged.
     */
    private String needbydate;
    private String deliverydate;
    private String completedat;
    /**
     * A long, so budgets are whole numbers; it defaults to 0 when never set.
     */
    private long budget;
    private String createdat;
    private String updatedat;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public ArrayList<JobGalleryData> getJobGallery() {
        return JobGallery;
    }

    public void setJobGallery(ArrayList<JobGalleryData> jobGallery) {
        JobGallery = jobGallery;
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
}
