/*
 * Holds one system record linked to a customer and a location, as fields Gson maps to and from
 * JSON through the keys in @SerializedName, with plain getters and setters and no other logic.
 * Because the class is named System, an unqualified System anywhere in this package means this
 * class, not java.lang.System, so a call such as System.currentTimeMillis() there needs the full
 * java.lang prefix. Every field is boxed or String, so missing keys leave null.
 */
package com.britevio.ppp.model.common;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class System {

    /**
     * ServiceAgreement also carries a SystemID string, but nothing in this class links to it.
     */
    @SerializedName("ID")
    @Expose
    private Integer iD;
    @SerializedName("SystemID")
    @Expose
    private String systemID;
    @SerializedName("CustomerID")
    @Expose
    private String customerID;
    @SerializedName("LocationID")
    @Expose
    private String locationID;
    @SerializedName("SystemName")
    @Expose
    private String systemName;
    @SerializedName("Description")
    @Expose
    private String description;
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
     * AddByID and EditByID are Strings here, while ServiceAgreement declares the same keys as
     * Integer; a JSON number still reads into these because Gson turns numbers into strings for
     * String fields.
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
     * Status is an Integer, so Gson throws if the JSON sends a boolean; nothing in this class
     * gives its values a meaning.
     */
    @SerializedName("Status")
    @Expose
    private Integer Status;

    public Integer getID() {
        return iD;
    }

    public void setID(Integer iD) {
        this.iD = iD;
    }

    public String getSystemID() {
        return systemID;
    }

    public void setSystemID(String systemID) {
        this.systemID = systemID;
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

    public String getSystemName() {
        return systemName;
    }

    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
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

    public Integer getStatus() {
        return Status;
    }

    /**
     * As with the other capitalized fields, the assignment needs no this. because the parameter
     * name differs from the field in case.
     */
    public void setStatus(Integer status) {
        Status = status;
    }
}
