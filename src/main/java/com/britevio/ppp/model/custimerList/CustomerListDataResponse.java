/*
 * Carries one customer-list reply as Gson fills it from JSON: the customers, their locations, two
 * sync markers, a customer limit and an allow-sync flag, each reached through a plain getter and
 * setter pair that neither checks nor converts values.
 */
package com.britevio.ppp.model.custimerList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.britevio.ppp.model.common.Customer;
import com.britevio.ppp.model.common.Location;

import java.util.ArrayList;
import java.util.List;

/**
 * DOC:  Single cumtomer list data Response..
 */
public class CustomerListDataResponse {

    /**
     * Held as raw text together with syncDateTime; nothing here parses either value as a date or
     * checks that the two agree.
     */
    @SerializedName("syncDateFieldName")
    @Expose
    private String syncDateFieldName;
    @SerializedName("syncDateTime")
    @Expose
    private String syncDateTime;
    /**
     * Boxed Integer, so it is null when the reply lacks the key, and unboxing getCustomerLimit()
     * into an int then throws NullPointerException.
     */
    @SerializedName("customerLimit")
    @Expose
    private Integer customerLimit;
    /**
     * Starts as an empty list, so a reply without a "customer" key reads back as empty rather than
     * null.
     */
    @SerializedName("customer")
    @Expose
    private List<Customer> customer = new ArrayList<>();
    /**
     * The Java name differs from the JSON key "customer_location", so renaming the field leaves
     * the wire format unchanged, while editing the annotation does not.
     */
    @SerializedName("customer_location")
    @Expose
    private List<Location> location = new ArrayList<>();
    @SerializedName("isAllowCustomerSynch")
    @Expose
    private Integer isAllowCustomerSynch;

    /**
     *
     * @return
     * The syncDateFieldName
     */
    public String getSyncDateFieldName() {
        return syncDateFieldName;
    }

    /**
     *
     * @param syncDateFieldName
     * The syncDateFieldName
     */
    public void setSyncDateFieldName(String syncDateFieldName) {
        this.syncDateFieldName = syncDateFieldName;
    }

    /**
     *
     * @return
     * The syncDateTime
     */
    public String getSyncDateTime() {
        return syncDateTime;
    }

    /**
     *
     * @param syncDateTime
     * The syncDateTime
     */
    public void setSyncDateTime(String syncDateTime) {
        this.syncDateTime = syncDateTime;
    }

    /**
     *
     * @return
     * The customerLimit
     */
    public Integer getCustomerLimit() {
        return customerLimit;
    }

    /**
     *
     * @param customerLimit
     * The customerLimit
     */
    public void setCustomerLimit(Integer customerLimit) {
        this.customerLimit = customerLimit;
    }

    /**
     *
     * @return
     * The customer
     */
    public List<Customer> getCustomer() {
        // Returns the stored list itself rather than a copy, so a caller's add or remove changes
        // this object.
        return customer;
    }

    /**
     *
     * @param customer
     * The customer
     */
    public void setCustomer(List<Customer> customer) {
        // Keeps the reference as given, so passing null replaces the empty default and later
        // getCustomer() calls return null.
        this.customer = customer;
    }

    /**
     *
     * @return
     * The location
     */
    public List<Location> getLocation() {
        return location;
    }

    /**
     *
     * @param location
     * The customer_location
     */
    public void setLocation(List<Location> location) {
        this.location = location;
    }

    /**
     *
     * @return
     * The isAllowCustomerSynch
     */
    public Integer getIsAllowCustomerSynch() {
        return isAllowCustomerSynch;
    }

    /**
     *
     * @param isAllowCustomerSynch
     * The isAllowCustomerSynch
     */
    public void setIsAllowCustomerSynch(Integer isAllowCustomerSynch) {
        this.isAllowCustomerSynch = isAllowCustomerSynch;
    }
}
