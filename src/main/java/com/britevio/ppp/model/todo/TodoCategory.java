/*
 * Holds one to-do category as Gson reads it: a name, active and display flags, a color, who added
 * it and who last edited it with their names, the two dates and a deletion flag. Every number is
 * boxed, so an absent key leaves null, and Gson writes the private fields without setters.
 */
package com.britevio.ppp.model.todo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one to-do category ("todo_Category" in the to-do and company settings downloads);
 * TodoDataInsert and PPPSettingsInsert copy it into hvac_todo_category.
 */
public class TodoCategory {
    @SerializedName("ID")
    @Expose
    private Integer iD;
    @SerializedName("Name")
    @Expose
    private String name;
    /**
     * Active, IsDisplay and IsDeleted are three separate numeric flags; the class does not combine
     * them or filter rows on them.
     */
    @SerializedName("Active")
    @Expose
    private Integer active;
    /**
     * Color is kept as the string sent; nothing here parses it or checks its format.
     */
    @SerializedName("Color")
    @Expose
    private String color;
    @SerializedName("IsDisplay")
    @Expose
    private Integer isDisplay;
    @SerializedName("AddedByID")
    @Expose
    private Integer addedByID;
    @SerializedName("AddedByName")
    @Expose
    private String addedByName;
    @SerializedName("EditedByID")
    @Expose
    private Integer editedByID;
    @SerializedName("EditedByName")
    @Expose
    private String editedByName;
    @SerializedName("CreatedDate")
    @Expose
    private String createdDate;
    @SerializedName("EditedDate")
    @Expose
    private String editedDate;
    @SerializedName("IsDeleted")
    @Expose
    private Integer isDeleted;

    public Integer getID() {
        return iD;
    }

    public String getName() {
        return name;
    }

    public Integer getActive() {
        return active;
    }

    public String getColor() {
        return color;
    }

    public Integer getIsDisplay() {
        return isDisplay;
    }

    public Integer getAddedByID() {
        return addedByID;
    }

    public String getAddedByName() {
        return addedByName;
    }

    public Integer getEditedByID() {
        return editedByID;
    }

    public String getEditedByName() {
        return editedByName;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getEditedDate() {
        return editedDate;
    }

    public Integer getIsDeleted() {
        return isDeleted;
    }
}
