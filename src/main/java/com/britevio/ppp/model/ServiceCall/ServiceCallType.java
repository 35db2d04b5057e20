/*
 * Describes one service-call type parsed from JSON: an ID, a name, a duration, a schedule-status
 * ID and a diagnostic-fee ID, all held as strings.
 */
package com.britevio.ppp.model.ServiceCall;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ServiceCallType {
    /**
     * IDs are strings here, so comparing them with Integer IDs such as ServiceCallData's
     * scheduleID needs a conversion.
     */
    @SerializedName("ID")
    @Expose
    private String id;
    @SerializedName("ServiceCallType")
    @Expose
    private String serviceCallType;
    @SerializedName("Duration")
    @Expose
    private String duration;
    @SerializedName("ScheduleStatusID")
    @Expose
    private String ScheduleStatusID;
    /**
     * Defaults to "0", so a missing "DiagFeeID" key still yields a value. Its accessors are named
     * getDiagnosticFeeID and setDiagnosticFeeID, after neither the field nor the key.
     */
    @SerializedName("DiagFeeID")
    @Expose
    private String DiagFeeID="0";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getServiceCallType() {
        return serviceCallType;
    }

    public void setServiceCallType(String serviceCallType) {
        this.serviceCallType = serviceCallType;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getScheduleStatusID() {
        return ScheduleStatusID;
    }

    public void setScheduleStatusID(String scheduleStatusID) {
        ScheduleStatusID = scheduleStatusID;
    }

    public String getDiagnosticFeeID() {
        return this.DiagFeeID;
    }

    public void setDiagnosticFeeID(String diagnosticFeeID) {
        this.DiagFeeID = diagnosticFeeID;
    }
}
