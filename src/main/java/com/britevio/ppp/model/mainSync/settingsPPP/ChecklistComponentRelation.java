/*
 * A Gson-mapped row that links two integer ids, ChecklistPID and CompPID, alongside its own ID and
 * two date strings. Nothing here checks that either id refers to an existing record, and absent
 * keys leave the fields null.
 */
package com.britevio.ppp.model.mainSync.settingsPPP;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChecklistComponentRelation {
    @SerializedName("ID")
    @Expose
    private Integer iD;
    /**
     * Both link ids are boxed, so comparing two of them with == compares references and holds only
     * for values Java caches (-128 to 127); use equals instead.
     */
    @SerializedName("ChecklistPID")
    @Expose
    private Integer checklistPID;
    @SerializedName("CompPID")
    @Expose
    private Integer compPID;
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

    public Integer getChecklistPID() {
        return checklistPID;
    }

    public void setChecklistPID(Integer checklistPID) {
        this.checklistPID = checklistPID;
    }

    public Integer getCompPID() {
        return compPID;
    }

    public void setCompPID(Integer compPID) {
        this.compPID = compPID;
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
