/*
 * Holds one schedule status record as Gson reads it from JSON and writes it back. Each field is
 * bound to a fixed JSON key by @SerializedName, and the getters and setters only read and replace
 * those fields, with no checks or conversion. Every field is a boxed type or a String, so a key
 * that is missing or null in the input leaves the field null, and callers must test for null
 * before unboxing. The dates and the colour are kept as the raw strings received and are not
 * parsed.
 */
package com.britevio.ppp.model.mainSync.settingsPPP;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ScheduleStatus {
    @SerializedName("StatusID")
    @Expose
    private Integer statusID;
    @SerializedName("ScheduleStatus")
    @Expose
    private String scheduleStatus;
    @SerializedName("ScheduleStatusDate")
    @Expose
    private String scheduleStatusDate;
    @SerializedName("StatusCategoryID")
    @Expose
    private Integer statusCategoryID;
    @SerializedName("StatusCategoryName")
    @Expose
    private String statusCategoryName;
    @SerializedName("CustomStatusName")
    @Expose
    private String customStatusName;
    @SerializedName("CreatedDate")
    @Expose
    private String createdDate;
    @SerializedName("EditedDate")
    @Expose
    private String editedDate;
    @SerializedName("StatusColor")
    @Expose
    private String statusColor;
    @SerializedName("AccessPermission")
    @Expose
    private Integer accessPermission;
    @SerializedName("IsCustomStatus")
    @Expose
    private Integer isCustomStatus;
    @SerializedName("IsDelete")
    @Expose
    private Integer IsDelete;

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

    public String getScheduleStatusDate() {
        return scheduleStatusDate;
    }

    public void setScheduleStatusDate(String scheduleStatusDate) {
        this.scheduleStatusDate = scheduleStatusDate;
    }

    public Integer getStatusCategoryID() {
        return statusCategoryID;
    }

    public void setStatusCategoryID(Integer statusCategoryID) {
        this.statusCategoryID = statusCategoryID;
    }

    public String getStatusCategoryName() {
        return statusCategoryName;
    }

    public void setStatusCategoryName(String statusCategoryName) {
        this.statusCategoryName = statusCategoryName;
    }

    public String getCustomStatusName() {
        return customStatusName;
    }

    public void setCustomStatusName(String customStatusName) {
        this.customStatusName = customStatusName;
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

    public String getStatusColor() {
        return statusColor;
    }

    public void setStatusColor(String statusColor) {
        this.statusColor = statusColor;
    }

    public Integer getAccessPermission() {
        return accessPermission;
    }

    public void setAccessPermission(Integer accessPermission) {
        this.accessPermission = accessPermission;
    }

    public Integer getIsCustomStatus() {
        return isCustomStatus;
    }

    public void setIsCustomStatus(Integer isCustomStatus) {
        this.isCustomStatus = isCustomStatus;
    }

    public Integer getIsDelete() {
        return IsDelete;
    }

    /**
     * The parameter differs from the field only in case, and Java treats these as distinct names.
     * The bare assignment therefore writes the field without needing this.
     */
    public void setIsDelete(Integer isDelete) {
        IsDelete = isDelete;
    }

}
