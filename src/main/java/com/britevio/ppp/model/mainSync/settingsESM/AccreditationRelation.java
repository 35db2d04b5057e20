/*
 * Holds one accreditation relation row from the settings sync. The row pairs an AccreditationID
 * with a PrimaryID and a GroupName, and adds its own ID and created and edited date strings. All
 * values are set by Gson from the keys named in the annotations and stay null when a key is
 * absent; the class does no lookup or check on any ID.
 */
package com.britevio.ppp.model.mainSync.settingsESM;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AccreditationRelation {

    @SerializedName("ID")
    @Expose
    private Integer iD;

    /**
     * PrimaryID and GroupName are stored side by side without validation. Whatever record they
     * identify is not resolved by this class.
     */
    @SerializedName("PrimaryID")
    @Expose
    private Integer primaryID;

    @SerializedName("GroupName")
    @Expose
    private String groupName;

    @SerializedName("AccreditationID")
    @Expose
    private Integer accreditationID;

    /**
     * Dates are kept as unparsed strings in whatever format the payload uses.
     */
    @SerializedName("CreatedDate")
    @Expose
    private String createdDate;

    @SerializedName("EditedDate")
    @Expose
    private String editedDate;

    public Integer getID() {
        return iD;
    }

    public void setID(Integer iD) {
        this.iD = iD;
    }

    public Integer getPrimaryID() {
        return primaryID;
    }

    public void setPrimaryID(Integer primaryID) {
        this.primaryID = primaryID;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public Integer getAccreditationID() {
        return accreditationID;
    }

    public void setAccreditationID(Integer accreditationID) {
        this.accreditationID = accreditationID;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getEditedDate() {
        return editedDate;
    }

    public void setEditedDate(String editedDate) {
        this.editedDate = editedDate;
    }
}
