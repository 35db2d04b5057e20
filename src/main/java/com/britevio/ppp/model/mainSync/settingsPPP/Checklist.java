/*
 * Maps one checklist entry from JSON: an ID, a name, an equipment-type integer, an IsActive flag
 * and created and edited date strings, all nullable when their keys are absent. The accessors
 * store and return values without checks.
 */
package com.britevio.ppp.model.mainSync.settingsPPP;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Checklist {
    @SerializedName("ID")
    @Expose
    private Integer iD;
    @SerializedName("ChecklistName")
    @Expose
    private String checklistName;
    /**
     * The key is "EQTypeID" with a capital Q; Series reads "EqTypeID", and Gson treats the two
     * spellings as different keys.
     */
    @SerializedName("EQTypeID")
    @Expose
    private Integer eQTypeID;
    @SerializedName("IsActive")
    @Expose
    private Integer isActive;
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

    public String getChecklistName() {
        return checklistName;
    }

    public void setChecklistName(String checklistName) {
        this.checklistName = checklistName;
    }

    public Integer getEQTypeID() {
        return eQTypeID;
    }

    public void setEQTypeID(Integer eQTypeID) {
        this.eQTypeID = eQTypeID;
    }

    public Integer getIsActive() {
        return isActive;
    }

    public void setIsActive(Integer isActive) {
        this.isActive = isActive;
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
