/*
 * Carries one service agreement record between JSON and Java through Gson. Each private field is
 * bound to the JSON key in its @SerializedName, and the plain getters and setters store and return
 * values unchanged. Numeric fields are Integer or Double and text fields are String, so absent or
 * null keys become null. A caller that unboxes such a value, for example into an int, gets a
 * NullPointerException. No method checks ranges, prices or dates; they are held exactly as parsed.
 * Gson binds by field, not by accessor, so the getter names play no part in the mapping.
 */
package com.britevio.ppp.model.mainSync.settingsPPP;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ServiceAgreement {
    @SerializedName("ServiceAgreementID")
    @Expose
    private Integer serviceAgreementID;

    @SerializedName("Description")
    @Expose
    private String description;

    /**
     * RangeStart and RangeEnd are stored as received. Nothing here checks that the start is not
     * above the end, or that either bound is set.
     */
    @SerializedName("RangeStart")
    @Expose
    private Integer rangeStart;

    @SerializedName("RangeEnd")
    @Expose
    private Integer rangeEnd;

    @SerializedName("Years")
    @Expose
    private Integer years;

    /**
     * Price is a Double, so a JSON amount such as 19.99 is kept as the nearest binary double
     * rather than an exact decimal. Sums or comparisons over it carry that rounding.
     */
    @SerializedName("Price")
    @Expose
    private Double price;

    /**
     * Created and edited dates stay as the strings found in the JSON. They are not parsed here, so
     * their format is whatever the sender used.
     */
    @SerializedName("CreatedDate")
    @Expose
    private String createdDate;

    @SerializedName("EditedDate")
    @Expose
    private String editedDate;

    @SerializedName("NoOfTuneUp")
    @Expose
    private Integer noOfTuneUp;

    @SerializedName("CusEmailFreqRecurNum")
    @Expose
    private Integer cusEmailFreqRecurNum;

    @SerializedName("CusEmailFreqRecurPattern")
    @Expose
    private String cusEmailFreqRecurPattern;

    @SerializedName("DateType")
    @Expose
    private String dateType;

    @SerializedName("Status")
    @Expose
    private Integer Status;

    @SerializedName("VersionNum")
    @Expose
    private String VersionNum;

    @SerializedName("PricingTierBasedOn")
    @Expose
    private String PricingTierBasedOn;

    @SerializedName("MonthlyTuneUpFreq")
    @Expose
    private Integer MonthlyTuneUpFreq;

    @SerializedName("IsTaxable")
    @Expose
    private Integer IsTaxable;

    @SerializedName("IsDisplayDiscPerc")
    @Expose
    private Integer IsDisplayDiscPerc;

    @SerializedName("SerAgrTermsID")
    @Expose
    private Integer SerAgrTermsID;

    @SerializedName("PDFFileName")
    @Expose
    private String PDFFileName;

    @SerializedName("IsAutoRenew")
    @Expose
    private Integer IsAutoRenew;

    @SerializedName("IsDefault")
    @Expose
    private Integer IsDefault;

    /**
     * DiscPerc, like Price, is a Double and is null when its key is absent, so it cannot be
     * unboxed without a null check.
     */
    @SerializedName("DiscPerc")
    @Expose
    private Double DiscPerc;

    @SerializedName("SAType")
    @Expose
    private String SAType;

    public String getSAType() {
        return SAType;
    }

    /**
     * Here the parameter has exactly the field's name, so this is required. Without it the
     * parameter would be assigned to itself and the field would be left unchanged.
     */
    public void setSAType(String SAType) {
        this.SAType = SAType;
    }

    public Double getDiscPerc() {
        return DiscPerc;
    }

    /**
     * The parameter name differs from the field only by the case of its first letter, so this
     * unqualified assignment sets the field. The setters for the other capitalised fields work the
     * same way.
     */
    public void setDiscPerc(Double discPerc) {
        DiscPerc = discPerc;
    }

    public Integer getIsDefault() {
        return IsDefault;
    }

    public void setIsDefault(Integer isDefault) {
        IsDefault = isDefault;
    }

    public Integer getIsAutoRenew() {
        return IsAutoRenew;
    }

    public void setIsAutoRenew(Integer isAutoRenew) {
        IsAutoRenew = isAutoRenew;
    }

    public String getPDFFileName() {
        return PDFFileName;
    }

    public void setPDFFileName(String PDFFileName) {
        this.PDFFileName = PDFFileName;
    }

    public Integer getSerAgrTermsID() {
        return SerAgrTermsID;
    }

    public void setSerAgrTermsID(Integer serAgrTermsID) {
        SerAgrTermsID = serAgrTermsID;
    }

    public Integer getServiceAgreementID() {
        return serviceAgreementID;
    }

    public void setServiceAgreementID(Integer serviceAgreementID) {
        this.serviceAgreementID = serviceAgreementID;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getRangeStart() {
        return rangeStart;
    }

    public void setRangeStart(Integer rangeStart) {
        this.rangeStart = rangeStart;
    }

    public Integer getRangeEnd() {
        return rangeEnd;
    }

    public void setRangeEnd(Integer rangeEnd) {
        this.rangeEnd = rangeEnd;
    }

    public Integer getYears() {
        return years;
    }

    public void setYears(Integer years) {
        this.years = years;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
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

    public Integer getNoOfTuneUp() {
        return noOfTuneUp;
    }

    public void setNoOfTuneUp(Integer noOfTuneUp) {
        this.noOfTuneUp = noOfTuneUp;
    }

    public Integer getCusEmailFreqRecurNum() {
        return cusEmailFreqRecurNum;
    }

    public void setCusEmailFreqRecurNum(Integer cusEmailFreqRecurNum) {
        this.cusEmailFreqRecurNum = cusEmailFreqRecurNum;
    }

    public String getCusEmailFreqRecurPattern() {
        return cusEmailFreqRecurPattern;
    }

    public void setCusEmailFreqRecurPattern(String cusEmailFreqRecurPattern) {
        this.cusEmailFreqRecurPattern = cusEmailFreqRecurPattern;
    }

    public String getDateType() {
        return dateType;
    }

    public void setDateType(String dateType) {
        this.dateType = dateType;
    }

    public Integer getStatus() {
        return Status;
    }

    public void setStatus(Integer status) {
        Status = status;
    }

    public String getVersionNum() {
        return VersionNum;
    }

    public void setVersionNum(String versionNum) {
        VersionNum = versionNum;
    }

    public String getPricingTierBasedOn() {
        return PricingTierBasedOn;
    }

    public void setPricingTierBasedOn(String pricingTierBasedOn) {
        PricingTierBasedOn = pricingTierBasedOn;
    }

    public Integer getMonthlyTuneUpFreq() {
        return MonthlyTuneUpFreq;
    }

    public void setMonthlyTuneUpFreq(Integer monthlyTuneUpFreq) {
        MonthlyTuneUpFreq = monthlyTuneUpFreq;
    }

    public Integer getIsTaxable() {
        return IsTaxable;
    }

    public void setIsTaxable(Integer isTaxable) {
        IsTaxable = isTaxable;
    }

    public Integer getIsDisplayDiscPerc() {
        return IsDisplayDiscPerc;
    }

    public void setIsDisplayDiscPerc(Integer isDisplayDiscPerc) {
        IsDisplayDiscPerc = isDisplayDiscPerc;
    }
}
