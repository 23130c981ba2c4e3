/*
 * Holds one review of a service provider: an id, the job it refers to, three integer scores
 * (timliness, skills, professional), the review text and who wrote it. The accessors read or
 * assign fields directly and enforce no range on the scores, so any int is kept, including 0 for a
 * score that was never set.
 */
package com.ixtezo.beans;

public class MyJobDetailsServiceProvidersReviews {
    private int id;
    /**
     * This field has no access modifier, so classes in the same package can set jobId without
     * calling setJobId.
     */
    MyJobDetailsBitsJobId jobId;
    private int timliness;
    private int skills;
    private int professional;
    private String review;
    private String reviewBy;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public MyJobDetailsBitsJobId getJobId() {
        return jobId;
    }

    public void setJobId(MyJobDetailsBitsJobId jobId) {
        this.jobId = jobId;
    }

    public int getTimliness() {
        return timliness;
    }

    public void setTimliness(int timliness) {
        this.timliness = timliness;
    }

    public int getSkills() {
        return skills;
    }

    public void setSkills(int skills) {
        this.skills = skills;
    }

    public int getProfessional() {
        return professional;
    }

    public void setProfessional(int professional) {
        this.professional = professional;
    }

    public String getReview() {
        return review;
    }

    public void setReview(String review) {
        this.review = review;
    }

    public String getReviewBy() {
        return reviewBy;
    }

    public void setReviewBy(String reviewBy) {
        this.reviewBy = reviewBy;
    }



}
