/*
 * Holds one equipment component entry as a Gson-mapped bean: each @SerializedName key fills the
 * private field beneath it, every field carries @Expose, and the accessors pass values through
 * unchanged with no validation, shared state or call order. Keys absent from the JSON leave fields
 * null, including the Integer ones.
 */
package com.britevio.ppp.model.CustomerDetailsDownloadData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DiagnosticEquipment {

    /**
     * PID is the numeric identifier here and ID is a String, whereas Diagnostic stores its ID as
     * an Integer, so values copied between the two classes need converting.
     */
    @SerializedName("PID")
    @Expose
    private Integer pID;
    @SerializedName("ID")
    @Expose
    private String iD;
    @SerializedName("ReportID")
    @Expose
    private String reportID;
    /**
     * ReportID and CustomerID use the same keys and String type as in Diagnostic; no reference to
     * a Diagnostic object is held, so any link between them rests only on equal values.
     */
    @SerializedName("CustomerID")
    @Expose
    private String customerID;
    @SerializedName("CompID")
    @Expose
    private Integer compID;
    @SerializedName("ComponentName")
    @Expose
    private String componentName;
    @SerializedName("DiagnosticType")
    @Expose
    private String diagnosticType;
    @SerializedName("ValueDescription")
    @Expose
    private String valueDescription;
    /**
     * ValueDescriptionInput is stored apart from ValueDescription; neither is derived from or
     * checked against the other.
     */
    @SerializedName("ValueDescriptionInput")
    @Expose
    private String valueDescriptionInput;
    @SerializedName("StatusName")
    @Expose
    private String statusName;
    @SerializedName("CreatedDate")
    @Expose
    private String createdDate;
    @SerializedName("Notes")
    @Expose
    private String notes;

    public Integer getPID() {
        return pID;
    }

    public void setPID(Integer pID) {
        this.pID = pID;
    }

    public String getID() {
        return iD;
    }

    public void setID(String iD) {
        this.iD = iD;
    }

    public String getReportID() {
        return reportID;
    }

    public void setReportID(String reportID) {
        this.reportID = reportID;
    }

    public String getCustomerID() {
        return customerID;
    }

    public void setCustomerID(String customerID) {
        this.customerID = customerID;
    }

    public Integer getCompID() {
        return compID;
    }

    public void setCompID(Integer compID) {
        this.compID = compID;
    }

    public String getComponentName() {
        return componentName;
    }

    public void setComponentName(String componentName) {
        this.componentName = componentName;
    }

    /**
     * Returns null when the key was missing, unlike Diagnostic.getDiagnosticType, which
     * substitutes an empty string.
     */
    public String getDiagnosticType() {
        return diagnosticType;
    }

    public void setDiagnosticType(String diagnosticType) {
        this.diagnosticType = diagnosticType;
    }

    public String getValueDescription() {
        return valueDescription;
    }

    public void setValueDescription(String valueDescription) {
        this.valueDescription = valueDescription;
    }

    public String getValueDescriptionInput() {
        return valueDescriptionInput;
    }

    public void setValueDescriptionInput(String valueDescriptionInput) {
        this.valueDescriptionInput = valueDescriptionInput;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

}
