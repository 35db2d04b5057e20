/*
 * Wraps the list of OpenCallData entries from the openCallData key together with one
 * StatusColorData object. The list is null until it is parsed or set, and the getter hands back
 * that same list rather than a copy.
 */
package com.britevio.ppp.model.ServiceCall;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Opencall {

    public Opencall() {
    }

    @SerializedName("statusColorData")
    @Expose
    private StatusColorData statusColorData;

    @SerializedName("openCallData")
    @Expose
    private ArrayList<OpenCallData> openCallData = null;

    public ArrayList<OpenCallData> getOpenCallData() {
        return openCallData;
    }

    public void setOpenCallData(ArrayList<OpenCallData> openCallData) {
        this.openCallData = openCallData;
    }

    public StatusColorData getStatusColorData() {
        return statusColorData;
    }

    public void setStatusColorData(StatusColorData statusColorData) {
        this.statusColorData = statusColorData;
    }

}
