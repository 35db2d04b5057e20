/*
 * Plain holder for one repair part's master record: identity, name, description, labor hours,
 * active flag, edit date and tiered prices. Every value, including prices, hours and the active
 * flag, is a String that starts as null, so callers parse numbers themselves and must handle null.
 * Each field has one getter and one setter that pass the reference through unchecked.
 */
package com.britevio.model.structure;

public class RepairPartsMaster {
    /**
     * The explicit null initialisers match Java's default for fields and change no behaviour.
     */
    String ID = null;
    String PartName= null;
    String PartDescription= null;
    String Labor_Hours= null;
    /**
     * Active is stored as a string, so any test on it compares text, not a boolean.
     */
    String Active= null;
    /**
     * Actual_Labor_Hours is a second string set separately from Labor_Hours; neither is derived
     * from the other here.
     */
    String Actual_Labor_Hours= null;

    /**
     * This accessor pair comes before the field it wraps, which is declared just below.
     */
    public String getDealerSpecific_Preferred_Price() {
        return DealerSpecific_Preferred_Price;
    }

    public void setDealerSpecific_Preferred_Price(String dealerSpecific_Preferred_Price) {
        DealerSpecific_Preferred_Price = dealerSpecific_Preferred_Price;
    }

    /**
     * The dealer-specific group has Preferred, Regular and Premium prices plus
     * DealerSpecific_UseCalculatedPrice, all held as strings.
     */
    String DealerSpecific_Preferred_Price= null;
    String DealerSpecific_Regular_Price= null;
    String DealerSpecific_Premium_Price= null;
    String DealerSpecific_UseCalculatedPrice= null;
    /**
     * WebEditedDate is unparsed text; this class enforces no date format.
     */
    String WebEditedDate= null;
    /**
     * Part, labor, part-markup and labor-markup prices each come in Regular, Premium and Preferred
     * forms, twelve fields in all, named Tier_KindPrice.
     */
    String Regular_PartPrice= null;
    String Premium_PartPrice= null;
    String Preferred_PartPrice= null;
    String Regular_LaborPrice= null;
    String Premium_LaborPrice= null;
    String Preferred_LaborPrice= null;
    String Regular_PartMarkupPrice= null;
    String Premium_PartMarkupPrice= null;
    String Preferred_PartMarkupPrice= null;
    String Regular_LaborMarkupPrice= null;
    String Premium_LaborMarkupPrice= null;
    String Preferred_LaborMarkupPrice= null;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getPartName() {
        return PartName;
    }

    public void setPartName(String partName) {
        PartName = partName;
    }

    public String getPartDescription() {
        return PartDescription;
    }

    public void setPartDescription(String partDescription) {
        PartDescription = partDescription;
    }

    public String getLabor_Hours() {
        return Labor_Hours;
    }

    public void setLabor_Hours(String labor_Hours) {
        Labor_Hours = labor_Hours;
    }

    public String getActive() {
        return Active;
    }

    public void setActive(String active) {
        Active = active;
    }

    public String getActual_Labor_Hours() {
        return Actual_Labor_Hours;
    }

    public void setActual_Labor_Hours(String actual_Labor_Hours) {
        Actual_Labor_Hours = actual_Labor_Hours;
    }

    public String getDealerSpecific_Regular_Price() {
        return DealerSpecific_Regular_Price;
    }

    /**
     * Setters accept any string, including empty or non-numeric text; converting a value such as
     * "12.50" to a number is left to the caller.
     */
    public void setDealerSpecific_Regular_Price(String dealerSpecific_Regular_Price) {
        DealerSpecific_Regular_Price = dealerSpecific_Regular_Price;
    }

    public String getDealerSpecific_Premium_Price() {
        return DealerSpecific_Premium_Price;
    }

    public void setDealerSpecific_Premium_Price(String dealerSpecific_Premium_Price) {
        DealerSpecific_Premium_Price = dealerSpecific_Premium_Price;
    }

    public String getDealerSpecific_UseCalculatedPrice() {
        return DealerSpecific_UseCalculatedPrice;
    }

    public void setDealerSpecific_UseCalculatedPrice(String dealerSpecific_UseCalculatedPrice) {
        DealerSpecific_UseCalculatedPrice = dealerSpecific_UseCalculatedPrice;
    }

    public String getWebEditedDate() {
        return WebEditedDate;
    }

    public void setWebEditedDate(String webEditedDate) {
        WebEditedDate = webEditedDate;
    }

    public String getRegular_PartPrice() {
        return Regular_PartPrice;
    }

    /**
     * Each tier has its own field, so setting Regular_PartPrice leaves Premium_PartPrice and
     * Preferred_PartPrice unchanged; no price is computed from another here.
     */
    public void setRegular_PartPrice(String regular_PartPrice) {
        Regular_PartPrice = regular_PartPrice;
    }

    public String getPremium_PartPrice() {
        return Premium_PartPrice;
    }

    public void setPremium_PartPrice(String premium_PartPrice) {
        Premium_PartPrice = premium_PartPrice;
    }

    public String getPreferred_PartPrice() {
        return Preferred_PartPrice;
    }

    public void setPreferred_PartPrice(String preferred_PartPrice) {
        Preferred_PartPrice = preferred_PartPrice;
    }

    public String getRegular_LaborPrice() {
        return Regular_LaborPrice;
    }

    public void setRegular_LaborPrice(String regular_LaborPrice) {
        Regular_LaborPrice = regular_LaborPrice;
    }

    public String getPremium_LaborPrice() {
        return Premium_LaborPrice;
    }

    public void setPremium_LaborPrice(String premium_LaborPrice) {
        Premium_LaborPrice = premium_LaborPrice;
    }

    public String getPreferred_LaborPrice() {
        return Preferred_LaborPrice;
    }

    public void setPreferred_LaborPrice(String preferred_LaborPrice) {
        Preferred_LaborPrice = preferred_LaborPrice;
    }

    public String getRegular_PartMarkupPrice() {
        return Regular_PartMarkupPrice;
    }

    public void setRegular_PartMarkupPrice(String regular_PartMarkupPrice) {
        Regular_PartMarkupPrice = regular_PartMarkupPrice;
    }

    public String getPremium_PartMarkupPrice() {
        return Premium_PartMarkupPrice;
    }

    public void setPremium_PartMarkupPrice(String premium_PartMarkupPrice) {
        Premium_PartMarkupPrice = premium_PartMarkupPrice;
    }

    public String getPreferred_PartMarkupPrice() {
        return Preferred_PartMarkupPrice;
    }

    public void setPreferred_PartMarkupPrice(String preferred_PartMarkupPrice) {
        Preferred_PartMarkupPrice = preferred_PartMarkupPrice;
    }

    public String getRegular_LaborMarkupPrice() {
        return Regular_LaborMarkupPrice;
    }

    public void setRegular_LaborMarkupPrice(String regular_LaborMarkupPrice) {
        Regular_LaborMarkupPrice = regular_LaborMarkupPrice;
    }

    public String getPremium_LaborMarkupPrice() {
        return Premium_LaborMarkupPrice;
    }

    public void setPremium_LaborMarkupPrice(String premium_LaborMarkupPrice) {
        Premium_LaborMarkupPrice = premium_LaborMarkupPrice;
    }

    /**
     * Like every getter here, this returns the stored string unchanged, null if it was never set.
     */
    public String getPreferred_LaborMarkupPrice() {
        return Preferred_LaborMarkupPrice;
    }

    public void setPreferred_LaborMarkupPrice(String preferred_LaborMarkupPrice) {
        Preferred_LaborMarkupPrice = preferred_LaborMarkupPrice;
    }
}
