package com.britevio.ppp.model.mainSync.settingsPPP;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one entry of the "person_type" list.
 */
public class PersonType {

    /**
     * The JSON key "ID" maps to field iD; Gson matches on the annotation, so the field's casing
     * does not matter.
     */
    @SerializedName("ID")
    @Expose
    private Integer iD;
    @SerializedName("PersonType")
    @Expose
    private String personType;
    /**
     * Active is a boxed Integer, so it is null when the key is absent; unboxing it into an int
     * then throws NullPointerException.
     */
    @SerializedName("Active")
    @Expose
    private Integer active;
    @SerializedName("CreatedDate")
    @Expose
    private String createdDate;
    @SerializedName("EditedDate")
    @Expose
    private String editedDate;

    /**
     * @return The iD
     */
    public Integer getID() {
        return iD;
    }

    /**
     * @param iD The ID
     */
    public void setID(Integer iD) {
        this.iD = iD;
    }

    /**
     * @return The personType
     */
    public String getPersonType() {
        return personType;
    }

    /**
     * @param personType The PersonType
     */
    public void setPersonType(String personType) {
        this.personType = personType;
    }

    /**
     * @return The active
     */
    public Integer getActive() {
        return active;
    }

    /**
     * @param active The Active
     */
    public void setActive(Integer active) {
        this.active = active;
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

}
