/*
 * Carries one complete-system record between JSON and Java. Gson fills each field from the key in
 * its @SerializedName and writes it back under that same key. The getters and setters only read
 * and assign fields, with no validation or conversion. Identifiers and flags are boxed Integers,
 * while text, file names and all timestamps are kept as Strings exactly as received, so no date
 * parsing or format check happens here. A key absent from the JSON leaves its field null, and an
 * instance holds no state beyond its own fields.
 */
package com.britevio.ppp.model.mainSync.equipmentPricingESM;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson builds instances through the implicit no-argument constructor, so every field starts null
 * and stays null unless the JSON supplies its key.
 */
public class CompleteSystem {
    @SerializedName("ID")
    @Expose
    private Integer iD;
    @SerializedName("CompleteSysName")
    @Expose
    private String completeSysName;
    /**
     * Integer fields accept whole JSON numbers only. For example, 3 or 3.0 reads as 3, while 3.5
     * or a non-numeric string makes Gson throw a JsonSyntaxException for the whole object.
     */
    @SerializedName("CSTypeID")
    @Expose
    private Integer cSTypeID;
    @SerializedName("BrandID")
    @Expose
    private Integer brandID;
    @SerializedName("CustomerDesc")
    @Expose
    private String customerDesc;
    @SerializedName("TechnicalDesc")
    @Expose
    private String technicalDesc;
    @SerializedName("Features")
    @Expose
    private String features;
    @SerializedName("Benefits")
    @Expose
    private String benefits;
    @SerializedName("Warranty")
    @Expose
    private String warranty;
    /**
     * Brochures, ImageName and ThumbImage are plain strings; nothing here resolves, checks or
     * normalises them.
     */
    @SerializedName("Brochures")
    @Expose
    private String brochures;
    @SerializedName("ImageName")
    @Expose
    private String imageName;
    @SerializedName("ThumbImage")
    @Expose
    private String thumbImage;
    @SerializedName("OutdoorEqTypeID")
    @Expose
    private Integer outdoorEqTypeID;
    @SerializedName("IndoorEqTypeID")
    @Expose
    private Integer indoorEqTypeID;
    @SerializedName("FurnaceEqTypeID")
    @Expose
    private Integer furnaceEqTypeID;
    @SerializedName("OutdoorModelID")
    @Expose
    private Integer outdoorModelID;
    @SerializedName("IndoorModelID")
    @Expose
    private Integer indoorModelID;
    @SerializedName("FurnaceModelID")
    @Expose
    private Integer furnaceModelID;
    /**
     * IsSpecific and IsActive are Integers, not Booleans, so a JSON true or false here fails to
     * parse. This class compares nothing itself, so callers decide which values count as set.
     */
    @SerializedName("IsSpecific")
    @Expose
    private Integer isSpecific;
    @SerializedName("IsActive")
    @Expose
    private Integer isActive;
    /**
     * The six date fields are raw Strings, so ordering or comparing them as dates is left to
     * callers, and any format the server sends is stored unchanged.
     */
    @SerializedName("CreatedDate")
    @Expose
    private String createdDate;
    @SerializedName("EditedDate")
    @Expose
    private String editedDate;
    @SerializedName("ImageEditedDate")
    @Expose
    private String imageEditedDate;
    @SerializedName("BrochuresEditedDate")
    @Expose
    private String brochuresEditedDate;
    @SerializedName("DealerCreatedDate")
    @Expose
    private String dealerCreatedDate;
    @SerializedName("DealerEditedDate")
    @Expose
    private String dealerEditedDate;
    @SerializedName("ModelName")
    @Expose
    private String modelName;
    /**
     * Unlike the Integer flags above, IsDeleted is a String. Gson's string reading also accepts a
     * JSON number, so 1 arrives as "1", and callers must compare text rather than numbers.
     */
    @SerializedName("IsDeleted")
    @Expose
    private String IsDeleted;

    /**
     * getID and setID reach the field iD. Gson itself reads and writes the field directly and does
     * not go through these accessors.
     */
    public Integer getID() {
        return iD;
    }

    public void setID(Integer iD) {
        this.iD = iD;
    }

    public String getCompleteSysName() {
        return completeSysName;
    }

    public void setCompleteSysName(String completeSysName) {
        this.completeSysName = completeSysName;
    }

    public Integer getCSTypeID() {
        return cSTypeID;
    }

    public void setCSTypeID(Integer cSTypeID) {
        this.cSTypeID = cSTypeID;
    }

    public Integer getBrandID() {
        return brandID;
    }

    public void setBrandID(Integer brandID) {
        this.brandID = brandID;
    }

    public String getCustomerDesc() {
        return customerDesc;
    }

    public void setCustomerDesc(String customerDesc) {
        this.customerDesc = customerDesc;
    }

    public String getTechnicalDesc() {
        return technicalDesc;
    }

    public void setTechnicalDesc(String technicalDesc) {
        this.technicalDesc = technicalDesc;
    }

    public String getFeatures() {
        return features;
    }

    public void setFeatures(String features) {
        this.features = features;
    }

    public String getBenefits() {
        return benefits;
    }

    public void setBenefits(String benefits) {
        this.benefits = benefits;
    }

    public String getWarranty() {
        return warranty;
    }

    public void setWarranty(String warranty) {
        this.warranty = warranty;
    }

    public String getBrochures() {
        return brochures;
    }

    public void setBrochures(String brochures) {
        this.brochures = brochures;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public String getThumbImage() {
        return thumbImage;
    }

    public void setThumbImage(String thumbImage) {
        this.thumbImage = thumbImage;
    }

    public Integer getOutdoorEqTypeID() {
        return outdoorEqTypeID;
    }

    public void setOutdoorEqTypeID(Integer outdoorEqTypeID) {
        this.outdoorEqTypeID = outdoorEqTypeID;
    }

    public Integer getIndoorEqTypeID() {
        return indoorEqTypeID;
    }

    public void setIndoorEqTypeID(Integer indoorEqTypeID) {
        this.indoorEqTypeID = indoorEqTypeID;
    }

    public Integer getFurnaceEqTypeID() {
        return furnaceEqTypeID;
    }

    public void setFurnaceEqTypeID(Integer furnaceEqTypeID) {
        this.furnaceEqTypeID = furnaceEqTypeID;
    }

    public Integer getOutdoorModelID() {
        return outdoorModelID;
    }

    public void setOutdoorModelID(Integer outdoorModelID) {
        this.outdoorModelID = outdoorModelID;
    }

    public Integer getIndoorModelID() {
        return indoorModelID;
    }

    public void setIndoorModelID(Integer indoorModelID) {
        this.indoorModelID = indoorModelID;
    }

    public Integer getFurnaceModelID() {
        return furnaceModelID;
    }

    public void setFurnaceModelID(Integer furnaceModelID) {
        this.furnaceModelID = furnaceModelID;
    }

    public Integer getIsSpecific() {
        return isSpecific;
    }

    public void setIsSpecific(Integer isSpecific) {
        this.isSpecific = isSpecific;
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

    public String getImageEditedDate() {
        return imageEditedDate;
    }

    public void setImageEditedDate(String imageEditedDate) {
        this.imageEditedDate = imageEditedDate;
    }

    public String getBrochuresEditedDate() {
        return brochuresEditedDate;
    }

    public void setBrochuresEditedDate(String brochuresEditedDate) {
        this.brochuresEditedDate = brochuresEditedDate;
    }

    public String getDealerCreatedDate() {
        return dealerCreatedDate;
    }

    public void setDealerCreatedDate(String dealerCreatedDate) {
        this.dealerCreatedDate = dealerCreatedDate;
    }

    public String getDealerEditedDate() {
        return dealerEditedDate;
    }

    public void setDealerEditedDate(String dealerEditedDate) {
        this.dealerEditedDate = dealerEditedDate;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public String getIsDeleted() {
        return IsDeleted;
    }

    /**
     * The setter assigns without this. because the parameter name differs from the field only in
     * the case of its first letter.
     */
    public void setIsDeleted(String isDeleted) {
        IsDeleted = isDeleted;
    }
}
