/*
 * Holds one entry of the reply's diagnostic array as decoded by Gson: string keys for report,
 * customer, location, system and equipment, the system and equipment names, a count, a status flag
 * and timestamps. Each field pairs with a getter and setter that read or replace it directly, with
 * no validation or conversion. Every field is a boxed Integer or a String with no default, so keys
 * missing from the JSON stay null, and code that unboxes the Integer fields must check for null
 * first.
 */
package com.britevio.ppp.model.CustomerLocationSync;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Diagnostic {

    @SerializedName("ID")
    @Expose
    private Integer iD;
    /**
     * Kept as a String, so any text the server sends, letters included, is kept unchanged.
     */
    @SerializedName("DiagnosticRefNo")
    @Expose
    private String diagnosticRefNo;
    @SerializedName("ReportID")
    @Expose
    private String reportID;
    /**
     * TechnicianID is numeric, while the customer, location, system and equipment IDs below are
     * strings, so lookups must use the matching type.
     */
    @SerializedName("TechnicianID")
    @Expose
    private Integer technicianID;
    @SerializedName("CustomerID")
    @Expose
    private String customerID;
    @SerializedName("LocationID")
    @Expose
    private String locationID;
    @SerializedName("SystemID")
    @Expose
    private String systemID;
    /**
     * The name travels alongside systemID, so a reader can show it without searching the system
     * list. Nothing here keeps the two in step if one is changed; the same holds for equipmentName
     * and equipmentID.
     */
    @SerializedName("SystemName")
    @Expose
    private String systemName;
    @SerializedName("EquipmentID")
    @Expose
    private String equipmentID;
    @SerializedName("EquipmentName")
    @Expose
    private String equipmentName;
    /**
     * No value range is enforced here, so any integer the server sends, or null, is stored.
     */
    @SerializedName("StatusFlag")
    @Expose
    private Integer statusFlag;
    @SerializedName("NoOfCompletedRepairs")
    @Expose
    private Integer noOfCompletedRepairs;
    /**
     * Dates here are unparsed strings, so sorting diagnostics by creation time needs parsing.
     * Plain string order matches time order only for fixed-width formats such as yyyy-MM-dd
     * HH:mm:ss.
     */
    @SerializedName("CreatedDate")
    @Expose
    private String createdDate;
    @SerializedName("LastSyncDate")
    @Expose
    private String lastSyncDate;

    /**
     * 
     * @return
     *     The iD
     */
    public Integer getID() {
        return iD;
    }

    /**
     * 
     * @param iD
     *     The ID
     */
    public void setID(Integer iD) {
        this.iD = iD;
    }

    /**
     * 
     * @return
     *     The diagnosticRefNo
     */
    public String getDiagnosticRefNo() {
        return diagnosticRefNo;
    }

    /**
     * 
     * @param diagnosticRefNo
     *     The DiagnosticRefNo
     */
    public void setDiagnosticRefNo(String diagnosticRefNo) {
        this.diagnosticRefNo = diagnosticRefNo;
    }

    /**
     * 
     * @return
     *     The reportID
     */
    public String getReportID() {
        return reportID;
    }

    /**
     * 
     * @param reportID
     *     The ReportID
     */
    public void setReportID(String reportID) {
        this.reportID = reportID;
    }

    /**
     * 
     * @return
     *     The technicianID
     */
    public Integer getTechnicianID() {
        return technicianID;
    }

    /**
     * 
     * @param technicianID
     *     The TechnicianID
     */
    public void setTechnicianID(Integer technicianID) {
        this.technicianID = technicianID;
    }

    /**
     * 
     * @return
     *     The customerID
     */
    public String getCustomerID() {
        return customerID;
    }

    /**
     * 
     * @param customerID
     *     The CustomerID
     */
    public void setCustomerID(String customerID) {
        this.customerID = customerID;
    }

    /**
     * 
     * @return
     *     The locationID
     */
    public String getLocationID() {
        return locationID;
    }

    /**
     * 
     * @param locationID
     *     The LocationID
     */
    public void setLocationID(String locationID) {
        this.locationID = locationID;
    }

    /**
     * 
     * @return
     *     The systemID
     */
    public String getSystemID() {
        return systemID;
    }

    /**
     * 
     * @param systemID
     *     The SystemID
     */
    public void setSystemID(String systemID) {
        this.systemID = systemID;
    }

    /**
     * 
     * @return
     *     The systemName
     */
    public String getSystemName() {
        return systemName;
    }

    /**
     * 
     * @param systemName
     *     The SystemName
     */
    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }

    /**
     * 
     * @return
     *     The equipmentID
     */
    public String getEquipmentID() {
        return equipmentID;
    }

    /**
     * 
     * @param equipmentID
     *     The EquipmentID
     */
    public void setEquipmentID(String equipmentID) {
        this.equipmentID = equipmentID;
    }

    /**
     * 
     * @return
     *     The equipmentName
     */
    public String getEquipmentName() {
        return equipmentName;
    }

    /**
     * 
     * @param equipmentName
     *     The EquipmentName
     */
    public void setEquipmentName(String equipmentName) {
        this.equipmentName = equipmentName;
    }

    /**
     * 
     * @return
     *     The statusFlag
     */
    public Integer getStatusFlag() {
        return statusFlag;
    }

    /**
     * 
     * @param statusFlag
     *     The StatusFlag
     */
    public void setStatusFlag(Integer statusFlag) {
        this.statusFlag = statusFlag;
    }

    /**
     * 
     * @return
     *     The noOfCompletedRepairs
     */
    public Integer getNoOfCompletedRepairs() {
        // Returns null, not 0, when the reply left out the key, so check for null before doing
        // arithmetic.
        return noOfCompletedRepairs;
    }

    /**
     * 
     * @param noOfCompletedRepairs
     *     The NoOfCompletedRepairs
     */
    public void setNoOfCompletedRepairs(Integer noOfCompletedRepairs) {
        this.noOfCompletedRepairs = noOfCompletedRepairs;
    }

    /**
     * 
     * @return
     *     The createdDate
     */
    public String getCreatedDate() {
        return createdDate;
    }

    /**
     * 
     * @param createdDate
     *     The CreatedDate
     */
    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    /**
     * 
     * @return
     *     The lastSyncDate
     */
    public String getLastSyncDate() {
        return lastSyncDate;
    }

    /**
     * 
     * @param lastSyncDate
     *     The LastSyncDate
     */
    public void setLastSyncDate(String lastSyncDate) {
        this.lastSyncDate = lastSyncDate;
    }

}
