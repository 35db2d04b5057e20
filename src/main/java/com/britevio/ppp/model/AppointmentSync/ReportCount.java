/*
 * Carries a row ID, the LocationID the record belongs to, and a set of per-category counts that
 * Gson fills from JSON keys ending in CloudCount. Each count is an Integer, so a category missing
 * from the payload stays null instead of 0, and code that sums or compares counts must treat null
 * explicitly. The class only stores and returns these values.
 */
package com.britevio.ppp.model.AppointmentSync;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReportCount {

    /**
     * The JSON key "ID" binds to iD; renaming the field does no harm, but changing the annotation
     * string breaks the mapping.
     */
    @SerializedName("ID")
    @Expose
    private Integer iD;

    /**
     * LocationID is text, matching the String locationID in the contact and system models here, so
     * records are matched by string equality.
     */
    @SerializedName("LocationID")
    @Expose
    private String locationID;

    /**
     * Unboxing any of these counts, for example in an int sum, throws NullPointerException when
     * the value was not sent.
     */
    @SerializedName("EquipmentSystemCloudCount")
    @Expose
    private Integer equipmentSystemCloudCount;

    /**
     * The accessors are named getSACloudCount and setSACloudCount while the field is sACloudCount;
     * Gson ignores accessor names, so only the "SACloudCount" key decides the binding.
     */
    @SerializedName("SACloudCount")
    @Expose
    private Integer sACloudCount;

    @SerializedName("OpenCallsCloudCount")
    @Expose
    private Integer openCallsCloudCount;

    @SerializedName("PastCallsCloudCount")
    @Expose
    private Integer pastCallsCloudCount;

    @SerializedName("NotesCloudCount")
    @Expose
    private Integer notesCloudCount;

    @SerializedName("InvoiceCloudCount")
    @Expose
    private Integer invoiceCloudCount;

    @SerializedName("ContactInfoCloudCount")
    @Expose
    private Integer contactInfoCloudCount;

    @SerializedName("DiagnosticCloudCount")
    @Expose
    private Integer diagnosticCloudCount;

    @SerializedName("ScoreCardCloudCount")
    @Expose
    private Integer scoreCardCloudCount;

    /**
     * This follows the SACloudCount pattern: the field starts lower-case, while the accessors and
     * JSON key keep the upper-case CBA.
     */
    @SerializedName("CBACloudCount")
    @Expose
    private Integer cBACloudCount;

    @SerializedName("CustomerImageCloudCount")
    @Expose
    private Integer customerImageCloudCount;

    /**
     * A JSON number too large for int makes Gson fail the parse rather than wrap the value.
     */
    @SerializedName("NonPPPCloudCount")
    @Expose
    private Integer nonPPPCloudCount;

    public Integer getID() {
        return iD;
    }

    public void setID(Integer iD) {
        this.iD = iD;
    }

    public String getLocationID() {
        return locationID;
    }

    public void setLocationID(String locationID) {
        this.locationID = locationID;
    }

    public Integer getEquipmentSystemCloudCount() {
        return equipmentSystemCloudCount;
    }

    public void setEquipmentSystemCloudCount(Integer equipmentSystemCloudCount) {
        this.equipmentSystemCloudCount = equipmentSystemCloudCount;
    }

    public Integer getSACloudCount() {
        return sACloudCount;
    }

    public void setSACloudCount(Integer sACloudCount) {
        this.sACloudCount = sACloudCount;
    }

    public Integer getOpenCallsCloudCount() {
        return openCallsCloudCount;
    }

    public void setOpenCallsCloudCount(Integer openCallsCloudCount) {
        this.openCallsCloudCount = openCallsCloudCount;
    }

    public Integer getPastCallsCloudCount() {
        return pastCallsCloudCount;
    }

    public void setPastCallsCloudCount(Integer pastCallsCloudCount) {
        this.pastCallsCloudCount = pastCallsCloudCount;
    }

    public Integer getNotesCloudCount() {
        return notesCloudCount;
    }

    public void setNotesCloudCount(Integer notesCloudCount) {
        this.notesCloudCount = notesCloudCount;
    }

    public Integer getInvoiceCloudCount() {
        return invoiceCloudCount;
    }

    public void setInvoiceCloudCount(Integer invoiceCloudCount) {
        this.invoiceCloudCount = invoiceCloudCount;
    }

    public Integer getContactInfoCloudCount() {
        return contactInfoCloudCount;
    }

    public void setContactInfoCloudCount(Integer contactInfoCloudCount) {
        this.contactInfoCloudCount = contactInfoCloudCount;
    }

    public Integer getDiagnosticCloudCount() {
        return diagnosticCloudCount;
    }

    public void setDiagnosticCloudCount(Integer diagnosticCloudCount) {
        this.diagnosticCloudCount = diagnosticCloudCount;
    }

    public Integer getScoreCardCloudCount() {
        return scoreCardCloudCount;
    }

    public void setScoreCardCloudCount(Integer scoreCardCloudCount) {
        this.scoreCardCloudCount = scoreCardCloudCount;
    }

    public Integer getCBACloudCount() {
        return cBACloudCount;
    }

    public void setCBACloudCount(Integer cBACloudCount) {
        this.cBACloudCount = cBACloudCount;
    }

    public Integer getCustomerImageCloudCount() {
        return customerImageCloudCount;
    }

    public void setCustomerImageCloudCount(Integer customerImageCloudCount) {
        this.customerImageCloudCount = customerImageCloudCount;
    }

    /**
     * Returns null, not 0, when the payload left out NonPPPCloudCount.
     */
    public Integer getNonPPPCloudCount() {
        return nonPPPCloudCount;
    }

    public void setNonPPPCloudCount(Integer nonPPPCloudCount) {
        this.nonPPPCloudCount = nonPPPCloudCount;
    }
}
