/*
 * Describes one bid on a job: its status, the bidding service provider, description, amount,
 * timestamps, a vendor date and the job id as a plain int. It also holds two lists, one of chat
 * messages and one of winning-bid entries. The accessors only read or assign fields, and the list
 * setters keep the caller's ArrayList itself, so later edits to that list show through the
 * getters.
 */
package com.ixtezo.beans;

import java.util.ArrayList;

public class BitDetails {
    private int id;
    private UserJobDetailsDataBidStatus bidstatusId;
    private MyJobsServiceProviderId ServiceproviderId;
    private String description;
    private long bidvalue;
   private String createdat,updatedat;
    /**
     * This field has no access modifier, so other classes in com.ixtezo.beans can read or write
     * jobId directly, not only through getJobId and setJobId.
     */
    int jobId;

    public ArrayList<ChatMessage> getBidCommunications() {
        return BidCommunications;
    }

    public void setBidCommunications(ArrayList<ChatMessage> bidCommunications) {
        BidCommunications = bidCommunications;
    }
    /**
     * Stays null until setBidCommunications runs, so callers iterating getBidCommunications must
     * handle null as well as an empty list.
     */
    private ArrayList<ChatMessage> BidCommunications;

    public int getJobId() {
        return jobId;
    }

    public void setJobId(int jobId) {
        this.jobId = jobId;
    }

    public String getVendordate() {
        return vendordate;
    }

    public void setVendordate(String vendordate) {
        this.vendordate = vendordate;
    }

    private String vendordate;
    /**
     * Also null until set; the getter returns this same list object, so adding to it changes this
     * bid's state.
     */
    private ArrayList<UserJobDetailsDataWinningBid> WinningBid;

    public ArrayList<UserJobDetailsDataWinningBid> getWinningBid() {
        return WinningBid;
    }

    public void setWinningBid(ArrayList<UserJobDetailsDataWinningBid> winningBid) {
        WinningBid = winningBid;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public UserJobDetailsDataBidStatus getBidstatusId() {
        return bidstatusId;
    }

    public void setBidstatusId(UserJobDetailsDataBidStatus bidstatusId) {
        this.bidstatusId = bidstatusId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getBidvalue() {
        return bidvalue;
    }

    public void setBidvalue(long bidvalue) {
        this.bidvalue = bidvalue;
    }

    public String getCreatedat() {
        return createdat;
    }

    public void setCreatedat(String createdat) {
        this.createdat = createdat;
    }

    public String getUpdatedat() {
        return updatedat;
    }

    public void setUpdatedat(String updatedat) {
        this.updatedat = updatedat;
    }

    public MyJobsServiceProviderId getServiceproviderId() {
        return ServiceproviderId;
    }

    public void setServiceproviderId(MyJobsServiceProviderId serviceproviderId) {
        ServiceproviderId = serviceproviderId;
    }
}
