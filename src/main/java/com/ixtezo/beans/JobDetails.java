/*
 * Describes a job: id, title, description, dates, a long budget, a status, a category, the user it
 * belongs to and an ArrayList of gallery entries. Most fields have public getter and setter pairs
 * that read or assign them directly. The accessors for needbydate, completedat and createdat are
 * private, so code outside the class cannot read or set those three through methods. The user is
 * written through setJobId and read through getuserId.
 */
package com.ixtezo.beans;

import java.util.ArrayList;

public class JobDetails {
    private int id;
    private String title;
    private String description;
    private String needbydate;
    private String deliverydate;
    private String completedat;
    private long budget;
    private String createdat;
    private String updatedat;
    private UserJobDetailsJobStatusId jobstatusId;
    private UserJobDetailsJobCategoryId jobcategoryId;
    /**
     * The field's type is named userId, the same as the field, so userId here is both the type and
     * the variable; inside the setter the parameter hides the field, which is why it assigns
     * through this.userId.
     */
    private userId userId;
    /**
     * Null until setJobGallery runs; the setter keeps the caller's list, so later additions to it
     * appear here.
     */
    private ArrayList<JobGalleryData> JobGallery;

    public userId getuserId() {
        return userId;
    }

    // Despite its name, this sets the job's user.
    public void setJobId(userId userId) {
        this.userId = userId;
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

    private String getNeedbydate() {
        return needbydate;
    }

    private void setNeedbydate(String needbydate) {
        this.needbydate = needbydate;
    }

    public String getDeliverydate() {
        return deliverydate;
    }

    public void setDeliverydate(String deliverydate) {
        this.deliverydate = deliverydate;
    }

    private String getCompletedat() {
        return completedat;
    }

    private void setCompletedat(String completedat) {
        this.completedat = completedat;
    }

    public long getBudget() {
        return budget;
    }

    public void setBudget(long budget) {
        this.budget = budget;
    }

    private String getCreatedat() {
        return createdat;
    }

    private void setCreatedat(String createdat) {
        this.createdat = createdat;
    }

    public String getUpdatedat() {
        return updatedat;
    }

    public void setUpdatedat(String updatedat) {
        this.updatedat = updatedat;
    }

    public UserJobDetailsJobStatusId getJobstatusId() {
        return jobstatusId;
    }

    public void setJobstatusId(UserJobDetailsJobStatusId jobstatusId) {
        this.jobstatusId = jobstatusId;
    }

    public UserJobDetailsJobCategoryId getJobcategoryId() {
        return jobcategoryId;
    }

    public void setJobcategoryId(UserJobDetailsJobCategoryId jobcategoryId) {
        this.jobcategoryId = jobcategoryId;
    }
}
