/*
 * Four server keys mapped by Gson to private fields with read-only getters; any absent key leaves
 * its field null.
 */
package com.britevio.ppp.model.CustomerDetailsDownloadData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one "nonp3_service_calls" row, kept in nonhvac_invoice_schedule; the customer sync
 * reads its ID, its location and its sync date and status.
 */
public class Nonp3ServiceCall {
    @SerializedName("ID")
    @Expose
    private Integer iD;
    @SerializedName("LocationID")
    @Expose
    private String locationID;
    /**
     * DataStatus is a boxed integer and LastSyncDate is raw text; neither is parsed or checked
     * here, so the sync gets them exactly as sent.
     */
    @SerializedName("DataStatus")
    @Expose
    private Integer dataStatus;
    @SerializedName("LastSyncDate")
    @Expose
    private String lastSyncDate;

    public Integer getID() {
        return iD;
    }

    public String getLocationID() {
        return locationID;
    }

    public Integer getDataStatus() {
        return dataStatus;
    }

    public String getLastSyncDate() {
        return lastSyncDate;
    }
}
