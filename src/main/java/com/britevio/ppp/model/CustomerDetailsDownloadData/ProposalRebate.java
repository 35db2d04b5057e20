/*
 * Holds one JSON record of proposal, option, equipment and rebate keys. Gson fills it field by
 * field through the @SerializedName strings, and callers then read or change it through plain
 * getter and setter pairs. No method computes, converts or checks anything, so every value is
 * exactly what the payload or the last setter call supplied. Because every field is a boxed type,
 * a key missing from the JSON leaves its field null rather than zero. Parsing the date strings,
 * choosing defaults and checking for null all fall to the code that reads the object.
 */
package com.britevio.ppp.model.CustomerDetailsDownloadData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProposalRebate {

    @SerializedName("PropEqPID")
    @Expose
    private Integer PropEqPID;

    @SerializedName("PropEqID")
    @Expose
    private String PropEqID;

    @SerializedName("PropRebatePID")
    @Expose
    private Integer propRebatePID;
    @SerializedName("PropRebateID")
    @Expose
    private String propRebateID;
    @SerializedName("DealerID")
    @Expose
    private Integer dealerID;
    @SerializedName("TechnicianID")
    @Expose
    private Integer technicianID;
    @SerializedName("PropPID")
    @Expose
    private Integer propPID;
    @SerializedName("ProposalID")
    @Expose
    private String proposalID;
    @SerializedName("PropOptionPID")
    @Expose
    private Integer propOptionPID;
    @SerializedName("ProposalOptionID")
    @Expose
    private String proposalOptionID;
    @SerializedName("RebateName")
    @Expose
    private String rebateName;
    @SerializedName("RebateDesc")
    @Expose
    private String rebateDesc;
    @SerializedName("RebateBrandID")
    @Expose
    private Integer rebateBrandID;
    @SerializedName("RebateModelID")
    @Expose
    private Integer rebateModelID;
    @SerializedName("RebatePerflevel")
    @Expose
    private String rebatePerflevel;
    /**
     * Being an Integer, this field takes only whole JSON numbers: a value such as 4.5 makes Gson
     * fail the whole parse. The String field below, by contrast, keeps 4.5 as the text "4.5".
     */
    @SerializedName("RebatePerflevelValue")
    @Expose
    private Integer rebatePerflevelValue;

    /**
     * Gson's String adapter also accepts JSON numbers and booleans and stores their text, so any
     * scalar sent under this key ends up here as a string.
     */
    @SerializedName("RebatePerflevelValueNew")
    @Expose
    private String RebatePerflevelValueNew;

    @SerializedName("EquipmentTypeID")
    @Expose
    private Integer equipmentTypeID;
    /**
     * Gson compares keys literally and case-sensitively, so this string must match the payload's
     * key character for character. A key spelled any other way is ignored and leaves the field
     * null.
     */
    @SerializedName("EqupmentTypeName")
    @Expose
    private String equpmentTypeName;
    /**
     * Start and end dates are kept as the raw JSON strings, with no parsing or range check, so
     * nothing here ensures the start comes before the end.
     */
    @SerializedName("RebateStartDate")
    @Expose
    private String rebateStartDate;
    @SerializedName("RebateEndDate")
    @Expose
    private String rebateEndDate;
    /**
     * A JSON integer such as 50 arrives as 50.0. A missing key leaves null, and unboxing that null
     * into a double throws NullPointerException.
     */
    @SerializedName("RebateDiscAmount")
    @Expose
    private Double rebateDiscAmount;
    /**
     * The declined state is held as a number, not a boolean, so a JSON true or false under this
     * key makes Gson fail the parse. The class gives no meaning to particular values.
     */
    @SerializedName("IsDeclined")
    @Expose
    private Integer isDeclined;
    @SerializedName("CreatedDate")
    @Expose
    private String createdDate;
    @SerializedName("EditedDate")
    @Expose
    private String editedDate;

    @SerializedName("IsSysOrEquipment")
    @Expose
    private String IsSysOrEquipment;

    public Integer getPropEqPID() {
        return PropEqPID;
    }

    /**
     * The parameter differs from the field only in the case of its first letter, which is why the
     * assignment needs no this. If the parameter were given the field's exact name without adding
     * this., the line would assign the parameter to itself and the field would never change.
     */
    public void setPropEqPID(Integer propEqPID) {
        PropEqPID = propEqPID;
    }

    public String getPropEqID() {
        return PropEqID;
    }

    public void setPropEqID(String propEqID) {
        PropEqID = propEqID;
    }

    public Integer getPropRebatePID() {
        return propRebatePID;
    }

    public void setPropRebatePID(Integer propRebatePID) {
        this.propRebatePID = propRebatePID;
    }

    public String getPropRebateID() {
        return propRebateID;
    }

    public void setPropRebateID(String propRebateID) {
        this.propRebateID = propRebateID;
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

    public Integer getPropPID() {
        return propPID;
    }

    public void setPropPID(Integer propPID) {
        this.propPID = propPID;
    }

    public String getProposalID() {
        return proposalID;
    }

    public void setProposalID(String proposalID) {
        this.proposalID = proposalID;
    }

    public Integer getPropOptionPID() {
        return propOptionPID;
    }

    public void setPropOptionPID(Integer propOptionPID) {
        this.propOptionPID = propOptionPID;
    }

    public String getProposalOptionID() {
        return proposalOptionID;
    }

    public void setProposalOptionID(String proposalOptionID) {
        this.proposalOptionID = proposalOptionID;
    }

    public String getRebateName() {
        return rebateName;
    }

    public void setRebateName(String rebateName) {
        this.rebateName = rebateName;
    }

    public String getRebateDesc() {
        return rebateDesc;
    }

    public void setRebateDesc(String rebateDesc) {
        this.rebateDesc = rebateDesc;
    }

    public Integer getRebateBrandID() {
        return rebateBrandID;
    }

    public void setRebateBrandID(Integer rebateBrandID) {
        this.rebateBrandID = rebateBrandID;
    }

    public Integer getRebateModelID() {
        return rebateModelID;
    }

    public void setRebateModelID(Integer rebateModelID) {
        this.rebateModelID = rebateModelID;
    }

    public String getRebatePerflevel() {
        return rebatePerflevel;
    }

    public void setRebatePerflevel(String rebatePerflevel) {
        this.rebatePerflevel = rebatePerflevel;
    }

    public Integer getRebatePerflevelValue() {
        return rebatePerflevelValue;
    }

    public void setRebatePerflevelValue(Integer rebatePerflevelValue) {
        this.rebatePerflevelValue = rebatePerflevelValue;
    }

    public Integer getEquipmentTypeID() {
        return equipmentTypeID;
    }

    public void setEquipmentTypeID(Integer equipmentTypeID) {
        this.equipmentTypeID = equipmentTypeID;
    }

    public String getEqupmentTypeName() {
        return equpmentTypeName;
    }

    public void setEqupmentTypeName(String equpmentTypeName) {
        this.equpmentTypeName = equpmentTypeName;
    }

    public String getRebateStartDate() {
        return rebateStartDate;
    }

    public void setRebateStartDate(String rebateStartDate) {
        this.rebateStartDate = rebateStartDate;
    }

    public String getRebateEndDate() {
        return rebateEndDate;
    }

    public void setRebateEndDate(String rebateEndDate) {
        this.rebateEndDate = rebateEndDate;
    }

    /**
     * Returns null when the key was absent, so callers doing arithmetic must check for null first.
     */
    public Double getRebateDiscAmount() {
        return rebateDiscAmount;
    }

    public void setRebateDiscAmount(Double rebateDiscAmount) {
        this.rebateDiscAmount = rebateDiscAmount;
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

    public String getRebatePerflevelValueNew() {
        return RebatePerflevelValueNew;
    }

    /**
     * Follows the same capital-letter assignment pattern as setPropEqPID, with the same risk if
     * the parameter is renamed to match the field.
     */
    public void setRebatePerflevelValueNew(String rebatePerflevelValueNew) {
        RebatePerflevelValueNew = rebatePerflevelValueNew;
    }

    public String getIsSysOrEquipment() {
        return IsSysOrEquipment;
    }

    /**
     * This is the last writer for the String key IsSysOrEquipment, which, like the other flags, is
     * stored without any check on its value.
     */
    public void setIsSysOrEquipment(String isSysOrEquipment) {
        IsSysOrEquipment = isSysOrEquipment;
    }
}
