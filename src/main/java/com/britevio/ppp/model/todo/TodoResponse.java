package com.britevio.ppp.model.todo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TodoResponse {

    @SerializedName("syncDateFieldName")
    @Expose
    private String syncDateFieldName;

    @SerializedName("syncDateTime")
    @Expose
    private String syncDateTime;

    /**
     * No default is assigned, so this is null when the JSON lacks upload_response; the same holds
     * for download_response.
     */
    @SerializedName("upload_response")
    @Expose
    private TodoUploadResponse uploadResponse;

    @SerializedName("download_response")
    @Expose
    private TodoSync downloadResponse;

    public String getSyncDateFieldName() {
        return syncDateFieldName;
    }

    public void setSyncDateFieldName(String syncDateFieldName) {
        this.syncDateFieldName = syncDateFieldName;
    }

    public String getSyncDateTime() {
        return syncDateTime;
    }

    public void setSyncDateTime(String syncDateTime) {
        this.syncDateTime = syncDateTime;
    }

    public TodoUploadResponse getUploadResponse() {
        return uploadResponse;
    }

    public void setUploadResponse(TodoUploadResponse uploadResponse) {
        this.uploadResponse = uploadResponse;
    }

    public TodoSync getDownloadResponse() {
        return downloadResponse;
    }

    public void setDownloadResponse(TodoSync downloadResponse) {
        this.downloadResponse = downloadResponse;
    }

    public static class TodoMaster {

        @SerializedName("ID")
        @Expose
        private Integer id;

        @SerializedName("ToDoUUID")
        @Expose
        private String toDoUUID;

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
    }

    public static class TodoAssignee {

        @SerializedName("ID")
        @Expose
        private Integer ID;

        @SerializedName("ToDoID")
        @Expose
        private String ToDoID;

        @SerializedName("AssigneeUUID")
        @Expose
        private String AssigneeUUID;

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
    }

    public static class TodoUploadResponse {

        @SerializedName("todo_master")
        @Expose
        private ArrayList<TodoResponse.TodoMaster> todoMaster = new ArrayList<>();

        @SerializedName("todo_assignee")
        @Expose
        private ArrayList<TodoResponse.TodoAssignee> todoAssignee = new ArrayList<>();

        public ArrayList<TodoResponse.TodoMaster> getTodoMaster() {
            return todoMaster;
        }

        public void setTodoMaster(ArrayList<TodoResponse.TodoMaster> todoMaster) {
            this.todoMaster = todoMaster;
        }

        public ArrayList<TodoResponse.TodoAssignee> getTodoAssignee() {
            return todoAssignee;
        }

        public void setTodoAssignee(ArrayList<TodoResponse.TodoAssignee> todoAssignee) {
            this.todoAssignee = todoAssignee;
        }
    }

}
