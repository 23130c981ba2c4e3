/*
 * Describes a job as it is listed: id, nested owner, address, category, type and status objects,
 * title, description, three date strings and a long budget. It also holds timestamps, a list of
 * bids, a gallery list and a distance as a double. Each field is private and reached through a
 * getter and setter that read or assign it directly, so the object stores whatever was last set,
 * with no checks.
 */
package com.ixtezo.beans;

import java.util.ArrayList;

public class MyJobsData {
    private int id;
    private UserJobDetailsUserId userId;
    private UserJobDetailsAddressId addressId;
    private UserJobDetailsJobCategoryId jobcategoryId;
    private UserJobDetailsJobTypeId jobtypeId;
    private UserJobDetailsJobStatusId jobstatusId;
    private String title;
    private String description;
    private String needbydate;
    private String deliverydate;
    private String completedat;
    /**
     * A long, so an amount beyond the int range, such as 3000000000, is held without overflow.
     */
    private long budget;
    private String createdat;
    private String updatedat;
    /**
     * Each BitDetails in this list carries its own message and winning-bid lists, so one
     * MyJobsData can reach every bid on a job and its threads; the list is null until setBids
     * runs.
     */
    private ArrayList<BitDetails> Bids;

    public ArrayList<JobGalleryData> getJobGallery() {
        return JobGallery;
    }

    public void setJobGallery(ArrayList<JobGalleryData> jobGallery) {
        JobGallery = jobGallery;
    }

    /**
     * Declaring the field after its accessors is legal. It is null until setJobGallery runs, and
     * the setter keeps the caller's list rather than a copy.
     */
    private ArrayList<JobGalleryData> JobGallery;

    public double getDistanceBtw() {
        return distanceBtw;
    }

    public void setDistanceBtw(double distanceBtw) {
        this.distanceBtw = distanceBtw;
    }

    /**
     * Nothing here computes the distance; it reads 0.0 until setDistanceBtw stores a value, so a
     * real distance of 0.0 cannot be told apart from an unset one.
     */
    private double distanceBtw;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public ArrayList<BitDetails> getBids() {
        return Bids;
    }

    public void setBids(ArrayList<BitDetails> bids) {
        Bids = bids;
    }
}
