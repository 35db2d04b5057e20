/*
 * Holds one diagnostic record as a plain bean that Gson fills from JSON: each @SerializedName key
 * is matched to the private field under it, and every field carries @Expose so it is kept when
 * Gson is built to honour that annotation. The getters and setters read and write those fields
 * directly, with no validation, no shared state and no required call order. Only getDiagnosticType
 * changes what it returns, turning a missing value into an empty string.
 */
package com.britevio.ppp.model.CustomerDetailsDownloadData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * No constructor is declared, so Gson uses the implicit no-argument one; any key absent from the
 * JSON leaves its field null, the Integer fields included.
 */
public class Diagnostic {

    /**
     * ID and TechnicianID are Integers while ReportID, CustomerID, SystemID, EquipmentID and
     * LocationID are Strings, so code matching records on these keys must compare the right type;
     * unboxing a null Integer to int throws NullPointerException.
     */
    @SerializedName("ID")
    @Expose
    private Integer iD;
    @SerializedName("ReportID")
    @Expose
    private String reportID;
    @SerializedName("TechnicianID")
    @Expose
    private Integer technicianID;
    @SerializedName("CustomerID")
    @Expose
    private String customerID;
    @SerializedName("DiagnosticType")
    @Expose
    private String diagnosticType;
    @SerializedName("SystemID")
    @Expose
    private String systemID;
    @SerializedName("SystemName")
    @Expose
    private String systemName;
    @SerializedName("EquipmentID")
    @Expose
    private String equipmentID;
    @SerializedName("EquipmentName")
    @Expose
    private String equipmentName;
    @SerializedName("GeneralNotes")
    @Expose
    private String generalNotes;
    /**
     * Gson matches this key string literally, so it must stay exactly as the JSON spells it; the
     * field and accessor names can be renamed without affecting the mapping.
     */
    @SerializedName("SignaturImgName")
    @Expose
    private String signaturImgName;
    /**
     * Flags are nullable Integers rather than booleans; this class defines and checks no allowed
     * values, so whatever number the JSON carries is stored as is.
     */
    @SerializedName("EmailSentFlag")
    @Expose
    private Integer emailSentFlag;
    /**
     * The four status heading strings, 0 through 3, are independent fields; nothing here requires
     * them to be filled in order or keeps them consistent with StatusFlag.
     */
    @SerializedName("StatusHead0")
    @Expose
    private String statusHead0;
    @SerializedName("StatusHead1")
    @Expose
    private String statusHead1;
    @SerializedName("StatusHead2")
    @Expose
    private String statusHead2;
    @SerializedName("StatusHead3")
    @Expose
    private String statusHead3;
    @SerializedName("StatusFlag")
    @Expose
    private Integer statusFlag;
    @SerializedName("WebSynchFlag")
    @Expose
    private Integer webSynchFlag;
    /**
     * Dates are kept as the raw JSON strings with no parsing or format check, so any ordering or
     * comparison of them depends on the format the JSON supplies.
     */
    @SerializedName("CreatedDate")
    @Expose
    private String createdDate;
    @SerializedName("LocationID")
    @Expose
    private String locationID;
    @SerializedName("Street1")
    @Expose
    private String street1;
    @SerializedName("Street2")
    @Expose
    private String street2;
    @SerializedName("City")
    @Expose
    private String city;
    @SerializedName("State")
    @Expose
    private String state;
    @SerializedName("Zip")
    @Expose
    private String zip;
    /**
     * A stored count, not derived from any other field here; it reads back as null, not zero, when
     * the key is missing.
     */
    @SerializedName("NoOfCompletedRepairs")
    @Expose
    private Integer noOfCompletedRepairs;
    @SerializedName("DiagnosticRefNo")
    @Expose
    private String diagnosticRefNo;
    @SerializedName("TechnicianName")
    @Expose
    private String technicianName;
    @SerializedName("LastSyncDate")
    @Expose
    private String lastSyncDate;
    /**
     * ChecklistPID and ChecklistName are separate fields and setting one never changes the other,
     * so changing the checklist means setting both.
     */
    @SerializedName("ChecklistPID")
    @Expose
    private Integer checklistPID;
    @SerializedName("ChecklistName")
    @Expose
    private String checklistName;

    public String getTechnicianName() {
        return technicianName;
    }

    public void setTechnicianName(String technicianName) {
        this.technicianName = technicianName;
    }

    public Integer getID() {
        return iD;
    }

    public void setID(Integer iD) {
        this.iD = iD;
    }

    public String getReportID() {
        return reportID;
    }

    public void setReportID(String reportID) {
        this.reportID = reportID;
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

    /**
     * The only getter that never returns null: an unset or null diagnosticType reads back as an
     * empty string, so callers can call equals or isEmpty on the result directly, while the field
     * itself keeps the null.
     */
    public String getDiagnosticType() {
        if(diagnosticType==null){
            return "";
        }else
        return diagnosticType;
    }

    /**
     * Accepts null without complaint; because the getter masks it, setting null and then reading
     * yields an empty string, not null.
     */
    public void setDiagnosticType(String diagnosticType) {
        this.diagnosticType = diagnosticType;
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

    public String getEquipmentID() {
        return equipmentID;
    }

    public void setEquipmentID(String equipmentID) {
        this.equipmentID = equipmentID;
    }

    public String getEquipmentName() {
        return equipmentName;
    }

    public void setEquipmentName(String equipmentName) {
        this.equipmentName = equipmentName;
    }

    public String getGeneralNotes() {
        return generalNotes;
    }

    public void setGeneralNotes(String generalNotes) {
        this.generalNotes = generalNotes;
    }

    public String getSignaturImgName() {
        return signaturImgName;
    }

    public void setSignaturImgName(String signaturImgName) {
        this.signaturImgName = signaturImgName;
    }

    public Integer getEmailSentFlag() {
        return emailSentFlag;
    }

    public void setEmailSentFlag(Integer emailSentFlag) {
        this.emailSentFlag = emailSentFlag;
    }

    public String getStatusHead1() {
        return statusHead1;
    }

    public void setStatusHead1(String statusHead1) {
        this.statusHead1 = statusHead1;
    }

    public String getStatusHead2() {
        return statusHead2;
    }

    public void setStatusHead2(String statusHead2) {
        this.statusHead2 = statusHead2;
    }

    public String getStatusHead3() {
        return statusHead3;
    }

    public void setStatusHead3(String statusHead3) {
        this.statusHead3 = statusHead3;
    }

    public Integer getStatusFlag() {
        return statusFlag;
    }

    public void setStatusFlag(Integer statusFlag) {
        this.statusFlag = statusFlag;
    }

    public Integer getWebSynchFlag() {
        return webSynchFlag;
    }

    public void setWebSynchFlag(Integer webSynchFlag) {
        this.webSynchFlag = webSynchFlag;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getLocationID() {
        return locationID;
    }

    public void setLocationID(String locationID) {
        this.locationID = locationID;
    }

    public String getStreet1() {
        return street1;
    }

    public void setStreet1(String street1) {
        this.street1 = street1;
    }

    public String getStreet2() {
        return street2;
    }

    public void setStreet2(String street2) {
        this.street2 = street2;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public Integer getNoOfCompletedRepairs() {
        return noOfCompletedRepairs;
    }

    public void setNoOfCompletedRepairs(Integer noOfCompletedRepairs) {
        this.noOfCompletedRepairs = noOfCompletedRepairs;
    }

    public String getDiagnosticRefNo() {
        return diagnosticRefNo;
    }

    public void setDiagnosticRefNo(String diagnosticRefNo) {
        this.diagnosticRefNo = diagnosticRefNo;
    }

    public String getStatusHead0() {
        return statusHead0;
    }

    public void setStatusHead0(String statusHead0) {
        this.statusHead0 = statusHead0;
    }

    public String getLastSyncDate() {
        return lastSyncDate;
    }

    public void setLastSyncDate(String lastSyncDate) {
        this.lastSyncDate = lastSyncDate;
    }

    public void setChecklistPID(Integer checklistPID) {
        this.checklistPID = checklistPID;
    }

    public Integer getChecklistPID() {
        return checklistPID;
    }

    public void setChecklistName(String checklistName) {
        this.checklistName = checklistName;
    }

    public String getChecklistName() {
        return checklistName;
    }
}
