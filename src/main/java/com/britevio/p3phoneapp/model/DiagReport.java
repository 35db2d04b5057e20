/*
 * Carries one diagnostic report and the equipment it describes: string identifiers, the equipment
 * type as an int id plus a name, and the make, model, serial number and general notes. Only
 * ReportID, EQTypeID and GeneralNotes have getters, so the other fields are write-only from
 * outside this package.
 */
package com.britevio.p3phoneapp.model;

/**
 * Diagnostic report record (hvac_diag_report) with package-private fields and plain accessors: the
 * report and the equipment it was made for.
 */
public class DiagReport {
    String ReportID;
    String CustomerID;
    String SystemID;
    String EquipmentID;
    String DeviceID;
    String Description;
    String EquipmentName;
    /**
     * An int, so it reads as 0 until setEQTypeID is called; the String fields stay null until they
     * are set.
     */
    int EQTypeID;
    String EQTypeName;
    String Make;
    String Model;
    String SerialNumber;
    String GeneralNotes;

    public String getReportID() {
        return ReportID;
    }

    public void setReportID(String reportID) {
        ReportID = reportID;
    }

    public void setCustomerID(String customerID) {
        CustomerID = customerID;
    }

    public void setSystemID(String systemID) {
        SystemID = systemID;
    }

    public void setEquipmentID(String equipmentID) {
        EquipmentID = equipmentID;
    }

    public void setDeviceID(String deviceID) {
        DeviceID = deviceID;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public void setEquipmentName(String equipmentName) {
        EquipmentName = equipmentName;
    }

    public int getEQTypeID() {
        return EQTypeID;
    }

    public void setEQTypeID(int eQTypeID) {
        EQTypeID = eQTypeID;
    }

    public void setEQTypeName(String eQTypeName) {
        EQTypeName = eQTypeName;
    }

    public void setMake(String make) {
        Make = make;
    }

    public void setModel(String model) {
        Model = model;
    }

    public void setSerialNumber(String serialNumber) {
        SerialNumber = serialNumber;
    }

    public String getGeneralNotes() {
        return GeneralNotes;
    }

    /**
     * Stores the notes as given, with no trimming or null check.
     */
    public void setGeneralNotes(String generalNotes) {
        GeneralNotes = generalNotes;
    }
}
