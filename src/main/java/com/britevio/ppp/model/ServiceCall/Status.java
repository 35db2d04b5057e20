/*
 * Holds one schedule status from JSON: its ID, the status name, a status date string and a custom
 * name.
 */
package com.britevio.ppp.model.ServiceCall;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Status {
    /**
     * Read as a String, while StatusColorData reads the same "StatusID" key as an Integer.
     * Matching a Status to a StatusColorData therefore needs a conversion such as
     * Integer.parseInt, which throws on non-numeric text.
     */
    @SerializedName("StatusID")
    @Expose
    private String statusID;
    @SerializedName("ScheduleStatus")
    @Expose
    private String scheduleStatus;
    @SerializedName("ScheduleStatusDate")
    @Expose
    private String scheduleStatusDate;
    /**
     * Stored separately from scheduleStatus, and either one is null when its key is missing.
     */
    @SerializedName("CustomStatusName")
    @Expose
    private String customStatusName;

    public String getStatusID() {
        return statusID;
    }

    public void setStatusID(String statusID) {
        this.statusID = statusID;
    }

    public String getScheduleStatus() {
        return scheduleStatus;
    }

    public void setScheduleStatus(String scheduleStatus) {
        this.scheduleStatus = scheduleStatus;
    }

    public String getScheduleStatusDate() {
        return scheduleStatusDate;
    }

    public void setScheduleStatusDate(String scheduleStatusDate) {
        this.scheduleStatusDate = scheduleStatusDate;
    }

    public String getCustomStatusName() {
        return customStatusName;
    }

    public void setCustomStatusName(String customStatusName) {
        this.customStatusName = customStatusName;
    }
}
