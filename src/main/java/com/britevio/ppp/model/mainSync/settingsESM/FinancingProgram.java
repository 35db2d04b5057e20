/*
 * Holds one financing-program record: an id, a name, a company id, an active flag and two date
 * strings. Gson reads and writes all of them straight into the private fields under their
 * @SerializedName keys. Each field is boxed or String, so a missing key leaves null.
 */
package com.britevio.ppp.model.mainSync.settingsESM;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FinancingProgram {

    @SerializedName("ID")
    @Expose
    private Integer iD;
    @SerializedName("ProgramName")
    @Expose
    private String programName;
    /**
     * Stored as an Integer id only; the class holds no link to another object and does not check
     * that the id exists.
     */
    @SerializedName("CompID")
    @Expose
    private Integer compID;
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

    public void setID(Integer iD) {
        this.iD = iD;
    }

    public String getProgramName() {
        return programName;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }

    public Integer getCompID() {
        return compID;
    }

    public void setCompID(Integer compID) {
        this.compID = compID;
    }

    public Integer getIsActive() {
        return isActive;
    }

    public void setIsActive(Integer isActive) {
        this.isActive = isActive;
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
