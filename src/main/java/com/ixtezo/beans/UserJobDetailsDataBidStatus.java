/*
 * Carries a status as an id, a title string and a closed flag. It has the same fields as
 * UserJobDetailsJobStatusId but is a separate type, so converting between them means copying each
 * field.
 */
package com.ixtezo.beans;

public class UserJobDetailsDataBidStatus {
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
