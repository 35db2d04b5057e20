/*
 * Holds one appointment record as it moves through JSON, with Gson mapping each private field to a
 * wire key through @SerializedName. Gson sets the fields directly by reflection when parsing and
 * reads them directly when writing, while the rest of the program goes through the getters and
 * setters. Nothing here validates, converts or links fields. Status flags are Integer, each stage
 * flag sits beside a String timestamp, and all dates, times and durations stay raw strings. A few
 * getters turn null into "": some store "" into the field and some only return it, so calling a
 * getter can change what a later serialization writes.
 */
package com.britevio.ppp.model.AppointmentSync;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Appointment {


    @SerializedName("ScheduleID")
    @Expose
    private Integer scheduleID;

    /**
     * The record carries two identifiers for the customer: this Integer and the String customerID
     * below. The class never derives one from the other, so a setter on one leaves the other
     * unchanged.
     */
    @SerializedName("CusPID")
    @Expose
    private Integer cusPID;


    @SerializedName("CustomerID")
    @Expose
    private String customerID;

    /**
     * Same pairing as for the customer: an Integer locPID and a String locationID, each set and
     * read on its own.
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
     * From here each stage has an Integer flag followed by a String date field. Setting a flag
     * does not stamp its date or clear other stages, so callers that change a stage must update
     * both fields themselves.
     */
    @SerializedName("IsSheduled")
    @Expose
    private Integer isSheduled;

    /**
     * Dates are kept as the strings that arrived; no format is parsed or checked here, so any
     * ordering or comparison of them is left to callers.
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

    /**
     * Null when the key is absent; getArrivalWindow replaces that null with "" and keeps it.
     */
    @SerializedName("ArrivalWindow")
    @Expose
    private String arrivalWindow;

    @SerializedName("TechnicianID")
    @Expose
    private Integer technicianID;

    /**
     * From here many fields start with a capital letter. Their setters assign without this because
     * the lowercase parameter name does not shadow the field.
     */
    @SerializedName("TechnicianName")
    @Expose
    private String TechnicianName;

    @SerializedName("ServiceCallTypeID")
    @Expose
    private Integer serviceCallTypeID;

    @SerializedName("EditedByMemberName")
    @Expose
    private String editedByMemberName;



    /**
     * Stored as a string like the other dates; nothing in this class updates it when other fields
     * change.
     */
    @SerializedName("LastSyncDate")
    @Expose
    private String LastSyncDate;

    @SerializedName("FirstLastName")
    @Expose
    private String FirstLastName;

    @SerializedName("CustomerName")
    @Expose
    private String CustomerName;

    @SerializedName("CompanyName")
    @Expose
    private String CompanyName;

    /**
     * The JSON key is "Location", but the accessors are named getLocationName and setLocationName,
     * so searching by key and searching by accessor name find different text.
     */
    @SerializedName("Location")
    @Expose
    private String  Location;

    /**
     * Both reference-ID fields are held as single strings; nothing in this class splits or parses
     * them.
     */
    @SerializedName("TuneUpRefIDs")
    @Expose
    private String TuneUpRefIDs;

    @SerializedName("ServAgrRefIDs")
    @Expose
    private String ServAgrRefIDs;

    @SerializedName("PhoneWork")
    @Expose
    private String PhoneWork;

    @SerializedName("PhoneHome")
    @Expose
    private String PhoneHome;

    @SerializedName("PhoneCell")
    @Expose
    private String PhoneCell;

    @SerializedName("IsTemporary")
    @Expose
    private Integer IsTemporary;

    @SerializedName("AddByID")
    @Expose
    private String  AddByID;

    @SerializedName("AddByUName")
    @Expose
    private String  AddByUName;

    @SerializedName("EditByID")
    @Expose
    private String  EditByID;

    @SerializedName("EditByUName")
    @Expose
    private String  EditByUName;

    /**
     * Stored beside the per-stage flags above; nothing here keeps the current status in step with
     * those flags or their dates.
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

    @SerializedName("IsGeneralAppt")
    @Expose
    private Integer IsGeneralAppt;

    @SerializedName("IsRecurAppt")
    @Expose
    private Integer IsRecurAppt;


    @SerializedName("PONumber")
    @Expose
    private String  PONumber;

    @SerializedName("PONumberLabel")
    @Expose
    private String  PONumberLabel;

    /**
     * Duration, EndTime and StartTime are independent strings. Duration is not computed from the
     * two times, and no order between them is checked.
     */
    @SerializedName("Duration")
    @Expose
    private String Duration;

    @SerializedName("EndTime")
    @Expose
    private String EndTime;

    @SerializedName("StartTime")
    @Expose
    private String StartTime;


    /**
     * Both street fields read back as "" when null, without the field itself being changed.
     */
    @SerializedName("LocStreet1")
    @Expose
    private String  LocStreet1;

    @SerializedName("LocStreet2")
    @Expose
    private String  LocStreet2;


    /**
     * Unlike the street fields, city, state and zip are returned as stored, so their getters can
     * return null.
     */
    @SerializedName("LocCity")
    @Expose
    private String LocCity;
    @SerializedName("LocState")
    @Expose
    private String LocState;
    @SerializedName("LocZip")
    @Expose
    private String LocZip;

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
    private String  CustFullName;

    @SerializedName("IsDispCal")
    @Expose
    private Integer IsDispCal;

    /**
     * These three fields start at 0 rather than null, so a new object, or one parsed from JSON
     * that lacks these keys, reports 0. A JSON null for the key still replaces the 0 with null,
     * since Gson assigns null to non-primitive fields. The setters accept null too.
     */
    @SerializedName("ReviewRequestSendType")
    @Expose
    private Integer ReviewRequestSendType=0;

    @SerializedName("IsReviewRequestSend")
    @Expose
    private Integer IsReviewRequestSend=0;

    @SerializedName("PrimaryScheduleID")
    @Expose
    private Integer PrimaryScheduleID=0;

    /**
     * Returns null when the key was absent, and assigning that result to an int unboxes it and
     * throws NullPointerException. The same holds for every Integer getter here except the three
     * whose fields default to 0.
     */
    public Integer getScheduleID() {
        return scheduleID;
    }

    /**
     * Like every setter in this class, stores its argument as given, null included, with no
     * checks.
     */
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

    /**
     * The first call that finds the field null stores "" into it, so a read has a side effect.
     * With input {"ScheduleID":5}, problem starts null and a default Gson would omit "Problem" on
     * output. After getProblem(), the field holds "" and the output includes "Problem":"".
     */
    public String getProblem() {
        if (problem==null){
            problem = "";
        }
        return problem;


    }

    public void setProblem(String problem) {
        this.problem = problem;
    }

    /**
     * Unlike getProblem, this returns null as stored and leaves the field untouched.
     */
    public String getProblemDescription() {
        return problemDescription;
    }

    public void setProblemDescription(String problemDescription) {
        this.problemDescription = problemDescription;
    }

    /**
     * Same write-back as getProblem: a null field becomes "" and stays "" for later reads and
     * serialization.
     */
    public String getLeadSource() {
        if (leadSource==null){
            leadSource = "";
        }
        return leadSource;

    }

    public void setLeadSource(String leadSource) {
        this.leadSource = leadSource;
    }

    /**
     * Returns the flag as stored, null when absent, so check for null before comparing it to a
     * number.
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

    /**
     * Nothing here ties this flag to completedDate, so getCompletedDate may return a value while
     * this is null, or the other way round.
     */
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

    /**
     * Same write-back as getProblem; the arrival window is kept as text and never parsed into
     * times.
     */
    public String getArrivalWindow() {
        if(arrivalWindow == null) {
            arrivalWindow = "";
        }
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

    /**
     * Returns the stored name, possibly null. It is separate from technicianID and is not looked
     * up from it.
     */
    public String getTechnicianName() {
        return TechnicianName;
    }

    public void setTechnicianName(String technicianName) {
        TechnicianName = technicianName;
    }

    public Integer getServiceCallTypeID() {
        return serviceCallTypeID;
    }

    public void setServiceCallTypeID(Integer serviceCallTypeID) {
        this.serviceCallTypeID = serviceCallTypeID;
    }

    /**
     * Same write-back as getProblem, so after the first call this field serializes as "" instead
     * of being left out.
     */
    public String getEditedByMemberName() {
        if (editedByMemberName==null){
            editedByMemberName = "";
        }
        return editedByMemberName;
    }

    public void setEditedByMemberName(String editedByMemberName) {
        this.editedByMemberName = editedByMemberName;
    }

    public String getLastSyncDate() {
        return LastSyncDate;
    }

    public void setLastSyncDate(String lastSyncDate) {
        LastSyncDate = lastSyncDate;
    }

    /**
     * Returned as stored. It is a separate field from CustomerName, CustFirstName, CustLastName
     * and CustFullName, and none of them is built from the others here.
     */
    public String getFirstLastName() {
        return FirstLastName;
    }

    public void setFirstLastName(String firstLastName) {
        FirstLastName = firstLastName;
    }

    public String getCustomerName() {
        return CustomerName;
    }

    public void setCustomerName(String customerName) {
        CustomerName = customerName;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String companyName) {
        CompanyName = companyName;
    }

    /**
     * Returns "" for a null field without storing it. Unlike with getProblem, the field stays null
     * and a later serialization still omits "Location".
     */
    public String getLocationName() {
        return Location == null ? "" : Location;
    }

    /**
     * Writes the field behind the JSON key "Location".
     */
    public void setLocationName(String locationName) {
        Location = locationName;
    }

    public String getPhoneWork() {
        return PhoneWork;
    }

    public void setPhoneWork(String phoneWork) {
        PhoneWork = phoneWork;
    }

    public String getPhoneHome() {
        return PhoneHome;
    }

    public void setPhoneHome(String phoneHome) {
        PhoneHome = phoneHome;
    }

    public String getPhoneCell() {
        return PhoneCell;
    }

    public void setPhoneCell(String phoneCell) {
        PhoneCell = phoneCell;
    }

    public Integer getIsTemporary() {
        return IsTemporary;
    }

    public void setIsTemporary(Integer isTemporary) {
        IsTemporary = isTemporary;
    }

    public String getServAgrRefIDs() {
        return ServAgrRefIDs;
    }

    public void setServAgrRefIDs(String servAgrRefIDs) {
        ServAgrRefIDs = servAgrRefIDs;
    }

    public String getTuneUpRefIDs() {
        return TuneUpRefIDs;
    }

    public void setTuneUpRefIDs(String tuneUpRefIDs) {
        TuneUpRefIDs = tuneUpRefIDs;
    }

    public String getAddByID() {
        return AddByID;
    }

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

    public Integer getIsGeneralAppt() {
        return IsGeneralAppt;
    }

    public void setIsGeneralAppt(Integer isGeneralAppt) {
        IsGeneralAppt = isGeneralAppt;
    }

    public Integer getIsRecurAppt() {
        return IsRecurAppt;
    }

    public void setIsRecurAppt(Integer isRecurAppt) {
        IsRecurAppt = isRecurAppt;
    }

    public String getPONumber() {
        return PONumber;
    }

    /**
     * The parameter has the same name as the field, so this is required. Without it, the parameter
     * would be assigned to itself and the field would keep its old value.
     */
    public void setPONumber(String PONumber) {
        this.PONumber = PONumber;
    }

    public String getPONumberLabel() {
        return PONumberLabel;
    }

    /**
     * Same shadowing as in setPONumber, which is why this is used.
     */
    public void setPONumberLabel(String PONumberLabel) {
        this.PONumberLabel = PONumberLabel;
    }

    public String getDuration() {
        return Duration;
    }

    public void setDuration(String duration) {
        Duration = duration;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String startTime) {
        StartTime = startTime;
    }

    /**
     * Returns "" for null without storing it; the field keeps null.
     */
    public String getLocStreet1() {
        return LocStreet1 == null ? "" : LocStreet1;
    }

    public void setLocStreet1(String locStreet1) {
        LocStreet1 = locStreet1;
    }

    public String getLocStreet2() {
        return LocStreet2 == null ? "" : LocStreet2;
    }

    public void setLocStreet2(String locStreet2) {
        LocStreet2 = locStreet2;
    }

    /**
     * Unlike the street getters, returns null when the key was absent, so callers building an
     * address line must guard against it.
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

    /**
     * Returns 0 unless a setter or the JSON supplied another value, including null.
     */
    public Integer getReviewRequestSendType() {
        return ReviewRequestSendType;
    }

    public void setReviewRequestSendType(Integer reviewRequestSendType) {
        ReviewRequestSendType = reviewRequestSendType;
    }

    public Integer getIsReviewRequestSend() {
        return IsReviewRequestSend;
    }

    public void setIsReviewRequestSend(Integer isReviewRequestSend) {
        IsReviewRequestSend = isReviewRequestSend;
    }

    /**
     * Because the default is 0, a missing "PrimaryScheduleID" key and an explicit 0 give the same
     * result here.
     */
    public Integer getPrimaryScheduleID() {
        return PrimaryScheduleID;
    }

    public void setPrimaryScheduleID(Integer primaryScheduleID) {
        PrimaryScheduleID = primaryScheduleID;
    }
}
