/*
 * Carries one material line of a proposal option as Gson maps it from JSON: the SerializedName on
 * each field ties it to a JSON key, and the getters and setters only copy values in and out with
 * no checks. It holds paired identifiers, an Integer and a String form, for the proposal (PropPID,
 * ProposalID), the option (PropOptionPID, ProposalOptionID), the equipment (PropEqPID, PropEqID)
 * and the material itself (PropMatPID, PropMatID). Cost and Quantity are kept as separate Doubles,
 * and no total is computed here, so any cost-times-quantity figure is left to callers.
 */
package com.britevio.ppp.model.CustomerDetailsDownloadData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OptionsMaterial {

    /**
     * This field and the next three start with a capital letter, unlike the rest; Gson matches on
     * the SerializedName key, so renaming the Java field leaves the JSON mapping unchanged.
     */
    @SerializedName("IsCostOrPrice")
    @Expose
    private Integer IsCostOrPrice;
    @SerializedName("PropEqPID")
    @Expose
    private Integer PropEqPID;
    @SerializedName("PropEqID")
    @Expose
    private String PropEqID;
    @SerializedName("IsSurveyMaterial")
    @Expose
    private Integer IsSurveyMaterial;
    /**
     * Identifier fields come in pairs, an Integer and a String for the same record, and each is
     * set on its own; nothing here keeps the two in step, so setting one does not update the
     * other.
     */
    @SerializedName("PropMatPID")
    @Expose
    private Integer propMatPID;
    @SerializedName("PropMatID")
    @Expose
    private String propMatID;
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
    @SerializedName("EquipmentTypeID")
    @Expose
    private Integer equipmentTypeID;
    /**
     * Gson binds this field only when the JSON key is spelled exactly EqupmentTypeName, so
     * changing the annotation's spelling would leave the field null after parsing.
     */
    @SerializedName("EqupmentTypeName")
    @Expose
    private String equpmentTypeName;
    @SerializedName("MaterialGroupID")
    @Expose
    private Integer materialGroupID;
    @SerializedName("MaterialGroupName")
    @Expose
    private String materialGroupName;
    @SerializedName("MaterialID")
    @Expose
    private Integer materialID;
    @SerializedName("MaterialName")
    @Expose
    private String materialName;
    @SerializedName("Description")
    @Expose
    private String description;
    /**
     * The Is-prefixed values, such as IsAddedNew and IsDeclined, are Integers rather than
     * booleans, so they take whatever numbers the JSON carries and are null when the key is
     * absent; code testing them should compare values and check for null instead of unboxing.
     */
    @SerializedName("IsAddedNew")
    @Expose
    private Integer isAddedNew;
    @SerializedName("IsDeclined")
    @Expose
    private Integer isDeclined;
    @SerializedName("IsSysOrEquipment")
    @Expose
    private Integer isSysOrEquipment;
    /**
     * Cost and Quantity are both Doubles, so a fractional quantity such as 2.5 is kept as is; a
     * cost of 10.0 with quantity 2.5 gives 25.0 only if a caller multiplies them, because nothing
     * here does.
     */
    @SerializedName("Cost")
    @Expose
    private Double cost;
    @SerializedName("Quantity")
    @Expose
    private Double quantity;
    /**
     * OrderNo is only stored; no code here sorts by it or keeps it unique, so ordering a list of
     * materials is left to callers.
     */
    @SerializedName("OrderNo")
    @Expose
    private Integer orderNo;
    @SerializedName("CreatedDate")
    @Expose
    private String createdDate;
    @SerializedName("EditedDate")
    @Expose
    private String editedDate;
    public Integer getIsSurveyMaterial() {
        return IsSurveyMaterial;
    }

    /**
     * The setters for the capitalized fields assign without this, which works because the
     * parameter starts in lower case and so does not shadow the field.
     */
    public void setIsSurveyMaterial(Integer isSurveyMaterial) {
        IsSurveyMaterial = isSurveyMaterial;
    }


    public Integer getPropEqPID() {
        return PropEqPID;
    }

    public void setPropEqPID(Integer propEqPID) {
        PropEqPID = propEqPID;
    }

    public String getPropEqID() {
        return PropEqID;
    }

    public void setPropEqID(String propEqID) {
        PropEqID = propEqID;
    }


    public Integer getPropMatPID() {
        return propMatPID;
    }

    public void setPropMatPID(Integer propMatPID) {
        this.propMatPID = propMatPID;
    }

    public String getPropMatID() {
        return propMatID;
    }

    public void setPropMatID(String propMatID) {
        this.propMatID = propMatID;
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

    public Integer getMaterialGroupID() {
        return materialGroupID;
    }

    public void setMaterialGroupID(Integer materialGroupID) {
        this.materialGroupID = materialGroupID;
    }

    public String getMaterialGroupName() {
        return materialGroupName;
    }

    public void setMaterialGroupName(String materialGroupName) {
        this.materialGroupName = materialGroupName;
    }

    public Integer getMaterialID() {
        return materialID;
    }

    public void setMaterialID(Integer materialID) {
        this.materialID = materialID;
    }

    public String getMaterialName() {
        return materialName;
    }

    public void setMaterialName(String materialName) {
        this.materialName = materialName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getIsAddedNew() {
        return isAddedNew;
    }

    public void setIsAddedNew(Integer isAddedNew) {
        this.isAddedNew = isAddedNew;
    }

    public Integer getIsDeclined() {
        return isDeclined;
    }

    public void setIsDeclined(Integer isDeclined) {
        this.isDeclined = isDeclined;
    }

    public Integer getIsSysOrEquipment() {
        return isSysOrEquipment;
    }

    public void setIsSysOrEquipment(Integer isSysOrEquipment) {
        this.isSysOrEquipment = isSysOrEquipment;
    }

    public Double getCost() {
        return cost;
    }

    public void setCost(Double cost) {
        this.cost = cost;
    }

    public Double getQuantity() {
        return quantity;
    }

    public void setQuantity(Double quantity) {
        this.quantity = quantity;
    }

    public Integer getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(Integer orderNo) {
        this.orderNo = orderNo;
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

    public Integer getIsCostOrPrice() {
        return IsCostOrPrice;
    }

    public void setIsCostOrPrice(Integer isCostOrPrice) {
        IsCostOrPrice = isCostOrPrice;
    }

}
