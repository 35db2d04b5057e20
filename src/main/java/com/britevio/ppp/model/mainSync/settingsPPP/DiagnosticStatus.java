/*
 * Holds one diagnostic status as Gson reads it: a StatusID, a StatusName and the two dates, with
 * no active flag, unlike the other settings rows.
 */
package com.britevio.ppp.model.mainSync.settingsPPP;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one hvac_diag_status row from the company settings download; PPPSettingsInsert
 * copies it into the table.
 */
public class DiagnosticStatus {
    /**
     * StatusID is boxed, so it is null when the JSON omits it.
     */
    @SerializedName("StatusID")
    @Expose
    private Integer statusID;
    @SerializedName("StatusName")
    @Expose
    private String statusName;
    @SerializedName("CreatedDate")
    @Expose
    private String createdDate;
    @SerializedName("EditedDate")
    @Expose
    private String editedDate;

    public Integer getStatusID() {
        return statusID;
    }

    public String getStatusName() {
        return statusName;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getEditedDate() {
        return editedDate;
    }
}
