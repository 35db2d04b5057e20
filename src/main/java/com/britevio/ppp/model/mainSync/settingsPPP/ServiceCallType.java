/*
 * Holds one service call type as Gson reads it from and writes it to JSON. Each field is bound to
 * its key by @SerializedName, and the accessors only store and return values. All fields are boxed
 * types or Strings, so absent keys leave nulls.
 */
package com.britevio.ppp.model.mainSync.settingsPPP;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ServiceCallType {
    @SerializedName("ID")
    @Expose
    private Integer iD;
    @SerializedName("ServiceCallType")
    @Expose
    private String serviceCallType;
    /**
     * Duration and Duration_Temp are both Strings, so their values are not parsed or checked here.
     * Turning them into time spans needs parsing first.
     */
    @SerializedName("Duration")
    @Expose
    private String duration;
    @SerializedName("Status")
    @Expose
    private Integer status;
    @SerializedName("EditedDate")
    @Expose
    private String editedDate;
    @SerializedName("CreatedDate")
    @Expose
    private String createdDate;
    @SerializedName("Duration_Temp")
    @Expose
    private String durationTemp;

    /**
     * ViewEditOnly is an Integer, not a boolean, so its values pass through as numbers. A null
     * means the key was missing or null.
     */
    @SerializedName("ViewEditOnly")
    @Expose
    private Integer viewEditOnly;

    @SerializedName("AutoTaskCategory")
    @Expose
    private String AutoTaskCategory;

    public Integer getID() {
        return iD;
    }

    public void setID(Integer iD) {
        this.iD = iD;
    }

    public String getServiceCallType() {
        return serviceCallType;
    }

    public void setServiceCallType(String serviceCallType) {
        this.serviceCallType = serviceCallType;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getEditedDate() {
        return editedDate;
    }

    public void setEditedDate(String editedDate) {
        this.editedDate = editedDate;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getDurationTemp() {
        return durationTemp;
    }

    public void setDurationTemp(String durationTemp) {
        this.durationTemp = durationTemp;
    }

    public Integer getViewEditOnly() {
        return viewEditOnly;
    }

    public void setViewEditOnly(Integer viewEditOnly) {
        this.viewEditOnly = viewEditOnly;
    }

    public String getAutoTaskCategory() {
        return AutoTaskCategory;
    }

    public void setAutoTaskCategory(String autoTaskCategory) {
        AutoTaskCategory = autoTaskCategory;
    }
}
