/*
 * Gson target for one appointment in downloaded customer details, mapping each JSON key named in
 * an @SerializedName to a private field with a plain getter and setter. Flags such as IsSheduled,
 * InRoute or IsCancelled are boxed Integers, each followed by its own date String, and nothing
 * here checks that a flag and its date agree. Dates, times and durations stay as raw strings with
 * no parsing. Only the two street getters change a value on the way out, turning null into an
 * empty string; every other getter returns the field as stored, null included.
 */
package com.britevio.ppp.model.CustomerDetailsDownloadData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Appointment {

    /**
     * Held as an Integer here while the upload-side Appointment keeps ScheduleID as a String, so
     * moving a value between the two needs an explicit conversion; a non-numeric JSON value makes
     * Gson throw while parsing.
     */
    @SerializedName("ScheduleID")
    @Expose
    private Integer scheduleID;
    /**
     * CusPID is a numeric key and CustomerID a separate string key; both are filled independently
     * from the JSON and nothing here keeps them consistent.
     */
    @SerializedName("CusPID")
    @Expose
    private Integer cusPID;
    @SerializedName("CustomerID")
    @Expose
    private String customerID;
    /**
     * Same split as the customer pair: LocPID is numeric, LocationID a string, each mapped from
     * its own key.
     */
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
     * The key is spelled IsSheduled; changing the annotation value to any other spelling would
     * stop Gson from filling this field from the existing JSON.
     */
    @SerializedName("IsSheduled")
    @Expose
    private Integer isSheduled;
    /**
     * Kept as the raw JSON string with no format assumed or checked, so callers that parse it must
     * handle whatever arrives, including null when the key is absent.
     */
    @SerializedName("ScheduleDate")
    @Expose
    private String scheduleDate;
    /**
     * Flags like this one are boxed Integers, so an absent key leaves null and unboxing it into an
     * int throws a NullPointerException; check for null before comparing to a number.
     */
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
    /**
     * Three confirmation-related flags follow, each with its own date, stored independently, so
     * nothing here stops more than one of them being set at once.
     */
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
    /**
     * IsCancelled and IsRescheduled are separate flags with separate dates; the class does not
     * make them exclusive of each other or of the earlier flags.
     */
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
    /**
     * Only an identifier is held; no fee amount or description is stored on this object.
     */
    @SerializedName("DiagnosticFeeID")
    @Expose
    private Integer diagnosticFeeID;
    /**
     * ArrivalWindow is a string taken as-is from its own key and is not derived from StartTime,
     * EndTime or Duration.
     */
    @SerializedName("ArrivalWindow")
    @Expose
    private String arrivalWindow;
    /**
     * TechnicianID and TechnicianName come from separate keys; the name is never looked up from
     * the ID here.
     */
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
    /**
     * The add and edit identifiers are Strings, unlike the Integer IDs earlier in the class, so
     * code mixing them with those IDs must convert explicitly.
     */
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
     * CurrentStatusID is a single numeric status held beside the individual flags; the class
     * neither derives it from them nor checks it against them.
     */
    @SerializedName("CurrentStatusID")
    @Expose
    private Integer CurrentStatusID;
    @SerializedName("CurrentStatusDateTime")
    @Expose
    private String CurrentStatusDateTime;

    /**
     * Another nullable Integer flag read as-is, so null must be handled apart from any numeric
     * value when it is read.
     */
    @SerializedName("NewCallCreatedFlag")
    @Expose
    private Integer NewCallCreatedFlag;

    @SerializedName("PONumber")
    @Expose
    private String PONumber;

    @SerializedName("PONumberLabel")
    @Expose
    private String PONumberLabel;

    /**
     * Duration, StartTime and EndTime are stored exactly as given; Duration is not computed from
     * the two times, so the three can disagree.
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
     * Address parts arrive flattened onto the appointment rather than as a nested object; only the
     * two street lines get null-to-empty handling in their getters.
     */
    @SerializedName("LocStreet1")
    @Expose
    private String LocStreet1;

    @SerializedName("LocStreet2")
    @Expose
    private String LocStreet2;

    @SerializedName("LocCity")
    @Expose
    private String LocCity;

    @SerializedName("LocState")
    @Expose
    private String LocState;

    @SerializedName("LocZip")
    @Expose
    private String LocZip;

    /**
     * Customer names are separate keys as well; CustFullName is read from its own key and is not
     * built from first, last or company name here.
     */
    @SerializedName("CustFirstName")
    @Expose
    private String CustFirstName;

    @SerializedName("CustLastName")
    @Expose
    private String CustLastName;

    @SerializedName("CustCompanyName")
    @Expose
    private String CustCompanyName;

    @SerializedName("CustFullName")
    @Expose
    private String CustFullName;
    /**
     * IsDispCal is one more nullable Integer flag with no paired date field.
     */
    @SerializedName("IsDispCal")
    @Expose
    private Integer IsDispCal;

    /**
     * Integer getters return null, not zero, when the key was missing from the JSON.
     */
    public Integer getScheduleID() {
        return scheduleID;
    }

    public void setScheduleID(Integer scheduleID) {
        this.scheduleID = scheduleID;
    }

    public Integer getCusPID() {
        return cusPID;
    }

    public void setCusPID(Integer cusPID) {
        this.cusPID = cusPID;
    }

    public String getCustomerID() {
        return customerID;
    }

    public void setCustomerID(String customerID) {
        this.customerID = customerID;
    }

    public Integer getLocPID() {
        return locPID;
    }

    public void setLocPID(Integer locPID) {
        this.locPID = locPID;
    }

    public String getLocationID() {
        return locationID;
    }

    public void setLocationID(String locationID) {
        this.locationID = locationID;
    }

    public String getProblem() {
        return problem;
    }

    public void setProblem(String problem) {
        this.problem = problem;
    }

    public String getProblemDescription() {
        return problemDescription;
    }

    public void setProblemDescription(String problemDescription) {
        this.problemDescription = problemDescription;
    }

    public String getLeadSource() {
        return leadSource;
    }

    public void setLeadSource(String leadSource) {
        this.leadSource = leadSource;
    }

    /**
     * Getter and setter keep the IsSheduled spelling of the key, so a search for the usual
     * spelling will not find them.
     */
    public Integer getIsSheduled() {
        return isSheduled;
    }

    public void setIsSheduled(Integer isSheduled) {
        this.isSheduled = isSheduled;
    }

    public String getScheduleDate() {
        return scheduleDate;
    }

    public void setScheduleDate(String scheduleDate) {
        this.scheduleDate = scheduleDate;
    }

    public Integer getInRoute() {
        return inRoute;
    }

    public void setInRoute(Integer inRoute) {
        this.inRoute = inRoute;
    }

    public String getRouteDate() {
        return routeDate;
    }

    public void setRouteDate(String routeDate) {
        this.routeDate = routeDate;
    }

    public Integer getInProgress() {
        return inProgress;
    }

    public void setInProgress(Integer inProgress) {
        this.inProgress = inProgress;
    }

    public String getProgressDate() {
        return progressDate;
    }

    public void setProgressDate(String progressDate) {
        this.progressDate = progressDate;
    }

    public Integer getIsComplete() {
        return isComplete;
    }

    public void setIsComplete(Integer isComplete) {
        this.isComplete = isComplete;
    }

    public String getCompletedDate() {
        return completedDate;
    }

    public void setCompletedDate(String completedDate) {
        this.completedDate = completedDate;
    }

    public String getEditedDate() {
        return editedDate;
    }

    public void setEditedDate(String editedDate) {
        this.editedDate = editedDate;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getTechnicianNote() {
        return technicianNote;
    }

    public void setTechnicianNote(String technicianNote) {
        this.technicianNote = technicianNote;
    }

    public Integer getIsScheduleNotConfirmed() {
        return isScheduleNotConfirmed;
    }

    public void setIsScheduleNotConfirmed(Integer isScheduleNotConfirmed) {
        this.isScheduleNotConfirmed = isScheduleNotConfirmed;
    }

    public String getScheduleNotConfirmedDate() {
        return scheduleNotConfirmedDate;
    }

    public void setScheduleNotConfirmedDate(String scheduleNotConfirmedDate) {
        this.scheduleNotConfirmedDate = scheduleNotConfirmedDate;
    }

    public Integer getIsPhoneConfirmation() {
        return isPhoneConfirmation;
    }

    public void setIsPhoneConfirmation(Integer isPhoneConfirmation) {
        this.isPhoneConfirmation = isPhoneConfirmation;
    }

    public String getPhoneConfirmationDate() {
        return phoneConfirmationDate;
    }

    public void setPhoneConfirmationDate(String phoneConfirmationDate) {
        this.phoneConfirmationDate = phoneConfirmationDate;
    }

    public Integer getIsConfirmed() {
        return isConfirmed;
    }

    public void setIsConfirmed(Integer isConfirmed) {
        this.isConfirmed = isConfirmed;
    }

    public String getConfirmedDate() {
        return confirmedDate;
    }

    public void setConfirmedDate(String confirmedDate) {
        this.confirmedDate = confirmedDate;
    }

    public Integer getIsArrived() {
        return isArrived;
    }

    public void setIsArrived(Integer isArrived) {
        this.isArrived = isArrived;
    }

    public String getArrivedDate() {
        return arrivedDate;
    }

    public void setArrivedDate(String arrivedDate) {
        this.arrivedDate = arrivedDate;
    }

    public Integer getIsRepair() {
        return isRepair;
    }

    public void setIsRepair(Integer isRepair) {
        this.isRepair = isRepair;
    }

    public String getRepairDate() {
        return repairDate;
    }

    public void setRepairDate(String repairDate) {
        this.repairDate = repairDate;
    }

    public Integer getIsBilling() {
        return isBilling;
    }

    public void setIsBilling(Integer isBilling) {
        this.isBilling = isBilling;
    }

    public String getBillingDate() {
        return billingDate;
    }

    public void setBillingDate(String billingDate) {
        this.billingDate = billingDate;
    }

    public Integer getIsCancelled() {
        return isCancelled;
    }

    public void setIsCancelled(Integer isCancelled) {
        this.isCancelled = isCancelled;
    }

    public String getCancelledDate() {
        return cancelledDate;
    }

    public void setCancelledDate(String cancelledDate) {
        this.cancelledDate = cancelledDate;
    }

    public Integer getIsRescheduled() {
        return isRescheduled;
    }

    public void setIsRescheduled(Integer isRescheduled) {
        this.isRescheduled = isRescheduled;
    }

    public String getRescheduledDate() {
        return rescheduledDate;
    }

    public void setRescheduledDate(String rescheduledDate) {
        this.rescheduledDate = rescheduledDate;
    }

    public Integer getDiagnosticFeeID() {
        return diagnosticFeeID;
    }

    public void setDiagnosticFeeID(Integer diagnosticFeeID) {
        this.diagnosticFeeID = diagnosticFeeID;
    }

    public String getArrivalWindow() {
        return arrivalWindow;
    }

    public void setArrivalWindow(String arrivalWindow) {
        this.arrivalWindow = arrivalWindow;
    }

    public Integer getTechnicianID() {
        return technicianID;
    }

    public void setTechnicianID(Integer technicianID) {
        this.technicianID = technicianID;
    }

    public Integer getServiceCallTypeID() {
        return serviceCallTypeID;
    }

    public void setServiceCallTypeID(Integer serviceCallTypeID) {
        this.serviceCallTypeID = serviceCallTypeID;
    }

    public String getEditedByMemberName() {
        return editedByMemberName;
    }

    public void setEditedByMemberName(String editedByMemberName) {
        this.editedByMemberName = editedByMemberName;
    }

    public String getTechnicianName() {
        return technicianName;
    }

    public void setTechnicianName(String technicianName) {
        this.technicianName = technicianName;
    }

    public String getLastSyncDate() {
        return lastSyncDate;
    }

    public void setLastSyncDate(String lastSyncDate) {
        this.lastSyncDate = lastSyncDate;
    }

    public String getAddByID() {
        return AddByID;
    }

    /**
     * The capitalised field name differs from the lowercase parameter, and Java names are
     * case-sensitive, so the assignment needs no this prefix.
     */
    public void setAddByID(String addByID) {
        AddByID = addByID;
    }

    public String getAddByUName() {
        return AddByUName;
    }

    public void setAddByUName(String addByUName) {
        AddByUName = addByUName;
    }

    public String getEditByID() {
        return EditByID;
    }

    public void setEditByID(String editByID) {
        EditByID = editByID;
    }

    public String getEditByUName() {
        return EditByUName;
    }

    public void setEditByUName(String editByUName) {
        EditByUName = editByUName;
    }

    public Integer getCurrentStatusID() {
        return CurrentStatusID;
    }

    public void setCurrentStatusID(Integer currentStatusID) {
        CurrentStatusID = currentStatusID;
    }

    public String getCurrentStatusDateTime() {
        return CurrentStatusDateTime;
    }

    public void setCurrentStatusDateTime(String currentStatusDateTime) {
        CurrentStatusDateTime = currentStatusDateTime;
    }

    public Integer getNewCallCreatedFlag() {
        return NewCallCreatedFlag;
    }

    public void setNewCallCreatedFlag(Integer newCallCreatedFlag) {
        NewCallCreatedFlag = newCallCreatedFlag;
    }

    public String getPONumber() {
        return PONumber;
    }

    /**
     * Here the parameter has exactly the field's name, so this is required; without it the
     * parameter would be assigned to itself and the field left unchanged.
     */
    public void setPONumber(String PONumber) {
        this.PONumber = PONumber;
    }

    public String getPONumberLabel() {
        return PONumberLabel;
    }

    public void setPONumberLabel(String PONumberLabel) {
        this.PONumberLabel = PONumberLabel;
    }

    public String getDuration() {
        return Duration;
    }

    public void setDuration(String duration) {
        Duration = duration;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String startTime) {
        StartTime = startTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    /**
     * Returns an empty string instead of null, so callers can concatenate or trim the street
     * without a null check; with the key absent the getter gives "" while the field itself stays
     * null.
     */
    public String getLocStreet1() {

        if (LocStreet1 == null) {
            return "";
        } else {
            return LocStreet1;
        }

    }

    public void setLocStreet1(String locStreet1) {
        LocStreet1 = locStreet1;
    }

    /**
     * Same null-to-empty rule as the first street line. Gson serializes from fields, not getters,
     * so JSON written from this object still sees null here, which Gson omits by default, rather
     * than "".
     */
    public String getLocStreet2() {
        if (LocStreet2 == null) {
            return "";
        } else {
            return LocStreet2;
        }
    }

    public void setLocStreet2(String locStreet2) {
        LocStreet2 = locStreet2;
    }

    /**
     * Unlike the two street getters, city, state and zip return the stored value unchanged, so
     * each of them can be null.
     */
    public String getLocCity() {
        return LocCity;
    }

    public void setLocCity(String locCity) {
        LocCity = locCity;
    }

    public String getLocState() {
        return LocState;
    }

    public void setLocState(String locState) {
        LocState = locState;
    }

    public String getLocZip() {
        return LocZip;
    }

    public void setLocZip(String locZip) {
        LocZip = locZip;
    }

    public String getCustFirstName() {
        return CustFirstName;
    }

    public void setCustFirstName(String custFirstName) {
        CustFirstName = custFirstName;
    }

    public String getCustLastName() {
        return CustLastName;
    }

    public void setCustLastName(String custLastName) {
        CustLastName = custLastName;
    }

    public String getCustCompanyName() {
        return CustCompanyName;
    }

    public void setCustCompanyName(String custCompanyName) {
        CustCompanyName = custCompanyName;
    }

    /**
     * Returns the stored value, which can be null even when first and last names are present,
     * since it is never computed from them.
     */
    public String getCustFullName() {
        return CustFullName;
    }

    public void setCustFullName(String custFullName) {
        CustFullName = custFullName;
    }

    public Integer getIsDispCal() {
        return IsDispCal;
    }

    public void setIsDispCal(Integer isDispCal) {
        IsDispCal = isDispCal;
    }
}
