package com.britevio.ppp.DataBaseService;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.britevio.p3phoneapp.Utls;
import com.britevio.ppp.model.todo.TodoAssignee;
import com.britevio.ppp.model.todo.TodoCategory;
import com.britevio.ppp.model.todo.TodoMaster;
import com.britevio.ppp.model.todo.TodoResponse;

import java.util.ArrayList;

public class TodoDataInsert {
    Context context;
    ArrayList<TodoMaster> tasks;
    TodoResponse.TodoUploadResponse response;
    /**
     * Database handle shared by every method here; each method begins and ends its own transaction
     * on it.
     */
    SQLiteDatabase dB;
    /**
     * Set only by the category constructor and iterated directly by insertCategory().
     */
    ArrayList<TodoCategory> category;
    ArrayList<TodoAssignee> assignees;

    /**
     * Takes the master and assignee lists from the download part of the response and keeps the
     * upload part for update().
     */
    public TodoDataInsert(Context context, TodoResponse tasks){
        this.tasks=tasks.getDownloadResponse().getTodoMaster();
        this.assignees = tasks.getDownloadResponse().getTodoAssignee();
        this.response =tasks.getUploadResponse();
        this.context=context;
        dB= Utls.getDbObject(context);
    }
    public TodoDataInsert(Context context, ArrayList<TodoCategory> category){
        this.category=category;
        this.context=context;
        dB= Utls.getDbObject(context);
    }

    /**
     * Runs two independent transactions, masters first. If insertTodoAssignee throws, the master
     * rows already written stay committed; if insertTodoMaster throws, the exception propagates
     * and no assignees are written.
     */
    public void insert(){
        insertTodoMaster();
        insertTodoAssignee();
    }
    public void insertCategory(){
        // Both statements are compiled once and rebound for every category; the UPDATE has a
        // thirteenth parameter for the WHERE ID match, which the INSERT does not.
        SQLiteStatement SRBInsert = dB.compileStatement("INSERT INTO  hvac_todo_category (ID ,Name,Active ,Color ,IsDisplay ,AddedByID ,AddedByName ,EditedByID,EditedByName ,CreatedDate, EditedDate,IsDeleted) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)");
        SQLiteStatement SRBUpdate = dB.compileStatement("UPDATE hvac_todo_category SET ID =?,Name=?,Active =?,Color =?,IsDisplay =?,AddedByID=? ,AddedByName=? ,EditedByID=?,EditedByName=? ,CreatedDate=?, EditedDate=?, IsDeleted=? WHERE ID = ?");
        // All categories go in one transaction; endTransaction is in a finally block, so an
        // exception from a bind or execute still ends the transaction without committing it.
        dB.beginTransaction();
        try {
        for(TodoCategory task :category) {
                // clearBindings resets every parameter, so no value from the previous category
                // carries over into this one.
                SRBUpdate.clearBindings();
                SRBUpdate.bindLong(1, task.getID());
                SRBUpdate.bindString(2, task.getName());
                SRBUpdate.bindLong(3, task.getActive());
                SRBUpdate.bindString(4, task.getColor());
                SRBUpdate.bindLong(5, task.getIsDisplay());
                SRBUpdate.bindLong(6, task.getAddedByID());
                SRBUpdate.bindString(7, task.getAddedByName());
                SRBUpdate.bindLong(8, task.getEditedByID());
                SRBUpdate.bindString(9, task.getEditedByName());
                SRBUpdate.bindString(10,task.getCreatedDate());
                SRBUpdate.bindString(11,task.getEditedDate());
                SRBUpdate.bindLong(12, task.getIsDeleted());
                SRBUpdate.bindLong(13, task.getID());
                // executeUpdateDelete returns the number of rows changed, and zero means no row
                // with this ID exists yet. Example: category ID 7 already stored gives count 1 and
                // the row is overwritten; ID 8 not stored gives 0 and falls through to the INSERT.
                int count = SRBUpdate.executeUpdateDelete();
                if (count < 1) {
                    SRBInsert.clearBindings();
                    SRBInsert.bindLong(1, task.getID());
                    SRBInsert.bindString(2, task.getName());
                    SRBInsert.bindLong(3, task.getActive());
                    SRBInsert.bindString(4, task.getColor());
                    SRBInsert.bindLong(5, task.getIsDisplay());
                    SRBInsert.bindLong(6, task.getAddedByID());
                    SRBInsert.bindString(7, task.getAddedByName());
                    SRBInsert.bindLong(8, task.getEditedByID());
                    SRBInsert.bindString(9, task.getEditedByName());
                    SRBInsert.bindString(10,task.getCreatedDate());
                    SRBInsert.bindString(11,task.getEditedDate());
                    SRBInsert.bindLong(12, task.getIsDeleted());
                    SRBInsert.execute();
                }
        }
        dB.setTransactionSuccessful();
        } finally {
            dB.endTransaction();
        }
    }
    /**
     * Same update-then-insert pattern, applied to downloaded tasks; there is no catch, so any
     * exception rolls back every task in this call and reaches the caller.
     */
    public void insertTodoMaster(){
        SQLiteStatement SRBInsert = dB.compileStatement("INSERT INTO  hvac_todo_master (ID ,ToDoUUID,Description ,Active ,DueDate ,CategoryID,IsPriority,IsCompleted,WebSyncFlag,AddedByID ,AddedByName ,EditedByID,EditedByName ,CreatedDate, EditedDate,IsDeleted) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
        SQLiteStatement SRBUpdate = dB.compileStatement("UPDATE hvac_todo_master SET ID =?,ToDoUUID=?,Description =?,Active =?,DueDate =?,CategoryID=?,IsPriority=?,IsCompleted=?,WebSyncFlag=?,AddedByID=? ,AddedByName=? ,EditedByID=?,EditedByName=? ,CreatedDate=?, EditedDate=?, IsDeleted=? WHERE ID = ?");
        dB.beginTransaction();
        try {
        for(TodoMaster task :tasks) {
            SRBUpdate.clearBindings();
            SRBUpdate.bindLong(1, task.getId());
            SRBUpdate.bindString(2, task.getToDoUUID());
            SRBUpdate.bindString(3, task.getDescription());
            SRBUpdate.bindLong(4, task.getActive());
            SRBUpdate.bindString(5, task.getDueDate());
            SRBUpdate.bindLong(6, task.getCategoryID());
            SRBUpdate.bindLong(7, task.getIsPriority());
            SRBUpdate.bindLong(8, task.getIsCompleted());
            // WebSyncFlag is bound as the constant 1 in both the UPDATE and the INSERT rather than
            // taken from the task.
            SRBUpdate.bindLong(9, 1);
            SRBUpdate.bindLong(10, task.getAddedByID());
            SRBUpdate.bindString(11, task.getAddedByName());
            SRBUpdate.bindLong(12, task.getEditedByID());
            SRBUpdate.bindString(13, task.getEditedByName());
            SRBUpdate.bindString(14,task.getCreatedDate());
            SRBUpdate.bindString(15,task.getEditedDate());
            // Android's bindString rejects null, so a task with any null string field throws here
            // and the whole task batch is rolled back.
            SRBUpdate.bindString(16, task.getIsDeleted());
            SRBUpdate.bindLong(17, task.getId());
            int count = SRBUpdate.executeUpdateDelete();
            if (count < 1) {
                SRBInsert.clearBindings();
                SRBInsert.bindLong(1, task.getId());
                SRBInsert.bindString(2, task.getToDoUUID());
                SRBInsert.bindString(3, task.getDescription());
                SRBInsert.bindLong(4, task.getActive());
                SRBInsert.bindString(5, task.getDueDate());
                SRBInsert.bindLong(6, task.getCategoryID());
                SRBInsert.bindLong(7, task.getIsPriority());
                SRBInsert.bindLong(8, task.getIsCompleted());
                SRBInsert.bindLong(9, 1);
                SRBInsert.bindLong(10, task.getAddedByID());
                SRBInsert.bindString(11, task.getAddedByName());
                SRBInsert.bindLong(12, task.getEditedByID());
                SRBInsert.bindString(13, task.getEditedByName());
                SRBInsert.bindString(14,task.getCreatedDate());
                SRBInsert.bindString(15,task.getEditedDate());
                SRBInsert.bindString(16, task.getIsDeleted());
                SRBInsert.execute();
            }
        }
        dB.setTransactionSuccessful();
        } finally {
            dB.endTransaction();
        }
    }
    /**
     * Upserts assignees keyed on ID; every column except ID goes through bindString, so a null
     * from any of those getters throws and rolls back all assignees in this call.
     */
    public void insertTodoAssignee(){
        SQLiteStatement SRBInsert = dB.compileStatement("INSERT INTO  hvac_todo_assignee (ID ,AssigneeUUID , ToDoID , ToDoUUID,AssigneeID , AssigneeType, Active,WebSyncFlag ,AddedByID, AddedByName ,EditedByID , EditedByName , CreatedDate ,EditedDate,IsCompleted,CompletedDate,IsDeleted) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
        SQLiteStatement SRBUpdate = dB.compileStatement("UPDATE hvac_todo_assignee SET ID = ?,AssigneeUUID = ? , ToDoID  = ?, ToDoUUID = ?,AssigneeID  = ?, AssigneeType = ?, Active = ?,WebSyncFlag  = ?,AddedByID = ?, AddedByName  = ?,EditedByID = ? , EditedByName  = ?, CreatedDate = ? ,EditedDate = ? ,IsCompleted = ?,CompletedDate = ?,IsDeleted = ? WHERE ID = ?");
        dB.beginTransaction();
        try {
        for(TodoAssignee task :assignees) {
            SRBUpdate.clearBindings();
            SRBUpdate.bindLong(1, task.getID());
            SRBUpdate.bindString(2, task.getAssigneeUUID());
            SRBUpdate.bindString(3, task.getToDoID());
            SRBUpdate.bindString(4, task.getToDoUUID());
            SRBUpdate.bindString(5, task.getAssigneeID());
            SRBUpdate.bindString(6, task.getAssigneeType());
            SRBUpdate.bindString(7, task.getActive());
            // WebSyncFlag is bound as the text "1" for each downloaded assignee, whatever the
            // source record holds.
            SRBUpdate.bindString(8, "1");
            SRBUpdate.bindString(9, task.getAddedByID());
            SRBUpdate.bindString(10, task.getAddedByName());
            SRBUpdate.bindString(11, task.getEditedByID());
            SRBUpdate.bindString(12, task.getEditedByName());
            SRBUpdate.bindString(13, task.getCreatedDate());
            SRBUpdate.bindString(14, task.getEditedDate());
            SRBUpdate.bindString(15, task.getIsCompleted());
            SRBUpdate.bindString(16, task.getCompletedDate());
            SRBUpdate.bindString(17, task.getIsDeleted());
            SRBUpdate.bindLong(18, task.getID());
            int count = SRBUpdate.executeUpdateDelete();
            if (count < 1) {
                SRBInsert.clearBindings();
                SRBInsert.bindLong(1, task.getID());
                SRBInsert.bindString(2, task.getAssigneeUUID());
                SRBInsert.bindString(3, task.getToDoID());
                SRBInsert.bindString(4, task.getToDoUUID());
                SRBInsert.bindString(5, task.getAssigneeID());
                SRBInsert.bindString(6, task.getAssigneeType());
                SRBInsert.bindString(7, task.getActive());
                SRBInsert.bindString(8, "1");
                SRBInsert.bindString(9, task.getAddedByID());
                SRBInsert.bindString(10, task.getAddedByName());
                SRBInsert.bindString(11, task.getEditedByID());
                SRBInsert.bindString(12, task.getEditedByName());
                SRBInsert.bindString(13, task.getCreatedDate());
                SRBInsert.bindString(14, task.getEditedDate());
                SRBInsert.bindString(15, task.getIsCompleted());
                SRBInsert.bindString(16, task.getCompletedDate());
                SRBInsert.bindString(17, task.getIsDeleted());
                SRBInsert.execute();
            }
        }
        dB.setTransactionSuccessful();
        } finally {
            dB.endTransaction();
        }
    }
    /**
     * Applies the server's reply to an upload: tasks and assignees created on the device are found
     * by UUID and given their server IDs. The two phases use separate transactions, and each
     * catches and prints its own exception, so a failure rolls back only that phase; the second
     * phase still runs and nothing is thrown to the caller.
     */
    public void update(){
        try {
        dB.beginTransaction();
        SQLiteStatement SRBUpdate = dB.compileStatement("UPDATE hvac_todo_master SET ID = ?,WebSyncFlag = ? WHERE ToDoUUID = ?");
        SQLiteStatement SRBUpdate1 = dB.compileStatement("UPDATE hvac_todo_assignee SET ToDoID = ? WHERE ToDoUUID = ?");
        for (TodoResponse.TodoMaster task : response.getTodoMaster()) {
            SRBUpdate.clearBindings();
            SRBUpdate.bindLong(1, task.getId());
            SRBUpdate.bindLong(2, 1);
            SRBUpdate.bindString(3, task.getToDoUUID());
            SRBUpdate.executeUpdateDelete();
            SRBUpdate1.bindLong(1, task.getId());
            SRBUpdate1.bindString(2, task.getToDoUUID());
            SRBUpdate1.executeUpdateDelete();
        }
        dB.setTransactionSuccessful();
      }
      catch (Exception e){
        e.printStackTrace();
      }
      finally {
        dB.endTransaction();
      }
      try {
        dB.beginTransaction();
        // Assignees are matched by AssigneeUUID and get their server ID and WebSyncFlag 1; this
        // runs whether or not the task phase committed.
        SQLiteStatement SRBUpdate = dB.compileStatement("UPDATE hvac_todo_assignee SET ID = ?, WebSyncFlag = ? WHERE AssigneeUUID = ?");
        for (TodoResponse.TodoAssignee task : response.getTodoAssignee()) {
            SRBUpdate.clearBindings();
            SRBUpdate.bindLong(1, task.getID());
            SRBUpdate.bindLong(2, 1);
            SRBUpdate.bindString(3, task.getAssigneeUUID());
            SRBUpdate.executeUpdateDelete();
        }
        dB.setTransactionSuccessful();
      }
    catch (Exception e){
      e.printStackTrace();
    }
    finally {
      dB.endTransaction();
    }
    }

}
