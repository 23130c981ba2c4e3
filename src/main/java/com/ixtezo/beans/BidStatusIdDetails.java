/*
 * Holds a bid status: a numeric id, a display title and a closed flag, each read and written
 * through plain accessors; closed stays false until setClosed(true) runs.
 */
package com.ixtezo.beans;

public class BidStatusIdDetails {
    private int id;
    private String statustitle;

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

    private boolean closed;
}
