/*
 * Holds one technician's profile and dealer settings as Gson reads them from a JSON reply:
 * identity, contact and address fields, device and login markers, proposal and invoice numbering
 * values, and several display and email flags. Each field pairs with a getter and setter that only
 * read or replace it; no method validates, converts or relates values. Numeric flags and counts
 * are boxed Integer, so a key missing from the JSON leaves null, and unboxing such a getter's
 * result into an int throws NullPointerException. EcryptDeviceID is the one field with an
 * initializer; it keeps its starting string unless the reply carries that key or the setter
 * replaces it.
 */
package com.britevio.ppp.model.dealer_technician;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TechnicianResponse {

    /**
     * Named iD so that the accessors come out as getID and setID, while the JSON key stays "ID".
     */
    @SerializedName("ID")
    @Expose
    private Integer iD;
    /**
     * DealerID arrives as a number here, held as a boxed Integer that is null when absent.
     */
    @SerializedName("DealerID")
    @Expose
    private Integer dealerID;
    @SerializedName("Name")
    @Expose
    private String name;
    @SerializedName("Phone")
    @Expose
    private String phone;
    @SerializedName("Email")
    @Expose
    private String email;
    /**
     * Kept as the raw text from the reply; nothing here parses or compares it as a date.
     */
    @SerializedName("LastLogin")
    @Expose
    private String lastLogin;
    /**
     * Active and DealerActive are separate integers read from separate keys; nothing in this class
     * ties one to the other.
     */
    @SerializedName("Active")
    @Expose
    private Integer active;
    /**
     * The key begins with a lowercase letter, while the accessors capitalize it as getIPadSerialNo
     * and setIPadSerialNo.
     */
    @SerializedName("iPadSerialNo")
    @Expose
    private String iPadSerialNo;
    @SerializedName("WebEditedDate")
    @Expose
    private String webEditedDate;
    /**
     * Stored exactly as received, as a plain string, with no transformation anywhere in this
     * class.
     */
    @SerializedName("TechPassword")
    @Expose
    private String techPassword;
    @SerializedName("InstalledStatus")
    @Expose
    private Integer installedStatus;
    @SerializedName("ExportStatus")
    @Expose
    private Integer exportStatus;
    @SerializedName("TechInitial")
    @Expose
    private String techInitial;
    /**
     * DiagRefCount is an Integer, whereas InvoiceRefCount below is a String, so the two counters
     * need different handling by callers.
     */
    @SerializedName("DiagRefCount")
    @Expose
    private Integer diagRefCount;
    @SerializedName("ProfilePicName")
    @Expose
    private String profilePicName;
    /**
     * The JSON key contains an underscore; the field drops it and uses camel case instead.
     */
    @SerializedName("Image_LastUpdatedDateTime")
    @Expose
    private String imageLastUpdatedDateTime;
    /**
     * ProposalPrefix and ProposalStarting are both held as text, so callers must do any joining or
     * numbering themselves.
     */
    @SerializedName("ProposalPrefix")
    @Expose
    private String proposalPrefix;
    @SerializedName("Street")
    @Expose
    private String street;
    @SerializedName("City")
    @Expose
    private String city;
    @SerializedName("State")
    @Expose
    private String state;
    @SerializedName("ZipCode")
    @Expose
    private String zipCode;
    @SerializedName("DealerActive")
    @Expose
    private Integer dealerActive;
    /**
     * Expiry_Date is kept as an unparsed string, like every other date field in this class.
     */
    @SerializedName("Expiry_Date")
    @Expose
    private String expiryDate;
    /**
     * Held as text, so comparing versions with String.compareTo orders "10" before "9"; numeric
     * ordering needs parsing first.
     */
    @SerializedName("AndroidVersion")
    @Expose
    private String androidVersion;
    /**
     * A String, unlike DiagRefCount; arithmetic needs parsing first, for example
     * Integer.parseInt("12") gives 12, and a null or non-numeric value throws.
     */
    @SerializedName("InvoiceRefCount")
    @Expose
    private String invoiceRefCount;
    @SerializedName("ProposalStarting")
    @Expose
    private String proposalStarting;

    /**
     * From here on, the fields use capitalized names that match their JSON keys, so each setter
     * below must write this.Field to reach the field rather than its same-named parameter.
     */
    @SerializedName("IsDisplayCalendar")
    @Expose
    private Integer IsDisplayCalendar;
    @SerializedName("IsDisplayLatestApptOnly")
    @Expose
    private Integer IsDisplayLatestApptOnly;
    /**
     * AllCallPastDayNo and DisplayNoOfDays are plain day counts with no range check; a negative or
     * null value passes through unchanged.
     */
    @SerializedName("AllCallPastDayNo")
    @Expose
    private Integer AllCallPastDayNo;
    @SerializedName("DisplayNoOfDays")
    @Expose
    private Integer DisplayNoOfDays;
    @SerializedName("IsViewAllProposal")
    @Expose
    private Integer IsViewAllProposal;
    /**
     * Declared last among the flags, but its accessors are placed at the top of the method list.
     */
    @SerializedName("IsInRouteEmailControl")
    @Expose
    private Integer IsInRouteEmailControl;

    /**
     * Has no default, so it is null unless the reply supplies "CayanHostName".
     */
    @SerializedName("CayanHostName")
    @Expose
    private String CayanHostName;

    /**
     * The only field with an initializer, so an object built without this key, or built directly
     * in code, reports this starting string rather than null.
     */
    @SerializedName("EcryptDeviceID")
    @Expose
    private String EcryptDeviceID="YOUR_ENCRYPT_DEVICE_ID";

    /**
     * Returns null when the reply lacked "IsInRouteEmailControl".
     */
    public Integer getIsInRouteEmailControl() {
        return IsInRouteEmailControl;
    }

    public void setIsInRouteEmailControl(Integer isInRouteEmailControl) {
        // Works without this. because the parameter name starts lowercase and differs in case from
        // the field, and Java names are case-sensitive.
        IsInRouteEmailControl = isInRouteEmailControl;
    }

    /**
     * 
     * @return
     *     The iD
     */
    public Integer getID() {
        // Returns the value read from "ID", which is null if that key was absent.
        return iD;
    }

    /**
     * 
     * @param iD
     *     The ID
     */
    public void setID(Integer iD) {
        this.iD = iD;
    }

    /**
     * 
     * @return
     *     The dealerID
     */
    public Integer getDealerID() {
        return dealerID;
    }

    /**
     * 
     * @param dealerID
     *     The DealerID
     */
    public void setDealerID(Integer dealerID) {
        this.dealerID = dealerID;
    }

    /**
     * 
     * @return
     *     The name
     */
    public String getName() {
        return name;
    }

    /**
     * 
     * @param name
     *     The Name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * 
     * @return
     *     The phone
     */
    public String getPhone() {
        return phone;
    }

    /**
     * 
     * @param phone
     *     The Phone
     */
    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * 
     * @return
     *     The email
     */
    public String getEmail() {
        return email;
    }

    /**
     * 
     * @param email
     *     The Email
     */
    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * 
     * @return
     *     The lastLogin
     */
    public String getLastLogin() {
        return lastLogin;
    }

    /**
     * 
     * @param lastLogin
     *     The LastLogin
     */
    public void setLastLogin(String lastLogin) {
        this.lastLogin = lastLogin;
    }

    /**
     * 
     * @return
     *     The active
     */
    public Integer getActive() {
        return active;
    }

    /**
     * 
     * @param active
     *     The Active
     */
    public void setActive(Integer active) {
        this.active = active;
    }

    /**
     * 
     * @return
     *     The iPadSerialNo
     */
    public String getIPadSerialNo() {
        return iPadSerialNo;
    }

    /**
     * 
     * @param iPadSerialNo
     *     The iPadSerialNo
     */
    public void setIPadSerialNo(String iPadSerialNo) {
        this.iPadSerialNo = iPadSerialNo;
    }

    /**
     * 
     * @return
     *     The webEditedDate
     */
    public String getWebEditedDate() {
        return webEditedDate;
    }

    /**
     * 
     * @param webEditedDate
     *     The WebEditedDate
     */
    public void setWebEditedDate(String webEditedDate) {
        this.webEditedDate = webEditedDate;
    }

    /**
     * 
     * @return
     *     The techPassword
     */
    public String getTechPassword() {
        // Returns the stored string unchanged, exactly as it came from the reply.
        return techPassword;
    }

    /**
     * 
     * @param techPassword
     *     The TechPassword
     */
    public void setTechPassword(String techPassword) {
        this.techPassword = techPassword;
    }

    /**
     * 
     * @return
     *     The installedStatus
     */
    public Integer getInstalledStatus() {
        // InstalledStatus is a boxed Integer, so a null check is needed before comparing it with
        // int values.
        return installedStatus;
    }

    /**
     * 
     * @param installedStatus
     *     The InstalledStatus
     */
    public void setInstalledStatus(Integer installedStatus) {
        this.installedStatus = installedStatus;
    }

    /**
     * 
     * @return
     *     The exportStatus
     */
    public Integer getExportStatus() {
        return exportStatus;
    }

    /**
     * 
     * @param exportStatus
     *     The ExportStatus
     */
    public void setExportStatus(Integer exportStatus) {
        this.exportStatus = exportStatus;
    }

    /**
     * 
     * @return
     *     The techInitial
     */
    public String getTechInitial() {
        return techInitial;
    }

    /**
     * 
     * @param techInitial
     *     The TechInitial
     */
    public void setTechInitial(String techInitial) {
        this.techInitial = techInitial;
    }

    /**
     * 
     * @return
     *     The diagRefCount
     */
    public Integer getDiagRefCount() {
        return diagRefCount;
    }

    /**
     * 
     * @param diagRefCount
     *     The DiagRefCount
     */
    public void setDiagRefCount(Integer diagRefCount) {
        this.diagRefCount = diagRefCount;
    }

    /**
     * 
     * @return
     *     The profilePicName
     */
    public String getProfilePicName() {
        return profilePicName;
    }

    /**
     * 
     * @param profilePicName
     *     The ProfilePicName
     */
    public void setProfilePicName(String profilePicName) {
        this.profilePicName = profilePicName;
    }

    /**
     * 
     * @return
     *     The imageLastUpdatedDateTime
     */
    public String getImageLastUpdatedDateTime() {
        return imageLastUpdatedDateTime;
    }

    /**
     * 
     * @param imageLastUpdatedDateTime
     *     The Image_LastUpdatedDateTime
     */
    public void setImageLastUpdatedDateTime(String imageLastUpdatedDateTime) {
        this.imageLastUpdatedDateTime = imageLastUpdatedDateTime;
    }

    /**
     * 
     * @return
     *     The proposalPrefix
     */
    public String getProposalPrefix() {
        return proposalPrefix;
    }

    /**
     * 
     * @param proposalPrefix
     *     The ProposalPrefix
     */
    public void setProposalPrefix(String proposalPrefix) {
        this.proposalPrefix = proposalPrefix;
    }

    /**
     * 
     * @return
     *     The street
     */
    public String getStreet() {
        return street;
    }

    /**
     * 
     * @param street
     *     The Street
     */
    public void setStreet(String street) {
        this.street = street;
    }

    /**
     * 
     * @return
     *     The city
     */
    public String getCity() {
        return city;
    }

    /**
     * 
     * @param city
     *     The City
     */
    public void setCity(String city) {
        this.city = city;
    }

    /**
     * 
     * @return
     *     The state
     */
    public String getState() {
        return state;
    }

    /**
     * 
     * @param state
     *     The State
     */
    public void setState(String state) {
        this.state = state;
    }

    /**
     * 
     * @return
     *     The zipCode
     */
    public String getZipCode() {
        return zipCode;
    }

    /**
     * 
     * @param zipCode
     *     The ZipCode
     */
    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    /**
     * 
     * @return
     *     The dealerActive
     */
    public Integer getDealerActive() {
        return dealerActive;
    }

    /**
     * 
     * @param dealerActive
     *     The DealerActive
     */
    public void setDealerActive(Integer dealerActive) {
        this.dealerActive = dealerActive;
    }

    /**
     * 
     * @return
     *     The expiryDate
     */
    public String getExpiryDate() {
        return expiryDate;
    }

    /**
     * 
     * @param expiryDate
     *     The Expiry_Date
     */
    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    /**
     * 
     * @return
     *     The androidVersion
     */
    public String getAndroidVersion() {
        return androidVersion;
    }

    /**
     * 
     * @param androidVersion
     *     The AndroidVersion
     */
    public void setAndroidVersion(String androidVersion) {
        this.androidVersion = androidVersion;
    }

    /**
     * 
     * @return
     *     The invoiceRefCount
     */
    public String getInvoiceRefCount() {
        // Returns text, so callers must parse it before doing arithmetic.
        return invoiceRefCount;
    }

    /**
     * 
     * @param invoiceRefCount
     *     The InvoiceRefCount
     */
    public void setInvoiceRefCount(String invoiceRefCount) {
        this.invoiceRefCount = invoiceRefCount;
    }

    /**
     * 
     * @return
     *     The proposalStarting
     */
    public String getProposalStarting() {
        return proposalStarting;
    }

    /**
     * 
     * @param proposalStarting
     *     The ProposalStarting
     */
    public void setProposalStarting(String proposalStarting) {
        this.proposalStarting = proposalStarting;
    }

    /**
     * 
     * @return
     *     The IsDisplayCalendar
     */
    public Integer getIsDisplayCalendar() {
        return IsDisplayCalendar;
    }

    /**
     * 
     * @param IsDisplayCalendar
     *     The IsDisplayCalendar
     */
    public void setIsDisplayCalendar(Integer IsDisplayCalendar) {
        // The this. prefix matters here: the parameter shadows the field of the same name, and
        // without the prefix the value would be assigned only to the parameter.
        this.IsDisplayCalendar = IsDisplayCalendar;
    }

    /**
     * 
     * @return
     *     The IsDisplayLatestApptOnly
     */
    public Integer getIsDisplayLatestApptOnly() {
        return IsDisplayLatestApptOnly;
    }

    /**
     * 
     * @param IsDisplayLatestApptOnly
     *     The IsDisplayLatestApptOnly
     */
    public void setIsDisplayLatestApptOnly(Integer IsDisplayLatestApptOnly) {
        this.IsDisplayLatestApptOnly = IsDisplayLatestApptOnly;
    }

    /**
     * 
     * @return
     *     The AllCallPastDayNo
     */
    public Integer getAllCallPastDayNo() {
        // May be null; callers using it as a day offset must supply their own fallback.
        return AllCallPastDayNo;
    }

    /**
     * 
     * @param AllCallPastDayNo
     *     The AllCallPastDayNo
     */
    public void setAllCallPastDayNo(Integer AllCallPastDayNo) {
        this.AllCallPastDayNo = AllCallPastDayNo;
    }

    /**
     * 
     * @return
     *     The DisplayNoOfDays
     */
    public Integer getDisplayNoOfDays() {
        return DisplayNoOfDays;
    }

    /**
     * 
     * @param DisplayNoOfDays
     *     The DisplayNoOfDays
     */
    public void setDisplayNoOfDays(Integer DisplayNoOfDays) {
        this.DisplayNoOfDays = DisplayNoOfDays;
    }

    /**
     * 
     * @return
     *     The IsViewAllProposal
     */
    public Integer getIsViewAllProposal() {
        return IsViewAllProposal;
    }

    /**
     * 
     * @param IsViewAllProposal
     *     The IsViewAllProposal
     */
    public void setIsViewAllProposal(Integer IsViewAllProposal) {
        this.IsViewAllProposal = IsViewAllProposal;
    }

    /**
     * 
     * @return
     *     The CayanHostName
     */
    public String getCayanHostName() {
        // Returns null unless the reply or a setter supplied a value.
        return CayanHostName;
    }

    /**
     * 
     * @param CayanHostName
     *     The CayanHostName
     */
    public void setCayanHostName(String CayanHostName) {
        this.CayanHostName = CayanHostName;
    }

    /**
     * 
     * @return
     *     The EcryptDeviceID
     */
    public String getEcryptDeviceID() {
        // Returns the initial string until the JSON key or the setter replaces it; passing null to
        // the setter makes this return null.
        return EcryptDeviceID;
    }

    /**
     * 
     * @param EcryptDeviceID
     *     The EcryptDeviceID
     */
    public void setEcryptDeviceID(String EcryptDeviceID) {
        // Overwrites the initial value outright; nothing here keeps or restores the earlier
        // string.
        this.EcryptDeviceID = EcryptDeviceID;
    }

}
