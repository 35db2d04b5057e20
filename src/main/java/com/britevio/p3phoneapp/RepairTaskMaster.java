/*
 * Holds one repair task record as a set of text values, each of them null until its setter is
 * called; nothing here parses, checks or converts them. RepairTaskXMLHandler creates one instance
 * per row element and fills it through the setter whose name matches each child element. A field
 * left null therefore means its element never appeared in that row, while an empty string means
 * the element was present but held no text. The price fields come in Regular, Premium and
 * Preferred variants for part, labor and markup prices, alongside dealer-specific prices and
 * flags.
 */
package com.britevio.p3phoneapp;

/**
 * Plain data holder with no behaviour beyond the accessors, so any rule about which fields belong
 * together lives in the code that fills or reads it.
 */
public class RepairTaskMaster {

	/**
	 * Fields have package access, so classes in com.britevio.p3phoneapp can read or write them
	 * directly without going through the accessors.
	 */
	String ID = null;
	String Repair_ID = null;
	String Name = null;
	String Task_ID = null;
	/**
	 * Hours are kept as text, so any arithmetic has to parse them first and deal with null, an
	 * empty string or non-numeric content.
	 */
	String Labor_Hours = null;
	String Actual_Labor_Hours = null;
	/**
	 * Active and the DealerSpecific flags are raw strings rather than booleans, so a check against
	 * them must match the exact text the source supplied.
	 */
	String Active = null;
	String Customer_Description = null;
	String Technical_Description = null;
	/**
	 * Kept as the unparsed date text, with no format enforced here.
	 */
	String WebEditedDate = null;
	/**
	 * The three dealer-specific prices are independent of the part, labor and markup prices below;
	 * nothing in this class derives one from another.
	 */
	String DealerSpecific_Preferred_Price = null;
	String DealerSpecific_Regular_Price = null;
	String DealerSpecific_Premium_Price = null;
	String DealerSpecific_IsDisplay = null;
	String DealerSpecific_UseCalculatedPrice = null;
	
	/**
	 * Base part and labor prices, one for each of the Regular, Premium and Preferred tiers, stored
	 * as text.
	 */
	String Regular_PartPrice=null;
	String Premium_PartPrice=null;
	String Preferred_PartPrice=null;
	String Regular_LaborPrice=null;
	String Premium_LaborPrice=null;
	String Preferred_LaborPrice=null;
	
	/**
	 * Markup prices for the same tiers as the base prices, also stored as text and not computed
	 * from them.
	 */
	String Regular_PartMarkupPrice=null;
	String Premium_PartMarkupPrice=null;
	String Preferred_PartMarkupPrice=null;
	String Regular_LaborMarkupPrice=null;
	String Premium_LaborMarkupPrice=null;
	String Preferred_LaborMarkupPrice=null;
	
	
	/**
	 * Getters return the stored reference as it is, which is null for any field whose setter was
	 * never called.
	 */
	public String getID() {
		return ID;
	}
	/**
	 * Setters store the argument exactly as given, including null or an empty string, with no
	 * trimming; calling one again simply replaces the earlier value.
	 */
	public void setID(String iD) {
		ID = iD;
	}
	public String getRepair_ID() {
		return Repair_ID;
	}
	public void setRepair_ID(String repair_ID) {
		Repair_ID = repair_ID;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getTask_ID() {
		return Task_ID;
	}
	public void setTask_ID(String task_ID) {
		Task_ID = task_ID;
	}
	public String getLabor_Hours() {
		return Labor_Hours;
	}
	public void setLabor_Hours(String labor_Hours) {
		Labor_Hours = labor_Hours;
	}
	public String getActual_Labor_Hours() {
		return Actual_Labor_Hours;
	}
	public void setActual_Labor_Hours(String actual_Labor_Hours) {
		Actual_Labor_Hours = actual_Labor_Hours;
	}
	public String getActive() {
		return Active;
	}
	public void setActive(String active) {
		Active = active;
	}
	public String getCustomer_Description() {
		return Customer_Description;
	}
	public void setCustomer_Description(String customer_Description) {
		Customer_Description = customer_Description;
	}
	public String getTechnical_Description() {
		return Technical_Description;
	}
	public void setTechnical_Description(String technical_Description) {
		Technical_Description = technical_Description;
	}
	public String getWebEditedDate() {
		return WebEditedDate;
	}
	public void setWebEditedDate(String webEditedDate) {
		WebEditedDate = webEditedDate;
	}
	public String getDealerSpecific_Preferred_Price() {
		return DealerSpecific_Preferred_Price;
	}
	/**
	 * The handler calls this when a DealerSpecific_Preferred_Price element closes, passing that
	 * element's collected text.
	 */
	public void setDealerSpecific_Preferred_Price(
			String dealerSpecific_Preferred_Price) {
		DealerSpecific_Preferred_Price = dealerSpecific_Preferred_Price;
	}
	public String getDealerSpecific_Regular_Price() {
		return DealerSpecific_Regular_Price;
	}
	public void setDealerSpecific_Regular_Price(String dealerSpecific_Regular_Price) {
		DealerSpecific_Regular_Price = dealerSpecific_Regular_Price;
	}
	public String getDealerSpecific_Premium_Price() {
		return DealerSpecific_Premium_Price;
	}
	public void setDealerSpecific_Premium_Price(String dealerSpecific_Premium_Price) {
		DealerSpecific_Premium_Price = dealerSpecific_Premium_Price;
	}
	public String getDealerSpecific_IsDisplay() {
		return DealerSpecific_IsDisplay;
	}
	public void setDealerSpecific_IsDisplay(String dealerSpecific_IsDisplay) {
		DealerSpecific_IsDisplay = dealerSpecific_IsDisplay;
	}
	public String getDealerSpecific_UseCalculatedPrice() {
		return DealerSpecific_UseCalculatedPrice;
	}
	public void setDealerSpecific_UseCalculatedPrice(
			String dealerSpecific_UseCalculatedPrice) {
		DealerSpecific_UseCalculatedPrice = dealerSpecific_UseCalculatedPrice;
	}
	public String getRegular_PartPrice() {
		return Regular_PartPrice;
	}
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
	public String getPreferred_LaborMarkupPrice() {
		return Preferred_LaborMarkupPrice;
	}
	/**
	 * Last of the twelve tier price setters; like the rest, it does not touch the other tiers.
	 */
	public void setPreferred_LaborMarkupPrice(String preferred_LaborMarkupPrice) {
		Preferred_LaborMarkupPrice = preferred_LaborMarkupPrice;
	}

	
	
	
}
