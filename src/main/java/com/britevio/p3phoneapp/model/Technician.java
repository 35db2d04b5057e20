/*
 * Holds one technician record as a plain mutable bean. IDs and counters are ints, every date,
 * time, version and text value is a String, and four flags are booleans. Each getter returns its
 * field as is, and each setter overwrites it with no parsing, trimming or checks, so any format
 * rules for the date strings or ranges for the counters belong to whoever fills or reads the
 * object. No field depends on another; for example, setting Street leaves City and ZipCode as they
 * were.
 */
package com.britevio.p3phoneapp.model;

/**
 * No constructor is declared, so a new instance starts with every int at 0, every String at null
 * and every boolean at false until setters run; readers of a partly filled object must expect null
 * text and zero counters.
 */
public class Technician {
    /**
     * These fields are package-private rather than private, so other classes in this package can
     * read or write them directly without going through the accessors below.
     */
    int ID,DealerID,InvoiceRefCount,DiagRefCount,ProposalStarting;
    /**
     * Every timestamp here, such as the last-sync and last-login values, is held as raw text;
     * comparing two of them as Strings orders them by time only if all writers use one
     * fixed-width, most-significant-first format.
     */
    String Name, Phone,Email,LastLogin, TechPassword, iPadSerialNo,
     WebEditedDate, iPadEditDateTime, iPadVersion,AndroidVersion, AddOnField1, AddOnField2, AddOnField3, AddOnField4,
            AddOnField5, ProfilePicName, TechInitial,
     iPadImage_LastUpdatedDateTime,
     Image_LastUpdatedDateTime,
     LastCustomerRelatedSynchDate,
     LastCustomerRelatedUploadDate,
     LastBaseTablesSynchDate,
     LastScheduleSynchDate,
     LastDeleteSynchDate,
     LastInternetLoginDate,
     LastSynchDateTodays,
     LastSynchDateFuture,
     LastSynchDateAll,
     LastSynchDateCompleted,
            ProposalPrefix,Street,City,State,ZipCode,LastESMBaseTablesSynchDate,
            LastESMTemplateSynchDate,
            LastESMDeleteSyncDate,LastESMZipUpdatedDate;
    /**
     * The four flags default to false and are read through is-prefixed getters further down.
     */
    boolean Active;
    boolean SyncStatus;
    boolean InstalledStatus;
    boolean ExportStatus;

    public int getID() {
        return ID;
    }

    /**
     * The parameter has exactly the field's name, so this.ID is needed; a bare ID = ID would
     * assign the parameter to itself and leave the field unchanged.
     */
    public void setID(int ID) {
        this.ID = ID;
    }

    public int getDealerID() {
        return DealerID;
    }

    /**
     * Here and in most setters below, the parameter starts with a lowercase letter, so the bare
     * capitalised name already refers to the field.
     */
    public void setDealerID(int dealerID) {
        DealerID = dealerID;
    }

    /**
     * The counters are stored as given with no bounds check; negative values are kept unchanged.
     */
    public int getInvoiceRefCount() {
        return InvoiceRefCount;
    }

    public void setInvoiceRefCount(int invoiceRefCount) {
        InvoiceRefCount = invoiceRefCount;
    }

    public int getDiagRefCount() {
        return DiagRefCount;
    }

    public void setDiagRefCount(int diagRefCount) {
        DiagRefCount = diagRefCount;
    }

    public int getProposalStarting() {
        return ProposalStarting;
    }

    public void setProposalStarting(int proposalStarting) {
        ProposalStarting = proposalStarting;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getLastLogin() {
        return LastLogin;
    }

    public void setLastLogin(String lastLogin) {
        LastLogin = lastLogin;
    }

    /**
     * The accessor name keeps the field's own lowercase leading i after get, so callers must spell
     * it getiPadSerialNo rather than getIPadSerialNo.
     */
    public String getiPadSerialNo() {
        return iPadSerialNo;
    }

    /**
     * As in setID, the parameter shadows the field, so the this. prefix is what makes the
     * assignment reach the field.
     */
    public void setiPadSerialNo(String iPadSerialNo) {
        this.iPadSerialNo = iPadSerialNo;
    }

    public String getTechPassword() {
        return TechPassword;
    }

    public void setTechPassword(String techPassword) {
        TechPassword = techPassword;
    }

    public String getWebEditedDate() {
        return WebEditedDate;
    }

    public void setWebEditedDate(String webEditedDate) {
        WebEditedDate = webEditedDate;
    }

    public String getiPadEditDateTime() {
        return iPadEditDateTime;
    }

    public void setiPadEditDateTime(String iPadEditDateTime) {
        this.iPadEditDateTime = iPadEditDateTime;
    }

    public String getiPadVersion() {
        return iPadVersion;
    }

    public void setiPadVersion(String iPadVersion) {
        this.iPadVersion = iPadVersion;
    }

    public String getAndroidVersion() {
        return AndroidVersion;
    }

    public void setAndroidVersion(String androidVersion) {
        AndroidVersion = androidVersion;
    }

    /**
     * The five AddOnField slots are independent free-text values with identical accessors; this
     * class gives none of them any meaning of its own.
     */
    public String getAddOnField1() {
        return AddOnField1;
    }

    public void setAddOnField1(String addOnField1) {
        AddOnField1 = addOnField1;
    }

    public String getAddOnField2() {
        return AddOnField2;
    }

    public void setAddOnField2(String addOnField2) {
        AddOnField2 = addOnField2;
    }

    public String getAddOnField3() {
        return AddOnField3;
    }

    public void setAddOnField3(String addOnField3) {
        AddOnField3 = addOnField3;
    }

    public String getAddOnField4() {
        return AddOnField4;
    }

    public void setAddOnField4(String addOnField4) {
        AddOnField4 = addOnField4;
    }

    public String getAddOnField5() {
        return AddOnField5;
    }

    public void setAddOnField5(String addOnField5) {
        AddOnField5 = addOnField5;
    }

    public String getProfilePicName() {
        return ProfilePicName;
    }

    public void setProfilePicName(String profilePicName) {
        ProfilePicName = profilePicName;
    }

    public String getTechInitial() {
        return TechInitial;
    }

    public void setTechInitial(String techInitial) {
        TechInitial = techInitial;
    }

    public String getiPadImage_LastUpdatedDateTime() {
        return iPadImage_LastUpdatedDateTime;
    }

    /**
     * The parameter shares the field's name, including the underscore, so this. is required for
     * the assignment to take effect.
     */
    public void setiPadImage_LastUpdatedDateTime(String iPadImage_LastUpdatedDateTime) {
        this.iPadImage_LastUpdatedDateTime = iPadImage_LastUpdatedDateTime;
    }

    public String getImage_LastUpdatedDateTime() {
        return Image_LastUpdatedDateTime;
    }

    public void setImage_LastUpdatedDateTime(String image_LastUpdatedDateTime) {
        Image_LastUpdatedDateTime = image_LastUpdatedDateTime;
    }

    /**
     * Each sync and upload date getter returns null until its setter has been called at least
     * once.
     */
    public String getLastCustomerRelatedSynchDate() {
        return LastCustomerRelatedSynchDate;
    }

    public void setLastCustomerRelatedSynchDate(String lastCustomerRelatedSynchDate) {
        LastCustomerRelatedSynchDate = lastCustomerRelatedSynchDate;
    }

    public String getLastCustomerRelatedUploadDate() {
        return LastCustomerRelatedUploadDate;
    }

    public void setLastCustomerRelatedUploadDate(String lastCustomerRelatedUploadDate) {
        LastCustomerRelatedUploadDate = lastCustomerRelatedUploadDate;
    }

    public String getLastBaseTablesSynchDate() {
        return LastBaseTablesSynchDate;
    }

    public void setLastBaseTablesSynchDate(String lastBaseTablesSynchDate) {
        LastBaseTablesSynchDate = lastBaseTablesSynchDate;
    }

    public String getLastScheduleSynchDate() {
        return LastScheduleSynchDate;
    }

    public void setLastScheduleSynchDate(String lastScheduleSynchDate) {
        LastScheduleSynchDate = lastScheduleSynchDate;
    }

    public String getLastDeleteSynchDate() {
        return LastDeleteSynchDate;
    }

    public void setLastDeleteSynchDate(String lastDeleteSynchDate) {
        LastDeleteSynchDate = lastDeleteSynchDate;
    }

    public String getLastInternetLoginDate() {
        return LastInternetLoginDate;
    }

    public void setLastInternetLoginDate(String lastInternetLoginDate) {
        LastInternetLoginDate = lastInternetLoginDate;
    }

    public String getLastSynchDateTodays() {
        return LastSynchDateTodays;
    }

    public void setLastSynchDateTodays(String lastSynchDateTodays) {
        LastSynchDateTodays = lastSynchDateTodays;
    }

    public String getLastSynchDateFuture() {
        return LastSynchDateFuture;
    }

    public void setLastSynchDateFuture(String lastSynchDateFuture) {
        LastSynchDateFuture = lastSynchDateFuture;
    }

    public String getLastSynchDateAll() {
        return LastSynchDateAll;
    }

    public void setLastSynchDateAll(String lastSynchDateAll) {
        LastSynchDateAll = lastSynchDateAll;
    }

    public String getLastSynchDateCompleted() {
        return LastSynchDateCompleted;
    }

    public void setLastSynchDateCompleted(String lastSynchDateCompleted) {
        LastSynchDateCompleted = lastSynchDateCompleted;
    }

    /**
     * ProposalPrefix is text and ProposalStarting is an int; this class stores them separately and
     * never combines them.
     */
    public String getProposalPrefix() {
        return ProposalPrefix;
    }

    public void setProposalPrefix(String proposalPrefix) {
        ProposalPrefix = proposalPrefix;
    }

    /**
     * The four address parts are separate Strings, and none of them is checked against the others.
     */
    public String getStreet() {
        return Street;
    }

    public void setStreet(String street) {
        Street = street;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public String getState() {
        return State;
    }

    public void setState(String state) {
        State = state;
    }

    public String getZipCode() {
        return ZipCode;
    }

    public void setZipCode(String zipCode) {
        ZipCode = zipCode;
    }

    /**
     * The ESM date values follow the same rule as the other dates: stored and returned as the text
     * the caller passed.
     */
    public String getLastESMBaseTablesSynchDate() {
        return LastESMBaseTablesSynchDate;
    }

    public void setLastESMBaseTablesSynchDate(String lastESMBaseTablesSynchDate) {
        LastESMBaseTablesSynchDate = lastESMBaseTablesSynchDate;
    }

    public String getLastESMTemplateSynchDate() {
        return LastESMTemplateSynchDate;
    }

    public void setLastESMTemplateSynchDate(String lastESMTemplateSynchDate) {
        LastESMTemplateSynchDate = lastESMTemplateSynchDate;
    }

    public String getLastESMDeleteSyncDate() {
        return LastESMDeleteSyncDate;
    }

    public void setLastESMDeleteSyncDate(String lastESMDeleteSyncDate) {
        LastESMDeleteSyncDate = lastESMDeleteSyncDate;
    }

    public String getLastESMZipUpdatedDate() {
        return LastESMZipUpdatedDate;
    }

    public void setLastESMZipUpdatedDate(String lastESMZipUpdatedDate) {
        LastESMZipUpdatedDate = lastESMZipUpdatedDate;
    }

    /**
     * Returns false on a freshly created instance until setActive(true) is called.
     */
    public boolean isActive() {
        return Active;
    }

    public void setActive(boolean active) {
        Active = active;
    }

    public boolean isSyncStatus() {
        return SyncStatus;
    }

    public void setSyncStatus(boolean syncStatus) {
        SyncStatus = syncStatus;
    }

    public boolean isInstalledStatus() {
        return InstalledStatus;
    }

    public void setInstalledStatus(boolean installedStatus) {
        InstalledStatus = installedStatus;
    }

    public boolean isExportStatus() {
        return ExportStatus;
    }

    public void setExportStatus(boolean exportStatus) {
        ExportStatus = exportStatus;
    }
}
