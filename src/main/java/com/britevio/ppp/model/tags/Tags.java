/*
 * Gson model for one tag record, mapping each JSON key named in @SerializedName to a field with
 * plain getters and setters.
 */
package com.britevio.ppp.model.tags;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Tags {

    /**
     * The field is named iD but is read and written through getID and setID; its JSON key is ID.
     */
    @SerializedName("ID")
    @Expose
    private Integer iD;
    @SerializedName("TagName")
    @Expose
    private String TagName;

    @SerializedName("Module")
    @Expose
    private String Module;

    @SerializedName("Color")
    @Expose
    private String Color;

    /**
     * Numeric fields are boxed Integer, so a key absent from the JSON leaves them null, and
     * unboxing one to int without a check throws NullPointerException.
     */
    @SerializedName("DealerID")
    @Expose
    private Integer dealerID;


    @SerializedName("IsActive")
    @Expose
    private Integer IsActive;

    @SerializedName("IsDeleted")
    @Expose
    private Integer IsDeleted;

    /**
     * Dates stay as the raw JSON strings; nothing here parses or checks them.
     */
    @SerializedName("CreatedDate")
    @Expose
    private String CreatedDate;

    @SerializedName("EditedDate")
    @Expose
    private String EditedDate;

    @SerializedName("AweberListID")
    @Expose
    private Integer AweberListID;

    public Integer getID() {
        return iD;
    }

    public void setID(Integer iD) {
        this.iD = iD;
    }

    public String getTagName() {
        return TagName;
    }

    public void setTagName(String tagName) {
        TagName = tagName;
    }

    public String getModule() {
        return Module;
    }

    public void setModule(String module) {
        Module = module;
    }

    public String getColor() {
        return Color;
    }

    public void setColor(String color) {
        Color = color;
    }

    public Integer getDealerID() {
        return dealerID;
    }

    public void setDealerID(Integer dealerID) {
        this.dealerID = dealerID;
    }

    public Integer getIsActive() {
        return IsActive;
    }

    public void setIsActive(Integer isActive) {
        IsActive = isActive;
    }

    public Integer getIsDeleted() {
        return IsDeleted;
    }

    public void setIsDeleted(Integer isDeleted) {
        IsDeleted = isDeleted;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(String createdDate) {
        CreatedDate = createdDate;
    }

    public String getEditedDate() {
        return EditedDate;
    }

    public void setEditedDate(String editedDate) {
        EditedDate = editedDate;
    }

    public Integer getAweberListID() {
        return AweberListID;
    }

    public void setAweberListID(Integer aweberListID) {
        AweberListID = aweberListID;
    }
}
