/*
 * Builds the add-or-edit task form and writes it to the local hvac_todo_master and
 * hvac_todo_assignee tables. The constructor wires the click handlers. In edit mode it then loads
 * the task and its CategoryID, then loads the category list, and finally shows the dialog. The
 * chosen category travels as a JSONObject held in the category view's tag; selectCategory sets it
 * from either the edit preselection or the popup list. saveTodo reads that tag back with the
 * description, the due date text and the priority toggle, validates them, inserts or updates both
 * rows, and dismisses, while any failure leaves the dialog open.
 */
package com.britevio.view.todo;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.britevio.control.util.ESMUtils;
import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.Utls;
import com.britevio.p3phoneapp.databinding.TodoAddTaskBinding;
import com.britevio.ppp.model.singleton.Technician;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.UUID;

/**
 * Tablet dialog of the phone's AddTodoTaskDialog, on the same todo_add_task layout: adds a task
 * (empty TodoUUID) or edits one, assigned to the logged-in technician. It shows itself when
 * constructed; callers reload their list when it is dismissed.
 */
public class TodoNewTaskDialog extends Dialog implements View.OnClickListener {

    TodoAddTaskBinding binding;
    Activity context;
    /**
     * Category rows built once by fetchCategories; the popup adapter shows this same list, and its
     * items are the objects selectCategory stores.
     */
    ArrayList<JSONObject> category;
    String TodoUUID, CategoryID = "", AssigneeUUID = "";
    /**
     * Fixed at construction; it decides the title, the preselection, which audit columns are
     * written, and insert versus update.
     */
    boolean isEdit;

    public TodoNewTaskDialog(Activity context, String TodoUUID) {
        super(context);
        this.context = context;
        this.TodoUUID = TodoUUID;
        isEdit = !TodoUUID.isEmpty();
        // Removing the title bar has to happen before setContentView, which is why it comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.todo_add_task, null, false);
        setContentView(binding.getRoot());

        binding.tvTitle.setText(isEdit ? "Edit Task" : "Add New Task");
        InvoiceUtls.setAsterisk(binding.tv1, binding.tv2, binding.tv4);
        // The swatch starts white and only takes a colour once a category is selected.
        binding.tvColor.setBackgroundColor(Color.WHITE);
        binding.btnSave.setOnClickListener(this);
        binding.btnBack.setOnClickListener(this);
        binding.ivClose.setOnClickListener(this);
        binding.tvDueDate.setOnClickListener(this);
        binding.tvCategory.setOnClickListener(this);

        // showEditData must run before fetchCategories, because fetchCategories compares each row
        // with the CategoryID loaded here to preselect the task's category; in the other order
        // nothing would be preselected and save would ask for a category.
        if (isEdit) {
            showEditData();
        }
        fetchCategories();
        // The dialog opens itself, so callers only construct it.
        show();
    }

    /**
     * Fills the form from the task and its assignee row (the LEFT JOIN keeps a task without one).
     */
    private void showEditData() {
        String query = "SELECT tb1.Description,tb1.DueDate,tb1.IsPriority,tb1.CategoryID,tb2.AssigneeUUID " +
                "FROM hvac_todo_master as tb1 LEFT JOIN hvac_todo_assignee as tb2 ON tb1.ToDoUUID = tb2.ToDoUUID " +
                "WHERE tb1.ToDoUUID=?";
        Cursor c = Utls.getDbObject(context).rawQuery(query, new String[]{TodoUUID});
        // Only the first joined row is read; with no matching task the form stays blank and
        // CategoryID stays empty.
        if (c.moveToNext()) {
            binding.etDescription.setText(c.getString(c.getColumnIndex("Description")));
            // Stored as a SQL timestamp and shown as month/day/year, the same text form the date
            // picker writes and saveTodo parses back.
            binding.tvDueDate.setText(InvoiceUtls.getFormatedDate(c.getString(c.getColumnIndex("DueDate")), "yyyy-MM-dd HH:mm:ss", "MM/dd/yyyy"));
            binding.tbPriority.setChecked(c.getInt(c.getColumnIndex("IsPriority")) == 1);
            CategoryID = c.getString(c.getColumnIndex("CategoryID"));
            String assigneeUUID = c.getString(c.getColumnIndex("AssigneeUUID"));
            // The LEFT JOIN yields null when there is no assignee row, and that is kept as an
            // empty string.
            AssigneeUUID = assigneeUUID == null ? "" : assigneeUUID;
        }
        c.close();
    }

    /**
     * Active, displayed categories as rows of ID, DisplayName and Color; on edit the task's
     * category is preselected.
     */
    private void fetchCategories() {
        category = new ArrayList<>();
        Cursor c = Utls.getDbObject(context).rawQuery("SELECT ID,Name,Color FROM hvac_todo_category WHERE Active = 1 AND IsDisplay = 1 AND IsDeleted = 0 ", null);
        while (c.moveToNext()) {
            JSONObject rowObject = new JSONObject();
            try {
                // Null columns become empty strings, so later getString calls on the row always
                // find every key.
                rowObject.put("ID", c.getString(0) == null ? "" : c.getString(0));
                rowObject.put("DisplayName", c.getString(1) == null ? "" : c.getString(1));
                rowObject.put("Color", c.getString(2) == null ? "" : c.getString(2));
                // Matching ignores case, and a matching row is selected in the form at once,
                // before the list is complete.
                if (isEdit && rowObject.getString("ID").equalsIgnoreCase(CategoryID)) {
                    selectCategory(rowObject);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The row is added even if building or selecting it threw, so the list keeps every
            // category the query returned.
            category.add(rowObject);
        }
        c.close();
    }

    /**
     * The chosen row is kept as the category view's tag, which saveTodo reads.
     */
    private void selectCategory(JSONObject obj) throws JSONException {
        // Text and tag are set before the colour is parsed, so an empty or unparsable Color throws
        // after the category is already selected and leaves the swatch unchanged; both callers
        // catch that exception.
        binding.tvCategory.setText(obj.getString("DisplayName"));
        binding.tvCategory.setTag(obj);
        binding.tvColor.setBackgroundColor(Color.parseColor(obj.getString("Color")));
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id; any other id is ignored.
        int id = v.getId();
        if (id == R.id.btnSave) {
            saveTodo();
        } else if (id == R.id.tvCategory) {
            showCategoryPopup();
        } else if (id == R.id.tvDueDate) {
            showCalender();
        } else if (id == R.id.ivClose || id == R.id.btnBack) {
            dismiss();
        }
    }

    private void showCategoryPopup() {
        // With no categories loaded there is nothing to pick, so the tap does nothing and save
        // keeps asking for a category.
        if (category.isEmpty()) {
            return;
        }
        final PopupWindow window = new PopupWindow(context);
        final ListView listView = new ListView(context);
        listView.setBackgroundColor(Color.WHITE);
        listView.setAdapter(new CategoryAdapter(context, category));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            try {
                // The adapter returns the row's JSONObject, so the popup stores the same object
                // fetchCategories built.
                selectCategory((JSONObject) listView.getAdapter().getItem(position));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs even when selection threw, so the popup always closes after a tap.
            window.dismiss();
        });
        window.setContentView(listView);
        // Matching ll1's width and anchoring below it drops the list in line with the field row;
        // the width is read at tap time, after layout has measured it.
        window.setWidth(binding.ll1.getWidth());
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable together with a background drawable lets the popup take the back key and close
        // on a touch outside it.
        window.setFocusable(true);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.showAsDropDown(binding.ll1);
    }

    /**
     * Writes the chosen day as "MM/dd/yyyy", the format saveTodo converts for SQL.
     */
    private void showCalender() {
        // The picker opens on today, not on the task's current due date.
        Calendar cal = Calendar.getInstance();
        // DatePickerDialog months are zero-based, hence month + 1: January arrives as 0 and is
        // written 01, with day and month zero-padded to two digits.
        new DatePickerDialog(context, (view, year, month, dayOfMonth) ->
                binding.tvDueDate.setText(String.format("%02d/%02d/%04d", month + 1, dayOfMonth, year)),
                cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Writes the task row and its assignee row (the logged-in technician), both flagged for sync;
     * on edit both rows are updated by their UUIDs.
     */
    private void saveTodo() {
        try {
            String description = binding.etDescription.getText().toString();
            String dueDate = binding.tvDueDate.getText().toString();
            // The tag stays null until a category is selected, which is how the category check
            // below knows none was chosen.
            JSONObject categoryObject = (JSONObject) binding.tvCategory.getTag();
            // Checks run in field order and stop at the first gap, showing one message and writing
            // nothing.
            if (description.isEmpty()) {
                ESMUtils.Toaster(context, "Please Enter Description");
                return;
            } else if (dueDate.isEmpty()) {
                ESMUtils.Toaster(context, "Please Select Due Date");
                return;
            } else if (categoryObject == null) {
                ESMUtils.Toaster(context, "Please Select Category");
                return;
            }
            int techID = Technician.getInstance(context).getID();
            String techName = Technician.getInstance(context).getName();
            String now = InvoiceUtls.getCurrentDateTime();
            SQLiteDatabase db = Utls.getDbObject(context);
            // Edit reuses the task's own UUID; add creates a new one, which also links the
            // assignee row below.
            String masterUUID = isEdit ? TodoUUID : UUID.randomUUID().toString();

            ContentValues values = new ContentValues();
            values.put("ToDoUUID", masterUUID);
            values.put("Description", description);
            values.put("Active", 1);
            // Converts the picker's month/day/year text back to the stored SQL form.
            values.put("DueDate", Utls.formateDateSQL("MM/dd/yyyy", dueDate));
            values.put("CategoryID", categoryObject.getString("ID"));
            values.put("IsPriority", binding.tbPriority.isChecked() ? 1 : 0);
            // Every save, add or edit, resets the sync flag to 0.
            values.put("WebSyncFlag", 0);
            // Creator columns are written only on insert, so an edit keeps the original creator
            // and creation time while the Edited columns always take the current technician and
            // time.
            if (!isEdit) {
                values.put("AddedByID", techID);
                values.put("AddedByName", techName);
                values.put("CreatedDate", now);
            }
            values.put("EditedByID", techID);
            values.put("EditedByName", techName);
            values.put("EditedDate", now);
            if (!isEdit)
                db.insert("hvac_todo_master", null, values);
            else
                db.update("hvac_todo_master", values, "ToDoUUID=?", new String[]{masterUUID});
            // The same ContentValues is reused for the assignee table; without clearing, task
            // columns such as Description would be carried into the assignee write.
            values.clear();

            // Edit targets the assignee row loaded by showEditData; add makes a new one.
            String assigneeUUID = isEdit ? AssigneeUUID : UUID.randomUUID().toString();
            values.put("AssigneeUUID", assigneeUUID);
            values.put("ToDoUUID", masterUUID);
            values.put("AssigneeID", techID);
            values.put("AssigneeType", "technician");
            values.put("Active", 1);
            values.put("WebSyncFlag", 0);
            if (!isEdit) {
                values.put("AddedByID", techID);
                values.put("AddedByName", techName);
                values.put("CreatedDate", now);
            }
            values.put("EditedByID", techID);
            values.put("EditedByName", techName);
            values.put("EditedDate", now);
            if (!isEdit)
                db.insert("hvac_todo_assignee", null, values);
            else
                db.update("hvac_todo_assignee", values, "AssigneeUUID=?", new String[]{assigneeUUID});

            ESMUtils.Toaster(context, isEdit ? "Task Edited Successfully" : "Task Added Successfully");
            dismiss();
        } catch (Exception e) {
            // Any exception from the reads or writes ends here: no toast is shown and the dialog
            // stays open.
            e.printStackTrace();
        }
    }

    /**
     * Category rows (JSON with DisplayName and Color): a colour swatch and the name. getItem
     * returns the row's JSONObject.
     */
    public static class CategoryAdapter extends BaseAdapter {

        Context context;
        ArrayList<JSONObject> arrItems;

        public CategoryAdapter(Context context, ArrayList<JSONObject> arrItems) {
            this.context = context;
            this.arrItems = arrItems;
        }

        @Override
        public int getCount() {
            return arrItems.size();
        }

        @Override
        public JSONObject getItem(int i) {
            return arrItems.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Every row reports id 0; the popup's item click works by position instead.
            return 0;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup parent) {
            View view = convertView;
            // A recycled row view is reused, and a new one is inflated only when the list has none
            // to give.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.item_todo_category, parent, false);
            }
            TextView tvColor = view.findViewById(R.id.tvColor);
            TextView tvName = view.findViewById(R.id.tvName);
            try {
                tvName.setText(arrItems.get(i).getString("DisplayName"));
                // A bad Color only skips the swatch, because the name is already set.
                tvColor.setBackgroundColor(Color.parseColor(arrItems.get(i).getString("Color")));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return view;
        }
    }
}
