/*
 * Holds a status string, a message string and a list of Category, each with a getter and setter;
 * data is null until set.
 */
package com.ixtezo.beans;

import java.util.ArrayList;

public class Categories {
    private String status;
    private String message;
    private ArrayList<Category> data;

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

    public ArrayList<Category> getData() {
        return data;
    }

    public void setData(ArrayList<Category> data) {
        this.data = data;
    }
}
