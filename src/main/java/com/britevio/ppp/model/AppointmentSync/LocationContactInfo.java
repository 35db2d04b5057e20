/*
 * Holds one contact record tied to a customer and location, as Gson reads it from or writes it to
 * JSON. Each field is bound to its JSON key by @SerializedName, so the Java field name can change
 * freely but the annotation string must match the payload exactly. There is no logic: getters hand
 * back the stored value, and setters store whatever they are given without checks. Every field is
 * a boxed type or a String, so any key missing from the JSON leaves its field null.
 */
package com.britevio.ppp.model.AppointmentSync;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LocationContactInfo {

    @SerializedName("ID")
    @Expose
    private Integer iD;

    /**
     * Most identifiers here are text, while ID, CustomerTypeID and DealerID are Integer. Gson
     * turns a JSON number into text for a String field, but a non-numeric value sent for an
     * Integer field fails the whole parse.
     */
    @SerializedName("ContactInfoID")
    @Expose
    private String contactInfoID;

    @SerializedName("CustomerID")
    @Expose
    private String customerID;

    @SerializedName("LocationID")
    @Expose
    private String locationID;

    @SerializedName("Name")
    @Expose
    private String name;

    @SerializedName("Phone")
    @Expose
    private String phone;

    @SerializedName("Email")
    @Expose
    private String email;

    @SerializedName("CustomerTypeID")
    @Expose
    private Integer customerTypeID;

    @SerializedName("Comments")
    @Expose
    private String comments;

    @SerializedName("DealerID")
    @Expose
    private Integer dealerID;

    /**
     * Dates stay as raw strings and nothing here parses or checks their format, so any ordering or
     * comparison must parse them first.
     */
    @SerializedName("CreatedDate")
    @Expose
    private String createdDate;

    @SerializedName("EditedDate")
    @Expose
    private String editedDate;

    @SerializedName("LastSyncDate")
    @Expose
    private String LastSyncDate;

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

    @SerializedName("PhoneType")
    @Expose
    private String PhoneType;

    /**
     * Archive state is an Integer, not a boolean, so callers that unbox it must handle null when
     * the key is missing.
     */
    @SerializedName("IsArchived")
    @Expose
    private Integer isArchived;

    public Integer getID() {
        return iD;
    }

    public void setID(Integer iD) {
        this.iD = iD;
    }

    public String getContactInfoID() {
        return contactInfoID;
    }

    public void setContactInfoID(String contactInfoID) {
        this.contactInfoID = contactInfoID;
    }

    public String getCustomerID() {
        return customerID;
    }

    public void setCustomerID(String customerID) {
        this.customerID = customerID;
    }

    public String getLocationID() {
        return locationID;
    }

    public void setLocationID(String locationID) {
        this.locationID = locationID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public Integer getCustomerTypeID() {
        return customerTypeID;
    }

    public void setCustomerTypeID(Integer customerTypeID) {
        this.customerTypeID = customerTypeID;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public Integer getDealerID() {
        return dealerID;
    }

    public void setDealerID(Integer dealerID) {
        this.dealerID = dealerID;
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

    public String getLastSyncDate() {
        return LastSyncDate;
    }

    /**
     * The parameter shares the field's name, so this. is needed; without it the value would go to
     * the parameter and the field would stay unchanged.
     */
    public void setLastSyncDate(String LastSyncDate) {
        this.LastSyncDate = LastSyncDate;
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

    public String getPhoneType() {
        return PhoneType;
    }

    public void setPhoneType(String phoneType) {
        PhoneType = phoneType;
    }

    public Integer getIsArchived() {
        return isArchived;
    }

    public void setIsArchived(Integer isArchived) {
        this.isArchived = isArchived;
    }
}
