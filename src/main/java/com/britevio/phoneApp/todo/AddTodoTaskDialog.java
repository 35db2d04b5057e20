package com.britevio.phoneApp.todo;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.google.android.material.datepicker.MaterialDatePicker;
import com.britevio.control.util.DropDownAdapter;
import com.britevio.control.util.ESMUtils;
import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.Utls;
import com.britevio.p3phoneapp.databinding.TodoAddTaskBinding;
import com.britevio.phoneApp.BaseFragment;
import com.britevio.ppp.model.singleton.Technician;
import com.britevio.view.todo.TodoNewTaskDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Fields carry state between the load steps, the popups and saveTodo, so the order in which they
 * are filled matters.
 */
public class AddTodoTaskDialog extends BaseFragment implements View.OnClickListener {

    TodoAddTaskBinding binding;
    Activity context;
    /**
     * Each category row is a JSONObject with the keys ID, DisplayName and Color, built by
     * fetchData and shown by showPopup.
     */
    ArrayList<JSONObject> assignee, category;
    Bundle editData;
    String TodoUUID;
    /**
     * isPriorityTask starts true, but the priority toggle is only set from it in edit mode, after
     * showEditData has overwritten it with the stored value.
     */
    boolean isEdit, isPriorityTask = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            TodoUUID = getArguments().getString("TodoUUID");
            // Any non-empty UUID means edit mode; when there are no arguments, isEdit stays false
            // and a new task is created.
            isEdit = !TodoUUID.isEmpty();

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.todo_add_task, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = getActivity();


        if (!isEdit)
            setTitle("Add New Task");
        else
            setTitle("Edit Task");

        initBackButton();

        InvoiceUtls.setAsterisk(binding.tv1, binding.tv2, binding.tv4);


        // initUI runs before getData so the color swatch is white first; in edit mode fetchData
        // can then recolor it to the stored category.
        initUI();

        getData();

    }

    private int showEditData() {

        editData = new Bundle();
        // The LEFT JOIN keeps the task even when it has no assignee row; the assignee columns then
        // come back null and are turned into "" below.
        String query = "SELECT tb1.Description,tb1.DueDate,tb1.IsPriority,tb1.CategoryID,tb2.AssigneeID,tb2.AssigneeUUID " +
                "FROM hvac_todo_master as tb1 LEFT JOIN hvac_todo_assignee as tb2 ON tb1.ToDoUUID = tb2.ToDoUUID " +
                "WHERE tb1.ToDoUUID=?";
        Cursor c = Utls.getDbObject(context).rawQuery(query, new String[]{TodoUUID});

        // only the first row is used
        if (c.moveToNext()) {
            binding.etDescription.setText(c.getString(c.getColumnIndex("Description")));
            // The stored value in yyyy-MM-dd HH:mm:ss is shown as MM/dd/yyyy, the same format
            // showCalender writes and saveTodo parses back.
            binding.tvDueDate.setText(InvoiceUtls.getFormatedDate(c.getString(c.getColumnIndex("DueDate")), "yyyy-MM-dd HH:mm:ss", "MM/dd/yyyy"));
            // Only the value 1 counts as priority; the toggle itself is set later, in the
            // subscriber in getData.
            isPriorityTask = c.getInt(c.getColumnIndex("IsPriority"))==1;
            String assigneeID = c.getString(c.getColumnIndex("AssigneeID"));
            if (assigneeID == null)
                assigneeID = "";
            editData.putString("AssigneeID", assigneeID);

            editData.putString("CategoryID", c.getString(c.getColumnIndex("CategoryID")));
            editData.putString("ToDoUUID", TodoUUID);
            String assigneeUUID = c.getString(c.getColumnIndex("AssigneeUUID"));
            if (assigneeUUID == null)
                assigneeUUID = "";
            editData.putString("AssigneeUUID", assigneeUUID);

        }
        c.close();


        // The returned 1 is only an emission that makes the subscriber run.
        return 1;
    }

    private void getData() {
        // showEditData must come before fetchData, because fetchData matches categories against
        // editData's CategoryID. Both schedulers are the main thread, so the queries and the view
        // updates all run on the UI thread, and the subscriber fires once per onNext.
        Observable.create((Observable.OnSubscribe<Integer>) subscriber -> {

            try {
                if (isEdit)
                    subscriber.onNext(showEditData());
                subscriber.onNext(fetchData());
                subscriber.onCompleted();
            } catch (Exception ex) {
                subscriber.onError(ex);
            }

        }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(integer -> {
            if(isEdit && isPriorityTask)
                binding.tbPriority.setChecked(true);
        });
    }

    private Integer fetchData() {

        category = new ArrayList<>();

        // Opens the app-private database file named hvac directly, in private mode.
        SQLiteDatabase db = context.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        // Only categories that are active, marked for display and not deleted can be offered or
        // matched.
        String StrSQL = "SELECT ID,Name,Color FROM hvac_todo_category WHERE Active = 1 AND IsDisplay = 1 AND IsDeleted = 0 ";

        Cursor c = db.rawQuery(StrSQL, null);
        int totalColumn = c.getColumnCount();

        while (c.moveToNext()) {
            JSONObject rowObject = new JSONObject();
            for (int i = 0; i < totalColumn; i++) {

                // Null columns become "", so every row object holds every key and later getString
                // calls find them.
                String temp = c.getString(i);
                if (temp == null)
                    temp = "";

                try {
                    String columnName = c.getColumnName(i);
                    // Name is stored as DisplayName, the key the popup's click handler reads to
                    // set the text.
                    if (columnName.equalsIgnoreCase("Name"))
                        columnName = "DisplayName";
                    rowObject.put(columnName, temp);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            //show edit data
            try {
                if (isEdit) {
                    // IDs are compared as strings, ignoring case. A matching row becomes the tag
                    // so saveTodo works without reselection; if the stored category is no longer
                    // listed, the tag stays null and saving asks for a category.
                    if (editData.getString("CategoryID").equalsIgnoreCase(rowObject.getString("ID"))) {
                        binding.tvCategory.setText(rowObject.getString("DisplayName"));
                        binding.tvCategory.setTag(rowObject);

                        ((GradientDrawable) binding.tvColor.getBackground()).setColor(Color.parseColor(rowObject.getString("Color")));
                    }
                }
            } catch (Exception e) {
                // A bad color string or a missing key is only logged, so the row is still added to
                // the list.
                e.printStackTrace();
            }
            category.add(rowObject);

        }
        c.close();


        return 1;
    }

    private void initUI() {
        ((GradientDrawable) binding.tvColor.getBackground()).setColor(Color.parseColor("#FFFFFF"));

        binding.btnSave.setOnClickListener(this);
        binding.btnBack.setOnClickListener(this);
        binding.tvDueDate.setOnClickListener(this);
        binding.tvCategory.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        // Clicks are dispatched by view ID; only the views registered in initUI reach this method
        // through this listener.
        switch (v.getId()) {

            case R.id.btnSave:
                hideKeyboard();
                saveTodo();
                break;
            case R.id.tvAssignee:
                hideKeyboard();
                showPopup(context, "Assignee", binding.tvAssignee, assignee);
                break;
            case R.id.tvCategory:
                hideKeyboard();
                showPopup(context, "Category", binding.tvCategory, category);
                break;
            case R.id.tvDueDate:
                hideKeyboard();
                showCalender(binding.tvDueDate);
                break;
            case R.id.ivClose:
                dismiss();
                break;
            case R.id.btnBack:
                dismiss();
        }

    }

    private void hideKeyboard() {
        try {
            ESMUtils.hideKeyBoard(context, binding.etDescription);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showPopup(final Context context, String popupType, final TextView textview, ArrayList<JSONObject> list) {

        // A null or empty list shows no popup at all.
        if ((list == null) || (list.size() <= 0)) {
            return;
        }

        textview.setFocusable(true);

        // The category popup uses the width of the ll1 container and is anchored to it, while
        // other popups match the clicked text view.
        int width = textview.getWidth();
        if (popupType.equalsIgnoreCase("Category"))
            width = binding.ll1.getWidth();

        // The arrow points up while the popup is open; the dismiss listener turns it back down.
        textview.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_up_black, 0);


        final PopupWindow window = new PopupWindow(context);
        LinearLayout linearLayout = (LinearLayout) ((Activity) context).findViewById(R.id.popup);
        View layout = LayoutInflater.from(context).inflate(R.layout.popup_layout_esm, linearLayout);
        final ListView listView = (ListView) layout.findViewById(R.id.list);

        // Assignee rows use DropDownAdapter; every other type uses the shared CategoryAdapter.
        if (popupType.equalsIgnoreCase("Assignee"))
            listView.setAdapter(new DropDownAdapter(context, list));
        else
            listView.setAdapter(new TodoNewTaskDialog.CategoryAdapter(context, list));




        listView.setOnItemClickListener((arg0, arg1, position, arg3) -> {

            // Each adapter item is one of the JSONObject rows passed in the list.
            JSONObject obj = (JSONObject) listView.getAdapter().getItem(position);

            try {
                if (popupType.equalsIgnoreCase("Category")) {

                    // An unparseable color is caught here, so the name and tag are still set.
                    try {
                        ((GradientDrawable) binding.tvColor.getBackground()).setColor(Color.parseColor(obj.getString("Color")));
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }

                textview.setText(obj.get("DisplayName").toString());
                // The tag is how saveTodo later gets the chosen category's ID.
                textview.setTag(obj);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            window.dismiss();
        });

        window.setContentView(layout);
        window.setWidth(width);
        // Being focusable with a background drawable lets the popup take input and close on an
        // outside touch or the back key.
        window.setFocusable(true);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        if (popupType.equalsIgnoreCase("Assignee"))
            window.showAsDropDown(textview);
        else
            window.showAsDropDown(binding.ll1);
        // Runs on every dismissal, whether an item was picked or the user touched outside.
        window.setOnDismissListener(() -> textview.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_down_black, 0));

    }

    private void showCalender(TextView textView) {

        MaterialDatePicker.Builder<Long> builder = MaterialDatePicker.Builder.datePicker();
        // The picker opens on the current time, and the date only changes when the positive button
        // is pressed.
        MaterialDatePicker<Long> picker = builder.setTitleText("Select Date")
                .setSelection(Calendar.getInstance().getTimeInMillis())
                .setTheme(R.style.ThemeMaterialCalendar)
                .build();

        picker.show(requireActivity().getSupportFragmentManager(), "date");


        // The selection is the picked day's midnight in UTC, formatted in UTC as "MM/dd/yyyy" to
        // match the format saveTodo converts for SQL.
        picker.addOnPositiveButtonClickListener(selection -> {
            Calendar picked = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            // Using the device zone instead would show the previous day west of UTC, because
            // midnight UTC is still the evening before there.
            picked.setTimeInMillis(selection);
            textView.setText(DateFormat.format("MM/dd/yyyy", picked).toString());
        });
    }

    private void saveTodo() {


        try {


            String description, categoryID, dueDate;
            JSONObject categoryObject;
            int priority;
            description = binding.etDescription.getText().toString();
            dueDate = binding.tvDueDate.getText().toString();
            // The tag is null until a category is picked or preloaded in edit mode.
            categoryObject = (JSONObject) binding.tvCategory.getTag();
            priority = binding.tbPriority.isChecked() ? 1 : 0;


            // The checks run in order, and only the first missing field is reported; the dialog
            // stays open.
            if (description.isEmpty())
                ESMUtils.Toaster(context, "Please Enter Description");
            else if (dueDate.isEmpty())
                ESMUtils.Toaster(context, "Please Select Due Date");
            else if (categoryObject == null)
                ESMUtils.Toaster(context, "Please Select Category");
            else {

                categoryID = categoryObject.getString("ID");

                // Turns the displayed MM/dd/yyyy text back into the database date format.
                dueDate = Utls.formateDateSQL("MM/dd/yyyy", dueDate);

                SQLiteDatabase db = Utls.getDbObject(context);

                // Editing keeps the loaded UUID so the update hits the same row; a new task gets a
                // random UUID.
                String masterUUID = isEdit ? editData.getString("ToDoUUID") : UUID.randomUUID().toString();

                ContentValues values = new ContentValues();
                values.put("ToDoUUID", masterUUID);
                values.put("Description", description);
                values.put("Active", 1);
                values.put("DueDate", dueDate);
                values.put("CategoryID", categoryID);
                values.put("IsPriority", priority);
                values.put("WebSyncFlag", 0);

                //Added By
                if (!isEdit) {
                    values.put("AddedByID", Technician.getInstance(context).getID());
                    values.put("AddedByName", Technician.getInstance(context).getName());
                    values.put("CreatedDate", InvoiceUtls.getCurrentDateTime());
                }
                //Edited By
                values.put("EditedByID", Technician.getInstance(context).getID());
                values.put("EditedByName", Technician.getInstance(context).getName());
                values.put("EditedDate", InvoiceUtls.getCurrentDateTime());

                if (!isEdit)
                    db.insert("hvac_todo_master", null, values);
                else
                    db.update("hvac_todo_master", values, "ToDoUUID=?", new String[]{masterUUID});
                // The same ContentValues object is reused for the assignee row, so it is cleared
                // first to drop the master-table columns.
                values.clear();

                // In edit mode this is the loaded AssigneeUUID, which showEditData sets to "" when
                // the task had no assignee row.
                String assigneeUUID = isEdit ? editData.getString("AssigneeUUID") : UUID.randomUUID().toString();

                values.put("AssigneeUUID", assigneeUUID);
                values.put("ToDoUUID", masterUUID);
                // The assignee written is always the current technician, with the type
                // "technician".
                values.put("AssigneeID", Technician.getInstance(context).getID());
                values.put("AssigneeType", "technician");
                values.put("Active", 1);
                values.put("WebSyncFlag", 0);

                //Added By
                if (!isEdit) {
                    values.put("AddedByID", Technician.getInstance(context).getID());
                    values.put("AddedByName", Technician.getInstance(context).getName());
                    values.put("CreatedDate", InvoiceUtls.getCurrentDateTime());
                }
                //Edited By
                values.put("EditedByID", Technician.getInstance(context).getID());
                values.put("EditedByName", Technician.getInstance(context).getName());
                values.put("EditedDate", InvoiceUtls.getCurrentDateTime());

                // Inserts for a new task; on edit, the row is updated by its AssigneeUUID.
                if (!isEdit)
                    db.insert("hvac_todo_assignee", null, values);
                else
                    db.update("hvac_todo_assignee", values, "AssigneeUUID=?", new String[]{assigneeUUID});

                String message = "";
                if (isEdit)
                    message = "Task Edited Successfully";
                else
                    message = "Task Added Successfully";

                ESMUtils.Toaster(context, message);
                // The dialog closes only after both rows are written; validation failures above
                // leave it open.
                dismiss();
            }

        } catch (Exception e) {
            // Any failure, such as a category tag without an ID, is only logged, and the dialog
            // stays open without a message.
            e.printStackTrace();
        }

    }


}
