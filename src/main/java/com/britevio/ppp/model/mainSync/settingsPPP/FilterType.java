/*
 * Holds one filter-type record that Gson decodes from the filter_type_master array of
 * PPPSettingsResponse. Each field maps to the JSON key in its @SerializedName, and the accessors
 * only read or replace it.
 */
package com.britevio.ppp.model.mainSync.settingsPPP;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FilterType {

    /**
     * The field is a boxed Integer, so an absent or null FilterTypeID stays null, and unboxing it
     * to int throws NullPointerException.
     */
    @SerializedName("FilterTypeID")
    @Expose
    private Integer filterTypeID;

    @SerializedName("FilterTypeUUID")
    @Expose
    private String filterTypeUUID;

    @SerializedName("FilterTypeName")
    @Expose
    private String filterTypeName;

    /**
     * The date keys here are DateCreated and DateEdited, the same spelling FilterSize uses, while
     * LeadSource uses CreatedDate and EditedDate.
     */
    @SerializedName("DateCreated")
    @Expose
    private String dateCreated;

    @SerializedName("DateEdited")
    @Expose
    private String dateEdited;

    public Integer getFilterTypeID() {
        return filterTypeID;
    }

    public void setFilterTypeID(Integer filterTypeID) {
        this.filterTypeID = filterTypeID;
    }

    public void setFilterTypeUUID(String filterTypeUUID) {
        this.filterTypeUUID = filterTypeUUID;
    }

    public String getFilterTypeUUID() {
        return filterTypeUUID;
    }

    public String getFilterTypeName() {
        return filterTypeName;
    }

    public void setFilterTypeName(String filterTypeName) {
        this.filterTypeName = filterTypeName;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public String getDateEdited() {
        return dateEdited;
    }

    public void setDateEdited(String dateEdited) {
        this.dateEdited = dateEdited;
    }

}
