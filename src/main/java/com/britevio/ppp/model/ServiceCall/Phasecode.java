/*
 * Four string fields filled by Gson: the ID, the code, the display name and QBClass, each returned
 * unchanged by its getter.
 */
package com.britevio.ppp.model.ServiceCall;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one phase code a general call can be filed under.
 */
public class Phasecode {
    @SerializedName("ID")
    @Expose
    private String id;
    @SerializedName("PhaseCode")
    @Expose
    private String phaseCode;
    @SerializedName("PhaseName")
    @Expose
    private String phaseName;
    /**
     * The field qBClass is read through getQBClass; its value is kept as text.
     */
    @SerializedName("QBClass")
    @Expose
    private String qBClass;

    public String getId() {
        return id;
    }

    public String getPhaseCode() {
        return phaseCode;
    }

    public String getPhaseName() {
        return phaseName;
    }

    public String getQBClass() {
        return qBClass;
    }
}
