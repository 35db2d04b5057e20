/*
 * Holds one customer record as plain mutable state: 34 fields carrying names, phone and email
 * values with their type labels, related numeric IDs, status flags, sync markers and timestamps. A
 * caller fills it either through the 33-argument constructor or through the no-argument
 * constructor followed by setters, and reads it back through getters that return the stored
 * reference unchanged. No method validates, converts or links fields. The class carries no
 * serialization annotations, so any mapping to storage or JSON depends on the field names and on
 * the code that uses them.
 */
package com.britevio.ppp.model.common;

public class Hvac_customer {
    /**
     * Leaves every field null, since all of them are reference types; callers using this form must
     * set each value they need before reading it, and unboxing an unset Integer flag into an int
     * throws NullPointerException.
     */
    public Hvac_customer()
    {

    }
    /**
     * Arguments are positional and do not follow field declaration order, and many adjacent ones
     * share a type (customerID, companyName, lastCustomerSpecificSynchDate and lastName are all
     * String), so swapping two of them compiles silently and stores values in the wrong fields;
     * match the parameter order exactly when calling or editing this constructor.
     */
    public Hvac_customer(String primaryEmailType,Double editedDate,String alternativePhoneType,String secondaryPhoneType,String customerID
            ,String companyName,String lastCustomerSpecificSynchDate,String lastName,Integer doNotEmail,String phoneWork,Integer dealerID
            ,String phoneCell,String comments,Integer technicianID,Integer createdDate,String phoneHome,String emailPersonal,
                        Integer syncStatus,String templateType,String leadSourceName,Integer iD,String secondaryEmailType,String emailWork,
                        String lastCustomerESMSpecificSynchDate,Integer isActive,String fullName,String deviceID,Integer leadSourceID,String primaryPhoneType,
                        Integer webSynchFlag,String firstName,Integer customerTypeID,Integer billingTermID)
    {
        // Assigns each parameter to the private field of the same name with no null checks or
        // conversion, so a null argument is stored as null; the public _id field is not among
        // them.
        this.primaryEmailType=primaryEmailType;
        this.editedDate=editedDate;
        this.alternativePhoneType=alternativePhoneType;
        this.secondaryPhoneType=secondaryPhoneType;
        // The parameter customerID lands in the capitalized field CustomerID; Java names are
        // case-sensitive, so these are two distinct identifiers.
        this.CustomerID=customerID;
        this.companyName=companyName;
        this.lastCustomerSpecificSynchDate=lastCustomerSpecificSynchDate;
        this.lastName=lastName;
        this.doNotEmail=doNotEmail;
        this.phoneWork=phoneWork;
        this.dealerID=dealerID;
        this.phoneCell=phoneCell;
        this.comments=comments;
        this.technicianID=technicianID;
        this.createdDate=createdDate;
        this.phoneHome=phoneHome;
        this.emailPersonal=emailPersonal;
        this.syncStatus=syncStatus;
        this.templateType=templateType;
        this.leadSourceName=leadSourceName;
        this.iD=iD;
        this.secondaryEmailType=secondaryEmailType;
        this.emailWork=emailWork;
        this.lastCustomerESMSpecificSynchDate=lastCustomerESMSpecificSynchDate;
        this.isActive=isActive;
        this.fullName=fullName;
        this.deviceID=deviceID;
        this.leadSourceID=leadSourceID;
        this.primaryPhoneType=primaryPhoneType;
        this.webSynchFlag=webSynchFlag;
        this.firstName=firstName;
        this.customerTypeID=customerTypeID;
        this.billingTermID=billingTermID;
    }
    /**
     * Public and set by neither constructor, so it stays null until a caller writes it directly;
     * unlike every other field it has no getter or setter.
     */
    public Long _id;

    public String getPrimaryEmailType() {
        return primaryEmailType;
    }

    public void setPrimaryEmailType(String primaryEmailType) {
        this.primaryEmailType = primaryEmailType;
    }

    private String primaryEmailType;


    public Double getEditedDate() {
        return editedDate;
    }

    public void setEditedDate(Double editedDate) {
        this.editedDate = editedDate;
    }

    /**
     * Timestamps use mixed types: editedDate is a Double, createdDate an Integer, and the two sync
     * dates are Strings, so comparing or copying between them needs explicit conversion.
     */
    private Double editedDate;


    public String getAlternativePhoneType() {
        return alternativePhoneType;
    }

    public void setAlternativePhoneType(String alternativePhoneType) {
        this.alternativePhoneType = alternativePhoneType;
    }

    private String alternativePhoneType;


    public String getSecondaryPhoneType() {
        return secondaryPhoneType;
    }

    public void setSecondaryPhoneType(String secondaryPhoneType) {
        this.secondaryPhoneType = secondaryPhoneType;
    }

    private String secondaryPhoneType;

    /**
     * Customer identifier kept as a String, unlike the Integer dealer, technician, lead source,
     * customer type and billing term IDs and the Integer iD.
     */
    private String CustomerID;

    public String getCustomerID() {
        return CustomerID;
    }

    public void setCustomerID(String CustomerID) {
        this.CustomerID = CustomerID;
    }

    private String companyName;

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    /**
     * Held as a String with no format enforced here; whatever text the caller supplies is stored
     * and returned as is.
     */
    private String lastCustomerSpecificSynchDate;

    public String getLastCustomerSpecificSynchDate() {
        return lastCustomerSpecificSynchDate;
    }

    public void setLastCustomerSpecificSynchDate(String lastCustomerSpecificSynchDate) {
        this.lastCustomerSpecificSynchDate = lastCustomerSpecificSynchDate;
    }

    private String lastName;

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    /**
     * Flag stored as a nullable Integer rather than a boolean, so it can be null in addition to
     * whatever numbers callers use; auto-unboxing a null into int throws NullPointerException.
     */
    private Integer doNotEmail;

    public Integer getDoNotEmail() {
        return doNotEmail;
    }

    public void setDoNotEmail(Integer doNotEmail) {
        this.doNotEmail = doNotEmail;
    }

    private String phoneWork;

    public String getPhoneWork() {
        return phoneWork;
    }

    public void setPhoneWork(String phoneWork) {
        this.phoneWork = phoneWork;
    }

    private Integer dealerID;

    public Integer getDealerID() {
        return dealerID;
    }

    public void setDealerID(Integer dealerID) {
        this.dealerID = dealerID;
    }

    private String phoneCell;

    public String getPhoneCell() {
        return phoneCell;
    }

    public void setPhoneCell(String phoneCell) {
        this.phoneCell = phoneCell;
    }

    private String comments;

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    private Integer technicianID;

    public Integer getTechnicianID() {
        return technicianID;
    }

    public void setTechnicianID(Integer technicianID) {
        this.technicianID = technicianID;
    }

    private Integer createdDate;

    public Integer getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(Integer createdDate) {
        this.createdDate = createdDate;
    }

    private String phoneHome;

    public String getPhoneHome() {
        return phoneHome;
    }

    public void setPhoneHome(String phoneHome) {
        this.phoneHome = phoneHome;
    }

    private String emailPersonal;

    public String getEmailPersonal() {
        return emailPersonal;
    }

    public void setEmailPersonal(String emailPersonal) {
        this.emailPersonal = emailPersonal;
    }

    private Integer syncStatus;

    public Integer getSyncStatus() {
        return syncStatus;
    }

    public void setSyncStatus(Integer syncStatus) {
        this.syncStatus = syncStatus;
    }

    private String templateType;

    public String getTemplateType() {
        return templateType;
    }

    public void setTemplateType(String templateType) {
        this.templateType = templateType;
    }

    private String leadSourceName;

    public String getLeadSourceName() {
        return leadSourceName;
    }

    public void setLeadSourceName(String leadSourceName) {
        this.leadSourceName = leadSourceName;
    }

    /**
     * Numeric record ID, separate from both the String CustomerID and the public Long _id; it is
     * accessed through getID and setID.
     */
    private Integer iD;

    public Integer getID() {
        return iD;
    }

    public void setID(Integer iD) {
        this.iD = iD;
    }

    private String secondaryEmailType;

    public String getSecondaryEmailType() {
        return secondaryEmailType;
    }

    public void setSecondaryEmailType(String secondaryEmailType) {
        this.secondaryEmailType = secondaryEmailType;
    }

    private String emailWork;

    public String getEmailWork() {
        return emailWork;
    }

    public void setEmailWork(String emailWork) {
        this.emailWork = emailWork;
    }

    private String lastCustomerESMSpecificSynchDate;

    public String getLastCustomerESMSpecificSynchDate() {
        return lastCustomerESMSpecificSynchDate;
    }

    public void setLastCustomerESMSpecificSynchDate(String lastCustomerESMSpecificSynchDate) {
        this.lastCustomerESMSpecificSynchDate = lastCustomerESMSpecificSynchDate;
    }

    /**
     * Like doNotEmail and syncStatus, an Integer flag that is null until set, so test for null
     * before treating it as a primitive.
     */
    private Integer isActive;

    public Integer getIsActive() {
        return isActive;
    }

    public void setIsActive(Integer isActive) {
        this.isActive = isActive;
    }

    private String fullName;

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    /**
     * deviceID is a String, while the other ID fields apart from CustomerID are Integers.
     */
    private String deviceID;

    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    private Integer leadSourceID;

    public Integer getLeadSourceID() {
        return leadSourceID;
    }

    public void setLeadSourceID(Integer leadSourceID) {
        this.leadSourceID = leadSourceID;
    }

    private String primaryPhoneType;

    public String getPrimaryPhoneType() {
        return primaryPhoneType;
    }

    public void setPrimaryPhoneType(String primaryPhoneType) {
        this.primaryPhoneType = primaryPhoneType;
    }

    /**
     * Another nullable Integer flag; this class attaches no meaning to its values and never
     * changes it on its own.
     */
    private Integer webSynchFlag;

    public Integer getWebSynchFlag() {
        return webSynchFlag;
    }

    public void setWebSynchFlag(Integer webSynchFlag) {
        this.webSynchFlag = webSynchFlag;
    }

    private String firstName;

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    private Integer customerTypeID;

    public Integer getCustomerTypeID() {
        return customerTypeID;
    }

    public void setCustomerTypeID(Integer customerTypeID) {
        this.customerTypeID = customerTypeID;
    }

    /**
     * Adding a field means extending both the constructor signature and its assignment block, or
     * the full constructor leaves the new field null.
     */
    private Integer billingTermID;

    public Integer getBillingTermID() {
        return billingTermID;
    }

    public void setBillingTermID(Integer billingTermID) {
        this.billingTermID = billingTermID;
    }

}
