/*
 * Holds one JSON record that Gson fills by reflection, with each field matched to the key in its
 * SerializedName annotation and written back under that key. The fields are a chain of string IDs,
 * each paired with an Integer key, followed by the filter type and size, a quantity and audit
 * fields. All values are boxed or String, so a missing key leaves null. The accessors only read or
 * replace one field each.
 */
package com.britevio.ppp.model.CustomerDetailsDownloadData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CustomerFilterSize {
    /**
     * Every field name starts with a capital letter. The setters can therefore assign the field
     * directly without this, because each parameter differs from its field only in case.
     */
    @SerializedName("CusFSPID")
    @Expose
    private Integer CusFSPID;

    @SerializedName("CusFSID")
    @Expose
    private String CusFSID;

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

    @SerializedName("FilterTypeID")
    @Expose
    private Integer FilterTypeID;

    @SerializedName("FilterSizeID")
    @Expose
    private Integer FilterSizeID;

    /**
     * Qty is an Integer, so a JSON value such as 2.5 fails to parse with a JsonSyntaxException
     * while 2 is read normally. A missing key gives null rather than 0.
     */
    @SerializedName("Qty")
    @Expose
    private Integer Qty;

    /**
     * The JSON key here is DateCreated, while the field and getCreatedDate use the other word
     * order. The other classes in this package map the key CreatedDate instead, so code that
     * copies between them must not assume the keys match.
     */
    @SerializedName("DateCreated")
    @Expose
    private String CreatedDate;

    /**
     * In the same way, the JSON key DateEdited fills EditedDate and getEditedDate.
     */
    @SerializedName("DateEdited")
    @Expose
    private String EditedDate;

    @SerializedName("WebSynchFlag")
    @Expose
    private Integer WebSynchFlag;

    @SerializedName("LastSyncDate")
    @Expose
    private String LastSyncDate;

    /**
     * DataStatus is an Integer with no allowed range set here, so any number or null is stored.
     */
    @SerializedName("DataStatus")
    @Expose
    private Integer DataStatus;

    /**
     * The UUID fields are plain Strings, not java.util.UUID, so Gson performs no format check and
     * any text is accepted.
     */
    @SerializedName("FilterSizeUUID")
    @Expose
    private String FilterSizeUUID;

    @SerializedName("FilterTypeUUID")
    @Expose
    private String FilterTypeUUID;

    /**
     * The add and edit user fields are Strings, so Gson converts a numeric JSON value to its text.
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

    public Integer getCusFSPID() {
        // Returns null when the key was absent, and unboxing it into an int throws a
        // NullPointerException.
        return CusFSPID;
    }

    public void setCusFSPID(Integer cusFSPID) {
        // The left side is the field because the parameter is spelled cusFSPID in lower case.
        // Renaming the parameter to match the field exactly would make this line assign the
        // parameter to itself.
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
        // Callers computing totals, for example 3 filters of one size plus 2 of another giving 5,
        // must handle a null Qty before adding.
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

    public String getFilterSizeUUID() {
        return FilterSizeUUID;
    }
    public void setFilterSizeUUID(String filterSizeUUID) {
        FilterSizeUUID = filterSizeUUID;
    }
    public String getFilterTypeUUID() {
        return FilterTypeUUID;
    }
    public void setFilterTypeUUID(String filterTypeUUID) {
        FilterTypeUUID = filterTypeUUID;
    }

    public String getAddByID() {
        return AddByID;
    }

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
}
