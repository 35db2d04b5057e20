/*
 * Holds one service agreement record exchanged as JSON through Gson, with each field bound to its
 * key by @SerializedName. It pairs numeric PID fields with text ID fields for the customer, system
 * and invoice, and carries the agreement's term, price, discount, range, renewal and status flags.
 * Nothing here computes or validates: getters return stored values and setters overwrite them.
 * Every field is a boxed type or a String, so missing keys leave nulls that callers must check
 * before unboxing.
 */
package com.britevio.ppp.model.AppointmentSync;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ServiceAgreement {

    /**
     * ServiceAgreementID is text while the row ID at the end of the field list is an Integer. Gson
     * binds by key, not by declaration order, so the position of ID does not matter.
     */
    @SerializedName("ServiceAgreementID")
    @Expose
    private String serviceAgreementID;

    @SerializedName("TechnicianID")
    @Expose
    private Integer technicianID;

    /**
     * CusPID, LocPID, SysPID and InvPID are Integer, while CustomerID, SystemID and InvoiceID are
     * String. A non-numeric JSON value for one of the Integer fields makes Gson fail the parse.
     */
    @SerializedName("CusPID")
    @Expose
    private Integer cusPID;

    @SerializedName("CustomerID")
    @Expose
    private String customerID;

    @SerializedName("LocPID")
    @Expose
    private Integer locPID;

    @SerializedName("SysPID")
    @Expose
    private Integer sysPID;

    @SerializedName("SystemID")
    @Expose
    private String systemID;

    @SerializedName("InvPID")
    @Expose
    private Integer invPID;

    @SerializedName("InvoiceID")
    @Expose
    private String invoiceID;

    /**
     * Years, PeriodFrom and PeriodTo are stored independently. Nothing here checks that the period
     * spans the given number of years or that PeriodFrom comes before PeriodTo.
     */
    @SerializedName("Years")
    @Expose
    private Integer years;

    @SerializedName("PeriodFrom")
    @Expose
    private String periodFrom;

    @SerializedName("PeriodTo")
    @Expose
    private String periodTo;

    /**
     * Amount is a Double, so decimal prices are held in binary floating point, and totals built
     * from it can carry small rounding errors; for example 0.1 + 0.2 gives 0.30000000000000004.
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
    private String LastSyncDate;

    /**
     * RenewalParentPID is a String even though the other PID fields are Integer, so it must be
     * compared as text.
     */
    @SerializedName("RenewalParentPID")
    @Expose
    private String renewalParentPID;

    /**
     * isRenewed is a String while IsAutoRenew, IsCancelled and IsDeleted are Integer flags. Its
     * JSON key starts lower-case and must be sent exactly as "isRenewed" for Gson to bind it.
     */
    @SerializedName("isRenewed")
    @Expose
    private String isRenewed;

    /**
     * AddByID and EditByID are Integer here but String in the contact and system models, so equals
     * between user IDs from different models is false unless one side is converted first.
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
     * DiscPerc is stored as sent; nothing here applies it to Amount or SATypePrice or limits its
     * range.
     */
    @SerializedName("DiscPerc")
    @Expose
    private Double DiscPerc;

    @SerializedName("SARangePID")
    @Expose
    private Integer SARangePID;

    /**
     * RangeStart and RangeEnd are not checked against each other, so a payload with RangeStart
     * above RangeEnd is accepted as is.
     */
    @SerializedName("RangeStart")
    @Expose
    private Integer RangeStart;

    @SerializedName("RangeEnd")
    @Expose
    private Integer RangeEnd;

    @SerializedName("SAType")
    @Expose
    private String SAType;

    @SerializedName("SATypePrice")
    @Expose
    private Double SATypePrice;

    /**
     * These flags are Integer rather than boolean, so code must compare their values and handle
     * null when a key is missing.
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

    @SerializedName("ID")
    @Expose
    private Integer iD;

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

    public Integer getCusPID() {
        return cusPID;
    }

    public void setCusPID(Integer cusPID) {
        this.cusPID = cusPID;
    }

    public String getCustomerID() {
        return customerID;
    }

    public void setCustomerID(String customerID) {
        this.customerID = customerID;
    }

    public Integer getSysPID() {
        return sysPID;
    }

    public void setSysPID(Integer sysPID) {
        this.sysPID = sysPID;
    }

    public String getSystemID() {
        return systemID;
    }

    public void setSystemID(String systemID) {
        this.systemID = systemID;
    }

    public Integer getLocPID() {
        return locPID;
    }

    public void setLocPID(Integer locPID) {
        this.locPID = locPID;
    }

    public Integer getInvPID() {
        return invPID;
    }

    public void setInvPID(Integer invPID) {
        this.invPID = invPID;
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
        return LastSyncDate;
    }

    public void setLastSyncDate(String LastSyncDate) {
        this.LastSyncDate = LastSyncDate;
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

    public Integer getAddByID() {
        return AddByID;
    }

    public void setAddByID(Integer addByID) {
        AddByID = addByID;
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

    public Double getDiscPerc() {
        return DiscPerc;
    }

    public void setDiscPerc(Double discPerc) {
        DiscPerc = discPerc;
    }

    public Integer getSARangePID() {
        return SARangePID;
    }

    /**
     * The parameter shares the field name SARangePID, so this. is needed to reach the field.
     */
    public void setSARangePID(Integer SARangePID) {
        this.SARangePID = SARangePID;
    }

    public Integer getRangeStart() {
        return RangeStart;
    }

    /**
     * Here the parameter rangeStart differs from the field RangeStart only in case, which is
     * enough for the plain assignment to write the field.
     */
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
