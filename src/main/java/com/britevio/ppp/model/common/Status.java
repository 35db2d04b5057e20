/*
 * Both fields are optional in the reply, so either getter returns null when its key is absent.
 */
package com.britevio.ppp.model.common;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the plain status reply ("status", with an optional "message") that several calls
 * return, such as the in-route mail and text sends and the background sync status update.
 */
public class Status {
    /**
     * Read as "status" and "message" like the app's other JSON replies; the older service call
     * action (app_service_calls_new_action.php, see p3phoneapp.ScheduleAdd) answers with "Status"
     * and "Message", so both spellings are accepted.
     */
    @SerializedName(value = "status", alternate = {"Status"})
    @Expose
    private Integer status;
    /**
     * As with status, "message" and "Message" fill the same field, and if a reply carries both,
     * the one later in the object wins. Serializing writes the lowercase name.
     */
    @SerializedName(value = "message", alternate = {"Message"})
    @Expose
    private String message;

    public Integer getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
