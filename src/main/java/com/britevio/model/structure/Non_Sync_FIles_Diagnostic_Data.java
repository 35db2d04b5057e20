/*
 * There are only getters, so Gson sets both fields from the "imagename" and "refno" keys. A field
 * stays null when its key is absent from the reply.
 */
package com.britevio.model.structure;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one diagnostic photo not yet synced: the image file name and the ref number of its
 * report.
 */
public class Non_Sync_FIles_Diagnostic_Data {
    @SerializedName("imagename")
    @Expose
    private String imagename;
    @SerializedName("refno")
    @Expose
    private String refno;

    public String getImagename() {
        return imagename;
    }

    public String getRefno() {
        return refno;
    }
}
