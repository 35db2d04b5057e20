/*
 * Gson-mapped record of one appointment entry in an upload result, holding the ScheduleID key as a
 * String and WebSynchFlag as a nullable Integer, both read and written only through plain getters
 * and setters or Gson's field reflection.
 */
package com.britevio.ppp.model.AppointmentUpload;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Appointment {

    @SerializedName("ScheduleID")
    @Expose
    private String scheduleID;
    @SerializedName("WebSynchFlag")
    @Expose
    private Integer webSynchFlag;

    public String getScheduleID() {
        return scheduleID;
    }

    public void setScheduleID(String scheduleID) {
        this.scheduleID = scheduleID;
    }

    public Integer getWebSynchFlag() {
        return webSynchFlag;
    }

    public void setWebSynchFlag(Integer webSynchFlag) {
        this.webSynchFlag = webSynchFlag;
    }

}
