/*
 * Describes one activity log entry as Gson binds it from JSON, keyed by the SerializedName on each
 * field and moved in and out through accessors that only copy. Apart from the two prices and two
 * flags, every field is a String, including identifiers such as DealerID and OptionPID that are
 * Integers in OptionDiscount and OptionsMaterial, so joining these records to those needs a
 * conversion between text and numbers. It refers to a customer, a proposal, an option and a user
 * through several key fields, none of which are checked or linked here.
 */
package com.britevio.ppp.model.CustomerDetailsDownloadData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProposalActivityLog {
    /**
     * OldPrice and NewPrice are stored side by side with no difference computed; for example,
     * 120.0 and 100.0 are kept as given, and any change amount must be derived by the caller.
     */
    @SerializedName("OldPrice")
    @Expose
    private Double OldPrice;
    @SerializedName("NewPrice")
    @Expose
    private Double NewPrice;
    /**
     * IsOverridedPrice and IsInternalLog are Integer flags rather than booleans, so they are null
     * when the key is absent and must be checked for null before unboxing.
     */
    @SerializedName("IsOverridedPrice")
    @Expose
    private Integer IsOverridedPrice;

    @SerializedName("IsInternalLog")
    @Expose
    private Integer IsInternalLog;
    @SerializedName("VersionNumber")
    @Expose
    private String VersionNumber;
    /**
     * The identifier fields from here on are Strings, and Gson's String adapter also accepts a
     * JSON number by reading its text, so a numeric ID such as 42 arrives as "42".
     */
    @SerializedName("CustomerID")
    @Expose
    private String CustomerID;
    @SerializedName("CusPID")
    @Expose
    private String CusPID;
    @SerializedName("ProposalUUID")
    @Expose
    private String ProposalUUID;
    @SerializedName("ProposalNo")
    @Expose
    private String ProposalNo;

    @SerializedName("UserType")
    @Expose
    private String UserType;


    @SerializedName("SynchStatus")
    @Expose
    private String SynchStatus;

    @SerializedName("LogUUID")
    @Expose
    private String LogUUID;
    @SerializedName("UserID")
    @Expose
    private String UserID;
    @SerializedName("DealerID")
    @Expose
    private String DealerID;
    @SerializedName("OptionPID")
    @Expose
    private String OptionPID;
    @SerializedName("OptionUUID")
    @Expose
    private String OptionUUID;

    @SerializedName("LogType")
    @Expose
    private String LogType;
    /**
     * LogDateTime is kept as the raw JSON string and nothing here parses it, so any ordering by
     * time needs parsing by the caller.
     */
    @SerializedName("LogDateTime")
    @Expose
    private String LogDateTime;

    @SerializedName("UserPID")
    @Expose
    private String UserPID;

    @SerializedName("EventSource")
    @Expose
    private String EventSource;

    @SerializedName("UserName")
    @Expose
    private String UserName;

    /**
     * The accessors for EventSource and UserName come first, though those fields are declared
     * last; accessor order has no effect on Gson, which binds through the fields.
     */
    public String getEventSource() {
        return EventSource;
    }

    public void setEventSource(String eventSource) {
        EventSource = eventSource;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public Double getOldPrice() {
        return OldPrice;
    }

    public void setOldPrice(Double oldPrice) {
        OldPrice = oldPrice;
    }

    public Double getNewPrice() {
        return NewPrice;
    }

    public void setNewPrice(Double newPrice) {
        NewPrice = newPrice;
    }

    public Integer getIsOverridedPrice() {
        return IsOverridedPrice;
    }

    public void setIsOverridedPrice(Integer isOverridedPrice) {
        IsOverridedPrice = isOverridedPrice;
    }

    public Integer getIsInternalLog() {
        return IsInternalLog;
    }

    public void setIsInternalLog(Integer isInternalLog) {
        IsInternalLog = isInternalLog;
    }

    public String getVersionNumber() {
        return VersionNumber;
    }

    public void setVersionNumber(String versionNumber) {
        VersionNumber = versionNumber;
    }

    public String getCusPID() {
        return CusPID;
    }

    public void setCusPID(String cusPID) {
        CusPID = cusPID;
    }

    public String getCustomerID() {
        return CustomerID;
    }

    public void setCustomerID(String customerID) {
        CustomerID = customerID;
    }

    public String getOptionPID() {
        return OptionPID;
    }

    public void setOptionPID(String optionPID) {
        OptionPID = optionPID;
    }

    public String getOptionUUID() {
        return OptionUUID;
    }

    public void setOptionUUID(String optionUUID) {
        OptionUUID = optionUUID;
    }

    public String getLogUUID() {
        return LogUUID;
    }

    public void setLogUUID(String logUUID) {
        LogUUID = logUUID;
    }

    public String getLogType() {
        return LogType;
    }

    public void setLogType(String logType) {
        LogType = logType;
    }

    public String getLogDateTime() {
        return LogDateTime;
    }

    public void setLogDateTime(String logDateTime) {
        LogDateTime = logDateTime;
    }

    public String getUserType() {
        return UserType;
    }

    public void setUserType(String userType) {
        UserType = userType;
    }

    public String getUserPID() {
        return UserPID;
    }

    public void setUserPID(String userPID) {
        UserPID = userPID;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public String getDealerID() {
        return DealerID;
    }

    public void setDealerID(String dealerID) {
        DealerID = dealerID;
    }

    public String getProposalNo() {
        return ProposalNo;
    }

    public void setProposalNo(String proposalNo) {
        ProposalNo = proposalNo;
    }

    public String getProposalUUID() {
        return ProposalUUID;
    }

    public void setProposalUUID(String proposalUUID) {
        ProposalUUID = proposalUUID;
    }

    public String getSynchStatus() {
        return SynchStatus;
    }

    public void setSynchStatus(String synchStatus) {
        SynchStatus = synchStatus;
    }
}
