/*
 * Describes a job's status by id, title string and closed flag. UserJobDetailsData and
 * WinningBidJob both reference it, and an unset instance reads id 0, a null title and closed
 * false.
 */
package com.ixtezo.beans;

public class UserJobDetailsJobStatusId {
    private int id;
    private String statustitle;
    private boolean closed;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getStatustitle() {
        return statustitle;
    }

    public void setStatustitle(String statustitle) {
        this.statustitle = statustitle;
    }

    public boolean isClosed() {
        return closed;
    }

    public void setClosed(boolean closed) {
        this.closed = closed;
    }
}
