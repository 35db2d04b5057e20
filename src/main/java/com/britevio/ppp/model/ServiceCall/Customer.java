/*
 * Four string fields filled by Gson and returned by getters; every value, IDs included, stays
 * text.
 */
package com.britevio.ppp.model.ServiceCall;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one customer in the customer search reply, with the display text the server
 * composes for it.
 */
public class Customer {
    /**
     * ID and CustomerID are two distinct keys, both kept as strings.
     */
    @SerializedName("ID")
    @Expose
    private String id;
    @SerializedName("CustomerID")
    @Expose
    private String customerID;
    @SerializedName("CustomerDetails")
    @Expose
    private String customerDetails;
    /**
     * DoNotService arrives as a String, not a boolean or number, and is returned unparsed, so
     * callers interpret its value.
     */
    @SerializedName("DoNotService")
    @Expose
    private String doNotService;

    public String getId() {
        return id;
    }

    public String getCustomerID() {
        return customerID;
    }

    public String getCustomerDetails() {
        return customerDetails;
    }

    public String getDoNotService() {
        return doNotService;
    }
}
