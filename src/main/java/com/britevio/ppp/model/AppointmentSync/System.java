/*
 * Holds one system record for a customer location, bound by Gson from the JSON keys given in
 * @SerializedName, with plain getters and setters and no validation. Because the class is named
 * System, code in this package that writes System.out or System.currentTimeMillis resolves to this
 * class, not java.lang.System, and must use the qualified name.
 */
package com.britevio.ppp.model.AppointmentSync;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class System {

    /**
     * The "ID" key binds to iD; changing the annotation string, not the field name, is what breaks
     * the mapping.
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

    /**
     * WebSynchFlag is an Integer, so it can be null or any int value; nothing here limits it to 0
     * or 1.
     */
    @SerializedName("WebSynchFlag")
    @Expose
    private Integer webSynchFlag;

    /**
     * Dates are raw strings, stored and returned without parsing.
     */
    @SerializedName("CreatedDate")
    @Expose
    private String createdDate;

    @SerializedName("EditedDate")
    @Expose
    private String editedDate;

    @SerializedName("LastSyncDate")
    @Expose
    private String LastSyncDate;

    /**
     * AddByID and EditByID are text in this model, so Gson reads a numeric JSON value into its
     * string form.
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
     * Status is an Integer and is null when the key is missing, so handle null before unboxing.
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

    public Integer getWebSynchFlag() {
        return webSynchFlag;
    }

    public void setWebSynchFlag(Integer webSynchFlag) {
        this.webSynchFlag = webSynchFlag;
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

    /**
     * this. is needed because the parameter shares the field's name.
     */
    public void setLastSyncDate(String LastSyncDate) {
        this.LastSyncDate = LastSyncDate;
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
     * The field Status and the parameter status differ only in case, so the plain assignment
     * writes the field.
     */
    public void setStatus(Integer status) {
        Status = status;
    }
}
