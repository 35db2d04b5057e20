/*
 * Extends Status, so the status and message keys map to inherited fields, while Gson adds
 * scheduleID and the error list declared here.
 */
package com.britevio.ppp.model.ServiceCall;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.britevio.ppp.model.common.Status;

import java.util.ArrayList;

/**
 * Gson model of the reply to the schedule calls (create, reschedule, slot check and unblock,
 * calendar display setting): the status and message of common.Status, plus the ID of the schedule
 * created and, for a recurring call, the errors of the occurrences that could not be booked.
 */
public class Response extends Status {
    /**
     * scheduleID is a boxed Integer and is null when the reply omits it.
     */
    @SerializedName("scheduleID")
    @Expose
    private Integer scheduleID;
    /**
     * Error is this package's model; a missing key leaves the list null rather than empty.
     */
    @SerializedName("error")
    @Expose
    private ArrayList<Error> error;

    public Integer getScheduleID() {
        return scheduleID;
    }

    public ArrayList<Error> getError() {
        return error;
    }
}
