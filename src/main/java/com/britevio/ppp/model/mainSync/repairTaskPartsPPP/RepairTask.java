package com.britevio.ppp.model.mainSync.repairTaskPartsPPP;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one repair task with its descriptions and pricing; every field maps to the JSON
 * key in its annotation, and any field stays null when its key is absent.
 */
public class RepairTask {
	@SerializedName("ID")
	@Expose
	private Integer iD;
	/**
	 * Task_ID is a string while ID is an Integer, so the two are separate identifiers and must not
	 * be swapped.
	 */
	@SerializedName("Task_ID")
	@Expose
	private String taskID;
	@SerializedName("Name")
	@Expose
	private String name;
	/**
	 * The category name is carried beside its ID, so the two can differ if only one is updated.
	 */
	@SerializedName("Category_ID")
	@Expose
	private Integer categoryID;
	@SerializedName("Category_Name")
	@Expose
	private String categoryName;
	@SerializedName("Repair_ID")
	@Expose
	private Integer repairID;
	@SerializedName("Repair_Name")
	@Expose
	private String repairName;
	@SerializedName("Repair_Description")
	@Expose
	private String repairDescription;
	@SerializedName("Active")
	@Expose
	private Integer active;
	/**
	 * Labor hours are Doubles, so fractional hours such as 1.5 come through unchanged.
	 */
	@SerializedName("Labor_Hours")
	@Expose
	private Double laborHours;
	@SerializedName("Actual_Labor_Hours")
	@Expose
	private Double actualLaborHours;
	@SerializedName("Customer_Description")
	@Expose
	private String customerDescription;
	@SerializedName("Technical_Description")
	@Expose
	private String technicalDescription;
	/**
	 * The three dealer-specific prices cover the preferred, regular and premium tiers; each may be
	 * null on its own.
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
	 * Flags below are Integers taken from the JSON numbers, not booleans, and may be null.
	 */
	@SerializedName("DealerSpecific_IsDisplay")
	@Expose
	private Integer dealerSpecificIsDisplay;
	@SerializedName("DealerSpecific_UseCalculatedPrice")
	@Expose
	private Integer dealerSpecificUseCalculatedPrice;

	/**
	 * Part and labor prices come in three tiers, plus matching markup prices for each tier; all
	 * are stored exactly as received, with nothing computed here.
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
	@SerializedName("Regular_LaborMarkupPrice")
	@Expose
	private Double regularLaborMarkupPrice;
	@SerializedName("Premium_LaborMarkupPrice")
	@Expose
	private Double premiumLaborMarkupPrice;
	@SerializedName("Preferred_LaborMarkupPrice")
	@Expose
	private Double preferredLaborMarkupPrice;
	@SerializedName("IsFilterProgram")
	@Expose
	private Integer isFilterProgram;
	/**
	 * The field name starts with a capital letter, but Gson reads the key from the annotation, so
	 * parsing is unaffected; the accessors use isTaxable.
	 */
	@SerializedName("IsTaxable")
	@Expose
	private Integer IsTaxable;

	/**
	 * Held as the raw string from the JSON, with no date parsing.
	 */
	@SerializedName("WebEditedDate")
	@Expose
	private String webEditedDate;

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
	 * @return the taskID
	 */
	public String getTaskID() {
		return taskID;
	}

	/**
	 * @param taskID the taskID to set
	 */
	public void setTaskID(String taskID) {
		this.taskID = taskID;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the categoryID
	 */
	public Integer getCategoryID() {
		return categoryID;
	}

	/**
	 * @param categoryID the categoryID to set
	 */
	public void setCategoryID(Integer categoryID) {
		this.categoryID = categoryID;
	}

	/**
	 * @return the categoryName
	 */
	public String getCategoryName() {
		return categoryName;
	}

	/**
	 * @param categoryName the categoryName to set
	 */
	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	/**
	 * @return the repairID
	 */
	public Integer getRepairID() {
		return repairID;
	}

	/**
	 * @param repairID the repairID to set
	 */
	public void setRepairID(Integer repairID) {
		this.repairID = repairID;
	}

	/**
	 * @return the repairName
	 */
	public String getRepairName() {
		return repairName;
	}

	/**
	 * @param repairName the repairName to set
	 */
	public void setRepairName(String repairName) {
		this.repairName = repairName;
	}

	/**
	 * @return the repairDescription
	 */
	public String getRepairDescription() {
		return repairDescription;
	}

	/**
	 * @param repairDescription the repairDescription to set
	 */
	public void setRepairDescription(String repairDescription) {
		this.repairDescription = repairDescription;
	}

	/**
	 * @return the active
	 */
	public Integer getActive() {
		// Returns null when Active is absent; RepairCategory supplies a default here but this
		// class does not.
		return active;
	}

	/**
	 * @param active the active to set
	 */
	public void setActive(Integer active) {
		this.active = active;
	}

	/**
	 * @return the laborHours
	 */
	public Double getLaborHours() {
		return laborHours;
	}

	/**
	 * @param laborHours the laborHours to set
	 */
	public void setLaborHours(Double laborHours) {
		this.laborHours = laborHours;
	}

	/**
	 * @return the actualLaborHours
	 */
	public Double getActualLaborHours() {
		return actualLaborHours;
	}

	/**
	 * @param actualLaborHours the actualLaborHours to set
	 */
	public void setActualLaborHours(Double actualLaborHours) {
		this.actualLaborHours = actualLaborHours;
	}

	/**
	 * @return the customerDescription
	 */
	public String getCustomerDescription() {
		return customerDescription;
	}

	/**
	 * @param customerDescription the customerDescription to set
	 */
	public void setCustomerDescription(String customerDescription) {
		this.customerDescription = customerDescription;
	}

	/**
	 * @return the technicalDescription
	 */
	public String getTechnicalDescription() {
		return technicalDescription;
	}

	/**
	 * @param technicalDescription the technicalDescription to set
	 */
	public void setTechnicalDescription(String technicalDescription) {
		this.technicalDescription = technicalDescription;
	}

	/**
	 * @return the dealerSpecificPreferredPrice
	 */
	public Double getDealerSpecificPreferredPrice() {
		return dealerSpecificPreferredPrice;
	}

	/**
	 * @param dealerSpecificPreferredPrice the dealerSpecificPreferredPrice to set
	 */
	public void setDealerSpecificPreferredPrice(Double dealerSpecificPreferredPrice) {
		this.dealerSpecificPreferredPrice = dealerSpecificPreferredPrice;
	}

	/**
	 * @return the dealerSpecificRegularPrice
	 */
	public Double getDealerSpecificRegularPrice() {
		return dealerSpecificRegularPrice;
	}

	/**
	 * @param dealerSpecificRegularPrice the dealerSpecificRegularPrice to set
	 */
	public void setDealerSpecificRegularPrice(Double dealerSpecificRegularPrice) {
		this.dealerSpecificRegularPrice = dealerSpecificRegularPrice;
	}

	/**
	 * @return the dealerSpecificPremiumPrice
	 */
	public Double getDealerSpecificPremiumPrice() {
		return dealerSpecificPremiumPrice;
	}

	/**
	 * @param dealerSpecificPremiumPrice the dealerSpecificPremiumPrice to set
	 */
	public void setDealerSpecificPremiumPrice(Double dealerSpecificPremiumPrice) {
		this.dealerSpecificPremiumPrice = dealerSpecificPremiumPrice;
	}

	/**
	 * @return the dealerSpecificIsDisplay
	 */
	public Integer getDealerSpecificIsDisplay() {
		return dealerSpecificIsDisplay;
	}

	/**
	 * @param dealerSpecificIsDisplay the dealerSpecificIsDisplay to set
	 */
	public void setDealerSpecificIsDisplay(Integer dealerSpecificIsDisplay) {
		this.dealerSpecificIsDisplay = dealerSpecificIsDisplay;
	}

	/**
	 * @return the dealerSpecificUseCalculatedPrice
	 */
	public Integer getDealerSpecificUseCalculatedPrice() {
		return dealerSpecificUseCalculatedPrice;
	}

	/**
	 * @param dealerSpecificUseCalculatedPrice the dealerSpecificUseCalculatedPrice to set
	 */
	public void setDealerSpecificUseCalculatedPrice(Integer dealerSpecificUseCalculatedPrice) {
		this.dealerSpecificUseCalculatedPrice = dealerSpecificUseCalculatedPrice;
	}

	/**
	 * @return the webEditedDate
	 */
	public String getWebEditedDate() {
		return webEditedDate;
	}

	/**
	 * @param webEditedDate the webEditedDate to set
	 */
	public void setWebEditedDate(String webEditedDate) {
		this.webEditedDate = webEditedDate;
	}

	/**
	 * @return the regularPartPrice
	 */
	public Double getRegularPartPrice() {
		return regularPartPrice;
	}

	/**
	 * @param regularPartPrice the regularPartPrice to set
	 */
	public void setRegularPartPrice(Double regularPartPrice) {
		this.regularPartPrice = regularPartPrice;
	}

	/**
	 * @return the premiumPartPrice
	 */
	public Double getPremiumPartPrice() {
		return premiumPartPrice;
	}

	/**
	 * @param premiumPartPrice the premiumPartPrice to set
	 */
	public void setPremiumPartPrice(Double premiumPartPrice) {
		this.premiumPartPrice = premiumPartPrice;
	}

	/**
	 * @return the preferredPartPrice
	 */
	public Double getPreferredPartPrice() {
		return preferredPartPrice;
	}

	/**
	 * @param preferredPartPrice the preferredPartPrice to set
	 */
	public void setPreferredPartPrice(Double preferredPartPrice) {
		this.preferredPartPrice = preferredPartPrice;
	}

	/**
	 * @return the regularLaborPrice
	 */
	public Double getRegularLaborPrice() {
		return regularLaborPrice;
	}

	/**
	 * @param regularLaborPrice the regularLaborPrice to set
	 */
	public void setRegularLaborPrice(Double regularLaborPrice) {
		this.regularLaborPrice = regularLaborPrice;
	}

	/**
	 * @return the premiumLaborPrice
	 */
	public Double getPremiumLaborPrice() {
		return premiumLaborPrice;
	}

	/**
	 * @param premiumLaborPrice the premiumLaborPrice to set
	 */
	public void setPremiumLaborPrice(Double premiumLaborPrice) {
		this.premiumLaborPrice = premiumLaborPrice;
	}

	/**
	 * @return the preferredLaborPrice
	 */
	public Double getPreferredLaborPrice() {
		return preferredLaborPrice;
	}

	/**
	 * @param preferredLaborPrice the preferredLaborPrice to set
	 */
	public void setPreferredLaborPrice(Double preferredLaborPrice) {
		this.preferredLaborPrice = preferredLaborPrice;
	}

	/**
	 * @return the regularPartMarkupPrice
	 */
	public Double getRegularPartMarkupPrice() {
		return regularPartMarkupPrice;
	}

	/**
	 * @param regularPartMarkupPrice the regularPartMarkupPrice to set
	 */
	public void setRegularPartMarkupPrice(Double regularPartMarkupPrice) {
		this.regularPartMarkupPrice = regularPartMarkupPrice;
	}

	/**
	 * @return the premiumPartMarkupPrice
	 */
	public Double getPremiumPartMarkupPrice() {
		return premiumPartMarkupPrice;
	}

	/**
	 * @param premiumPartMarkupPrice the premiumPartMarkupPrice to set
	 */
	public void setPremiumPartMarkupPrice(Double premiumPartMarkupPrice) {
		this.premiumPartMarkupPrice = premiumPartMarkupPrice;
	}

	/**
	 * @return the preferredPartMarkupPrice
	 */
	public Double getPreferredPartMarkupPrice() {
		return preferredPartMarkupPrice;
	}

	/**
	 * @param preferredPartMarkupPrice the preferredPartMarkupPrice to set
	 */
	public void setPreferredPartMarkupPrice(Double preferredPartMarkupPrice) {
		this.preferredPartMarkupPrice = preferredPartMarkupPrice;
	}

	/**
	 * @return the regularLaborMarkupPrice
	 */
	public Double getRegularLaborMarkupPrice() {
		return regularLaborMarkupPrice;
	}

	/**
	 * @param regularLaborMarkupPrice the regularLaborMarkupPrice to set
	 */
	public void setRegularLaborMarkupPrice(Double regularLaborMarkupPrice) {
		this.regularLaborMarkupPrice = regularLaborMarkupPrice;
	}

	/**
	 * @return the premiumLaborMarkupPrice
	 */
	public Double getPremiumLaborMarkupPrice() {
		return premiumLaborMarkupPrice;
	}

	/**
	 * @param premiumLaborMarkupPrice the premiumLaborMarkupPrice to set
	 */
	public void setPremiumLaborMarkupPrice(Double premiumLaborMarkupPrice) {
		this.premiumLaborMarkupPrice = premiumLaborMarkupPrice;
	}

	/**
	 * @return the preferredLaborMarkupPrice
	 */
	public Double getPreferredLaborMarkupPrice() {
		return preferredLaborMarkupPrice;
	}

	/**
	 * @param preferredLaborMarkupPrice the preferredLaborMarkupPrice to set
	 */
	public void setPreferredLaborMarkupPrice(Double preferredLaborMarkupPrice) {
		this.preferredLaborMarkupPrice = preferredLaborMarkupPrice;
	}

	/**
	 * Same stored value, so getIsFilterProgram returns null when the key is absent.
	 */
	public Integer getIsFilterProgram() {
		return isFilterProgram;
	}

	public void setIsFilterProgram(Integer isFilterProgram) {
		this.isFilterProgram = isFilterProgram;
	}

	/**
	 * @return the isTaxable
	 */
	public Integer getIsTaxable() {
		return IsTaxable;
	}

	/**
	 * @param isTaxable the isTaxable to set
	 */
	public void setIsTaxable(Integer isTaxable) {
		// Assigns the capitalised field; the parameter has a different case, so no this prefix is
		// needed.
		IsTaxable = isTaxable;
	}
}
