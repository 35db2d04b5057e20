/*
 * Maps one proposal record to and from JSON through Gson, pairing each field with a fixed key via
 * SerializedName. The fields are plain storage that Gson fills reflectively, and the getters and
 * setters pass values through unchanged, with no checks, conversions or links between fields.
 * Several entities are carried twice, as a numeric PID and as a string ID. Boxed number fields
 * stay null when their key is absent, except ScheduleID, which has a default.
 */
package com.britevio.ppp.model.common.metaData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProposalMetaDatum {

    @SerializedName("CreatedDate")
    @Expose
    private String createdDate;
    @SerializedName("EditedDate")
    @Expose
    private String editedDate;
    @SerializedName("LastSyncDate")
    @Expose
    private String lastSyncDate;
    /**
     * Four pairs carry both a numeric PID and a string ID: proposal, customer, billing location
     * and service location. Each value is stored on its own, so a record can hold a PID with a
     * null ID or the reverse.
     */
    @SerializedName("PropPID")
    @Expose
    private Integer propPID;
    @SerializedName("ProposalID")
    @Expose
    private String proposalID;
    /**
     * DealerID is a boxed Integer. A missing key gives null, and a non-numeric JSON value makes
     * Gson throw and fail the whole proposal.
     */
    @SerializedName("DealerID")
    @Expose
    private Integer dealerID;
    @SerializedName("CusPID")
    @Expose
    private Integer cusPID;
    @SerializedName("CustomerID")
    @Expose
    private String customerID;
    @SerializedName("BillingLocPID")
    @Expose
    private Integer billingLocPID;
    @SerializedName("BillingLocationID")
    @Expose
    private String billingLocationID;
    @SerializedName("ServLocPID")
    @Expose
    private Integer servLocPID;
    @SerializedName("ServiceLocationID")
    @Expose
    private String serviceLocationID;
    @SerializedName("TechnicianID")
    @Expose
    private Integer technicianID;
    @SerializedName("TechnicianName")
    @Expose
    private String technicianName;
    @SerializedName("ProposalNumber")
    @Expose
    private String proposalNumber;
    /**
     * ProposalDate, like CreatedDate and the other dates, is kept as the string from the JSON and
     * never parsed or checked here.
     */
    @SerializedName("ProposalDate")
    @Expose
    private String proposalDate;
    @SerializedName("CustomerName")
    @Expose
    private String customerName;
    /**
     * ProposalAmount is a Double that is null when absent, so unboxing it without a check can
     * throw.
     */
    @SerializedName("ProposalAmount")
    @Expose
    private Double proposalAmount;
    @SerializedName("ProposalStatus")
    @Expose
    private String proposalStatus;
    /**
     * ProposalCurrentStep takes any integer or null. Nothing here limits it to a range or a fixed
     * sequence of steps.
     */
    @SerializedName("ProposalCurrentStep")
    @Expose
    private Integer proposalCurrentStep;
    /**
     * Defaults to 0 because Gson constructs the object through the implicit no-arg constructor,
     * which runs this initialiser. An absent key keeps 0, but an explicit JSON null replaces it
     * with null.
     */
    @SerializedName("ScheduleID")
    @Expose
    private Integer ScheduleID=0;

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

    public Integer getDealerID() {
        return dealerID;
    }

    public void setDealerID(Integer dealerID) {
        this.dealerID = dealerID;
    }

    public Integer getCusPID() {
        return cusPID;
    }

    public void setCusPID(Integer cusPID) {
        this.cusPID = cusPID;
    }

    public String getCustomerID() {
        return customerID;
    }

    public void setCustomerID(String customerID) {
        this.customerID = customerID;
    }

    public Integer getBillingLocPID() {
        return billingLocPID;
    }

    public void setBillingLocPID(Integer billingLocPID) {
        this.billingLocPID = billingLocPID;
    }

    public String getBillingLocationID() {
        return billingLocationID;
    }

    public void setBillingLocationID(String billingLocationID) {
        this.billingLocationID = billingLocationID;
    }

    public Integer getServLocPID() {
        return servLocPID;
    }

    public void setServLocPID(Integer servLocPID) {
        this.servLocPID = servLocPID;
    }

    public String getServiceLocationID() {
        return serviceLocationID;
    }

    public void setServiceLocationID(String serviceLocationID) {
        this.serviceLocationID = serviceLocationID;
    }

    public Integer getTechnicianID() {
        return technicianID;
    }

    public void setTechnicianID(Integer technicianID) {
        this.technicianID = technicianID;
    }

    public String getTechnicianName() {
        return technicianName;
    }

    public void setTechnicianName(String technicianName) {
        this.technicianName = technicianName;
    }

    public String getProposalNumber() {
        return proposalNumber;
    }

    public void setProposalNumber(String proposalNumber) {
        this.proposalNumber = proposalNumber;
    }

    public String getProposalDate() {
        return proposalDate;
    }

    public void setProposalDate(String proposalDate) {
        this.proposalDate = proposalDate;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public Double getProposalAmount() {
        return proposalAmount;
    }

    public void setProposalAmount(Double proposalAmount) {
        this.proposalAmount = proposalAmount;
    }

    public String getProposalStatus() {
        return proposalStatus;
    }

    public void setProposalStatus(String proposalStatus) {
        this.proposalStatus = proposalStatus;
    }

    public Integer getProposalCurrentStep() {
        return proposalCurrentStep;
    }

    public void setProposalCurrentStep(Integer proposalCurrentStep) {
        this.proposalCurrentStep = proposalCurrentStep;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getEditedDate() {
        return editedDate;
    }

    public void setEditedDate(String editedDate) {
        this.editedDate = editedDate;
    }

    public String getLastSyncDate() {
        return lastSyncDate;
    }

    public void setLastSyncDate(String lastSyncDate) {
        this.lastSyncDate = lastSyncDate;
    }

    public Integer getScheduleID() {
        return ScheduleID;
    }

    /**
     * The argument is stored as given, null included, so the 0 default no longer holds after a
     * null is set.
     */
    public void setScheduleID(Integer scheduleID) {
        ScheduleID = scheduleID;
    }
}
