/*
 * Holds one element of the eq_attributes list in ESMSettingsResponse, mapped by Gson from the JSON
 * key in each @SerializedName. Besides the name and flags, it records who added and last edited
 * the entry, each as an ID and a UName string, plus raw date strings. Fields are nullable wrappers
 * with direct getters and setters and no checks.
 */
package com.britevio.ppp.model.mainSync.settingsESM;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EqAttribute {

    @Expose
    @SerializedName("ID")
    private Integer iD;

    @Expose
    @SerializedName("AttributeName")
    private String attributeName;

    /**
     * Status and IsDeleted are separate Integer values stored as received. This class does not
     * derive one from the other, and it does not filter out deleted records.
     */
    @Expose
    @SerializedName("Status")
    private Integer status;

    @Expose
    @SerializedName("DealerID")
    private Integer dealerID;

    @Expose
    @SerializedName("IsDeleted")
    private Integer isDeleted;

    /**
     * IsSingleSelection is a String while the other flags are Integer, so it must be compared as
     * text. A JSON number or boolean here is read as its string form; for example, 1 becomes "1".
     */
    @Expose
    @SerializedName("IsSingleSelection")
    private String IsSingleSelection;

    /**
     * Each add and edit pair keeps an ID and a UName side by side. Nothing keeps the two
     * consistent, so calling one setter does not change the other.
     */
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

    public String getAttributeName() {
        return attributeName;
    }

    public void setAttributeName(String attributeName) {
        this.attributeName = attributeName;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getDealerID() {
        return dealerID;
    }

    public void setDealerID(Integer dealerID) {
        this.dealerID = dealerID;
    }

    public Integer getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(Integer isDeleted) {
        this.isDeleted = isDeleted;
    }

    public String getIsSingleSelection() {
        return IsSingleSelection;
    }

    public void setIsSingleSelection(String isSingleSelection) {
        IsSingleSelection = isSingleSelection;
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
