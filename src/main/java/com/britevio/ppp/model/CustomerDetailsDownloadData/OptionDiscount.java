/*
 * Holds one discount record as Gson binds it from JSON, with each field filled from the key named
 * in its SerializedName annotation and read or replaced through a plain getter and setter pair. No
 * method checks or converts a value, so a key absent from the JSON leaves its field null and the
 * getter returns that null. The class does not override equals or hashCode, so two records with
 * identical values still compare unequal.
 */
package com.britevio.ppp.model.CustomerDetailsDownloadData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OptionDiscount {

    /**
     * Every field is a boxed type rather than a primitive, so a missing key can stay null;
     * unboxing a null from a getter, such as assigning getDealerID() to an int, throws a
     * NullPointerException.
     */
    @SerializedName("PropDiscPID")
    @Expose
    private Integer propDiscPID;
    @SerializedName("PropDiscID")
    @Expose
    private String propDiscID;
    @SerializedName("DealerID")
    @Expose
    private Integer dealerID;
    @SerializedName("TechnicianID")
    @Expose
    private Integer technicianID;
    @SerializedName("OptionPID")
    @Expose
    private Integer optionPID;
    @SerializedName("OptionID")
    @Expose
    private String optionID;
    @SerializedName("DiscType")
    @Expose
    private String discType;
    @SerializedName("DiscDesc")
    @Expose
    private String discDesc;
    /**
     * DiscAmount is read as a Double, so a JSON integer such as 15 arrives as 15.0; no rounding or
     * range check is applied here.
     */
    @SerializedName("DiscAmount")
    @Expose
    private Double discAmount;
    @SerializedName("IsDeclined")
    @Expose
    private Integer isDeclined;
    /**
     * Both dates stay as the raw strings from the JSON, and nothing in this class parses or
     * validates their format.
     */
    @SerializedName("CreatedDate")
    @Expose
    private String createdDate;
    @SerializedName("EditedDate")
    @Expose
    private String editedDate;

    public Integer getPropDiscPID() {
        return propDiscPID;
    }

    public void setPropDiscPID(Integer propDiscPID) {
        this.propDiscPID = propDiscPID;
    }

    public String getPropDiscID() {
        return propDiscID;
    }

    public void setPropDiscID(String propDiscID) {
        this.propDiscID = propDiscID;
    }

    public Integer getDealerID() {
        return dealerID;
    }

    public void setDealerID(Integer dealerID) {
        this.dealerID = dealerID;
    }

    public Integer getTechnicianID() {
        return technicianID;
    }

    public void setTechnicianID(Integer technicianID) {
        this.technicianID = technicianID;
    }

    public Integer getOptionPID() {
        return optionPID;
    }

    public void setOptionPID(Integer optionPID) {
        this.optionPID = optionPID;
    }

    public String getOptionID() {
        return optionID;
    }

    public void setOptionID(String optionID) {
        this.optionID = optionID;
    }

    public String getDiscType() {
        return discType;
    }

    public void setDiscType(String discType) {
        this.discType = discType;
    }

    public String getDiscDesc() {
        return discDesc;
    }

    public void setDiscDesc(String discDesc) {
        this.discDesc = discDesc;
    }

    public Double getDiscAmount() {
        return discAmount;
    }

    public void setDiscAmount(Double discAmount) {
        this.discAmount = discAmount;
    }

    public Integer getIsDeclined() {
        return isDeclined;
    }

    public void setIsDeclined(Integer isDeclined) {
        this.isDeclined = isDeclined;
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
