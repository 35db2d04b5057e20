/*
 * Carries a list of Phasecode entries and a defaultPhaseCode string from one JSON object. The
 * class does not check that the default appears in the list. The field is declared as List, so
 * Gson fills it with an ArrayList.
 */
package com.britevio.ppp.model.ServiceCall;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PhaseCodeResponse {

    @SerializedName("defaultPhaseCode")
    @Expose
    private String defaultPhaseCode;
    @SerializedName("phasecodes")
    @Expose
    private List<Phasecode> phasecodes = null;

    public List<Phasecode> getPhasecodes() {
        return phasecodes;
    }

    public void setPhasecodes(List<Phasecode> phasecodes) {
        this.phasecodes = phasecodes;
    }

    public String getDefaultPhaseCode() {
        return defaultPhaseCode;
    }

    public void setDefaultPhaseCode(String defaultPhaseCode) {
        this.defaultPhaseCode = defaultPhaseCode;
    }
}
