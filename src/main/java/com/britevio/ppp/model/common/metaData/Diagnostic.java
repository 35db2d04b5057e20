/*
 * Holds one diagnostic record as Gson reads it from JSON and writes it back, mapping each JSON key
 * named in @SerializedName onto a private field. Callers reach each field only through its getter
 * and setter, which store and return the value unchanged. No call order is needed and no field
 * depends on another. Every numeric field is a boxed Integer and every date is a String, so a key
 * missing from the JSON leaves that field null.
 */
package com.britevio.ppp.model.common.metaData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Diagnostic {
    @SerializedName("ID")
    @Expose
    private Integer iD;
    /**
     * Null when the key is absent; unboxing the getter's result into an int would throw a
     * NullPointerException.
     */
    @SerializedName("ChecklistPID")
    @Expose
    private Integer checklistPID;
    @SerializedName("DiagnosticRefNo")
    @Expose
    private String diagnosticRefNo;
    @SerializedName("ReportID")
    @Expose
    private String reportID;
    @SerializedName("ChecklistName")
    @Expose
    private String checklistName;
    @SerializedName("TechnicianID")
    @Expose
    private Integer technicianID;
    @SerializedName("CustomerID")
    @Expose
    private String customerID;
    @SerializedName("LocationID")
    @Expose
    private String locationID;
    @SerializedName("SystemID")
    @Expose
    private String systemID;
    @SerializedName("SystemName")
    @Expose
    private String systemName;
    @SerializedName("EquipmentID")
    @Expose
    private String equipmentID;
    @SerializedName("EquipmentName")
    @Expose
    private String equipmentName;
    /**
     * The allowed values of this flag are not defined here, so the getter returns whatever integer
     * the JSON held, or null.
     */
    @SerializedName("StatusFlag")
    @Expose
    private Integer statusFlag;
    /**
     * A missing key gives null rather than zero, so callers that sum or compare this count must
     * handle null themselves.
     */
    @SerializedName("NoOfCompletedRepairs")
    @Expose
    private Integer noOfCompletedRepairs;
    /**
     * Dates stay as the raw JSON text and are never parsed, so their format is whatever the sender
     * used and no date ordering is checked here.
     */
    @SerializedName("CreatedDate")
    @Expose
    private String createdDate;
    @SerializedName("LastSyncDate")
    @Expose
    private String lastSyncDate;
    @SerializedName("EditedDate")
    @Expose
    private String editedDate;
    @SerializedName("TechnicianName")
    @Expose
    private String technicianName;

    @SerializedName("AddByID")
    @Expose
    private String AddByID;
    @SerializedName("AddByUName")
    @Expose
    private String AddByUName;
    @SerializedName("EditByID")
    @Expose
    private String EditByID;
    @SerializedName("EditByUName")
    @Expose
    private String EditByUName;

    /**
     * Each accessor below is a plain pass-through with no validation or copying, so a setter
     * accepts null and a later getter returns it.
     */
    public String getTechnicianName() {
        return technicianName;
    }

    public void setTechnicianName(String technicianName) {
        this.technicianName = technicianName;
    }

    public Integer getID() {
        return iD;
    }
    public void setID(Integer iD) {
        this.iD = iD;
    }
    public String getDiagnosticRefNo() {
        return diagnosticRefNo;
    }
    public void setDiagnosticRefNo(String diagnosticRefNo) {
        this.diagnosticRefNo = diagnosticRefNo;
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
    public String getLocationID() {
        return locationID;
    }
    public void setLocationID(String locationID) {
        this.locationID = locationID;
    }
    public String getSystemID() {
        return systemID;
    }
    public void setSystemID(String systemID) {
        this.systemID = systemID;
    }
    public String getSystemName() {
        return systemName;
    }
    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }
    public String getEquipmentID() {
        return equipmentID;
    }
    public void setEquipmentID(String equipmentID) {
        this.equipmentID = equipmentID;
    }
    public String getEquipmentName() {
        return equipmentName;
    }
    public void setEquipmentName(String equipmentName) {
        this.equipmentName = equipmentName;
    }
    public Integer getStatusFlag() {
        return statusFlag;
    }
    public void setStatusFlag(Integer statusFlag) {
        this.statusFlag = statusFlag;
    }
    public Integer getNoOfCompletedRepairs() {
        return noOfCompletedRepairs;
    }
    public void setNoOfCompletedRepairs(Integer noOfCompletedRepairs) {
        this.noOfCompletedRepairs = noOfCompletedRepairs;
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
    /**
     * Accessor order in the class has no effect on Gson, which reads the fields directly rather
     * than calling these methods.
     */
    public void setEditedDate(String editedDate) {
        this.editedDate = editedDate;
    }
    public String getEditedDate() {
        return editedDate;
    }
    /**
     * Paired with getChecklistPID below; Gson fills checklistPID from the "ChecklistPID" key, so
     * this setter is only needed by code building a record by hand.
     */
    public void setChecklistPID(Integer checklistPID) {
        this.checklistPID = checklistPID;
    }
    public Integer getChecklistPID() {
        return checklistPID;
    }
    public void setChecklistName(String checklistName) {
        this.checklistName = checklistName;
    }
    public String getChecklistName() {
        return checklistName;
    }

    /**
     * @return The AddByID
     */
    public String getAddByID() {
        return AddByID;
    }

    /**
     * @param AddByID The AddByID
     */
    public void setAddByID(String AddByID) {
        this.AddByID = AddByID;
    }

    /**
     * @return The AddByUName
     */
    public String getAddByUName() {
        return AddByUName;
    }

    /**
     * @param AddByUName The AddByUName
     */
    public void setAddByUName(String AddByUName) {
        this.AddByUName = AddByUName;
    }

    /**
     * @return The EditByID
     */
    public String getEditByID() {
        return EditByID;
    }

    /**
     * @param EditByID The EditByID
     */
    public void setEditByID(String EditByID) {
        this.EditByID = EditByID;
    }

    /**
     * @return The EditByUName
     */
    public String getEditByUName() {
        return EditByUName;
    }

    /**
     * @param EditByUName The EditByUName
     */
    public void setEditByUName(String EditByUName) {
        this.EditByUName = EditByUName;
    }

}
