/*
 * Holds bid work details: the agreed and paid amounts, notes and assignment date, along with a
 * nested WorkingOnBids_WinningBid and a distance value. Each field sits behind a plain getter and
 * setter.
 */
package com.ixtezo.beans;

public class WorkingOnBidsData {
    private String dateassigned;
    private long finalamountpaid;
    private String notes;
    private long finalamountagreed;
    /**
     * Null until setWinningbid is called, so callers reading through getWinningbid must handle
     * that case.
     */
    private WorkingOnBids_WinningBid winningbid;

    /**
     * A double defaulting to 0.0, so an unset distance cannot be told apart from a real distance
     * of zero.
     */
    private double distanceBtw;

    public double getDistanceBtw() {
        return distanceBtw;
    }

    public void setDistanceBtw(double distanceBtw) {
        this.distanceBtw = distanceBtw;
    }

    public WorkingOnBids_WinningBid getWinningbid() {
        return winningbid;
    }

    public void setWinningbid(WorkingOnBids_WinningBid winningbid) {
        this.winningbid = winningbid;
    }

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
}
