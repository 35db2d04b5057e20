/*
 * Holds one service agreement record as mutable fields that Gson fills from JSON and writes back,
 * with getters and setters as its only behavior. Each field's @SerializedName gives the exact,
 * case-sensitive JSON key, so renaming a Java field leaves the mapping intact but editing a key
 * string breaks it. Every field is a boxed type or a String, so a key missing from the JSON leaves
 * the field null, and callers must check for null before unboxing a number. Dates and flags are
 * kept as received: no parsing, validation or cross-field rule lives here.
 */
package com.britevio.ppp.model.common;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ServiceAgreement {
    @SerializedName("ID")
    @Expose
    private Integer iD;
    @SerializedName("ServiceAgreementID")
    @Expose
    private String serviceAgreementID;
    @SerializedName("TechnicianID")
    @Expose
    private Integer technicianID;
    @SerializedName("CustomerID")
    @Expose
    private String customerID;
    @SerializedName("SystemID")
    @Expose
    private String systemID;
    @SerializedName("InvoiceID")
    @Expose
    private String invoiceID;
    @SerializedName("Years")
    @Expose
    private Integer years;
    /**
     * The period bounds stay raw strings; nothing here parses them or checks that PeriodFrom comes
     * before PeriodTo.
     */
    @SerializedName("PeriodFrom")
    @Expose
    private String periodFrom;
    @SerializedName("PeriodTo")
    @Expose
    private String periodTo;
    /**
     * Amount is a Double, so money goes through binary floating point; if callers add amounts, 0.1
     * plus 0.2 gives 0.30000000000000004 rather than 0.3.
     */
    @SerializedName("Amount")
    @Expose
    private Double amount;
    @SerializedName("Description")
    @Expose
    private String description;
    @SerializedName("ServAgrMasterPID")
    @Expose
    private Integer servAgrMasterPID;
    @SerializedName("CreatedDate")
    @Expose
    private String createdDate;
    @SerializedName("EditedDate")
    @Expose
    private String editedDate;
    @SerializedName("LastSyncDate")
    @Expose
    private String lastSyncDate;
    /**
     * RenewalParentPID and isRenewed are Strings while the other PID and flag fields are Integers,
     * so callers compare them as text; a JSON number sent for them is still read, since Gson turns
     * numbers into strings for String fields. The key "isRenewed" starts in lower case, unlike its
     * neighbours, and must match the sender's spelling exactly.
     */
    @SerializedName("RenewalParentPID")
    @Expose
    private String renewalParentPID;
    @SerializedName("isRenewed")
    @Expose
    private String isRenewed;
    @SerializedName("SAType")
    @Expose
    private String SAType;
    @SerializedName("SATypePrice")
    @Expose
    private Double SATypePrice;
    /**
     * RangeStart and RangeEnd are stored independently, and no ordering between them is enforced
     * here.
     */
    @SerializedName("SARangePID")
    @Expose
    private Integer SARangePID;
    @SerializedName("RangeStart")
    @Expose
    private Integer RangeStart;
    @SerializedName("RangeEnd")
    @Expose
    private Integer RangeEnd;
    /**
     * DiscPerc is kept as sent; this class never applies it to Amount or SATypePrice.
     */
    @SerializedName("DiscPerc")
    @Expose
    private Double DiscPerc;

    /**
     * The audit IDs are Integer here, whereas System declares the same AddByID and EditByID keys
     * as String, so one JSON key maps to different Java types in the two models.
     */
    @SerializedName("AddByID")
    @Expose
    private Integer AddByID;
    @SerializedName("AddByUName")
    @Expose
    private String AddByUName;
    @SerializedName("EditByID")
    @Expose
    private Integer EditByID;
    @SerializedName("EditByUName")
    @Expose
    private String EditByUName;
    /**
     * The Is* flags are Integers, not Booleans, so Gson expects JSON numbers for them and throws
     * on a JSON true or false; a missing key leaves null.
     */
    @SerializedName("IsAutoRenew")
    @Expose
    private Integer IsAutoRenew;
    @SerializedName("IsCancelled")
    @Expose
    private Integer IsCancelled;
    @SerializedName("IsDeleted")
    @Expose
    private Integer IsDeleted;

    public Double getDiscPerc() {
        return DiscPerc;
    }

    /**
     * Setters for capitalized fields assign without this. because the parameter differs from the
     * field only in case; renaming the parameter to match would make the line a self-assignment
     * that leaves the field unchanged.
     */
    public void setDiscPerc(Double discPerc) {
        DiscPerc = discPerc;
    }

    public Integer getSARangePID() {
        return SARangePID;
    }

    public void setSARangePID(Integer SARangePID) {
        this.SARangePID = SARangePID;
    }

    public Integer getRangeStart() {
        return RangeStart;
    }

    public void setRangeStart(Integer rangeStart) {
        RangeStart = rangeStart;
    }

    public Integer getRangeEnd() {
        return RangeEnd;
    }

    public void setRangeEnd(Integer rangeEnd) {
        RangeEnd = rangeEnd;
    }

    public String getSAType() {
        return SAType;
    }

    public void setSAType(String SAType) {
        this.SAType = SAType;
    }

    public Double getSATypePrice() {
        return SATypePrice;
    }

    public void setSATypePrice(Double SATypePrice) {
        this.SATypePrice = SATypePrice;
    }

    public Integer getID() {
        return iD;
    }

    public void setID(Integer iD) {
        this.iD = iD;
    }

    public String getServiceAgreementID() {
        return serviceAgreementID;
    }

    public void setServiceAgreementID(String serviceAgreementID) {
        this.serviceAgreementID = serviceAgreementID;
    }

    public Integer getTechnicianID() {
        return technicianID;
    }

    public void setTechnicianID(Integer technicianID) {
        this.technicianID = technicianID;
    }

    public String getCustomerID() {
        return customerID;
    }

    public void setCustomerID(String customerID) {
        this.customerID = customerID;
    }

    public String getSystemID() {
        return systemID;
    }

    public void setSystemID(String systemID) {
        this.systemID = systemID;
    }

    public String getInvoiceID() {
        return invoiceID;
    }

    public void setInvoiceID(String invoiceID) {
        this.invoiceID = invoiceID;
    }

    public Integer getYears() {
        return years;
    }

    public void setYears(Integer years) {
        this.years = years;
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

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getServAgrMasterPID() {
        return servAgrMasterPID;
    }

    public void setServAgrMasterPID(Integer servAgrMasterPID) {
        this.servAgrMasterPID = servAgrMasterPID;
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

    public String getLastSyncDate() {
        return lastSyncDate;
    }

    public void setLastSyncDate(String lastSyncDate) {
        this.lastSyncDate = lastSyncDate;
    }

    public String getRenewalParentPID() {
        return renewalParentPID;
    }

    public void setRenewalParentPID(String renewalParentPID) {
        this.renewalParentPID = renewalParentPID;
    }

    public String getIsRenewed() {
        return isRenewed;
    }

    public void setIsRenewed(String isRenewed) {
        this.isRenewed = isRenewed;
    }

    public void setAddByID(Integer addByID) {
        AddByID = addByID;
    }

    public Integer getAddByID() {
        return AddByID;
    }

    public String getAddByUName() {
        return AddByUName;
    }

    public void setAddByUName(String addByUName) {
        AddByUName = addByUName;
    }

    public Integer getEditByID() {
        return EditByID;
    }

    public void setEditByID(Integer editByID) {
        EditByID = editByID;
    }

    public String getEditByUName() {
        return EditByUName;
    }

    public void setEditByUName(String editByUName) {
        EditByUName = editByUName;
    }

    public Integer getIsAutoRenew() {
        return IsAutoRenew;
    }

    public void setIsAutoRenew(Integer isAutoRenew) {
        IsAutoRenew = isAutoRenew;
    }

    public Integer getIsCancelled() {
        return IsCancelled;
    }

    public void setIsCancelled(Integer isCancelled) {
        IsCancelled = isCancelled;
    }

    public Integer getIsDeleted() {
        return IsDeleted;
    }

    public void setIsDeleted(Integer isDeleted) {
        IsDeleted = isDeleted;
    }
}
