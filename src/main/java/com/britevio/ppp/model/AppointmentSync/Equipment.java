/*
 * Models one equipment record decoded by Gson: its identity, the customer and system it belongs
 * to, make, model and serial number, install and warranty data, and who added or last edited it.
 * Links to other records are string IDs, dates stay as strings, and only EQTypeTableName has a
 * default value.
 */
package com.britevio.ppp.model.AppointmentSync;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Equipment {

    /**
     * The Java field iD maps to the JSON "ID" key, and its accessors are getID and setID. The
     * Integer is null when the key is missing.
     */
    @SerializedName("ID")
    @Expose
    private Integer iD;
    @SerializedName("EquipmentID")
    @Expose
    private String equipmentID;
    /**
     * CustomerID and SystemID are plain strings that the caller matches against other records;
     * nothing here checks that those records exist.
     */
    @SerializedName("CustomerID")
    @Expose
    private String customerID;
    @SerializedName("SystemID")
    @Expose
    private String systemID;
    /**
     * The JSON key "EQTypeID" lands in eQTypeID, while the accessors use the upper-case form
     * getEQTypeID and setEQTypeID.
     */
    @SerializedName("EQTypeID")
    @Expose
    private Integer eQTypeID;
    @SerializedName("Make")
    @Expose
    private String make;
    @SerializedName("Model")
    @Expose
    private String model;
    @SerializedName("SerialNumber")
    @Expose
    private String serialNumber;
    @SerializedName("Description")
    @Expose
    private String description;
    /**
     * Installation and warranty dates are kept as the raw strings from the payload, so any
     * comparison or formatting needs parsing first.
     */
    @SerializedName("InstallationDate")
    @Expose
    private String installationDate;
    @SerializedName("WarrantyExpirationDate")
    @Expose
    private String warrantyExpirationDate;
    @SerializedName("WarrantyDescription")
    @Expose
    private String warrantyDescription;
    @SerializedName("CreatedDate")
    @Expose
    private String createdDate;
    @SerializedName("EditedDate")
    @Expose
    private String editedDate;
    /**
     * From here on the fields are upper-case like their keys, so the setters assign without
     * "this." because each lower-case parameter is a different name.
     */
    @SerializedName("LastSyncDate")
    @Expose
    private String LastSyncDate;
    /**
     * The adding user and the editing user are each stored as an ID plus a user name string.
     */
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
     * This defaults to the empty string, so a payload without this key yields "" instead of null.
     * Setting null through the setter removes that guarantee.
     */
    @SerializedName("EQTypeTableName")
    @Expose
    private String EQTypeTableName = "";

    public Integer getID() {
        return iD;
    }

    public void setID(Integer iD) {
        this.iD = iD;
    }

    public String getEquipmentID() {
        return equipmentID;
    }

    public void setEquipmentID(String equipmentID) {
        this.equipmentID = equipmentID;
    }

    public String getCustomerID() {
        return customerID;
    }

    public void setCustomerID(String customerID) {
        this.customerID = customerID;
    }

    public String getSystemID() {
        return systemID;
    }

    public void setSystemID(String systemID) {
        this.systemID = systemID;
    }

    public Integer getEQTypeID() {
        return eQTypeID;
    }

    public void setEQTypeID(Integer eQTypeID) {
        this.eQTypeID = eQTypeID;
    }

    public String getMake() {
        return make;
    }

    public void setMake(String make) {
        this.make = make;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getInstallationDate() {
        return installationDate;
    }

    public void setInstallationDate(String installationDate) {
        this.installationDate = installationDate;
    }

    public String getWarrantyExpirationDate() {
        return warrantyExpirationDate;
    }

    public void setWarrantyExpirationDate(String warrantyExpirationDate) {
        this.warrantyExpirationDate = warrantyExpirationDate;
    }

    public String getWarrantyDescription() {
        return warrantyDescription;
    }

    public void setWarrantyDescription(String warrantyDescription) {
        this.warrantyDescription = warrantyDescription;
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
        return LastSyncDate;
    }

    public void setLastSyncDate(String lastSyncDate) {
        LastSyncDate = lastSyncDate;
    }

    public String getAddByID() {
        return AddByID;
    }

    public void setAddByID(String addByID) {
        AddByID = addByID;
    }

    public String getAddByUName() {
        return AddByUName;
    }

    public void setAddByUName(String addByUName) {
        AddByUName = addByUName;
    }

    public String getEditByID() {
        return EditByID;
    }

    public void setEditByID(String editByID) {
        EditByID = editByID;
    }

    public String getEditByUName() {
        return EditByUName;
    }

    public void setEditByUName(String editByUName) {
        EditByUName = editByUName;
    }

    public String getEQTypeTableName() {
        return EQTypeTableName;
    }

    /**
     * This setter needs "this." because its parameter has the same name as the field.
     */
    public void setEQTypeTableName(String EQTypeTableName) {
        this.EQTypeTableName = EQTypeTableName;
    }
}
