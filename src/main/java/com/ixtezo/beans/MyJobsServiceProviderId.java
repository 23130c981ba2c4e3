/*
 * Holds a service provider's profile: id, nested user, company name, an address id as a plain int,
 * qualifications, summary, skills, certifications, three verification flags, status and a
 * verification image. It also holds four int rates and a list of reviews. Every field is read or
 * written through a getter and setter that access it directly, with no validation and no derived
 * values.
 */
package com.ixtezo.beans;

import java.util.ArrayList;

public class MyJobsServiceProviderId {
    private int id;
    /**
     * This field has no access modifier, so classes in the same package can assign userId directly
     * as well as through setUserId.
     */
    UserJobDetailsUserId userId;
    private String companyname;
    private int addressId;
    private String qualifications;
    private String summary;
    private String skills;
    private String certifications;
    /**
     * All three verification flags default to false, so a provider built without calling their
     * setters reads as unverified on each.
     */
    private boolean idverified;
    private boolean addressverified;
    private boolean policeverified;
    private String status;
    private String verificationimage;
    /**
     * These three int fields share one declaration, and dailyrate is declared further down with
     * the same int type. Each defaults to 0, so an unset rate reads 0, and rates hold whole
     * numbers only: a value such as 12.5 cannot be stored.
     */
    private int hourlyrate,minimumcharges,bookingamount;

    /**
     * This list is package-private and null until set; the getter hands back the stored list
     * itself, so a caller that adds a review changes this provider's list.
     */
    ArrayList<MyJobDetailsServiceProvidersReviews> serviceProviderReviews;

    public UserJobDetailsUserId getUserId() {
        return userId;
    }

    public void setUserId(UserJobDetailsUserId userId) {
        this.userId = userId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCompanyname() {
        return companyname;
    }

    public void setCompanyname(String companyname) {
        this.companyname = companyname;
    }

    public int getAddressId() {
        return addressId;
    }

    public void setAddressId(int addressId) {
        this.addressId = addressId;
    }

    public String getQualifications() {
        return qualifications;
    }

    public void setQualifications(String qualifications) {
        this.qualifications = qualifications;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getSkills() {
        return skills;
    }

    public void setSkills(String skills) {
        this.skills = skills;
    }

    public String getCertifications() {
        return certifications;
    }

    public void setCertifications(String certifications) {
        this.certifications = certifications;
    }

    public boolean isIdverified() {
        return idverified;
    }

    public void setIdverified(boolean idverified) {
        this.idverified = idverified;
    }

    public boolean isAddressverified() {
        return addressverified;
    }

    public void setAddressverified(boolean addressverified) {
        this.addressverified = addressverified;
    }

    public boolean isPoliceverified() {
        return policeverified;
    }

    public void setPoliceverified(boolean policeverified) {
        this.policeverified = policeverified;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getVerificationimage() {
        return verificationimage;
    }

    public void setVerificationimage(String verificationimage) {
        this.verificationimage = verificationimage;
    }

    public int getHourlyrate() {
        return hourlyrate;
    }

    public void setHourlyrate(int hourlyrate) {
        this.hourlyrate = hourlyrate;
    }

    public int getMinimumcharges() {
        return minimumcharges;
    }

    public void setMinimumcharges(int minimumcharges) {
        this.minimumcharges = minimumcharges;
    }

    public int getBookingamount() {
        return bookingamount;
    }

    public void setBookingamount(int bookingamount) {
        this.bookingamount = bookingamount;
    }

    public int getDailyrate() {
        return dailyrate;
    }

    public void setDailyrate(int dailyrate) {
        this.dailyrate = dailyrate;
    }

    /**
     * Placing this declaration after its accessors does not matter, because Java resolves fields
     * across the whole class body.
     */
    private int dailyrate;

    public ArrayList<MyJobDetailsServiceProvidersReviews> getServiceProviderReviews() {
        return serviceProviderReviews;
    }

    public void setServiceProviderReviews(ArrayList<MyJobDetailsServiceProvidersReviews> serviceProviderReviews) {
        this.serviceProviderReviews = serviceProviderReviews;
    }
}
