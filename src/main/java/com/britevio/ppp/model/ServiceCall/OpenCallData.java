/*
 * Holds one open service call as parsed from JSON: schedule and type keys, the technician, date
 * and arrival window, problem text, customer and location references, creator, status details and
 * a duration. Opencall carries a list of these. Each accessor only reads or replaces one field, so
 * no call order applies. Numeric keys and flags are boxed Integers that stay null when missing,
 * while dates, the arrival window ID and the duration are Strings kept as received. Selected alone
 * starts at 0 rather than null.
 */
package com.britevio.ppp.model.ServiceCall;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OpenCallData {

    /**
     * ScheduleID and PrimaryScheduleID are stored independently; the class never derives one from
     * the other, so setting one leaves the other unchanged.
     */
    @SerializedName("ScheduleID")
    @Expose
    private Integer scheduleID;
    @SerializedName("PrimaryScheduleID")
    @Expose
    private Integer primaryScheduleID;
    /**
     * IsSheduled, IsRescheduled and NewCallCreatedFlag are Integer flags, and the code fixes no
     * meaning for their values. Compare them with equals after a null check, because == on two
     * boxed Integers compares references outside the cached range -128 to 127.
     */
    @SerializedName("IsSheduled")
    @Expose
    private Integer isSheduled;
    @SerializedName("ServiceCallTypeID")
    @Expose
    private Integer serviceCallTypeID;
    @SerializedName("ServiceCallType")
    @Expose
    private String serviceCallType;
    @SerializedName("TechnicianID")
    @Expose
    private Integer technicianID;
    @SerializedName("DisplayDate")
    @Expose
    private String displayDate;
    @SerializedName("ArrivalWindowID")
    @Expose
    private String ArrivalWindowID;
    /**
     * This field is a String holding the window text, not the ArrivalWindow class from this
     * package, even though the key shares that name. ArrivalWindowID is kept beside it as a
     * separate String.
     */
    @SerializedName("ArrivalWindow")
    @Expose
    private String arrivalWindow;
    @SerializedName("ProblemDescription")
    @Expose
    private String problemDescription;
    @SerializedName("IsRescheduled")
    @Expose
    private Integer isRescheduled;
    @SerializedName("NewCallCreatedFlag")
    @Expose
    private Integer newCallCreatedFlag;
    @SerializedName("Name")
    @Expose
    private String name;
    /**
     * Customer and location references use different types, CusPID an Integer and LocationID a
     * String, so any lookup against them needs the matching type.
     */
    @SerializedName("CusPID")
    @Expose
    private Integer cusPID;
    @SerializedName("LocationID")
    @Expose
    private String locationID;
    @SerializedName("CreatedByMemberName")
    @Expose
    private String createdByMemberName;
    @SerializedName("autoScheduleFrom")
    @Expose
    private String autoScheduleFrom;
    @SerializedName("CreatedDate")
    @Expose
    private String createdDate;
    /**
     * CurrentStatusID, CurrentStatusDateTime, StatusColor and CustomStatusName are stored as
     * separate values, so updating the ID does not change the others.
     */
    @SerializedName("CurrentStatusID")
    @Expose
    private Integer currentStatusID;
    @SerializedName("CurrentStatusDateTime")
    @Expose
    private String currentStatusDateTime;
    @SerializedName("StatusColor")
    @Expose
    private String statusColor;
    @SerializedName("CustomStatusName")
    @Expose
    private String customStatusName;
    @SerializedName("LeadSourceID")
    @Expose
    private String LeadSourceID;

    /**
     * Unlike every other field here, Selected has an initial value of 0. Gson keeps that value
     * when the key is missing, because the implicit no-argument constructor runs the initializer.
     * A key present with a JSON null replaces it with null.
     */
    @SerializedName("Selected")
    @Expose
    private Integer Selected = 0;

    /**
     * Duration is a String, so a value such as 90 arrives as "90" and must be parsed before use in
     * arithmetic. The class does not fix its unit.
     */
    @SerializedName("Duration")
    @Expose
    private String Duration;

    public Integer getSelected() {
        return Selected;
    }

    public void setSelected(Integer selected) {
        Selected = selected;
    }

    public Integer getTechnicianID() {
        return technicianID;
    }

    public void setTechnicianID(Integer technicianID) {
        this.technicianID = technicianID;
    }

    public Integer getPrimaryScheduleID() {
        return primaryScheduleID;
    }

    public void setPrimaryScheduleID(Integer primaryScheduleID) {
        this.primaryScheduleID = primaryScheduleID;
    }

    public String getProblemDescription() {
        return problemDescription;
    }

    public void setProblemDescription(String problemDescription) {
        this.problemDescription = problemDescription;
    }

    public String getArrivalWindowID() {
        return ArrivalWindowID;
    }

    public void setArrivalWindowID(String arrivalWindowID) {
        ArrivalWindowID = arrivalWindowID;
    }

    public String getArrivalWindow() {
        return arrivalWindow;
    }

    public void setArrivalWindow(String arrivalWindow) {
        this.arrivalWindow = arrivalWindow;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getCusPID() {
        return cusPID;
    }

    public void setCusPID(Integer cusPID) {
        this.cusPID = cusPID;
    }

    public String getLocationID() {
        return locationID;
    }

    public void setLocationID(String locationID) {
        this.locationID = locationID;
    }

    public String getCreatedByMemberName() {
        return createdByMemberName;
    }

    public void setCreatedByMemberName(String createdByMemberName) {
        this.createdByMemberName = createdByMemberName;
    }

    public Integer getServiceCallTypeID() {
        return serviceCallTypeID;
    }

    public void setServiceCallTypeID(Integer serviceCallTypeID) {
        this.serviceCallTypeID = serviceCallTypeID;
    }

    public Integer getScheduleID() {
        return scheduleID;
    }

    public void setScheduleID(Integer scheduleID) {
        this.scheduleID = scheduleID;
    }

    public Integer getIsSheduled() {
        return isSheduled;
    }

    public void setIsSheduled(Integer isSheduled) {
        this.isSheduled = isSheduled;
    }

    public String getDisplayDate() {
        return displayDate;
    }

    public void setDisplayDate(String displayDate) {
        this.displayDate = displayDate;
    }

    public Integer getIsRescheduled() {
        return isRescheduled;
    }

    public void setIsRescheduled(Integer isRescheduled) {
        this.isRescheduled = isRescheduled;
    }

    public Integer getNewCallCreatedFlag() {
        return newCallCreatedFlag;
    }

    public void setNewCallCreatedFlag(Integer newCallCreatedFlag) {
        this.newCallCreatedFlag = newCallCreatedFlag;
    }

    public String getAutoScheduleFrom() {
        return autoScheduleFrom;
    }

    public void setAutoScheduleFrom(String autoScheduleFrom) {
        this.autoScheduleFrom = autoScheduleFrom;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public Integer getCurrentStatusID() {
        return currentStatusID;
    }

    public void setCurrentStatusID(Integer currentStatusID) {
        this.currentStatusID = currentStatusID;
    }

    public String getCurrentStatusDateTime() {
        return currentStatusDateTime;
    }

    public void setCurrentStatusDateTime(String currentStatusDateTime) {
        this.currentStatusDateTime = currentStatusDateTime;
    }

    public String getStatusColor() {
        return statusColor;
    }

    public void setStatusColor(String statusColor) {
        this.statusColor = statusColor;
    }

    public String getCustomStatusName() {
        return customStatusName;
    }

    public void setCustomStatusName(String customStatusName) {
        this.customStatusName = customStatusName;
    }

    public String getServiceCallType() {
        return serviceCallType;
    }

    public void setServiceCallType(String serviceCallType) {
        this.serviceCallType = serviceCallType;
    }

    public String getLeadSourceID() {
        return LeadSourceID;
    }

    public void setLeadSourceID(String leadSourceID) {
        LeadSourceID = leadSourceID;
    }

    public String getDuration() {
        return Duration;
    }

    public void setDuration(String duration) {
        Duration = duration;
    }

}
