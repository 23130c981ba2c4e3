/*
 * Holds one AwardGetInfoDataSerUserId in its userId field, with a getter and setter.
 */
package com.ixtezo.beans;

public class AwardedGetInfoDataServiceProvider {
    private AwardGetInfoDataSerUserId userId;

    public AwardGetInfoDataSerUserId getUserId() {
        return userId;
    }

    public void setUserId(AwardGetInfoDataSerUserId userId) {
        this.userId = userId;
    }
}
