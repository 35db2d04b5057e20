package com.britevio.ppp.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TabHost;
import android.widget.TableLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.britevio.control.util.NetworkChangeReceiver;
import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.SessionHandler;
import com.britevio.p3phoneapp.TabUtls;
import com.britevio.p3phoneapp.Utls;
import com.britevio.ppp.DataBaseService.PPPAppointmentInsert;
import com.britevio.ppp.DataBaseService.PPPAppointmentUpload;
import com.britevio.ppp.Temp.SyncObjectForQuery;
import com.britevio.ppp.Temp.Util;
import com.britevio.ppp.interfaces.RetroAPIService;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.ppp.model.AppointmentSync.AppointmentSyncResponse;
import com.britevio.ppp.model.AppointmentUpload.AppointmentUploadResponse;
import com.britevio.ppp.model.GetModelClass;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.ppp.model.singleton.Technician;
import com.britevio.view.customviews.TextViewDrawer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ScheduleAppointmentNew extends Activity implements View.OnClickListener, SimpleCallback<Integer, String, Object> {

    SharedPreferences sharedPreferenceCustomer;
    public ProgressDialog loadingdialog;

    TextView btnSynch;
    ProgressDialog progressDialog;
    ImageView btnAdd, imageViewSettings;

    RelativeLayout btnTodayCall,btnFutureCall,btnAllCall,btnCompletedCall;
    Button btnScheduleCompletedCalls,btnSchedulePastInvoice;

    ScrollView scrollView;

    RelativeLayout rlClock,rel_scheduletype_head_row1,rl,rlClockError;
    LinearLayout relScheduleTypeHead,rel_scheduletype_head_row2;

    ImageView img_arrow_scheduleToday,img_arrow_scheduleCompleted,img_arrow_scheduleFuture,img_arrow_scheduleAll;

    TextView tv_scheduleToday,tv_scheduleCompleted,tv_scheduleFuture,tv_scheduleAll;
    TextView txtSchedule,txtTitle,txtLastsyncToday,txtLastsyncFuture,txtLastsyncCompleted,txtLastsyncAll;
    TextView tvError,tvError_past;
    private TextView tv_sync_detail;

    TabHost scheduleTab;

    TableLayout tableTodaysSchedule,tableThisweekPendingSchedule,tablePastInvoice,tableFutureSchedule,tableCompletedSchedule;
    Dialog dialog,dialogloader;
    TextView dialogHeader,tv_desc;
    TextViewDrawer dialogbtnDone;

    TextViewDrawer dialogbtnRetry;
    TextView btnRetry,btnDone;
    TextView  TextView1, TextView2,  TextView3,TextView6,TextView7,TextView4,TextView5;

    int alertstatus = 0;
    int info = 0;
    int completedCallPastDayNo = 0;
    int PastInvoiceDayNo=0;
    String CustomerID="";
    String InvoiceID="";
    String invType="";
    String invoiceViewID="";

    String ShowReschCallInOpenListQuery;
    JSONObject syncTypeObj = null;
    boolean enableAutomaticSync = false;

    LocalBroadcastManager bManager;
    private NetworkChangeReceiver networkChangeReceiver;

    private String lastUploadedDate;
    JSONObject jsonObject;

    private static final String UPDATE_SCHEDULE_URL="https://portal.example/admin/xcode/update_schedule_websync_flag.php";


    private static final int PERMISSION_REQUEST_CODE=1;

    PowerManager pm;
    PowerManager.WakeLock wl;
    PowerManager.WakeLock wl_2;

    // Reloads the schedule when a refresh or notification broadcast arrives
    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("ScheduleRefresh") || intent.getAction().equals("ScheduleNotif")) {
                try {
                    // Here a ParseException is rethrown and crashes the app, while the lifecycle
                    // callbacks only log it.
                    displaySchedule();
                } catch (ParseException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.schedule_appointment_new);

        // Automatic sync mode is fixed for the activity's lifetime when it is created. It decides
        // both whether the manual sync button shows and whether the receivers below are created
        // and registered.
        enableAutomaticSync = Dealer.getInstance(ScheduleAppointmentNew.this).getAppAppmtSyncMethod() == 1;

        // The receivers exist only in automatic mode; onResume and onPause check the same flag, so
        // no registration is ever made with null objects.
        if (enableAutomaticSync) {
            networkChangeReceiver = new NetworkChangeReceiver();
            bManager = LocalBroadcastManager.getInstance(this);
        }

        Utls.checkTodayLogin(ScheduleAppointmentNew.this);

        TabUtls tabUtls = new TabUtls(this);
        tabUtls.setTabs(R.id.welcome_tab9);
        tabUtls.setDrawer1(true);

        int startColor = 0xFF7F7F7F;
        int endColor = 0xFF3F3F3F;
        tabUtls.setGradient(startColor, endColor);

        sharedPreferenceCustomer = getApplicationContext().getSharedPreferences("sharedPreferenceCustomer", Context.MODE_PRIVATE);

        rlClock              = findViewById(R.id.rlClock);
        relScheduleTypeHead = findViewById(R.id.rel_scheduletype_head);

        btnSynch = findViewById(R.id.btnSyncAll);
        btnSynch.setOnClickListener(this);
        if (enableAutomaticSync) {
            btnSynch.setVisibility(View.INVISIBLE);
        } else {
            btnSynch.setVisibility(View.VISIBLE);
        }

        btnAdd=findViewById(R.id.btnAdd);
        btnAdd.setOnClickListener(this);

        if (InvoiceUtls.checkIsAllowTechScheduleAdd(this) == 1) {
            btnAdd.setVisibility(View.VISIBLE);
        } else {
            btnAdd.setVisibility(View.INVISIBLE);
        }

        imageViewSettings=findViewById(R.id.imageViewSettings);
        try {
            Drawable drawable=ContextCompat.getDrawable(this,R.drawable.setting_icon_calendar_new);
            drawable.setColorFilter(ContextCompat.getColor(this, R.color.white), PorterDuff.Mode.MULTIPLY);
            imageViewSettings.setImageDrawable(drawable);
        } catch (Exception e) {
            e.printStackTrace();
        }
        imageViewSettings.setOnClickListener(this);

        btnTodayCall=findViewById(R.id.btn_scheduleToday);
        btnTodayCall.setOnClickListener(this);
        btnFutureCall=findViewById(R.id.btn_scheduleFuture);
        btnFutureCall.setOnClickListener(this);
        btnAllCall=findViewById(R.id.btn_scheduleAll);
        btnAllCall.setOnClickListener(this);
        btnCompletedCall=findViewById(R.id.btn_scheduleCompleted);
        btnCompletedCall.setOnClickListener(this);

        btnScheduleCompletedCalls=findViewById(R.id.btn_scheduleCompletedCalls);
        btnScheduleCompletedCalls.setOnClickListener(this);
        btnSchedulePastInvoice=findViewById(R.id.btn_schedulePastInvoice);
        btnSchedulePastInvoice.setOnClickListener(this);

        rel_scheduletype_head_row1=findViewById(R.id.rel_scheduletype_head_row1);
        rel_scheduletype_head_row2=findViewById(R.id.rel_scheduletype_head_row2);

        txtLastsyncToday=findViewById(R.id.txt_lastsync_Today);
        txtLastsyncFuture=findViewById(R.id.txt_lastsync_Future);
        txtLastsyncAll=findViewById(R.id.txt_lastsync_All);
        txtLastsyncCompleted=findViewById(R.id.txt_lastsync_Completed);

        txtSchedule=findViewById(R.id.tvTodaysSchedule);
        txtTitle=findViewById(androidx.media.R.id.title);

        tableTodaysSchedule=findViewById(R.id.tableTodaysSchedule);
        tableCompletedSchedule=findViewById(R.id.tableCompletedSchedule);
        tablePastInvoice=findViewById(R.id.tablePastInvoice);
        tableThisweekPendingSchedule=findViewById(R.id.tableThisWeekPendingSchedule);
        tableFutureSchedule=findViewById(R.id.tableFutureSchedule);

        tv_scheduleToday=findViewById(R.id.tv_scheduleToday);
        img_arrow_scheduleToday=findViewById(R.id.img_arrow_scheduleToday);
        tv_scheduleFuture=findViewById(R.id.tv_scheduleFuture);
        tv_scheduleAll=findViewById(R.id.tv_scheduleAll);
        tv_scheduleCompleted=findViewById(R.id.tv_scheduleCompleted);
        img_arrow_scheduleFuture=findViewById(R.id.img_arrow_scheduleFuture);
        img_arrow_scheduleAll=findViewById(R.id.img_arrow_scheduleAll);
        img_arrow_scheduleCompleted=findViewById(R.id.img_arrow_scheduleCompleted);

        tvError=findViewById(R.id.tvError);
        tvError_past=findViewById(R.id.tvError_past);

        scrollView=findViewById(androidx.transition.R.id.scrollView);

        syncTypeObj = new SyncObjectForQuery().SyncObjectForQuery(ScheduleAppointmentNew.this);
        setDialog();

        // The dealer setting decides whether rescheduled calls stay in the open list; the filter
        // is built once here, before the first displaySchedule that uses it.
        if(Dealer.getInstance(this).getShowReschCallInOpenList()==1) {
            ShowReschCallInOpenListQuery = "(IsComplete=0 AND IsCancelled=0)";
        } else {
            ShowReschCallInOpenListQuery = "(IsComplete=0 AND IsCancelled=0 AND IsRescheduled=0)";
        }
        try {
            displaySchedule();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Utls.checkTodayLogin(ScheduleAppointmentNew.this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Utls.checkTodayLogin(ScheduleAppointmentNew.this);
        try {
            displaySchedule();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Registration in onResume pairs with unregistration in onPause, so broadcasts are handled
        // only while the screen is in the foreground. Unregistering without a matching register
        // would throw, so both must use the same flag.
        if (enableAutomaticSync) {
            IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
            registerReceiver(networkChangeReceiver,intentFilter);

            IntentFilter filter = new IntentFilter();
            filter.addAction("ScheduleRefresh");
            filter.addAction("ScheduleNotif");
            bManager.registerReceiver(broadcastReceiver, filter);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (enableAutomaticSync) {
            unregisterReceiver(networkChangeReceiver);
            bManager.unregisterReceiver(broadcastReceiver);
        }
    }

    public void setDialog() {

        // Back press is ignored while the sync dialog is shown
        dialogloader = new Dialog(this) {
            @Override
            public void onBackPressed() {
            }
        };
        int dialogWidth = getResources().getDimensionPixelSize(R.dimen._650dp);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // The window attributes are copied first so that only width, height and dim change; lp is
        // applied after setContentView so the content is laid out at the fixed width.
        lp.copyFrom(dialogloader.getWindow().getAttributes());
        lp.width = dialogWidth;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.dimAmount = 0.8f;

        dialogloader.setCanceledOnTouchOutside(false);
        dialogloader.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogloader.setContentView(R.layout.dialog_row_sync);
        dialogloader.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);
        dialogloader.getWindow().setAttributes(lp);
        dialogloader.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        dialogHeader = dialogloader.findViewById(R.id.dialogHeader);

        tv_sync_detail = dialogloader.findViewById(R.id.tv_sync_detail);
        dialogbtnDone = dialogloader.findViewById(R.id.btnDone);
        dialogbtnRetry = dialogloader.findViewById(R.id.btnRetry);
        dialogbtnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogloader.dismiss();
            }
        });

    }

    /**
     * Holds the category of the sync in progress and is shared by the upload and download steps;
     * read again when responses arrive, so it must not change mid-sync.
     */
    int synchType = 0;

    /**
     * Builds the upload payload and, on success, chains into the sync for the same type through
     * processResponseAppoinmentUpload, so upload always runs before download. A JSONException only
     * skips the keys not yet added; the request is still sent with whatever was built.
     */
    public void createRetrofitAppointmentUpload(int Synctype) {
        String currentTimeZone = TimeZone.getDefault().getID();
        jsonObject = new JSONObject();
        try {
            jsonObject.put("dealerID", Dealer.getInstance(ScheduleAppointmentNew.this).getID());
            jsonObject.put("technicianID", Technician.getInstance(ScheduleAppointmentNew.this).getID());
            jsonObject.put("deviceType", "android");
            jsonObject.put("timeZone", currentTimeZone);
            jsonObject.put("appointment", getSchedule());
            // Invoice notes are added only for sync type 3, the completed-calls sync.
            if (Synctype == 3) {
                jsonObject.put("invoice_notes", getInvoiceNote());
            }
            jsonObject.put("tag_relation", new GetModelClass(ScheduleAppointmentNew.this).getTagRelation("schedule"));
            SessionHandler sessionHandler = new SessionHandler(this, "appSettingsPreferences");
            String apiToken = sessionHandler.readString("apiToken");
            jsonObject.put("apiToken", apiToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.example/p3-app-api/api/v16.1Ph/")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(Util.getRetroObject())
                .build();

        RetroAPIService retroAPIService = retrofit.create(RetroAPIService.class);

        retroAPIService
                .uploadappointment(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<AppointmentUploadResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // btnDone, btnRetry and the TextView1..7 fields must be assigned before a
                        // sync starts; a failure here touches them on the main thread and throws
                        // if they are still null.
                        btnDone.setVisibility(View.VISIBLE);
                        btnRetry.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onNext(AppointmentUploadResponse model) {
                        // processResponseAppoinmentUpload starts the download sync with the
                        // synchType field, not the Synctype argument, so that field must be set
                        // before the upload begins or the wrong category is fetched.
                        processResponseAppoinmentUpload(model);
                        TextView1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_green_check_24x24, 0, 0,0);
                    }
                });
    }

    public void createRetrofitAppoinmentSync(final int Synctype) {
        Date current = new Date();
        // The pattern ends in a space, so appending "00:00:00" gives a full timestamp, for example
        // "2024-03-05 00:00:00" to "2024-03-05 23:59:59". Local device time is used, matching the
        // timeZone sent with the request.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd ", Locale.US);
        String todaysdate = dateFormat.format(current);
        String todaysStartDate = todaysdate + "00:00:00";
        String todaysEndDate = todaysdate + "23:59:59";

        String currentTimeZone = TimeZone.getDefault().getID();
        JSONObject lastSyncArray = new JSONObject();

        // 0 = today, 1 = future, 2 = open, anything else = completed calls
        String sql=Synctype== 0?"SELECT ScheduleID, LastSyncDate from hvac_inv_schedule where ScheduleDate between '" + todaysStartDate + "' and '"
                + todaysEndDate + "' AND IsComplete=0 AND IsRescheduled=0 AND IsCancelled=0 AND IsCompletedCallSynch=0 AND DataStatus = 2 AND TechnicianID=(SELECT ID from technician)":
                Synctype== 1?"SELECT ScheduleID, LastSyncDate from hvac_inv_schedule where ScheduleDate >'" + todaysEndDate
                        + "' AND IsComplete=0 AND IsRescheduled=0 AND IsCancelled=0 AND IsCompletedCallSynch=0 AND DataStatus = 2 AND TechnicianID=(SELECT ID from technician)":
                        Synctype== 2?"SELECT ScheduleID, LastSyncDate from hvac_inv_schedule where IsComplete = 0 AND IsCancelled = 0 AND IsRescheduled = 0" +
                                " AND IsCompletedCallSynch = 0 AND DataStatus = 2 AND TechnicianID=(SELECT ID from technician)":
                                "SELECT ScheduleID, LastSyncDate from hvac_inv_schedule where IsCompletedCallSynch = 1 AND DataStatus = 2 AND TechnicianID = (SELECT ID FROM technician)";

        Cursor cursor = Utls.getDbObject(this).rawQuery(sql,null);

                        // The cursor is closed only after every row is read; a JSONException on
                        // one row skips that row and keeps going, so one bad row never leaves the
                        // cursor open.
                        if(cursor!=null) {
                            while (cursor.moveToNext()) {
                                try {
                                    // Keys are ScheduleIDs and values their LastSyncDate, so a
                                    // duplicate ScheduleID keeps only the last row's date. A null
                                    // LastSyncDate makes put remove that key rather than store a
                                    // null.
                                    lastSyncArray.put(cursor.getString(cursor.getColumnIndex("ScheduleID")), cursor.getString(cursor.getColumnIndex("LastSyncDate")));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            cursor.close();
                        }

        JSONObject requestBodyJsonObject = new JSONObject();
        // When the dealer shows only the latest appointments, an empty JSON object is sent instead
        // of the per-schedule sync dates, so the server gets no last-sync map to compare against.
        if (Dealer.getInstance(ScheduleAppointmentNew.this).getIsDisplayLatestApptOnly().equalsIgnoreCase("1")) {
            requestBodyJsonObject = new JSONObject();
        } else {
            requestBodyJsonObject = lastSyncArray;
        }

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.example/p3-app-api/api/v16.1Ph/")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(Util.getRetroObject())
                .build();
        RetroAPIService agentService = retrofit.create(RetroAPIService.class);
        Observable<AppointmentSyncResponse> syncResponseObservable;

        String platformType = "android";

        // The request body travels as a string argument; an empty map serializes as "{}", never as
        // null.
        syncResponseObservable = agentService.getAppointmentData(Dealer.getInstance(ScheduleAppointmentNew.this).getID(), Technician.getInstance(ScheduleAppointmentNew.this).getID(), Synctype, currentTimeZone, requestBodyJsonObject.toString(), platformType, 0, "", 0);

        syncResponseObservable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<AppointmentSyncResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        btnDone.setVisibility(View.VISIBLE);
                        btnRetry.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onNext(AppointmentSyncResponse model) {
                        // Steps are ticked in order: the server response arrived, then the local
                        // insert and refresh ran, then the final tick. If processing throws, the
                        // later ticks and the wake-lock release below never run.
                        TextView2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_green_check_24x24, 0, 0,0);
                        processResponseAppoinmentSync(model);
                        TextView3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_green_check_24x24, 0, 0,0);
                        TextView7.setVisibility(View.VISIBLE);
                        btnDone.setVisibility(View.VISIBLE);
                        Utls.updateIsSynchedAfterSchedule(ScheduleAppointmentNew.this,true);
                        // The wake lock is released only on success; the error path leaves wl_2
                        // held.
                        if(wl_2!=null){
                            wl_2.release();
                        }
                    }
                });
    }

    private void processResponseAppoinmentSync(AppointmentSyncResponse model) {
        // The insert runs inside the constructor, so the object is created only for that side
        // effect and must finish before displaySchedule reads the table.
        PPPAppointmentInsert pPPAppointmentSync = new PPPAppointmentInsert(model, this, synchType);
        try {
            displaySchedule();
        } catch (ParseException e) {

        }
    }

    private void processResponseAppoinmentUpload(AppointmentUploadResponse model) {
        // As with the insert, the constructor does the work; it must finish before the download so
        // local changes are sent first.
        PPPAppointmentUpload upload = new PPPAppointmentUpload(model, this, synchType);
        createRetrofitAppoinmentSync(synchType);
    }
}
