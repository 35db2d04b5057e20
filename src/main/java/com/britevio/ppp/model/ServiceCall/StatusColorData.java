/*
 * Pairs a schedule status with its color, parsed from JSON: an integer status ID, the status name,
 * a custom name and a color string.
 */
package com.britevio.ppp.model.ServiceCall;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StatusColorData {
    @SerializedName("StatusID")
    @Expose
    private Integer statusID;
    @SerializedName("ScheduleStatus")
    @Expose
    private String scheduleStatus;
    @SerializedName("CustomStatusName")
    @Expose
    private String customStatusName;
    /**
     * Kept as the raw string from JSON with no validation, so a null or malformed value passes
     * through unchanged.
     */
    @SerializedName("StatusColor")
    @Expose
    private String statusColor;

    public Integer getStatusID() {
        return statusID;
    }

    public void setStatusID(Integer statusID) {
        this.statusID = statusID;
    }

    public String getScheduleStatus() {
        return scheduleStatus;
    }

    public void setScheduleStatus(String scheduleStatus) {
        this.scheduleStatus = scheduleStatus;
    }

    public String getCustomStatusName() {
        return customStatusName;
    }

    public void setCustomStatusName(String customStatusName) {
        this.customStatusName = customStatusName;
    }

    public String getStatusColor() {
        return statusColor;
    }

    public void setStatusColor(String statusColor) {
        this.statusColor = statusColor;
    }

}
