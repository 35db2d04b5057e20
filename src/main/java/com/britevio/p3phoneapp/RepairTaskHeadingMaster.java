/*
 * Holds the single set of task-heading texts and price labels, all as strings: savings, customer
 * and price captions, access and disclaimer texts, and display flags. RepairTaskHeadingXMLHandler
 * fills it from parsed XML. Each field stays null when its element is missing from a row.
 */
package com.britevio.p3phoneapp;

public class RepairTaskHeadingMaster {


    /**
     * All values, including the price fields, are text, so any formatting or arithmetic is left to
     * the caller.
     */
    String ID = null;
    String Potential_Savings = null;
    String Preferred_Customer = null;
    String Regular_Price = null;
    String Premium_Price = null;
    String Difficult_Access_Text = null;
   String Disclaimer_Text = null;
   /**
    * DispalyLaborHrs and IsDisplayOT keep their values as strings exactly as received; their
    * setters store the value unchanged.
    */
   String DispalyLaborHrs = null;
   String IsDisplayOT = null;
   String SalesTaxDisclaimerText = null;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getPotential_Savings() {
        return Potential_Savings;
    }

    public void setPotential_Savings(String potential_Savings) {
        Potential_Savings = potential_Savings;
    }

    public String getPreferred_Customer() {
        return Preferred_Customer;
    }

    public void setPreferred_Customer(String preferred_Customer) {
        Preferred_Customer = preferred_Customer;
    }

    public String getRegular_Price() {
        return Regular_Price;
    }

    public void setRegular_Price(String regular_Price) {
        Regular_Price = regular_Price;
    }

    public String getPremium_Price() {
        return Premium_Price;
    }

    public void setPremium_Price(String premium_Price) {
        Premium_Price = premium_Price;
    }

    public String getDifficult_Access_Text() {
        return Difficult_Access_Text;
    }

    public void setDifficult_Access_Text(String difficult_Access_Text) {
        Difficult_Access_Text = difficult_Access_Text;
    }

    public String getDisclaimer_Text() {
        return Disclaimer_Text;
    }

    public void setDisclaimer_Text(String disclaimer_Text) {
        Disclaimer_Text = disclaimer_Text;
    }

    public String getDispalyLaborHrs() {
        return DispalyLaborHrs;
    }

    public void setDispalyLaborHrs(String dispalyLaborHrs) {
        DispalyLaborHrs = dispalyLaborHrs;
    }

    public String getIsDisplayOT() {
        return IsDisplayOT;
    }

    public void setIsDisplayOT(String isDisplayOT) {
        IsDisplayOT = isDisplayOT;
    }

    public String getSalesTaxDisclaimerText() {
        return SalesTaxDisclaimerText;
    }

    public void setSalesTaxDisclaimerText(String salesTaxDisclaimer) {
        this.SalesTaxDisclaimerText = salesTaxDisclaimer;
    }
}
