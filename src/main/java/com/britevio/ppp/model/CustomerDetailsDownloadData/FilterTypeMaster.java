/*
 * Describes one filter type record: an integer ID, a UUID, a name, and created and edited
 * timestamps, each filled by Gson from the JSON key in its annotation.
 */
package com.britevio.ppp.model.CustomerDetailsDownloadData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FilterTypeMaster {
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
     * Dates stay unparsed strings in whatever format the JSON supplies.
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

    /**
     * The UUID setter comes before its getter. This order has no effect on Gson, which maps fields
     * by reflection, not accessors.
     */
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
