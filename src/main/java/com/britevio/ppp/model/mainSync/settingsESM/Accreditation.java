/*
 * Holds one accreditation entry as Gson reads it. Its boxed fields stay null for absent keys, and
 * it has only getters, since Gson writes the private fields by reflection.
 */
package com.britevio.ppp.model.mainSync.settingsESM;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one esm_accreditations row from the ESM settings download; ESMSettingsInsert
 * copies it into the table.
 */
public class Accreditation {
    @SerializedName("ID")
    @Expose
    private Integer iD;
    @SerializedName("Description")
    @Expose
    private String description;
    /**
     * ImageName is kept as the plain string sent; nothing here turns it into a path or checks that
     * the file exists.
     */
    @SerializedName("ImageName")
    @Expose
    private String imageName;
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

    public String getDescription() {
        return description;
    }

    public String getImageName() {
        return imageName;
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
