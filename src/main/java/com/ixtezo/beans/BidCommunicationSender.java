/*
 * Describes the user who sent a bid message: id, name, email, profile and timeline images, two
 * phone numbers, age, languages, marital status, admin and vendor flags, and creation and update
 * dates. Every field is private, with a getter and setter that read or assign it directly and
 * apply no validation. Its fields match those of AwardGetInfoDataSerUserId except the device id
 * and the longitude.
 */
package com.ixtezo.beans;

public class BidCommunicationSender {
    private int id;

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

    /**
     * The fields are declared after the accessors; Java resolves field names across the whole
     * class body, so this order has no effect on the methods above.
     */
    private String name;
    private String email_id;
    private String profileimage;
    private String timelineimage;
    private String phonenumber,secondaryphonenumber;
    /**
     * When unset, age reads as 0 and both boolean flags read as false, so callers cannot tell an
     * unset value from a real zero or false.
     */
    private int age;
    private String languages_spoken;
    private String marital_status;
    private boolean isadmin;
    private boolean isvendor;
    private String updatedate;
    private String createdate;

}
