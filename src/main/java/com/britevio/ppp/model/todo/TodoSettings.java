package com.britevio.ppp.model.todo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Category and assignee lists start as null, so callers must check for null when the reply omits
 * either key.
 */
public class TodoSettings {

    @SerializedName("todo_Category")
    @Expose
    private ArrayList<TodoCategory> todoCategory = null;

    @SerializedName("todo_Assignee")
    @Expose
    private ArrayList<TodoAssignee> todoAssignee = null;

    public ArrayList<TodoCategory> getTodoCategory() {
        return todoCategory;
    }

    public void setTodoCategory(ArrayList<TodoCategory> todoCategory) {
        this.todoCategory = todoCategory;
    }

    public ArrayList<TodoAssignee> getTodoAssignee() {
        return todoAssignee;
    }

    public void setTodoAssignee(ArrayList<TodoAssignee> todoAssignee) {
        this.todoAssignee = todoAssignee;
    }
}
