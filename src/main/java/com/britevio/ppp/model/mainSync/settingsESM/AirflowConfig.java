/*
 * Holds one airflow option as Gson reads it: an ID, a name and an active flag, with the two dates
 * left as the server's strings.
 */
package com.britevio.ppp.model.mainSync.settingsESM;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one esm_airflow_config row from the ESM settings download; ESMSettingsInsert
 * copies it into the table.
 */
public class AirflowConfig {
    @SerializedName("ID")
    @Expose
    private Integer iD;
    @SerializedName("AirflowName")
    @Expose
    private String airflowName;
    /**
     * IsActive is numeric and boxed, so an absent key gives null rather than 0, and a caller
     * unboxing it must check.
     */
    @SerializedName("IsActive")
    @Expose
    private Integer isActive;
    @SerializedName("CreatedDate")
    @Expose
    private String createdDate;
    @SerializedName("EditedDate")
    @Expose
    private String editedDate;

    public Integer getID() {
        return iD;
    }

    public String getAirflowName() {
        return airflowName;
    }

    public Integer getIsActive() {
        return isActive;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getEditedDate() {
        return editedDate;
    }
}
