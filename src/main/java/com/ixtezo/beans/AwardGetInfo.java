/*
 * Holds a status string, a message string and a list of AwardGetInfoData, each readable and
 * settable through a getter and setter.
 */
package com.ixtezo.beans;

import java.util.ArrayList;

/**
 * The list may be null when nothing has set it.
 */
public class AwardGetInfo {
    private String status;
    private String message;
    private ArrayList<AwardGetInfoData> data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ArrayList<AwardGetInfoData> getData() {
        return data;
    }

    public void setData(ArrayList<AwardGetInfoData> data) {
        this.data = data;
    }
}
