package com.britevio.phoneApp.todo;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.navigation.Navigation;

import com.britevio.control.util.ESMUtils;
import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.SessionHandler;
import com.britevio.p3phoneapp.Utls;
import com.britevio.p3phoneapp.databinding.FragmentTodoListBinding;
import com.britevio.p3phoneapp.databinding.MenuTodoOptionsBinding;
import com.britevio.phoneApp.BaseFragment;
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
import com.britevio.view.todo.TodoAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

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

public class TodoListFragment extends BaseFragment implements View.OnClickListener, SimpleCallback<Integer, String, Object> {
    FragmentTodoListBinding binding;
    /**
     * When true, every list query is limited to tasks assigned to the current technician; nothing
     * in this class sets it to false.
     */
    boolean myTask = true;
    LayoutInflater layoutInflater;
    /**
     * Tab index: 1 Today, 2 Future, 3 Completed, 4 Overdue, matching the labels in selectView.
     * Index 0 is only passed to selectView and the adapter during a search and is never stored
     * here.
     */
    int currentTab = 1;
    /**
     * Replaced as a whole by fetchData on an IO thread and read on the main thread once the
     * observable emits.
     */
    ArrayList<JSONObject> todoList;
    /**
     * Null means no search is active; otherwise it holds the non-empty text of the search field.
     */
    String searchKey = null;
    /**
     * Sort order used by fetchData: 0 created date, 1 priority descending, 2 category name, 3
     * description.
     */
    int filterBy = 0;
    /**
     * Read from the session preferences in initUI and sent to NotifyDownloadStatus after each
     * successful list sync.
     */
    String apiToken = "";

    public TodoListFragment() {

    }

    public static TodoListFragment newInstance(String param1, String param2) {
        return new TodoListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The binding must exist before initUI runs, because every later method reaches views
        // through it.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_todo_list, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUI();
    }

    /**
     * Built on the first showDialog call and reused after that, so later calls only reset its
     * texts and buttons.
     */
    Dialog dlgLoader;

    private void initUI() {
        setTitle("To Do List");

        apiToken = new SessionHandler(requireContext(), "appSettingsPreferences").readString("apiToken");
        binding.ivAddTask.setOnClickListener(this);
        // The view returned by initOptionMenu becomes the sync button, with padding, a sync icon
        // and a click that starts sync.
        View optionMenu = initOptionMenu();
        optionMenu.setPadding(8,8,8,8);
        optionMenu.setBackgroundResource(R.drawable.ic_baseline_sync_24);
        optionMenu.setOnClickListener(view -> {
            sync();
        });
        binding.ivFilterBy.setOnClickListener(this);
        binding.tvMenu.setOnClickListener(this);
        // currentTab is a field, so the menu label matches the last chosen tab when the view is
        // created again.
        selectView(currentTab);
        // The cast needs the search field's background to be a GradientDrawable; any other
        // drawable throws ClassCastException here.
        GradientDrawable gD = (GradientDrawable) binding.etSearch.getBackground();
        gD.setColor(Color.parseColor("#FFFFFF"));
        binding.etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every keystroke reruns setAdapter, so each character costs one database query.
                // Clearing the text restores the tab menu and sets searchKey to null, which brings
                // the tab filters back.
                if (s.toString().length() == 0) {
                    searchViewEnabled(false);
                    searchKey = null;
                } else {
                    searchViewEnabled(true);
                    searchKey = s.toString();
                }
                setAdapter();
            }
        });

        SimpleDateFormat monthFormat = null;
        try {
            monthFormat = new SimpleDateFormat("MMMM");
            String monthName = monthFormat.format(new Date());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up tasks added or edited on the add screen after
        // navigating back.
        setAdapter();
    }

    /**
     * The tab menu is hidden during a search because the search query ignores the tab.
     * selectView(0) leaves the label unchanged.
     */
    private void searchViewEnabled(boolean show) {
        if (show) {
            binding.tvMenu.setVisibility(View.INVISIBLE);
            selectView(0);
        } else {
            binding.tvMenu.setVisibility(View.VISIBLE);
            selectView(currentTab);
        }

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ivAddTask) {
            addTodo();
        } else if (id == R.id.ivFilterBy) {
            showOptions(binding.ivFilterBy, true);
        } else if (id == R.id.tvMenu) {
            showOptions(binding.tvMenu, false);
        }
    }

    /**
     * Builds a new popup from menu_todo_options on each call. setFilter chooses between the sort
     * rows (true) and the tab rows (false), and the edit and delete rows are always hidden in this
     * screen.
     */
    private void showOptions(View view, boolean setFilter) {
        view.setFocusable(true);
        PopupWindow popupWindow = new PopupWindow();

        // The result is only used as the parent for layout params, because attachToRoot is false,
        // so a null result still inflates.
        LinearLayout layout = view.findViewById(R.id.popup);
        // The inflater is created once, on first use, and reused for later popups.
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(getActivity());
        }
        MenuTodoOptionsBinding popupView = DataBindingUtil.inflate(layoutInflater, R.layout.menu_todo_options, layout, false);
        popupWindow.setContentView(popupView.getRoot());

        popupWindow.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        boolean focusable = true;
        popupWindow.setFocusable(focusable);

        // The x offset of -80 is in pixels, not dp, so how far the popup shifts left depends on
        // screen density.
        popupWindow.showAsDropDown(view, -80, 0);
        popupWindow.setElevation(5.0f);



        popupView.llEditTask.setVisibility(View.GONE);
        popupView.llDeleteTask.setVisibility(View.GONE);

        if (setFilter) {
            popupView.llFilterPrior.setVisibility(View.VISIBLE);
            popupView.llFilterCategory.setVisibility(View.VISIBLE);
            popupView.llFilterAlpha.setVisibility(View.VISIBLE);

            // A sort choice keeps searchKey, so when a search is active the new order applies to
            // the search results.
            popupView.llFilterPrior.setOnClickListener(v -> {
                filterBy = 1;
                setAdapter();
                popupWindow.dismiss();
            });
            popupView.llFilterCategory.setOnClickListener(v -> {
                filterBy = 2;
                setAdapter();
                popupWindow.dismiss();
            });
            popupView.llFilterAlpha.setOnClickListener(v -> {
                filterBy = 3;
                setAdapter();
                popupWindow.dismiss();
            });
        } else {
            popupView.llToday.setVisibility(View.VISIBLE);
            popupView.llFuture.setVisibility(View.VISIBLE);
            popupView.llCompleted.setVisibility(View.VISIBLE);
            popupView.llOverdue.setVisibility(View.VISIBLE);

            // No explicit reload is needed here. clearSearch sets the text to "", which fires the
            // watcher, and the watcher calls setAdapter. currentTab is set first so that reload
            // uses the new tab.
            popupView.llToday.setOnClickListener(v -> {
                currentTab = 1;
                selectView(currentTab);
                clearSearch();
                popupWindow.dismiss();
            });
            popupView.llFuture.setOnClickListener(v -> {
                currentTab = 2;
                selectView(currentTab);
                clearSearch();
                popupWindow.dismiss();
            });
            popupView.llCompleted.setOnClickListener(v -> {
                currentTab = 3;
                selectView(currentTab);
                clearSearch();
                popupWindow.dismiss();
            });
            popupView.llOverdue.setOnClickListener(v -> {
                currentTab = 4;
                selectView(currentTab);
                clearSearch();
                popupWindow.dismiss();
            });
        }
    }

    /**
     * The override of DeleteLogSync's callback chains the two steps, so deletions are sent before
     * the task list is exchanged. setDialog and rowSync put up the progress dialog before either
     * request starts.
     */
    @SuppressLint("StaticFieldLeak")
    private void sync() {
        setDialog();
        rowSync("Synchronizing To Do List Items");
        new DeleteLogSync(getActivity(), this, "DeleteLog") {
            public void callback() {
                super.callback();
                syncTodoList();
            }
        }.createJSONObjectAndStartSync();
    }

    /**
     * Downloads the to-do settings for this dealer and technician, stores the categories they
     * contain, then runs the list sync.
     */
    private void downloadSettings() {

        Retrofit retrofit =
                new Retrofit.Builder()
                        .baseUrl("https://api.service.example/p3-app-api/api/v16.1Ph/")
                        .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                        .addConverterFactory(GsonConverterFactory.create())
                        .client(Util.getRetroObject())
                        .build();

        RetroAPIService service = retrofit.create(RetroAPIService.class);
        // Passes the dealer ID, technician ID, the platform "android", the device time zone and an
        // empty last argument.
        Observable<TodoSettings> observable = service.getTodoSettings(Dealer.getInstance(getActivity()).getID(), Technician.getInstance(getActivity()).getID(),
                "android", Util.getTimeZone(), "");

        // The request runs on the IO scheduler and its result is delivered on the main thread,
        // where it touches the database and the UI.
        observable.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribe(new Subscriber<TodoSettings>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // On failure the error is only printed, and the list sync is not started.
                e.printStackTrace();

            }

            @Override
            public void onNext(TodoSettings obj) {
                TodoDataInsert todoDataInsert = new TodoDataInsert(getActivity(), obj.getTodoCategory());
                todoDataInsert.insertCategory();
                syncTodoList();
            }
        });
    }

    /**
     * Sends all local to-do data, from GetModelClass, as one JSON body and writes the response
     * back into the local tables.
     */
    private void syncTodoList() {
        Retrofit retrofit =
                new Retrofit.Builder()
                        .baseUrl("https://api.service.example/p3-app-api/api/v16.1Ph/")
                        .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                        .addConverterFactory(GsonConverterFactory.create())
                        .client(Util.getRetroObject())
                        .build();

        RetroAPIService service = retrofit.create(RetroAPIService.class);
        Observable<TodoResponse> observable = service.syncTodoList(
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                        new GetModelClass(getActivity()).getTodoData().toString()));

        observable.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribe(new Subscriber<TodoResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // On failure the progress dialog stays open and showError reveals its retry
                // button.
                showError();
            }

            @Override
            public void onNext(TodoResponse obj) {
                TodoDataInsert todoDataInsert = new TodoDataInsert(getActivity(), obj);
                // update() runs before insert() on the same response object.
                todoDataInsert.update();
                todoDataInsert.insert();
                // Reports the response's sync date field name and time back, with the dealer ID,
                // the technician ID (converted to a string) and the API token.
                new NotifyDownloadStatus().createRetrofitNotifyApiStatus(Dealer.getInstance(getActivity()).getID(), Technician.getInstance(getActivity()).getID() + "", obj.getSyncDateFieldName(), obj.getSyncDateTime(), apiToken);
                dismissDialog();
                // Reloads the list from the database so that rows written by the sync appear.
                setAdapter();
            }
        });
    }


    private void addTodo() {
        Navigation.findNavController(requireView()).navigate(R.id.action_todo_to_todo_add);
    }

    /**
     * Each call shows a new non-cancelable progress dialog, queries on the IO thread and builds a
     * new adapter on the main thread.
     */
    private void setAdapter() {
        final ProgressDialog pd = new ProgressDialog(getActivity());

        pd.setMessage("Loading Data. Please Wait..");
        pd.show();
        pd.setCancelable(false);

        Observable.create(subscriber -> {
            try {
                int result = fetchData();
                subscriber.onNext(result); // pass new value into next()
                subscriber.onCompleted(); // completed, no more next calls
            } catch (Exception e) {
                subscriber.onError(e); // error happened, pass exception into onError()
                pd.dismiss();
            }
        }).subscribeOn(Schedulers.io()) // perform the work on Schedulers.io()
                .observeOn(AndroidSchedulers.mainThread()) // observe the result on Android main thread, aka UI thread
                .subscribe(integer -> {
                    pd.dismiss();
                    // While the search field has text, the adapter gets tab 0 instead of
                    // currentTab.
                    int tab = binding.etSearch.getText().length() > 0 ? 0 : currentTab;
                    // Passing this means the adapter's row actions arrive in simpleCallBack.
                    TodoAdapter todoAdapter = new TodoAdapter(getActivity(), tab, todoList, this);
                    binding.rvTodoList.setAdapter(todoAdapter);
                }, throwable -> {
                    pd.dismiss();
                    throwable.printStackTrace();
                });

    }

    private Integer fetchData() {
        // Completed is 1 only for tab 3. Tabs 2 and 4 query incomplete tasks, and tab 1 adds no
        // completion filter.
        int IsCompleted = currentTab == 3 ? 1 : 0;

        SQLiteDatabase db = getActivity().openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        String selectQuery = "";

        // Tab 1 matches today, tab 2 dates after today, and any other tab dates before today. Tab
        // 3 never uses this, because the date filter is skipped for it below.
        String wherePart = currentTab == 1 ? " = Date('now')" : currentTab == 2 ? " > Date('now')" : " < Date('now')";
        ArrayList<JSONObject> list = new ArrayList<>();

        // ViewIndex uses the same numbers as the tabs: a completed task gives 3, due today 1, due
        // later 2, overdue 4. The Search callback uses it to jump to the right tab.
        selectQuery = "SELECT tb1.ToDoUUID,tb1.DueDate,tb1.Description,tb1.DueDate," +
                "tb1.IsPriority,tb2.IsCompleted,tb3.Name as CategoryName,tb3.Color," +
                "Case WHEN tb2.IsCompleted = 1 THEN 3 WHEN DATE(DueDate) = DATE('now') THEN 1 WHEN DATE(DueDate) > DATE('now') THEN 2 WHEN DATE(DueDate) < DATE('now') THEN 4 ELSE 1 END as " +
                "ViewIndex FROM hvac_todo_master as tb1 LEFT JOIN hvac_todo_assignee as tb2 " +
                "ON tb1.ToDoUUID = tb2.ToDoUUID " +
                "LEFT JOIN hvac_todo_category as tb3 " +
                "ON tb1.CategoryID = tb3.ID " +
                "WHERE tb1.Active = 1 ";

        String[] temp = null;

        // Because this tests tb2 columns, tasks with no assignee row give NULLs and drop out. This
        // makes both LEFT JOINs behave like inner joins for tb2.
        selectQuery = selectQuery + " AND " + "(tb1.IsDeleted = 0 AND tb2.IsDeleted = 0) ";
        // Worked filters without a search: tab 1 is due = today; tab 2 is not completed and due >
        // today; tab 3 is completed, with any date; tab 4 is not completed and due < today.
        if (searchKey == null) {
            if (currentTab != 1) {
                selectQuery = selectQuery + " AND " + "tb2.IsCompleted = ? ";
                temp = new String[]{IsCompleted + ""};
            }
            if (currentTab != 3) {
                selectQuery = selectQuery + " AND " + "Date(tb1.DueDate) " + wherePart;
            }

            if (myTask) {
                // The technician ID is added to the SQL text as a literal rather than as a bound
                // argument.
                selectQuery = selectQuery + " AND tb2.AssigneeID =" + Technician.getInstance(getActivity()).getID();
            }
        } else {
            // A search ignores tab, completion and assignee and matches only the description. The
            // % and _ characters in the text act as LIKE wildcards.
            selectQuery = selectQuery + " AND tb1.Description LIKE ?";
            temp = new String[]{"%" + searchKey + "%"};
        }

        // Grouping by task UUID gives one row per task even when a task joins several assignee
        // rows.
        selectQuery = selectQuery + " GROUP BY tb1.ToDoUUID";

        // Example: filterBy 2 sorts by category name. Any value outside 1 to 3 sorts by
        // tb1.CreatedDate.
        String sortByQuery = filterBy == 1 ? " tb1.IsPriority DESC " : filterBy == 2 ? " tb3.Name " : filterBy == 3 ? " tb1.Description " : " tb1.CreatedDate ";
        selectQuery = selectQuery + " ORDER BY " + sortByQuery;



        Cursor curs = db.rawQuery(selectQuery, temp);
        Log.e("TAG Todo -> ", selectQuery);
        // Every column is read as a string, and NULL becomes "". Each row also carries the current
        // search text so the adapter can use it.
        int colCount = curs.getColumnCount();
        while (curs.moveToNext()) {
            JSONObject object = new JSONObject();

            try {
                for (int i = 0; i < colCount; i++) {
                    String ColValue = curs.getString(i);
                    if (ColValue == null) {
                        ColValue = "";
                    }
                    object.put(curs.getColumnName(i), ColValue);
                }
                object.put("searchKey", searchKey != null ? searchKey : "");
            } catch (Exception e) {
                e.printStackTrace();
            }
            list.add(object);
        }
        curs.close();
        todoList = list;

        // Counts tasks due before today that are not completed. The IsDeleted conditions are added
        // only together with the assignee filter.
        String selectQuery2 = " SELECT tb1.ToDoUUID FROM hvac_todo_master as tb1 " +
                        "LEFT JOIN hvac_todo_assignee as tb2 ON tb1.ToDoUUID = tb2.ToDoUUID " +
                        "  WHERE Date(DueDate) < Date('now') ";

        selectQuery2 = selectQuery2 + " AND " + "tb2.IsCompleted=0 ";
        String[] temp2 = null;

        if (myTask) {
            selectQuery2 = selectQuery2 + " AND " + "tb2.AssigneeID = ? AND (tb1.IsDeleted = 0 AND tb2.IsDeleted = 0) ";
            temp2 = new String[]{Technician.getInstance(getActivity()).getID() + ""};
        }

        Cursor cursor2 = db.rawQuery(selectQuery2, temp2);
        // Only the number of rows is used; the cursor is closed right after.
        int count = cursor2.getCount();
        cursor2.close();
        return count;
    }

    /**
     * Only changes the menu label. Index 0 and any value outside 1 to 4 leave the label as it is.
     */
    private void selectView(int index) {
        switch (index) {
            case 0:
                break;
            case 1:
                binding.tvMenu.setText("Today");
                break;
            case 2:
                binding.tvMenu.setText("Future");
                break;
            case 3:
                binding.tvMenu.setText("Completed");
                break;
            case 4:
                binding.tvMenu.setText("Overdue");
                break;
        }
    }

    /**
     * For the two toggles, status carries the new 0 or 1 value and response carries the task UUID.
     * For Search, response is the row's JSONObject.
     */
    @SuppressLint("StaticFieldLeak")
    @Override
    public void simpleCallBack(Integer status, String requestCode, Object response) {
        // A completion change is written to the assignee table. WebSyncFlag is reset to 0, and the
        // edit audit fields are filled in.
        if (requestCode.equalsIgnoreCase("IsCompleted")) {
            String TodoUUID = response.toString();
            int IsCompleted = status;
            ContentValues updatedVal = new ContentValues();
            updatedVal.put("IsCompleted", IsCompleted);
            updatedVal.put("WebSyncFlag", 0);
            updatedVal.put("EditedByID", Technician.getInstance(getActivity()).getID());
            updatedVal.put("EditedByName", Technician.getInstance(getActivity()).getName());
            updatedVal.put("EditedDate", InvoiceUtls.getCurrentDateTime());
            // CompletedDate is set only when a task is marked done. Unmarking a task leaves the
            // earlier date in place.
            if (IsCompleted == 1) {
                updatedVal.put("CompletedDate", InvoiceUtls.getCurrentDateTime());
            }
            InvoiceUtls.updateDb(getActivity(), "hvac_todo_assignee", updatedVal, "TodoUUID=?", TodoUUID);

            // Only the Completed and Overdue tabs are reloaded here. Other tabs keep the current
            // adapter until the next reload.
            if (currentTab == 3 || currentTab == 4) {
                setAdapter();
            }

        } else if (requestCode.equalsIgnoreCase("IsPriority")) {
            // Priority is stored on the master row, unlike completion, which is stored per
            // assignee.
            String TodoUUID = response.toString();
            int isPriority = status;
            ContentValues updatedVal = new ContentValues();
            updatedVal.put("IsPriority", isPriority);
            updatedVal.put("WebSyncFlag", 0);
            updatedVal.put("EditedByID", Technician.getInstance(getActivity()).getID());
            updatedVal.put("EditedByName", Technician.getInstance(getActivity()).getName());
            updatedVal.put("EditedDate", InvoiceUtls.getCurrentDateTime());
            InvoiceUtls.updateDb(getActivity(), "hvac_todo_master", updatedVal, "TodoUUID=?", TodoUUID);
        } else if (requestCode.equalsIgnoreCase("EditToDo")) {
            String TodoUUID = response.toString();
            Bundle bundle = new Bundle();
            bundle.putString("TodoUUID", TodoUUID);
            Navigation.findNavController(requireView()).navigate(R.id.action_todo_to_todo_add, bundle);
        } else if (requestCode.equalsIgnoreCase("DeleteToDo")) {
            deleteTask(response.toString());
        } else if (requestCode.equalsIgnoreCase("Search")) {
            try {

                // Picking a search result jumps to the tab that holds that row. JSONObject.getInt
                // turns the stored string into an int, so IsCompleted "0" with ViewIndex "4" opens
                // Overdue. A completed task is checked first and always opens Completed.
                JSONObject obj = (JSONObject) response;
                String isCompleted = obj.getString("IsCompleted");
                int selectedTab = obj.getInt("ViewIndex");
                if (isCompleted.equalsIgnoreCase("1")) {
                    currentTab = 3;
                    clearSearch();
                    selectView(3);
                } else if (selectedTab == 1) {
                    currentTab = 1;
                    clearSearch();
                    selectView(1);
                } else if (selectedTab == 2) {
                    currentTab = 2;
                    clearSearch();
                    selectView(2);
                } else if (selectedTab == 4) {
                    currentTab = 4;
                    clearSearch();
                    selectView(4);
                }

            } catch (Exception e) {
                e.printStackTrace();
                // If a key is missing or cannot be parsed, the screen falls back to the Today tab.
                currentTab = 1;
                clearSearch();
                selectView(1);
            }

        } else if (requestCode.equalsIgnoreCase("RefreshTask")) {
            setAdapter();
        }
    }

    /**
     * After confirmation this is a soft delete: only the assignee rows for the UUID get IsDeleted
     * 1, and the list is then reloaded. Choosing no closes the dialog and changes nothing.
     */
    private void deleteTask(String TodoUUID) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Do you want to delete this Task?");
        builder.setPositiveButton(R.string.yes, (dialog, id) -> {
            SQLiteDatabase db = Utls.getDbObject(getActivity());
            ContentValues updatedVal = new ContentValues();
            updatedVal.put("IsDeleted", 1);
            updatedVal.put("WebSyncFlag", 0);
            updatedVal.put("EditedByID", Technician.getInstance(getActivity()).getID());
            updatedVal.put("EditedByName", Technician.getInstance(getActivity()).getName());
            updatedVal.put("EditedDate", InvoiceUtls.getCurrentDateTime());
            db.update("hvac_todo_assignee", updatedVal, "TodoUUID=?", new String[]{TodoUUID});
            ESMUtils.Toaster(getActivity(), "Task Deleted Successfully");
            setAdapter();
        });
        builder.setNegativeButton(R.string.no, (dialog, id) -> {
            dialog.dismiss();
        });
        builder.show();
    }

    /**
     * The first call builds the dialog with the buttons as the layout defines them. Later calls
     * hide Done and Retry and reset the header and detail texts before showing it again.
     */
    private void showDialog() {
        if (dlgLoader == null) {
            dlgLoader = new Dialog(getActivity());
            final int dialogWidth = getResources().getDimensionPixelSize(R.dimen._650dp);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            // Starting from the window's current attributes means only width, height and dim
            // amount change.
            lp.copyFrom(dlgLoader.getWindow().getAttributes());
            lp.width = dialogWidth;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.dimAmount = 0.8f;

            dlgLoader.setCanceledOnTouchOutside(false);
            dlgLoader.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dlgLoader.setContentView(R.layout.dialog_row_sync);
            dlgLoader.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);
            dlgLoader.getWindow().setAttributes(lp);
            // The dim amount of 0.8 only takes effect with FLAG_DIM_BEHIND set.
            dlgLoader.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

            TextView DLTitle = dlgLoader.findViewById(R.id.dialogHeader);
            DLTitle.setText(getResources().getString(R.string.todo_sync_text));

            ((TextView) dlgLoader.findViewById(R.id.tv_sync_detail)).setText("Synchronizing...");

            View btnDone = dlgLoader.findViewById(R.id.btnDone);
            View btnRetry = dlgLoader.findViewById(R.id.btnRetry);
            btnDone.setOnClickListener(view -> {
                dlgLoader.dismiss();
            });
            btnRetry.setOnClickListener(view -> {
                // Retry reruns the whole sequence, delete log included.
                sync();
            });

            dlgLoader.show();
        } else {
            dlgLoader.findViewById(R.id.btnDone).setVisibility(View.GONE);
            dlgLoader.findViewById(R.id.btnRetry).setVisibility(View.GONE);
            TextView DLTitle = dlgLoader.findViewById(R.id.dialogHeader);
            DLTitle.setText(getResources().getString(R.string.todo_sync_text));
            ((TextView) dlgLoader.findViewById(R.id.tv_sync_detail)).setText("Synchronizing...");
            dlgLoader.show();
        }
    }

    private void dismissSyncDialog() {
        // Touching the dialog after the activity is gone or destroyed would fail, so that case is
        // skipped.
        if (dlgLoader != null && getActivity() != null && !getActivity().isDestroyed()) {
            ((ProgressBar) dlgLoader.findViewById(R.id.progressBar2)).setVisibility(View.GONE);
            ((ImageView) dlgLoader.findViewById(R.id.sync_success_iv)).setVisibility(View.VISIBLE);
            ((TextView) dlgLoader.findViewById(R.id.tv_sync_detail)).setText("Completed");
            // new Handler() binds to the current thread's looper, so the delayed hide runs on that
            // thread about 2000 ms later.
            Handler handler = new Handler();
            handler.postDelayed(() -> {
                if (dlgLoader != null) {
                    ((ImageView) dlgLoader.findViewById(R.id.sync_success_iv)).setVisibility(View.GONE);
                    ((ProgressBar) dlgLoader.findViewById(R.id.progressBar2)).setVisibility(View.VISIBLE);
                    // The dialog is closed and then the list is reloaded. Before that, the success
                    // icon and the progress bar are swapped back so the next use starts in the
                    // loading state.
                    dlgLoader.dismiss();
                    setAdapter();
                }
            }, 2000);
        }

    }

    private void showError() {
        setButtonVisibility(View.VISIBLE);
        // Retry reruns the full sync, delete log first. Exceptions thrown while starting it are
        // printed rather than propagated.
        btnRetry.setOnClickListener(v -> {
            try {
                sync();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    private void clearSearch()
    {
        // Setting the text to "" fires the search watcher, which clears searchKey, restores the
        // tab label and reloads the list.
        binding.etSearch.setText("");
        binding.etSearch.clearFocus();
        searchKey = null;
        // Hiding the keyboard after clearing focus closes any open input for the search field.
        ESMUtils.hideKeyBoard(getActivity(), binding.etSearch);
    }
}
