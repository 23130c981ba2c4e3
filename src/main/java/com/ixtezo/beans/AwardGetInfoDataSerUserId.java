/*
 * Carries a user's profile: identity, contact numbers, image references, a device id, age,
 * languages, marital status, admin and vendor flags, creation and update dates and a longitude.
 * Each field is private and exposed through a plain getter and setter that read or assign it with
 * no checks, so the object holds whatever values were last set.
 */
package com.ixtezo.beans;

public class AwardGetInfoDataSerUserId {
    private int id;
    private String name;
    private String email_id;
    private String profileimage;
    private String deviceId;
    private String timelineimage;
    /**
     * These two numbers share one declaration but are independent fields with separate accessors.
     */
    private String phonenumber,secondaryphonenumber;
    /**
     * The dates and the longitude are stored as strings, so nothing here parses them or checks
     * their range; a longitude of "77.5" is kept exactly as the text given.
     */
    private String createdate,updatedate,longitude;
    /**
     * A primitive int, so an age that was never set reads as 0 rather than null.
     */
    private int age;
    private String languages_spoken, marital_status;
    /**
     * Both flags default to false, so an object whose setters were never called reports neither
     * admin nor vendor.
     */
    private boolean isadmin,isvendor;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail_id() {
        return email_id;
    }

    public void setEmail_id(String email_id) {
        this.email_id = email_id;
    }

    public String getProfileimage() {
        return profileimage;
    }

    public void setProfileimage(String profileimage) {
        this.profileimage = profileimage;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getTimelineimage() {
        return timelineimage;
    }

    public void setTimelineimage(String timelineimage) {
        this.timelineimage = timelineimage;
    }

    public String getPhonenumber() {
        return phonenumber;
    }

    public void setPhonenumber(String phonenumber) {
        this.phonenumber = phonenumber;
    }

    public String getSecondaryphonenumber() {
        return secondaryphonenumber;
    }

    public void setSecondaryphonenumber(String secondaryphonenumber) {
        this.secondaryphonenumber = secondaryphonenumber;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getLanguages_spoken() {
        return languages_spoken;
    }

    public void setLanguages_spoken(String languages_spoken) {
        this.languages_spoken = languages_spoken;
    }

    public String getMarital_status() {
        return marital_status;
    }

    public void setMarital_status(String marital_status) {
        this.marital_status = marital_status;
    }

    public boolean isIsadmin() {
        return isadmin;
    }

    public void setIsadmin(boolean isadmin) {
        this.isadmin = isadmin;
    }

    public boolean isIsvendor() {
        return isvendor;
    }

    public void setIsvendor(boolean isvendor) {
        this.isvendor = isvendor;
    }

    public String getUpdatedate() {
        return updatedate;
    }

    public void setUpdatedate(String updatedate) {
        this.updatedate = updatedate;
    }

    public String getCreatedate() {
        return createdate;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
