package com.britevio.ppp.model.common.metaData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppointmentMetaDatum {

    @SerializedName("ScheduleID")
    @Expose
    private Integer scheduleID;
    @SerializedName("CusPID")
    @Expose
    private Integer cusPID;
    @SerializedName("CustomerID")
    @Expose
    private String customerID;
    @SerializedName("LocPID")
    @Expose
    private Integer locPID;
    @SerializedName("LocationID")
    @Expose
    private String locationID;
    @SerializedName("Problem")
    @Expose
    private String problem;
    @SerializedName("ProblemDescription")
    @Expose
    private String problemDescription;
    @SerializedName("LeadSource")
    @Expose
    private String leadSource;
    /**
     * The JSON key is spelled "IsSheduled" and must stay that way to match the payload; correcting
     * the spelling here would leave this field null on every read.
     */
    @SerializedName("IsSheduled")
    @Expose
    private Integer isSheduled;
    /**
     * All dates and times are kept as raw strings with no parsing here, so their format is
     * whatever the payload sends and any comparison needs parsing first.
     */
    @SerializedName("ScheduleDate")
    @Expose
    private String scheduleDate;
    @SerializedName("InRoute")
    @Expose
    private Integer inRoute;
    @SerializedName("RouteDate")
    @Expose
    private String routeDate;
    @SerializedName("InProgress")
    @Expose
    private Integer inProgress;
    @SerializedName("ProgressDate")
    @Expose
    private String progressDate;
    @SerializedName("IsComplete")
    @Expose
    private Integer isComplete;
    @SerializedName("CompletedDate")
    @Expose
    private String completedDate;
    @SerializedName("EditedDate")
    @Expose
    private String editedDate;
    @SerializedName("CreatedDate")
    @Expose
    private String createdDate;
    @SerializedName("TechnicianNote")
    @Expose
    private String technicianNote;
    @SerializedName("IsScheduleNotConfirmed")
    @Expose
    private Integer isScheduleNotConfirmed;
    @SerializedName("ScheduleNotConfirmedDate")
    @Expose
    private String scheduleNotConfirmedDate;
    @SerializedName("IsPhoneConfirmation")
    @Expose
    private Integer isPhoneConfirmation;
    @SerializedName("PhoneConfirmationDate")
    @Expose
    private String phoneConfirmationDate;
    @SerializedName("IsConfirmed")
    @Expose
    private Integer isConfirmed;
    @SerializedName("ConfirmedDate")
    @Expose
    private String confirmedDate;
    @SerializedName("IsArrived")
    @Expose
    private Integer isArrived;
    @SerializedName("ArrivedDate")
    @Expose
    private String arrivedDate;
    @SerializedName("IsRepair")
    @Expose
    private Integer isRepair;
    @SerializedName("RepairDate")
    @Expose
    private String repairDate;
    @SerializedName("IsBilling")
    @Expose
    private Integer isBilling;
    @SerializedName("BillingDate")
    @Expose
    private String billingDate;
    @SerializedName("IsCancelled")
    @Expose
    private Integer isCancelled;
    @SerializedName("CancelledDate")
    @Expose
    private String cancelledDate;
    @SerializedName("IsRescheduled")
    @Expose
    private Integer isRescheduled;
    @SerializedName("RescheduledDate")
    @Expose
    private String rescheduledDate;
    @SerializedName("DiagnosticFeeID")
    @Expose
    private Integer diagnosticFeeID;
    @SerializedName("ArrivalWindow")
    @Expose
    private String arrivalWindow;
    @SerializedName("TechnicianID")
    @Expose
    private Integer technicianID;
    @SerializedName("ServiceCallTypeID")
    @Expose
    private Integer serviceCallTypeID;
    @SerializedName("EditedByMemberName")
    @Expose
    private String editedByMemberName;
    @SerializedName("TechnicianName")
    @Expose
    private String technicianName;
    @SerializedName("LastSyncDate")
    @Expose
    private String lastSyncDate;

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
    /**
     * CurrentStatusID pairs with CurrentStatusDateTime below; the class never keeps it in step
     * with the individual Is* flags, so they can disagree.
     */
    @SerializedName("CurrentStatusID")
    @Expose
    private Integer CurrentStatusID;
    @SerializedName("CurrentStatusDateTime")
    @Expose
    private String CurrentStatusDateTime;
    @SerializedName("NewCallCreatedFlag")
    @Expose
    private Integer NewCallCreatedFlag;
    /**
     * Duration, StartTime and EndTime are independent strings; nothing here derives one from the
     * other two or checks that they agree.
     */
    @SerializedName("Duration")
    @Expose
    private String Duration;
    @SerializedName("StartTime")
    @Expose
    private String StartTime;
    @SerializedName("EndTime")
    @Expose
    private String EndTime;
    /**
     * @return The scheduleID
     */
    public Integer getScheduleID() {
        return scheduleID;
    }

    /**
     * @param scheduleID The ScheduleID
     */
    public void setScheduleID(Integer scheduleID) {
        this.scheduleID = scheduleID;
    }

    /**
     * @return The cusPID
     */
    public Integer getCusPID() {
        return cusPID;
    }

    /**
     * @param cusPID The CusPID
     */
    public void setCusPID(Integer cusPID) {
        this.cusPID = cusPID;
    }

    /**
     * @return The customerID
     */
    public String getCustomerID() {
        return customerID;
    }

    /**
     * @param customerID The CustomerID
     */
    public void setCustomerID(String customerID) {
        this.customerID = customerID;
    }

    /**
     * @return The locPID
     */
    public Integer getLocPID() {
        return locPID;
    }

    /**
     * @param locPID The LocPID
     */
    public void setLocPID(Integer locPID) {
        this.locPID = locPID;
    }

    /**
     * @return The locationID
     */
    public String getLocationID() {
        return locationID;
    }

    /**
     * @param locationID The LocationID
     */
    public void setLocationID(String locationID) {
        this.locationID = locationID;
    }

    /**
     * @return The problem
     */
    public String getProblem() {
        return problem;
    }

    /**
     * @param problem The Problem
     */
    public void setProblem(String problem) {
        this.problem = problem;
    }

    /**
     * @return The problemDescription
     */
    public String getProblemDescription() {
        return problemDescription;
    }

    /**
     * @param problemDescription The ProblemDescription
     */
    public void setProblemDescription(String problemDescription) {
        this.problemDescription = problemDescription;
    }

    /**
     * @return The leadSource
     */
    public String getLeadSource() {
        return leadSource;
    }

    /**
     * @param leadSource The LeadSource
     */
    public void setLeadSource(String leadSource) {
        this.leadSource = leadSource;
    }

    /**
     * @return The isSheduled
     */
    public Integer getIsSheduled() {
        return isSheduled;
    }

    /**
     * @param isSheduled The IsSheduled
     */
    public void setIsSheduled(Integer isSheduled) {
        this.isSheduled = isSheduled;
    }

    /**
     * @return The scheduleDate
     */
    public String getScheduleDate() {
        return scheduleDate;
    }

    /**
     * @param scheduleDate The ScheduleDate
     */
    public void setScheduleDate(String scheduleDate) {
        this.scheduleDate = scheduleDate;
    }

    /**
     * @return The inRoute
     */
    public Integer getInRoute() {
        return inRoute;
    }

    /**
     * @param inRoute The InRoute
     */
    public void setInRoute(Integer inRoute) {
        this.inRoute = inRoute;
    }

    /**
     * @return The routeDate
     */
    public String getRouteDate() {
        return routeDate;
    }

    /**
     * @param routeDate The RouteDate
     */
    public void setRouteDate(String routeDate) {
        this.routeDate = routeDate;
    }

    /**
     * @return The inProgress
     */
    public Integer getInProgress() {
        return inProgress;
    }

    /**
     * @param inProgress The InProgress
     */
    public void setInProgress(Integer inProgress) {
        this.inProgress = inProgress;
    }

    /**
     * @return The progressDate
     */
    public String getProgressDate() {
        return progressDate;
    }

    /**
     * @param progressDate The ProgressDate
     */
    public void setProgressDate(String progressDate) {
        this.progressDate = progressDate;
    }

    /**
     * @return The isComplete
     */
    public Integer getIsComplete() {
        return isComplete;
    }

    /**
     * @param isComplete The IsComplete
     */
    public void setIsComplete(Integer isComplete) {
        this.isComplete = isComplete;
    }

    /**
     * @return The completedDate
     */
    public String getCompletedDate() {
        return completedDate;
    }

    /**
     * @param completedDate The CompletedDate
     */
    public void setCompletedDate(String completedDate) {
        this.completedDate = completedDate;
    }

    /**
     * @return The editedDate
     */
    public String getEditedDate() {
        return editedDate;
    }

    /**
     * @param editedDate The EditedDate
     */
    public void setEditedDate(String editedDate) {
        this.editedDate = editedDate;
    }

    /**
     * @return The createdDate
     */
    public String getCreatedDate() {
        return createdDate;
    }

    /**
     * @param createdDate The CreatedDate
     */
    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    /**
     * @return The technicianNote
     */
    public String getTechnicianNote() {
        return technicianNote;
    }

    /**
     * @param technicianNote The TechnicianNote
     */
    public void setTechnicianNote(String technicianNote) {
        this.technicianNote = technicianNote;
    }

    /**
     * @return The isScheduleNotConfirmed
     */
    public Integer getIsScheduleNotConfirmed() {
        return isScheduleNotConfirmed;
    }

    /**
     * @param isScheduleNotConfirmed The IsScheduleNotConfirmed
     */
    public void setIsScheduleNotConfirmed(Integer isScheduleNotConfirmed) {
        this.isScheduleNotConfirmed = isScheduleNotConfirmed;
    }

    /**
     * @return The scheduleNotConfirmedDate
     */
    public String getScheduleNotConfirmedDate() {
        return scheduleNotConfirmedDate;
    }

    /**
     * @param scheduleNotConfirmedDate The ScheduleNotConfirmedDate
     */
    public void setScheduleNotConfirmedDate(String scheduleNotConfirmedDate) {
        this.scheduleNotConfirmedDate = scheduleNotConfirmedDate;
    }

    /**
     * @return The isPhoneConfirmation
     */
    public Integer getIsPhoneConfirmation() {
        return isPhoneConfirmation;
    }

    /**
     * @param isPhoneConfirmation The IsPhoneConfirmation
     */
    public void setIsPhoneConfirmation(Integer isPhoneConfirmation) {
        this.isPhoneConfirmation = isPhoneConfirmation;
    }

    /**
     * @return The phoneConfirmationDate
     */
    public String getPhoneConfirmationDate() {
        return phoneConfirmationDate;
    }

    /**
     * @param phoneConfirmationDate The PhoneConfirmationDate
     */
    public void setPhoneConfirmationDate(String phoneConfirmationDate) {
        this.phoneConfirmationDate = phoneConfirmationDate;
    }

    /**
     * @return The isConfirmed
     */
    public Integer getIsConfirmed() {
        return isConfirmed;
    }

    /**
     * @param isConfirmed The IsConfirmed
     */
    public void setIsConfirmed(Integer isConfirmed) {
        this.isConfirmed = isConfirmed;
    }

    /**
     * @return The confirmedDate
     */
    public String getConfirmedDate() {
        return confirmedDate;
    }

    /**
     * @param confirmedDate The ConfirmedDate
     */
    public void setConfirmedDate(String confirmedDate) {
        this.confirmedDate = confirmedDate;
    }

    /**
     * @return The isArrived
     */
    public Integer getIsArrived() {
        return isArrived;
    }

    /**
     * @param isArrived The IsArrived
     */
    public void setIsArrived(Integer isArrived) {
        this.isArrived = isArrived;
    }

    /**
     * @return The arrivedDate
     */
    public String getArrivedDate() {
        return arrivedDate;
    }

    /**
     * @param arrivedDate The ArrivedDate
     */
    public void setArrivedDate(String arrivedDate) {
        this.arrivedDate = arrivedDate;
    }

    /**
     * @return The isRepair
     */
    public Integer getIsRepair() {
        return isRepair;
    }

    /**
     * @param isRepair The IsRepair
     */
    public void setIsRepair(Integer isRepair) {
        this.isRepair = isRepair;
    }

    /**
     * @return The repairDate
     */
    public String getRepairDate() {
        return repairDate;
    }

    /**
     * @param repairDate The RepairDate
     */
    public void setRepairDate(String repairDate) {
        this.repairDate = repairDate;
    }

    /**
     * @return The isBilling
     */
    public Integer getIsBilling() {
        return isBilling;
    }

    /**
     * @param isBilling The IsBilling
     */
    public void setIsBilling(Integer isBilling) {
        this.isBilling = isBilling;
    }

    /**
     * @return The billingDate
     */
    public String getBillingDate() {
        return billingDate;
    }

    /**
     * @param billingDate The BillingDate
     */
    public void setBillingDate(String billingDate) {
        this.billingDate = billingDate;
    }

    /**
     * @return The isCancelled
     */
    public Integer getIsCancelled() {
        return isCancelled;
    }

    /**
     * @param isCancelled The IsCancelled
     */
    public void setIsCancelled(Integer isCancelled) {
        this.isCancelled = isCancelled;
    }

    /**
     * @return The cancelledDate
     */
    public String getCancelledDate() {
        return cancelledDate;
    }

    /**
     * @param cancelledDate The CancelledDate
     */
    public void setCancelledDate(String cancelledDate) {
        this.cancelledDate = cancelledDate;
    }

    /**
     * @return The isRescheduled
     */
    public Integer getIsRescheduled() {
        return isRescheduled;
    }

    /**
     * @param isRescheduled The IsRescheduled
     */
    public void setIsRescheduled(Integer isRescheduled) {
        this.isRescheduled = isRescheduled;
    }

    /**
     * @return The rescheduledDate
     */
    public String getRescheduledDate() {
        return rescheduledDate;
    }

    /**
     * @param rescheduledDate The RescheduledDate
     */
    public void setRescheduledDate(String rescheduledDate) {
        this.rescheduledDate = rescheduledDate;
    }

    /**
     * @return The diagnosticFeeID
     */
    public Integer getDiagnosticFeeID() {
        return diagnosticFeeID;
    }

    /**
     * @param diagnosticFeeID The DiagnosticFeeID
     */
    public void setDiagnosticFeeID(Integer diagnosticFeeID) {
        this.diagnosticFeeID = diagnosticFeeID;
    }

    /**
     * @return The arrivalWindow
     */
    public String getArrivalWindow() {
        return arrivalWindow;
    }

    /**
     * @param arrivalWindow The ArrivalWindow
     */
    public void setArrivalWindow(String arrivalWindow) {
        this.arrivalWindow = arrivalWindow;
    }

    /**
     * @return The technicianID
     */
    public Integer getTechnicianID() {
        return technicianID;
    }

    /**
     * @param technicianID The TechnicianID
     */
    public void setTechnicianID(Integer technicianID) {
        this.technicianID = technicianID;
    }

    /**
     * @return The serviceCallTypeID
     */
    public Integer getServiceCallTypeID() {
        return serviceCallTypeID;
    }

    /**
     * @param serviceCallTypeID The ServiceCallTypeID
     */
    public void setServiceCallTypeID(Integer serviceCallTypeID) {
        this.serviceCallTypeID = serviceCallTypeID;
    }

    /**
     * @return The editedByMemberName
     */
    public String getEditedByMemberName() {
        return editedByMemberName;
    }

    /**
     * @param editedByMemberName The EditedByMemberName
     */
    public void setEditedByMemberName(String editedByMemberName) {
        this.editedByMemberName = editedByMemberName;
    }

    /**
     * @return The technicianName
     */
    public String getTechnicianName() {
        return technicianName;
    }

    /**
     * @param technicianName The TechnicianName
     */
    public void setTechnicianName(String technicianName) {
        this.technicianName = technicianName;
    }

    /**
     * @return The lastSyncDate
     */
    public String getLastSyncDate() {
        return lastSyncDate;
    }

    /**
     * @param lastSyncDate The LastSyncDate
     */
    public void setLastSyncDate(String lastSyncDate) {
        this.lastSyncDate = lastSyncDate;
    }

    /**
     * @return The AddByID
     */
    public String getAddByID() {
        return AddByID;
    }

    /**
     * @param AddByID The AddByID
     */
    public void setAddByID(String AddByID) {
        this.AddByID = AddByID;
    }

    /**
     * @return The AddByUName
     */
    public String getAddByUName() {
        return AddByUName;
    }

    /**
     * @param AddByUName The AddByUName
     */
    public void setAddByUName(String AddByUName) {
        this.AddByUName = AddByUName;
    }

    /**
     * @return The EditByID
     */
    public String getEditByID() {
        return EditByID;
    }

    /**
     * @param EditByID The EditByID
     */
    public void setEditByID(String EditByID) {
        this.EditByID = EditByID;
    }

    /**
     * @return The EditByUName
     */
    public String getEditByUName() {
        return EditByUName;
    }

    /**
     * @param EditByUName The EditByUName
     */
    public void setEditByUName(String EditByUName) {
        this.EditByUName = EditByUName;
    }

    /**
     * @return The CurrentStatusID
     */
    public Integer getCurrentStatusID() {
        return CurrentStatusID;
    }

    /**
     * @param CurrentStatusID The CurrentStatusID
     */
    public void setCurrentStatusID(Integer CurrentStatusID) {
        this.CurrentStatusID = CurrentStatusID;
    }

    /**
     * @return The CurrentStatusDateTime
     */
    public String getCurrentStatusDateTime() {
        return CurrentStatusDateTime;
    }

    /**
     * @param CurrentStatusDateTime The CurrentStatusDateTime
     */
    public void setCurrentStatusDateTime(String CurrentStatusDateTime) {
        this.CurrentStatusDateTime = CurrentStatusDateTime;
    }

    /**
     * @return The newCallCreatedFlag
     */
    public Integer getNewCallCreatedFlag() {
        return NewCallCreatedFlag;
    }

    /**
     * @param newCallCreatedFlag The NewCallCreatedFlag
     */
    public void setNewCallCreatedFlag(Integer newCallCreatedFlag) {
        // The parameter name differs from the field only in its first letter, so the assignment
        // needs no this. prefix; matching the names would make it assign the parameter to itself.
        NewCallCreatedFlag = newCallCreatedFlag;
    }

    /**
     * @return The Duration
     */
    public String getDuration() {
        return Duration;
    }

    /**
     * @param duration The Duration
     */
    public void setDuration(String duration) {
        // Same as the flag setter: the lower-case parameter is what lets the unqualified
        // assignment reach the capitalised field.
        Duration = duration;
    }

    /**
     * @return The StartTime
     */
    public String getStartTime() {
        return StartTime;
    }

    /**
     * @param StartTime The StartTime
     */
    public void setStartTime(String StartTime) {
        this.StartTime = StartTime;
    }

    /**
     * @return The EndTime
     */
    public String getEndTime() {
        return EndTime;
    }

    /**
     * @param EndTime The EndTime
     */
    public void setEndTime(String EndTime) {
        this.EndTime = EndTime;
    }

}
