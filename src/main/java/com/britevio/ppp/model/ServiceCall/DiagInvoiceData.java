/*
 * Carries one diagnostic-report record as returned in JSON: identifiers, system and equipment
 * names, notes, a signature image name, four status headings and four counts. Only the ID field is
 * numeric. Everything else, the counts included, is a String, so Gson stores a JSON number such as
 * 3 as the text "3", and any totals must be parsed first. Fields absent from the payload stay
 * null, and each accessor reads or replaces one field with no checks.
 */
package com.britevio.ppp.model.ServiceCall;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DiagInvoiceData {
    /**
     * Boxed Integer that is null when the key is missing, so unboxing it without a check throws
     * NullPointerException.
     */
    @SerializedName("ID")
    @Expose
    private Integer id;
    @SerializedName("DiagReportUUID")
    @Expose
    private String diagReportUUID;
    /**
     * The explicit null initializer changes nothing, since a reference field already starts as
     * null; the value stays null until JSON or the setter supplies one.
     */
    @SerializedName("DiagnosticRefNo")
    @Expose
    private String diagnosticRefNo = null;
    @SerializedName("SystemName")
    @Expose
    private String systemName;
    @SerializedName("EquipmentName")
    @Expose
    private String equipmentName;
    @SerializedName("GeneralNotes")
    @Expose
    private String generalNotes;
    @SerializedName("SignaturImgName")
    @Expose
    private String signaturImgName;
    /**
     * The four status headings are separate fields, StatusHead0 through StatusHead3. StatusHead0
     * is declared after the other three, but Gson matches by key, so field order has no effect on
     * parsing.
     */
    @SerializedName("StatusHead1")
    @Expose
    private String statusHead1;
    @SerializedName("StatusHead2")
    @Expose
    private String statusHead2;
    @SerializedName("StatusHead3")
    @Expose
    private String statusHead3;

    @SerializedName("StatusHead0")
    @Expose
    private String statusHead0;
    @SerializedName("EquipmentID")
    @Expose
    private String equipmentID;
    /**
     * The four counts are Strings: a JSON number like 2 arrives as "2". Adding okCount "2" to
     * mustRepairCount "1" with + gives "21" by string concatenation unless each is first parsed
     * with Integer.parseInt. That parse throws on null or non-numeric text.
     */
    @SerializedName("notCheckedCount")
    @Expose
    private String notCheckedCount;
    @SerializedName("okCount")
    @Expose
    private String okCount;
    @SerializedName("shouldRepairCount")
    @Expose
    private String shouldRepairCount;
    @SerializedName("mustRepairCount")
    @Expose
    private String mustRepairCount;





    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getDiagReportUUID() {
        return diagReportUUID;
    }

    public void setDiagReportUUID(String diagReportUUID) {
        this.diagReportUUID = diagReportUUID;
    }

    public String getDiagnosticRefNo() {
        return diagnosticRefNo;
    }

    public void setDiagnosticRefNo(String diagnosticRefNo) {
        this.diagnosticRefNo = diagnosticRefNo;
    }

    public String getSystemName() {
        return systemName;
    }

    public void setSystemName(String systemName) {
        this.systemName = systemName;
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

    public String getStatusHead0() {
        return statusHead0;
    }

    public void setStatusHead0(String statusHead0) {
        this.statusHead0 = statusHead0;
    }

    public String getEquipmentID() {
        return equipmentID;
    }

    public void setEquipmentID(String equipmentID) {
        this.equipmentID = equipmentID;
    }

    public String getNotCheckedCount() {
        return notCheckedCount;
    }

    public void setNotCheckedCount(String notCheckedCount) {
        this.notCheckedCount = notCheckedCount;
    }

    public String getOkCount() {
        return okCount;
    }

    public void setOkCount(String okCount) {
        this.okCount = okCount;
    }

    public String getShouldRepairCount() {
        return shouldRepairCount;
    }

    public void setShouldRepairCount(String shouldRepairCount) {
        this.shouldRepairCount = shouldRepairCount;
    }

    public String getMustRepairCount() {
        return mustRepairCount;
    }

    public void setMustRepairCount(String mustRepairCount) {
        this.mustRepairCount = mustRepairCount;
    }


}
