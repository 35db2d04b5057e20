/*
 * Holds one post checklist entry as Gson reads it: an ID, a name, notes and the two date strings,
 * each null when its key is absent.
 */
package com.britevio.ppp.model.mainSync.settingsESM;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one esm_post_checklist row from the ESM settings download; ESMSettingsInsert
 * copies it into the table.
 */
public class PostChecklist {
    @SerializedName("ID")
    @Expose
    private Integer iD;
    @SerializedName("Name")
    @Expose
    private String name;
    /**
     * Notes is free text kept exactly as sent, with no length limit here.
     */
    @SerializedName("Notes")
    @Expose
    private String notes;
    @SerializedName("CreatedDate")
    @Expose
    private String createdDate;
    @SerializedName("EditedDate")
    @Expose
    private String editedDate;

    public Integer getID() {
        return iD;
    }

    public String getName() {
        return name;
    }

    public String getNotes() {
        return notes;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getEditedDate() {
        return editedDate;
    }
}
