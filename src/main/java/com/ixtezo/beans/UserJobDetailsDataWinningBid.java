/*
 * Holds the agreed and paid amounts, notes and two date strings of an assigned bid, with plain
 * accessors and no validation.
 */
package com.ixtezo.beans;

public class UserJobDetailsDataWinningBid {
    /**
     * Both amounts are longs set independently and both default to 0. Nothing here keeps
     * finalamountpaid at or below finalamountagreed.
     */
    private long finalamountagreed;
    private String notes;
    private long finalamountpaid;
    /**
     * Dates stay as unparsed strings and are null until set.
     */
    private String dateassigned;
    private String nextdate;

    public long getFinalamountagreed() {
        return finalamountagreed;
    }

    public void setFinalamountagreed(long finalamountagreed) {
        this.finalamountagreed = finalamountagreed;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public long getFinalamountpaid() {
        return finalamountpaid;
    }

    public void setFinalamountpaid(long finalamountpaid) {
        this.finalamountpaid = finalamountpaid;
    }

    public String getDateassigned() {
        return dateassigned;
    }

    public void setDateassigned(String dateassigned) {
        this.dateassigned = dateassigned;
    }

    public String getNextdate() {
        return nextdate;
    }

    public void setNextdate(String nextdate) {
        this.nextdate = nextdate;
    }
}
