/*
 * Holds one service-call entry as parsed from JSON: a schedule ID, call type, type, problem text,
 * technician, status color and status field, two date strings and an optional invoice object.
 * Dates stay as raw strings, so any sorting or formatting by date has to parse them first. The
 * class only stores values, and its getters and setters read and write the fields directly with no
 * checks.
 */
package com.britevio.ppp.model.ServiceCall;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ServiceCallData {
    @SerializedName("ScheduleID")
    @Expose
    private Integer scheduleID;
    @SerializedName("ServiceCallType")
    @Expose
    private String serviceCallType;
    /**
     * The JSON keys here mix capitalized and lower-case names ("ScheduleID" beside "type",
     * "statusField" and "datemonth"). Gson matches keys case-sensitively, so each annotation
     * string must match the incoming key exactly.
     */
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("ProblemDescription")
    @Expose
    private String problemDescription;
    @SerializedName("Technician")
    @Expose
    private String technician;
    @SerializedName("StatusColor")
    @Expose
    private String statusColor;
    @SerializedName("statusField")
    @Expose
    private String statusField;
    @SerializedName("datemonth")
    @Expose
    private String datemonth;
    @SerializedName("date")
    @Expose
    private String date;
    /**
     * Starts null and stays null whenever the JSON has no "invoiceData" key, so callers must check
     * it before reading invoice details.
     */
    @SerializedName("invoiceData")
    @Expose
    private HistoryInvoiceData invoiceData = null;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDatemonth() {
        return datemonth;
    }

    public void setDatemonth(String datemonth) {
        this.datemonth = datemonth;
    }

    public String getServiceCallType() {
        return serviceCallType;
    }

    public void setServiceCallType(String serviceCallType) {
        this.serviceCallType = serviceCallType;
    }

    public Integer getScheduleID() {
        return scheduleID;
    }

    public void setScheduleID(Integer scheduleID) {
        this.scheduleID = scheduleID;
    }

    public String getProblemDescription() {
        return problemDescription;
    }

    public void setProblemDescription(String problemDescription) {
        this.problemDescription = problemDescription;
    }

    public String getTechnician() {
        return technician;
    }

    public void setTechnician(String technician) {
        this.technician = technician;
    }

    public String getStatusColor() {
        return statusColor;
    }

    public void setStatusColor(String statusColor) {
        this.statusColor = statusColor;
    }

    public String getStatusField() {
        return statusField;
    }

    public void setStatusField(String statusField) {
        this.statusField = statusField;
    }

    public HistoryInvoiceData getInvoiceData() {
        return invoiceData;
    }

    public void setInvoiceData(HistoryInvoiceData invoiceData) {
        this.invoiceData = invoiceData;
    }
}
