package com.britevio.ppp.model.mainSync.repairTaskPartsPPP;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for heading and display text shown with repair tasks.
 */
public class RepairTaskHeading {
    @SerializedName("ID")
    @Expose
    private Integer iD;
    @SerializedName("Difficult_Access_Text")
    @Expose
    private String difficultAccessText;
    @SerializedName("Disclaimer_Text")
    @Expose
    private String disclaimerText;
    /**
     * These price and savings fields are Strings, not numbers, unlike the Double prices in
     * RepairTask, so no arithmetic should be done on them without parsing.
     */
    @SerializedName("Potential_Savings")
    @Expose
    private String potentialSavings;
    @SerializedName("Preferred_Customer")
    @Expose
    private String preferredCustomer;
    @SerializedName("Regular_Price")
    @Expose
    private String regularPrice;
    @SerializedName("Premium_Price")
    @Expose
    private String premiumPrice;
    /**
     * Both the JSON key and the field keep the spelling Dispaly; the key must match the payload
     * exactly, so correcting it would stop the value from being read.
     */
    @SerializedName("DispalyLaborHrs")
    @Expose
    private Integer dispalyLaborHrs;
    /**
     * Integer flag taken from the JSON number, not a boolean; it is null when absent.
     */
    @SerializedName("IsDisplayOT")
    @Expose
    private Integer isDisplayOT;
    @SerializedName("SalesTaxDisclaimerText")
    @Expose
    private String salesTaxDisclaimerText;

    /**
     * @return the iD
     */
    public Integer getID() {
        return iD;
    }

    /**
     * @param iD the iD to set
     */
    public void setID(Integer iD) {
        this.iD = iD;
    }

    /**
     * @return the difficultAccessText
     */
    public String getDifficultAccessText() {
        return difficultAccessText;
    }

    /**
     * @param difficultAccessText the difficultAccessText to set
     */
    public void setDifficultAccessText(String difficultAccessText) {
        this.difficultAccessText = difficultAccessText;
    }

    /**
     * @return the disclaimerText
     */
    public String getDisclaimerText() {
        return disclaimerText;
    }

    /**
     * @param disclaimerText the disclaimerText to set
     */
    public void setDisclaimerText(String disclaimerText) {
        this.disclaimerText = disclaimerText;
    }

    /**
     * @return the potentialSavings
     */
    public String getPotentialSavings() {
        return potentialSavings;
    }

    /**
     * @param potentialSavings the potentialSavings to set
     */
    public void setPotentialSavings(String potentialSavings) {
        this.potentialSavings = potentialSavings;
    }

    /**
     * @return the preferredCustomer
     */
    public String getPreferredCustomer() {
        return preferredCustomer;
    }

    /**
     * @param preferredCustomer the preferredCustomer to set
     */
    public void setPreferredCustomer(String preferredCustomer) {
        this.preferredCustomer = preferredCustomer;
    }

    /**
     * @return the regularPrice
     */
    public String getRegularPrice() {
        return regularPrice;
    }

    /**
     * @param regularPrice the regularPrice to set
     */
    public void setRegularPrice(String regularPrice) {
        this.regularPrice = regularPrice;
    }

    /**
     * @return the premiumPrice
     */
    public String getPremiumPrice() {
        return premiumPrice;
    }

    /**
     * @param premiumPrice the premiumPrice to set
     */
    public void setPremiumPrice(String premiumPrice) {
        this.premiumPrice = premiumPrice;
    }

    /**
     * @return the salesTaxDisclaimerText
     */
    public String getSalesTaxDisclaimerText() {
        return salesTaxDisclaimerText;
    }

    /**
     * @param salesTaxDisclaimerText the salesTaxDisclaimerText to set
     */
    public void setSalesTaxDisclaimerText(String salesTaxDisclaimerText) {
        this.salesTaxDisclaimerText = salesTaxDisclaimerText;
    }

    /**
     * @return the dispalyLaborHrs
     */
    public Integer getDispalyLaborHrs() {
        return dispalyLaborHrs;
    }

    /**
     * @param dispalyLaborHrs the dispalyLaborHrs to set
     */
    public void setDispalyLaborHrs(Integer dispalyLaborHrs) {
        this.dispalyLaborHrs = dispalyLaborHrs;
    }

    /**
     * @return the isDisplayOT
     */
    public Integer getIsDisplayOT() {
        return isDisplayOT;
    }

    /**
     * @param isDisplayOT the isDisplayOT to set
     */
    public void setIsDisplayOT(Integer isDisplayOT) {
        this.isDisplayOT = isDisplayOT;
    }
}
