/*
 * Holds one element of the eq_type_attribute_rel list in ESMSettingsResponse, a record that pairs
 * an EquipTypeID with an AttribID under a DealerID. Gson fills it from the annotated JSON keys. It
 * carries the same add and edit fields and raw date strings as EqAttribute, with only plain
 * getters and setters.
 */
package com.britevio.ppp.model.mainSync.settingsESM;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EqTypeAttributeRel {

    @Expose
    @SerializedName("ID")
    private Integer iD;

    @Expose
    @SerializedName("DealerID")
    private Integer dealerID;

    /**
     * EquipTypeID and AttribID are stored as received. Nothing here checks that they match an
     * existing EquipmentType or EqAttribute ID, and either is null when its key is missing, so
     * lookups must handle unmatched or null values.
     */
    @Expose
    @SerializedName("EquipTypeID")
    private Integer equipTypeID;

    @Expose
    @SerializedName("AttribID")
    private Integer attribID;

    @Expose
    @SerializedName("AddByID")
    private Integer addByID;

    @Expose
    @SerializedName("AddByUName")
    private String addByUName;

    @Expose
    @SerializedName("EditByID")
    private Integer editByID;

    @Expose
    @SerializedName("EditByUName")
    private String editByUName;

    /**
     * Dates stay as unparsed strings, so ordering records by time needs parsing first.
     */
    @Expose
    @SerializedName("CreatedDate")
    private String createdDate;

    @Expose
    @SerializedName("EditedDate")
    private String editedDate;

    public Integer getID() {
        return iD;
    }

    public void setID(Integer iD) {
        this.iD = iD;
    }

    public Integer getDealerID() {
        return dealerID;
    }

    public void setDealerID(Integer dealerID) {
        this.dealerID = dealerID;
    }

    public Integer getEquipTypeID() {
        return equipTypeID;
    }

    public void setEquipTypeID(Integer equipTypeID) {
        this.equipTypeID = equipTypeID;
    }

    public Integer getAttribID() {
        return attribID;
    }

    public void setAttribID(Integer attribID) {
        this.attribID = attribID;
    }

    public Integer getAddByID() {
        return addByID;
    }

    public void setAddByID(Integer addByID) {
        this.addByID = addByID;
    }

    public String getAddByUName() {
        return addByUName;
    }

    public void setAddByUName(String addByUName) {
        this.addByUName = addByUName;
    }

    public Integer getEditByID() {
        return editByID;
    }

    public void setEditByID(Integer editByID) {
        this.editByID = editByID;
    }

    public String getEditByUName() {
        return editByUName;
    }

    public void setEditByUName(String editByUName) {
        this.editByUName = editByUName;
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
}
