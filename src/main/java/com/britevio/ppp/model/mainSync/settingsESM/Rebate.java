/*
 * Holds one rebate record that Gson maps straight into its private fields under the
 * @SerializedName keys, without calling setters. StartDate and EndDate stay as raw text, so any
 * test of whether a rebate is current must parse them outside this class. All fields are boxed or
 * String, so missing keys read as null.
 */
package com.britevio.ppp.model.mainSync.settingsESM;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Rebate {

    @SerializedName("ID")
    @Expose
    private Integer iD;
    @SerializedName("RebateName")
    @Expose
    private String rebateName;
    @SerializedName("Description")
    @Expose
    private String description;
    @SerializedName("BrandID")
    @Expose
    private Integer brandID;
    @SerializedName("ModelID")
    @Expose
    private Integer modelID;
    @SerializedName("Perflevel")
    @Expose
    private String perflevel;
    /**
     * PerflevelValue is an Integer while PerflevelValueNew is a String. They are kept as separate
     * fields and nothing here converts between them.
     */
    @SerializedName("PerflevelValue")
    @Expose
    private Integer perflevelValue;
    /**
     * The text is kept exactly as sent, so comparing two dates as strings orders them correctly
     * only if their format sorts lexically.
     */
    @SerializedName("StartDate")
    @Expose
    private String startDate;
    @SerializedName("EndDate")
    @Expose
    private String endDate;
    /**
     * A Double amount; unboxing it when the key was missing throws NullPointerException.
     */
    @SerializedName("DiscAmount")
    @Expose
    private Double discAmount;
    @SerializedName("IsActive")
    @Expose
    private Integer isActive;
    @SerializedName("CreatedDate")
    @Expose
    private String createdDate;
    @SerializedName("EditedDate")
    @Expose
    private String editedDate;

    @SerializedName("PerflevelValueNew")
    @Expose
    private String PerflevelValueNew;

    /**
     * A String here, unlike the Integer that Material uses for the same key. A JSON number such as
     * 1 therefore arrives as the text "1", and comparisons must be made against text.
     */
    @SerializedName("IsSysOrEquipment")
    @Expose
    private String  IsSysOrEquipment;

    public Integer getID() {
        return iD;
    }

    public void setID(Integer iD) {
        this.iD = iD;
    }

    public String getRebateName() {
        return rebateName;
    }

    public void setRebateName(String rebateName) {
        this.rebateName = rebateName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getBrandID() {
        return brandID;
    }

    public void setBrandID(Integer brandID) {
        this.brandID = brandID;
    }

    public Integer getModelID() {
        return modelID;
    }

    public void setModelID(Integer modelID) {
        this.modelID = modelID;
    }

    public String getPerflevel() {
        return perflevel;
    }

    public void setPerflevel(String perflevel) {
        this.perflevel = perflevel;
    }

    public Integer getPerflevelValue() {
        return perflevelValue;
    }

    public void setPerflevelValue(Integer perflevelValue) {
        this.perflevelValue = perflevelValue;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public Double getDiscAmount() {
        return discAmount;
    }

    public void setDiscAmount(Double discAmount) {
        this.discAmount = discAmount;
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

    public String getPerflevelValueNew() {
        return PerflevelValueNew;
    }

    public void setPerflevelValueNew(String perflevelValueNew) {
        PerflevelValueNew = perflevelValueNew;
    }

    public String getIsSysOrEquipment() {
        return IsSysOrEquipment;
    }

    /**
     * Assigns without this because the lower-case parameter name differs from the capitalized
     * field.
     */
    public void setIsSysOrEquipment(String isSysOrEquipment) {
        IsSysOrEquipment = isSysOrEquipment;
    }
}
