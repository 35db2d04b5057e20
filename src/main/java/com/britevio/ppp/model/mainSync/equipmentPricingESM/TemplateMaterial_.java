/*
 * Carries one detailed material record for Gson, often pairing an integer key with a readable
 * string, such as MaterialGroupID with MaterialGroupName or MaterialID with MaterialName. There is
 * no logic: each field is stored and returned as given, no total is computed from Cost and
 * Quantity, and nothing keeps the paired ids and names consistent. Every field is a boxed number
 * or a String that starts null, so absent keys stay null. Unlike TemplateMaterial, it has no
 * SynchStatus key.
 */
package com.britevio.ppp.model.mainSync.equipmentPricingESM;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TemplateMaterial_ {

/**
 * TempPID and TemplateID match keys in TemplateMaster_, and OptionPID and OptionID match keys in
 * TemplateOption; nothing here checks that each integer and string pair agree.
 */
@SerializedName("TempMatPID")
@Expose
private Integer tempMatPID;
@SerializedName("TempMatID")
@Expose
private String tempMatID;
@SerializedName("TempPID")
@Expose
private Integer tempPID;
@SerializedName("TemplateID")
@Expose
private String templateID;
@SerializedName("OptionPID")
@Expose
private Integer optionPID;
@SerializedName("OptionID")
@Expose
private String optionID;
@SerializedName("DealerID")
@Expose
private Integer dealerID;
@SerializedName("TechnicianID")
@Expose
private Integer technicianID;
@SerializedName("EquipmentTypeID")
@Expose
private Integer equipmentTypeID;
/**
 * Gson matches this key by its exact spelling EqupmentTypeName, so changing the annotation string
 * changes which JSON key is read and written.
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
 * IsAddedNew, IsDeclined and IsSysOrEquipment are Integer flags, so Gson needs a JSON number for
 * them and fails to parse a JSON true or false.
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
 * Cost and Quantity are separate Doubles and no line total is kept, so a caller needing one
 * multiplies them itself, for example 12.5 times 4.0 gives 50.0, and must handle either being
 * null.
 */
@SerializedName("Cost")
@Expose
private Double cost;
@SerializedName("Quantity")
@Expose
private Double quantity;
/**
 * OrderNo is stored as given; this class neither sorts by it nor checks that values are unique.
 */
@SerializedName("OrderNo")
@Expose
private Integer orderNo;
/**
 * Both dates are plain strings that this class never parses, so their format depends on the
 * sender.
 */
@SerializedName("CreatedDate")
@Expose
private String createdDate;
@SerializedName("EditedDate")
@Expose
private String editedDate;

    /**
     * Gson reads and writes the fields directly by reflection, not through these accessors, so
     * logic added to a getter or setter is bypassed during JSON conversion.
     */
    public Integer getTempMatPID() {
        return tempMatPID;
    }

    public void setTempMatPID(Integer tempMatPID) {
        this.tempMatPID = tempMatPID;
    }

    public String getTempMatID() {
        return tempMatID;
    }

    public void setTempMatID(String tempMatID) {
        this.tempMatID = tempMatID;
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

    public Integer getTempPID() {
        return tempPID;
    }

    public void setTempPID(Integer tempPID) {
        this.tempPID = tempPID;
    }

    public String getTemplateID() {
        return templateID;
    }

    public void setTemplateID(String templateID) {
        this.templateID = templateID;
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

}
