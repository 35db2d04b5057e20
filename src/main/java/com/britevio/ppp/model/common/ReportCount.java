/*
 * Holds a set of per-category counts plus an ID and a location ID, filled by Gson from JSON whose
 * keys are the PascalCase names in each @SerializedName. Every count is a boxed Integer that stays
 * null when its key is absent, and the class only stores and returns values, never summing or
 * checking them.
 */
package com.britevio.ppp.model.common;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReportCount {

    /**
     * This field's Java name matches its JSON key exactly, while the fields below start with a
     * lower-case letter and rely on the annotation for the mapping.
     */
    @SerializedName("ProposalCloudCount")
    @Expose
    private Integer ProposalCloudCount;

    public Integer getProposalCloudCount() {
        return ProposalCloudCount;
    }

    /**
     * Takes a parameter named Proposalcount; callers see only the setter name, and Gson writes the
     * field directly without calling this setter.
     */
    public void setProposalCloudCount(Integer Proposalcount) {
        this.ProposalCloudCount = Proposalcount;
    }

    /**
     * ID is an Integer while LocationID is a String, so the two keys are not interchangeable.
     */
    @SerializedName("ID")
    @Expose
    private Integer iD;

    public Integer getID() {
        return iD;
    }

    public void setID(Integer iD) {
        this.iD = iD;
    }

    @SerializedName("LocationID")
    @Expose
    private String locationID;

    public String getLocationID() {
        return locationID;
    }

    public void setLocationID(String locationID) {
        this.locationID = locationID;
    }

    /**
     * EquipmentSystemCloudCount, EquipmentCloudCount and SystemCloudCount arrive as three separate
     * keys; this class does not derive one from the others.
     */
    @SerializedName("EquipmentSystemCloudCount")
    @Expose
    private Integer equipmentSystemCloudCount;

    public Integer getEquipmentSystemCloudCount() {
        return equipmentSystemCloudCount;
    }

    public void setEquipmentSystemCloudCount(Integer equipmentSystemCloudCount) {
        this.equipmentSystemCloudCount = equipmentSystemCloudCount;
    }

    @SerializedName("EquipmentCloudCount")
    @Expose
    private Integer equipmentCloudCount;

    public Integer getEquipmentCloudCount() {
        return equipmentCloudCount;
    }

    public void setEquipmentCloudCount(Integer equipmentCloudCount) {
        this.equipmentCloudCount = equipmentCloudCount;
    }

    @SerializedName("SystemCloudCount")
    @Expose
    private Integer systemCloudCount;

    public Integer getSystemCloudCount() {
        return systemCloudCount;
    }

    public void setSystemCloudCount(Integer systemCloudCount) {
        this.systemCloudCount = systemCloudCount;
    }

    /**
     * The getter is getSACloudCount for the field sACloudCount; the JSON key SACloudCount comes
     * from the annotation, not from the getter.
     */
    @SerializedName("SACloudCount")
    @Expose
    private Integer sACloudCount;

    public Integer getSACloudCount() {
        return sACloudCount;
    }

    public void setSACloudCount(Integer sACloudCount) {
        this.sACloudCount = sACloudCount;
    }

    /**
     * Open and past call counts are independent values; no total of the two is kept.
     */
    @SerializedName("OpenCallsCloudCount")
    @Expose
    private Integer openCallsCloudCount;

    public Integer getOpenCallsCloudCount() {
        return openCallsCloudCount;
    }

    public void setOpenCallsCloudCount(Integer openCallsCloudCount) {
        this.openCallsCloudCount = openCallsCloudCount;
    }

    @SerializedName("PastCallsCloudCount")
    @Expose
    private Integer pastCallsCloudCount;

    public Integer getPastCallsCloudCount() {
        return pastCallsCloudCount;
    }

    public void setPastCallsCloudCount(Integer pastCallsCloudCount) {
        this.pastCallsCloudCount = pastCallsCloudCount;
    }

    @SerializedName("NotesCloudCount")
    @Expose
    private Integer notesCloudCount;

    public Integer getNotesCloudCount() {
        return notesCloudCount;
    }

    public void setNotesCloudCount(Integer notesCloudCount) {
        this.notesCloudCount = notesCloudCount;
    }

    @SerializedName("InvoiceCloudCount")
    @Expose
    private Integer invoiceCloudCount;

    public Integer getInvoiceCloudCount() {
        return invoiceCloudCount;
    }

    public void setInvoiceCloudCount(Integer invoiceCloudCount) {
        this.invoiceCloudCount = invoiceCloudCount;
    }

    @SerializedName("ContactInfoCloudCount")
    @Expose
    private Integer contactInfoCloudCount;

    public Integer getContactInfoCloudCount() {
        return contactInfoCloudCount;
    }

    public void setContactInfoCloudCount(Integer contactInfoCloudCount) {
        this.contactInfoCloudCount = contactInfoCloudCount;
    }

    /**
     * Each count, including this one, has a plain getter and setter and no default, so a freshly
     * constructed object reports null, not zero, for all of them.
     */
    @SerializedName("DiagnosticCloudCount")
    @Expose
    private Integer diagnosticCloudCount;

    public Integer getDiagnosticCloudCount() {
        return diagnosticCloudCount;
    }

    public void setDiagnosticCloudCount(Integer diagnosticCloudCount) {
        this.diagnosticCloudCount = diagnosticCloudCount;
    }

    @SerializedName("ScoreCardCloudCount")
    @Expose
    private Integer scoreCardCloudCount;

    public Integer getScoreCardCloudCount() {
        return scoreCardCloudCount;
    }

    public void setScoreCardCloudCount(Integer scoreCardCloudCount) {
        this.scoreCardCloudCount = scoreCardCloudCount;
    }

    /**
     * Same pattern as sACloudCount: field cBACloudCount, accessors getCBACloudCount and
     * setCBACloudCount, key CBACloudCount.
     */
    @SerializedName("CBACloudCount")
    @Expose
    private Integer cBACloudCount;

    public Integer getCBACloudCount() {
        return cBACloudCount;
    }

    public void setCBACloudCount(Integer cBACloudCount) {
        this.cBACloudCount = cBACloudCount;
    }

    @SerializedName("CustomerImageCloudCount")
    @Expose
    private Integer customerImageCloudCount;

    public Integer getCustomerImageCloudCount() {
        return customerImageCloudCount;
    }

    public void setCustomerImageCloudCount(Integer customerImageCloudCount) {
        this.customerImageCloudCount = customerImageCloudCount;
    }

    /**
     * Like every count here, reading it into an int without a null check throws
     * NullPointerException when the JSON lacked the key.
     */
    @SerializedName("NonPPPCloudCount")
    @Expose
    private Integer nonPPPCloudCount;

    public Integer getNonPPPCloudCount() {
        return nonPPPCloudCount;
    }

    public void setNonPPPCloudCount(Integer nonPPPCloudCount) {
        this.nonPPPCloudCount = nonPPPCloudCount;
    }

    @SerializedName("CustomerFilterSizeCloudCount")
    @Expose
    private Integer customerFilterSizeCloudCount;

    public Integer getCustomerFilterSizeCloudCount() {
        return customerFilterSizeCloudCount;
    }

    public void setCustomerFilterSizeCloudCount(Integer customerFilterSizeCloudCount) {
        this.customerFilterSizeCloudCount = customerFilterSizeCloudCount;
    }

    @SerializedName("TextLogReportCloudCount")
    @Expose
    private Integer textLogReportCloudCount;

    public Integer getTextLogReportCloudCount() {
        return textLogReportCloudCount;
    }

    public void setTextLogReportCloudCount(Integer textLogReportCloudCount) {
        this.textLogReportCloudCount = textLogReportCloudCount;
    }

}
