/*
 * Carries the identifiers of one proposal header row as Gson maps them from JSON, with plain
 * getters and setters and no validation. Each field is boxed or String, so any key missing from
 * the payload leaves that field null.
 */
package com.britevio.ppp.model.mainSync.equipmentPricingESM;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProposalMasterTemplate {

    @SerializedName("PropPID")
    @Expose
    private Integer propPID;

    /**
     * ProposalID is text, separate from the Integer PropPID; setting one does not update the
     * other.
     */
    @SerializedName("ProposalID")
    @Expose
    private String proposalID;

    /**
     * The customer and location identifiers are stored as separate nullable Integers; nothing here
     * checks that they refer to existing records or to each other.
     */
    @SerializedName("CusPID")
    @Expose
    private Integer cusPID;

    @SerializedName("BillingLocPID")
    @Expose
    private Integer billingLocPID;

    @SerializedName("ServLocPID")
    @Expose
    private Integer servLocPID;

    /**
     * The JSON key is "SynchStatus"; the annotation string must match it exactly or the field
     * stays null, and comparing it with == 1 when null throws NullPointerException.
     */
    @SerializedName("SynchStatus")
    @Expose
    private Integer synchStatus;

    public Integer getPropPID() {
        return propPID;
    }

    public void setPropPID(Integer propPID) {
        this.propPID = propPID;
    }

    public String getProposalID() {
        return proposalID;
    }

    public void setProposalID(String proposalID) {
        this.proposalID = proposalID;
    }

    public Integer getCusPID() {
        return cusPID;
    }

    public void setCusPID(Integer cusPID) {
        this.cusPID = cusPID;
    }

    public Integer getBillingLocPID() {
        return billingLocPID;
    }

    public void setBillingLocPID(Integer billingLocPID) {
        this.billingLocPID = billingLocPID;
    }

    public Integer getServLocPID() {
        return servLocPID;
    }

    public void setServLocPID(Integer servLocPID) {
        this.servLocPID = servLocPID;
    }

    public Integer getSynchStatus() {
        return synchStatus;
    }

    public void setSynchStatus(Integer synchStatus) {
        this.synchStatus = synchStatus;
    }
}
