/*
 * Holds one financing-company record that Gson maps to and from JSON by setting and reading the
 * private fields under their @SerializedName keys. The accessors add no logic, checks or derived
 * values. All fields are boxed or String, so absent keys stay null.
 */
package com.britevio.ppp.model.mainSync.settingsESM;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FinancingCompany {

    @SerializedName("ID")
    @Expose
    private Integer iD;
    @SerializedName("CompanyName")
    @Expose
    private String companyName;
    @SerializedName("IsActive")
    @Expose
    private Integer isActive;
    @SerializedName("CompURL")
    @Expose
    private String compURL;
    @SerializedName("CreatedDate")
    @Expose
    private String createdDate;
    @SerializedName("EditedDate")
    @Expose
    private String editedDate;

    /**
     * The Is... flags are Integer, not boolean, so they carry whatever number the JSON sends, or
     * null when the key is missing. Comparing two Integer objects with == compares references
     * outside the small cached range, so use equals or intValue instead.
     */
    @SerializedName("IsDefault")
    @Expose
    private Integer isDefault;

    @SerializedName("IsRepairFinancing")
    @Expose
    private Integer IsRepairFinancing;

    @SerializedName("IsAPIAvailable")
    @Expose
    private Integer IsAPIAvailable;

    @SerializedName("APISecret")
    @Expose
    private String APISecret;

    @SerializedName("APIKey")
    @Expose
    private String APIKey;

    @SerializedName("IsEquipFinanceDefault")
    @Expose
    private Integer IsEquipFinanceDefault;

    @SerializedName("IsRepairFinanceDefault")
    @Expose
    private Integer IsRepairFinanceDefault;

    /**
     * An Integer code whose values this class gives no meaning to; they are only what the JSON
     * source sends.
     */
    @SerializedName("FinanceType")
    @Expose
    private Integer FinanceType;

    public Integer getID() {
        return iD;
    }

    public void setID(Integer iD) {
        this.iD = iD;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public Integer getIsActive() {
        return isActive;
    }

    public void setIsActive(Integer isActive) {
        this.isActive = isActive;
    }

    public String getCompURL() {
        return compURL;
    }

    public void setCompURL(String compURL) {
        this.compURL = compURL;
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

    public Integer getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(Integer isDefault) {
        this.isDefault = isDefault;
    }

    public Integer getIsRepairFinancing() {
        return IsRepairFinancing;
    }

    /**
     * Assigns without this because the lower-case parameter name differs from the capitalized
     * field.
     */
    public void setIsRepairFinancing(Integer isRepairFinancing) {
        IsRepairFinancing = isRepairFinancing;
    }

    public Integer getIsAPIAvailable() {
        return IsAPIAvailable;
    }

    public void setIsAPIAvailable(Integer isAPIAvailable) {
        IsAPIAvailable = isAPIAvailable;
    }

    public String getAPISecret() {
        return APISecret;
    }

    public void setAPISecret(String APISecret) {
        this.APISecret = APISecret;
    }

    public String getAPIKey() {
        return APIKey;
    }

    public void setAPIKey(String APIKey) {
        this.APIKey = APIKey;
    }

    public Integer getIsEquipFinanceDefault() {
        return IsEquipFinanceDefault;
    }

    public void setIsEquipFinanceDefault(Integer isEquipFinanceDefault) {
        IsEquipFinanceDefault = isEquipFinanceDefault;
    }

    public Integer getIsRepairFinanceDefault() {
        return IsRepairFinanceDefault;
    }

    public void setIsRepairFinanceDefault(Integer isRepairFinanceDefault) {
        IsRepairFinanceDefault = isRepairFinanceDefault;
    }

    public Integer getFinanceType() {
        return FinanceType;
    }

    public void setFinanceType(Integer financeType) {
        FinanceType = financeType;
    }
}
