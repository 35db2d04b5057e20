/*
 * Carries one score card record between JSON and Java through Gson, each field bound to a fixed
 * key by SerializedName. Gson fills the fields reflectively and the accessors only pass values
 * through, with no checks or conversions.
 */
package com.britevio.ppp.model.common.metaData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ScoreCardMetaDatum {

    @SerializedName("CreatedDate")
    @Expose
    private String createdDate;

    @SerializedName("LastSyncDate")
    @Expose
    private String lastSyncDate;

    /**
     * The key "ID" maps to a boxed Integer, which is null when the key is absent. A non-numeric
     * value makes Gson fail the whole record.
     */
    @SerializedName("ID")
    @Expose
    private Integer iD;
    @SerializedName("LocationID")
    @Expose
    private String locationID;
    @SerializedName("CustomerID")
    @Expose
    private String customerID;
    @SerializedName("ReportID")
    @Expose
    private String reportID;
    @SerializedName("TechnicianName")
    @Expose
    private String technicianName;
    /**
     * Gson matches this key to the incoming JSON exactly and case-sensitively. Any other spelling
     * here leaves recommedFor null on every parse.
     */
    @SerializedName("RecommedFor")
    @Expose
    private String recommedFor;
    /**
     * The JSON key here is "EmailSentFlag", not the "EmailSendFlag" that the invoice record reads.
     * This Integer is null when that key is absent.
     */
    @SerializedName("EmailSentFlag")
    @Expose
    private Integer emailSentFlag;
    @SerializedName("SystemName")
    @Expose
    private String systemName;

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

    public String getTechnicianName() {
        return technicianName;
    }

    public void setTechnicianName(String technicianName) {
        this.technicianName = technicianName;
    }

    public String getRecommedFor() {
        return recommedFor;
    }

    public void setRecommedFor(String recommedFor) {
        this.recommedFor = recommedFor;
    }

    public Integer getEmailSentFlag() {
        return emailSentFlag;
    }

    public void setEmailSentFlag(Integer emailSentFlag) {
        this.emailSentFlag = emailSentFlag;
    }

    public String getSystemName() {
        return systemName;
    }

    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getLastSyncDate() {
        return lastSyncDate;
    }

    public void setLastSyncDate(String lastSyncDate) {
        this.lastSyncDate = lastSyncDate;
    }

    public String getLocationID() {
        return locationID;
    }

    public void setLocationID(String locationID) {
        this.locationID = locationID;
    }

    public String getCustomerID() {
        return customerID;
    }

    public void setCustomerID(String customerID) {
        this.customerID = customerID;
    }
}
