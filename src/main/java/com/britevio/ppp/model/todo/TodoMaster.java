/*
 * Gson model for one to-do record. It holds the numeric ID and UUID, the description, due date,
 * category, and priority and completion flags. It also holds the owning dealer and audit fields
 * for who added and last edited the record. Most numbers are boxed Integers that stay null when
 * the JSON omits them, and getEditedDate is the only getter that maps null to an empty string.
 */
package com.britevio.ppp.model.todo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TodoMaster {

    @SerializedName("ID")
    @Expose
    private Integer id;

    @SerializedName("ToDoUUID")
    @Expose
    private String toDoUUID;

    @SerializedName("Description")
    @Expose
    private String description;

    /**
     * Active, IsPriority and IsCompleted are Integers, so unboxing a missing value to int throws
     * NullPointerException.
     */
    @SerializedName("Active")
    @Expose
    private Integer active;

    /**
     * Due, created and edited dates are kept as raw strings, so any ordering or comparison depends
     * on their text format.
     */
    @SerializedName("DueDate")
    @Expose
    private String dueDate;

    @SerializedName("CategoryID")
    @Expose
    private Integer categoryID;

    @SerializedName("IsPriority")
    @Expose
    private Integer isPriority;

    @SerializedName("IsCompleted")
    @Expose
    private Integer isCompleted;

    /**
     * IsDeleted alone among the flags is a String, so it is compared as text rather than alongside
     * the Integer flags.
     */
    @SerializedName("IsDeleted")
    @Expose
    private String IsDeleted;

    @SerializedName("DealerID")
    @Expose
    private Integer dealerID;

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

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getToDoUUID() {
        return toDoUUID;
    }

    public void setToDoUUID(String toDoUUID) {
        this.toDoUUID = toDoUUID;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getActive() {
        return active;
    }

    public void setActive(Integer active) {
        this.active = active;
    }

    public String getDueDate() {
        return dueDate;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    public Integer getCategoryID() {
        return categoryID;
    }

    public void setCategoryID(Integer categoryID) {
        this.categoryID = categoryID;
    }

    public Integer getIsPriority() {
        return isPriority;
    }

    public void setIsPriority(Integer isPriority) {
        this.isPriority = isPriority;
    }

    public Integer getIsCompleted() {
        return isCompleted;
    }

    public void setIsCompleted(Integer isCompleted) {
        this.isCompleted = isCompleted;
    }

    public String getIsDeleted() {
        return IsDeleted;
    }

    public void setIsDeleted(String isDeleted) {
        IsDeleted = isDeleted;
    }

    public Integer getDealerID() {
        return dealerID;
    }

    public void setDealerID(Integer dealerID) {
        this.dealerID = dealerID;
    }

    public Integer getAddedByID() {
        return addedByID;
    }

    public void setAddedByID(Integer addedByID) {
        this.addedByID = addedByID;
    }

    public String getAddedByName() {
        return addedByName;
    }

    public void setAddedByName(String addedByName) {
        this.addedByName = addedByName;
    }

    public Integer getEditedByID() {
        return editedByID;
    }

    public void setEditedByID(Integer editedByID) {
        this.editedByID = editedByID;
    }

    public String getEditedByName() {
        return editedByName;
    }

    public void setEditedByName(String editedByName) {
        this.editedByName = editedByName;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    /**
     * Maps null to an empty string so callers can compare or show it directly; createdDate and
     * dueDate have no such guard and may return null.
     */
    public String getEditedDate() {
        if (editedDate == null)
            return "";
        return editedDate;
    }

    /**
     * Stores null unchanged; the substitution to an empty string happens only on read.
     */
    public void setEditedDate(String editedDate) {
        this.editedDate = editedDate;
    }

}
