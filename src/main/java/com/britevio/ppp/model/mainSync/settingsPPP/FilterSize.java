/*
 * Holds one filter-size record that Gson decodes from a settings sync payload. Each
 * @SerializedName fixes the exact JSON key, and each getter and setter reads or replaces one field
 * with no checks or conversion. PPPSettingsResponse collects these records in its filterSize list
 * under the key filter_size_master.
 */
package com.britevio.ppp.model.mainSync.settingsPPP;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FilterSize {

    /**
     * Gson matches keys case-sensitively, so a JSON key spelled filterSizeID would not fill this
     * field and it would stay null.
     */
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
     * Width, height and depth are kept as strings exactly as received, so any size arithmetic or
     * comparison needs the caller to parse them first. A missing key leaves the field null.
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
     * Both dates stay as unparsed text in whatever format the server sends.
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
