/*
 * Carries one customer filter-size record decoded by Gson, tying a filter type and size and a
 * quantity to a customer, location and system through pairs of string and integer identifiers.
 * Every numeric field is a boxed Integer and every date is a String, so absent keys read as null
 * and nothing is parsed.
 */
package com.britevio.ppp.model.AppointmentSync;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CustomerFilterSize {

    /**
     * Field names start with a capital letter, like the JSON keys, so each setter can assign
     * without "this." because its lower-case parameter is a separate name. Renaming a parameter to
     * match its field would turn the assignment into a no-op.
     */
    @SerializedName("CusFSPID")
    @Expose
    private Integer CusFSPID;

    @SerializedName("CusFSID")
    @Expose
    private String CusFSID;

    /**
     * The string ID here and the integer PID after it both identify the customer. The same pairing
     * repeats for location and system.
     */
    @SerializedName("CustomerID")
    @Expose
    private String CustomerID;

    @SerializedName("CusPID")
    @Expose
    private Integer CusPID;

    @SerializedName("LocationID")
    @Expose
    private String LocationID;

    @SerializedName("LocPID")
    @Expose
    private Integer LocPID;

    @SerializedName("SysID")
    @Expose
    private String SysID;

    @SerializedName("SysPID")
    @Expose
    private Integer SysPID;

    /**
     * Filter type and size appear twice: as integer IDs here and as UUID strings at the end of the
     * class.
     */
    @SerializedName("FilterTypeID")
    @Expose
    private Integer FilterTypeID;

    @SerializedName("FilterSizeID")
    @Expose
    private Integer FilterSizeID;

    /**
     * This is a boxed Integer, so code that unboxes it to int throws a NullPointerException when
     * the key was absent.
     */
    @SerializedName("Qty")
    @Expose
    private Integer Qty;

    /**
     * The JSON key is "DateCreated" although the field and its accessors say CreatedDate.
     * EditedDate below is swapped the same way, so any lookup by key must use the JSON spelling.
     */
    @SerializedName("DateCreated")
    @Expose
    private String CreatedDate;

    @SerializedName("DateEdited")
    @Expose
    private String EditedDate;

    /**
     * This is kept as a nullable Integer, like DataStatus, and no values are checked here.
     */
    @SerializedName("WebSynchFlag")
    @Expose
    private Integer WebSynchFlag;

    @SerializedName("LastSyncDate")
    @Expose
    private String LastSyncDate;

    @SerializedName("DataStatus")
    @Expose
    private Integer DataStatus;

    @SerializedName("FilterTypeUUID")
    @Expose
    private String FilterTypeUUID;

    @SerializedName("FilterSizeUUID")
    @Expose
    private String FilterSizeUUID;

    public Integer getCusFSPID() {
        return CusFSPID;
    }

    public void setCusFSPID(Integer cusFSPID) {
        CusFSPID = cusFSPID;
    }

    public String getCusFSID() {
        return CusFSID;
    }

    public void setCusFSID(String cusFSID) {
        CusFSID = cusFSID;
    }

    public String getCustomerID() {
        return CustomerID;
    }

    public void setCustomerID(String customerID) {
        CustomerID = customerID;
    }

    public Integer getCusPID() {
        return CusPID;
    }

    public void setCusPID(Integer cusPID) {
        CusPID = cusPID;
    }

    public String getLocationID() {
        return LocationID;
    }

    public void setLocationID(String locationID) {
        LocationID = locationID;
    }

    public Integer getLocPID() {
        return LocPID;
    }

    public void setLocPID(Integer locPID) {
        LocPID = locPID;
    }

    public String getSysID() {
        return SysID;
    }

    public void setSysID(String sysID) {
        SysID = sysID;
    }

    public Integer getSysPID() {
        return SysPID;
    }

    public void setSysPID(Integer sysPID) {
        SysPID = sysPID;
    }

    public Integer getFilterTypeID() {
        return FilterTypeID;
    }

    public void setFilterTypeID(Integer filterTypeID) {
        FilterTypeID = filterTypeID;
    }

    public Integer getFilterSizeID() {
        return FilterSizeID;
    }

    public void setFilterSizeID(Integer filterSizeID) {
        FilterSizeID = filterSizeID;
    }

    public Integer getQty() {
        return Qty;
    }

    public void setQty(Integer qty) {
        Qty = qty;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(String createdDate) {
        CreatedDate = createdDate;
    }

    public String getEditedDate() {
        return EditedDate;
    }

    public void setEditedDate(String editedDate) {
        EditedDate = editedDate;
    }

    public Integer getWebSynchFlag() {
        return WebSynchFlag;
    }

    public void setWebSynchFlag(Integer webSynchFlag) {
        WebSynchFlag = webSynchFlag;
    }

    public String getLastSyncDate() {
        return LastSyncDate;
    }

    public void setLastSyncDate(String lastSyncDate) {
        LastSyncDate = lastSyncDate;
    }

    public Integer getDataStatus() {
        return DataStatus;
    }

    public void setDataStatus(Integer dataStatus) {
        DataStatus = dataStatus;
    }

    public String getFilterTypeUUID() {
        return FilterTypeUUID;
    }

    public void setFilterTypeUUID(String filterTypeUUID) {
        FilterTypeUUID = filterTypeUUID;
    }

    public String getFilterSizeUUID() {
        return FilterSizeUUID;
    }

    public void setFilterSizeUUID(String filterSizeUUID) {
        FilterSizeUUID = filterSizeUUID;
    }
}
