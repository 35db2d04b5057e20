/*
 * Carries one part record as Gson maps it from JSON: identity and text fields, labor hours,
 * dealer-specific price overrides with their flag, regular, premium and preferred part, labor and
 * markup prices, plus adjusted cost, tax and part numbers. Every accessor only returns or replaces
 * its own field, with no rounding, validation or conversion, and nothing here computes one price
 * from another. Prices are boxed Doubles while adjusted cost, tax and part numbers are Strings. A
 * key absent from the JSON therefore leaves its field null, and callers must check before unboxing
 * or parsing.
 */
package com.britevio.ppp.model.mainSync.repairTaskPartsPPP;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Part {

    /**
     * Boxed Integer: an absent "ID" leaves this null rather than 0, and comparing two ids with ==
     * compares references outside the small Integer cache range, so use equals.
     */
    @SerializedName("ID")
    @Expose
    private Integer iD;
    @SerializedName("PartName")
    @Expose
    private String partName;
    @SerializedName("PartDescription")
    @Expose
    private String partDescription;
    /**
     * "Labor_Hours" and "Actual_Labor_Hours" are separate keys held in separate fields; setting
     * one never updates the other.
     */
    @SerializedName("Labor_Hours")
    @Expose
    private Double laborHours;
    /**
     * Integer flag read from "Active"; an absent key leaves it null, so comparing it with an int
     * literal unboxes it and throws NullPointerException.
     */
    @SerializedName("Active")
    @Expose
    private Integer active;
    @SerializedName("Actual_Labor_Hours")
    @Expose
    private Double actualLaborHours;
    /**
     * The three dealer-specific prices sit beside dealerSpecificUseCalculatedPrice, but this class
     * stores them independently and never chooses between them and the tier prices below.
     */
    @SerializedName("DealerSpecific_Preferred_Price")
    @Expose
    private Double dealerSpecificPreferredPrice;
    @SerializedName("DealerSpecific_Regular_Price")
    @Expose
    private Double dealerSpecificRegularPrice;
    @SerializedName("DealerSpecific_Premium_Price")
    @Expose
    private Double dealerSpecificPremiumPrice;
    /**
     * Integer rather than Boolean, so Gson expects a JSON number here; a JSON true or false fails
     * to parse into this field.
     */
    @SerializedName("DealerSpecific_UseCalculatedPrice")
    @Expose
    private Integer dealerSpecificUseCalculatedPrice;
    /**
     * Edit date stays the raw String received; no parsing or time-zone handling happens here.
     */
    @SerializedName("WebEditedDate")
    @Expose
    private String webEditedDate;
    /**
     * Part prices per tier; each boxed Double is filled by Gson from a JSON number or a numeric
     * string alike, so 12.5 and "12.5" both give 12.5.
     */
    @SerializedName("Regular_PartPrice")
    @Expose
    private Double regularPartPrice;
    @SerializedName("Premium_PartPrice")
    @Expose
    private Double premiumPartPrice;
    @SerializedName("Preferred_PartPrice")
    @Expose
    private Double preferredPartPrice;
    /**
     * Markup fields are declared out of tier order, regular labor markup first and premium and
     * preferred labor markup last; field order has no effect on the JSON keys Gson uses.
     */
    @SerializedName("Regular_LaborMarkupPrice")
    @Expose
    private Double regularLaborMarkupPrice;
    @SerializedName("Regular_LaborPrice")
    @Expose
    private Double regularLaborPrice;
    @SerializedName("Premium_LaborPrice")
    @Expose
    private Double premiumLaborPrice;
    @SerializedName("Preferred_LaborPrice")
    @Expose
    private Double preferredLaborPrice;
    @SerializedName("Regular_PartMarkupPrice")
    @Expose
    private Double regularPartMarkupPrice;
    @SerializedName("Premium_PartMarkupPrice")
    @Expose
    private Double premiumPartMarkupPrice;
    @SerializedName("Preferred_PartMarkupPrice")
    @Expose
    private Double preferredPartMarkupPrice;
    @SerializedName("Premium_LaborMarkupPrice")
    @Expose
    private Double premiumLaborMarkupPrice;
    @SerializedName("Preferred_LaborMarkupPrice")
    @Expose
    private Double preferredLaborMarkupPrice;
    @Expose
    @SerializedName("AdjustedCost")
    private String AdjustedCost;
    @Expose
    @SerializedName("TaxAmount")
    private String TaxAmount;
    @Expose
    @SerializedName("AdjustedCostWithMarkup")
    private String AdjustedCostWithMarkup;
    /**
     * Part numbers are kept as Strings, so a value sent as a JSON string keeps any leading zeros
     * or letters exactly as received.
     */
    @Expose
    @SerializedName("MfgPartNo")
    private String MfgPartNo;
    @Expose
    @SerializedName("WholesalePartNo")
    private String WholesalePartNo;

    /**
     * @return The iD
     */
    public Integer getID() {
        return iD;
    }

    /**
     * @param iD The ID
     */
    public void setID(Integer iD) {
        this.iD = iD;
    }

    /**
     * @return The partName
     */
    public String getPartName() {
        return partName;
    }

    /**
     * @param partName The PartName
     */
    public void setPartName(String partName) {
        this.partName = partName;
    }

    /**
     * @return The partDescription
     */
    public String getPartDescription() {
        return partDescription;
    }

    /**
     * @param partDescription The PartDescription
     */
    public void setPartDescription(String partDescription) {
        this.partDescription = partDescription;
    }

    /**
     * @return The laborHours
     */
    public Double getLaborHours() {
        return laborHours;
    }

    /**
     * @param laborHours The Labor_Hours
     */
    public void setLaborHours(Double laborHours) {
        this.laborHours = laborHours;
    }

    /**
     * @return The active
     */
    public Integer getActive() {
        return active;
    }

    /**
     * @param active The Active
     */
    public void setActive(Integer active) {
        this.active = active;
    }

    /**
     * @return The actualLaborHours
     */
    public Double getActualLaborHours() {
        return actualLaborHours;
    }

    /**
     * @param actualLaborHours The Actual_Labor_Hours
     */
    public void setActualLaborHours(Double actualLaborHours) {
        this.actualLaborHours = actualLaborHours;
    }

    /**
     * @return The dealerSpecificPreferredPrice
     */
    public Double getDealerSpecificPreferredPrice() {
        return dealerSpecificPreferredPrice;
    }

    /**
     * @param dealerSpecificPreferredPrice The DealerSpecific_Preferred_Price
     */
    public void setDealerSpecificPreferredPrice(Double dealerSpecificPreferredPrice) {
        this.dealerSpecificPreferredPrice = dealerSpecificPreferredPrice;
    }

    /**
     * @return The dealerSpecificRegularPrice
     */
    public Double getDealerSpecificRegularPrice() {
        return dealerSpecificRegularPrice;
    }

    /**
     * @param dealerSpecificRegularPrice The DealerSpecific_Regular_Price
     */
    public void setDealerSpecificRegularPrice(Double dealerSpecificRegularPrice) {
        this.dealerSpecificRegularPrice = dealerSpecificRegularPrice;
    }

    /**
     * @return The dealerSpecificPremiumPrice
     */
    public Double getDealerSpecificPremiumPrice() {
        return dealerSpecificPremiumPrice;
    }

    /**
     * @param dealerSpecificPremiumPrice The DealerSpecific_Premium_Price
     */
    public void setDealerSpecificPremiumPrice(Double dealerSpecificPremiumPrice) {
        this.dealerSpecificPremiumPrice = dealerSpecificPremiumPrice;
    }

    /**
     * @return The dealerSpecificUseCalculatedPrice
     */
    public Integer getDealerSpecificUseCalculatedPrice() {
        return dealerSpecificUseCalculatedPrice;
    }

    /**
     * @param dealerSpecificUseCalculatedPrice The DealerSpecific_UseCalculatedPrice
     */
    public void setDealerSpecificUseCalculatedPrice(Integer dealerSpecificUseCalculatedPrice) {
        this.dealerSpecificUseCalculatedPrice = dealerSpecificUseCalculatedPrice;
    }

    /**
     * @return The webEditedDate
     */
    public String getWebEditedDate() {
        return webEditedDate;
    }

    /**
     * @param webEditedDate The WebEditedDate
     */
    public void setWebEditedDate(String webEditedDate) {
        this.webEditedDate = webEditedDate;
    }

    /**
     * Accessors from here on lack Javadoc but behave like those above: each only reads or replaces
     * the one field named.
     */
    public Double getRegularPartPrice() {
        return regularPartPrice;
    }

    public void setRegularPartPrice(Double regularPartPrice) {
        this.regularPartPrice = regularPartPrice;
    }

    public Double getPremiumPartPrice() {
        return premiumPartPrice;
    }

    public void setPremiumPartPrice(Double premiumPartPrice) {
        this.premiumPartPrice = premiumPartPrice;
    }

    public Double getPreferredPartPrice() {
        return preferredPartPrice;
    }

    public void setPreferredPartPrice(Double preferredPartPrice) {
        this.preferredPartPrice = preferredPartPrice;
    }

    public Double getRegularLaborMarkupPrice() {
        return regularLaborMarkupPrice;
    }

    public void setRegularLaborMarkupPrice(Double regularLaborMarkupPrice) {
        this.regularLaborMarkupPrice = regularLaborMarkupPrice;
    }

    public Double getRegularLaborPrice() {
        return regularLaborPrice;
    }

    public void setRegularLaborPrice(Double regularLaborPrice) {
        this.regularLaborPrice = regularLaborPrice;
    }

    public Double getPremiumLaborPrice() {
        return premiumLaborPrice;
    }

    public void setPremiumLaborPrice(Double premiumLaborPrice) {
        this.premiumLaborPrice = premiumLaborPrice;
    }

    public Double getPreferredLaborPrice() {
        return preferredLaborPrice;
    }

    public void setPreferredLaborPrice(Double preferredLaborPrice) {
        this.preferredLaborPrice = preferredLaborPrice;
    }

    public Double getRegularPartMarkupPrice() {
        return regularPartMarkupPrice;
    }

    public void setRegularPartMarkupPrice(Double regularPartMarkupPrice) {
        this.regularPartMarkupPrice = regularPartMarkupPrice;
    }

    public Double getPremiumPartMarkupPrice() {
        return premiumPartMarkupPrice;
    }

    public void setPremiumPartMarkupPrice(Double premiumPartMarkupPrice) {
        this.premiumPartMarkupPrice = premiumPartMarkupPrice;
    }

    public Double getPreferredPartMarkupPrice() {
        return preferredPartMarkupPrice;
    }

    public void setPreferredPartMarkupPrice(Double preferredPartMarkupPrice) {
        this.preferredPartMarkupPrice = preferredPartMarkupPrice;
    }

    public Double getPremiumLaborMarkupPrice() {
        return premiumLaborMarkupPrice;
    }

    public void setPremiumLaborMarkupPrice(Double premiumLaborMarkupPrice) {
        this.premiumLaborMarkupPrice = premiumLaborMarkupPrice;
    }

    public Double getPreferredLaborMarkupPrice() {
        return preferredLaborMarkupPrice;
    }

    public void setPreferredLaborMarkupPrice(Double preferredLaborMarkupPrice) {
        this.preferredLaborMarkupPrice = preferredLaborMarkupPrice;
    }

    public String getAdjustedCost() {
        return AdjustedCost;
    }

    /**
     * The parameter is lower-camel while the field is capitalised, so the plain assignment reaches
     * the field; a parameter spelled exactly like the field would shadow it and leave the field
     * unchanged.
     */
    public void setAdjustedCost(String adjustedCost) {
        AdjustedCost = adjustedCost;
    }

    public String getTaxAmount() {
        return TaxAmount;
    }

    public void setTaxAmount(String taxAmount) {
        TaxAmount = taxAmount;
    }

    public String getAdjustedCostWithMarkup() {
        return AdjustedCostWithMarkup;
    }

    public void setAdjustedCostWithMarkup(String adjustedCostWithMarkup) {
        AdjustedCostWithMarkup = adjustedCostWithMarkup;
    }

    public String getMfgPartNo() {
        return MfgPartNo;
    }

    public void setMfgPartNo(String mfgPartNo) {
        MfgPartNo = mfgPartNo;
    }

    public String getWholesalePartNo() {
        return WholesalePartNo;
    }

    public void setWholesalePartNo(String wholesalePartNo) {
        WholesalePartNo = wholesalePartNo;
    }

}
