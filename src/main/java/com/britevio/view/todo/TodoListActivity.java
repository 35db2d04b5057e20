package com.britevio.view.todo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.britevio.control.util.ESMUtils;
import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.SessionHandler;
import com.britevio.p3phoneapp.TabUtls;
import com.britevio.p3phoneapp.Utls;
import com.britevio.p3phoneapp.databinding.ActivityTodoListBinding;
import com.britevio.p3phoneapp.databinding.MenuTodoOptionsBinding;
import com.britevio.ppp.DataBaseService.TodoDataInsert;
import com.britevio.ppp.Temp.Util;
import com.britevio.ppp.Webservices.DeleteLogSync;
import com.britevio.ppp.Webservices.NotifyDownloadStatus;
import com.britevio.ppp.interfaces.RetroAPIService;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.ppp.model.GetModelClass;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.ppp.model.singleton.Technician;
import com.britevio.ppp.model.todo.TodoResponse;
import com.britevio.ppp.model.todo.TodoSettings;
import com.britevio.view.calender.ScheduleCalendarActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TodoListActivity extends Activity implements View.OnClickListener , SimpleCallback<Integer,String,Object> {
    /**
     * Set once in onCreate; every view access in this class goes through this binding.
     */
    ActivityTodoListBinding binding;
    LayoutInflater layoutInflater;
    /**
     * Sync progress dialog, built lazily by showDialog and reused by later syncs;
     * dismissSyncDialog and showError do nothing while it is null.
     */
    Dialog dlgLoader;

    //0:-->All, 1:-->Today, 2:-->Future, 3:-->Complete, 4:-->Overdue
    boolean myTask=true;
    /**
     * Rebuilt from scratch by each fetchData call; setAdapter copies the reference inside the
     * lock, so each load keeps the list its own query built.
     */
    ArrayList<JSONObject> todoList;

    /**
     * Tab used by fetchData for its completion and date filter and by selectView for the
     * highlight. Only 1 to 4 are ever stored, and it starts at 1 (Today); 0 is passed to
     * selectView and the adapter only while a search is active.
     */
    int currentTab = 1;
    /**
     * Null means no search. A non-null value makes fetchData drop the tab, date and assignee
     * filters and match Description with LIKE instead.
     */
    String searchKey = null;
    /**
     * Sort order for fetchData: 1 priority descending, 2 category name, 3 description, and any
     * other value CreatedDate. Only the popup sets it, and nothing resets it.
     */
    int filterBy = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initUI, which reads fields of the binding.
        binding= DataBindingUtil.setContentView(this, R.layout.activity_todo_list);
        initUI();
    }

    private void initUI() {
        binding.llSchedule.setOnClickListener(this);
        binding.llToday.setOnClickListener(this);
        binding.llFuture.setOnClickListener(this);
        binding.llComplete.setOnClickListener(this);
        binding.llOverdue.setOnClickListener(this);
        binding.ivAdd.setOnClickListener(this);
        binding.ivSync.setOnClickListener(this);
        binding.ivFilterBy.setOnClickListener(this);

        // No tab case in onClick calls setAdapter directly; those cases reload through this
        // watcher when clearSearch sets the text.
        binding.etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text ends search mode and restores the current tab's highlight. Any other
                // text highlights no tab and uses the whole text as the LIKE key.
                if(s.toString().length()==0) {
                    searchViewEnabled(false);
                    searchKey=null;
                } else {
                    searchViewEnabled(true);
                    searchKey=s.toString();
                }
                // Runs on every edit, so each keystroke triggers a full query and a new progress
                // dialog.
                setAdapter();
            }
        });

        // Sets up the shared navigation with welcome_tab9 passed as this screen's tab, the drawer
        // enabled, and a grey gradient given as ARGB colors.
        TabUtls tabUtls = new TabUtls(this);
        tabUtls.setTabs(R.id.welcome_tab9);
        tabUtls.setDrawer1(true);
        tabUtls.setGradient(0xFF7F7F7F,0xFF3F3F3F);
        // First load uses the defaults: tab 1, no search and CreatedDate order. selectView is not
        // called here, so the initial title and tab backgrounds come from the layout.
        setAdapter();

        try {
            // Uses the default locale. For "March", tvMonthShort shows "M" and tvMonth shows
            // "March". The catch covers formatting failures and charAt on an empty name.
            String monthName = new SimpleDateFormat("MMMM").format(new Date());
            binding.tvMonthShort.setText(""+monthName.charAt(0));
            binding.tvMonth.setText(monthName);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // The bottom container with the calendar entry is hidden when the technician's
        // IsDisplayCalendar value is 0.
        if(Technician.getInstance(this).getIsDisplayCalendar()==0) {
            binding.llbtmContainer.setVisibility(View.GONE);
        }

    }

    /**
     * While searching, the title is hidden and all four tabs are drawn unselected (position 0).
     * Otherwise the title and highlight of currentTab are restored.
     */
    private void searchViewEnabled(boolean b) {
        if(b){
            binding.tvTitle.setVisibility(View.INVISIBLE);
            selectView(0);
        }else {
            binding.tvTitle.setVisibility(View.VISIBLE);
            selectView(currentTab);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llSchedule:{
                // This screen is finished before the calendar screen starts, so the calendar
                // replaces it rather than stacking over it.
                finish();
                startActivity(new Intent(this,ScheduleCalendarActivity.class));
            }break;
            case R.id.llToday:{
                // currentTab is set before clearSearch so that the reload the watcher triggers
                // queries the new tab. The same order holds in the other three tab cases.
                currentTab=1;
                clearSearch();
                selectView(currentTab);
            }break;
            case R.id.llFuture:{
                currentTab=2;
                clearSearch();
                selectView(currentTab);
            }break;
            case R.id.llComplete:{
                currentTab=3;
                clearSearch();
                selectView(currentTab);
            }break;

            case R.id.llOverdue:{
                currentTab=4;
                clearSearch();
                selectView(currentTab);
            }break;

            case R.id.ivAdd:{
                addTodo();
            }break;
            case R.id.ivSync:{
                sync();
            }break;
            case R.id.ivFilterBy:{
                showOptions(binding.ivFilterBy);
            }break;
        }
    }

    /**
     * Inflates menu_todo_options on every call into a new focusable PopupWindow. The layout also
     * holds edit and delete rows, which are hidden here so only the three sort choices show. Each
     * choice stores filterBy, reloads the list and closes the popup.
     */
    private void showOptions(View view) {
        view.setFocusable(true);
        PopupWindow popupWindow = new PopupWindow();
        // Used only as the parent that supplies layout params during inflation. Because
        // attachToRoot is false, nothing is added to it.
        LinearLayout viewGroup = (LinearLayout) findViewById(R.id.popup);
        if(layoutInflater==null) {
            layoutInflater = LayoutInflater.from(this);
        }
        MenuTodoOptionsBinding dataBinding = DataBindingUtil.inflate(layoutInflater,R.layout.menu_todo_options,viewGroup,false);

        popupWindow.setContentView(dataBinding.getRoot());
        popupWindow.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        // Anchored below the filter icon and shifted 80 pixels left. The elevation is applied
        // after the popup is shown.
        popupWindow.showAsDropDown(view,-80, 0);
        popupWindow.setElevation(5.0f);

        dataBinding.llEditTask.setVisibility(View.GONE);
        dataBinding.llDeleteTask.setVisibility(View.GONE);
        dataBinding.llFilterPrior.setVisibility(View.VISIBLE);
        dataBinding.llFilterCategory.setVisibility(View.VISIBLE);
        dataBinding.llFilterAlpha.setVisibility(View.VISIBLE);

        dataBinding.llFilterPrior.setOnClickListener(v -> {
            filterBy=1;
            setAdapter();
            popupWindow.dismiss();
        });

        dataBinding.llFilterCategory.setOnClickListener(v -> {
            filterBy=2;
            setAdapter();
            popupWindow.dismiss();
        });

        dataBinding.llFilterAlpha.setOnClickListener(v -> {
            filterBy=3;
            setAdapter();
            popupWindow.dismiss();
        });
    }

    /**
     * Shows the sync dialog first, then runs the delete-log sync. The to-do upload in syncTodoList
     * starts only from the overridden callback, after the superclass has handled its part, so the
     * two syncs run in sequence.
     */
    private void sync() {
        showDialog();
        DeleteLogSync deleteLog =new DeleteLogSync( TodoListActivity.this, this, "DeleteLog"){
            @Override
            public void callback() {
                super.callback();
                syncTodoList();
            }
        };
        deleteLog.createJSONObjectAndStartSync();
    }

    /**
     * Fetches to-do settings for the current dealer and technician with the platform "android" and
     * the device time zone. On success it stores the categories through insertCategory and then
     * chains syncTodoList. Errors are only printed, so no list sync follows a failure and the sync
     * dialog is not updated.
     */
    private void downloadSettings() {
        RetroAPIService service = new Retrofit.Builder()
                .baseUrl("https://api.example/app-api/api/v16.1Ph/")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(Util.getRetroObject())
                .build()
                .create(RetroAPIService.class);

        // subscribeOn(io) keeps the network call off the UI thread, and observeOn(mainThread)
        // delivers onNext on the UI thread, where the category insert runs.
        service.getTodoSettings(
                Dealer.getInstance(this).getID(),
                Technician.getInstance(this).getID(),
                "android",
                Util.getTimeZone(),
                ""
        )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<TodoSettings>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(TodoSettings todoSettings) {
                        TodoDataInsert insert = new TodoDataInsert(TodoListActivity.this,todoSettings.getTodoCategory());
                        insert.insertCategory();
                        syncTodoList();
                    }
                });
    }

    /**
     * Posts the JSON from GetModelClass.getTodoData as a UTF-8 JSON body. On success it applies
     * the response with update() and then insert(), reports the sync time, and moves the dialog to
     * its completed state, which reloads the list later. On error it only shows the Done and Retry
     * buttons, so the list is not reloaded.
     */
    private void syncTodoList() {
        // The API token is read before the request and captured by onNext for the status report.
        String uRLAppLoader = new SessionHandler(this,"appSettingsPreferences").readString("apiToken");
        RetroAPIService service = new Retrofit.Builder()
                .baseUrl("https://api.example/app-api/api/v16.1Ph/")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(Util.getRetroObject())
                .build()
                .create(RetroAPIService.class);

        service.syncTodoList(RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                new GetModelClass(this).getTodoData().toString())
        )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<TodoResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        showError();
                    }

                    @Override
                    public void onNext(TodoResponse todoResponse) {
                        TodoDataInsert insert = new TodoDataInsert(TodoListActivity.this,todoResponse);
                        insert.update();
                        insert.insert();
                        // Sends the sync-date field name and time from the response back to the
                        // server, with the dealer id, the technician id as a string, and the token
                        // read earlier.
                        new NotifyDownloadStatus().createRetrofitNotifyApiStatus(
                                Dealer.getInstance(TodoListActivity.this).getID(),
                                Technician.getInstance(TodoListActivity.this).getID()+"",
                                todoResponse.getSyncDateFieldName(),
                                todoResponse.getSyncDateTime(),uRLAppLoader
                        );
                        // The list reload happens inside dismissSyncDialog after its 2-second
                        // delay, not here.
                        dismissSyncDialog();
                    }
                });
    }

    private void addTodo() {
        TodoNewTaskDialog dialog = new TodoNewTaskDialog(this,"");
        dialog.setOnDismissListener(dialogInterface -> setAdapter());
    }


    private void setAdapter() {

        ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Loading Data. Please Wait..");
        dialog.show();
        dialog.setCancelable(false);

        AtomicReference<ArrayList<JSONObject>> rows = new AtomicReference<>();
        Observable.create(subscriber -> {
                    try {
                        int no;
                        synchronized (TodoListActivity.this) {
                            no = fetchData();
                            rows.set(todoList);
                        }
                        subscriber.onNext(no);
                        subscriber.onCompleted();
                    } catch (Exception e) {
                        // The success handler, which normally dismisses the dialog, does not run
                        // on error, so the dialog is dismissed here; the error handler below only
                        // prints the stack trace.
                        subscriber.onError(e);
                        dialog.dismiss();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(integer -> {

                    // The integer is fetchData's overdue count, and both badges show it. For
                    // example, 3 puts "3" on both; 0 makes both INVISIBLE, which keeps their
                    // layout space.
                    if ((int)integer > 0) {
                        binding.tvOverdueCount.setVisibility(View.VISIBLE);
                        binding.tvDueCount.setVisibility(View.VISIBLE);
                        binding.tvOverdueCount.setText("" +(String.valueOf(integer)));
                        binding.tvDueCount.setText("" +(String.valueOf(integer)));
                    } else {
                        binding.tvOverdueCount.setVisibility(View.INVISIBLE);
                        binding.tvDueCount.setVisibility(View.INVISIBLE);
                    }
                    dialog.dismiss();

                    // Reads the search field again instead of searchKey; any text in it makes the
                    // adapter render in search mode (tab 0).
                    int mCurrentTab = (binding.etSearch.getText().length()>0 ? 0 : currentTab);
                    TodoAdapter adapter = new TodoAdapter(this, mCurrentTab, rows.get() ,this);
                    binding.rvTodoList.setAdapter(adapter);
                }, throwable -> throwable.printStackTrace());
    }


    private Integer fetchData() {

        int TodoCompleteStatus = 0;
        String queryPart2 = " ";

        // Tab 3 filters IsCompleted = 1 with no date condition. Tabs 1, 2 and 4 keep IsCompleted =
        // 0 and compare the due date with today as =, > or <. SQLite's Date('now') is the current
        // UTC date.
        if(currentTab==3)
            TodoCompleteStatus = 1;
        else if(currentTab==1)
            queryPart2 = " = Date('now')";
        else if(currentTab==2)
            queryPart2 = " > Date('now')";
        else if(currentTab==4)
            queryPart2 = " < Date('now')";

        todoList = new ArrayList<>();
        SQLiteDatabase db = openOrCreateDatabase("hvac", MODE_PRIVATE, null);

        // ViewIndex mirrors the tab numbers: completed gives 3, due today 1, later 2, earlier 4. A
        // null DueDate makes every comparison null and falls to ELSE 1. Search results use this
        // column to pick a task's tab.
        String query =" SELECT tb1.ToDoUUID,"+
                "  tb1.DueDate" +
                ",  tb1.Description" +
                ", tb1.DueDate" +
                ", tb1.IsPriority" +
                ", tb2.IsCompleted" +
                ", tb3.Name as CategoryName" +
                ", tb3.Color" +
                " , Case " +
                    "WHEN tb2.IsCompleted = 1 THEN 3 "+
                    "WHEN DATE(DueDate) = DATE('now') THEN 1 "+
                    "WHEN DATE(DueDate) > DATE('now') THEN 2 "+
                    "WHEN DATE(DueDate) < DATE('now') THEN 4 "+
                " ELSE 1 END as ViewIndex " +
                " FROM hvac_todo_master as tb1 " +
                " LEFT JOIN hvac_todo_assignee as tb2 ON tb1.ToDoUUID = tb2.ToDoUUID "+
                " LEFT JOIN hvac_todo_category as tb3 ON tb1.CategoryID = tb3.ID " +
                " WHERE tb1.Active = 1 "+
                " AND (tb1.IsDeleted = 0 AND tb2.IsDeleted = 0) ";



        String[] whereArgs=null;
        // Without a search, the completion status is bound as a parameter, the date condition is
        // added except on the Complete tab, and the current technician's assignee filter is added
        // when myTask is set. With a search, only the LIKE applies; for example, "pump" is bound
        // as "%pump%", so hits can come from any tab and any assignee.
        if(searchKey==null) {
            query = query + " AND tb2.IsCompleted = ? ";
            whereArgs = new String[]{""+TodoCompleteStatus};
            if(currentTab!=3)
                query = query + " AND Date(tb1.DueDate) "+queryPart2;

            if(myTask) {
                query = query + " AND tb2.AssigneeID =" + Technician.getInstance(this).getID();
            }
        } else {
            query = query + " AND tb1.Description LIKE ?";
            whereArgs = new String[]{"%"+searchKey+"%"};
        }

        // The assignee join can return one row per assignee, and grouping by the task UUID leaves
        // one row per task.
        query = query + " GROUP BY tb1.ToDoUUID";
        // Appended after GROUP BY as SQL requires. For example, filterBy 2 gives " ORDER BY
        // tb3.Name ".
        query = query+" ORDER BY "+(filterBy==1 ? " tb1.IsPriority DESC " :
                  (filterBy==2 ? " tb3.Name " : (filterBy==3 ? " tb1.Description " : " tb1.CreatedDate ")
                ));

        Cursor cursor = db.rawQuery(query, whereArgs);
        Log.e("TAG Todo -> ",query);
        int cu = cursor.getColumnCount();
        while (cursor.moveToNext()) {
            JSONObject row = new JSONObject();
            try {
                for (int i = 0; i < cu; i++) {
                    String values = cursor.getString(i);
                    // Null columns become "" so the adapter always receives strings.
                    if(values==null) values="";
                    row.put(cursor.getColumnName(i), values);
                }

                // Every row carries the active search key, or "" when there is no search.
                String key = searchKey;
                if(key == null)
                    key = "";

               row.put("searchKey",key);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Added even if a put above threw, in which case the row may hold only some of its
            // columns.
            todoList.add(row);
        }

        cursor.close();

        // Number of overdue tasks that are not completed
        query = " SELECT tb1.ToDoUUID FROM hvac_todo_master as tb1 LEFT JOIN hvac_todo_assignee as tb2 ON tb1.ToDoUUID = tb2.ToDoUUID " +
                "  WHERE Date(DueDate) < Date('now') " + " AND tb2.IsCompleted=0";
        // With myTask, the technician id is bound as a parameter and deleted task or assignee rows
        // are excluded. There is no GROUP BY, so the count is one per matching joined row.
        whereArgs=null;
        if(myTask) {
            String[] agr = new String[]{""+Technician.getInstance(this).getID()};
            whereArgs = agr;
            query = query + " AND tb2.AssigneeID = ? AND (tb1.IsDeleted = 0 AND tb2.IsDeleted = 0) ";
        }

        cursor = db.rawQuery(query, whereArgs);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Position 0 draws all four tabs unselected and leaves the title unchanged. Positions 1 to 4
     * set the title text and highlight that one tab. Any other value changes nothing.
     */
    private void selectView(int position) {

        if(position==0) {
            binding.llToday.setBackgroundResource(R.drawable.bg_grey_with_border);
            binding.llFuture.setBackgroundResource(R.drawable.bg_grey_with_border);
            binding.llComplete.setBackgroundResource(R.drawable.bg_grey_with_border);
            binding.llOverdue.setBackgroundResource(R.drawable.bg_grey_with_border);
            return;
        }

        if(position==1) {
            binding.tvTitle.setText(getResources().getString(R.string.today));
            binding.llToday.setBackgroundResource(R.drawable.bg_white_light_grey_borber);
            binding.llFuture.setBackgroundResource(R.drawable.bg_grey_with_border);
            binding.llComplete.setBackgroundResource(R.drawable.bg_grey_with_border);
            binding.llOverdue.setBackgroundResource(R.drawable.bg_grey_with_border);
        }

        if(position==2) {
            binding.tvTitle.setText(getResources().getString(R.string.future));
            binding.llToday.setBackgroundResource(R.drawable.bg_grey_with_border);
            binding.llFuture.setBackgroundResource(R.drawable.bg_white_light_grey_borber);
            binding.llComplete.setBackgroundResource(R.drawable.bg_grey_with_border);
            binding.llOverdue.setBackgroundResource(R.drawable.bg_grey_with_border);
        }
        if(position==3) {
            binding.tvTitle.setText(getResources().getString(R.string.complete));
            binding.llToday.setBackgroundResource(R.drawable.bg_grey_with_border);
            binding.llFuture.setBackgroundResource(R.drawable.bg_grey_with_border);
            binding.llComplete.setBackgroundResource(R.drawable.bg_white_light_grey_borber);
            binding.llOverdue.setBackgroundResource(R.drawable.bg_grey_with_border);
        }

        if(position==4) {
            binding.tvTitle.setText(getResources().getString(R.string.overdue));
            binding.llToday.setBackgroundResource(R.drawable.bg_grey_with_border);
            binding.llFuture.setBackgroundResource(R.drawable.bg_grey_with_border);
            binding.llComplete.setBackgroundResource(R.drawable.bg_grey_with_border);
            binding.llOverdue.setBackgroundResource(R.drawable.bg_white_light_grey_borber);
        }

    }

    /**
     * Dispatches on the action name, ignoring case. For IsCompleted and IsPriority, uniqueId
     * carries the new value and object the task UUID. EditToDo and DeleteToDo pass the UUID, and
     * Search passes the row's JSONObject.
     */
    @Override
    public void simpleCallBack(Integer uniqueId, String action, Object object) {
        if(action.equalsIgnoreCase("IsCompleted")) {
            String taskID = object.toString();
            int completed = uniqueId.intValue();
            ContentValues contentValues = new ContentValues();
                    contentValues.put("IsCompleted", completed);
                    // WebSyncFlag is reset to 0 together with the editor's id, name and edit time,
                    // as every local edit in this class does.
                    contentValues.put("WebSyncFlag", 0);
                    contentValues.put("EditedByID", Technician.getInstance(this).getID());
                    contentValues.put("EditedByName", Technician.getInstance(this).getName());
                    contentValues.put("EditedDate", InvoiceUtls.getCurrentDateTime());

            // CompletedDate is written only when a task is completed; un-completing leaves the
            // stored date as it was.
            if(completed==1)
                contentValues.put("CompletedDate", InvoiceUtls.getCurrentDateTime());
            InvoiceUtls.updateDb(this, "hvac_todo_assignee", contentValues, "TodoUUID=?", taskID);

            // The list reloads only on the Complete and Overdue tabs; on Today and Future the
            // toggled row stays until the next reload.
            if(currentTab==3 || currentTab==4)
                setAdapter();

        } else if(action.equalsIgnoreCase("IsPriority")) {
            String taskID = object.toString();
            int priority = uniqueId.intValue();
            ContentValues contentValues = new ContentValues();
            contentValues.put("IsPriority", priority);
            contentValues.put("WebSyncFlag", 0);
            contentValues.put("EditedByID", Technician.getInstance(this).getID());
            contentValues.put("EditedByName", Technician.getInstance(this).getName());
            contentValues.put("EditedDate", InvoiceUtls.getCurrentDateTime());

            // Priority is written to the master table rather than the assignee table, and the list
            // is not reloaded.
            InvoiceUtls.updateDb(this, "hvac_todo_master", contentValues, "TodoUUID=?", taskID);
        } else if(action.equalsIgnoreCase("EditToDo")) {
            String id = object.toString();
            TodoNewTaskDialog dialog = new TodoNewTaskDialog(this,id);
            // Same dialog as addTodo but with the task id, and the list reloads when it is
            // dismissed.
            dialog.setOnDismissListener(dialogInterface -> setAdapter());
        } else if(action.equalsIgnoreCase("DeleteToDo")) {
            deleteTask(object.toString());
        } else if(action.equalsIgnoreCase("Search")) {
            // An IsCompleted of "1" takes precedence; otherwise ViewIndex 1, 2 or 4 picks the tab.
            // For example, IsCompleted "0" with ViewIndex 4 opens Overdue. clearSearch then
            // reloads through the watcher with the new currentTab. Any parse failure falls back to
            // Today.
            try {
                JSONObject jsonObject = (JSONObject) object;
                String isCompleted = jsonObject.getString("IsCompleted");
                int viewIndex = jsonObject.getInt("ViewIndex");
                if(isCompleted.equalsIgnoreCase("1")) {
                    currentTab=3;
                    clearSearch();
                    selectView(3);
                } else if(viewIndex ==1) {
                    currentTab=1;
                    clearSearch();
                    selectView(1);
                } else if(viewIndex ==2) {
                    currentTab=2;
                    clearSearch();
                    selectView(2);
                } else if(viewIndex ==4) {
                    currentTab=4;
                    clearSearch();
                    selectView(4);
                }
            } catch ( Exception  ex) {
                ex.printStackTrace();
                currentTab=1;
                clearSearch();
                selectView(1);
            }

        }
    }


    /**
     * Asks for confirmation. "Yes" sets IsDeleted = 1 on the task's assignee rows, shows a toast
     * and reloads. Both queries in fetchData require tb2.IsDeleted = 0, so the task drops out of
     * the list, while its master row is left unchanged.
     */
    private void deleteTask(String taskID) {
        AlertDialog.Builder deleteAlert = new AlertDialog.Builder(this);
        deleteAlert.setTitle("Do you want to delete this Task?");
        deleteAlert.setPositiveButton(R.string.yes, (dialog, id) -> {
            SQLiteDatabase db = Utls.getDbObject(this);
            ContentValues contentValues = new ContentValues();
            contentValues.put("IsDeleted", 1);
            contentValues.put("WebSyncFlag", 0);
            contentValues.put("EditedByID", Technician.getInstance(this).getID());
            contentValues.put("EditedByName", Technician.getInstance(this).getName());
            contentValues.put("EditedDate", InvoiceUtls.getCurrentDateTime());
            String whereClause = "TodoUUID=?";
            String whereArgs[] = new String[]{taskID};
            db.update("hvac_todo_assignee", contentValues, whereClause, whereArgs);
            ESMUtils.Toaster(this,"Task Deleted Successfully");
            setAdapter();
        });

        deleteAlert.setNegativeButton(R.string.no, (dialog, id) -> dialog.dismiss());
        deleteAlert.show();
    }

    /**
     * The first call builds the dialog: 650dp wide, dimmed at 0.8, no title, not closed by outside
     * touches, with Done dismissing it and Retry calling sync again. Later calls reuse it, hide
     * the Done and Retry buttons a previous error may have shown, and reset the texts.
     */
    private void showDialog() {

        if(dlgLoader==null) {
            dlgLoader = new Dialog(this);
            int dialogWidth = getResources().getDimensionPixelSize(R.dimen._650dp);
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            // Copies the window's current attributes before overriding width, height and dim, so
            // the other attributes are kept.
            layoutParams.copyFrom(dlgLoader.getWindow().getAttributes());
            layoutParams.width = dialogWidth;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.dimAmount = 0.80f;

            dlgLoader.setCanceledOnTouchOutside(false);
            dlgLoader.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dlgLoader.setContentView(R.layout.dialog_row_sync);
            dlgLoader.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);
            dlgLoader.getWindow().setAttributes(layoutParams);
            dlgLoader.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

            TextView textView = (TextView) dlgLoader.findViewById(R.id.dialogHeader);
            textView.setText(getResources().getString(R.string.todo_sync_text));
            TextView tv_sync_detail = (TextView)dlgLoader.findViewById(R.id.tv_sync_detail);
            tv_sync_detail.setText("Synchronizing...");

            dlgLoader.findViewById(R.id.btnDone).setOnClickListener(view -> dlgLoader.dismiss());

            dlgLoader.findViewById(R.id.btnRetry).setOnClickListener(view -> sync());

            dlgLoader.show();
        } else {
            dlgLoader.findViewById(R.id.btnDone).setVisibility(View.GONE);
            dlgLoader.findViewById(R.id.btnRetry).setVisibility(View.GONE);
            TextView textView = (TextView) dlgLoader.findViewById(R.id.dialogHeader);
            textView.setText(getResources().getString(R.string.todo_sync_text));
            TextView tv_sync_detail = (TextView)dlgLoader.findViewById(R.id.tv_sync_detail);
            tv_sync_detail.setText("Synchronizing...");
            dlgLoader.show();
        }
    }

    /**
     * Returns early if the dialog was never built or the activity is already destroyed when the
     * sync callback arrives. Otherwise it swaps the progress bar for the success icon, waits 2000
     * ms, restores the progress state so the reused dialog starts fresh next time, dismisses it
     * and reloads the list.
     */
    private void dismissSyncDialog() {
        if(dlgLoader==null || isDestroyed())
            return;

        ProgressBar progressBar = (ProgressBar) dlgLoader.findViewById(R.id.progressBar2);
        progressBar.setVisibility(View.GONE);
        dlgLoader.findViewById(R.id.sync_success_iv).setVisibility(View.VISIBLE);
        TextView tv_sync_detail = (TextView)dlgLoader.findViewById(R.id.tv_sync_detail);
        tv_sync_detail.setText("Completed");
        // A Handler built without a looper uses the calling thread's looper; here that is the main
        // thread, because onNext is observed there.
        new Handler().postDelayed(() -> {
            // Checked again because the activity may have been destroyed during the delay.
            if(dlgLoader!=null && !isDestroyed()) {
                dlgLoader.findViewById(R.id.sync_success_iv).setVisibility(View.GONE);
                ((ProgressBar) dlgLoader.findViewById(R.id.progressBar2)).setVisibility(View.VISIBLE);
                dlgLoader.dismiss();
                setAdapter();
            }
        },2000);
    }

    /**
     * Only reveals Done and Retry; the progress bar and the "Synchronizing..." text stay as they
     * were.
     */
    private void showError() {
        if(dlgLoader==null || isDestroyed())
            return;

        dlgLoader.findViewById(R.id.btnDone).setVisibility(View.VISIBLE);
        dlgLoader.findViewById(R.id.btnRetry).setVisibility(View.VISIBLE);
    }

    private void clearSearch() {
        // This triggers the watcher, which also clears searchKey and reloads the list with the
        // current currentTab.
        binding.etSearch.setText("");
        binding.etSearch.clearFocus();
        searchKey=null;
        ESMUtils.hideKeyBoard(this,binding.etSearch);
    }
}
