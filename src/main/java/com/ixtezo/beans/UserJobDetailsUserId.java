/*
 * Holds name, phonenumber, profileimage and deviceId strings, each with a getter and setter. All
 * four are plain text, with no formatting or checking done here.
 */
package com.ixtezo.beans;

public class UserJobDetailsUserId {
    private String name;
    private String phonenumber;
    private String profileimage;
    private String deviceId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhonenumber() {
        return phonenumber;
    }

    public void setPhonenumber(String phonenumber) {
        this.phonenumber = phonenumber;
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
}
