/*
 * Holds one diagnosed component as a set of private fields with a getter and setter for each, with
 * no checks or conversions. It links to an equipment type, a repair and a report through id
 * fields, and keeps free-text notes, a status and three value-description strings. Each setter
 * stores its argument reference as given, and strings stay null until set.
 */
package com.britevio.p3phoneapp.model;

public class Component {
    private int CompID;
    private int EQTypeID;
    /**
     * The repair id is a String while the component and equipment-type ids are ints, so callers
     * must pass each id in its own type.
     */
    private String RepairID;
    private String ComponentName;
    private String DiagnosticType;
    private String ValueDescription;
    private String CreatedDate;
    private String EditedDate;
    private String Status;
    /**
     * The sync state here is a boolean, unlike Customer, whose SyncStatus is an int.
     */
    private boolean SyncStatus;
    /**
     * An int rather than a boolean, with no range enforced, so any int written by a caller is kept
     * as is.
     */
    private int hasRepair;
    private String Notes;
    /**
     * This is the only field named in lower camel case; its setter and getter are at the end of
     * the class, setter first.
     */
    private String reportID;
    /**
     * Another int flag with no range check; nothing in this class keeps it in step with reportID.
     */
    private int ComponentExistInReport;
    /**
     * The three value-description fields are stored and returned independently; setting one never
     * updates the others.
     */
    private String ValueDescriptionInput;
    private String ValueDescriptionInReport;


    public String getNotes() {
        return Notes;
    }

    public void setNotes(String notes) {
        Notes = notes;
    }

    public int getCompID() {
        return CompID;
    }

    public void setCompID(int compID) {
        CompID = compID;
    }

    public int getEQTypeID() {
        return EQTypeID;
    }

    public void setEQTypeID(int EQTypeID) {
        this.EQTypeID = EQTypeID;
    }

    public String getRepairID() {
        return RepairID;
    }

    public void setRepairID(String repairID) {
        RepairID = repairID;
    }

    public String getComponentName() {
        return ComponentName;
    }

    public void setComponentName(String componentName) {
        ComponentName = componentName;
    }

    public String getDiagnosticType() {
        return DiagnosticType;
    }

    public void setDiagnosticType(String diagnosticType) {
        DiagnosticType = diagnosticType;
    }

    public String getValueDescription() {
        return ValueDescription;
    }

    public void setValueDescription(String valueDescription) {
        ValueDescription = valueDescription;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(String createdDate) {
        CreatedDate = createdDate;
    }

    public String getEditedDate() {
        return EditedDate;
    }

    public void setEditedDate(String editedDate) {
        EditedDate = editedDate;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public boolean isSyncStatus() {
        return SyncStatus;
    }

    public void setSyncStatus(boolean syncStatus) {
        SyncStatus = syncStatus;
    }

    public int getHasRepair() {
        return hasRepair;
    }

    public void setHasRepair(int hasRepair) {
        this.hasRepair = hasRepair;
    }

    public int getComponentExistInReport() {
        return ComponentExistInReport;
    }

    public void setComponentExistInReport(int componentExistInReport) {
        ComponentExistInReport = componentExistInReport;
    }

    public String getValueDescriptionInput() {
        return ValueDescriptionInput;
    }

    public void setValueDescriptionInput(String valueDescriptionInput) {
        ValueDescriptionInput = valueDescriptionInput;
    }

    public String getValueDescriptionInReport() {
        return ValueDescriptionInReport;
    }

    public void setValueDescriptionInReport(String valueDescriptionInReport) {
        ValueDescriptionInReport = valueDescriptionInReport;
    }

    /**
     * Stores the report id as given, including null; nothing here changes ComponentExistInReport.
     */
    public void setReportID(String reportID) {
        this.reportID = reportID;
    }

    public String getReportID() {
        return reportID;
    }
}
