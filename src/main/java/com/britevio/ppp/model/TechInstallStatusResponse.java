/*
 * Holds the two values Gson reads from the installed-status reply; with no setters, parsing is the
 * only way they get filled.
 */
package com.britevio.ppp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the reply to the technician installed-status update: its status and, when one is
 * issued, a new API token.
 */
public class TechInstallStatusResponse {
    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("apiToken")
    @Expose
    private String apiToken;

    public Integer getStatus() {
        return status;
    }

    /**
     * Null when the reply has no "apiToken" key or sends it as JSON null.
     */
    public String getApiToken() {
        return apiToken;
    }
}
