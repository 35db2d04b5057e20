/*
 * Holds one question record as four String fields (ID, name, created and edited dates), each null
 * until set, with plain getter and setter pairs and no validation.
 */
package com.britevio.p3phoneapp;

public class QuestionMaster {
    /**
     * Package-private, so classes in the same package can also reach these fields directly.
     */
    String QuestionID=null;
    String QuestionName=null;
    String CreatedDate=null;
    String EditedDate=null;

    public String getQuestionID() {
        return QuestionID;
    }

    public void setQuestionID(String QuestionID) {
        this.QuestionID = QuestionID;
    }

    public String getQuestionName() {
        return QuestionName;
    }

    public void setQuestionName(String QuestionName) {
        this.QuestionName = QuestionName;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(String CreatedDate) {
        this.CreatedDate = CreatedDate;
    }

    public String getEditedDate() {
        return EditedDate;
    }

    public void setEditedDate(String EditedDate) {
        this.EditedDate = EditedDate;
    }
}
