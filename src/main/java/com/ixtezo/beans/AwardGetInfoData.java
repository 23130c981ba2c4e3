/*
 * Holds one award record: a bid's id, description and amount, with nested objects for the service
 * provider, the job and the bid status, plus a current cost, a current balance and two timestamps
 * kept as strings. Every member is a private field reached only through a getter and setter pair
 * that reads or assigns it directly. No call validates or copies a value, and no call must come
 * before another.
 */
package com.ixtezo.beans;

public class AwardGetInfoData {
    private AwardedGetInfoDataServiceProvider ServiceproviderId;
    private AwardGetInfoDataJobDetails jobId;
    private BidStatusIdDetails bidstatusId;
    private int id;
    private String description;
    /**
     * The amounts are primitive long values, so a new object reports 0 for bidvalue, cost and
     * balance until a setter runs, never null.
     */
    private long bidvalue;
    private long Current_cost;
    private long Current_Balance;
    private String createdat,updatedat;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public BidStatusIdDetails getBidstatusId() {
        return bidstatusId;
    }

    public void setBidstatusId(BidStatusIdDetails bidstatusId) {
        this.bidstatusId = bidstatusId;
    }

    public AwardGetInfoDataJobDetails getJobId() {
        return jobId;
    }

    public void setJobId(AwardGetInfoDataJobDetails jobId) {
        this.jobId = jobId;
    }

    public AwardedGetInfoDataServiceProvider getServiceproviderId() {
        return ServiceproviderId;
    }

    public void setServiceproviderId(AwardedGetInfoDataServiceProvider serviceproviderId) {
        // The parameter starts lower case and the field upper case, so this bare assignment writes
        // the field rather than the parameter.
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

    public long getCurrent_Balance() {
        return Current_Balance;
    }

    public void setCurrent_Balance(long current_Balance) {
        Current_Balance = current_Balance;
    }

    public long getCurrent_cost() {
        return Current_cost;
    }

    public void setCurrent_cost(long current_cost) {
        Current_cost = current_cost;
    }
}
