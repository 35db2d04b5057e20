/*
 * Pairs a lead source identifier with its name, both Strings mapped from LeadSourceID and
 * LeadSourceName. OpenCallData carries a String under the same LeadSourceID key.
 */
package com.britevio.ppp.model.ServiceCall;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LeadSource {

    @SerializedName("LeadSourceID")
    @Expose
    private String leadSourceID;
    @SerializedName("LeadSourceName")
    @Expose
    private String leadSourceName;

    public String getLeadSourceID() {
        return leadSourceID;
    }

    public void setLeadSourceID(String leadSourceID) {
        this.leadSourceID = leadSourceID;
    }

    public String getLeadSourceName() {
        return leadSourceName;
    }

    public void setLeadSourceName(String leadSourceName) {
        this.leadSourceName = leadSourceName;
    }

}
