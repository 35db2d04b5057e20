package com.britevio.ppp.model.todo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TodoSync {

    /**
     * Starts empty, so a reply that omits the key leaves an empty list.
     */
    @SerializedName("todo_master")
    @Expose
    private ArrayList<TodoMaster> todoMaster = new ArrayList<>();

    @SerializedName("todo_assignee")
    @Expose
    private ArrayList<TodoAssignee> todoAssignee = new ArrayList<>();

    public ArrayList<TodoMaster> getTodoMaster() {
        return todoMaster;
    }

    public void setTodoMaster(ArrayList<TodoMaster> todoMaster) {
        this.todoMaster = todoMaster;
    }

    public ArrayList<com.britevio.ppp.model.todo.TodoAssignee> getTodoAssignee() {
        return todoAssignee;
    }

    public void setTodoAssignee(ArrayList<com.britevio.ppp.model.todo.TodoAssignee> todoAssignee) {
        this.todoAssignee = todoAssignee;
    }
}
