/*
 * Describes a job type by an int id and a title string, and is referenced from UserJobDetailsData
 * and WinningBidJob. Both fields are freely settable.
 */
package com.ixtezo.beans;

public class UserJobDetailsJobTypeId {
    private int id;
    private String typetitle;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTypetitle() {
        return typetitle;
    }

    public void setTypetitle(String typetitle) {
        this.typetitle = typetitle;
    }
}
