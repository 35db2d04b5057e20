/*
 * Holds one financing-option record that Gson fills by reflection from the keys in
 * @SerializedName, bypassing the setters. CompID and ProgramID are plain Integer ids that nothing
 * here resolves or checks against other records. An absent key leaves any field null.
 */
package com.britevio.ppp.model.mainSync.settingsESM;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FinancingOption {

    @SerializedName("ID")
    @Expose
    private Integer iD;
    @SerializedName("CompID")
    @Expose
    private Integer compID;
    @SerializedName("ProgramID")
    @Expose
    private Integer programID;
    @SerializedName("OptionName")
    @Expose
    private String optionName;
    /**
     * Term is a String, so a numeric term such as 60 in the JSON reads back as "60" and must be
     * parsed before use in arithmetic.
     */
    @SerializedName("Term")
    @Expose
    private String term;
    @SerializedName("ProductCode")
    @Expose
    private String productCode;
    /**
     * The three amounts are Double. Unboxing a null one, as when its key is missing, throws
     * NullPointerException. Binary floating point also means a sum such as 0.1 + 0.2 does not come
     * out exact.
     */
    @SerializedName("InterestRate")
    @Expose
    private Double interestRate;
    @SerializedName("MthlyPaymtCalc")
    @Expose
    private Double mthlyPaymtCalc;
    @SerializedName("DealerCost")
    @Expose
    private Double dealerCost;
    @SerializedName("IsActive")
    @Expose
    private Integer isActive;
    @SerializedName("IsDefault")
    @Expose
    private Integer isDefault;
    @SerializedName("CreatedDate")
    @Expose
    private String createdDate;
    @SerializedName("EditedDate")
    @Expose
    private String editedDate;

    /**
     * The JSON key is IsRepairDefault, while the field and its accessors say
     * IsRepairFinanceDefault. Code reading raw JSON must use the key, and code using this object
     * must use the accessor names.
     */
    @SerializedName("IsRepairDefault")
    @Expose
    private Integer IsRepairFinanceDefault;

    public Integer getID() {
        return iD;
    }

    public void setID(Integer iD) {
        this.iD = iD;
    }

    public Integer getCompID() {
        return compID;
    }

    public void setCompID(Integer compID) {
        this.compID = compID;
    }

    public Integer getProgramID() {
        return programID;
    }

    public void setProgramID(Integer programID) {
        this.programID = programID;
    }

    public String getOptionName() {
        return optionName;
    }

    public void setOptionName(String optionName) {
        this.optionName = optionName;
    }

    public String getTerm() {
        return term;
    }

    public void setTerm(String term) {
        this.term = term;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public Double getInterestRate() {
        return interestRate;
    }

    public void setInterestRate(Double interestRate) {
        this.interestRate = interestRate;
    }

    public Double getMthlyPaymtCalc() {
        return mthlyPaymtCalc;
    }

    public void setMthlyPaymtCalc(Double mthlyPaymtCalc) {
        this.mthlyPaymtCalc = mthlyPaymtCalc;
    }

    public Double getDealerCost() {
        return dealerCost;
    }

    public void setDealerCost(Double dealerCost) {
        this.dealerCost = dealerCost;
    }

    public Integer getIsActive() {
        return isActive;
    }

    public void setIsActive(Integer isActive) {
        this.isActive = isActive;
    }

    public Integer getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(Integer isDefault) {
        this.isDefault = isDefault;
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

    /**
     * Returns the value Gson read from the IsRepairDefault key, or null if that key was absent.
     */
    public Integer getIsRepairFinanceDefault() {
        return IsRepairFinanceDefault;
    }

    public void setIsRepairFinanceDefault(Integer isRepairFinanceDefault) {
        IsRepairFinanceDefault = isRepairFinanceDefault;
    }
}
