/*
 * One wrapper type serves both replies. Gson leaves null the list a reply does not carry, so
 * callers must null-check the list they expect.
 */
package com.britevio.ppp.model.ServiceCall;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson model of the customer search and customer location replies: a "customer" list for the one
 * and a "location" list for the other.
 */
public class CusArray {
    /**
     * Customer and Location resolve to this package's ServiceCall models, not the sync or common
     * ones.
     */
    @SerializedName("customer")
    @Expose
    private ArrayList<Customer> customer;
    @SerializedName("location")
    @Expose
    private ArrayList<Location> location;

    public ArrayList<Customer> getCustomer() {
        return customer;
    }

    public ArrayList<Location> getLocation() {
        return location;
    }
}
