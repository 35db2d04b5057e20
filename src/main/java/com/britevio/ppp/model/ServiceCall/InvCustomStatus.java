/*
 * Wraps a single custom status name read from the CustomStatusName key. The explicit no-argument
 * constructor lets Gson create instances, and the name stays null until it is set.
 */
package com.britevio.ppp.model.ServiceCall;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InvCustomStatus {

    public InvCustomStatus() {
    }
    @SerializedName("CustomStatusName")
    @Expose
    private String customStatusName;

    public String getCustomStatusName() {
        return customStatusName;
    }

    public void setCustomStatusName(String customStatusName) {
        this.customStatusName = customStatusName;
    }

}
