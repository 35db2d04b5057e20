/*
 * Holds one billing term as Gson reads it: its own BillingTermID rather than a plain ID, a name,
 * an active flag and the two dates.
 */
package com.britevio.ppp.model.mainSync.settingsPPP;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one hvac_inv_billing_terms row from the company settings download;
 * PPPSettingsInsert copies it into the table.
 */
public class BillingTerm {
    @SerializedName("BillingTermID")
    @Expose
    private Integer billingTermID;
    @SerializedName("BillingTermName")
    @Expose
    private String billingTermName;
    /**
     * IsActive is an Integer, so a missing key gives null instead of 0, and unboxing it without a
     * check would throw.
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

    public Integer getBillingTermID() {
        return billingTermID;
    }

    public String getBillingTermName() {
        return billingTermName;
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
