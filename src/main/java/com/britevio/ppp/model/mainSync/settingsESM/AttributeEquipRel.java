/*
 * Holds one attribute-to-equipment relation row from the settings sync, mapped from JSON keys by
 * Gson annotations. The row links an attribute value ID and an attribute ID to an equipment
 * reference ID under a dealer. It also records who added and who edited it, both as an ID and a
 * user-name string, plus created and edited date strings. No field is derived from another and no
 * link is verified, so each value is exactly what the payload held, or null if its key was
 * missing.
 */
package com.britevio.ppp.model.mainSync.settingsESM;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AttributeEquipRel {

    @SerializedName("ID")
    @Expose
    private Integer iD;

    @SerializedName("DealerID")
    @Expose
    private Integer dealerID;

    @SerializedName("AttribValID")
    @Expose
    private Integer AttribValID;

    @SerializedName("EquipRefID")
    @Expose
    private Integer EquipRefID;

    /**
     * attribID is stored beside AttribValID with no consistency check between the two.
     */
    @SerializedName("AttribID")
    @Expose
    private Integer attribID;

    @SerializedName("AddByID")
    @Expose
    private Integer addByID;

    /**
     * The user-name strings sit beside their numeric IDs and are never cross-checked. A payload
     * can therefore carry an ID and a name that disagree.
     */
    @SerializedName("AddByUName")
    @Expose
    private String addByUName;

    @SerializedName("EditByID")
    @Expose
    private Integer editByID;

    @SerializedName("EditByUName")
    @Expose
    private String editByUName;

    @SerializedName("CreatedDate")
    @Expose
    private String createdDate;

    @SerializedName("EditedDate")
    @Expose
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

    public Integer getAttribValID() {
        return AttribValID;
    }

    /**
     * The assignment needs no "this." because the parameter attribValID differs in case from the
     * field AttribValID. Renaming the parameter to match the field would turn this line into a
     * self-assignment.
     */
    public void setAttribValID(Integer attribValID) {
        AttribValID = attribValID;
    }

    public Integer getEquipRefID() {
        return EquipRefID;
    }

    public void setEquipRefID(Integer equipRefID) {
        EquipRefID = equipRefID;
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
