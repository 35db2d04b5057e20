/*
 * Models one filter fitted to a piece of equipment, decoded by Gson and tied to its customer,
 * system and equipment by string IDs plus an integer equipment type. Sizes, count and type arrive
 * as strings, and every field starts as null, so an absent key reads as null.
 */
package com.britevio.ppp.model.AppointmentSync;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EquipmentFilter {

    /**
     * The Integer iD reads the JSON "ID" key, and its accessors are getID and setID.
     */
    @SerializedName("ID")
    @Expose
    private Integer iD;
    @SerializedName("FilterID")
    @Expose
    private String filterID;
    @SerializedName("CustomerID")
    @Expose
    private String customerID;
    @SerializedName("SystemID")
    @Expose
    private String systemID;
    /**
     * EquipmentID, SystemID and CustomerID are plain strings, and no link to other records is
     * checked here.
     */
    @SerializedName("EquipmentID")
    @Expose
    private String equipmentID;
    @SerializedName("EQTypeID")
    @Expose
    private Integer eQTypeID;
    /**
     * Width, height, depth and quantity are Strings, not numbers, so arithmetic or comparison
     * needs parsing and must handle null or non-numeric text.
     */
    @SerializedName("Width")
    @Expose
    private String width;
    @SerializedName("Height")
    @Expose
    private String height;
    @SerializedName("Depth")
    @Expose
    private String depth;
    @SerializedName("Quantity")
    @Expose
    private String quantity;
    /**
     * Type is free text here, and no set of allowed values is enforced.
     */
    @SerializedName("Type")
    @Expose
    private String type;
    /**
     * Dates are kept as the raw strings that were sent.
     */
    @SerializedName("CreatedDate")
    @Expose
    private String createdDate;
    @SerializedName("EditedDate")
    @Expose
    private String editedDate;
    /**
     * This is an upper-case field, so setLastSyncDate assigns it without "this.".
     */
    @SerializedName("LastSyncDate")
    @Expose
    private String LastSyncDate;

    public Integer getID() {
        return iD;
    }

    public void setID(Integer iD) {
        this.iD = iD;
    }

    public String getFilterID() {
        return filterID;
    }

    public void setFilterID(String filterID) {
        this.filterID = filterID;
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

    public String getEquipmentID() {
        return equipmentID;
    }

    public void setEquipmentID(String equipmentID) {
        this.equipmentID = equipmentID;
    }

    public Integer getEQTypeID() {
        return eQTypeID;
    }

    public void setEQTypeID(Integer eQTypeID) {
        this.eQTypeID = eQTypeID;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getDepth() {
        return depth;
    }

    public void setDepth(String depth) {
        this.depth = depth;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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
}
