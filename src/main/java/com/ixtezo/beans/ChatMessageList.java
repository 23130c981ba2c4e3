/*
 * Carries a bid together with its message thread: status, the full job object, the service
 * provider, description, amount, timestamps, vendor date and an ArrayList of chat messages. Unlike
 * BitDetails, it nests a JobDetails for the job rather than an int id and has no winning-bid list.
 * The accessors read or assign fields directly, with no checks.
 */
package com.ixtezo.beans;

import java.util.ArrayList;

public class ChatMessageList {
    private int id;
    private UserJobDetailsDataBidStatus bidstatusId;
    private JobDetails jobId;
    private MyJobsServiceProviderId ServiceproviderId;
    private String description;
    private long bidvalue;
    private String createdat,updatedat;
    /**
     * The list reference is shared, not copied: getBidCommunications returns the very list passed
     * to setBidCommunications, and it is null until that setter runs.
     */
    private ArrayList<ChatMessage> BidCommunications;
    private String vendordate;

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

    public JobDetails getJobId() {
        return jobId;
    }

    public void setJobId(JobDetails jobId) {
        this.jobId = jobId;
    }

    public MyJobsServiceProviderId getServiceproviderId() {
        return ServiceproviderId;
    }

    public void setServiceproviderId(MyJobsServiceProviderId serviceproviderId) {
        // The parameter differs from the field only in the case of its first letter, so this bare
        // assignment writes the field.
        ServiceproviderId = serviceproviderId;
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

    public ArrayList<ChatMessage> getBidCommunications() {
        return BidCommunications;
    }

    public void setBidCommunications(ArrayList<ChatMessage> bidCommunications) {
        BidCommunications = bidCommunications;
    }

    public String getVendordate() {
        return vendordate;
    }

    public void setVendordate(String vendordate) {
        this.vendordate = vendordate;
    }
}
