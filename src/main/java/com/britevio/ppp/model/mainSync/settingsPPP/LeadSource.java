/*
 * Holds one lead-source entry from the lead_source array of PPPSettingsResponse. Gson fills each
 * field from the JSON key named in its @SerializedName, and the accessors add no validation.
 */
package com.britevio.ppp.model.mainSync.settingsPPP;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LeadSource {

    /**
     * The field is null when the key is absent, since Integer is boxed. Comparing two IDs with ==
     * compares object references, which for values outside -128 to 127 can be false even when the
     * numbers are equal.
     */
    @SerializedName("LeadSourceID")
    @Expose
    private Integer leadSourceID;
    @SerializedName("LeadSourceName")
    @Expose
    private String leadSourceName;
    /**
     * The keys are EditedDate and CreatedDate here, the reverse word order of FilterSize's
     * DateCreated and DateEdited.
     */
    @SerializedName("EditedDate")
    @Expose
    private String editedDate;
    @SerializedName("CreatedDate")
    @Expose
    private String createdDate;

    /**
     * @return The leadSourceID
     */
    public Integer getLeadSourceID() {
        return leadSourceID;
    }

    /**
     * @param leadSourceID The LeadSourceID
     */
    public void setLeadSourceID(Integer leadSourceID) {
        this.leadSourceID = leadSourceID;
    }

    /**
     * @return The leadSourceName
     */
    public String getLeadSourceName() {
        return leadSourceName;
    }

    /**
     * @param leadSourceName The LeadSourceName
     */
    public void setLeadSourceName(String leadSourceName) {
        this.leadSourceName = leadSourceName;
    }

    /**
     * @return The editedDate
     */
    public String getEditedDate() {
        return editedDate;
    }

    /**
     * @param editedDate The EditedDate
     */
    public void setEditedDate(String editedDate) {
        this.editedDate = editedDate;
    }

    /**
     * @return The createdDate
     */
    public String getCreatedDate() {
        return createdDate;
    }

    /**
     * @param createdDate The CreatedDate
     */
    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

}
