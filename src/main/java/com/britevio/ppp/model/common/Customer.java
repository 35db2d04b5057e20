/*
 * Carries one customer record between JSON and Java. Gson fills each private field from the JSON
 * key named in its @SerializedName and writes the same keys back out, while the rest of the
 * program reads and edits the record through getter and setter pairs. Nearly every accessor passes
 * the value straight through, so a value set here is what Gson emits, and a key absent from the
 * input leaves its field null. Two members differ: getLeadSourceID substitutes 0 for null, and
 * EcryptCustomerID starts as an empty string. Being Serializable, an instance can also go through
 * Java object serialization.
 */
package com.britevio.ppp.model.common;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Customer implements Serializable {
    /**
     * The email and phone type and label values are stored as raw strings; nothing in this class
     * limits them to a fixed set of values.
     */
    @SerializedName("PrimaryEmailType")
    @Expose
    private String primaryEmailType;
    @SerializedName("EditedDate")
    @Expose
    private String editedDate;
    @SerializedName("AlternativePhoneType")
    @Expose
    private String alternativePhoneType;
    @SerializedName("SecondaryPhoneType")
    @Expose
    private String secondaryPhoneType;
    @SerializedName("CustomerID")
    @Expose
    private String customerID;
    @SerializedName("CompanyName")
    @Expose
    private String companyName;
    @SerializedName("LastCustomerSpecificSynchDate")
    @Expose
    private String lastCustomerSpecificSynchDate;
    @SerializedName("LastName")
    @Expose
    private String lastName;
    /**
     * DoNotEmail, SyncStatus, IsActive and WebSynchFlag are boxed Integers, so a missing key gives
     * null rather than 0, and a caller that assigns one to an int unboxes it and throws
     * NullPointerException on null.
     */
    @SerializedName("DoNotEmail")
    @Expose
    private Integer doNotEmail;
    @SerializedName("PhoneWork")
    @Expose
    private String phoneWork;
    @SerializedName("DealerID")
    @Expose
    private Integer dealerID;
    @SerializedName("PhoneCell")
    @Expose
    private String phoneCell;
    @SerializedName("Comments")
    @Expose
    private String comments;
    @SerializedName("TechnicianID")
    @Expose
    private Integer technicianID;
    /**
     * CreatedDate, EditedDate and the synch dates are kept as Strings exactly as the JSON carries
     * them; nothing here parses them or checks their format.
     */
    @SerializedName("CreatedDate")
    @Expose
    private String createdDate;
    @SerializedName("PhoneHome")
    @Expose
    private String phoneHome;
    @SerializedName("EmailPersonal")
    @Expose
    private String emailPersonal;
    @SerializedName("SyncStatus")
    @Expose
    private Integer syncStatus;
    @SerializedName("TemplateType")
    @Expose
    private String templateType;
    @SerializedName("LeadSourceName")
    @Expose
    private String leadSourceName;
    /**
     * The iD field backs two accessor pairs, getID/setID and getiD/setiD; both pairs read and
     * write this one value, so a change made through one pair is seen through the other.
     */
    @SerializedName("ID")
    @Expose
    private Integer iD;
    @SerializedName("SecondaryEmailType")
    @Expose
    private String secondaryEmailType;
    @SerializedName("EmailWork")
    @Expose
    private String emailWork;
    @SerializedName("LastCustomerESMSpecificSynchDate")
    @Expose
    private String lastCustomerESMSpecificSynchDate;
    @SerializedName("IsActive")
    @Expose
    private Integer isActive;
    @SerializedName("FullName")
    @Expose
    private String fullName;
    @SerializedName("DeviceID")
    @Expose
    private String deviceID;
    /**
     * Stays null when the JSON has no LeadSourceID, even though getLeadSourceID reports 0 in that
     * case.
     */
    @SerializedName("LeadSourceID")
    @Expose
    private Integer leadSourceID;
    @SerializedName("PrimaryPhoneType")
    @Expose
    private String primaryPhoneType;
    @SerializedName("WebSynchFlag")
    @Expose
    private Integer webSynchFlag;
    @SerializedName("FirstName")
    @Expose
    private String firstName;
    @SerializedName("CustomerTypeID")
    @Expose
    private Integer customerTypeID;
    @SerializedName("BillingTermID")
    @Expose
    private Integer billingTermID;
    @SerializedName("EditedDateForSynch")
    @Expose
    private String editedDateForSynch;
    /**
     * The fields from here on are named with a capital letter; their setters take a lower-case
     * parameter, which is why they can assign without this. and still reach the field.
     */
    @SerializedName("PrimaryPhoneLabel")
    @Expose
    private String PrimaryPhoneLabel;
    @SerializedName("SecondaryPhoneLabel")
    @Expose
    private String SecondaryPhoneLabel;
    @SerializedName("AlternativePhoneLabel")
    @Expose
    private String AlternativePhoneLabel;
    @SerializedName("PhoneOther")
    @Expose
    private String PhoneOther;
    @SerializedName("OtherPhoneLabel")
    @Expose
    private String OtherPhoneLabel;
    @SerializedName("OtherPhoneType")
    @Expose
    private String OtherPhoneType;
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
     * CustomerNum is an Integer kept apart from the String customerID and the Integer iD; nothing
     * in this class links the three.
     */
    @SerializedName("CustomerNum")
    @Expose
    private Integer CustomerNum;

    @SerializedName("DoNotService")
    @Expose
    private Integer DoNotService;

    /**
     * Starts as an empty string rather than null: Gson builds the object through the implicit
     * no-argument constructor, so this initializer runs and a JSON document without the
     * EcryptCustomerID key leaves it as "". A key that is present with an explicit null still sets
     * the field to null.
     */
    @SerializedName("EcryptCustomerID")
    @Expose
    private String EcryptCustomerID = "";

    public String getPrimaryEmailType() {
        return primaryEmailType;
    }

    public void setPrimaryEmailType(String primaryEmailType) {
        this.primaryEmailType = primaryEmailType;
    }

    public String getEditedDate() {
        return editedDate;
    }

    public void setEditedDate(String editedDate) {
        this.editedDate = editedDate;
    }

    public String getAlternativePhoneType() {
        return alternativePhoneType;
    }

    public void setAlternativePhoneType(String alternativePhoneType) {
        this.alternativePhoneType = alternativePhoneType;
    }

    public String getSecondaryPhoneType() {
        return secondaryPhoneType;
    }

    public void setSecondaryPhoneType(String secondaryPhoneType) {
        this.secondaryPhoneType = secondaryPhoneType;
    }

    public String getCustomerID() {
        return customerID;
    }

    public void setCustomerID(String customerID) {
        this.customerID = customerID;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getLastCustomerSpecificSynchDate() {
        return lastCustomerSpecificSynchDate;
    }

    public void setLastCustomerSpecificSynchDate(String lastCustomerSpecificSynchDate) {
        this.lastCustomerSpecificSynchDate = lastCustomerSpecificSynchDate;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public Integer getDoNotEmail() {
        return doNotEmail;
    }

    public void setDoNotEmail(Integer doNotEmail) {
        this.doNotEmail = doNotEmail;
    }

    public String getPhoneWork() {
        return phoneWork;
    }

    public void setPhoneWork(String phoneWork) {
        this.phoneWork = phoneWork;
    }

    public Integer getDealerID() {
        return dealerID;
    }

    public void setDealerID(Integer dealerID) {
        this.dealerID = dealerID;
    }

    public String getPhoneCell() {
        return phoneCell;
    }

    public void setPhoneCell(String phoneCell) {
        this.phoneCell = phoneCell;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public Integer getTechnicianID() {
        return technicianID;
    }

    public void setTechnicianID(Integer technicianID) {
        this.technicianID = technicianID;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getPhoneHome() {
        return phoneHome;
    }

    public void setPhoneHome(String phoneHome) {
        this.phoneHome = phoneHome;
    }

    public String getEmailPersonal() {
        return emailPersonal;
    }

    public void setEmailPersonal(String emailPersonal) {
        this.emailPersonal = emailPersonal;
    }

    public Integer getSyncStatus() {
        return syncStatus;
    }

    public void setSyncStatus(Integer syncStatus) {
        this.syncStatus = syncStatus;
    }

    public String getTemplateType() {
        return templateType;
    }

    public void setTemplateType(String templateType) {
        this.templateType = templateType;
    }

    public String getLeadSourceName() {
        return leadSourceName;
    }

    public void setLeadSourceName(String leadSourceName) {
        this.leadSourceName = leadSourceName;
    }

    public Integer getID() {
        return iD;
    }

    public void setID(Integer iD) {
        this.iD = iD;
    }

    public String getSecondaryEmailType() {
        return secondaryEmailType;
    }

    public void setSecondaryEmailType(String secondaryEmailType) {
        this.secondaryEmailType = secondaryEmailType;
    }

    public String getEmailWork() {
        return emailWork;
    }

    public void setEmailWork(String emailWork) {
        this.emailWork = emailWork;
    }

    public String getLastCustomerESMSpecificSynchDate() {
        return lastCustomerESMSpecificSynchDate;
    }

    public void setLastCustomerESMSpecificSynchDate(String lastCustomerESMSpecificSynchDate) {
        this.lastCustomerESMSpecificSynchDate = lastCustomerESMSpecificSynchDate;
    }

    public Integer getIsActive() {
        return isActive;
    }

    public void setIsActive(Integer isActive) {
        this.isActive = isActive;
    }


    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public Object getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    /**
     * Null-safe read that returns the stored value, or 0 when none is set. A customer deserialized
     * without LeadSourceID yields 0 here, and one with LeadSourceID 12 yields 12. Gson serializes
     * the field, not this getter, so the 0 never reaches outgoing JSON; a null field is omitted or
     * written as null depending on the Gson serializeNulls setting.
     */
    public Integer getLeadSourceID() {
        return leadSourceID != null ? leadSourceID : 0;
    }

    /**
     * Stores null unchanged; the 0 substitution happens only on read.
     */
    public void setLeadSourceID(Integer leadSourceID) {
        this.leadSourceID = leadSourceID;
    }

    public String getPrimaryPhoneType() {
        return primaryPhoneType;
    }

    public void setPrimaryPhoneType(String primaryPhoneType) {
        this.primaryPhoneType = primaryPhoneType;
    }

    public Integer getWebSynchFlag() {
        return webSynchFlag;
    }

    public void setWebSynchFlag(Integer webSynchFlag) {
        this.webSynchFlag = webSynchFlag;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public Integer getCustomerTypeID() {
        return customerTypeID;
    }

    public void setCustomerTypeID(Integer customerTypeID) {
        this.customerTypeID = customerTypeID;
    }

    public Integer getBillingTermID() {
        return billingTermID;
    }

    public void setBillingTermID(Integer billingTermID) {
        this.billingTermID = billingTermID;
    }


    /**
     * Second getter for the same iD field as getID, so the two return the same value.
     */
    public Integer getiD() {
        return iD;
    }

    public void setiD(Integer iD) {
        this.iD = iD;
    }

    public String getEditedDateForSynch() {
        return editedDateForSynch;
    }

    public void setEditedDateForSynch(String editedDateForSynch) {
        this.editedDateForSynch = editedDateForSynch;
    }

    public String getPrimaryPhoneLabel() {
        return PrimaryPhoneLabel;
    }

    /**
     * Plain assignment works because the parameter primaryPhoneLabel and the field
     * PrimaryPhoneLabel differ in case. If the parameter were renamed to match the field, this
     * line would assign the parameter to itself.
     */
    public void setPrimaryPhoneLabel(String primaryPhoneLabel) {
        PrimaryPhoneLabel = primaryPhoneLabel;
    }

    public String getSecondaryPhoneLabel() {
        return SecondaryPhoneLabel;
    }

    public void setSecondaryPhoneLabel(String secondaryPhoneLabel) {
        SecondaryPhoneLabel = secondaryPhoneLabel;
    }

    public String getAlternativePhoneLabel() {
        return AlternativePhoneLabel;
    }

    public void setAlternativePhoneLabel(String alternativePhoneLabel) {
        AlternativePhoneLabel = alternativePhoneLabel;
    }

    public String getPhoneOther() {
        return PhoneOther;
    }

    public void setPhoneOther(String phoneOther) {
        PhoneOther = phoneOther;
    }

    public String getOtherPhoneLabel() {
        return OtherPhoneLabel;
    }

    public void setOtherPhoneLabel(String otherPhoneLabel) {
        OtherPhoneLabel = otherPhoneLabel;
    }

    public String getOtherPhoneType() {
        return OtherPhoneType;
    }

    public void setOtherPhoneType(String otherPhoneType) {
        OtherPhoneType = otherPhoneType;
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

    public Integer getCustomerNum() {
        return CustomerNum;
    }

    public void setCustomerNum(Integer customerNum) {
        CustomerNum = customerNum;
    }

    public Integer getDoNotService() {
        return DoNotService;
    }

    public void setDoNotService(Integer doNotService) {
        DoNotService = doNotService;
    }

    public String getEcryptCustomerID() {
        return EcryptCustomerID;
    }

    /**
     * Stores any value as given, including null, so a caller can replace the empty-string default
     * with null.
     */
    public void setEcryptCustomerID(String ecryptCustomerID) {
        EcryptCustomerID = ecryptCustomerID;
    }
}
