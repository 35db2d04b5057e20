/*
 * status is a boxed Integer, so it is null when the reply has no "status" key; check for null
 * before unboxing or comparing it to 1. response is also null, not an empty list, when that key is
 * missing.
 */
package com.britevio.model.structure;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the reply to the check for files not yet synced: a status, and for status 1 the
 * unsynced files of each customer and location.
 */
public class Non_Sync_Files_Status_Data {
    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("response")
    @Expose
    private List<Non_Sync_Files_Master_Data> response;

    public Integer getStatus() {
        return status;
    }

    public List<Non_Sync_Files_Master_Data> getResponse() {
        return response;
    }
}
