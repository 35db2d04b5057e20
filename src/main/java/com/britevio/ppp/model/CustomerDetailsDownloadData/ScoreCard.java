/*
 * Carries one scorecard record from JSON: identifiers, the technician and customer it belongs to,
 * a system name, four Double scores, a recommendation text and a street address. Gson fills and
 * writes the fields through their @SerializedName keys on both deserialization and serialization.
 * The getters and setters only read or assign, share no state, and may be called in any order.
 */
package com.britevio.ppp.model.CustomerDetailsDownloadData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ScoreCard {
    /**
     * EmailSentFlag is an Integer rather than a boolean, so whatever number the JSON holds is kept
     * as is, and the field is null when the key is missing.
     */
    @Expose
    @SerializedName("EmailSentFlag")
    private Integer emailSentFlag;
    @Expose
    @SerializedName("LastSyncDate")
    private String lastSyncDate;
    /**
     * The field name iD only matters to Java; Gson reads and writes it under the key ID, and getID
     * and setID expose it.
     */
    @Expose
    @SerializedName("ID")
    private Integer iD;
    @Expose
    @SerializedName("ReportID")
    private String reportID;
    @Expose
    @SerializedName("TechnicianID")
    private Integer technicianID;
    /**
     * CustomerID is held as a String while TechnicianID and SystemID are Integers, so code that
     * matches these values against other records must not compare them as the same type.
     */
    @Expose
    @SerializedName("CustomerID")
    private String customerID;
    @Expose
    @SerializedName("SystemID")
    private Integer systemID;
    @Expose
    @SerializedName("SystemName")
    private String systemName;
    /**
     * The scores are Doubles, so a whole number in the JSON such as 7 is read as 7.0, and each is
     * null when its key is absent; comparing two boxed values with == tests identity, so use
     * equals or unbox after a null check.
     */
    @Expose
    @SerializedName("TotalScore")
    private Double totalScore;
    @Expose
    @SerializedName("RepairScore")
    private Double repairScore;
    @Expose
    @SerializedName("QuestionableScore")
    private Double questionableScore;
    @Expose
    @SerializedName("ReplaceScore")
    private Double replaceScore;
    /**
     * The JSON key is spelled RecommedFor and must stay exactly so, since Gson matches keys by
     * exact name and leaves the field null when none matches.
     */
    @Expose
    @SerializedName("RecommedFor")
    private String recommedFor;
    @Expose
    @SerializedName("CreatedDate")
    private String createdDate;
    /**
     * LocationID and the address fields below are plain Strings copied from the JSON; no value is
     * checked or normalized here.
     */
    @Expose
    @SerializedName("LocationID")
    private String locationID;
    @Expose
    @SerializedName("Street1")
    private String street1;
    @Expose
    @SerializedName("Street2")
    private String street2;
    @Expose
    @SerializedName("City")
    private String city;
    @Expose
    @SerializedName("State")
    private String state;
    @Expose
    @SerializedName("Zip")
    private String zip;

    public Integer getID() {
        return iD;
    }

    public void setID(Integer iD) {
        this.iD = iD;
    }

    public String getReportID() {
        return reportID;
    }

    public void setReportID(String reportID) {
        this.reportID = reportID;
    }

    public Integer getTechnicianID() {
        return technicianID;
    }

    public void setTechnicianID(Integer technicianID) {
        this.technicianID = technicianID;
    }

    public String getCustomerID() {
        return customerID;
    }

    public void setCustomerID(String customerID) {
        this.customerID = customerID;
    }

    public Integer getSystemID() {
        return systemID;
    }

    public void setSystemID(Integer systemID) {
        this.systemID = systemID;
    }

    public String getSystemName() {
        return systemName;
    }

    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }

    public Double getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(Double totalScore) {
        this.totalScore = totalScore;
    }

    public Double getRepairScore() {
        return repairScore;
    }

    public void setRepairScore(Double repairScore) {
        this.repairScore = repairScore;
    }

    public Double getQuestionableScore() {
        return questionableScore;
    }

    public void setQuestionableScore(Double questionableScore) {
        this.questionableScore = questionableScore;
    }

    public Double getReplaceScore() {
        return replaceScore;
    }

    public void setReplaceScore(Double replaceScore) {
        this.replaceScore = replaceScore;
    }

    public String getRecommedFor() {
        return recommedFor;
    }

    public void setRecommedFor(String recommedFor) {
        this.recommedFor = recommedFor;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getLocationID() {
        return locationID;
    }

    public void setLocationID(String locationID) {
        this.locationID = locationID;
    }

    public String getStreet1() {
        return street1;
    }

    public void setStreet1(String street1) {
        this.street1 = street1;
    }

    public String getStreet2() {
        return street2;
    }

    public void setStreet2(String street2) {
        this.street2 = street2;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    /**
     * The accessors for EmailSentFlag and LastSyncDate come last although their fields are
     * declared first; the order of methods has no effect on the JSON mapping.
     */
    public Integer getEmailSentFlag() {
        return emailSentFlag;
    }

    public void setEmailSentFlag(Integer emailSentFlag) {
        this.emailSentFlag = emailSentFlag;
    }

    public String getLastSyncDate() {
        return lastSyncDate;
    }

    public void setLastSyncDate(String lastSyncDate) {
        this.lastSyncDate = lastSyncDate;
    }

}
