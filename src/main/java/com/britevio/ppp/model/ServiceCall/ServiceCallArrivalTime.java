/*
 * Two strings mapped by Gson: option holds the label and startTime the slot's start, both kept as
 * text and returned unchanged.
 */
package com.britevio.ppp.model.ServiceCall;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one free time slot offered for a service call: its start time and the label shown
 * for it.
 */
public class ServiceCallArrivalTime {
    @SerializedName("option")
    @Expose
    private String option;
    @SerializedName("startTime")
    @Expose
    private String startTime;

    public String getOption() {
        return option;
    }

    public String getStartTime() {
        return startTime;
    }
}
