/*
 * Holds a phonenumber string and a deviceId string, each with a getter and setter.
 */
package com.ixtezo.beans;

public class userId {
    private String phonenumber;
    private String deviceId;

    public String getPhonenumber() {
        return phonenumber;
    }

    public void setPhonenumber(String phonenumber) {
        this.phonenumber = phonenumber;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
