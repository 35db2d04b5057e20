/*
 * Describes one filter size record as received in JSON: an integer ID, a UUID, a display name,
 * three dimensions, and created and edited timestamps. Gson maps each field from the capitalized
 * JSON key in its annotation. The getters and setters only read and write the fields, with no
 * validation or conversion.
 */
package com.britevio.ppp.model.CustomerDetailsDownloadData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FilterSizeMaster {
    @SerializedName("FilterSizeID")
    @Expose
    private Integer filterSizeID;
    @SerializedName("FilterSizeUUID")
    @Expose
    private String filterSizeUUID;
    @SerializedName("FilterSizeName")
    @Expose
    private String filterSizeName;
    /**
     * Width, height and depth are kept as text exactly as received. Any numeric use needs parsing
     * by the caller, and nothing here checks units or range.
     */
    @SerializedName("FilterSizeWidth")
    @Expose
    private String filterSizeWidth;
    @SerializedName("FilterSizeHeight")
    @Expose
    private String filterSizeHeight;
    @SerializedName("FilterSizeDepth")
    @Expose
    private String filterSizeDepth;
    /**
     * Timestamps are plain strings with no parsing, so their format is whatever the JSON sends.
     */
    @SerializedName("DateCreated")
    @Expose
    private String dateCreated;
    @SerializedName("DateEdited")
    @Expose
    private String dateEdited;

    public Integer getFilterSizeID() {
        return filterSizeID;
    }

    public void setFilterSizeID(Integer filterSizeID) {
        this.filterSizeID = filterSizeID;
    }

    public String getFilterSizeUUID() {
        return filterSizeUUID;
    }

    public void setFilterSizeUUID(String filterSizeUUID) {
        this.filterSizeUUID = filterSizeUUID;
    }

    public String getFilterSizeName() {
        return filterSizeName;
    }

    public void setFilterSizeName(String filterSizeName) {
        this.filterSizeName = filterSizeName;
    }

    public String getFilterSizeWidth() {
        return filterSizeWidth;
    }

    public void setFilterSizeWidth(String filterSizeWidth) {
        this.filterSizeWidth = filterSizeWidth;
    }

    public String getFilterSizeHeight() {
        return filterSizeHeight;
    }

    public void setFilterSizeHeight(String filterSizeHeight) {
        this.filterSizeHeight = filterSizeHeight;
    }

    public String getFilterSizeDepth() {
        return filterSizeDepth;
    }

    public void setFilterSizeDepth(String filterSizeDepth) {
        this.filterSizeDepth = filterSizeDepth;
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
