/*
 * Holds one coupon definition decoded by Gson: its code and description, redeem and amount type
 * strings, a validity window as start and end date strings, a cart total and an amount as Double,
 * and integer flags for status, applicability and code case sensitivity. The class applies none of
 * these rules itself. It stores and returns the decoded values and leaves null for any key the
 * JSON omits.
 */
package com.britevio.ppp.model.mainSync.settingsPPP;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Coupon {
    @SerializedName("ID")
    @Expose
    private Integer iD;
    @SerializedName("CouponCode")
    @Expose
    private String couponCode;
    @SerializedName("CouponDescription")
    @Expose
    private String couponDescription;
    @SerializedName("RedeemType")
    @Expose
    private String redeemType;
    @SerializedName("CouponAmountType")
    @Expose
    private String couponAmountType;
    /**
     * Start and end dates stay unparsed strings, so checking whether a coupon is within its window
     * means parsing them first; comparing the raw text orders correctly only if the format sorts
     * lexically.
     */
    @SerializedName("StartDate")
    @Expose
    private String startDate;
    @SerializedName("EndDate")
    @Expose
    private String endDate;
    @SerializedName("ApplicableFor")
    @Expose
    private String applicableFor;
    /**
     * Money values are Double, so a decimal amount like 0.1 is stored as the nearest binary
     * fraction, and a computed total may differ from another figure by a tiny amount; compare with
     * a tolerance or convert to BigDecimal.
     */
    @SerializedName("CartTotal")
    @Expose
    private Double cartTotal;
    @SerializedName("CouponAmount")
    @Expose
    private Double couponAmount;
    /**
     * The three ApplicableFor flags are separate nullable Integers beside the free-text
     * ApplicableFor string, and nothing here keeps them consistent with one another.
     */
    @SerializedName("ApplicableForSA")
    @Expose
    private Integer applicableForSA;
    @SerializedName("ApplicableForST")
    @Expose
    private Integer applicableForST;
    @SerializedName("ApplicableForDF")
    @Expose
    private Integer applicableForDF;
    @SerializedName("CouponStatus")
    @Expose
    private Integer couponStatus;
    /**
     * The underscored keys Date_Created and Date_Modified differ from the CreatedDate and
     * EditedDate keys used by the other classes, and the camel-case field names hide this, so the
     * annotation strings must keep the underscores to match the JSON.
     */
    @SerializedName("Date_Created")
    @Expose
    private String dateCreated;
    @SerializedName("Date_Modified")
    @Expose
    private String dateModified;
    /**
     * Because this is Integer, Gson throws JsonSyntaxException if the JSON carries non-numeric
     * text under this key, unlike Component's String RepairID.
     */
    @SerializedName("RepairID")
    @Expose
    private Integer repairID;
    @SerializedName("RepairTaskID")
    @Expose
    private Integer repairTaskID;
    @SerializedName("IsCodeCaseSensitive")
    @Expose
    private Integer IsCodeCaseSensitive;

    public Integer getID() {
        return iD;
    }

    public void setID(Integer iD) {
        this.iD = iD;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public String getCouponDescription() {
        return couponDescription;
    }

    public void setCouponDescription(String couponDescription) {
        this.couponDescription = couponDescription;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getApplicableFor() {
        return applicableFor;
    }

    public void setApplicableFor(String applicableFor) {
        this.applicableFor = applicableFor;
    }

    public Double getCouponAmount() {
        return couponAmount;
    }

    public void setCouponAmount(Double couponAmount) {
        this.couponAmount = couponAmount;
    }

    public Integer getApplicableForSA() {
        return applicableForSA;
    }

    public void setApplicableForSA(Integer applicableForSA) {
        this.applicableForSA = applicableForSA;
    }

    public Integer getApplicableForDF() {
        return applicableForDF;
    }

    public void setApplicableForDF(Integer applicableForDF) {
        this.applicableForDF = applicableForDF;
    }

    public Integer getApplicableForST() {
        return applicableForST;
    }

    public void setApplicableForST(Integer applicableForST) {
        this.applicableForST = applicableForST;
    }

    public Integer getCouponStatus() {
        return couponStatus;
    }

    public void setCouponStatus(Integer couponStatus) {
        this.couponStatus = couponStatus;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public String getDateModified() {
        return dateModified;
    }

    public void setDateModified(String dateModified) {
        this.dateModified = dateModified;
    }

    public Integer getRepairID() {
        return repairID;
    }

    public void setRepairID(Integer repairID) {
        this.repairID = repairID;
    }

    public Integer getRepairTaskID() {
        return repairTaskID;
    }

    public void setRepairTaskID(Integer repairTaskID) {
        this.repairTaskID = repairTaskID;
    }

    public Double getCartTotal() {
        return cartTotal;
    }

    public void setCartTotal(Double cartTotal) {
        this.cartTotal = cartTotal;
    }

    public String getCouponAmountType() {
        return couponAmountType;
    }

    public void setCouponAmountType(String couponAmountType) {
        this.couponAmountType = couponAmountType;
    }

    public String getRedeemType() {
        return redeemType;
    }

    public void setRedeemType(String redeemType) {
        this.redeemType = redeemType;
    }

    public Integer getIsCodeCaseSensitive() {
        return IsCodeCaseSensitive;
    }

    /**
     * As in Series.setIsDeleted, the parameter differs from the field only by the case of its
     * first letter, which is what lets the unqualified assignment reach the field.
     */
    public void setIsCodeCaseSensitive(Integer isCodeCaseSensitive) {
        IsCodeCaseSensitive = isCodeCaseSensitive;
    }
}
