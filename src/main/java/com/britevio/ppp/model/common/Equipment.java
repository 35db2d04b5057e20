/*
 * Holds one equipment record that Gson maps to and from JSON, one field per key named in
 * @SerializedName, with getters and setters that pass values straight through. The record refers
 * to other data by the string identifiers EquipmentID, CustomerID and SystemID and by the numeric
 * EQTypeID, but nothing here checks or resolves them. Unlike Customer, the class does not
 * implement Serializable, so Java object serialization of an instance throws
 * NotSerializableException.
 */
package com.britevio.ppp.model.common;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Every field has an object type, so any key missing from the JSON leaves its field null, except
 * EQTypeTableName, which keeps its empty-string default.
 */
public class Equipment {
    /**
     * The Integer iD and the String equipmentID are separate values; both are stored as received.
     */
    @SerializedName("ID")
    @Expose
    private Integer iD;
    @SerializedName("EquipmentID")
    @Expose
    private String equipmentID;
    @SerializedName("CustomerID")
    @Expose
    private String customerID;
    @SerializedName("SystemID")
    @Expose
    private String systemID;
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
     * InstallationDate, WarrantyExpirationDate and the other dates are plain Strings with no
     * parsing, so their format is whatever the JSON supplies.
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
    @SerializedName("LastSyncDate")
    @Expose
    private String lastSyncDate;
    /**
     * The add and edit user fields are capitalized, and their setters assign without this. because
     * the lower-case parameter names differ from the field names.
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
     * Initialized to "": Gson constructs Equipment with its implicit no-argument constructor, so
     * the initializer runs and a missing key leaves "", while an explicit JSON null overwrites it
     * with null.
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
        return lastSyncDate;
    }

    public void setLastSyncDate(String lastSyncDate) {
        this.lastSyncDate = lastSyncDate;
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
     * Here the parameter has the same name as the field, so this. is required; without it the
     * assignment would only rewrite the parameter.
     */
    public void setEQTypeTableName(String EQTypeTableName) {
        this.EQTypeTableName = EQTypeTableName;
    }
}
