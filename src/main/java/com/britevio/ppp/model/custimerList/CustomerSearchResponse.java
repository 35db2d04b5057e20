/*
 * Gson fills it from a cloud reply, or the setters fill it from a local row. Either way, any field
 * the source lacks stays null, so each getter may return null.
 */
package com.britevio.ppp.model.custimerList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One customer found by the cloud customer search ("customer_cloud_search"); SelectCustomerDialog
 * also fills it from the local customer table, so the rows of both searches look alike.
 */
public class CustomerSearchResponse {
    /**
     * Numeric key, while CustomerID is text; a search reply with a fractional or out-of-int-range
     * ID fails the whole parse.
     */
    @SerializedName("ID")
    @Expose
    private Integer iD;
    @SerializedName("CustomerID")
    @Expose
    private String customerID;
    @SerializedName("CustomerName")
    @Expose
    private String customerName;
    @SerializedName("FirstName")
    @Expose
    private String firstName;
    @SerializedName("LastName")
    @Expose
    private String lastName;
    @SerializedName("Address")
    @Expose
    private String address;
    @SerializedName("Phone")
    @Expose
    private String phone;
    /**
     * Email has no setter, unlike EmailID below, so only a parsed reply fills it; a row built
     * through the setters returns null here.
     */
    @SerializedName("Email")
    @Expose
    private String email;
    @SerializedName("EmailID")
    @Expose
    private String emailID;
    /**
     * Text field: a JSON number 1 arrives as "1" and a boolean true as "true", so callers compare
     * strings here.
     */
    @SerializedName("DoNotService")
    @Expose
    private String doNotService;
    /**
     * Read-only like Email: with no setter, a locally built row leaves it null.
     */
    @SerializedName("LeadSourceID")
    @Expose
    private String leadSourceID;

    public Integer getID() {
        return iD;
    }

    public void setID(Integer iD) {
        this.iD = iD;
    }

    public String getCustomerID() {
        return customerID;
    }

    public void setCustomerID(String customerID) {
        this.customerID = customerID;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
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

    public String getEmailID() {
        return emailID;
    }

    public void setEmailID(String emailID) {
        this.emailID = emailID;
    }

    public String getDoNotService() {
        return doNotService;
    }

    public void setDoNotService(String doNotService) {
        this.doNotService = doNotService;
    }

    public String getLeadSourceID() {
        return leadSourceID;
    }
}
