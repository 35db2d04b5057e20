/*
 * Holds one customer record: ids linking to a technician, dealer, customer type, lead source and
 * billing term, name and contact fields, free-text comments and sync bookkeeping. Each field has a
 * plain getter and setter that stores or returns the value with no checks, trimming or conversion.
 * Fields are package-private, so code in the same package can also read or write them directly
 * without going through the setters.
 */
package com.britevio.p3phoneapp.model;

public class Customer {
    /**
     * The numeric ID and the String CustomerID are separate identifiers; no setter keeps them in
     * step.
     */
    int ID;
    int TechnicianID;
    int DealerID;
    String CustomerID;
    /**
     * Stored as given and never read by any other member here.
     */
    String DeviceID;
    int CustomerTypeID;
    /**
     * An int flag with no range enforced; only the getter and setter touch it.
     */
    int WebSynchFlag;
    String FirstName;
    String LastName;
    String PhoneWork;
    String PhoneHome;
    String PhoneCell;
    String EmailWork;
    String EmailPersonal;
    /**
     * Dates are plain strings, so the format is whatever the caller stores; nothing here parses or
     * compares them.
     */
    String CreatedDate;//datetime
    String EditedDate;//datetime
    String Comments;
    String CompanyName;
    /**
     * An int here, while Component keeps its sync state as a boolean.
     */
    int SyncStatus;
    /**
     * The type fields are free strings and are not checked against the matching phone or email
     * fields.
     */
    String PrimaryPhoneType;
    String SecondaryPhoneType;
    String AlternativePhoneType;
    String PrimaryEmailType;
    String SecondaryEmailType;
    /**
     * The two last-sync dates are separate strings and are never derived from CreatedDate or
     * EditedDate.
     */
    String LastCustomerSpecificSynchDate;
    int LeadSourceID;
    String LeadSourceName;
    /**
     * IsActive and DoNotEmail are int flags with no range check, so any int a caller passes is
     * kept.
     */
    int IsActive;
    int BillingTermID;
    int DoNotEmail;
    String LastCustomerESMSpecificSynchDate;

    public int getSyncStatus() {
        return SyncStatus;
    }

    public void setSyncStatus(int syncStatus) {
        SyncStatus = syncStatus;
    }

    public int getIsActive() {
        return IsActive;
    }

    public void setIsActive(int isActive) {
        IsActive = isActive;
    }

    public int getWebSynchFlag() {
        return WebSynchFlag;
    }

    public void setWebSynchFlag(int webSynchFlag) {
        WebSynchFlag = webSynchFlag;
    }

    public int getBillingTermID() {
        return BillingTermID;
    }

    public void setBillingTermID(int billingTermID) {
        BillingTermID = billingTermID;
    }

    public int getCustomerTypeID() {
        return CustomerTypeID;
    }

    public void setCustomerTypeID(int customerTypeID) {
        CustomerTypeID = customerTypeID;
    }

    /**
     * Declared after several methods; FullName is stored on its own and is not built from
     * FirstName and LastName.
     */
    String FullName;
    String TemplateType;


    public String getCustomerID() {
        return CustomerID;
    }

    public void setCustomerID(String customerID) {
        CustomerID = customerID;
    }

    public String getDeviceID() {
        return DeviceID;
    }

    public void setDeviceID(String deviceID) {
        DeviceID = deviceID;
    }

    public int getDealerID() {
        return DealerID;
    }

    public void setDealerID(int dealerID) {
        DealerID = dealerID;
    }

    public int getTechnicianID() {
        return TechnicianID;
    }

    public void setTechnicianID(int technicianID) {
        TechnicianID = technicianID;
    }


    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public int getLeadSourceID() {
        return LeadSourceID;
    }

    public void setLeadSourceID(int leadSourceID) {
        LeadSourceID = leadSourceID;
    }



    public int getDoNotEmail() {
        return DoNotEmail;
    }

    public void setDoNotEmail(int doNotEmail) {
        DoNotEmail = doNotEmail;
    }

    /**
     * Changing the first or last name leaves FullName untouched, so callers must set it again to
     * keep it matching.
     */
    public String getFirstName() {
        return FirstName;
    }

    public void setFirstName(String firstName) {
        FirstName = firstName;
    }

    public String getLastName() {
        return LastName;
    }

    public void setLastName(String lastName) {
        LastName = lastName;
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

    public String getEmailWork() {
        return EmailWork;
    }

    public void setEmailWork(String emailWork) {
        EmailWork = emailWork;
    }

    public String getEmailPersonal() {
        return EmailPersonal;
    }

    public void setEmailPersonal(String emailPersonal) {
        EmailPersonal = emailPersonal;
    }


    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(String createdDate) {
        CreatedDate = createdDate;
    }

    public String getEditedDate() {
        return EditedDate;
    }

    public void setEditedDate(String editedDate) {
        EditedDate = editedDate;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String companyName) {
        CompanyName = companyName;
    }

    public String getComments() {
        return Comments;
    }

    public void setComments(String comments) {
        Comments = comments;
    }

    public String getPrimaryPhoneType() {
        return PrimaryPhoneType;
    }

    public void setPrimaryPhoneType(String primaryPhoneType) {
        PrimaryPhoneType = primaryPhoneType;
    }

    public String getSecondaryPhoneType() {
        return SecondaryPhoneType;
    }

    public void setSecondaryPhoneType(String secondaryPhoneType) {
        SecondaryPhoneType = secondaryPhoneType;
    }

    public String getAlternativePhoneType() {
        return AlternativePhoneType;
    }

    public void setAlternativePhoneType(String alternativePhoneType) {
        AlternativePhoneType = alternativePhoneType;
    }

    public String getPrimaryEmailType() {
        return PrimaryEmailType;
    }

    public void setPrimaryEmailType(String primaryEmailType) {
        PrimaryEmailType = primaryEmailType;
    }

    public String getSecondaryEmailType() {
        return SecondaryEmailType;
    }

    public void setSecondaryEmailType(String secondaryEmailType) {
        SecondaryEmailType = secondaryEmailType;
    }

    public String getLastCustomerSpecificSynchDate() {
        return LastCustomerSpecificSynchDate;
    }

    public void setLastCustomerSpecificSynchDate(String lastCustomerSpecificSynchDate) {
        LastCustomerSpecificSynchDate = lastCustomerSpecificSynchDate;
    }

    public String getLeadSourceName() {
        return LeadSourceName;
    }

    public void setLeadSourceName(String leadSourceName) {
        LeadSourceName = leadSourceName;
    }

    /**
     * Returns the stored value, which stays null until setFullName is called.
     */
    public String getFullName() {
        return FullName;
    }

    public void setFullName(String fullName) {
        FullName = fullName;
    }

    public String getTemplateType() {
        return TemplateType;
    }

    public void setTemplateType(String templateType) {
        TemplateType = templateType;
    }

    /**
     * Paired with setLastCustomerESMSpecificSynchDate; it never falls back to
     * LastCustomerSpecificSynchDate.
     */
    public String getLastCustomerESMSpecificSynchDate() {
        return LastCustomerESMSpecificSynchDate;
    }

    public void setLastCustomerESMSpecificSynchDate(String lastCustomerESMSpecificSynchDate) {
        LastCustomerESMSpecificSynchDate = lastCustomerESMSpecificSynchDate;
    }
}
