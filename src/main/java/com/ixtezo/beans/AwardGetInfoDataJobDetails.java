/*
 * Holds a single title string with a getter and setter.
 */
package com.ixtezo.beans;

public class AwardGetInfoDataJobDetails {
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
