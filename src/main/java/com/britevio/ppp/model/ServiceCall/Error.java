/*
 * Three strings filled by Gson and read through getters; the times are not parsed into dates.
 */
package com.britevio.ppp.model.ServiceCall;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one recurring-call occurrence that could not be booked: the technician's name and
 * the time span that clashed.
 */
public class Error {
    /**
     * Inside this package the class name Error shadows java.lang.Error, so code here that means
     * the JDK type must use its full name.
     */
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("startTime")
    @Expose
    private String startTime;
    @SerializedName("endTime")
    @Expose
    private String endTime;

    public String getName() {
        return name;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
