/*
 * Maps one equipment type from JSON: its EQTypeID, a name, a HasFilter integer flag and created
 * and edited date strings. The "EQTypeID" key matches Checklist and Component but not Series,
 * which reads "EqTypeID", and Gson treats the two spellings as different keys.
 */
package com.britevio.ppp.model.mainSync.settingsPPP;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EquipmentType {
    @SerializedName("EQTypeID")
    @Expose
    private Integer eQTypeID;
    @SerializedName("EQTypeName")
    @Expose
    private String eQTypeName;
    /**
     * An Integer rather than a boolean, so a JSON true or false under this key makes Gson throw
     * instead of mapping it.
     */
    @SerializedName("HasFilter")
    @Expose
    private Integer hasFilter;
    @SerializedName("CreatedDate")
    @Expose
    private String createdDate;
    @SerializedName("EditedDate")
    @Expose
    private String editedDate;

    public Integer getEQTypeID() {
        return eQTypeID;
    }

    public void setEQTypeID(Integer eQTypeID) {
        this.eQTypeID = eQTypeID;
    }

    public String getEQTypeName() {
        return eQTypeName;
    }

    public void setEQTypeName(String eQTypeName) {
        this.eQTypeName = eQTypeName;
    }

    public Integer getHasFilter() {
        return hasFilter;
    }

    public void setHasFilter(Integer hasFilter) {
        this.hasFilter = hasFilter;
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
