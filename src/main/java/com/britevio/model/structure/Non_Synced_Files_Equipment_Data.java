/*
 * There is only a getter: Gson fills imagename from the "imagename" key, and it stays null when
 * that key is absent.
 */
package com.britevio.model.structure;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one equipment photo not yet synced, by image file name.
 */
public class Non_Synced_Files_Equipment_Data {
    @SerializedName("imagename")
    @Expose
    private String imagename;

    public String getImagename() {
        return imagename;
    }
}
