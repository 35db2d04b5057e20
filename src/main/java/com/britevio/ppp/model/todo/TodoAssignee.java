/*
 * Gson model for one to-do assignee row, linking a to-do and an assignee by both ID and UUID.
 * Every field except ID is a String, including the flags and reference IDs, so callers compare
 * them as text. getCompletedDate is the only getter that maps null to an empty string.
 */
package com.britevio.ppp.model.todo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TodoAssignee {

    /**
     * The only Integer field; it stays null when the JSON omits ID.
     */
    @SerializedName("ID")
    @Expose
    private Integer ID;

    @SerializedName("ToDoID")
    @Expose
    private String ToDoID;

    @SerializedName("AssigneeID")
    @Expose
    private String AssigneeID;

    @SerializedName("AssigneeUUID")
    @Expose
    private String AssigneeUUID;

    @SerializedName("AssigneeType")
    @Expose
    private String AssigneeType;

    @SerializedName("ToDoUUID")
    @Expose
    private String ToDoUUID;

    @SerializedName("Active")
    @Expose
    private String Active;

    @SerializedName("IsCompleted")
    @Expose
    private String IsCompleted;

    @SerializedName("CompletedDate")
    @Expose
    private String CompletedDate;


    @SerializedName("IsDeleted")
    @Expose
    private String IsDeleted;

    @SerializedName("WebSyncFlag")
    @Expose
    private String WebSyncFlag;

    @SerializedName("AddedByID")
    @Expose
    private String AddedByID;

    @SerializedName("AddedByName")
    @Expose
    private String AddedByName;

    @SerializedName("EditedByID")
    @Expose
    private String EditedByID;

    @SerializedName("EditedByName")
    @Expose
    private String EditedByName;

    @SerializedName("CreatedDate")
    @Expose
    private String CreatedDate;

    @SerializedName("EditedDate")
    @Expose
    private String EditedDate;

    public Integer getID() {
        return ID;
    }

    public void setID(Integer ID) {
        this.ID = ID;
    }


    public String getAssigneeUUID() {
        return AssigneeUUID;
    }

    public void setAssigneeUUID(String assigneeUUID) {
        AssigneeUUID = assigneeUUID;
    }

    public String getToDoID() {
        return ToDoID;
    }

    public void setToDoID(String toDoID) {
        ToDoID = toDoID;
    }

    public String getToDoUUID() {
        return ToDoUUID;
    }

    public void setToDoUUID(String toDoUUID) {
        ToDoUUID = toDoUUID;
    }

    public String getAssigneeID() {
        return AssigneeID;
    }

    public void setAssigneeID(String assigneeID) {
        AssigneeID = assigneeID;
    }

    public String getAssigneeType() {
        return AssigneeType;
    }

    public void setAssigneeType(String assigneeType) {
        AssigneeType = assigneeType;
    }

    public String getActive() {
        return Active;
    }

    public void setActive(String active) {
        Active = active;
    }

    public String getIsCompleted() {
        return IsCompleted;
    }

    public void setIsCompleted(String isCompleted) {
        IsCompleted = isCompleted;
    }

    /**
     * Returns an empty string in place of null, so callers can display it or call String methods
     * without a null check.
     */
    public String getCompletedDate() {
        if (CompletedDate == null)
            return "";
        return CompletedDate;
    }

    /**
     * Stores null as given. Only the getter substitutes the empty string, so the field itself
     * stays null when Gson writes this object back.
     */
    public void setCompletedDate(String completedDate) {
        CompletedDate = completedDate;
    }

    /**
     * Unlike getCompletedDate, this getter and the ones after it return null when nothing was
     * stored.
     */
    public String getIsDeleted() {
        return IsDeleted;
    }

    public void setIsDeleted(String isDeleted) {
        IsDeleted = isDeleted;
    }

    public String getWebSyncFlag() {
        return WebSyncFlag;
    }

    public void setWebSyncFlag(String webSyncFlag) {
        WebSyncFlag = webSyncFlag;
    }

    public String getAddedByID() {
        return AddedByID;
    }

    public void setAddedByID(String addedByID) {
        AddedByID = addedByID;
    }

    public String getAddedByName() {
        return AddedByName;
    }

    public void setAddedByName(String addedByName) {
        AddedByName = addedByName;
    }

    public String getEditedByID() {
        return EditedByID;
    }

    public void setEditedByID(String editedByID) {
        EditedByID = editedByID;
    }

    public String getEditedByName() {
        return EditedByName;
    }

    public void setEditedByName(String editedByName) {
        EditedByName = editedByName;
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
