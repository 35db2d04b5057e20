/*
 * Holds one record decoded by Gson from a JSON object whose keys come from each @SerializedName,
 * so the Java field names can change without touching the wire format, but the annotation strings
 * cannot. Every field carries @Expose, which matters when the Gson instance is built with
 * excludeFieldsWithoutExposeAnnotation: a field added without it would be skipped when reading and
 * writing. All values are boxed numbers or Strings, so a key missing from the JSON leaves its
 * field null. The getters and setters only read and write these fields, with no checks or
 * conversion.
 */
package com.britevio.ppp.model.mainSync.settingsESM;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Series {
    @SerializedName("ID")
    @Expose
    private Integer iD;
    /**
     * Gson matches keys case-sensitively, so this class reads "EqTypeID". A payload spelled
     * "EQTypeID", as Checklist, Component and EquipmentType expect, would leave eqTypeID null
     * here.
     */
    @SerializedName("EqTypeID")
    @Expose
    private Integer eqTypeID;
    @SerializedName("BrandID")
    @Expose
    private Integer brandID;
    @SerializedName("ModelName")
    @Expose
    private String modelName;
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
    @SerializedName("Refrigerant")
    @Expose
    private String refrigerant;
    @SerializedName("Brochures")
    @Expose
    private String brochures;
    @SerializedName("ImageName")
    @Expose
    private String imageName;
    @SerializedName("ThumbImage")
    @Expose
    private String thumbImage;
    /**
     * This Integer flag stays null when the key is absent, and unboxing it into an int, as in
     * getIsActive() == 1, would then throw NullPointerException.
     */
    @SerializedName("IsActive")
    @Expose
    private Integer isActive;
    /**
     * The date fields are the raw strings from the JSON, and nothing here parses or validates
     * them, so ordering or comparing them needs parsing first or a text format that sorts
     * lexically.
     */
    @SerializedName("EditedDate")
    @Expose
    private String editedDate;
    @SerializedName("ImageEditedDate")
    @Expose
    private String imageEditedDate;
    @SerializedName("BrochuresEditedDate")
    @Expose
    private String brochuresEditedDate;
    @SerializedName("CreatedDate")
    @Expose
    private String createdDate;
    @SerializedName("DealerEditedDate")
    @Expose
    private String dealerEditedDate;
    /**
     * Unlike the Integer isActive, this is held as a String, so Gson stores whatever the JSON
     * holds as its text form and callers compare it as text rather than as a number.
     */
    @SerializedName("IsDeleted")
    @Expose
    private String IsDeleted;

    public Integer getID() {
        return iD;
    }

    public void setID(Integer iD) {
        this.iD = iD;
    }

    public Integer getEqTypeID() {
        return eqTypeID;
    }

    public void setEqTypeID(Integer eqTypeID) {
        this.eqTypeID = eqTypeID;
    }

    public Integer getBrandID() {
        return brandID;
    }

    public void setBrandID(Integer brandID) {
        this.brandID = brandID;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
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

    public String getRefrigerant() {
        return refrigerant;
    }

    public void setRefrigerant(String refrigerant) {
        this.refrigerant = refrigerant;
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

    public Integer getIsActive() {
        return isActive;
    }

    public void setIsActive(Integer isActive) {
        this.isActive = isActive;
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

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getDealerEditedDate() {
        return dealerEditedDate;
    }

    public void setDealerEditedDate(String dealerEditedDate) {
        this.dealerEditedDate = dealerEditedDate;
    }

    public String getIsDeleted() {
        return IsDeleted;
    }

    /**
     * The parameter differs from the field only in the case of its first letter, so the bare
     * assignment reaches the field; renaming the parameter to IsDeleted would make it assign to
     * itself and leave the field unchanged.
     */
    public void setIsDeleted(String isDeleted) {
        IsDeleted = isDeleted;
    }
}
