/*
 * Holds one invoice line item as read from or written to JSON by Gson, with each field bound to a
 * fixed JSON key through its SerializedName annotation. Instances are plain mutable holders: the
 * getters and setters read or write one field each, with no checks, and no method calls another.
 * The item carries three price tiers, part and labour price breakdowns, service-agreement period
 * data, and audit fields. All numeric fields are boxed types, so a key that is absent from the
 * JSON leaves the field null rather than zero. Only getTaskID and getDeclinedText replace null
 * with an empty string.
 */
package com.britevio.ppp.model.CustomerDetailsDownloadData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Every field carries Expose, so the same fields are read and written whether or not the Gson
 * instance is built to exclude fields without that annotation. Gson reads and writes the fields
 * directly, not through these accessors.
 */
public class InvoiceCart {


    /**
     * The JSON key comes from the SerializedName string, not the Java name. A field can be renamed
     * without changing the JSON, but editing the string breaks the mapping silently: the key is
     * then ignored and the field stays null.
     */
    @SerializedName("CartID")
    @Expose
    private String cartID;
    @SerializedName("InvoiceID")
    @Expose
    private String invoiceID;
    @SerializedName("BundleID")
    @Expose
    private String bundleID;
    @SerializedName("ItemType")
    @Expose
    private String itemType;
    @SerializedName("TaskID")
    @Expose
    private String taskID;
    /**
     * TaskIDFK is typed Integer while TaskID is a String, so the two can hold different kinds of
     * value for the same item.
     */
    @SerializedName("TaskIDFK")
    @Expose
    private Integer taskIDFK;
    @SerializedName("RepairID")
    @Expose
    private Integer repairID;
    @SerializedName("RepairName")
    @Expose
    private String repairName;
    @SerializedName("Description")
    @Expose
    private String description;
    @SerializedName("SystemID")
    @Expose
    private String systemID;
    @SerializedName("SystemName")
    @Expose
    private String systemName;
    /**
     * The three tier prices and Price are independent fields. Nothing here derives Price from a
     * tier or falls back from one tier to another, so each getter returns exactly what was stored,
     * null included.
     */
    @SerializedName("PreferredPrice")
    @Expose
    private Double preferredPrice;
    @SerializedName("RegularPrice")
    @Expose
    private Double regularPrice;
    @SerializedName("PremiumPrice")
    @Expose
    private Double premiumPrice;
    @SerializedName("Price")
    @Expose
    private Double price;
    @SerializedName("Comments")
    @Expose
    private String comments;
    /**
     * IsDeclined is an Integer rather than a boolean. Unboxing it into an int when the key was
     * absent throws NullPointerException.
     */
    @SerializedName("IsDeclined")
    @Expose
    private Integer isDeclined;
    @SerializedName("DeclinedText")
    @Expose
    private String declinedText;
    @SerializedName("ServiceAgreementID")
    @Expose
    private String serviceAgreementID;
    /**
     * The period bounds and CreatedDate are kept as raw text; no parsing or date checking happens
     * in this class.
     */
    @SerializedName("PeriodFrom")
    @Expose
    private String periodFrom;
    @SerializedName("PeriodTo")
    @Expose
    private String periodTo;
    @SerializedName("Years")
    @Expose
    private Integer years;
    /**
     * The JSON key "ID" is bound to the field iD, which is exposed as getID and setID, while
     * CartID is a separate String key.
     */
    @SerializedName("ID")
    @Expose
    private Integer iD;
    @SerializedName("CreatedDate")
    @Expose
    private String createdDate;
    /**
     * Quantity is a Double, so fractional quantities such as 1.5 are held as sent.
     */
    @SerializedName("Quantity")
    @Expose
    private Double quantity;
    @SerializedName("DealerID")
    @Expose
    private Integer dealerID;
    @SerializedName("TechnicianID")
    @Expose
    private Integer technicianID;
    /**
     * The underscore keys, such as "Regular_PartPrice", map to camel-case fields. This group and
     * the labour fields below repeat the Regular, Premium and Preferred split for parts, part
     * markup, labour markup and labour.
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
    @SerializedName("Regular_LaborPrice")
    @Expose
    private Double regularLaborPrice;
    @SerializedName("Premium_LaborPrice")
    @Expose
    private Double premiumLaborPrice;
    @SerializedName("Preferred_LaborPrice")
    @Expose
    private Double preferredLaborPrice;
    /**
     * This key is typed Double, so the JSON must hold a number (or nothing) here.
     */
    @SerializedName("DealerSpecific_UseCalculatedPrice")
    @Expose
    private Double dealerSpecificUseCalculatedPrice;
    @SerializedName("ServAgrMasterPID")
    @Expose
    private Integer servAgrMasterPID;
    /**
     * SA_PreferredPrice is stored apart from PreferredPrice, and neither is copied into the other.
     */
    @SerializedName("SA_PreferredPrice")
    @Expose
    private Double saPreferredPrice;
    /**
     * From here on the fields start with a capital letter. Their setters therefore assign without
     * "this", because each parameter name differs in case from its field.
     */
    @SerializedName("AddByID")
    @Expose
    private String AddByID;
    @SerializedName("AddByUName")
    @Expose
    private String AddByUName;
    @SerializedName("EditByID")
    @Expose
    private String EditByID;
    @SerializedName("EditByUName")
    @Expose
    private String EditByUName;
    /**
     * CartListOrder is stored as received; no sorting in this class uses it.
     */
    @SerializedName("CartListOrder")
    @Expose
    private Integer CartListOrder;
    @SerializedName("LaborHrs")
    @Expose
    private Double LaborHrs;
    @SerializedName("PartCost")
    @Expose
    private Double PartCost;
    @SerializedName("PartQty")
    @Expose
    private Double PartQty;
    /**
     * The Is-prefixed fields and the recurrence fields are Integers, so an absent key gives null
     * and callers must check before unboxing.
     */
    @SerializedName("IsTaxable")
    @Expose
    private Integer IsTaxable;
    @SerializedName("RecurOccur")
    @Expose
    private Integer RecurOccur;
    @SerializedName("MonthlyTuneUpFreq")
    @Expose
    private Integer MonthlyTuneUpFreq;
    @SerializedName("IsRecurring")
    @Expose
    private Integer IsRecurring;
    @SerializedName("IsAutoRenew")
    @Expose
    private Integer IsAutoRenew;
    @SerializedName("IsDiscApplied")
    @Expose
    private Integer IsDiscApplied;
    /**
     * DiscPerc and IsDiscApplied are only stored here. No price in this class is reduced by them.
     */
    @SerializedName("DiscPerc")
    @Expose
    private Double DiscPerc;
    @SerializedName("IsOnTheFly")
    @Expose
    private Integer IsOnTheFly;

    /**
     * SAType and SARangePID are declared last, but their accessors are the first in the class.
     */
    @SerializedName("SAType")
    @Expose
    private String SAType;

    @SerializedName("SARangePID")
    @Expose
    private Integer SARangePID;

    /**
     * Returns null when SARangePID was absent from the JSON.
     */
    public Integer getSARangePID() {
        return SARangePID;
    }

    public void setSARangePID(Integer SARangePID) {
        this.SARangePID = SARangePID;
    }

    public String getSAType() {
        return SAType;
    }

    public void setSAType(String SAType) {
        this.SAType = SAType;
    }

    /**
     * Reads the iD field that is bound to the JSON key "ID".
     */
    public Integer getID() {
        return iD;
    }

    public void setID(Integer iD) {
        this.iD = iD;
    }

    public String getCartID() {
        return cartID;
    }

    public void setCartID(String cartID) {
        this.cartID = cartID;
    }

    public String getInvoiceID() {
        return invoiceID;
    }

    public void setInvoiceID(String invoiceID) {
        this.invoiceID = invoiceID;
    }

    public String getBundleID() {
        return bundleID;
    }

    public void setBundleID(String bundleID) {
        this.bundleID = bundleID;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    /**
     * Unlike most String getters here, this one never returns null. A caller therefore cannot use
     * it to tell an absent TaskID from an empty one.
     */
    public String getTaskID() {

        // For example, after setTaskID(null) this returns "", while Gson, which reads the field
        // itself, still sees null. With default settings Gson then leaves TaskID out of its
        // output.
        return null == taskID ? "" : taskID;
    }

    public void setTaskID(String taskID) {
        this.taskID = taskID;
    }

    public Integer getTaskIDFK() {
        return taskIDFK;
    }

    public void setTaskIDFK(Integer taskIDFK) {
        this.taskIDFK = taskIDFK;
    }

    public Integer getRepairID() {
        return repairID;
    }

    public void setRepairID(Integer repairID) {
        this.repairID = repairID;
    }

    public String getRepairName() {
        return repairName;
    }

    public void setRepairName(String repairName) {
        this.repairName = repairName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSystemID() {
        return systemID;
    }

    public void setSystemID(String systemID) {
        this.systemID = systemID;
    }

    public String getSystemName() {
        return systemName;
    }

    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }

    public Double getPreferredPrice() {
        return preferredPrice;
    }

    public void setPreferredPrice(Double preferredPrice) {
        this.preferredPrice = preferredPrice;
    }

    public Double getRegularPrice() {
        return regularPrice;
    }

    public void setRegularPrice(Double regularPrice) {
        this.regularPrice = regularPrice;
    }

    public Double getPremiumPrice() {
        return premiumPrice;
    }

    public void setPremiumPrice(Double premiumPrice) {
        this.premiumPrice = premiumPrice;
    }

    /**
     * Returns the stored Price without consulting the tier prices. If Price is null the result is
     * null, even when RegularPrice is set.
     */
    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    /**
     * May return null. Comparing the result with == against another Integer compares references,
     * so use equals or unbox after a null check.
     */
    public Integer getIsDeclined() {
        return isDeclined;
    }

    public void setIsDeclined(Integer isDeclined) {
        this.isDeclined = isDeclined;
    }

    /**
     * Normalises a missing DeclinedText to an empty string, so callers can concatenate or measure
     * it without a null check.
     */
    public String getDeclinedText() {

        // null gives "". Any other value, including "", is returned unchanged.
        return null == declinedText ? "" : declinedText;
    }

    public void setDeclinedText(String declinedText) {
        this.declinedText = declinedText;
    }

    public String getServiceAgreementID() {
        return serviceAgreementID;
    }

    public void setServiceAgreementID(String serviceAgreementID) {
        this.serviceAgreementID = serviceAgreementID;
    }

    public String getPeriodFrom() {
        return periodFrom;
    }

    public void setPeriodFrom(String periodFrom) {
        this.periodFrom = periodFrom;
    }

    public String getPeriodTo() {
        return periodTo;
    }

    public void setPeriodTo(String periodTo) {
        this.periodTo = periodTo;
    }

    public Integer getYears() {
        return years;
    }

    public void setYears(Integer years) {
        this.years = years;
    }

    /**
     * Returns the date text exactly as received, or null.
     */
    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public Double getQuantity() {
        return quantity;
    }

    public void setQuantity(Double quantity) {
        this.quantity = quantity;
    }

    public Integer getDealerID() {
        return dealerID;
    }

    public void setDealerID(Integer dealerID) {
        this.dealerID = dealerID;
    }

    public Integer getTechnicianID() {
        return technicianID;
    }

    public void setTechnicianID(Integer technicianID) {
        this.technicianID = technicianID;
    }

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

    public Double getRegularLaborMarkupPrice() {
        return regularLaborMarkupPrice;
    }

    public void setRegularLaborMarkupPrice(Double regularLaborMarkupPrice) {
        this.regularLaborMarkupPrice = regularLaborMarkupPrice;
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

    /**
     * Returns the value as a Double, or null when the key was absent.
     */
    public Double getDealerSpecificUseCalculatedPrice() {
        return dealerSpecificUseCalculatedPrice;
    }

    public void setDealerSpecificUseCalculatedPrice(Double dealerSpecificUseCalculatedPrice) {
        this.dealerSpecificUseCalculatedPrice = dealerSpecificUseCalculatedPrice;
    }

    public Integer getServAgrMasterPID() {
        return servAgrMasterPID;
    }

    public void setServAgrMasterPID(Integer servAgrMasterPID) {
        this.servAgrMasterPID = servAgrMasterPID;
    }

    public Double getSaPreferredPrice() {
        return saPreferredPrice;
    }

    public void setSaPreferredPrice(Double saPreferredPrice) {
        this.saPreferredPrice = saPreferredPrice;
    }

    public String getAddByID() {
        return AddByID;
    }

    /**
     * The parameter addByID differs in case from the field AddByID, so the plain assignment writes
     * the field without needing "this".
     */
    public void setAddByID(String addByID) {
        AddByID = addByID;
    }

    public String getAddByUName() {
        return AddByUName;
    }

    public void setAddByUName(String addByUName) {
        AddByUName = addByUName;
    }

    public String getEditByID() {
        return EditByID;
    }

    public void setEditByID(String editByID) {
        EditByID = editByID;
    }

    public String getEditByUName() {
        return EditByUName;
    }

    public void setEditByUName(String editByUName) {
        EditByUName = editByUName;
    }

    public Integer getCartListOrder() {
        return CartListOrder;
    }

    public void setCartListOrder(Integer cartListOrder) {
        CartListOrder = cartListOrder;
    }

    public Double getLaborHrs() {
        return LaborHrs;
    }

    public void setLaborHrs(Double laborHrs) {
        LaborHrs = laborHrs;
    }

    public Double getPartCost() {
        return PartCost;
    }

    public void setPartCost(Double partCost) {
        PartCost = partCost;
    }

    public Double getPartQty() {
        return PartQty;
    }

    public void setPartQty(Double partQty) {
        PartQty = partQty;
    }

    /**
     * Returns null when IsTaxable was absent. The caller decides how null is treated.
     */
    public Integer getIsTaxable() {
        return IsTaxable;
    }

    public void setIsTaxable(Integer isTaxable) {
        IsTaxable = isTaxable;
    }

    public Integer getRecurOccur() {
        return RecurOccur;
    }

    public void setRecurOccur(Integer recurOccur) {
        RecurOccur = recurOccur;
    }

    public Integer getMonthlyTuneUpFreq() {
        return MonthlyTuneUpFreq;
    }

    public void setMonthlyTuneUpFreq(Integer monthlyTuneUpFreq) {
        MonthlyTuneUpFreq = monthlyTuneUpFreq;
    }

    public Integer getIsRecurring() {
        return IsRecurring;
    }

    public void setIsRecurring(Integer isRecurring) {
        IsRecurring = isRecurring;
    }

    public Integer getIsAutoRenew() {
        return IsAutoRenew;
    }

    public void setIsAutoRenew(Integer isAutoRenew) {
        IsAutoRenew = isAutoRenew;
    }

    public Integer getIsDiscApplied() {
        return IsDiscApplied;
    }

    public void setIsDiscApplied(Integer isDiscApplied) {
        IsDiscApplied = isDiscApplied;
    }

    public Double getDiscPerc() {
        return DiscPerc;
    }

    public void setDiscPerc(Double discPerc) {
        DiscPerc = discPerc;
    }

    public Integer getIsOnTheFly() {
        return IsOnTheFly;
    }

    /**
     * Like the other setters, this accepts null and performs no range check on the flag value.
     */
    public void setIsOnTheFly(Integer isOnTheFly) {
        IsOnTheFly = isOnTheFly;
    }

}
