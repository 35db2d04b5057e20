/*
 * Holds one material line as a Gson-mapped bean. Gson fills the private fields by reflection from
 * the @SerializedName keys and never calls the setters, which, like the getters, only pass values
 * through. Qty and UnitCost are kept apart and no total is computed here, so a caller multiplying
 * them must handle null first.
 */
package com.britevio.ppp.model.mainSync.settingsESM;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Material {

    /**
     * The id key is MatID rather than ID, so the accessors are getMatID and setMatID.
     */
    @SerializedName("MatID")
    @Expose
    private Integer matID;
    @SerializedName("MatCatID")
    @Expose
    private Integer matCatID;
    @SerializedName("EqTypeID")
    @Expose
    private Integer eqTypeID;
    /**
     * Qty is a Double, so fractional quantities are kept. For example, 2.5 times a UnitCost of
     * 10.0 gives 25.0 in a caller's arithmetic.
     */
    @SerializedName("Qty")
    @Expose
    private Double qty;
    @SerializedName("UnitCost")
    @Expose
    private Double unitCost;
    /**
     * This key starts with a lower-case i, unlike IsActive and the others. Gson matches keys
     * case-sensitively, so it must stay exactly isPreSelected.
     */
    @SerializedName("isPreSelected")
    @Expose
    private Integer isPreSelected;
    @SerializedName("MaterialName")
    @Expose
    private String materialName;
    @SerializedName("Description")
    @Expose
    private String description;
    @SerializedName("MfgPartNo")
    @Expose
    private String mfgPartNo;
    @SerializedName("WholesalePartNo")
    @Expose
    private String wholesalePartNo;
    @SerializedName("IsActive")
    @Expose
    private Integer isActive;
    /**
     * Integer here, while Rebate maps the same key to a String, so the two classes expect
     * differing JSON types for it.
     */
    @SerializedName("IsSysOrEquipment")
    @Expose
    private Integer isSysOrEquipment;
    @SerializedName("CreatedDate")
    @Expose
    private String createdDate;
    @SerializedName("EditedDate")
    @Expose
    private String editedDate;

    /**
     * Capitalized field with the usual annotation mapping. Its setter assigns without this because
     * the lower-case parameter does not hide it.
     */
    @SerializedName("IsCostOrPrice")
    @Expose
    private Integer IsCostOrPrice;

    public Integer getMatID() {
        return matID;
    }

    public void setMatID(Integer matID) {
        this.matID = matID;
    }

    public Integer getMatCatID() {
        return matCatID;
    }

    public void setMatCatID(Integer matCatID) {
        this.matCatID = matCatID;
    }

    public Integer getEqTypeID() {
        return eqTypeID;
    }

    public void setEqTypeID(Integer eqTypeID) {
        this.eqTypeID = eqTypeID;
    }

    public Double getQty() {
        return qty;
    }

    public void setQty(Double qty) {
        this.qty = qty;
    }

    public Double getUnitCost() {
        return unitCost;
    }

    public void setUnitCost(Double unitCost) {
        this.unitCost = unitCost;
    }

    public Integer getIsPreSelected() {
        return isPreSelected;
    }

    public void setIsPreSelected(Integer isPreSelected) {
        this.isPreSelected = isPreSelected;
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

    public String getMfgPartNo() {
        return mfgPartNo;
    }

    public void setMfgPartNo(String mfgPartNo) {
        this.mfgPartNo = mfgPartNo;
    }

    public String getWholesalePartNo() {
        return wholesalePartNo;
    }

    public void setWholesalePartNo(String wholesalePartNo) {
        this.wholesalePartNo = wholesalePartNo;
    }

    public Integer getIsActive() {
        return isActive;
    }

    public void setIsActive(Integer isActive) {
        this.isActive = isActive;
    }

    public Integer getIsSysOrEquipment() {
        return isSysOrEquipment;
    }

    public void setIsSysOrEquipment(Integer isSysOrEquipment) {
        this.isSysOrEquipment = isSysOrEquipment;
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
