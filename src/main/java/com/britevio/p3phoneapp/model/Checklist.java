/*
 * Holds one checklist record with getters and setters for its id, equipment-type id, name, date
 * strings and active flag; no member checks or converts its value.
 */
package com.britevio.p3phoneapp.model;

public class Checklist {
    int ID;
    int EQTypeID;
    String ChecklistName;
    String CreatedDate;
    String EditedDate;
    /**
     * The active flag is an int, not a boolean, and no range is checked; the fields are
     * package-private, so same-package code can skip the setters.
     */
    int IsActive;

    public String getChecklistName() {
        return ChecklistName;
    }

    public void setChecklistName(String checklistName) {
        ChecklistName = checklistName;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(String createdDate) {
        CreatedDate = createdDate;
    }

    public String   getEditedDate() {
        return EditedDate;
    }

    public void setEditedDate(String editedDate) {
        EditedDate = editedDate;
    }

    public int getEQTypeID() {
        return EQTypeID;
    }

    public void setEQTypeID(int EQTypeID) {
        this.EQTypeID = EQTypeID;
    }

    public int getIsActive() {
        return IsActive;
    }

    public void setIsActive(int isActive) {
        IsActive = isActive;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }
}
