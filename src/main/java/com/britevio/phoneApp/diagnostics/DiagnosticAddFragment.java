/*
 * Lets a technician pick a system, then equipment in that system, then a checklist for that
 * equipment's type, and then creates a diagnostic report for the customer location in the local
 * SQLite database. The customer and location come from the fragment arguments. loadData fills the
 * system and equipment lists and the location and status data, and the three dropdown popups write
 * the shared selection fields and the tags on their TextViews. Choosing a system clears equipment
 * and checklist, and choosing equipment clears the checklist, so a selection never outlives its
 * parent. On Next, insertDiagData runs on an IO thread: it marks the schedule in progress, inserts
 * the report and its component rows, and raises the technician's reference count. nextStep then
 * opens the report editor with the new ReportID.
 */
package com.britevio.phoneApp.diagnostics;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.Navigation;

import com.britevio.control.util.DropDownAdapter;
import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.SessionHandler;
import com.britevio.p3phoneapp.Utls;
import com.britevio.p3phoneapp.databinding.FragmentDiagnosticAddBinding;
import com.britevio.phoneApp.BaseFragment;
import com.britevio.ppp.Temp.Util;
import com.britevio.ppp.Webservices.UpdateDiagnosticRefCount;
import com.britevio.ppp.interfaces.RetroAPIService;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.ppp.model.singleton.Technician;

import java.util.ArrayList;
import java.util.Objects;
import java.util.TimeZone;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Serves as the click listener for all six clickable views, which onClick dispatches by view id.
 */
public class DiagnosticAddFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Each list holds one JSONObject per query row, keyed by column name with null columns stored
     * as "", and each feeds a DropDownAdapter in the matching popup.
     */
    ArrayList<JSONObject> systemArray = new ArrayList<>();
    ArrayList<JSONObject> equipmentArray = new ArrayList<>();
    ArrayList<JSONObject> checkListArray = new ArrayList<>();
    /**
     * billingLocationID may be null, and loadSystems then matches systems on LocationID alone.
     */
    String CustomerID, LocationID, billingLocationID;
    int CustomerPID = 0, LocationPID = 0, IsPrimary = 0, ScheduleID = 0, DoNotEmailFlag = 0;

    /**
     * The current selection, where an empty string means nothing is chosen; showUI and the
     * loadData calls test these with isEmpty.
     */
    String
            SystemID = "", SystemName = "",
            EquipmentID = "", EQTypeID ="", EquipmentTypeName = "",
            ChecklistID = "", ChecklistName = "",
            ReportID  ="", DiagRefNo ="";

    /**
     * Status names in StatusID order; insertDiagData reads indexes 0 to 3, so fewer than four rows
     * makes it throw and return 0.
     */
    ArrayList<String> mDiagnosticStatusArray = new ArrayList<>();
    /**
     * The first matching non-billing location row, whose Street1, Street2, City, State and Zip
     * keys are copied into the report.
     */
    JSONObject locationObj;

    /**
     * Chooses which navigation action nextStep takes to the edit screen.
     */
    boolean fromSchedule = false;
    FragmentDiagnosticAddBinding binding;

    /**
     * Gives the fragment an empty argument Bundle, so onCreate reads null for every string and 0
     * or false for every number and flag.
     */
    public static DiagnosticAddFragment newInstance(String param1, String param2) {
        DiagnosticAddFragment fragment = new DiagnosticAddFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (getArguments() != null) {
            CustomerID = getArguments().getString("CustomerID");
            LocationID = getArguments().getString("LocationID");
            // Reads the lowercase key first and falls back to "BillingLocationID" when that key is
            // absent or holds null.
            billingLocationID = getArguments().getString("billingLocationID", getArguments().getString("BillingLocationID"));
            CustomerPID = getArguments().getInt("CustomerPID");
            LocationPID = getArguments().getInt("LocationPID");
            IsPrimary = getArguments().getInt("IsPrimary");
            DoNotEmailFlag = getArguments().getInt("DoNotEmailFlag");
            // ScheduleID 0 tells insertDiagData to look up today's open schedule for this
            // location, customer and technician.
            ScheduleID = getArguments().getInt("ScheduleID", 0);
            fromSchedule = getArguments().getBoolean("fromSchedule", false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        binding = DataBindingUtil.inflate(layoutInflater, R.layout.fragment_diagnostic_add, viewGroup, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle("Diagnostics");
        initBackButton();
        // Systems always reload. Equipment reloads only if an EquipmentID is already held, as when
        // the view is rebuilt on an instance that kept earlier selections.
        loadData(true, !EquipmentID.isEmpty());
        initUI();
        observeBackStackData();
        showUI();
    }


    /**
     * Observes the "data" Bundle on the current back stack entry's SavedStateHandle for the view's
     * lifetime. LiveData hands the latest value to a new observer, so a rebuilt view reprocesses
     * the last result it received.
     */
    private void observeBackStackData() {
        try {
            NavBackStackEntry backStackEntry = Navigation.findNavController(
                    requireView()
            ).getCurrentBackStackEntry();
            Objects.requireNonNull(backStackEntry).getSavedStateHandle().<Bundle>getLiveData("data").observe(getViewLifecycleOwner(),
                    value -> {
                        // Only the id is stored here; loadEquipment later finds the matching row
                        // and restores its name, tag, EQTypeID and checklist list.
                        if (value.getBoolean("FromAddEquipment", false)) {
                            EquipmentID = value.getString("EquipmentID");
                        } else if (value.getBoolean("FromAddSystem", false)) {
                            // A different system makes the held equipment and checklist
                            // meaningless, so both are cleared before reloading.
                            SystemID = value.getString("SystemID");
                            clearEquipment();
                            clearChecklist();
                        }
                        // Equipment is reloaded when an EquipmentID or a SystemID is known, so a
                        // returned system also refreshes its equipment list.
                        loadData(true, !EquipmentID.isEmpty() || !SystemID.isEmpty());
                        showUI();
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initUI() {
        binding.tvSystem.setOnClickListener(DiagnosticAddFragment.this);
        binding.tvEquipment.setOnClickListener(DiagnosticAddFragment.this);
        binding.tvChecklist.setOnClickListener(DiagnosticAddFragment.this);
        binding.ivSystemAdd.setOnClickListener(DiagnosticAddFragment.this);
        binding.ivEquipmentAdd.setOnClickListener(DiagnosticAddFragment.this);
        binding.btnNext.setOnClickListener(DiagnosticAddFragment.this);
    }

    /**
     * Only reveals views and never hides them, so the form grows as selections deepen. The Next
     * button is revealed separately, once a checklist is picked.
     */
    private void showUI() {
        if (!EquipmentID.isEmpty()) {
            showView(binding.equipTV, binding.tvEquipment, binding.ivEquipmentAdd, binding.checklistTV, binding.tvChecklist);
            showView(binding.checklistTV, binding.tvChecklist);
        }

        if (!SystemID.isEmpty()) {
            showView(binding.equipTV, binding.tvEquipment, binding.ivEquipmentAdd);
        }
    }
    /**
     * The tags mark selection: the popups and loaders set them to the chosen row, and the clear
     * methods reset them to null. With a system chosen and no equipment, for example, the user
     * sees "Please Select Equipment!".
     */
    private void createDiagnostics() {
        if (binding.tvSystem.getTag() == null){
            showToast("Please Select System!");
        }else if (binding.tvEquipment.getTag() == null){
            showToast("Please Select Equipment!");
        }else if (binding.tvChecklist.getTag() == null){
            showToast("Please Select Checklist!");
        }else {
            insertDiagnostics();
        }
    }

    /**
     * insertDiagData runs on an IO thread and its result is handled on the main thread. It catches
     * its own exceptions and returns 0, so a failure normally arrives as the value 0 and shows
     * "Error" rather than reaching onError.
     */
    private void insertDiagnostics() {
        showView(binding.progressBar);
        Observable.create(subscriber -> {
            try {
                int result = insertDiagData();
                subscriber.onNext(result);
                subscriber.onCompleted();
            } catch (Exception e) {
                subscriber.onError(e);
                hideView(binding.progressBar);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    hideView(binding.progressBar);
                    // Only 1, which insertDiagData returns after every step succeeded, moves on to
                    // the edit screen.
                    if ((Integer) o == 1){
                        nextStep();
                    }else {
                        showToast("Error");
                    }
                });
    }

    /**
     * Order matters: the schedule is updated first, then the report row is inserted, then the
     * technician count is raised, then one row is inserted per checklist component. The count read
     * for DiagRefNo is the same one updateTechnicianRefCount raises, which keeps the stored count
     * equal to the number in the new reference.
     */
    private Integer insertDiagData() {
        try {
            SQLiteDatabase db = getDataBase();
            // When no schedule came in the arguments, the newest open schedule for today is used;
            // getActiveScheduleID returns 0 when there is none.
            if (ScheduleID == 0) {
                ScheduleID = getActiveScheduleID();  // returns the active row ScheduleID if any
                updateScheduleID(ScheduleID);
            } else {
                updateScheduleID(ScheduleID);
            }
            // With initials "AB" and a stored count of 41, the reference becomes "AB0042".
            DiagRefNo = getDiagRefNo(
                    Technician.getInstance(getActivity()).getTechInitial(),
                    Technician.getInstance(getActivity()).getDiagRefCount()
            );
            ReportID = UUID.randomUUID().toString();
            // The status heads are rotated. For statuses A, B, C, D in StatusID order, StatusHead0
            // to StatusHead3 receive D, A, B, C.
            String status3 = mDiagnosticStatusArray.get(3);
            String status0 = mDiagnosticStatusArray.get(0);
            String status1 = mDiagnosticStatusArray.get(1);
            String status2 = mDiagnosticStatusArray.get(2);


            ContentValues values = new ContentValues();

            values.put("ReportID", ReportID);
            values.put("DeviceID", "");
            values.put("TechnicianID", Technician.getInstance(getActivity()).getID());
            values.put("TechnicianName", Technician.getInstance(getActivity()).getName());
            values.put("CustomerID", CustomerID);
            values.put("SystemID", SystemID);
            values.put("SystemName", SystemName);
            values.put("EquipmentID", EquipmentID);
            values.put("EquipmentName", EquipmentTypeName);
            values.put("tempstatus", 2);
            values.put("StatusHead0", status3);
            values.put("StatusHead1", status0);
            values.put("StatusHead2", status1);
            values.put("StatusHead3", status2);
            values.put("CreatedDate", InvoiceUtls.getCurrentDateTime());
            values.put("EditedDate", InvoiceUtls.getCurrentDateTime());
            values.put("DiagnosticRefNo", DiagRefNo);
            values.put("LocationID", LocationID);
            values.put("SignaturImgName", "");
            // If getLocations found no row, locationObj is empty and this getString throws. The
            // method then returns 0 before the report insert, after the schedule update has
            // already run.
            values.put("Street1", locationObj.getString("Street1"));
            values.put("Street2", locationObj.getString("Street2"));
            values.put("City", locationObj.getString("City"));
            values.put("State", locationObj.getString("State"));
            values.put("Zip", locationObj.getString("Zip"));
            values.put("ChecklistPID", ChecklistID);
            values.put("ChecklistName", ChecklistName);
            values.put("LastSyncDate", "");
            values.put("AddByID", Technician.getInstance(getActivity()).getID());
            values.put("AddByUName",Technician.getInstance(getActivity()).getName());
            values.put("EditByID", Technician.getInstance(getActivity()).getID());
            values.put("EditByUName",Technician.getInstance(getActivity()).getName());
            // 0 is the same value the schedule code below writes while a server upload has not
            // succeeded.
            values.put("WebSynchFlag", 0);

            db.insert("hvac_diag_report", "", values);

            // Stores count + 1, so with 41 read above the technician table holds 42, matching
            // "AB0042".
            updateTechnicianRefCount(Technician.getInstance(getActivity()).getDiagRefCount());
            String statusName ;
            // With "1" the components get the fourth status name, which is the value in
            // StatusHead0. Any other value gives the first name, which is the value in
            // StatusHead1.
            String mDefaultDiagnosticColumn =  Dealer.getInstance(getActivity()).getDefaultDiagnosticColumn();
            if(mDefaultDiagnosticColumn.equalsIgnoreCase("1"))
                statusName = mDiagnosticStatusArray.get(3);
            else
                statusName = mDiagnosticStatusArray.get(0);

            // copy each component of the selected checklist into the report
            Cursor cursor = db.rawQuery("SELECT CompID,RepairID,ComponentName,DiagnosticType,ValueDescription from hvac_diag_component WHERE CompID IN (SELECT CompPID FROM hvac_diag_checklist_comp_relation WHERE ChecklistPID = ?)", new String[]{ChecklistID});
            // A checklist with no linked components still yields a report, only without component
            // rows.
            if(cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    values = new ContentValues();
                    // Each component row gets its own UUID, and ReportID ties it to the report
                    // inserted above.
                    values.put("ID", UUID.randomUUID().toString());
                    values.put("ReportID", ReportID);
                    values.put("DeviceID", "");
                    values.put("CustomerID", CustomerID);

                    values.put("CompID", cursor.getString(cursor.getColumnIndexOrThrow("CompID")));
                    values.put("ComponentName", cursor.getString(cursor.getColumnIndexOrThrow("ComponentName")));
                    values.put("DiagnosticType", cursor.getString(cursor.getColumnIndexOrThrow("DiagnosticType")));
                    values.put("ValueDescription", cursor.getString(cursor.getColumnIndexOrThrow("ValueDescription")));
                    values.put("ValueDescriptionInput", "");
                    values.put("StatusName", statusName);
                    values.put("CreatedDate", InvoiceUtls.getCurrentDateTime());
                    values.put("WebSynchFlag", 0);

                    db.insert("hvac_diag_report_equipment", null, values);
                }
            }
            cursor.close();
            // Reached only when every step above succeeded; on an exception this static field
            // keeps its value.
            Technician.mTechnician = null;
        } catch (Exception ex) {
            ex.printStackTrace();
            // Work finished before the exception, such as the schedule update or the report
            // insert, stays in the database because nothing here runs in a transaction.
            return 0;
        }

        return 1;
    }
    /**
     * Passes on the same customer and location arguments this fragment received, plus the new
     * ReportID and DiagRefNo for the edit screen.
     */
    private void nextStep() {
        Bundle bundle = new Bundle();
        bundle.putString("CustomerID", CustomerID);
        bundle.putString("LocationID", LocationID);
        bundle.putString("billingLocationID", billingLocationID);
        bundle.putInt("CustomerPID", CustomerPID);
        bundle.putInt("LocationPID", LocationPID);
        bundle.putInt("IsPrimary", IsPrimary);
        bundle.putString("ReportID", ReportID);
        bundle.putString("DiagRefNo", DiagRefNo);
        bundle.putInt("DoNotEmailFlag", DoNotEmailFlag);
        if (fromSchedule) {
            Navigation.findNavController(
                    requireView()
            ).navigate(R.id.action_diagnosticAddFragment_to_diagnosticsEditFragment_from_schedule, bundle);
        } else {
            Navigation.findNavController(
                    requireView()
            ).navigate(R.id.action_diagnosticAddFragment_to_diagnosticsEditFragment, bundle);
        }
    }
    /**
     * Adds one to the count and pads it to at least four digits: initials "AB" and count 7 give
     * "AB0008", while a count of 9999 gives "AB10000".
     */
    private String getDiagRefNo(String mValueT, int i) {
        int n = i;
        n = n + 1;
        String s1 = String.format("%04d", n);
        return mValueT+s1;
    }

    /**
     * Takes the count that was read before the report was made and stores count + 1. The UPDATE
     * has no WHERE clause, so it writes to every row of the technician table, and then the same
     * value goes to the server.
     */
    private void updateTechnicianRefCount(int DiagRefCount) {
        DiagRefCount = DiagRefCount+1;
        SQLiteDatabase db= getDataBase();
        String query = "UPDATE technician SET DiagRefCount = '" + DiagRefCount + "'";
        db.execSQL(query);
        updateDiagRefCount(getActivity(), DiagRefCount);

    }

    /**
     * Sends the new count only when ConnectivityManager reports an active network. With no
     * network, nothing is sent from here and only the local table holds the new value.
     */
    public static void updateDiagRefCount(Context mContext, int DiagRefCount) {
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null) {
            UpdateDiagnosticRefCount updateDiagnosticRefCount = new UpdateDiagnosticRefCount(mContext, DiagRefCount);
            updateDiagnosticRefCount.update();
        }
    }

    /**
     * Returns the ScheduleID of the first row in descending ScheduleDate order, so the latest of
     * today's open schedules wins, or 0 when none match. date('now') in SQLite is the current UTC
     * date.
     */
    public int getActiveScheduleID() {
        int returnValue = 0;
        String selectQuery = "SELECT ScheduleID FROM hvac_inv_schedule "
                + "WHERE LocationID = ? "
                + "AND CustomerID = ? "
                + "AND TechnicianID = ? "
                + "AND IsComplete = 0 "
                + "AND IsCancelled = 0 "
                + "AND IsRescheduled = 0 "
                + "AND date(ScheduleDate) = date('now') "
                + "ORDER BY ScheduleDate DESC";
        SQLiteDatabase db = getDataBase();

        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(LocationID), String.valueOf(CustomerID),
                String.valueOf(Technician.getInstance(getActivity()).getID())});
        if (cursor.moveToNext()) {
            int columnIndex = cursor.getColumnIndexOrThrow("ScheduleID");
            returnValue = cursor.getInt(columnIndex);
        }
        cursor.close();
        return returnValue;
    }

    /**
     * The InProgress = 0 condition makes this run once per schedule. A schedule already in
     * progress updates no rows, so val is 0 and neither the upload nor the flag reset happens.
     */
    private void updateScheduleID(int ScheduleID) {
        ContentValues values = new ContentValues();
        values.put("InProgress", 1); //condition 1: set active as true
        values.put("ProgressDate", InvoiceUtls.getCurrentDateTime()); //date now
        values.put("EditedDate", InvoiceUtls.getCurrentDateTime());
        //leave the current status alone when its status category is 2
        if(Utls.getScheduleStatusCategoryID(getActivity(),ScheduleID) != 2 ) {
            values.put("CurrentStatusID", InvoiceUtls.getScheduleStatusID(getActivity(), "InProgress"));
            values.put("CurrentStatusDateTime",InvoiceUtls.getCurrentDateTime());
        }
        SQLiteDatabase db = getDataBase();
        int val = db.update("hvac_inv_schedule", values, "ScheduleID = '" + ScheduleID + "' AND InProgress = 0", null);
        if (val > 0) {
            // Online, the upload's callbacks set the sync flag. Offline, the flag is set to 0 here
            // so the change is recorded as not yet sent.
            if (Util.checkInternetConnectivity(getActivity())) {
                createRetrofitAppointmentUpload(ScheduleID);
            } else {
                values = new ContentValues();
                values.put("WebSynchFlag", 0); //condition 2: set syched as false only when condition 1 success
                db.update("hvac_inv_schedule", values, "ScheduleID = '" + ScheduleID + "'", null);
            }
        }
    }

    /**
     * Posts the in-progress change for one schedule and records the outcome in that schedule's
     * WebSynchFlag. It runs from insertDiagData on the IO thread, so requireContext throws if the
     * fragment is detached, and insertDiagData then returns 0.
     */
    public void createRetrofitAppointmentUpload(final int ScheduleID) {
        SessionHandler session = new SessionHandler(requireContext(), "appSettingsPreferences");
        String apiToken = session.readString("apiToken");
        //Getting mobile time zone
        TimeZone tz = TimeZone.getDefault();
        // The value sent in the phoneModelName slot is the device's time zone id, such as
        // "Europe/London".
        String phoneModelName = tz.getID();
        String TechnicianNote = "";
        String selectQuery = "SELECT TechnicianNote FROM hvac_inv_schedule WHERE ScheduleID = " + ScheduleID;
        SQLiteDatabase db = getDataBase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        try {
            if (cursor.moveToNext()) {
                int columnIndex = cursor.getColumnIndexOrThrow("TechnicianNote");
                TechnicianNote = cursor.getString(columnIndex);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        cursor.close();
        // The scalars converter is added before Gson, so the String response reaches onNext as raw
        // text that is parsed by hand below.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.example/app-api/api/v16.1Ph/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(Util.getRetroObject())
                .build();
        RetroAPIService request = retrofit.create(RetroAPIService.class);
        Observable<String> call = request.AppointmentStatusUpdate(
                Dealer.getInstance(getActivity()).getID(), Technician.getInstance(getActivity()).getID(),
                phoneModelName, ScheduleID, "InProgress", 1, "ProgressDate", InvoiceUtls.getCurrentDateTime(),
                TechnicianNote, "android", 1,
                0, "",
                InvoiceUtls.getScheduleStatusID(getActivity(),"InProgress"), 0, apiToken);
        // Callbacks run on the main thread, and the WebSynchFlag updates in them use the database
        // from there.
        call.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        ContentValues values = new ContentValues();
                        values.put("WebSynchFlag", 0); //condition 2: set syched as false only when condition 1 success
                        getDataBase().update("hvac_inv_schedule", values, "ScheduleID = '" + ScheduleID + "'", null);
                    }

                    @Override
                    public void onNext(String s) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            // A reply without a "status" key leaves WebSynchFlag as it was. Status
                            // 1 sets it to 1, and any other status sets it to 0.
                            if (jsonObject.has("status")) {
                                ContentValues values = new ContentValues();
                                if (jsonObject.getInt("status") == 1) {
                                    values.put("WebSynchFlag", 1); //condition 2: set syched as true
                                } else {
                                    values.put("WebSynchFlag", 0); //condition 2: set syched as false if not success else keep same flag
                                }
                                getDataBase().update("hvac_inv_schedule", values, "ScheduleID = '" + ScheduleID + "'", null);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Every result is emitted on the main thread, but only the final 5 hides the progress bar. The
     * other values are 1 for systems, 2 for equipment, 3 for location and 4 for statuses, and they
     * are ignored. Location and statuses are always reloaded, because insertDiagData reads
     * locationObj and mDiagnosticStatusArray. The loaders run on the main thread too, since they
     * show the chosen system and equipment and the checklist warning on their views.
     */
    private void loadData(boolean reloadSystem, boolean reloadEquipment) {
        showView(binding.progressBar);
        Observable.create(subscriber -> {
            try {
                // showSystem passes false, which keeps the system list and the system tag it has
                // just set.
                if (reloadSystem) {
                    subscriber.onNext(loadSystems());
                }
                if (reloadEquipment) {
                    subscriber.onNext(loadEquipment());
                }
                subscriber.onNext(getLocations());
                subscriber.onNext(getDiagStatus());
                subscriber.onNext(5);
                subscriber.onCompleted();
            } catch (Exception e) {
                subscriber.onError(e);
                hideView(binding.progressBar);
            }
        })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    if ((Integer) o == 5) {
                        hideView(binding.progressBar);
                    }
                });
    }

    /**
     * Replaces the list rather than appending to it, so repeated loads do not duplicate names; the
     * fixed indexes used in insertDiagData depend on this StatusID order.
     */
    private Integer getDiagStatus() {
        SQLiteDatabase db = getDataBase();
        mDiagnosticStatusArray = new ArrayList<>();
        String mSql = "SELECT StatusID, StatusName FROM hvac_diag_status ORDER BY StatusID";
        Cursor cursor = db.rawQuery(mSql, null);
        while (cursor.moveToNext()) {
            String mStatus = cursor.getString(cursor.getColumnIndexOrThrow("StatusName"));
            mDiagnosticStatusArray.add(mStatus);
        }
        cursor.close();
        return 4;
    }

    /**
     * Keeps only the first row in the ORDER BY order, and an error on a column stops filling that
     * row. With no matching row, locationObj stays empty.
     */
    private Integer getLocations() {
        locationObj = new JSONObject();
        SQLiteDatabase db = getDataBase();
        String locSQL = " SELECT ID,LocationID,Street1,Street2,City,State,Zip  FROM hvac_customer_location" +
                " WHERE  CustomerID = ? AND LocationID = ?" +
                " AND IsBilling = 0" +
                " ORDER BY Street1 COLLATE NOCASE ,Street2 COLLATE NOCASE ,City COLLATE NOCASE ,State COLLATE NOCASE";
        Cursor cursor = db.rawQuery(locSQL, new String[]{CustomerID + "", LocationID});
        // j holds the column count. The break at the end of the body stops the outer loop after
        // the first row.
        for (int j = cursor.getColumnCount(); cursor.moveToNext(); ) {
            for (int i = 0; i < j; i++) {
                try {
                    String mKey = cursor.getString(i);
                    if (mKey == null)
                        mKey = "";
                    locationObj.put(cursor.getColumnName(i), mKey);
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            }
            break;
        }
        cursor.close();
        return 3;
    }

    /**
     * With a billing location, systems at either the service location or the billing location are
     * listed; GROUP BY SystemID shows a system in both places once. The DisplayName alias is the
     * key the dropdown shows.
     */
    private Integer loadSystems() {
        systemArray = new ArrayList<>();
        SQLiteDatabase db = getDataBase();
        String mSql = "SELECT ID ,SystemID,Status, SystemName as DisplayName FROM hvac_diag_system WHERE CustomerID = ? AND ";
        String[] args;
        if (billingLocationID == null) {
            mSql += "LocationID = ?";
            args = new String[]{String.valueOf(CustomerID), String.valueOf(LocationID)};
        } else {
            mSql += "(LocationID = ? OR LocationID = ?)";
            args = new String[]{String.valueOf(CustomerID), String.valueOf(LocationID), billingLocationID};
        }
        mSql += " GROUP BY SystemID ORDER BY SystemName COLLATE NOCASE";
        Cursor cursor = db.rawQuery(mSql, args);
        int noOfColumns = cursor.getColumnCount();
        while (cursor.moveToNext()) {
            JSONObject rowObject = new JSONObject();
            try {
                for (int i = 0; i < noOfColumns; i++) {
                    String mKey;
                    mKey = cursor.getString(i);
                    if (mKey == null)
                        mKey = "";
                    rowObject.put(cursor.getColumnName(i), mKey);
                }

                // Restores a selection after a reload. If SystemID is "S1", the row with SystemID
                // "S1" sets the name, the text and the tag again. The comparison ignores case, so
                // SystemID takes the row's own spelling.
                if (!SystemID.isEmpty() && rowObject.getString("SystemID").equalsIgnoreCase(SystemID)) {
                    SystemName = (String) rowObject.get("DisplayName");
                    binding.tvSystem.setText(SystemName);
                    binding.tvSystem.setTag(rowObject);
                    SystemID = rowObject.getString("SystemID");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            systemArray.add(rowObject);
        }
        cursor.close();
        return 1;
    }

    /**
     * Lists equipment of the current system for this customer, oldest first, with the equipment
     * type name as DisplayName. A type missing from the joined table hides that equipment, because
     * the join is an inner join.
     */
    private Integer loadEquipment() {
        equipmentArray = new ArrayList<>();
        SQLiteDatabase db = getDataBase();
        String mSql = "SELECT tbl1.EquipmentID, tbl1.EquipmentName, tbl1.DeviceID, tbl1.CustomerID, tbl1.SystemID, tbl1.EQTypeID, tbl1.Make, tbl1.Model, tbl1.SerialNumber, tbl1.Description, tbl2.EQTypeName as DisplayName FROM hvac_diag_equipment AS tbl1 INNER JOIN hvac_diag_equipment_type AS tbl2 ON tbl1.EQTypeID = tbl2.EQTypeID WHERE tbl1.SystemID = ? AND tbl1.CustomerID = ? ORDER BY tbl1.CreatedDate ASC";
        Cursor cursor = db.rawQuery(mSql, new String[]{String.valueOf(SystemID), String.valueOf(CustomerID)});
        int noOfColumns = cursor.getColumnCount();
        while (cursor.moveToNext()) {
            JSONObject rowObject = new JSONObject();
            try {
                for (int i = 0; i < noOfColumns; i++) {
                    String mKey;
                    mKey = cursor.getString(i);
                    if (mKey == null)
                        mKey = "";
                    rowObject.put(cursor.getColumnName(i), mKey);
                }

                if (!EquipmentID.isEmpty() && rowObject.getString("EquipmentID").equalsIgnoreCase(EquipmentID)) {
                    EquipmentTypeName = rowObject.getString("DisplayName");
                    binding.tvEquipment.setText(EquipmentTypeName);
                    binding.tvEquipment.setTag(rowObject);
                    EquipmentID = rowObject.getString("EquipmentID");
                    EQTypeID = rowObject.getString("EQTypeID");

                    // Loading the checklists here means that, after returning from the
                    // add-equipment screen, the checklist popup is ready without a new pick.
                    getCheckList();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            equipmentArray.add(rowObject);
        }
        cursor.close();
        return 2;
    }

    /**
     * Builds the checklist choices for the current EQTypeID. Each row's ID becomes ChecklistID
     * when picked, and tvWarning is shown exactly when the list is empty.
     */
    private void getCheckList() {
        checkListArray = new ArrayList<>();
        SQLiteDatabase db = getDataBase();
        String mSql = "SELECT ChecklistName as DisplayName,ID FROM hvac_diag_checklist WHERE EQTypeID = ?";
        Cursor cursor = db.rawQuery(mSql, new String[]{String.valueOf(EQTypeID)});
        int noOfColumns = cursor.getColumnCount();
        while (cursor.moveToNext()) {
            JSONObject rowObject = new JSONObject();
            for (int i = 0; i < noOfColumns; i++) {
                try {
                    String mKey;
                    mKey = cursor.getString(i);
                    if (mKey == null)
                        mKey = "";
                    rowObject.put(cursor.getColumnName(i), mKey);
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            }

            checkListArray.add(rowObject);
        }
        if (checkListArray.size() == 0) {
            showView(binding.tvWarning);
        } else {
            hideView(binding.tvWarning);
        }
        cursor.close();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnNext:
                createDiagnostics();
                break;
            case R.id.ivEquipmentAdd:
                addEquipment();
                break;
            case R.id.ivSystemAdd:
                addSystem();
                break;
            case R.id.tvChecklist:
                showCheckList(binding.tvChecklist);
                break;
            case R.id.tvEquipment:
                showEquipment(binding.tvEquipment);
                break;
            case R.id.tvSystem:
                showSystem(binding.tvSystem);
                break;
        }
    }

    /**
     * Passes the current SystemID so new equipment belongs to the selected system. A "data" Bundle
     * with FromAddEquipment set on this entry's SavedStateHandle comes back through
     * observeBackStackData.
     */
    private void addEquipment() {
        Bundle bundle = new Bundle();
        bundle.putString("SystemID", SystemID);
        bundle.putString("CustomerID", CustomerID);
        bundle.putString("LocationID", LocationID);
        bundle.putString("billingLocationID", billingLocationID);
        bundle.putInt("CustomerPID", CustomerPID);
        bundle.putInt("LocationPID", LocationPID);
        bundle.putInt("IsPrimary", IsPrimary);
        bundle.putBoolean("isFromDiagnostics", true);
        Navigation.findNavController(
                requireView()
        ).navigate(R.id.action_diagnosticAddFragment_to_addEquipmentFragment, bundle);
    }

    /**
     * A "data" Bundle with FromAddSystem set on this entry's SavedStateHandle comes back through
     * observeBackStackData, which then selects the returned SystemID.
     */
    private void addSystem() {
        Bundle bundle = new Bundle();
        bundle.putString("CustomerID", CustomerID);
        bundle.putString("LocationID", LocationID);
        bundle.putString("billingLocationID", billingLocationID);
        bundle.putInt("CustomerPID", CustomerPID);
        bundle.putInt("LocationPID", LocationPID);
        bundle.putInt("IsPrimary", IsPrimary);
        bundle.putBoolean("isFromDiagnostics", true);
        Navigation.findNavController(
                requireView()
        ).navigate(R.id.action_diagnosticAddFragment_to_addSystemFragment, bundle);
    }

    /**
     * Shows the systems in a popup as wide as the text view, with the arrow icon turned up while
     * it is open and back down on dismiss. An empty list only shows a toast.
     */
    private void showSystem(final TextView tv) {
        if (systemArray.size() > 0) {
            tv.setFocusable(true);
            int viewWidth = tv.getWidth();
            tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_up_black, 0);
            final ArrayList<JSONObject> mArr = systemArray;
            final PopupWindow changeSortPopUp = new PopupWindow(getActivity());
            LinearLayout viewGroup = getActivity().findViewById(R.id.popup);
            LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View layout = layoutInflater.inflate(R.layout.popup_layout_esm, viewGroup);

            ListView listView = layout.findViewById(R.id.list);

            DropDownAdapter adapter = new DropDownAdapter(getActivity(), mArr);
            listView.setAdapter(adapter);

            listView.setOnItemClickListener((parent, view, position, id) -> {
                JSONObject system = adapter.getItem(position);
                try {
                    // The tag is reset before the new row is set, so it is null if reading the row
                    // throws.
                    binding.tvSystem.setTag(null);
                    SystemName = system.get("DisplayName").toString();
                    tv.setText(SystemName);
                    tv.setTag(system);
                    SystemID = system.getString("SystemID");
                    // Reloads only equipment, for the new SystemID; location and statuses reload
                    // as part of loadData.
                    loadData(false, true);
                    clearEquipment();
                    clearChecklist();
                    showUI();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                changeSortPopUp.dismiss();
            });
            changeSortPopUp.setContentView(layout);
            changeSortPopUp.setWidth(viewWidth);
            changeSortPopUp.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
            changeSortPopUp.setFocusable(true);
            ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
            changeSortPopUp.setBackgroundDrawable(dw);
            changeSortPopUp.showAsDropDown(tv);
            changeSortPopUp.setOnDismissListener(() -> tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_down_black, 0));
        } else {
            showToast("No Systems Found!");
        }
    }

    /**
     * A null tag makes createDiagnostics refuse to continue until a checklist is picked again.
     */
    private void clearChecklist() {
        ChecklistID = "";
        ChecklistName = "";
        binding.tvChecklist.setText(ChecklistName);
        binding.tvChecklist.setTag(null);
    }

    /**
     * Also hides tvWarning, because that warning described the checklists of the equipment being
     * cleared.
     */
    private void clearEquipment() {
        EquipmentTypeName = "";
        binding.tvEquipment.setText(EquipmentTypeName);
        binding.tvEquipment.setTag(null);
        EquipmentID = "";
        EQTypeID = "";
        hideView(binding.tvWarning);
    }

    /**
     * Picking equipment loads its checklists at once by EQTypeID and drops any earlier checklist
     * choice. An empty list only shows a toast.
     */
    private void showEquipment(final TextView tv) {
        if (equipmentArray.size() > 0) {
            tv.setFocusable(true);
            int viewWidth = tv.getWidth();
            tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_up_black, 0);
            final ArrayList<JSONObject> mArr = equipmentArray;
            final PopupWindow changeSortPopUp = new PopupWindow(getActivity());
            LinearLayout viewGroup = getActivity().findViewById(R.id.popup);
            LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View layout = layoutInflater.inflate(R.layout.popup_layout_esm, viewGroup);

            ListView listView = layout.findViewById(R.id.list);

            DropDownAdapter adapter = new DropDownAdapter(getActivity(), mArr);
            listView.setAdapter(adapter);

            listView.setOnItemClickListener((parent, view, position, id) -> {
                JSONObject jye = adapter.getItem(position);
                try {
                    binding.tvEquipment.setTag(null);
                    EquipmentTypeName = jye.get("DisplayName").toString();
                    tv.setText(EquipmentTypeName);
                    tv.setTag(jye);
                    EquipmentID = jye.getString("EquipmentID");
                    EQTypeID = jye.getString("EQTypeID");
                    clearChecklist();
                    getCheckList();
                    showUI();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                changeSortPopUp.dismiss();
            });
            changeSortPopUp.setContentView(layout);
            changeSortPopUp.setWidth(viewWidth);
            changeSortPopUp.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
            changeSortPopUp.setFocusable(true);
            ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
            changeSortPopUp.setBackgroundDrawable(dw);
            changeSortPopUp.showAsDropDown(tv);
            changeSortPopUp.setOnDismissListener(() -> tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_down_black, 0));
        } else {
            showToast("No Equipment Found!");
        }
    }

    /**
     * Picking a checklist stores its ID for the component query in insertDiagData and reveals the
     * Next button. An empty list only shows a toast.
     */
    private void showCheckList(final TextView tv) {
        if (checkListArray.size() > 0) {
            tv.setFocusable(true);
            int viewWidth = tv.getWidth();
            tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_up_black, 0);
            final ArrayList<JSONObject> mArr = checkListArray;
            final PopupWindow changeSortPopUp = new PopupWindow(getActivity());
            LinearLayout viewGroup = getActivity().findViewById(R.id.popup);
            LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View layout = layoutInflater.inflate(R.layout.popup_layout_esm, viewGroup);

            ListView listView = layout.findViewById(R.id.list);

            DropDownAdapter adapter = new DropDownAdapter(getActivity(), mArr);
            listView.setAdapter(adapter);

            listView.setOnItemClickListener((parent, view, position, id) -> {
                JSONObject jye = adapter.getItem(position);
                try {
                    binding.tvChecklist.setTag(null);
                    ChecklistID = jye.get("ID").toString();
                    ChecklistName = jye.get("DisplayName").toString();
                    tv.setText(ChecklistName);
                    tv.setTag(jye);
                    showView(binding.btnNext);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                changeSortPopUp.dismiss();
            });
            changeSortPopUp.setContentView(layout);
            changeSortPopUp.setWidth(viewWidth);
            changeSortPopUp.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
            changeSortPopUp.setFocusable(true);
            ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
            changeSortPopUp.setBackgroundDrawable(dw);
            changeSortPopUp.showAsDropDown(tv);
            changeSortPopUp.setOnDismissListener(() -> tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_down_black, 0));
        } else {
            showToast("No Checklists Found!");
        }
    }
}
