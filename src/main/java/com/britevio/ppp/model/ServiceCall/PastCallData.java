/*
 * The month label is kept as the server's text, and the calls form a ServiceCallData list in reply
 * order; a missing data key leaves the list null.
 */
package com.britevio.ppp.model.ServiceCall;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson model of one month of a location's call history: the month label and its calls.
 */
public class PastCallData {
    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("data")
    @Expose
    private ArrayList<ServiceCallData> data;

    public String getDate() {
        return date;
    }

    public ArrayList<ServiceCallData> getData() {
        return data;
    }
}
