/*
 * Holds one invoice status entry, as Gson reads and writes it from JSON. An entry pairs a status
 * ID and its original name with a custom name, plus created and edited dates. The accessors only
 * store and return fields, and missing keys leave them null.
 */
package com.britevio.ppp.model.mainSync.settingsPPP;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class invoice_custom_status {
    @SerializedName("InvStatusID")
    @Expose
    private Integer InvStatusID;

    @SerializedName("OriginalStatusName")
    @Expose
    private String OriginalStatusName;

    @SerializedName("CustomStatusName")
    @Expose
    private String CustomStatusName;

    @SerializedName("CreatedDate")
    @Expose
    private String CreatedDate;

    @SerializedName("EditedDate")
    @Expose
    private String EditedDate;

    public Integer getInvStatusID() {
        return InvStatusID;
    }

    public void setInvStatusID(Integer invStatusID) {
        InvStatusID = invStatusID;
    }

    public String getOriginalStatusName() {
        return OriginalStatusName;
    }

    public void setOriginalStatusName(String originalStatusName) {
        OriginalStatusName = originalStatusName;
    }

    public String getCustomStatusName() {
        return CustomStatusName;
    }

    public void setCustomStatusName(String customStatusName) {
        CustomStatusName = customStatusName;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(String createdDate) {
        CreatedDate = createdDate;
    }

    public String getEditedDate() {
        return EditedDate;
    }

    public void setEditedDate(String editedDate) {
        EditedDate = editedDate;
    }
}
