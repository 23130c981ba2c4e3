/*
 * Holds a status string, a message string and a list of ChatMessageList, each with a getter and
 * setter; every field is null until set.
 */
package com.ixtezo.beans;

import java.util.ArrayList;

public class ChatResponse {
    private String status;
    private String message;
    private ArrayList<ChatMessageList> data;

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

    public ArrayList<ChatMessageList> getData() {
        return data;
    }

    public void setData(ArrayList<ChatMessageList> data) {
        this.data = data;
    }
}
