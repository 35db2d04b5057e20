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
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.widget.TableRow;
import com.britevio.control.util.DealerPriority;
import java.util.Calendar;
import org.json.JSONArray;
import android.content.ContentValues;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View.OnClickListener;
import com.britevio.p3phoneapp.ScheduleAddNew;
import com.britevio.ppp.Webservices.TechnicianDealerSynch;
import com.britevio.view.calender.CalendarSettingsDialog;
import android.content.SharedPreferences.Editor;
import android.graphics.Paint;
import android.util.TypedValue;
import com.britevio.control.util.ESMUtils;
import com.britevio.p3phoneapp.DiagnosticAnalysisNew;
import com.britevio.p3phoneapp.LogUtils;
import com.britevio.p3phoneapp.ScheduleAppointmentDetails;
import com.britevio.ppp.dialog.AppointmentsNotesDialog;
import com.britevio.ppp.dialog.AppointmentsStatusDialog;
import com.britevio.ppp.dialog.ScheduleDirectionDialog;
import com.britevio.ppp.dialog.SelectDiagnosticDialog;
import com.britevio.ppp.dialog.SelectInvoiceDialog;
import com.britevio.view.activity.CustomerDetailsNew;
import com.britevio.view.activity.ServiceLocationMap;
import java.util.ArrayList;
import java.util.List;
import com.britevio.ppp.DataBaseService.CustomerDataResponseUpdate;
import com.britevio.ppp.Webservices.DeleteLogSync;
import com.britevio.ppp.model.CustomerDetailsDownloadData.DownloadDataResponse;
import com.britevio.ppp.model.GetZipFiles;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import android.database.sqlite.SQLiteStatement;
import com.britevio.ppp.DataBaseService.CustomerListDataInsert;
import com.britevio.ppp.Webservices.DownloadFiles;
import android.os.Handler;
import com.britevio.p3phoneapp.ViewInvoice;
import com.britevio.ppp.DataBaseService.TechnicianDealerInsert;
import com.britevio.ppp.model.MainSyncDealerTechResponse;
import java.text.NumberFormat;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import androidx.core.app.ActivityCompat;
import com.britevio.p3phoneapp.SynchUtls;
import com.britevio.p3phoneapp.TestAdapter;
import com.britevio.p3phoneapp.ViewCart;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;

/**
 * Implements SimpleCallback so that helper classes (dealer/technician sync, zip upload, file
 * download, delete-log sync) can report back through simpleCallBack, which tells them apart by the
 * requestCode string they pass.
 */
public class ScheduleAppointmentNew extends Activity implements View.OnClickListener, SimpleCallback<Integer, String, Object> {

    /**
     * Holds the active CustomerID, LocationID and InvoiceID. Row click handlers compare a row's
     * customer with the stored CustomerID and clear InvoiceID when they switch to another
     * customer.
     */
    SharedPreferences sharedPreferenceCustomer;
    public ProgressDialog loadingdialog;

    /**
     * Manual "sync all" trigger. It is hidden in automatic-sync mode on the today tab, but
     * displaySchedule makes it visible again whenever the future, all or completed list is drawn.
     */
    TextView btnSynch;
    ProgressDialog progressDialog;
    /**
     * btnAdd is shown only when InvoiceUtls.checkIsAllowTechScheduleAdd returns 1; tapping it
     * opens ScheduleAddNew.
     */
    ImageView btnAdd, imageViewSettings;

    /**
     * The four main tab buttons. The selected tab gets a white background and tab_unselected text;
     * the others get the reverse colors and their arrow images hidden.
     */
    RelativeLayout btnTodayCall,btnFutureCall,btnAllCall,btnCompletedCall;
    /**
     * Sub-tabs of the completed view: completed calls (info 33) and past invoices (info 34). Both
     * keep synchType at 3.
     */
    Button btnScheduleCompletedCalls,btnSchedulePastInvoice;

    ScrollView scrollView;

    /**
     * rl is pointed at rlClock by setEmptySchedule, setEmptyPast and setNotEmptySchedule just
     * before the device clock label is refreshed.
     */
    RelativeLayout rlClock,rel_scheduletype_head_row1,rl,rlClockError;
    /**
     * relScheduleTypeHead is hidden for an empty non-completed list and shown otherwise; row2
     * holds the completed-calls and past-invoice buttons.
     */
    LinearLayout relScheduleTypeHead,rel_scheduletype_head_row2;

    ImageView img_arrow_scheduleToday,img_arrow_scheduleCompleted,img_arrow_scheduleFuture,img_arrow_scheduleAll;

    TextView tv_scheduleToday,tv_scheduleCompleted,tv_scheduleFuture,tv_scheduleAll;
    /**
     * The four txtLastsync labels are refilled on every displaySchedule from the technician
     * table's last-sync columns, whichever tab is active.
     */
    TextView txtSchedule,txtTitle,txtLastsyncToday,txtLastsyncFuture,txtLastsyncCompleted,txtLastsyncAll;
    /**
     * tvError is shown when the schedule query gives no rows. tvError_past is shown only when the
     * past-invoice cursor itself is null.
     */
    TextView tvError,tvError_past;
    /**
     * Detail text inside dialogloader: rowSync sets it to "Synchronizing.." and dismissSyncDialog
     * sets it to "Completed".
     */
    private TextView tv_sync_detail;

    TabHost scheduleTab;

    /**
     * Each table keeps its first child as a header row, which displaySchedule re-adds after
     * clearing. Rows for the today, future and all tabs are all added to tableTodaysSchedule;
     * tableThisweekPendingSchedule and tableFutureSchedule are only cleared.
     */
    TableLayout tableTodaysSchedule,tableThisweekPendingSchedule,tablePastInvoice,tableFutureSchedule,tableCompletedSchedule;
    /**
     * dialog is the full-schedule sync dialog built by createDialog or
     * createDialogueForCustInfoCloseCall. dialogloader is the per-row sync dialog, built once in
     * setDialog and reused by rowSync.
     */
    Dialog dialog,dialogloader;
    TextView dialogHeader,tv_desc;
    /**
     * Done button of dialogloader. setDialog gives it a plain dismiss listener; the data-sync
     * error handlers make it visible together with dialogbtnRetry.
     */
    TextViewDrawer dialogbtnDone;

    /**
     * Retry button of dialogloader. Each failure handler installs a new listener that re-runs the
     * exact step that failed, so the button repeats the latest failure.
     */
    TextViewDrawer dialogbtnRetry;
    /**
     * Buttons of the full-sync dialog. They are assigned in createDialog, so that dialog must
     * exist before the Retrofit callbacks of the appointment upload and sync touch them.
     */
    TextView btnRetry,btnDone;
    /**
     * Progress lines of the full-sync dialog. TextView1 gets a green check after the upload,
     * TextView2 and TextView3 after the sync; TextView7 is revealed on success. refreshDialog
     * resets the first three to gray ticks.
     */
    TextView  TextView1, TextView2,  TextView3,TextView6,TextView7,TextView4,TextView5;

    /**
     * Only written to log messages in onClick.
     */
    int alertstatus = 0;
    //33-completed calls 34-past invoices
    int info = 0;
    /**
     * Number of days back that the completed-calls window reaches, read from the dealer table at
     * the start of each displaySchedule.
     */
    int completedCallPastDayNo = 0;
    /**
     * Number of days back for the past-invoice list, also reloaded from the dealer table on each
     * displaySchedule.
     */
    int PastInvoiceDayNo=0;
    /**
     * Activity-level CustomerID. getDataIDs binds this field rather than a parameter, newInvoice
     * sets it, and the completed-row view handler compares it with the stored active customer.
     */
    String CustomerID="";
    /**
     * Last invoice made by newInvoice. The next newInvoice call first marks this one complete
     * unless its IsComplete is 2, then replaces it with the new ID.
     */
    String InvoiceID="";
    String invType="";
    String invoiceViewID="";

    /**
     * SQL condition that defines an open call. It is set in onCreate before the first
     * displaySchedule, because the list queries and setSyncStatus concatenate it; a null here
     * would put the text "null" into the SQL.
     */
    String ShowReschCallInOpenListQuery;
    /**
     * Per-type table metadata (keys such as TableName, PID, LocationID, DataStatus, LastSyncDate,
     * LatestLocationSpecificSyncDate) looked up by type name in getDataIDs, DownloadRefresh and
     * setSyncStatus. A missing type raises JSONException at lookup.
     */
    JSONObject syncTypeObj = null;
    /**
     * True when the dealer's AppAppmtSyncMethod is 1. It decides whether the network and refresh
     * receivers exist and are registered, and whether btnSynch starts hidden.
     */
    boolean enableAutomaticSync = false;

    /**
     * Created only when automatic sync is on; onResume and onPause test the same flag before using
     * it.
     */
    LocalBroadcastManager bManager;
    private NetworkChangeReceiver networkChangeReceiver;

    /**
     * Set by processResponseDataUpload from the upload response and sent by
     * createRetrofitDownloadRefreshData, so a data upload must finish before its download starts.
     */
    private String lastUploadedDate;
    /**
     * Request body of the most recent appointment upload, rebuilt on each
     * createRetrofitAppointmentUpload.
     */
    JSONObject jsonObject;

    private static final String UPDATE_SCHEDULE_URL="https://portal.example/admin/xcode/update_schedule_websync_flag.php";


    /**
     * Request code for the location permission request; requestPermission and
     * onRequestPermissionsResult each declare a local copy with the same value 1.
     */
    private static final int PERMISSION_REQUEST_CODE=1;

    /**
     * wl is a new wake lock acquired by each rowSync call. wl_2 is acquired by the dialog builders
     * and released in the successful appointment-sync onNext.
     */
    PowerManager pm;
    PowerManager.WakeLock wl;
    PowerManager.WakeLock wl_2;

    // Reloads the schedule when a refresh or notification broadcast arrives
    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        // Registered with bManager only in automatic-sync mode, between onResume and onPause.
        @Override
        public void onReceive(Context context, Intent intent) {
            // Either action redraws the list for the current tab. A ParseException is rethrown as
            // an unchecked exception here, while the other displaySchedule call sites only print
            // it.
            if (intent.getAction().equals("ScheduleRefresh") || intent.getAction().equals("ScheduleNotif")) {
                try {
                    displaySchedule();
                } catch (ParseException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters below: enableAutomaticSync is read before the receivers and btnSynch
        // visibility depend on it, and ShowReschCallInOpenListQuery is assigned before the first
        // displaySchedule that concatenates it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.schedule_appointment_new);

        // Dealer setting 1 means appointments sync automatically, so the manual sync button is
        // hidden and the receivers are created.
        enableAutomaticSync = Dealer.getInstance(ScheduleAppointmentNew.this).getAppAppmtSyncMethod() == 1;

        if (enableAutomaticSync) {
            networkChangeReceiver = new NetworkChangeReceiver();
            bManager = LocalBroadcastManager.getInstance(this);
        }

        // The same login check also runs in onRestart and onResume, so returning to the screen
        // repeats it.
        Utls.checkTodayLogin(ScheduleAppointmentNew.this);

        TabUtls tabUtls = new TabUtls(this);
        tabUtls.setTabs(R.id.welcome_tab9);
        tabUtls.setDrawer1(true);

        // Opaque ARGB colors for the tab gradient, going from a lighter gray to a darker gray.
        int startColor = 0xFF7F7F7F;
        int endColor = 0xFF3F3F3F;
        tabUtls.setGradient(startColor, endColor);

        // Shared with other screens through the same preferences name; newInvoice opens it again
        // by that name.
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
        // The tinted settings icon is applied in a try block; if loading or tinting throws, the
        // stack trace is printed and the view keeps its layout image.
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
        // Looked up with an id from a library R class, so it finds whichever view in this layout
        // carries that id.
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

        // Builds the per-type table metadata used later by the row sync icons; it is needed before
        // any setTableRow1 call reaches setSyncStatus.
        syncTypeObj = new SyncObjectForQuery().SyncObjectForQuery(ScheduleAppointmentNew.this);
        // Builds dialogloader once here, so rowSync and the data-sync callbacks can reuse its
        // views.
        setDialog();

        // With the dealer setting at 1, rescheduled calls still count as open; otherwise
        // IsRescheduled=0 is also required.
        if(Dealer.getInstance(this).getShowReschCallInOpenList()==1) {
            ShowReschCallInOpenListQuery = "(IsComplete=0 AND IsCancelled=0)";
        } else {
            ShowReschCallInOpenListQuery = "(IsComplete=0 AND IsCancelled=0 AND IsRescheduled=0)";
        }
        try {
            // First draw uses synchType 0 (today). onResume draws again straight after, so the
            // list is built twice at launch.
            displaySchedule();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onRestart() {
        // Only the login check runs here; the redraw happens in the onResume that follows.
        super.onRestart();
        Utls.checkTodayLogin(ScheduleAppointmentNew.this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Utls.checkTodayLogin(ScheduleAppointmentNew.this);
        try {
            // Redraws on every return to the screen, so changes made by the dialogs and detail
            // screens opened from a row appear without a manual refresh.
            displaySchedule();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (enableAutomaticSync) {
            // The connectivity receiver is registered system-wide; the refresh receiver goes
            // through LocalBroadcastManager for the two in-app actions.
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
            // Unregistering here pairs with the registration in onResume under the same flag, so
            // every register has a matching unregister.
            unregisterReceiver(networkChangeReceiver);
            bManager.unregisterReceiver(broadcastReceiver);
        }
    }

    /**
     * Builds the per-row sync dialog. Its header, detail text and buttons are saved in fields so
     * rowSync, dismissSyncDialog and the data-sync error handlers can update them later.
     */
    public void setDialog() {

        // Back press is ignored while the sync dialog is shown
        dialogloader = new Dialog(this) {
            @Override
            public void onBackPressed() {
            }
        };
        // Fixed dialog width from a dimension resource; height wraps its content.
        int dialogWidth = getResources().getDimensionPixelSize(R.dimen._650dp);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Copies the window's current attributes so that only width, height and dim amount are
        // overridden.
        lp.copyFrom(dialogloader.getWindow().getAttributes());
        lp.width = dialogWidth;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.dimAmount = 0.8f;

        dialogloader.setCanceledOnTouchOutside(false);
        // requestWindowFeature has to come before setContentView, which Android requires for
        // window features.
        dialogloader.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogloader.setContentView(R.layout.dialog_row_sync);
        dialogloader.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);
        // The attributes are applied after the content is set so the width and dim take effect on
        // the created window.
        dialogloader.getWindow().setAttributes(lp);
        dialogloader.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        dialogHeader = dialogloader.findViewById(R.id.dialogHeader);

        tv_sync_detail = dialogloader.findViewById(R.id.tv_sync_detail);
        dialogbtnDone = dialogloader.findViewById(R.id.btnDone);
        dialogbtnRetry = dialogloader.findViewById(R.id.btnRetry);
        // Done only closes the dialog; the Retry listener is installed by whichever step fails.
        dialogbtnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogloader.dismiss();
            }
        });

    }

    /* Technician Sync Types:-
     * 	Todays    =0;
     *	Future    =1;
     * 	All       =2;
     * 	Completed =3;
     * */
    int synchType = 0;

    /**
     * Posts all local schedule edits (getSchedule) with dealer, technician, device type, time
     * zone, tag relations and API token. For type 3 it also sends invoice notes. On success
     * processResponseAppoinmentUpload stores the result and starts the appointment download. On
     * error the full-sync dialog shows Done and Retry, so createDialog must have run first.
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
            // Invoice notes are sent only for the completed type (3).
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

        // A new Retrofit instance is built for every call, using RxJava call adapters, Gson
        // conversion and the client from Util.getRetroObject.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.example/p3-app-api/api/v16.1Ph/")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(Util.getRetroObject())
                .build();

        RetroAPIService retroAPIService = retrofit.create(RetroAPIService.class);

        // The request runs on the io scheduler and its callbacks on the main thread, so the
        // subscriber can touch views directly.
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
                        btnDone.setVisibility(View.VISIBLE);
                        btnRetry.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onNext(AppointmentUploadResponse model) {
                        // processResponseAppoinmentUpload starts the asynchronous download, so
                        // TextView1's check appears before that download completes.
                        processResponseAppoinmentUpload(model);
                        TextView1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_green_check_24x24, 0, 0,0);
                    }
                });
    }

    /**
     * Downloads appointments of the given type. It sends the server a JSON map of ScheduleID to
     * LastSyncDate for the matching local rows, or an empty object when the dealer shows only the
     * latest appointments. The response is inserted, the list redrawn, the dialog marked done and
     * wl_2 released.
     */
    public void createRetrofitAppoinmentSync(final int Synctype) {
        Date current = new Date();
        // The pattern ends with a space, so appending "00:00:00" or "23:59:59" gives a full
        // "yyyy-MM-dd HH:mm:ss" bound for today in device time.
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

        // All four queries share the column list; only the date window and flag filters differ,
        // and all are limited to the technician row in the technician table.
        Cursor cursor = Utls.getDbObject(this).rawQuery(sql,null);

                        if(cursor!=null) {
                            while (cursor.moveToNext()) {
                                try {
                                    // Each row adds a ScheduleID key with its LastSyncDate value;
                                    // a repeated ScheduleID would overwrite the earlier entry.
                                    lastSyncArray.put(cursor.getString(cursor.getColumnIndex("ScheduleID")), cursor.getString(cursor.getColumnIndex("LastSyncDate")));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            cursor.close();
                        }

        JSONObject requestBodyJsonObject = new JSONObject();
        // Dealer flag "1" sends an empty object, so the server gets no per-schedule sync dates
        // even though lastSyncArray was filled.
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

        // Dealer and technician IDs, the sync type, time zone, request JSON string and platform
        // are passed to the endpoint together with three constant trailing arguments.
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
                        // Order of effects: the schedule-data tick, then insert and redraw, then
                        // the final tick, TextView7 and Done. It also sets the
                        // synched-after-schedule flag that displaySchedule reads, and releases
                        // wl_2 if one was acquired.
                        TextView2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_green_check_24x24, 0, 0,0);
                        processResponseAppoinmentSync(model);
                        TextView3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_green_check_24x24, 0, 0,0);
                        TextView7.setVisibility(View.VISIBLE);
                        btnDone.setVisibility(View.VISIBLE);
                        // Recorded so later displaySchedule calls know a schedule sync has
                        // completed since the last schedule change.
                        Utls.updateIsSynchedAfterSchedule(ScheduleAppointmentNew.this,true);
                        if(wl_2!=null){
                            wl_2.release();
                        }
                    }
                });
    }

    /**
     * Constructing PPPAppointmentInsert with the response, this context and the current synchType
     * is the whole use of it; the object is not kept. A ParseException from the redraw is dropped.
     */
    private void processResponseAppoinmentSync(AppointmentSyncResponse model) {
        PPPAppointmentInsert pPPAppointmentSync = new PPPAppointmentInsert(model, this, synchType);
        try {
            displaySchedule();
        } catch (ParseException e) {

        }
    }

    /**
     * Constructing PPPAppointmentUpload with the response is the whole use of it. The download is
     * then started with the synchType field, not with the parameter the upload was given.
     */
    private void processResponseAppoinmentUpload(AppointmentUploadResponse model) {
        PPPAppointmentUpload upload = new PPPAppointmentUpload(model, this, synchType);
        createRetrofitAppoinmentSync(synchType);
    }

    /**
     * Collects every schedule row with WebSynchFlag 0, whatever its date or tab, as one JSON
     * object per row. Column names are used as keys and every value is a string.
     */
    public JSONArray getSchedule() {

        SQLiteDatabase dbObject = Utls.getDbObject(ScheduleAppointmentNew.this);

        JSONArray array = new JSONArray();

        String rawQuery = "SELECT ScheduleID,InRoute,RouteDate,InProgress,ProgressDate,IsComplete,CompletedDate,CreatedDate,EditedDate, TechnicianNote, IsArrived, ArrivedDate, IsRepair, RepairDate, IsBilling, BillingDate, IsCancelled, CancelledDate, IsRescheduled, RescheduledDate,CurrentStatusID,CurrentStatusDateTime,ReviewRequestSendType,IsReviewRequestSend FROM hvac_inv_schedule WHERE WebSynchFlag=0";

        Cursor cursor = dbObject.rawQuery(rawQuery, null);
        if (cursor != null && cursor.moveToFirst()) {
            do {

                JSONObject object = new JSONObject();

                int columnCount = cursor.getColumnCount();
                for (int i = 0; i < columnCount; i++) {
                    // Numeric columns come back in their text form; a null becomes "" so each key
                    // is present in every object.
                    String string = cursor.getString(i);
                    if (string == null) {
                        string = "";
                    }

                    try {
                        object.put(cursor.getColumnName(i), string);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                array.put(object);
            } while (cursor.moveToNext());
        }

        if (cursor != null) {
            cursor.close();
        }
        // Closes the database handle from Utls.getDbObject after the cursor; later callers obtain
        // a handle again.
        dbObject.close();

        return array;
    }
    /**
     * Collects the invoice notes whose NoteEditedFlag is 0.
     *
     * @return one object per invoice with ID, EditedDate and TechnicianNote
     */
    public JSONArray getInvoiceNote() {
        // Same handle pattern as getSchedule: query, copy into JSON, close the cursor, then the
        // database.
        SQLiteDatabase dbObject = Utls.getDbObject(ScheduleAppointmentNew.this);
        JSONArray arrayNote = new JSONArray();
        String sql = "SELECT ID, InvoiceID, InvoiceNo,EditedDate,TechnicianNote FROM hvac_inv_invoice_master WHERE NoteEditedFlag=0";
        Cursor cursor = dbObject.rawQuery(sql, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    // A JSONException on one row skips only that row's object; the loop continues
                    // with the next row.
                    String id = cursor.getString(cursor.getColumnIndex("ID"));
                    String EditedDate = cursor.getString(cursor.getColumnIndex("EditedDate"));
                    String note = cursor.getString(cursor.getColumnIndex("TechnicianNote"));
                    JSONObject object = new JSONObject();
                    try {
                        object.put("ID", id);
                        object.put("EditedDate", EditedDate);
                        object.put("TechnicianNote", note);
                        arrayNote.put(object);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } while (cursor.moveToNext());
            }
        }
        if (cursor != null) {
            cursor.close();
        }

        dbObject.close();
        return arrayNote;
    }
    /**
     * Function to display list of Schedule
     */
    public void displaySchedule() throws ParseException {

        // The bundle supplies whether only the latest appointments are shown and how many
        // (DisplayNoOfApts).
        Bundle isDisplayLatestApptOnly = InvoiceUtls.isDisplayLatestApptOnly(ScheduleAppointmentNew.this);
        boolean isApptOnlyLatestChk = isDisplayLatestApptOnly.getBoolean("isDisplayLatestApptOnly");
        int DisplayNoOfAptsInt = isDisplayLatestApptOnly.getInt("DisplayNoOfApts");
        boolean isDataSynchAfterSchedule = Utls.isSynchedAfterSchedule(ScheduleAppointmentNew.this);

        // The header is taken out before removeAllViews and put back, so repeated calls never
        // accumulate rows.
        TableLayout table = (TableLayout) findViewById(com.britevio.p3phoneapp.R.id.tableTodaysSchedule);
        TableRow headerRow = (TableRow) table.getChildAt(0);
        table.removeAllViews();
        table.addView(headerRow);

        TableLayout tableThisWeekScheduleLay = (TableLayout) findViewById(com.britevio.p3phoneapp.R.id.tableThisWeekPendingSchedule);
        TableRow headerRowThisWeekSchedule = (TableRow) tableThisWeekScheduleLay.getChildAt(0);
        tableThisWeekScheduleLay.removeAllViews();
        tableThisWeekScheduleLay.addView(headerRowThisWeekSchedule);

        TableLayout table1 = (TableLayout) findViewById(com.britevio.p3phoneapp.R.id.tableFutureSchedule);
        TableRow headerRow2 = (TableRow) table1.getChildAt(0);
        table1.removeAllViews();
        table1.addView(headerRow2);

        TableLayout tableCompleted = (TableLayout) findViewById(com.britevio.p3phoneapp.R.id.tableCompletedSchedule);
        TableRow headerRowCompletedSchedule = (TableRow) tableCompleted.getChildAt(0);
        tableCompleted.removeAllViews();
        tableCompleted.addView(headerRowCompletedSchedule);

        TableLayout tablePastInvoice = (TableLayout) findViewById(com.britevio.p3phoneapp.R.id.tablePastInvoice);
        TableRow headerRowtablePastInvoice = (TableRow) tablePastInvoice.getChildAt(0);
        tablePastInvoice.removeAllViews();
        tablePastInvoice.addView(headerRowtablePastInvoice);

        // fdate and ldate span today in device local time. String comparison works against stored
        // dates because "yyyy-MM-dd HH:mm:ss" sorts in time order.
        Date c = new Date();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd ", Locale.US);
        String formattedDate = df.format(c);

        String sysFormatTime = "00:00:00";
        String fdate = formattedDate + sysFormatTime;
        sysFormatTime = "23:59:59";
        String ldate = formattedDate + sysFormatTime;
        String date = "";

        // Opened directly by name and closed after reading the two day windows; the same database
        // is reopened further down for the main query.
        SQLiteDatabase db = this.openOrCreateDatabase("hvac", MODE_PRIVATE,
                null);

        String SelectProject = "SELECT CompletedCallPastDayNo,PastInvoiceDayNo FROM dealer";

        Cursor cur = db.rawQuery(SelectProject, null);
        // If the dealer table has no row, both windows keep their previous values (0 on first
        // use).
        if (cur.moveToNext()) {
            completedCallPastDayNo = cur.getInt(cur.getColumnIndex("CompletedCallPastDayNo"));
            PastInvoiceDayNo = cur.getInt(cur.getColumnIndex("PastInvoiceDayNo"));
        }

        if (cur != null)
            cur.close();
        if (db != null) {
            db.close();
        }

        Log.i("currnet date", fdate);
        Log.i("currnet date", ldate);
        String Query2 = null;
        // Today: open-list rows whose ScheduleDate falls between fdate and ldate.
        if (synchType == 0) {

            // In automatic mode the today tab hides the sync button; the other tabs below show it
            // again.
            if(enableAutomaticSync){
                btnSynch.setVisibility(View.INVISIBLE);
            }

            // Per row this returns the customer and location columns, the schedule flags, and
            // counts of unsynced rows in related tables for the location (these drive red icons).
            // It also returns cloud counts and LocationDataStatus, with a null DataStatus read as
            // 1, for the yellow/green choice. The filter drops status category 2, keeps general
            // appointments without a customer and any appointment with one, and requires
            // DataStatus 2 and the technician's own calls.
            Query2 = "SELECT customer.WebSynchFlag AS CustomerWebSyncFlag,location.NotesCloudCount AS NotesCloudCount, location.InvoiceCloudCount AS InvoiceCloudCount, " +
                    "location.DiagnosticCloudCount AS DiagnosticCloudCount, location.OpenCallsCloudCount AS OpenCallsCloudCount, (location.ScoreCardCloudCount + location.CBACloudCount + location.ContactInfoCloudCount + location.CustomerImageCloudCount + location.ProposalCloudCount) AS OtherInfoCloudCount," +
                    "CASE WHEN location.DataStatus IS NULL THEN 1 ELSE location.DataStatus END AS LocationDataStatus," +
                    "(SELECT count(*) AS count FROM hvac_inv_invoice_master WHERE ServiceLocationID = schedule.LocationID AND WebSynchFlag = 0) AS InvoiceWebSyncFlagCount," +
                    "(SELECT count(*) AS count FROM hvac_diag_report WHERE LocationID = schedule.LocationID AND WebSynchFlag = 0) AS DiagnosticWebSyncFlagCount," +
                    "(SELECT count(*) AS count FROM hvac_diag_report tb1 inner join hvac_diag_image tb2 on tb1.ReportID = tb2.ReportID where tb1.LocationID = schedule.LocationID and tb2.WebSynchFlag = 0) AS DiagnosticWebSyncFlagCount1," +
                    "(SELECT count(*) AS count FROM hvac_inv_customer_service_agreement AS sa INNER JOIN hvac_diag_system AS system ON sa.SystemID = system.SystemID WHERE system.LocationID = schedule.LocationID AND sa.WebSynchFlag = 0) AS SAWebSyncFlagCount," +
                    "(SELECT count(*) AS count FROM hvac_diag_system AS system LEFT JOIN hvac_diag_equipment AS equipment ON system.SystemID = equipment.SystemID LEFT JOIN hvac_customer_filter_size as cusFilterSize ON cusFilterSize.SysID = system.SystemID WHERE system.LocationID = schedule.LocationID AND (system.WebSynchFlag = 0 OR equipment.WebSynchFlag = 0 OR cusFilterSize.WebSynchFlag = 0)) AS SystemEquipWebSyncFlagCount," +
                    "(SELECT count(*) AS count FROM hvac_customer_notes WHERE LocationID = schedule.LocationID AND WebSynchFlag = 0) AS NotesWebSyncFlagCount," +
                    "(SELECT count(*) AS count FROM hvac_inv_schedule WHERE LocationID = schedule.LocationID AND " + ShowReschCallInOpenListQuery + " AND WebSynchFlag = 0) AS ScheduleWebSyncFlagCount," +
                    "((SELECT count(*) AS count FROM hvac_location_contactinfo WHERE LocationID = schedule.LocationID AND WebSynchFlag = 0) + " +
                    "(SELECT count(*) AS count FROM hvac_customer_image WHERE LocationID = schedule.LocationID AND WebSynchFlag = 0) + " +
                    "(SELECT count(*) AS count FROM hvac_rvsr_cba_report WHERE LocationID = schedule.LocationID AND WebSynchFlag = 0) + " +
                    "(SELECT count(*) AS count FROM hvac_rvsr_scorecard_report WHERE LocationID = schedule.LocationID AND WebSynchFlag = 0) + " +
                    "(SELECT count(*) AS count FROM esm_proposal_master WHERE ServiceLocationID = schedule.LocationID AND SynchStatus = 0)) AS OtherWebSyncFlagCount," +
                    "customer.ID AS CustomerPID,customer.CustomerID,customer.FullName,customer.FirstName,customer.LastName,customer.CompanyName,customer.PhoneCell,customer.PhoneHome,customer.PhoneWork, " +
                    "location.ID AS LocationPID,location.IsPrimary,location.LocationName,location.Street1,location.Street2," +
                    "location.City,location.State,location.Latitude,location.Longitude,location.Zip," +
                    "schedule.ScheduleID,schedule.ScheduleDate,schedule.ArrivalWindow,schedule.IsSheduled,schedule.InRoute,schedule.InProgress,schedule.IsComplete, schedule.IsScheduleNotConfirmed, schedule.ScheduleNotConfirmedDate, schedule.IsPhoneConfirmation, schedule.PhoneConfirmationDate, schedule.IsConfirmed, schedule.ConfirmedDate, schedule.IsArrived, schedule.ArrivedDate, schedule.IsRepair, schedule.RepairDate, schedule.IsBilling, schedule.BillingDate, schedule.IsCancelled, schedule.CancelledDate, schedule.IsRescheduled, schedule.RescheduledDate, schedule.TechnicianNote, schedule.LocationID,schedule.IsGeneralAppt,schedule.IsRecurAppt " +
                    "FROM hvac_inv_schedule AS schedule " +
                    "LEFT JOIN Hvac_customer AS customer ON customer.CustomerID = schedule.CustomerID LEFT JOIN hvac_customer_location AS location  ON location.LocationID = schedule.LocationID " +

                    "LEFT JOIN hvac_inv_schedule_status as tb3 ON schedule.CurrentStatusID=tb3.StatusID" +
                    " WHERE (tb3.StatusCategoryID != 2 OR tb3.StatusCategoryID is null ) " +
                    "AND ((schedule.IsGeneralAppt=1 and customer.CustomerID IS NULL ) OR customer.CustomerID IS NOT NULL ) "
                    + "  and schedule.ScheduleDate between '" + fdate + "' and '" + ldate + "'" +
                    " AND schedule.DataStatus = 2 AND schedule.TechnicianID=(SELECT ID from technician)" +
                    " ORDER BY schedule.ScheduleDate";

            Log.i("sqlT", Query2);
        } else if (synchType == 1) {
            btnSynch.setVisibility(View.VISIBLE);

            // Future: same columns and filters, with ScheduleDate strictly after today's 23:59:59.
            Query2 = "SELECT customer.WebSynchFlag AS CustomerWebSyncFlag,location.NotesCloudCount AS NotesCloudCount, location.InvoiceCloudCount AS InvoiceCloudCount, " +
                    "location.DiagnosticCloudCount AS DiagnosticCloudCount, location.OpenCallsCloudCount AS OpenCallsCloudCount, (location.ScoreCardCloudCount + location.CBACloudCount + location.ContactInfoCloudCount + location.CustomerImageCloudCount + location.ProposalCloudCount) AS OtherInfoCloudCount,CASE WHEN location.DataStatus IS NULL THEN 1 ELSE location.DataStatus END AS LocationDataStatus,(SELECT count(*) AS count FROM hvac_inv_invoice_master WHERE ServiceLocationID = schedule.LocationID AND WebSynchFlag = 0) AS InvoiceWebSyncFlagCount,(SELECT count(*) AS count FROM hvac_diag_report WHERE LocationID = schedule.LocationID AND WebSynchFlag = 0) AS DiagnosticWebSyncFlagCount,(SELECT count(*) AS count FROM hvac_diag_report tb1 inner join hvac_diag_image tb2 on tb1.ReportID = tb2.ReportID where tb1.LocationID = schedule.LocationID and tb2.WebSynchFlag = 0) AS DiagnosticWebSyncFlagCount1,(SELECT count(*) AS count FROM hvac_inv_customer_service_agreement AS sa INNER JOIN hvac_diag_system AS system ON sa.SystemID = system.SystemID WHERE system.LocationID = schedule.LocationID AND sa.WebSynchFlag = 0) AS SAWebSyncFlagCount,(SELECT count(*) AS count FROM hvac_diag_system AS system LEFT JOIN hvac_diag_equipment AS equipment ON system.SystemID = equipment.SystemID LEFT JOIN hvac_customer_filter_size as cusFilterSize ON cusFilterSize.SysID = system.SystemID WHERE system.LocationID = schedule.LocationID AND (system.WebSynchFlag = 0 OR equipment.WebSynchFlag = 0 OR cusFilterSize.WebSynchFlag = 0)) AS SystemEquipWebSyncFlagCount,(SELECT count(*) AS count FROM hvac_customer_notes WHERE LocationID = schedule.LocationID AND WebSynchFlag = 0) AS NotesWebSyncFlagCount,(SELECT count(*) AS count FROM hvac_inv_schedule WHERE LocationID = schedule.LocationID AND " + ShowReschCallInOpenListQuery + " AND WebSynchFlag = 0) AS ScheduleWebSyncFlagCount,((SELECT count(*) AS count FROM hvac_location_contactinfo WHERE LocationID = schedule.LocationID AND WebSynchFlag = 0) + (SELECT count(*) AS count FROM hvac_customer_image WHERE LocationID = schedule.LocationID AND WebSynchFlag = 0) + (SELECT count(*) AS count FROM hvac_rvsr_cba_report WHERE LocationID = schedule.LocationID AND WebSynchFlag = 0) + (SELECT count(*) AS count FROM hvac_rvsr_scorecard_report WHERE LocationID = schedule.LocationID AND WebSynchFlag = 0) + (SELECT count(*) AS count FROM esm_proposal_master WHERE ServiceLocationID = schedule.LocationID AND SynchStatus = 0)) AS OtherWebSyncFlagCount,"
                    + "customer.ID AS CustomerPID,customer.CustomerID,customer.FullName,customer.FirstName,customer.LastName,customer.CompanyName,customer.PhoneCell,customer.PhoneHome,customer.PhoneWork, "
                    + "location.ID AS LocationPID,location.IsPrimary,location.LocationName,location.Street1,location.Street2,location.City,location.State,location.Latitude,location.Longitude, location.Zip,"
                    + "schedule.ScheduleID,schedule.ScheduleDate,schedule.ArrivalWindow,schedule.IsSheduled,schedule.InRoute,schedule.InProgress,schedule.IsComplete,schedule.IsScheduleNotConfirmed, schedule.ScheduleNotConfirmedDate, schedule.IsPhoneConfirmation, schedule.PhoneConfirmationDate, schedule.IsConfirmed, schedule.ConfirmedDate, schedule.IsArrived, schedule.ArrivedDate, schedule.IsRepair, schedule.RepairDate, schedule.IsBilling, schedule.BillingDate, schedule.IsCancelled, schedule.CancelledDate, schedule.IsRescheduled, schedule.RescheduledDate, schedule.TechnicianNote, schedule.LocationID,schedule.IsGeneralAppt,schedule.IsRecurAppt FROM hvac_inv_schedule AS schedule " +
                    "LEFT JOIN Hvac_customer AS customer ON customer.CustomerID = schedule.CustomerID LEFT JOIN hvac_customer_location AS location  ON location.LocationID = schedule.LocationID " +

                    "LEFT JOIN hvac_inv_schedule_status as tb3 ON schedule.CurrentStatusID=tb3.StatusID" +
                    " WHERE (tb3.StatusCategoryID != 2 OR tb3.StatusCategoryID is null ) " +
                    "AND ((schedule.IsGeneralAppt=1 and customer.CustomerID IS NULL ) OR customer.CustomerID IS NOT NULL ) "
                    + "  and schedule.ScheduleDate >'" + ldate + "'" +
                    " AND schedule.DataStatus = 2 AND schedule.TechnicianID=(SELECT ID from technician)" +
                    " ORDER BY schedule.ScheduleDate";

            Log.i("sqlF", Query2);
        } else if (synchType == 2) {
            btnSynch.setVisibility(View.VISIBLE);
            // All: same columns and filters with no date condition.
            Query2 = "SELECT customer.WebSynchFlag AS CustomerWebSyncFlag,location.NotesCloudCount AS NotesCloudCount, location.InvoiceCloudCount AS InvoiceCloudCount, " +
                    "location.DiagnosticCloudCount AS DiagnosticCloudCount, location.OpenCallsCloudCount AS OpenCallsCloudCount, (location.ScoreCardCloudCount + location.CBACloudCount + location.ContactInfoCloudCount + location.CustomerImageCloudCount + location.ProposalCloudCount) AS OtherInfoCloudCount," +
                    "CASE WHEN location.DataStatus IS NULL THEN 1 ELSE location.DataStatus END AS LocationDataStatus," +
                    "(SELECT count(*) AS count FROM hvac_inv_invoice_master WHERE ServiceLocationID = schedule.LocationID AND WebSynchFlag = 0) AS InvoiceWebSyncFlagCount," +
                    "(SELECT count(*) AS count FROM hvac_diag_report WHERE LocationID = schedule.LocationID AND WebSynchFlag = 0) AS DiagnosticWebSyncFlagCount," +
                    "(SELECT count(*) AS count FROM hvac_diag_report tb1 inner join hvac_diag_image tb2 on tb1.ReportID = tb2.ReportID where tb1.LocationID = schedule.LocationID and tb2.WebSynchFlag = 0) AS DiagnosticWebSyncFlagCount1," +
                    "(SELECT count(*) AS count FROM hvac_inv_customer_service_agreement AS sa INNER JOIN hvac_diag_system AS system ON sa.SystemID = system.SystemID WHERE system.LocationID = schedule.LocationID AND sa.WebSynchFlag = 0) AS SAWebSyncFlagCount," +
                    "(SELECT count(*) AS count FROM hvac_diag_system AS system LEFT JOIN hvac_diag_equipment AS equipment ON system.SystemID = equipment.SystemID LEFT JOIN hvac_customer_filter_size as cusFilterSize ON cusFilterSize.SysID = system.SystemID WHERE system.LocationID = schedule.LocationID AND (system.WebSynchFlag = 0 OR equipment.WebSynchFlag = 0 OR cusFilterSize.WebSynchFlag = 0)) AS SystemEquipWebSyncFlagCount," +
                    "(SELECT count(*) AS count FROM hvac_customer_notes WHERE LocationID = schedule.LocationID AND WebSynchFlag = 0) AS NotesWebSyncFlagCount," +
                    "(SELECT count(*) AS count FROM hvac_inv_schedule WHERE LocationID = schedule.LocationID AND " + ShowReschCallInOpenListQuery + " AND WebSynchFlag = 0) AS ScheduleWebSyncFlagCount," +
                    "((SELECT count(*) AS count FROM hvac_location_contactinfo WHERE LocationID = schedule.LocationID AND WebSynchFlag = 0) + " +
                    "(SELECT count(*) AS count FROM hvac_customer_image WHERE LocationID = schedule.LocationID AND WebSynchFlag = 0) + " +
                    "(SELECT count(*) AS count FROM hvac_rvsr_cba_report WHERE LocationID = schedule.LocationID AND WebSynchFlag = 0) + " +
                    "(SELECT count(*) AS count FROM hvac_rvsr_scorecard_report WHERE LocationID = schedule.LocationID AND WebSynchFlag = 0) + " +
                    "(SELECT count(*) AS count FROM esm_proposal_master WHERE ServiceLocationID = schedule.LocationID AND SynchStatus = 0)) AS OtherWebSyncFlagCount," +
                    " customer.ID AS CustomerPID,customer.CustomerID,customer.FullName,customer.FirstName,customer.LastName,customer.CompanyName,customer.PhoneCell,customer.PhoneHome,customer.PhoneWork, " +
                    "location.ID AS LocationPID,location.IsPrimary,location.LocationName,location.Street1,location.Street2,location.City,location.State,location.Latitude,location.Longitude, location.Zip," +
                    "schedule.ScheduleID,schedule.ScheduleDate,schedule.ArrivalWindow,schedule.IsSheduled,schedule.InRoute,schedule.InProgress,schedule.IsComplete,schedule.IsScheduleNotConfirmed, schedule.ScheduleNotConfirmedDate, schedule.IsPhoneConfirmation, schedule.PhoneConfirmationDate, schedule.IsConfirmed, schedule.ConfirmedDate, schedule.IsArrived, schedule.ArrivedDate, schedule.IsRepair, schedule.RepairDate, schedule.IsBilling, schedule.BillingDate, schedule.IsCancelled, schedule.CancelledDate, schedule.IsRescheduled, schedule.RescheduledDate, schedule.TechnicianNote, schedule.LocationID,schedule.IsGeneralAppt,schedule.IsRecurAppt FROM hvac_inv_schedule AS schedule " +
                    "LEFT JOIN Hvac_customer AS customer ON customer.CustomerID = schedule.CustomerID LEFT JOIN hvac_customer_location AS location  ON location.LocationID = schedule.LocationID " +
                    "LEFT JOIN hvac_inv_schedule_status as tb3 ON schedule.CurrentStatusID=tb3.StatusID" +
                    " WHERE (tb3.StatusCategoryID != 2 OR tb3.StatusCategoryID is null ) " +
                    "AND ((schedule.IsGeneralAppt=1 and customer.CustomerID IS NULL ) OR customer.CustomerID IS NOT NULL ) "
                    + " AND schedule.DataStatus = 2 AND schedule.TechnicianID=(SELECT ID from technician)" +
                    " ORDER BY schedule.ScheduleDate";
            Log.i("sqlA", Query2);
        } else if (synchType == 3) {
            btnSynch.setVisibility(View.VISIBLE);
            // Completed calls: the start is midnight completedCallPastDayNo days ago. Example with
            // 7 days: 24*3600 = 86400 seconds, times 7 = 604800 seconds, times 1000 = 604800000 ms
            // before now; that date plus "00:00:00" is the lower bound and ldate the upper.
            if (info == 33) {

                int secondIntervalCallPreviousDay = 24 * 3600;
                // The int product is widened only after multiplying, so it stays exact up to 24855
                // days (86400 * 24855 = 2147472000, below the int maximum).
                long totalSecondInterval = secondIntervalCallPreviousDay * completedCallPastDayNo;
                long currentTimeStamp = c.getTime();
                Date startDate = new Date(currentTimeStamp - totalSecondInterval * 1000L);
                String dates = df.format(startDate);
                String s = dates + "00:00:00";

                // Completed list: rows whose status has StatusCategoryID 2, the same category the
                // other lists exclude, newest first.
                Query2 = "SELECT schedule.ScheduleID,schedule.ScheduleDate,schedule.ArrivalWindow,schedule.CustomerName,schedule.CustomerID,schedule.LocationName,schedule.PhoneNumber,schedule.LeadSource, schedule.TechnicianNote," +
                        "schedule.isComplete,schedule.IsSheduled,schedule.IsCancelled,schedule.IsRescheduled,schedule.IsGeneralAppt,schedule.IsRecurAppt, " +
                        "location.street1 AS street1, location.street2 AS street2, location.city AS city, location.state AS state, location.zip AS zip, location.Latitude AS Latitude, location.Longitude AS Longitude, " +
                        "customer.PhoneWork, customer.PhoneCell, customer.PhoneHome " +
                        "FROM hvac_inv_schedule AS schedule " +
                        "LEFT JOIN Hvac_customer AS customer " +
                        "ON schedule.CustomerID = customer.CustomerID " +
                        "LEFT JOIN hvac_customer_location AS location " +
                        "ON schedule.LocationID = location.LocationID " +
                        "LEFT JOIN hvac_inv_schedule_status as tb3 ON schedule.CurrentStatusID=tb3.StatusID" +
                        " WHERE tb3.StatusCategoryID = 2 " +
                        "AND ScheduleDate >= '" + s + "' " +
                        "and ScheduleDate<='" + ldate + "'" +
                        " AND schedule.DataStatus = 2" +
                        " AND schedule.TechnicianID=(SELECT ID from technician)" +
                        " ORDER BY ScheduleDate DESC ";
            } else if (info == 34) {
                // Past invoices: same start-of-window arithmetic with PastInvoiceDayNo.
                int secondIntervalCallPreviousDay = 24 * 3600;
                long totalSecondInterval = secondIntervalCallPreviousDay * PastInvoiceDayNo;
                long currentTimeStamp = c.getTime();
                Date startDate = new Date(currentTimeStamp - totalSecondInterval * 1000L);
                String dates = df.format(startDate);
                String s = dates + "00:00:00";

                // No upper bound is used here; balance is computed in SQL as Amount minus
                // DownPayment.
                Query2 = "SELECT CustomerID, CustomerName, InvoiceID, InvoiceStatus, PaymentMethod, DownPayment , Amount, (Amount-DownPayment) AS balance, EmailSendFlag, TechnicianNote, CreatedDate FROM hvac_inv_invoice_master " +
                        "WHERE CreatedDate >='" + s + "' " +
                        "AND TechnicianID=(SELECT ID from technician)" +
                        " ORDER BY CreatedDate DESC ";
            }
            // Query2 is assigned only for info 33 or 34 in this branch; each completed-tab click
            // sets one of them.
            Log.i("sqlC", Query2 + "\n" + "synchType-info" + synchType + "-" + info + " PastInvoiceDayNo: " + PastInvoiceDayNo);
        }

        //limit apt
        if (isApptOnlyLatestChk == true && synchType != 3) {/*there is no limit for showing completed call in history*/
            // LIMIT 0,N means offset 0 and at most N rows; with DisplayNoOfApts 5 the first five
            // by ScheduleDate are kept. The completed type is exempt.
            Query2 = Query2 + " LIMIT 0," + DisplayNoOfAptsInt;
        }

        db = this.openOrCreateDatabase("hvac", MODE_PRIVATE, null);

        // One technician row supplies the last-sync time for each of the four tabs.
        SelectProject = "SELECT LastSynchDateTodays,LastSynchDateFuture,LastSynchDateAll,LastSynchDateCompleted FROM technician";

        cur = db
                .rawQuery(SelectProject, null);
        if (cur.moveToNext()) {

            try {
                // Stored values are parsed with a 12-hour field and shown as "MMM dd, yyyy
                // h:mm:ss", also without an AM/PM marker.
                SimpleDateFormat displayFormat = new SimpleDateFormat("MMM dd, yyyy h:mm:ss", Locale.US);
                SimpleDateFormat parseFormat = new SimpleDateFormat("yyyy-MM-dd h:mm:ss", Locale.US);

                // A null column shows the label with no date.
                if (cur.getString(cur.getColumnIndex("LastSynchDateTodays")) == null) {
                    Log.i("today", "if");
                    txtLastsyncToday.setText("Last Sync Date: ");
                } else {
                    Log.i("today", "else");
                    date = displayFormat.format(parseFormat.parse(cur.getString(cur.getColumnIndex("LastSynchDateTodays"))));
                    txtLastsyncToday.setText("Last Sync Date: \n" + date);
                }

                if (cur.getString(cur.getColumnIndex("LastSynchDateFuture")) == null) {
                    Log.i("future", "if");
                    txtLastsyncFuture.setText("Last Sync Date: ");
                } else {
                    Log.i("future", "else");
                    date = displayFormat.format(parseFormat.parse(cur.getString(cur.getColumnIndex("LastSynchDateFuture"))));
                    txtLastsyncFuture.setText("Last Sync Date: \n" + date);
                }

                if (cur.getString(cur.getColumnIndex("LastSynchDateAll")) == null) {
                    Log.i("all", "if");
                    txtLastsyncAll.setText("Last Sync Date: ");
                } else {
                    Log.i("all", "else");
                    date = displayFormat.format(parseFormat.parse(cur.getString(cur.getColumnIndex("LastSynchDateAll"))));
                    txtLastsyncAll.setText("Last Sync Date: \n" + date);
                }

                if (cur.getString(cur.getColumnIndex("LastSynchDateCompleted")) == null) {
                    Log.i("all", "if");
                    txtLastsyncCompleted.setText("Last Sync Date: ");
                } else {
                    Log.i("all", "else");
                    date = displayFormat.format(parseFormat.parse(cur.getString(cur.getColumnIndex("LastSynchDateCompleted"))));
                    txtLastsyncCompleted.setText("Last Sync Date: \n" + date);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        cur.close();

        Cursor data2 = null;

        // The branch for info other than 34 covers today, future, all and completed calls; 34 uses
        // the invoice renderer below.
        if (info != 34) {
            if (isApptOnlyLatestChk == false || (isApptOnlyLatestChk == true && isDataSynchAfterSchedule == true)) {
                data2 = db.rawQuery(Query2, null);
            }

            // The query runs here whatever the latest-only and synched flags hold, and data2 is
            // reassigned to this cursor.
            data2 = db.rawQuery(Query2, null);
            if (data2 != null) {

                Log.i("data2", "no data-" + data2.getCount());

                // moveToNext positions on the first row; the do-while then handles that row before
                // advancing, so no row is skipped.
                if (data2.moveToNext()) {
                    Log.i("data3", "no data-" + data2.getColumnCount());

                    // Called once per non-empty result to show the header and hide the empty
                    // message.
                    setNotEmptySchedule();

                    do {

                        // Rows for today, future and all; every one goes into tableTodaysSchedule.
                        if (synchType != 3) {

                            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                            Date convertedDate;

                            Calendar calobj = Calendar.getInstance();
                            Calendar calobjFriday = Calendar.getInstance();

                            // Only the leading "yyyy-MM-dd" is parsed and any time part is
                            // ignored; a value that does not start with a date throws
                            // ParseException out of displaySchedule.
                            convertedDate = format.parse(data2.getString(data2.getColumnIndex("ScheduleDate")));
                            calobj.setTime(convertedDate);

                            // calobjFriday is moved to the first day of the current week and then
                            // six days on, the last day of that week.
                            int firstOfWeek = calobjFriday.getFirstDayOfWeek();
                            calobjFriday.set(Calendar.DAY_OF_WEEK, firstOfWeek);
                            calobjFriday.add(Calendar.DAY_OF_WEEK, 6);

                            // first non-empty of cell, home and work phone
                            String PhoneOptional = data2.getString(data2.getColumnIndex("PhoneCell"));
                            String PhoneOptionalHome = data2.getString(data2.getColumnIndex("PhoneHome"));
                            String PhoneOptionalWork = data2.getString(data2.getColumnIndex("PhoneWork"));
                            // Example: cell empty and home "555-0100" gives the home number; with
                            // all three blank the value is "".
                            if (PhoneOptional == null || PhoneOptional.trim().equals("")) {
                                if (!(PhoneOptionalHome == null || PhoneOptionalHome.trim().equals(""))) {
                                    PhoneOptional = PhoneOptionalHome;
                                } else if (!(PhoneOptionalWork == null || PhoneOptionalWork.trim().equals(""))) {
                                    PhoneOptional = PhoneOptionalWork;
                                } else {
                                    PhoneOptional = "";
                                }
                            }

                            //11.get appointment status of appointment:- conf,arrive,route,inprogress,holding,complete,billing,cancel,resch
                            int isSchedule = data2.getInt(data2.getColumnIndex("IsSheduled"));
                            int notConfirmed = data2.getInt(data2.getColumnIndex("IsScheduleNotConfirmed"));
                            int phoneConf = data2.getInt(data2.getColumnIndex("IsPhoneConfirmation"));
                            int conf = data2.getInt(data2.getColumnIndex("IsConfirmed"));
                            int route = data2.getInt(data2.getColumnIndex("InRoute"));
                            int arrive = data2.getInt(data2.getColumnIndex("IsArrived"));
                            int inprogress = data2.getInt(data2.getColumnIndex("InProgress"));
                            int holding = data2.getInt(data2.getColumnIndex("IsRepair"));
                            int billing = data2.getInt(data2.getColumnIndex("IsBilling"));
                            int complete = data2.getInt(data2.getColumnIndex("IsComplete"));
                            int cancel = data2.getInt(data2.getColumnIndex("IsCancelled"));
                            int resch = data2.getInt(data2.getColumnIndex("IsRescheduled"));

                            int IsGeneralAppt = data2.getInt(data2.getColumnIndex("IsGeneralAppt"));
                            int aptrecurr = data2.getInt(data2.getColumnIndex("IsRecurAppt"));

                            String TechnicianNote = data2.getString(data2.getColumnIndex("TechnicianNote"));
                            int appointmentStatus;
                            // The flags fall into three groups: scheduled/confirmation, active
                            // work, and closed. Example: InRoute 1 and IsConfirmed 1 give
                            // activeStatus 1 and appointmentStatus 1; since closed is checked
                            // first and active second, the name chosen below is "InRoute".
                            if (isSchedule == 1 || notConfirmed == 1 || phoneConf == 1 || conf == 1) {
                                appointmentStatus = 1;
                            } else {
                                appointmentStatus = 0;
                            }

                            int activeStatus;
                            if (route == 1 || arrive == 1 || inprogress == 1 || holding == 1 || billing == 1) {
                                activeStatus = 1;
                            } else {
                                activeStatus = 0;
                            }

                            int completeStatus;
                            if (complete == 1 || cancel == 1 || resch == 1) {
                                completeStatus = 1;
                            } else {
                                completeStatus = 0;
                            }

                            // most advanced status decides which custom status name is shown
                            String statusName = "";
                            if (completeStatus == 1) {
                                if (complete == 1) {
                                    statusName = "IsComplete";
                                } else if (cancel == 1) {
                                    statusName = "IsCancelled";
                                } else if (resch == 1) {
                                    statusName = "IsRescheduled";
                                }
                            } else if (activeStatus == 1) {
                                if (billing == 1) {
                                    statusName = "IsBilling";
                                } else if (holding == 1) {
                                    statusName = "IsRepair";
                                } else if (inprogress == 1) {
                                    statusName = "InProgress";
                                } else if (arrive == 1) {
                                    statusName = "IsArrived";
                                } else if (route == 1) {
                                    statusName = "InRoute";
                                }
                            } else if (appointmentStatus == 1) {
                                if (conf == 1) {
                                    statusName = "IsConfirmed";
                                } else if (phoneConf == 1) {
                                    statusName = "IsPhoneConfirmation";
                                } else if (notConfirmed == 1) {
                                    statusName = "IsScheduleNotConfirmed";
                                } else if (isSchedule == 1) {
                                    statusName = "IsSheduled";
                                } else {
                                    statusName = "";
                                }
                            } else {
                                statusName = "";
                            }
                            // The status table is keyed by the flag column name, so statusName
                            // doubles as the lookup key. An empty name is expected to match
                            // nothing, leaving customStatusName "".
                            String statusQuery = "SELECT StatusID,ScheduleStatus,StatusCategoryID,StatusCategoryName,CustomStatusName FROM hvac_inv_schedule_status " +
                                    "WHERE ScheduleStatus = '" + statusName + "'";

                            String customStatusName = "";
                            Cursor statusCursor = db.rawQuery(statusQuery, null);
                            if (statusCursor != null && statusCursor.moveToFirst()) {
                                customStatusName = statusCursor.getString(statusCursor.getColumnIndex("CustomStatusName"));
                                if (customStatusName == null) {
                                    customStatusName = "";
                                }
                            }

                            statusCursor.close();

                            Log.i("synchType", "synchType==" + synchType);

                            // General appointments use the simpler row built by
                            // setTableRowGeneral; others get the full row with sync icons from
                            // setTableRowLoad.
                            if (IsGeneralAppt == 1) {
                                setTableRowGeneral(tableTodaysSchedule, data2.getString(data2.getColumnIndex("CustomerID")), data2.getString(data2.getColumnIndex("LocationID")), data2.getString(data2.getColumnIndex("ScheduleDate")), data2.getInt(data2.getColumnIndex("ScheduleID")), data2.getString(data2.getColumnIndex("Latitude")), data2.getString(data2.getColumnIndex("Longitude")), customStatusName, appointmentStatus, activeStatus, completeStatus, TechnicianNote, IsGeneralAppt, aptrecurr);
                            } else {
                                // Argument order must match setTableRow1's parameter list exactly;
                                // the counts read here feed its red/yellow/green sync icons.
                                setTableRow1(tableTodaysSchedule, data2.getString(data2.getColumnIndex("CustomerID")), data2.getString(data2.getColumnIndex("LocationID")), data2.getString(data2.getColumnIndex("FullName")), data2.getString(data2.getColumnIndex("CompanyName")), data2.getString(data2.getColumnIndex("FirstName")), data2.getString(data2.getColumnIndex("LastName")), data2.getString(data2.getColumnIndex("ScheduleDate")), data2.getString(data2.getColumnIndex("ArrivalWindow")), PhoneOptional, data2.getString(data2.getColumnIndex("LocationName")), data2.getString(data2.getColumnIndex("Street1")), data2.getString(data2.getColumnIndex("Street2")), data2.getString(data2.getColumnIndex("City")), data2.getString(data2.getColumnIndex("State")), data2.getString(data2.getColumnIndex("Zip")), data2.getInt(data2.getColumnIndex("ScheduleID")), data2.getString(data2.getColumnIndex("Latitude")), data2.getString(data2.getColumnIndex("Longitude")), customStatusName, appointmentStatus, activeStatus, completeStatus, TechnicianNote, data2.getInt(data2.getColumnIndex("CustomerWebSyncFlag")), data2.getInt(data2.getColumnIndex("LocationDataStatus")), data2.getInt(data2.getColumnIndex("InvoiceWebSyncFlagCount")), data2.getInt(data2.getColumnIndex("DiagnosticWebSyncFlagCount")), data2.getInt(data2.getColumnIndex("DiagnosticWebSyncFlagCount1")), data2.getInt(data2.getColumnIndex("SAWebSyncFlagCount")), data2.getInt(data2.getColumnIndex("SystemEquipWebSyncFlagCount")), data2.getInt(data2.getColumnIndex("NotesWebSyncFlagCount")), data2.getInt(data2.getColumnIndex("ScheduleWebSyncFlagCount")), data2.getInt(data2.getColumnIndex("OtherWebSyncFlagCount")), data2.getInt(data2.getColumnIndex("CustomerPID")), data2.getInt(data2.getColumnIndex("LocationPID")), data2.getInt(data2.getColumnIndex("IsPrimary")), data2.getInt(data2.getColumnIndex("InvoiceCloudCount")), data2.getInt(data2.getColumnIndex("DiagnosticCloudCount")), data2.getInt(data2.getColumnIndex("OpenCallsCloudCount")), data2.getInt(data2.getColumnIndex("OtherInfoCloudCount")), data2.getInt(data2.getColumnIndex("NotesCloudCount")));
                            }
                        } else if (synchType == 3) {

                            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                            Date convertedDate;

                            Calendar calobj = Calendar.getInstance();
                            Calendar calobjFriday = Calendar.getInstance();

                            convertedDate = format.parse(data2.getString(data2.getColumnIndex("ScheduleDate")));
                            calobj.setTime(convertedDate);

                            int firstOfWeek = calobjFriday.getFirstDayOfWeek();
                            calobjFriday.set(Calendar.DAY_OF_WEEK, firstOfWeek);
                            calobjFriday.add(Calendar.DAY_OF_WEEK, 6);

                            // Only the closed flags matter here, so statusName stays "" when none
                            // is set.
                            int complete = data2.getInt(data2.getColumnIndex("IsComplete"));
                            int cancel = data2.getInt(data2.getColumnIndex("IsCancelled"));
                            int resch = data2.getInt(data2.getColumnIndex("IsRescheduled"));

                            String TechnicianNote = data2.getString(data2.getColumnIndex("TechnicianNote"));

                            int completeStatus;
                            if (complete == 1 || cancel == 1 || resch == 1) {
                                completeStatus = 1;
                            } else {
                                completeStatus = 0;
                            }

                            // The status color is read from the same status row and passed to
                            // setTableRowCompleted, which uses its last six characters.
                            String statusColor = "";
                            String statusName = "";
                            if (completeStatus == 1) {
                                if (complete == 1) {
                                    statusName = "IsComplete";
                                } else if (cancel == 1) {
                                    statusName = "IsCancelled";
                                } else if (resch == 1) {
                                    statusName = "IsRescheduled";
                                }
                            }

                            String statusQuery = "SELECT StatusID,ScheduleStatus,StatusCategoryID,StatusCategoryName,CustomStatusName,StatusColor FROM hvac_inv_schedule_status " +
                                    "WHERE ScheduleStatus = '" + statusName + "'";

                            String customStatusName = "";
                            Cursor statusCursor_temp = db.rawQuery(statusQuery, null);
                            if (statusCursor_temp != null && statusCursor_temp.moveToFirst()) {
                                customStatusName = statusCursor_temp.getString(statusCursor_temp.getColumnIndex("CustomStatusName"));
                                if (customStatusName == null) {
                                    customStatusName = "";
                                }

                                statusColor = statusCursor_temp.getString(statusCursor_temp.getColumnIndex("StatusColor"));
                            }

                            statusCursor_temp.close();

                            // The completed table is made visible only when a row is added, so an
                            // empty result leaves it hidden as the tab click set it.
                            tableCompletedSchedule.setVisibility(View.VISIBLE);
                            Log.i("synchType", "synchType==" + synchType);
                            Log.i("ScheduleDate", "ScheduleDate==" + data2.getString(data2.getColumnIndex("ScheduleDate")) + " customername: " + data2.getString(data2.getColumnIndex("ScheduleDate")));

                            // Holds the CustomerID column, which getCustomerNamePriorityOrder
                            // turns into a display name.
                            String CustomerName = data2.getString(data2.getColumnIndex("CustomerID"));
                            DealerPriority dealerPriority = new DealerPriority(getApplicationContext());
                            String CName = dealerPriority.getCustomerNamePriorityOrder(CustomerName);
                            // When a name is found, it is shown with the customer's phones;
                            // otherwise the schedule's own CustomerName and PhoneNumber columns
                            // are used.
                            if (CName != null && !CName.trim().isEmpty()) {
                                // Despite its name, this holds the location name, or else an
                                // address assembled from the joined location columns; a null part
                                // turns into the text "null".
                                String PhoneOptional = data2.getString(data2.getColumnIndex("LocationName"));
                                if (PhoneOptional == null || PhoneOptional.equals("null") || PhoneOptional.equals("")) {
                                    PhoneOptional = data2.getString(data2.getColumnIndex("street1")) + ", " + data2.getString(data2.getColumnIndex("street2")) + ", " + data2.getString(data2.getColumnIndex("city")) + ", " + data2.getString(data2.getColumnIndex("state")) + ", " + data2.getString(data2.getColumnIndex("zip"));
                                }
                                try {
                                    // Commas become "||" and the string is split on it. Fewer than
                                    // five parts makes the indexing below throw, which the inner
                                    // catch absorbs; the text then keeps the "||" form that is
                                    // turned back into ", " for Address. Example: "Bldg 2, North"
                                    // leaves "Bldg 2,  North".
                                    PhoneOptional = PhoneOptional.replace(",", "||");
                                    String[] removesplit = PhoneOptional.split("\\|\\|");

                                    try {
                                        String street1 = "", street2 = "", city = "", state = "", zip = "";
                                        // Both branches read the same five positions; with at
                                        // least five parts any extra parts are ignored.
                                        if (removesplit.length < 5) {
                                            street1 = (removesplit[0].trim().equals("novalue") ? "" : removesplit[0]);
                                            street2 = (removesplit[1].trim().equals("novalue") ? "" : removesplit[1]);
                                            city = (removesplit[2].trim().equals("novalue") ? "" : removesplit[2]);
                                            state = (removesplit[3].trim().equals("novalue") ? "" : removesplit[3]);
                                            zip = (removesplit[4].trim().equals("novalue") ? "" : removesplit[4]);
                                        } else {
                                            street1 = (removesplit[0].trim().equals("novalue") ? "" : removesplit[0]);
                                            street2 = (removesplit[1].trim().equals("novalue") ? "" : removesplit[1]);
                                            city = (removesplit[2].trim().equals("novalue") ? "" : removesplit[2]);
                                            state = (removesplit[3].trim().equals("novalue") ? "" : removesplit[3]);
                                            zip = (removesplit[4].trim().equals("novalue") ? "" : removesplit[4]);
                                        }

                                        // Layout is street1, newline, street2 and a newline when
                                        // non-empty, then "city, state, zip".
                                        PhoneOptional = street1 + "\n";
                                        if (!street2.equals("")) {
                                            PhoneOptional = PhoneOptional + street2 + "\n";
                                        }
                                        PhoneOptional = PhoneOptional + city + ", " + state + ", " + zip;
                                        PhoneOptional = PhoneOptional.replace("||", ", ");
                                        // "novalue" marks a missing part and is removed from the
                                        // final text.
                                        PhoneOptional = PhoneOptional.replace("novalue", "");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                String Address = PhoneOptional.replace("||", ", ");
                                Address = Address.replace("novalue", "");

                                // Same cell, home, work fallback as the open-list rows.
                                String PhoneOptional2 = data2.getString(data2.getColumnIndex("PhoneCell"));
                                String PhoneOptionalHome = data2.getString(data2.getColumnIndex("PhoneHome"));
                                String PhoneOptionalWork = data2.getString(data2.getColumnIndex("PhoneWork"));
                                if (PhoneOptional2 == null || PhoneOptional2.trim().equals("")) {
                                    if (!(PhoneOptionalHome == null || PhoneOptionalHome.trim().equals(""))) {
                                        PhoneOptional2 = PhoneOptionalHome;
                                    } else if (!(PhoneOptionalWork == null || PhoneOptionalWork.trim().equals(""))) {
                                        PhoneOptional2 = PhoneOptionalWork;
                                    } else {
                                        PhoneOptional2 = "";
                                    }
                                }

                                int IsGeneralAppt = data2.getInt(data2.getColumnIndex("IsGeneralAppt"));
                                // Passes 0 for the scheduled and in-progress arguments; the closed
                                // state comes from completeStatus.
                                setTableRowCompleted(tableCompletedSchedule, CName, data2.getString(data2.getColumnIndex("ScheduleDate")), PhoneOptional2, Address, data2.getInt(data2.getColumnIndex("ScheduleID")), customStatusName, 0, 0, completeStatus, TechnicianNote, statusColor, IsGeneralAppt);
                            } else {

                                // Fallback when no priority name exists: the same address
                                // handling, with the name and phone taken from the schedule row
                                // itself.
                                String PhoneOptional = data2.getString(data2.getColumnIndex("LocationName"));
                                if (PhoneOptional == null || PhoneOptional.equals("null") || PhoneOptional.equals("")) {
                                    PhoneOptional = data2.getString(data2.getColumnIndex("street1")) + ", " + data2.getString(data2.getColumnIndex("street2")) + ", " + data2.getString(data2.getColumnIndex("city")) + ", " + data2.getString(data2.getColumnIndex("state")) + ", " + data2.getString(data2.getColumnIndex("zip"));
                                }
                                try {
                                    PhoneOptional = PhoneOptional.replace(",", "||");
                                    String[] removesplit = PhoneOptional.split("\\|\\|");

                                    try {
                                        String street1 = "", street2 = "", city = "", state = "", zip = "";
                                        if (removesplit.length < 5) {
                                            street1 = (removesplit[0].trim().equals("novalue") ? "" : removesplit[0]);
                                            street2 = (removesplit[1].trim().equals("novalue") ? "" : removesplit[1]);
                                            city = (removesplit[2].trim().equals("novalue") ? "" : removesplit[2]);
                                            state = (removesplit[3].trim().equals("novalue") ? "" : removesplit[3]);
                                            zip = (removesplit[4].trim().equals("novalue") ? "" : removesplit[4]);
                                        } else {
                                            street1 = (removesplit[0].trim().equals("novalue") ? "" : removesplit[0]);
                                            street2 = (removesplit[1].trim().equals("novalue") ? "" : removesplit[1]);
                                            city = (removesplit[2].trim().equals("novalue") ? "" : removesplit[2]);
                                            state = (removesplit[3].trim().equals("novalue") ? "" : removesplit[3]);
                                            zip = (removesplit[4].trim().equals("novalue") ? "" : removesplit[4]);
                                        }

                                        PhoneOptional = street1 + "\n";
                                        if (!street2.equals("")) {
                                            PhoneOptional = PhoneOptional + street2 + "\n";
                                        }
                                        PhoneOptional = PhoneOptional + city + ", " + state + ", " + zip;
                                        PhoneOptional = PhoneOptional.replace("||", ", ");
                                        PhoneOptional = PhoneOptional.replace("novalue", "");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                String Address = PhoneOptional.replace("||", ", ");
                                Address = Address.replace("novalue", "");

                                int IsGeneralAppt = data2.getInt(data2.getColumnIndex("IsGeneralAppt"));
                                setTableRowCompleted(tableCompletedSchedule, data2.getString(data2.getColumnIndex("CustomerName")), data2.getString(data2.getColumnIndex("ScheduleDate")), data2.getString(data2.getColumnIndex("PhoneNumber")), Address, data2.getInt(data2.getColumnIndex("ScheduleID")), customStatusName, 0, 0, completeStatus, TechnicianNote, statusColor, IsGeneralAppt);
                            }
                        }
                    } while (data2.moveToNext());

                } else {
                    // A cursor with no rows: shows the empty message for the current tab.
                    setEmptySchedule();
                    Log.i("", "");
                }
            } else {
                setEmptySchedule();
            }

        } else {

            // Past invoices: one row per invoice. An empty result adds nothing and leaves
            // tvError_past as it was; setEmptyPast runs only for a null cursor.
            data2 = db.rawQuery(Query2, null);
            if (data2 != null) {

                Log.i("InvoiceID " + info, "Count-" + data2.getCount());
                while (data2.moveToNext()) {
                    // Made visible on each row, so with no invoices the table stays hidden as the
                    // tab click left it.
                    tablePastInvoice.setVisibility(View.VISIBLE);
                    setTableRowPastInvoice(tablePastInvoice,
                            data2.getString(data2.getColumnIndex("CustomerID")),
                            data2.getString(data2.getColumnIndex("InvoiceID")),
                            data2.getString(data2.getColumnIndex("InvoiceStatus")),
                            data2.getString(data2.getColumnIndex("PaymentMethod")),
                            data2.getString(data2.getColumnIndex("DownPayment")),
                            data2.getString(data2.getColumnIndex("Amount")),
                            data2.getString(data2.getColumnIndex("balance")),
                            data2.getString(data2.getColumnIndex("EmailSendFlag")),
                            data2.getString(data2.getColumnIndex("CreatedDate")),
                            data2.getString(data2.getColumnIndex("TechnicianNote")),
                            data2.getString(data2.getColumnIndex("CustomerName")));
                }
            } else {
                setEmptyPast();
            }
        }

        // Closes the cursor held in data2 and then the database opened for the main query.
        if (data2 != null) {
            data2.close();
        }

        if (db != null) {
            db.close();
        }
    }

	public void setEmptySchedule() {
		// Refreshes the device clock label before the empty-state views change.
		rl = rlClock;
		setClockView();
		// the schedule type header is only shown for synch type 3
		if (synchType != 3) {
			relScheduleTypeHead.setVisibility(View.GONE);
			// The error text is shown for every tab; only the header's visibility depends on the
			// type.
			tvError.setVisibility(View.VISIBLE);
		} else {
			relScheduleTypeHead.setVisibility(View.VISIBLE);
			tvError.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Empty state for past invoices: header stays visible so the sub-tab buttons remain reachable.
	 */
	public void setEmptyPast() {
		rl = rlClock;
		setClockView();

		relScheduleTypeHead.setVisibility(View.VISIBLE);
		tvError_past.setVisibility(View.VISIBLE);

	}

	/**
	 * Non-empty state: header visible, error text hidden.
	 */
	public void setNotEmptySchedule() {
		rl = rlClock;
		setClockView();

		relScheduleTypeHead.setVisibility(View.VISIBLE);
		tvError.setVisibility(View.GONE);
	}

	/**
	 * Inserts six freshly inflated row layouts into tbl at indexes 0 to 5, ahead of any existing
	 * children including a header. The TableRow built here is configured but not added.
	 */
	public void setTableRow(final TableLayout tbl, final String CustomerID,
			final String LocationID, String CustomerName, String CompanyName,
			String FirstName, String LastName, String ScheduleDate,
			String PhoneWork, String LocationName, String Street1,
			String Street2, String City, String State, String Zip,
			final int ScheduleID, String status, int IsSheduled,
			int InProgress, int IsComplete, final String technicianNote) {
		TableRow row = new TableRow(this);
		row.setBackgroundColor(Color.WHITE);
		TableLayout.LayoutParams lp = new TableLayout.LayoutParams(
				TableLayout.LayoutParams.FILL_PARENT,
				TableLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(0, 0, 0, 1);
		row.setLayoutParams(lp);

		int startRow = 6;

		for (int i = 0; i < startRow; i++) {
			LayoutInflater mInflater = (LayoutInflater) getApplicationContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			RelativeLayout relTable = (RelativeLayout) mInflater.inflate(
					R.layout.schedule_appointment_row_new, null);
			tbl.addView(relTable, i);
		}
	}

	// strips trailing commas and spaces
	public String method(String str) {

		// Example: "12 Main St, ," becomes "12 Main St"; an empty string comes back as "".
		while (str.length() > 0
				&& (str.charAt(str.length() - 1) == ',' || str.charAt(str
						.length() - 1) == ' '))
			str = str.substring(0, str.length() - 1);

		return str;
	}
	
	/**
	 * Turns "yyyy-MM-dd HH:mm:ss" into "MMM d, yyyy - h:mm a", so 14:05:00 shows as 2:05 PM. On a
	 * parse failure the input is returned unchanged.
	 */
	public static  String get_formated_date(String date) {

		SimpleDateFormat dateFormat;
		dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		Date d = null;
		try {
			d = dateFormat.parse(date);

			dateFormat = new SimpleDateFormat("MMM d, yyyy - h:mm a",
					Locale.US);
			date = dateFormat.format(d);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return date;

	}

	/**
	 * Used for list rows: weekday and time on the first line and the date on the second; a failed
	 * parse returns the input.
	 */
	public String getFormatedDateForScheduleList(String date) {

		SimpleDateFormat dateFormat;
		dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		Date d = null;
		try {
			d = dateFormat.parse(date);

			dateFormat = new SimpleDateFormat("E h:mm a \nMMM d, yyyy",
					Locale.US);
			date = dateFormat.format(d);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return date;

	}
	
	/**
	 * Date part only, in "MMM d, yyyy", shown under the arrival window; a failed parse returns the
	 * input.
	 */
	public String getFormatedDateArrivalWindow(String date) {

		SimpleDateFormat dateFormat;
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        Date d = null;
        try {
                d = dateFormat.parse(date);

                dateFormat = new SimpleDateFormat("MMM d, yyyy",
                                Locale.US);
                date = dateFormat.format(d);
        } catch (ParseException e) {
                e.printStackTrace();
        }

        return  date ;

	}

	/**
	 * The pattern's trailing space matches the space before the time, and the time that follows is
	 * ignored. A value with no space after the date fails to parse and is returned unchanged.
	 */
	public String getFormatedDateForPastInvoiceList(String date) {

		SimpleDateFormat dateFormat;
		dateFormat = new SimpleDateFormat("yyyy-MM-dd ", Locale.US);
		Date d = null;
		try {
			d = dateFormat.parse(date);

			dateFormat = new SimpleDateFormat("MMM d, yyyy", Locale.US);
			date = dateFormat.format(d);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return date;

	}
	
	/**
	 * Marks the earliest open schedule for this location and customer as in progress when a
	 * diagnostic starts. The WHERE clause includes InProgress = 0, so a second call updates
	 * nothing and sends nothing to the server.
	 */
	public static void updateScheduleStatusOnDiagnosticStarted(Context context,String CustomerID, String LocationID) {
		SQLiteDatabase objDb = context.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
		// set the InProgress flag on the earliest open schedule of this customer location
		int scheduleId = -1;
		Cursor cursor = objDb.rawQuery("SELECT ScheduleID FROM hvac_inv_schedule WHERE LocationID = ? AND CustomerID = ? AND IsComplete = 0 AND IsCancelled = 0 AND IsRescheduled = 0 ORDER BY ScheduleDate ASC", new String[] { LocationID, CustomerID });
		if(cursor != null && cursor.moveToFirst()) {
			scheduleId = cursor.getInt(cursor.getColumnIndex("ScheduleID"));
			
			ContentValues values = new ContentValues();
			values.put("InProgress", 1);
			values.put("ProgressDate", InvoiceUtls.getCurrentDateTime());
			values.put("EditedDate", InvoiceUtls.getCurrentDateTime());
			// WebSynchFlag 0 puts the row back into the next getSchedule upload.
			values.put("WebSynchFlag", 0);

			int updatedRowsCount = objDb.update("hvac_inv_schedule",
					values, "ScheduleID"
					+ " = '" + scheduleId+ "' AND InProgress = 0", null);
			
			if (updatedRowsCount > 0) {

				// Sent only when a row actually changed; the AsyncTask performs the blocking HTTP
				// call off the main thread.
				new UpdateScheduleStatusOnServerAsyncTask(context, "InProgress", 1+"", "ProgressDate", InvoiceUtls.getCurrentDateTime(), scheduleId).execute();
			} 
		}
		if(cursor != null)
			cursor.close();
		objDb.close();
	}

	/**
	 * Called by the three empty/non-empty helpers, so the clock label is refreshed on every
	 * redraw.
	 */
	public void setClockView() {
		// shows the current device date and time
		Date curDate = new Date();

		SimpleDateFormat format = new SimpleDateFormat(
				"MMM dd, yyyy h:mm a", Locale.US);

		String dateToStr = format.format(curDate);
		// The AM/PM marker is lower-cased, so 2:05 PM shows as "2:05 pm".
		dateToStr = dateToStr.replace("AM", "am");
		dateToStr = dateToStr.replace("PM", "pm");

		TextView textView = (TextView) findViewById(R.id.tv_deivcedate);
		textView.setText("Device Date: " + dateToStr);
	}
	

	@Override
	public void onClick(View v) {
		boolean isNetworkAvailable = false;
		// The active network is read once per click; only the sync and retry cases use it.
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(ScheduleAppointmentNew.this.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();

		switch (v.getId()) {


			case R.id.imageViewSettings:

				new CalendarSettingsDialog(ScheduleAppointmentNew.this, this).show();

				break;

			// Also the id of dialogloader's Done button, but that button has its own listener;
			// this case is reached from the full-sync dialog, where createDialog set this activity
			// as listener.
			case R.id.btnDone:
				dialog.dismiss();
				break;
			case R.id.btnRetry:
				// Any active network counts as available here, without checking whether it is
				// connected.
				isNetworkAvailable = activeNetworkInfo != null;

				if (isNetworkAvailable) {
					// Resets the ticks and hides the buttons before restarting the chain from the
					// dealer/technician sync.
					refreshDialog();
					TechnicianDealerSynch synch = new TechnicianDealerSynch(
							ScheduleAppointmentNew.this, null, "Appointment",
							this, new SessionHandler(this,
							"appSettingsPreferences").readString("apiToken"));
					// Its result comes back through simpleCallBack; status 1 continues with the
					// appointment upload.
					synch.createRetrofitDealerTechnician();
				} else {
					dialog.dismiss();
					AlertDialog alertDialog = new AlertDialog.Builder(
							ScheduleAppointmentNew.this).create();
					alertDialog
							.setMessage("Please connect to internet in order to synchronize with server...");
					alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();

								}
							});


					alertDialog.show();

				}
			break;
			case R.id.btnSyncAll:

				if (activeNetworkInfo != null) {
					// The dialog is created before the sync starts because the callbacks write
					// into its views.
					createDialog();
					TechnicianDealerSynch synch = new TechnicianDealerSynch(
							ScheduleAppointmentNew.this, null, "Appointment",
							this, new SessionHandler(this,
							"appSettingsPreferences").readString("apiToken"));
					synch.createRetrofitDealerTechnician();
				} else {
					AlertDialog alertDialog = new AlertDialog.Builder(
							ScheduleAppointmentNew.this).create();
					alertDialog
							.setMessage("Please connect to internet in order to synchronize with server...");
					alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();

								}
							});


					alertDialog.show();

				}
				break;
			case R.id.btnAdd:
				Intent i = new Intent(ScheduleAppointmentNew.this,
						ScheduleAddNew.class);
				startActivity(i);
				break;

			case R.id.btn_scheduleFuture:
				// Future tab: rows still go into tableTodaysSchedule; the completed table and
				// past-invoice table are hidden.
				synchType = 1;
				info = 0;
				Log.i("Future-", "synchType :-" + synchType + ":: alertstatus:-"
						+ alertstatus);

				btnTodayCall.setBackgroundResource(R.color.tab_unselected);
				tv_scheduleToday.setTextColor(getResources().getColor(
						R.color.white));
				txtLastsyncToday.setTextColor(getResources().getColor(
						R.color.white));
				img_arrow_scheduleToday.setVisibility(View.GONE);

				btnFutureCall.setBackgroundResource(R.color.white);
				txtLastsyncFuture.setTextColor(getResources().getColor(
						R.color.tab_unselected));
				tv_scheduleFuture.setTextColor(getResources().getColor(
						R.color.tab_unselected));
				img_arrow_scheduleFuture.setVisibility(View.VISIBLE);

				btnAllCall.setBackgroundResource(R.color.tab_unselected);
				tv_scheduleAll.setTextColor(getResources().getColor(
						R.color.white));
				txtLastsyncAll.setTextColor(getResources().getColor(
						R.color.white));
				img_arrow_scheduleAll.setVisibility(View.GONE);

				btnCompletedCall.setBackgroundResource(R.color.tab_unselected);
				tv_scheduleCompleted.setTextColor(getResources().getColor(
						R.color.white));
				txtLastsyncCompleted.setTextColor(getResources().getColor(
						R.color.white));
				img_arrow_scheduleCompleted.setVisibility(View.GONE);

				txtSchedule.setText("Future Calls / Appointments List");
				txtTitle.setText("Future Calls / Appointments List");

				tableCompletedSchedule.setVisibility(View.GONE);
				tableTodaysSchedule.setVisibility(View.VISIBLE);
				rel_scheduletype_head_row1.setVisibility(View.VISIBLE);
				rel_scheduletype_head_row2.setVisibility(View.GONE);
				tablePastInvoice.setVisibility(View.GONE);

				try {
					// The redraw uses the new synchType, so the state must be set before this
					// call.
					displaySchedule();
				} catch (ParseException e1) {
					e1.printStackTrace();
				}
				break;

			case R.id.btn_scheduleToday:

				// Today tab: resets all other tab colors and arrows in one place.
				synchType = 0;
				info = 0;
				Log.i("Today-", "synchType :-" + synchType + ":: alertstatus:-"
						+ alertstatus);

				btnTodayCall.setBackgroundResource(R.color.white);
				tv_scheduleToday.setTextColor(getResources().getColor(
						R.color.tab_unselected));
				txtLastsyncToday.setTextColor(getResources().getColor(
						R.color.tab_unselected));
				img_arrow_scheduleToday.setVisibility(View.VISIBLE);

				tv_scheduleFuture.setTextColor(getResources().getColor(
						R.color.white));
				tv_scheduleAll.setTextColor(getResources().getColor(
						R.color.white));
				tv_scheduleCompleted.setTextColor(getResources().getColor(
						R.color.white));
				txtLastsyncFuture.setTextColor(getResources().getColor(
						R.color.white));
				txtLastsyncAll.setTextColor(getResources().getColor(
						R.color.white));
				txtLastsyncCompleted.setTextColor(getResources().getColor(
						R.color.white));
				img_arrow_scheduleFuture.setVisibility(View.GONE);
				img_arrow_scheduleAll.setVisibility(View.GONE);
				img_arrow_scheduleCompleted.setVisibility(View.GONE);

				btnFutureCall.setBackgroundResource(R.color.tab_unselected);
				btnAllCall.setBackgroundResource(R.color.tab_unselected);
				btnCompletedCall.setBackgroundResource(R.color.tab_unselected);

				txtSchedule.setText("Today's Calls / Appointments List");
				txtTitle.setText("Today's Calls / Appointments List");

				tableCompletedSchedule.setVisibility(View.GONE);
				tableTodaysSchedule.setVisibility(View.VISIBLE);
				rel_scheduletype_head_row1.setVisibility(View.VISIBLE);
				rel_scheduletype_head_row2.setVisibility(View.GONE);
				tablePastInvoice.setVisibility(View.GONE);

				try {
					displaySchedule();
				} catch (ParseException e1) {
					e1.printStackTrace();
				}
				break;

			case R.id.btn_scheduleAll:

				// All-open tab: same layout as today and future with the all-open query.
				synchType = 2;
				info = 0;
				Log.i("ALL-", "synchType :-" + synchType + ":: alertstatus:-"
						+ alertstatus);

				btnTodayCall.setBackgroundResource(R.color.tab_unselected);
				tv_scheduleToday.setTextColor(getResources().getColor(
						R.color.white));
				txtLastsyncToday.setTextColor(getResources().getColor(
						R.color.white));
				img_arrow_scheduleToday.setVisibility(View.GONE);

				btnFutureCall.setBackgroundResource(R.color.tab_unselected);
				txtLastsyncFuture.setTextColor(getResources().getColor(
						R.color.white));
				tv_scheduleFuture.setTextColor(getResources().getColor(
						R.color.white));
				img_arrow_scheduleFuture.setVisibility(View.GONE);

				btnAllCall.setBackgroundResource(R.color.white);
				tv_scheduleAll.setTextColor(getResources().getColor(
						R.color.tab_unselected));
				txtLastsyncAll.setTextColor(getResources().getColor(
						R.color.tab_unselected));
				img_arrow_scheduleAll.setVisibility(View.VISIBLE);

				btnCompletedCall.setBackgroundResource(R.color.tab_unselected);
				tv_scheduleCompleted.setTextColor(getResources().getColor(
						R.color.white));
				txtLastsyncCompleted.setTextColor(getResources().getColor(
						R.color.white));
				img_arrow_scheduleCompleted.setVisibility(View.GONE);

				txtSchedule.setText("All Calls / Appointments List");
				txtTitle.setText("All Calls / Appointments List");

				tableCompletedSchedule.setVisibility(View.GONE);
				tableTodaysSchedule.setVisibility(View.VISIBLE);
				rel_scheduletype_head_row1.setVisibility(View.VISIBLE);
				rel_scheduletype_head_row2.setVisibility(View.GONE);
				tablePastInvoice.setVisibility(View.GONE);

				try {
					displaySchedule();
				} catch (ParseException e1) {
					e1.printStackTrace();
				}
				break;

			case R.id.btn_scheduleCompletedCalls:
				// Completed calls sub-tab: synchType 3 with info 33; row2 with the sub-tab buttons
				// is shown and the completed table stays hidden until displaySchedule adds a row.
				synchType = 3;
				info = 33;
				Log.i("ALL-", "synchType :-" + synchType + ":: alertstatus:-"
						+ alertstatus);

				btnTodayCall.setBackgroundResource(R.color.tab_unselected);
				tv_scheduleToday.setTextColor(getResources().getColor(
						R.color.white));
				txtLastsyncToday.setTextColor(getResources().getColor(
						R.color.white));
				img_arrow_scheduleToday.setVisibility(View.GONE);

				btnFutureCall.setBackgroundResource(R.color.tab_unselected);
				txtLastsyncFuture.setTextColor(getResources().getColor(
						R.color.white));
				tv_scheduleFuture.setTextColor(getResources().getColor(
						R.color.white));
				img_arrow_scheduleFuture.setVisibility(View.GONE);

				btnAllCall.setBackgroundResource(R.color.tab_unselected);
				tv_scheduleAll.setTextColor(getResources().getColor(
						R.color.white));
				txtLastsyncAll.setTextColor(getResources().getColor(
						R.color.white));
				img_arrow_scheduleAll.setVisibility(View.GONE);

				btnCompletedCall.setBackgroundResource(R.color.white);
				tv_scheduleCompleted.setTextColor(getResources().getColor(
						R.color.tab_unselected));
				txtLastsyncCompleted.setTextColor(getResources().getColor(
						R.color.tab_unselected));
				img_arrow_scheduleCompleted.setVisibility(View.VISIBLE);

				txtSchedule.setText("Completed Calls / Appointments List");
				txtTitle.setText("Completed Calls / Appointments List");

				relScheduleTypeHead.setVisibility(View.VISIBLE);

				// Hidden before the redraw; displaySchedule shows it again when at least one
				// completed row is added.
				tableCompletedSchedule.setVisibility(View.GONE);
				tableTodaysSchedule.setVisibility(View.GONE);
				rel_scheduletype_head_row1.setVisibility(View.GONE);
				rel_scheduletype_head_row2.setVisibility(View.VISIBLE);
				tablePastInvoice.setVisibility(View.GONE);

				btnScheduleCompletedCalls.setBackgroundColor(getResources()
						.getColor(R.color.white));
				btnScheduleCompletedCalls.setTextColor(getResources().getColor(
						R.color.tab_unselected));

				btnSchedulePastInvoice.setBackgroundColor(getResources()
						.getColor(R.color.tab_unselected));
				btnSchedulePastInvoice.setTextColor(getResources().getColor(
						R.color.white));

				try {
					displaySchedule();
				} catch (ParseException e1) {
					e1.printStackTrace();
				}
				break;
			case R.id.btn_scheduleCompleted:
				// The main completed tab behaves exactly like the completed-calls sub-tab: same
				// type, info and styling.
				synchType = 3;
				info = 33;
				Log.i("ALL-", "synchType :-" + synchType + ":: alertstatus:-"
						+ alertstatus);

				btnTodayCall.setBackgroundResource(R.color.tab_unselected);
				tv_scheduleToday.setTextColor(getResources().getColor(
						R.color.white));
				txtLastsyncToday.setTextColor(getResources().getColor(
						R.color.white));
				img_arrow_scheduleToday.setVisibility(View.GONE);

				btnFutureCall.setBackgroundResource(R.color.tab_unselected);
				txtLastsyncFuture.setTextColor(getResources().getColor(
						R.color.white));
				tv_scheduleFuture.setTextColor(getResources().getColor(
						R.color.white));
				img_arrow_scheduleFuture.setVisibility(View.GONE);

				btnAllCall.setBackgroundResource(R.color.tab_unselected);
				tv_scheduleAll.setTextColor(getResources().getColor(
						R.color.white));
				txtLastsyncAll.setTextColor(getResources().getColor(
						R.color.white));
				img_arrow_scheduleAll.setVisibility(View.GONE);

				btnCompletedCall.setBackgroundResource(R.color.white);
				tv_scheduleCompleted.setTextColor(getResources().getColor(
						R.color.tab_unselected));
				txtLastsyncCompleted.setTextColor(getResources().getColor(
						R.color.tab_unselected));
				img_arrow_scheduleCompleted.setVisibility(View.VISIBLE);

				txtSchedule.setText("Completed Calls / Appointments List");
				txtTitle.setText("Completed Calls / Appointments List");

				relScheduleTypeHead.setVisibility(View.VISIBLE);

				tableCompletedSchedule.setVisibility(View.GONE);
				tableTodaysSchedule.setVisibility(View.GONE);
				rel_scheduletype_head_row1.setVisibility(View.GONE);
				rel_scheduletype_head_row2.setVisibility(View.VISIBLE);
				tablePastInvoice.setVisibility(View.GONE);

				btnScheduleCompletedCalls.setBackgroundColor(getResources()
						.getColor(R.color.white));
				btnScheduleCompletedCalls.setTextColor(getResources().getColor(
						R.color.tab_unselected));

				btnSchedulePastInvoice.setBackgroundColor(getResources()
						.getColor(R.color.tab_unselected));
				btnSchedulePastInvoice.setTextColor(getResources().getColor(
						R.color.white));

				try {
					displaySchedule();
				} catch (ParseException e1) {
					e1.printStackTrace();
				}
				break;

			case R.id.btn_schedulePastInvoice:
				// Past invoices: synchType 3 with info 34 routes displaySchedule to the invoice
				// query and renderer.
				synchType = 3;
				info = 34;
				Log.i("ALL-", "synchType :-" + synchType + ":: alertstatus:-"
						+ alertstatus);

				btnTodayCall.setBackgroundResource(R.color.tab_unselected);
				tv_scheduleToday.setTextColor(getResources().getColor(
						R.color.white));
				txtLastsyncToday.setTextColor(getResources().getColor(
						R.color.white));
				img_arrow_scheduleToday.setVisibility(View.GONE);

				btnFutureCall.setBackgroundResource(R.color.tab_unselected);
				txtLastsyncFuture.setTextColor(getResources().getColor(
						R.color.white));
				tv_scheduleFuture.setTextColor(getResources().getColor(
						R.color.white));
				img_arrow_scheduleFuture.setVisibility(View.GONE);

				btnAllCall.setBackgroundResource(R.color.tab_unselected);
				tv_scheduleAll.setTextColor(getResources().getColor(
						R.color.white));
				txtLastsyncAll.setTextColor(getResources().getColor(
						R.color.white));
				img_arrow_scheduleAll.setVisibility(View.GONE);

				btnCompletedCall.setBackgroundResource(R.color.white);
				tv_scheduleCompleted.setTextColor(getResources().getColor(
						R.color.tab_unselected));
				txtLastsyncCompleted.setTextColor(getResources().getColor(
						R.color.tab_unselected));
				img_arrow_scheduleCompleted.setVisibility(View.VISIBLE);

				txtSchedule.setText("Completed Calls / Appointments List");
				txtTitle.setText("Completed Calls / Appointments List");

				tableCompletedSchedule.setVisibility(View.GONE);
				tableTodaysSchedule.setVisibility(View.GONE);
				rel_scheduletype_head_row1.setVisibility(View.GONE);
				rel_scheduletype_head_row2.setVisibility(View.VISIBLE);
				tablePastInvoice.setVisibility(View.GONE);

				btnSchedulePastInvoice.setBackgroundColor(getResources()
						.getColor(R.color.white));
				btnSchedulePastInvoice.setTextColor(getResources().getColor(
						R.color.tab_unselected));

				btnScheduleCompletedCalls.setBackgroundColor(getResources()
						.getColor(R.color.tab_unselected));
				btnScheduleCompletedCalls.setTextColor(getResources().getColor(
						R.color.white));

				try {
					displaySchedule();
				} catch (ParseException e1) {
					e1.printStackTrace();
				}
				break;

		}

	}

	/**
	 * Builds one customer appointment row. It sets the sync icons (red for unsynced local data,
	 * yellow/green from setSyncStatus), the notes icon, the address link, the date or arrival
	 * window, the status texts, and click handlers for notes, status, details, customer, invoice,
	 * diagnostic, proposal and each sync icon.
	 */
	public void setTableRow1(final TableLayout tbl,
			final String CustomerID, final String LocationID, final String CustomerName,
			String CompanyName, String FirstName, String LastName, final String ScheduleDate,
			String ArrivalWindow, String PhoneWork, String LocationName, String Street1,
			String Street2, String City, String State, String Zip, final int ScheduleID,
			final String Latitude, final String Longitude, String status, int IsSheduled,
			int InProgress, int IsComplete, final String technicianNote,
			int CustomerWebSyncFlag, int LocationDataStatus, int InvoiceWebSyncFlagCount,
			int DiagnosticWebSyncFlagCount, int DiagnosticWebSyncFlagCount1,
			int SAWebSyncFlagCount, int SystemEquipWebSyncFlagCount, int NotesWebSyncFlagCount,
			int ScheduleWebSyncFlagCount, int OtherWebSyncFlagCount, final int CustomerPID,
			final int LocationPID, final int IsPrimary, int InvoiceCloudCount,
			int DiagnosticCloudCount, int OpenCallsCloudCount, int OtherInfoCloudCount,
			int NotesCloudCount) {

		// Unsynced reports plus unsynced report images decide the diagnostic icon. Example: 1
		// report and 2 images give 3, and any value above 0 is red.
		int DiagnosticWebSyncFlagCount2 = DiagnosticWebSyncFlagCount
				+ DiagnosticWebSyncFlagCount1;

		String SchduleDateTime = getFormatedDateForScheduleList(ScheduleDate);
		String newDateFormat = getFormatedDateArrivalWindow(ScheduleDate);

		RelativeLayout mRelativeLayout = (RelativeLayout) LayoutInflater
				.from(this).inflate(R.layout.schedule_appointment_row_new, null);

		TextView schedule_appointment_row_Date;
		TextView schedule_appointment_row_Name, schedule_appointment_row_Address;
		final Button bt_schedule_appointment_row_status;
		TextView schedule_appointment_row_Progress;

		schedule_appointment_row_Date = (TextView) mRelativeLayout
				.findViewById(R.id.schedule_appointment_row_Date);
		schedule_appointment_row_Name = (TextView) mRelativeLayout
				.findViewById(R.id.schedule_appointment_row_Name);
		schedule_appointment_row_Address = (TextView) mRelativeLayout
				.findViewById(R.id.schedule_appointment_row_Address);
		schedule_appointment_row_Progress = (TextView) mRelativeLayout
				.findViewById(R.id.schedule_appointment_row_Progress_value);
		final ImageView imv_schedule_appointment_row_startdiag;
		final ImageView imv_schedule_appointment_row_createesm;
		final ImageView imv_schedule_appointment_row_startinv;
		final ImageView imv_schedule_appointment_row_notes;
		final ImageView imv_schedule_appointment_row_viewAppt;
		final ImageView imv_schedule_appointment_row_viewcust;

		imv_schedule_appointment_row_startdiag = (ImageView) mRelativeLayout
				.findViewById(R.id.schedule_appointment_row_StartDaig);
		imv_schedule_appointment_row_createesm = (ImageView) mRelativeLayout
				.findViewById(R.id.schedule_appointment_row_CreateESM);
		imv_schedule_appointment_row_startinv = (ImageView) mRelativeLayout
				.findViewById(R.id.schedule_appointment_row_StartInvoice);
		imv_schedule_appointment_row_notes = (ImageView) mRelativeLayout
				.findViewById(R.id.schedule_appointment_row_Note);
		imv_schedule_appointment_row_viewAppt = (ImageView) mRelativeLayout
				.findViewById(R.id.schedule_appointment_row_ViewAppointment);
		imv_schedule_appointment_row_viewcust = (ImageView) mRelativeLayout
				.findViewById(R.id.schedule_appointment_row_ViewCustomer);

		bt_schedule_appointment_row_status = (Button) mRelativeLayout
				.findViewById(R.id.bt_schedule_appointment_row_status);
		// The dimension in pixels divided by density gives its dp value, used as sp. Example: 24
		// px at density 1.5 becomes 16, so the text is 16sp.
		final float scaledDensity = getResources().getDisplayMetrics().density;
		bt_schedule_appointment_row_status.setTextSize(TypedValue.COMPLEX_UNIT_SP,
				getResources().getDimension(R.dimen.repair_list_title_tv_text) / scaledDensity);

		TextView toprow_sync_customer = mRelativeLayout
				.findViewById(R.id.tv_schedule_appointment_row_syncstatus_customer);
		TextView toprow_sync_syseqp = mRelativeLayout
				.findViewById(R.id.tv_schedule_appointment_row_syncstatus_syseq);
		TextView toprow_sync_sa = mRelativeLayout
				.findViewById(R.id.tv_schedule_appointment_row_syncstatus_sa);
		TextView toprow_sync_invoice = mRelativeLayout
				.findViewById(R.id.tv_schedule_appointment_row_syncstatus_invoice);
		TextView toprow_sync_diag = mRelativeLayout
				.findViewById(R.id.tv_schedule_appointment_row_syncstatus_diag);
		TextView toprow_sync_customernotes = mRelativeLayout
				.findViewById(R.id.tv_schedule_appointment_row_syncstatus_customernotes);
		TextView toprow_sync_appt = mRelativeLayout
				.findViewById(R.id.tv_schedule_appointment_row_syncstatus_appt);
		TextView toprow_sync_others = mRelativeLayout
				.findViewById(R.id.tv_schedule_appointment_row_syncstatus_others);

		// Red when the customer row is not yet synced (WebSynchFlag 0), green otherwise.
		if (CustomerWebSyncFlag == 0) {
			toprow_sync_customer.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_sync_red, 0, 0, 0);
		} else
			toprow_sync_customer.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_sync_green, 0, 0, 0);

		// These two icons use only the local unsynced counts; they have no cloud-count (yellow)
		// state.
		if (SystemEquipWebSyncFlagCount > 0) {
			toprow_sync_syseqp.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_sync_red, 0, 0, 0);
		} else
			toprow_sync_syseqp.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_sync_green, 0, 0, 0);

		if (SAWebSyncFlagCount > 0) {
			toprow_sync_sa.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_sync_red, 0, 0, 0);
		} else
			toprow_sync_sa.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_sync_green, 0, 0, 0);

		// Each of these icons can be red, yellow or green, depending on unsynced counts, local
		// counts, cloud counts and the location's DataStatus.
		setSyncStatus(LocationDataStatus, InvoiceWebSyncFlagCount, toprow_sync_invoice,
				InvoiceCloudCount, LocationID, "Invoice");
		setSyncStatus(LocationDataStatus, DiagnosticWebSyncFlagCount2,
				toprow_sync_diag, DiagnosticCloudCount, LocationID, "Diagnostic");
		setSyncStatus(LocationDataStatus, NotesWebSyncFlagCount,
				toprow_sync_customernotes, NotesCloudCount, LocationID, "Notes");
		setSyncStatus(LocationDataStatus, ScheduleWebSyncFlagCount, toprow_sync_appt,
				OpenCallsCloudCount, LocationID, "OpenCalls");
		setSyncStatus(LocationDataStatus, OtherWebSyncFlagCount,
				toprow_sync_others, OtherInfoCloudCount, LocationID, "Other");

		// Update Notes Icon
		if (technicianNote != null && !technicianNote.isEmpty()) {
			imv_schedule_appointment_row_notes.setImageDrawable(getResources()
					.getDrawable(R.drawable.bt_notes));
		} else {
			imv_schedule_appointment_row_notes.setImageDrawable(getResources()
					.getDrawable(R.drawable.bt_notes_empty));
		}

		// The 1-pixel bottom margin leaves a thin gap between rows.
		TableRow tr = new TableRow(this);
		tr.setBackgroundColor(Color.WHITE);

		TableRow.LayoutParams trp = new TableRow.LayoutParams(
				TableRow.LayoutParams.FILL_PARENT,
				TableRow.LayoutParams.WRAP_CONTENT);
		trp.weight = 1;
		TableLayout.LayoutParams layoutParams = new TableLayout.LayoutParams(
				TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(0, 0, 0, 1);

		tr.setLayoutParams(layoutParams);

		tr.addView(mRelativeLayout, trp);
		tbl.addView(tr);

		// The display name comes from the dealer's name-priority rules for this CustomerID, not
		// from the FullName column passed in.
		DealerPriority customerNamePriority = new DealerPriority(getApplicationContext());
		String customerName = customerNamePriority.getCustomerNamePriorityOrder(CustomerID);
		String city, city_1;
		// Built without Street2 and passed to the direction dialog as a separate address form.
		String AddrForMap = Street1 + ", " + City + ", "
				+ State + ", " + Zip;
		// city is the two-line display text and city_1 the one-line text used for maps. With a
		// null Street2 the display uses "State Zip" with a space, e.g. "Austin, TX 78701".
		if (Street2 != null) {
			if (!Street2.trim().equals("")) {
				city = Street1 + ", " + Street2.trim()
						+ "\n" + City + ", " + State + ", " + Zip;
				city_1 = Street1 + ", " + Street2.trim() + ", " + City
						+ ", " + State + ", " + Zip;
			} else {
				city = Street1 + "\n" + City + ", "
						+ State + ", " + Zip;
				city_1 = Street1 + ", " + City + ", " + State + ", " + Zip;
			}
		} else {
			city = Street1 + "\n" + City + ", "
					+ State + " " + Zip;
			city_1 = Street1 + ", " + City + ", " + State + ", " + Zip;
		}

		String customer_name;

		// Name, phone and a trailing newline.
		customer_name = customerName
				+ "\n"
				+ PhoneWork
				+ "\n";
		final String place = city_1;
		final String AddrForMapWithoutStreet2 = AddrForMap;

		schedule_appointment_row_Name.setText(customer_name);
		// Make it appear as clickable:
		String billingAddress = method(city.trim());
		schedule_appointment_row_Address.setPaintFlags(schedule_appointment_row_Address.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		schedule_appointment_row_Address.setText(billingAddress);
		// Needs both fine and coarse location permission; otherwise it requests them and the user
		// must tap again. Dealer setting 1 opens the direction dialog, otherwise the map screen.
		schedule_appointment_row_Address.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (checkPermission() == true) {
					if (Dealer.getInstance(ScheduleAppointmentNew.this).getDeviceEnblDrivDirection() == 1) {
						String string = "Click the address to get map/driving directions for "
								+ CustomerName
								+ ": "
								+ place;
						ScheduleDirectionDialog scheduleDirectionDialog = new ScheduleDirectionDialog(
								ScheduleAppointmentNew.this,
								ScheduleAppointmentNew.this, place,
								Longitude, Latitude, ScheduleID,
								string, CustomerPID, LocationPID, AddrForMapWithoutStreet2);
						scheduleDirectionDialog.show();
					} else {
						Intent intent = new Intent(ScheduleAppointmentNew.this,
								ServiceLocationMap.class);
						intent.putExtra("city", place);
						intent.putExtra("Latitude", Latitude);
						intent.putExtra("Longitude", Longitude);
						startActivity(intent);
					}
				} else {
					requestPermission();// Code for permission
				}
			}
		});

		// based on the dealer setting show only the date or the arrival window with the date
		if (Dealer.getInstance(this).getIsDisplayArrivalWindow().equalsIgnoreCase("1")) {
			// Example: with an arrival window "8-10 AM", the text is that window over "MMM d,
			// yyyy".
			schedule_appointment_row_Date.setText(ArrivalWindow + "\n" + newDateFormat);
		} else {
			schedule_appointment_row_Date.setText(SchduleDateTime);
		}
		// show the latest status of the appointment
		String getLatestStatus = getLatestScheduleStatus(ScheduleID, SchduleDateTime);
		Log.i("getLatestStatus", "getLatestStatus-" + getLatestStatus);
		schedule_appointment_row_Progress.setText(getLatestStatus);
		String status1 = getStatus(ScheduleID, SchduleDateTime);
		bt_schedule_appointment_row_status.setText(status1);

		// open notes dialog.
		imv_schedule_appointment_row_notes.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), AppointmentsNotesDialog.class);
				intent.putExtra("ScheduleID", ScheduleID);
				intent.putExtra("Type", 0);
				startActivity(intent);
			}
		});

		// open status dialog.
		bt_schedule_appointment_row_status.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), AppointmentsStatusDialog.class);
				intent.putExtra("status", bt_schedule_appointment_row_status.getText().toString());
				intent.putExtra("ScheduleID", ScheduleID);
				intent.putExtra("CustomerID", CustomerID);
				intent.putExtra("LocationID", LocationID);
				// Request code 1. onActivityResult starts a full sync on RESULT_OK and only
				// redraws on any other result.
				startActivityForResult(intent, 1);
			}
		});

		// open appointment details.
		imv_schedule_appointment_row_viewAppt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// When the row's customer is already active, nothing is reset. Otherwise the
				// customer is made active, the click is logged, and the stored InvoiceID is
				// cleared so a later invoice screen does not reuse another customer's invoice.
				if (CustomerID.equals(sharedPreferenceCustomer.getString(
						"CustomerID", ""))) {
				} else {
					Utls.setActiveCustomer(ScheduleAppointmentNew.this, CustomerID, false);
					LogUtils.saveTechnicianLog(ScheduleAppointmentNew.this, "Appointments", "Click-View",
							"ScheduleID", ScheduleID + "", "hvac_inv_schedule");
					Editor edtCustomer = sharedPreferenceCustomer.edit();
					edtCustomer.putString("InvoiceID", null);
					edtCustomer.commit();
				}
				Intent intent = new Intent(ScheduleAppointmentNew.this,
						ScheduleAppointmentDetails.class);
				intent.putExtra("ScheduleID", ScheduleID);
				intent.putExtra("isCompleted", "0");
				startActivity(intent);
			}
		});

		// open customer details.
		imv_schedule_appointment_row_viewcust.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (CustomerID.equals(sharedPreferenceCustomer.getString(
						"CustomerID", ""))) {

				} else {
					Utls.setActiveCustomer(ScheduleAppointmentNew.this, CustomerID, false);
					LogUtils.saveTechnicianLog(ScheduleAppointmentNew.this, "Appointments",
							"Click-View", "ScheduleID", ScheduleID + "", "hvac_inv_schedule");
					Editor edtCustomer = sharedPreferenceCustomer.edit();
					edtCustomer.putString("InvoiceID", null);
					edtCustomer.commit();
				}

				// These writes and the second setActiveCustomer run in both cases, so the stored
				// location also changes when the customer was already active.
				Editor edtCustomer = sharedPreferenceCustomer.edit();
				edtCustomer.putString("CustomerID", CustomerID);
				edtCustomer.putString("LocationID", LocationID);
				edtCustomer.commit();
				Utls.setActiveCustomer(ScheduleAppointmentNew.this, CustomerID, false);

				Intent intent = new Intent(getApplicationContext(), CustomerDetailsNew.class);
				intent.putExtra("isFromSchedule", 1);
				intent.putExtra("LocationID", LocationID);
				intent.putExtra("CustomerID", CustomerID);
				intent.putExtra("IsNewDiagnostic", true);
				// Starts the customer screen in a new task.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		});

		// open invoice screen
		imv_schedule_appointment_row_startinv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dealer setting passed through to both the existence check and the selection
				// dialog.
				int IsDowlinvAppmtSync = Dealer.getInstance(ScheduleAppointmentNew.this).getIsDowlinvAppmtSync();

				// check is invoice exist on that location or not.
				if (InvoiceUtls.IsInvoiceExistInLocation(ScheduleAppointmentNew.this,
						CustomerID, LocationID, IsDowlinvAppmtSync)) {
					SelectInvoiceDialog selectInvoiceDialog = new SelectInvoiceDialog(
							ScheduleAppointmentNew.this,
							ScheduleAppointmentNew.this,
							CustomerID, LocationID, 1, ScheduleID, IsDowlinvAppmtSync);
					selectInvoiceDialog.show();
				} else {
					// No invoice at this location: makes the customer active, stores the location
					// and creates a new invoice via newInvoice.
					Utls.setActiveCustomer(ScheduleAppointmentNew.this, CustomerID, false);
					Editor edtCustomer = sharedPreferenceCustomer.edit();
					edtCustomer.putString("LocationID", LocationID);
					edtCustomer.commit();
					newInvoice(CustomerID);
				}
			}
		});

		// open diagnostic screen
		imv_schedule_appointment_row_startdiag.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// check is diagnostic exist on that location or not.
				if (InvoiceUtls.IsDiagnosticExistInLocation(
						ScheduleAppointmentNew.this, CustomerID, LocationID)) {
					SelectDiagnosticDialog selectDiagnosticDialog = new SelectDiagnosticDialog(
							ScheduleAppointmentNew.this,
							ScheduleAppointmentNew.this, CustomerID, LocationID, ScheduleID);
					selectDiagnosticDialog.show();
				} else {

					if (CustomerID.equals(sharedPreferenceCustomer.getString(
							"CustomerID", ""))) {
					} else {
						Utls.setActiveCustomer(ScheduleAppointmentNew.this, CustomerID, false);
						LogUtils.saveTechnicianLog(ScheduleAppointmentNew.this, "Appointments",
								"Click-View", "ScheduleID", ScheduleID + "", "hvac_inv_schedule");
						Editor edtCustomer = sharedPreferenceCustomer.edit();
						edtCustomer.putString("InvoiceID", null);
						edtCustomer.commit();
					}

					Editor edtCustomer = sharedPreferenceCustomer.edit();
					edtCustomer.putString("CustomerID", CustomerID);
					edtCustomer.putString("LocationID", LocationID);
					edtCustomer.commit();
					Utls.setActiveCustomer(ScheduleAppointmentNew.this, CustomerID, false);
					Intent intent = new Intent(
							ScheduleAppointmentNew.this,
							DiagnosticAnalysisNew.class);

					intent.putExtra("IsNewDiagnostic", true);

					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}
			}
		});

		// open esm screen
		imv_schedule_appointment_row_createesm.setOnClickListener(v -> {
			// Creates a proposal tied to this customer, location and schedule.
			ESMUtils.createProposalMasterWithCustomer(ScheduleAppointmentNew.this, CustomerID, LocationID, ScheduleID);
		});

		// sync customer data
		toprow_sync_customer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Customer sync skips DownloadRefresh and posts straight to the upload;
				// downloadData then sees type "Customer" and only redraws.
				String message = "Synchronizing Customer";
				rowSync(message);
				createRetrofitDataUploadTableSync("Customer", "", "", "",
						LocationID, CustomerID, CustomerPID, LocationPID, IsPrimary);
			}
		});

		// sync system equipment of that location
		toprow_sync_syseqp.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each icon shows its message in dialogloader and starts DownloadRefresh with its
				// type name, which must exist in syncTypeObj unless handled by a special branch
				// there.
				String message = "Synchronizing All Equipment";
				rowSync(message);
				DownloadRefresh("SystemEquipment", LocationID, null, CustomerID, CustomerPID, LocationPID, IsPrimary);
			}
		});

		// sync service agreement of that location
		toprow_sync_sa.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String message = "Synchronizing All Service Agreements";
				rowSync(message);
				DownloadRefresh("ServiceAgreement", LocationID, null, CustomerID, CustomerPID, LocationPID, IsPrimary);
			}
		});

		// sync invoice of that location
		toprow_sync_invoice.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The invoice refresh also sends system/equipment and service agreement dates,
				// which is why its message names them.
				String message = "Synchronizing All Invoices, Equipment and Service Agreements";
				rowSync(message);
				DownloadRefresh("Invoice", LocationID, null, CustomerID, CustomerPID, LocationPID, IsPrimary);
			}
		});

		// sync diagnostic of that location
		toprow_sync_diag.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String message = "Synchronizing All Diagnostics and Equipment";
				rowSync(message);
				DownloadRefresh("Diagnostic", LocationID, null, CustomerID, CustomerPID, LocationPID, IsPrimary);
			}
		});

		// sync notes of that location
		toprow_sync_customernotes.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String message = "Synchronizing All Notes";
				rowSync(message);
				DownloadRefresh("Notes", LocationID, null, CustomerID, CustomerPID, LocationPID, IsPrimary);
			}
		});

		// sync appointment of that location
		toprow_sync_appt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String message = "Synchronizing All Open Appointments at this Location";
				rowSync(message);
				DownloadRefresh("OpenCalls", LocationID, null, CustomerID, CustomerPID, LocationPID, IsPrimary);
			}
		});

		// sync other info of that location
		toprow_sync_others.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String message = "Synchronizing All Other Information at the Location";
				rowSync(message);
				DownloadRefresh("Others", LocationID, null, CustomerID, CustomerPID, LocationPID, IsPrimary);
			}
		});

	}

    /**
     * Builds a row for a general or recurring appointment. The name field shows the technician
     * note, the address field shows "General" or "Recurring" (recurring wins when both are set),
     * and the status button reads "Done?". From displaySchedule IsGeneralAppt is 1, so the notes
     * dialog opens with isEditable false.
     */
    public void setTableRowGeneral(TableLayout tbl, final String CustomerID, final String LocationID, final String ScheduleDate, final int ScheduleID, String Latitude, String Longitude, String status, final int IsSheduled, final int InProgress, final int IsComplete, final String technicianNote, final int IsGeneralAppt, final int IsRecurAppt) {

        // Used for the date label and for the latest-status lookup, which is only logged.
        String formatedDateForScheduleList = getFormatedDateForScheduleList(ScheduleDate);
        getFormatedDateArrivalWindow(ScheduleDate);

        LayoutInflater vi = LayoutInflater.from(ScheduleAppointmentNew.this);
        RelativeLayout scheduleRow = (RelativeLayout) vi.inflate(R.layout.schedule_appointment_row_general, null);


        TextView name = (TextView) scheduleRow.findViewById(R.id.schedule_appointment_row_Name);
        TextView address = (TextView) scheduleRow.findViewById(R.id.schedule_appointment_row_Address);
        ImageView note = (ImageView) scheduleRow.findViewById((R.id.schedule_appointment_row_Note));
        final Button bt_schedule_appointment_row_status = (Button) scheduleRow
                .findViewById(R.id.bt_schedule_appointment_row_status);
        TextView date = (TextView) scheduleRow.findViewById(R.id.date);

        if (technicianNote != null && !technicianNote.isEmpty())
            note.setImageDrawable(getResources().getDrawable(R.drawable.bt_notes));
        else
            note.setImageDrawable(getResources().getDrawable(R.drawable.bt_notes_empty));


        // Same row wrapper and 1-pixel spacing as setTableRow1.
        TableRow nextMonthRow = new TableRow(this);
        nextMonthRow.setBackgroundColor(Color.WHITE);
        TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
        params.weight = 1;
        TableLayout.LayoutParams rowParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
        rowParams.setMargins(0, 0, 0, 1);
        nextMonthRow.setLayoutParams(rowParams);
        nextMonthRow.addView(scheduleRow, params);
        tbl.addView(nextMonthRow);

        // Customer priority lookup; the result is not used for display
        DealerPriority dealerPriority = new DealerPriority(getApplicationContext());
        dealerPriority.getCustomerNamePriorityOrder(CustomerID);

        name.setText(technicianNote);
        // Show the appointment type in the address field
        if (IsGeneralAppt == 1) {
            address.setText("General");
        }

        if ( IsRecurAppt == 1) {
            address.setText("Recurring");
        }

            String latestStatus = getLatestScheduleStatus(ScheduleID, formatedDateForScheduleList);

            Log.i("getLatestStatus", "getLatestStatus-"+latestStatus);
            // General rows use a fixed label instead of getStatus.
            bt_schedule_appointment_row_status.setText("Done?");

        date.setText(formatedDateForScheduleList);


        note.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent nextIntent2 = new Intent(getApplicationContext(), AppointmentsNotesDialog.class);
                nextIntent2.putExtra("ScheduleID", ScheduleID);
                nextIntent2.putExtra("Type", 0);
                nextIntent2.putExtra("scheduleType", 1);
                // Editable only when IsGeneralAppt is 0.
                nextIntent2.putExtra("isEditable", IsGeneralAppt == 0 ? true:false);
                startActivity(nextIntent2);
            }
        });
        // status button click
        bt_schedule_appointment_row_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent nextIntent = new Intent(getApplicationContext(),
                        AppointmentsStatusDialog.class);
                nextIntent.putExtra("status", bt_schedule_appointment_row_status.getText().toString());
                nextIntent.putExtra("ScheduleID", ScheduleID);
                nextIntent.putExtra("CustomerID", CustomerID);
                nextIntent.putExtra("LocationID", LocationID);
                nextIntent.putExtra("IsGeneralAppt", IsGeneralAppt);
                nextIntent.putExtra("IsRecurAppt", IsRecurAppt);

                // Same request code as the customer row, so a result from either row is handled
                // the same way.
                startActivityForResult(nextIntent, 1);
            }
        });
    }

    /**
     * Returns the PIDs of fully synced records (DataStatus 2) of one type for the activity's
     * CustomerID field, optionally limited to one location or to it plus a billing location. Table
     * and column names come from syncTypeObj; a missing key stops the query and returns what was
     * collected so far (an empty array).
     */
    public JSONArray getDataIDs(String type, String LocationID, String billingLocationID) {
        SQLiteDatabase db = Utls.getDbObject(this);
        String query = "";
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonData = null;
        Cursor cursor = null;
        List<String> args = new ArrayList<String>();

        try {
            jsonData = syncTypeObj.getJSONObject(type);
            query = "SELECT " + jsonData.getString("PID") + " FROM "
                    + jsonData.getString("TableName") + " WHERE CustomerID = ? AND DataStatus = 2";
            args.add(CustomerID);

            // A null or empty LocationID means records at every location of the customer.
            if (LocationID != null && !(LocationID.equals(""))) {

                // A null billingLocationID matches one location; otherwise either location
                // matches.
                if (billingLocationID == null) {
                    query += " AND " + jsonData.getString("LocationID") + " = ?";
                    args.add(LocationID);
                } else {
                    query += " AND (" + jsonData.getString("LocationID") + " = ? OR "
                            + jsonData.getString("LocationID") + " = ?)";
                    args.add(LocationID);
                    args.add(billingLocationID);
                }

            }

            cursor = db.rawQuery(query, args.toArray(new String[0]));

            while (cursor.moveToNext()) {

                // Indexes follow cursor positions, so the array is filled 0, 1, 2 in result order.
                jsonArray.put(cursor.getPosition(),
                        cursor.getInt(cursor.getColumnIndex(jsonData.getString("PID"))));
            }

            cursor.close();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonArray;
    }

    /**
     * Gathers what the server needs to send back only newer data for one type at one location:
     * last-sync dates in saveData, known record IDs in jsonObj1 under the report type, and for
     * calls a ScheduleID to LastSyncDate map. It then hands everything to
     * createRetrofitDataUploadTableSync. Each branch sets reportType, which later selects both the
     * upload payload and the local update.
     */
    public void DownloadRefresh(String type, String LocationID, String billingLocationID, String CustomerID, int CustomerPID, int LocationPID, int IsPrimary) {

        String reportType = "";
        SQLiteDatabase db = Utls.getDbObject(this);
        String saveData = "";
        String lastSyncDate = "";
        // Every location-level query below binds this one argument.
        String[] locationArgs = new String[]{String.valueOf(LocationID)};

        JSONObject jsonObj = new JSONObject();
        JSONObject jsonObj1 = new JSONObject();
        JSONArray jArray = new JSONArray();
        JSONObject scheduleDateObj = new JSONObject();

        // Others: saveData holds five per-area dates, and jsonObj1 holds ID lists for proposals,
        // score cards and customer files.
        if (type.equalsIgnoreCase("Others")) {
            reportType = "other_info";
            JSONObject tempObj = new JSONObject();
            try {
                String query = "SELECT ProposalLastSyncDate,CustomerImageLastSyncDate,ContactInfoLastSyncDate,CBALastSyncDate,ScoreCardLastSyncDate FROM hvac_customer_location  WHERE LocationID = ?";
                Cursor rsLastSyncDate = db.rawQuery(query, locationArgs);
                // One row is expected per location; with several rows the last one's values
                // remain.
                while (rsLastSyncDate.moveToNext()) {
                    tempObj.put("score_card", rsLastSyncDate.getString(rsLastSyncDate.getColumnIndex("ScoreCardLastSyncDate")));
                    tempObj.put("equipment_proposal", rsLastSyncDate.getString(rsLastSyncDate.getColumnIndex("ProposalLastSyncDate")));
                    tempObj.put("customer_files", rsLastSyncDate.getString(rsLastSyncDate.getColumnIndex("CustomerImageLastSyncDate")));
                    tempObj.put("contact_info", rsLastSyncDate.getString(rsLastSyncDate.getColumnIndex("ContactInfoLastSyncDate")));
                    tempObj.put("cba", rsLastSyncDate.getString(rsLastSyncDate.getColumnIndex("CBALastSyncDate")));
                }

                //Details
                jsonObj1.put("equipment_proposal", getDataIDs("Proposal", LocationID, billingLocationID));
                jsonObj1.put("score_card", getDataIDs("ScoreCard", LocationID, billingLocationID));
                jsonObj1.put("customer_files", getDataIDs("CustomerImage", LocationID, billingLocationID));


            } catch (JSONException e) {
                e.printStackTrace();
            }
            saveData = tempObj.toString();
        } else {
            try {
                // An unknown type throws here; reportType then stays "" and the upload still runs
                // with empty data.
                JSONObject objSyncType = syncTypeObj.getJSONObject(type);
                Cursor rsLastSyncDate;

                // saveData becomes {"system_equipment":[systemDate, equipmentDate]}; no IDs are
                // collected, so jsonObj1 gets an empty array.
                if (type.equalsIgnoreCase("SystemEquipment")) {
                    reportType = "system_equipment";
                    JSONArray jArray1 = new JSONArray();

                    String query = "SELECT SystemLastSyncDate,EquipmentLastSyncDate FROM hvac_customer_location  WHERE LocationID = ?";

                    rsLastSyncDate = db.rawQuery(query, locationArgs);
                    while (rsLastSyncDate.moveToNext()) {
                        JSONObject syncObj = new JSONObject();
                        jArray1.put(0, rsLastSyncDate.getString(rsLastSyncDate.getColumnIndex("SystemLastSyncDate")));
                        jArray1.put(1, rsLastSyncDate.getString(rsLastSyncDate.getColumnIndex("EquipmentLastSyncDate")));
                        syncObj.put("system_equipment", jArray1);
                        saveData = syncObj.toString();
                    }
                } else {
                    // The column holding this type's location-wide last-sync date is named by the
                    // metadata.
                    String query = "SELECT " + objSyncType.getString("LatestLocationSpecificSyncDate") + " FROM hvac_customer_location  WHERE LocationID = ?";
                    rsLastSyncDate = db.rawQuery(query, locationArgs);

                    while (rsLastSyncDate.moveToNext()) {
                        lastSyncDate = rsLastSyncDate.getString(rsLastSyncDate.getColumnIndex(objSyncType.getString("LatestLocationSpecificSyncDate")));
                    }
                    saveData = lastSyncDate;

                    //Details Query
                    if (type.equalsIgnoreCase("Notes")) {
                        reportType = "customer_notes";
                        JSONObject jsonObj2 = new JSONObject();
                        JSONArray jArray1 = new JSONArray();
                        // The first element is the oldest note sync date. If qualifying notes
                        // exist but none has a LastSyncDate, the location's NotesLastSyncDate is
                        // used; with no qualifying notes at all, the aggregate row has both values
                        // null.
                        query = "SELECT CASE WHEN MIN(notes.LastSyncDate) IS NULL THEN loc.NotesLastSyncDate ELSE MIN(notes.LastSyncDate) END AS LastSyncDate FROM hvac_customer_notes AS notes LEFT JOIN hvac_customer_location AS loc ON notes.LocationID = loc.LocationID WHERE notes.DataStatus != 0 AND notes.LocationID = ?";
                        rsLastSyncDate = db.rawQuery(query, locationArgs);
                        while (rsLastSyncDate.moveToNext()) {
                            jArray1.put(0, rsLastSyncDate.getString(rsLastSyncDate.getColumnIndex("LastSyncDate")));
                            jArray1.put(1, lastSyncDate);
                            jsonObj2.put("customer_notes", jArray1);
                            saveData = jsonObj2.toString();
                        }
                    } else if (type.equalsIgnoreCase("ServiceAgreement")) {
                        reportType = "service_agreement";

                        JSONObject jsonObj2 = new JSONObject();
                        // saveData carries the service agreement date and, when the location row
                        // exists, the system and equipment dates.
                        jsonObj2.put("service_agreement", lastSyncDate);
                        JSONArray jArray1 = new JSONArray();

                        query = "SELECT SystemLastSyncDate,EquipmentLastSyncDate FROM hvac_customer_location  WHERE LocationID = ?";
                        rsLastSyncDate = db.rawQuery(query, locationArgs);
                        while (rsLastSyncDate.moveToNext()) {
                            jArray1.put(0, rsLastSyncDate.getString(rsLastSyncDate.getColumnIndex("SystemLastSyncDate")));
                            jArray1.put(1, rsLastSyncDate.getString(rsLastSyncDate.getColumnIndex("EquipmentLastSyncDate")));
                            jsonObj2.put("system_equipment", jArray1);

                        }
                        saveData = jsonObj2.toString();

                    } else if (type.equalsIgnoreCase("NonPPPCalls")) {
                        reportType = "nonp3_service_calls";
                        JSONObject jsonObj2 = new JSONObject();
                        jsonObj2.put("nonp3_service_calls", lastSyncDate);
                        saveData = jsonObj2.toString();

                    } else if (type.equalsIgnoreCase("ContactInfo")) {
                        reportType = "contact_info";
                        JSONObject jsonObj2 = new JSONObject();
                        jsonObj2.put("contact_info", lastSyncDate);
                        saveData = jsonObj2.toString();

                    } else if (type.equalsIgnoreCase("CBA")) {
                        reportType = "cba";
                        JSONObject jsonObj2 = new JSONObject();
                        jsonObj2.put("cba", lastSyncDate);
                        saveData = jsonObj2.toString();

                    } else {
                        // IDs of the locally synced records of this type
                        query = "SELECT " + objSyncType.getString("PID") + " FROM " + objSyncType.getString("TableName") + " WHERE CustomerID = ? AND DataStatus = 2";
                        String[] queryArgs = new String[]{String.valueOf(CustomerID)};
                        if (LocationID != null && !LocationID.equals("")) {
                            if (billingLocationID == null) {
                                query += " AND " + objSyncType.getString("LocationID") + " = ?";
                                queryArgs = new String[]{String.valueOf(CustomerID), LocationID};
                            } else {
                                query += " AND (" + objSyncType.getString("LocationID") + " = ? OR " + objSyncType.getString("LocationID") + " = ?)";
                                queryArgs = new String[]{String.valueOf(CustomerID), LocationID, billingLocationID};
                            }
                        }
                        Cursor rsDataIDs = db.rawQuery(query, queryArgs);
                        while (rsDataIDs.moveToNext()) {
                            jArray.put(rsDataIDs.getPosition(), rsDataIDs.getInt(rsDataIDs.getColumnIndex(objSyncType.getString("PID"))));
                        }
                        rsDataIDs.close();

                        if (type.equalsIgnoreCase("Invoice")) {
                            reportType = "invoice";
                            JSONObject jsonObj2 = new JSONObject();
                            JSONArray jArray1 = new JSONArray();
                            // Same oldest-date fallback as notes, taken over invoices at this
                            // service location.
                            query = "SELECT CASE WHEN MIN(invoice.LastSyncDate) IS NULL THEN loc.InvoiceLastSyncDate ELSE MIN(invoice.LastSyncDate) END AS LastSyncDate FROM hvac_inv_invoice_master AS invoice LEFT JOIN hvac_customer_location AS loc ON invoice.ServiceLocationID = loc.LocationID WHERE invoice.DataStatus != 0 AND invoice.ServiceLocationID = ?";
                            Cursor rsLatestReportSyncDate = db.rawQuery(query, locationArgs);
                            while (rsLatestReportSyncDate.moveToNext()) {
                                jArray1.put(0, rsLatestReportSyncDate.getString(rsLatestReportSyncDate.getColumnIndex("LastSyncDate")));
                                jArray1.put(1, lastSyncDate);
                                jsonObj2.put("invoice", jArray1);

                            }

                            jArray1 = new JSONArray();
                            // The invoice refresh also sends the system, equipment and service
                            // agreement dates, so the server can return those records with the
                            // invoices.
                            query = "SELECT SystemLastSyncDate,EquipmentLastSyncDate,SALastSyncDate FROM hvac_customer_location  WHERE LocationID = ?";
                            rsLastSyncDate = db.rawQuery(query, locationArgs);
                            while (rsLastSyncDate.moveToNext()) {
                                jArray1.put(0, rsLastSyncDate.getString(rsLastSyncDate.getColumnIndex("SystemLastSyncDate")));
                                jArray1.put(1, rsLastSyncDate.getString(rsLastSyncDate.getColumnIndex("EquipmentLastSyncDate")));
                                jsonObj2.put("system_equipment", jArray1);
                                jsonObj2.put("service_agreement", rsLastSyncDate.getString(rsLastSyncDate.getColumnIndex("SALastSyncDate")));
                            }
                            saveData = jsonObj2.toString();
                        } else if (type.equalsIgnoreCase("Diagnostic")) {
                            reportType = "diagnostic";
                            JSONObject jsonObj2 = new JSONObject();
                            JSONArray jArray1 = new JSONArray();

                            query = "SELECT CASE WHEN MIN(diag.LastSyncDate) IS NULL THEN loc.DiagnosticLastSyncDate ELSE MIN(diag.LastSyncDate) END AS LastSyncDate FROM hvac_diag_report AS diag LEFT JOIN hvac_customer_location AS loc ON diag.LocationID = loc.LocationID WHERE diag.DataStatus != 0 AND diag.LocationID = ?";
                            Cursor rsLatestReportSyncDate = db.rawQuery(query, locationArgs);
                            while (rsLatestReportSyncDate.moveToNext()) {
                                // The column is found through the metadata's LastSyncDate entry,
                                // so that entry must name the LastSyncDate alias used in this
                                // query.
                                jArray1.put(0, rsLatestReportSyncDate.getString(rsLatestReportSyncDate.getColumnIndex(objSyncType.getString("LastSyncDate"))));
                                jArray1.put(1, lastSyncDate);
                                jsonObj2.put("diagnostic", jArray1);

                            }

                            jArray1 = new JSONArray();
                            query = "SELECT SystemLastSyncDate,EquipmentLastSyncDate FROM hvac_customer_location  WHERE LocationID = ?";
                            rsLastSyncDate = db.rawQuery(query, locationArgs);
                            while (rsLastSyncDate.moveToNext()) {
                                jArray1.put(0, rsLastSyncDate.getString(rsLastSyncDate.getColumnIndex("SystemLastSyncDate")));
                                jArray1.put(1, rsLastSyncDate.getString(rsLastSyncDate.getColumnIndex("EquipmentLastSyncDate")));
                                jsonObj2.put("system_equipment", jArray1);

                            }
                            saveData = jsonObj2.toString();

                        } else if (type.equalsIgnoreCase("OpenCalls")) {
                            reportType = "open_appointment";
                            // Replaces the generic ID list with open ScheduleIDs.
                            jArray = new JSONArray();

                            Cursor rsScheduleSyncDate;
                            // Builds the ScheduleID to LastSyncDate map of open calls for this
                            // customer at the location or locations.
                            query = "SELECT tb1.ScheduleID,tb1.LastSyncDate FROM hvac_inv_schedule as tb1 LEFT JOIN hvac_service_call_type  as tb2 ON tb1.ServiceCallTypeID = tb2.ID where (tb1.IsComplete=0 AND tb1.IsCancelled=0 AND tb1.IsRescheduled=0) AND tb1.CustomerID=?";
                            if (billingLocationID != null) {
                                query += " AND (tb1.LocationID = ? OR tb1.LocationID = ?)";
                                queryArgs = new String[]{String.valueOf(CustomerID), String.valueOf(LocationID), billingLocationID};
                            } else {
                                query += " AND tb1.LocationID = ?";
                                queryArgs = new String[]{String.valueOf(CustomerID), String.valueOf(LocationID)};
                            }

                            rsScheduleSyncDate = db.rawQuery(query, queryArgs);
                            if (rsScheduleSyncDate != null) {
                                while (rsScheduleSyncDate.moveToNext()) {
                                    scheduleDateObj.put(rsScheduleSyncDate.getString(rsScheduleSyncDate.getColumnIndex("ScheduleID")), rsScheduleSyncDate.getString(rsScheduleSyncDate.getColumnIndex("LastSyncDate")));
                                }
                                rsScheduleSyncDate.close();
                            }

                            // Second query over the same open calls, excluding DataStatus 1. It
                            // reuses queryArgs, whose number of arguments matches because both
                            // queries take the same billing branch.
                            query = "SELECT tb1.ScheduleID FROM hvac_inv_schedule as tb1 LEFT JOIN hvac_service_call_type  as tb2 ON tb1.ServiceCallTypeID = tb2.ID where (tb1.IsComplete=0 AND tb1.IsCancelled=0 AND tb1.IsRescheduled=0) AND tb1.DataStatus != 1 AND tb1.CustomerID=?";

                            if (billingLocationID == null) {
                                query += " AND tb1.LocationID = ?";
                            } else {
                                query += " AND (tb1.LocationID = ? OR tb1.LocationID = ?)";
                            }

                            Cursor openCallsCursor = db.rawQuery(query, queryArgs);
                            if (openCallsCursor != null) {
                                while (openCallsCursor.moveToNext()) {
                                    jArray.put(openCallsCursor.getPosition(), openCallsCursor.getString(openCallsCursor.getColumnIndex("ScheduleID")));
                                }
                                openCallsCursor.close();
                            }
                        } else if (type.equalsIgnoreCase("PastCalls")) {
                            reportType = "past_appointment";
                            jArray = new JSONArray();
                            // The opening "(" before CustomerID is closed when the query runs, so
                            // the location condition sits inside the same group.
                            query = "SELECT tb1.ScheduleID,tb1.LastSyncDate FROM hvac_inv_schedule as tb1 LEFT JOIN hvac_service_call_type  as tb2 ON ( tb1.ServiceCallTypeID=tb2.ID) where (tb1.IsComplete=1 OR tb1.IsCancelled=1 OR tb1.IsRescheduled=1) AND (tb1.CustomerID=?";

                            if (billingLocationID != null) {
                                query += " AND (tb1.LocationID = ? OR tb1.LocationID = ?)";
                                queryArgs = new String[]{String.valueOf(CustomerID), String.valueOf(LocationID), billingLocationID};
                            } else {
                                query += " AND tb1.LocationID = ?";
                                queryArgs = new String[]{String.valueOf(CustomerID), String.valueOf(LocationID)};
                            }


                            Cursor rsScheduleSyncDate = db.rawQuery(query + ")", queryArgs);
                            if (rsScheduleSyncDate != null) {
                                while (rsScheduleSyncDate.moveToNext()) {
                                    scheduleDateObj.put(rsScheduleSyncDate.getString(rsScheduleSyncDate.getColumnIndex("ScheduleID")), rsScheduleSyncDate.getString(rsScheduleSyncDate.getColumnIndex("LastSyncDate")));
                                }
                                rsScheduleSyncDate.close();
                            }


                            query = "SELECT tb1.ScheduleID FROM hvac_inv_schedule as tb1 LEFT JOIN hvac_service_call_type  as tb2 ON ( tb1.ServiceCallTypeID=tb2.ID) where (tb1.IsComplete=1 OR tb1.IsCancelled=1 OR tb1.IsRescheduled=1) AND (tb1.DataStatus != 1 AND tb1.CustomerID=?";

                            if (billingLocationID == null) {
                                query += " AND tb1.LocationID = ?";
                            } else {
                                query += " AND (tb1.LocationID = ? OR tb1.LocationID = ?)";
                            }
                            Cursor dbCursor = db.rawQuery(query + ")", queryArgs);

                            if (dbCursor != null) {
                                while (dbCursor.moveToNext()) {
                                    jArray.put(dbCursor.getPosition(), dbCursor.getString(dbCursor.getColumnIndex("ScheduleID")));
                                }
                                dbCursor.close();
                            }


                        } else if (type.equalsIgnoreCase("Proposal")) {
                            reportType = "equipment_proposal";
                            JSONObject jsonObj2 = new JSONObject();
                            jsonObj2.put("equipment_proposal", lastSyncDate);
                            saveData = jsonObj2.toString();

                        } else if (type.equalsIgnoreCase("CustomerImage")) {
                            reportType = "customer_files";
                            JSONObject jsonObj2 = new JSONObject();
                            jsonObj2.put("customer_files", lastSyncDate);
                            saveData = jsonObj2.toString();

                        } else if (type.equalsIgnoreCase("ScoreCard")) {
                            reportType = "score_card";
                            JSONObject jsonObj2 = new JSONObject();
                            jsonObj2.put("score_card", lastSyncDate);
                            saveData = jsonObj2.toString();

                        }
                    }
                }

                // Types without an ID list send an empty array under their report type.
                jsonObj1.put(reportType, jArray);
                rsLastSyncDate.close();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // An empty reportType (unknown type) still reaches the upload, where no payload branch
        // matches.
        createRetrofitDataUploadTableSync(reportType, saveData, jsonObj1.toString(), scheduleDateObj.toString(), LocationID, CustomerID, CustomerPID, LocationPID, IsPrimary);
    }


    /**
     * createRetrofitDataUploadTableSync
     * Function for synchronizing table report info (invoice, diagnostic, proposal, customer files, equip profile)
     */

    public void createRetrofitDataUploadTableSync(final String Reporttype, final String LastSyncDate, final String fullDataIDs,
                                                  final String scheduleID, final String LocationID,
                                                  final String CustomerID, final int CustomerPID, final int LocationPID, final int IsPrimary){
        // The anonymous subclass overrides callback, which runs after createJSONObjectAndStartSync
        // at the end has done its delete-log work.
        new DeleteLogSync(this,this,"DeleteLog"){
            @Override
            public void callback() {
                super.callback();
                GetZipFiles getZipFiles = null;

                String postdataStr = "";
                GetModelClass getModelClass = new GetModelClass(ScheduleAppointmentNew.this,CustomerID,LocationID,CustomerPID,LocationPID,null);
                try {
                    // Report types with files get a zip helper; the others post data only. An
                    // unmatched type posts an empty string.
                    if (Reporttype.equalsIgnoreCase("invoice")) {
                        getZipFiles = constructZip("TableReportSync", "invoice", LocationID);
                        postdataStr = getModelClass.getInvoice(false).toString();
                    } else if (Reporttype.equalsIgnoreCase("diagnostic")) {
                        getZipFiles = constructZip("TableReportSync","diagnostic", LocationID);
                        postdataStr = getModelClass.getDiagReport(false).toString();
                    } else if (Reporttype.equalsIgnoreCase("score_card")) {
                        postdataStr = getModelClass.getScoreCard().toString();
                    } else if (Reporttype.equalsIgnoreCase("customer_files")) {
                        getZipFiles = constructZip("TableReportSync","customer_image",LocationID);
                        postdataStr = getModelClass.getCustomerFiles().toString();
                    } else if (Reporttype.equalsIgnoreCase("customer_notes")) {
                        postdataStr = getModelClass.getNotes().toString();
                    } else if (Reporttype.equalsIgnoreCase("contact_info")) {
                        postdataStr = getModelClass.getContactIn().toString();
                    } else if (Reporttype.equalsIgnoreCase("equipment_proposal")) {
                        getZipFiles = constructZip("TableReportSync","proposal", LocationID);
                        postdataStr = getModelClass.getESM().toString();
                    } else if (Reporttype.equalsIgnoreCase("cba")) {
                        postdataStr = getModelClass.getCBA().toString();
                    } else if (Reporttype.equalsIgnoreCase("service_agreement")) {
                        postdataStr = getModelClass.getSA(false).toString();
                    } else if (Reporttype.equalsIgnoreCase("system_equipment")) {
                        getZipFiles = constructZip("TableReportSync","equipment", LocationID);
                        postdataStr = getModelClass.getSystemEquipment().toString();
                    } else if (Reporttype.equalsIgnoreCase("open_appointment")) {
                        postdataStr = getModelClass.getAppointment().toString();
                    }else if (Reporttype.equalsIgnoreCase("other_info")) {
                        getZipFiles = constructZip("Others",null, LocationID);
                        postdataStr = getModelClass.getOthers().toString();
                    }else if (Reporttype.equalsIgnoreCase("Customer")) {
                        postdataStr = getModelClass.getCust().toString();
                    }else if (Reporttype.equalsIgnoreCase("LocationSync")) {
                        postdataStr = getModelClass.getPPP_ESMObject().toString();
                    }
                }catch (JSONException je){
                    je.printStackTrace();
                }


                // Copied to a final local so the subscriber can use it.
                final GetZipFiles finalGetZipFiles = getZipFiles;

                // The scalars converter is added before Gson so a String response body is returned
                // as-is.
                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl("https://service-host.example/app-api/api/v16.1Ph/")
                        .addConverterFactory(ScalarsConverterFactory.create())
                        .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                        .addConverterFactory(GsonConverterFactory.create())
                        .client(Util.getRetroObject())
                        .build();

                RetroAPIService service = retrofit.create(RetroAPIService.class);
                service.postCustomerListData(RequestBody
                        .create(MediaType.parse("application/json; charset=utf-8"), postdataStr))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(new Subscriber<String>() {

                            @Override
                            public void onCompleted() {
                                //do nothing
                            }
                            @Override
                            public void onError(final Throwable e) {
                                e.printStackTrace();
                                dialogbtnDone.setVisibility(View.VISIBLE);
                                dialogbtnRetry.setVisibility(View.VISIBLE);
                                dialogbtnRetry.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        createRetrofitDataUploadTableSync(Reporttype,LastSyncDate,fullDataIDs,scheduleID,
                                                LocationID,CustomerID,CustomerPID,LocationPID,IsPrimary);
                                        dialogbtnDone.setVisibility(View.INVISIBLE);
                                        dialogbtnRetry.setVisibility(View.INVISIBLE);
                                    }
                                });
                            }
                            @Override
                            public void onNext(String descriptionPPP) {
                                try {
                                    // An exception while processing is passed to onError, which
                                    // shows the Retry button.
                                    processResponseDataUpload(descriptionPPP);
                                    Bundle bundle = createBundleForUpload(Reporttype, LastSyncDate, fullDataIDs, scheduleID, LocationID, CustomerID, CustomerPID, LocationPID, IsPrimary);
                                    // With a zip helper the download waits for the zip upload
                                    // callback; otherwise it starts right away.
                                    if(finalGetZipFiles != null) {
                                        finalGetZipFiles.setCallbackData(bundle);
                                        finalGetZipFiles.uploadZip();
                                    }else{
                                        downloadData(bundle);
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                    onError(e);
                                }

                            }
                        });
            }
        }.createJSONObjectAndStartSync();
    }


    /**
     * constructZip
     * Creates the zip helper for a table and prepares its data array.
     * @param Sync          TableReportSync or Others
     * @param tableType     invoice, diagnostic, proposal, customer_image, equipment
     * @param loctionID     location the files belong to
     */
    private GetZipFiles constructZip(String Sync,String tableType, String loctionID){
        // Prepares the list of files to zip at creation, so the helper is ready for
        // setCallbackData and uploadZip.
        GetZipFiles getZipFiles = new GetZipFiles(this,Sync,loctionID,tableType,null,this);
        getZipFiles.createDataArrayForZip();
        return getZipFiles;
    }



    /**
     * processResponseDataUpload
     * Stores the last upload date from the server response and updates the local PPP and ESM data.
     *
     * @param descriptionPPP      server response JSON
     */
    private void processResponseDataUpload(String descriptionPPP) {
        try {
            JSONObject ArrayObject = new JSONObject(descriptionPPP);
            // A response without lastUploadedDate throws before the local updates, which are then
            // skipped, and the previous lastUploadedDate stays.
            lastUploadedDate = ArrayObject.getString("lastUploadedDate");
            CustomerDataResponseUpdate responseUpdate = new CustomerDataResponseUpdate(ArrayObject,this);
            responseUpdate.updatePPP();
            responseUpdate.updateESM();

        }catch ( JSONException e){
            e.printStackTrace();
        }

    }

    /**
     * Continues after a successful upload. "Customer" only redraws and closes dialogloader; every
     * other type downloads refreshed data. The keys must match createBundleForUpload.
     */
    private void downloadData(Bundle bundle){
        String Reporttype     = bundle.getString("reportType");
        String LastSyncDate_string = bundle.getString("lastSyncDate");
        String fullDataIDs =  bundle.getString("fullDataIDs");
        String scheduleID = bundle.getString("scheduleID");
        String LocationID = bundle.getString("LocationID");
        String CustomerID =  bundle.getString("CustomerID");
        int CustomerPID = bundle.getInt("CustomerPID");
        int LocationPID = bundle.getInt("LocationPID");
        int IsPrimary = bundle.getInt("IsPrimary");

        if (Reporttype.equalsIgnoreCase("Customer")) {
            try {
                displaySchedule();
                dismissSyncDialog();
            }catch (ParseException ex){
                ex.printStackTrace();
            }
        } else {

            createRetrofitDownloadRefreshData(Reporttype,LastSyncDate_string, fullDataIDs,
                    scheduleID, LocationID, CustomerID, CustomerPID, LocationPID, IsPrimary);
        }
    }

    /**
     * Packs the upload arguments so the zip callback can resume with downloadData; the key names
     * must stay in step with downloadData and handleUploadZipCallBack.
     */
    private Bundle createBundleForUpload(String Reporttype,String LastSyncDate_string,String fullDataIDs,
                                         String scheduleID,String LocationID,String CustomerID,
                                          int CustomerPID ,int LocationPID ,int IsPrimary){
        Bundle bundle = new Bundle();
        bundle.putString("reportType",Reporttype);
        bundle.putString("lastSyncDate",LastSyncDate_string);
        bundle.putString("fullDataIDs",fullDataIDs);
        bundle.putString("scheduleID",scheduleID);
        bundle.putString("LocationID",LocationID);
        bundle.putString("CustomerID",CustomerID);
        bundle.putInt("CustomerPID",CustomerPID);
        bundle.putInt("LocationPID",LocationPID);
        bundle.putInt("IsPrimary",IsPrimary);

        return bundle;
    }


    /**
     * createRetrofitDownloadRefreshData
     * Function to download refreshed data from server
     *
     * @param Reporttype      invoice, diagnostic report, proposal,
     *                        customer files, equipment files
     * @param LastSyncDate_string  LastSyncDate_string
     * @param fullDataIDs     fullDataIDs
     * @param scheduleID      scheduleID
     * @param CustomerPID     CustomerPID
     */
    public void createRetrofitDownloadRefreshData(final String Reporttype, final String LastSyncDate_string, final String fullDataIDs,
                                                  final String scheduleID, final String LocationID, final String CustomerID,
                                                  final int CustomerPID, final int LocationPID, final int IsPrimary) {
        Date todayDate = new Date();
        String formatterString = "yyyy-MM-dd " ;
        SimpleDateFormat localDateFormat = new SimpleDateFormat(formatterString,Locale.US);
        String newDateString = localDateFormat.format(todayDate)  ;

        String Enddate =  newDateString +  "23:59:59";
        String Startdate =  newDateString + "00:00:00";
        TimeZone tz = TimeZone.getDefault();
        final String timeZone_string =  tz.getID();

        // This client logs full request and response bodies and does not use Util.getRetroObject.
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder()
                .addInterceptor(logging);

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://service-host.example/app-api/api/v16.1Ph/")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient.build())
                .build();
        RetroAPIService service = retrofit.create(RetroAPIService.class);
        service.getDownloadRefreshData( Dealer.getInstance(this).getID(), Technician.getInstance(this).getID(),
                CustomerID, LocationID, IsPrimary, CustomerPID,
                LocationPID, Reporttype, LastSyncDate_string, timeZone_string, "android",
                fullDataIDs, scheduleID, lastUploadedDate)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<DownloadDataResponse>() {
                    @Override
                    public void onCompleted() {
                    }
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        dialogbtnDone.setVisibility(View.VISIBLE);
                        dialogbtnRetry.setVisibility(View.VISIBLE);
                        dialogbtnRetry.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                createRetrofitDownloadRefreshData(Reporttype,LastSyncDate_string,fullDataIDs,scheduleID,
                                         LocationID,CustomerID,CustomerPID,LocationPID,IsPrimary);
                                dialogbtnDone.setVisibility(View.INVISIBLE);
                                dialogbtnRetry.setVisibility(View.INVISIBLE);
                            }
                        });
                    }
                    @Override
                    public void onNext(DownloadDataResponse JSONObjectiveServerResponse) {
                        processDownloadDataResponse(JSONObjectiveServerResponse,Reporttype,LocationID);
                    }
                });
    }
	
	/**
	 * Writes one cloud-count column of the location row. The column name is concatenated into the
	 * SQL, and the location comes from the response's report count; it is bound both as the new
	 * and the matched LocationID, so that value is unchanged. Callers check getReportCount for
	 * null first.
	 */
	private void updateCloudCount(DownloadDataResponse downloadDataResponse, String cloudCountName, int cloudCount){
		SQLiteDatabase sqdbObj = Utls.getDbObject(this);
		SQLiteStatement stmt2 = sqdbObj.compileStatement("UPDATE " + 
				"hvac_customer_location " + 
				"SET LocationID=?," + 
				cloudCountName + 
				" = ? " + 
				"WHERE LocationID=?");
		sqdbObj.beginTransaction();
		stmt2.clearBindings();
		stmt2.bindString(1, downloadDataResponse.getReportCount().getLocationID());
		stmt2.bindLong(2, cloudCount);
		stmt2.bindString(3, downloadDataResponse.getReportCount().getLocationID());
		stmt2.executeUpdateDelete();
		sqdbObj.setTransactionSuccessful();
		sqdbObj.endTransaction();
	}
	
	/**
	 * For each report type it inserts the downloaded rows and updates the cloud counts when
	 * present. It then sets the matching last-sync column of the location to the newest
	 * LastSyncDate among local rows with DataStatus not 0, keeping the old value when there are
	 * none. Finally it promotes the location's DataStatus and either downloads files or redraws.
	 */
	public void processDownloadDataResponse(DownloadDataResponse downloadDataResponse, String Reporttype, String LocationID) {
		CustomerListDataInsert custDetailsDataInsert = new CustomerListDataInsert(ScheduleAppointmentNew.this, downloadDataResponse);
		SQLiteDatabase sqdbObj = Utls.getDbObject(ScheduleAppointmentNew.this);
		
		if (Reporttype.equalsIgnoreCase("invoice")) {
			custDetailsDataInsert.insertInvoiceData();
			if (downloadDataResponse.getReportCount() != null) {
				updateCloudCount(downloadDataResponse, "InvoiceCloudCount", downloadDataResponse.getReportCount().getInvoiceCloudCount());
			}
			// The subquery refers to the outer row, so with no invoices MAX is null and the CASE
			// keeps the location's current InvoiceLastSyncDate.
			sqdbObj.execSQL("UPDATE hvac_customer_location " + "SET InvoiceLastSyncDate = ( "
					+ "SELECT CASE WHEN MAX(LastSyncDate) IS NULL THEN hvac_customer_location.InvoiceLastSyncDate "
					+ "ELSE MAX(LastSyncDate) END FROM hvac_inv_invoice_master WHERE ServiceLocationID = ?"
					+ " AND DataStatus != 0 ) "
					+ "WHERE LocationID = ?", new Object[]{LocationID, LocationID});
			// System, equipment and agreement dates are recomputed only when the response includes
			// those record lists.
			if(downloadDataResponse.getServiceAgreement()!=null&&!downloadDataResponse.getServiceAgreement().isEmpty()){
				sqdbObj.execSQL("UPDATE hvac_customer_location " + 
						"SET SALastSyncDate = ("+
						"SELECT CASE WHEN MAX(tb1.LastSyncDate) IS NULL THEN hvac_customer_location.SALastSyncDate " +  
						"ELSE MAX(tb1.LastSyncDate) END "+
						"FROM hvac_inv_customer_service_agreement AS tb1 "+
						"LEFT JOIN hvac_diag_system AS tb2 ON tb1.SystemID = tb2.SystemID "+
						"WHERE tb2.LocationID = ?"
						+ " AND tb1.DataStatus != 0 ) "
						+ "WHERE LocationID = ?", new Object[]{LocationID, LocationID});
			}
			if (downloadDataResponse.getEquipment() != null && !downloadDataResponse.getEquipment().isEmpty()) {
				sqdbObj.execSQL("UPDATE hvac_customer_location " + 
						"SET EquipmentLastSyncDate = ("+
						"SELECT CASE WHEN MAX(tb2.LastSyncDate) IS NULL THEN hvac_customer_location.EquipmentLastSyncDate " +  
						"ELSE MAX(tb2.LastSyncDate) END "+
						"FROM hvac_diag_system AS tb1 "+
						"LEFT JOIN hvac_diag_equipment AS tb2 ON tb2.SystemID = tb1.SystemID "+
						"WHERE tb1.LocationID = ?"
						+ " AND tb2.DataStatus != 0) "
						+ "WHERE LocationID = ?", new Object[]{LocationID, LocationID});
			}
			if (downloadDataResponse.getSystem() != null&& !downloadDataResponse.getSystem().isEmpty()) {
				sqdbObj.execSQL("UPDATE hvac_customer_location " + "SET SystemLastSyncDate = ( "
						+ "SELECT CASE WHEN MAX(LastSyncDate) IS NULL THEN hvac_customer_location.SystemLastSyncDate "
						+ "ELSE MAX(LastSyncDate) END FROM hvac_diag_system WHERE LocationID = ?"
						+ " AND DataStatus != 0 ) "
						+ "WHERE LocationID = ?", new Object[]{LocationID, LocationID});
			}
		}else if (Reporttype.equalsIgnoreCase("diagnostic")) {
			custDetailsDataInsert.insertDiagnosticData();
			if (downloadDataResponse.getReportCount() != null) {
				updateCloudCount(downloadDataResponse, "DiagnosticCloudCount", downloadDataResponse.getReportCount().getDiagnosticCloudCount());
			}
			sqdbObj.execSQL("UPDATE hvac_customer_location SET DiagnosticLastSyncDate = "
					+ "(SELECT CASE WHEN MAX(LastSyncDate) IS NULL THEN hvac_customer_location.DiagnosticLastSyncDate "
					+ "ELSE MAX(LastSyncDate) END FROM hvac_diag_report "
					+ "WHERE LocationID = ?"
					+ " AND DataStatus != 0) "
					+ "WHERE LocationID = ?", new Object[]{LocationID, LocationID});
			if (downloadDataResponse.getEquipment() != null && !downloadDataResponse.getEquipment().isEmpty()) {
				sqdbObj.execSQL("UPDATE hvac_customer_location " + 
						"SET EquipmentLastSyncDate = ("+
						"SELECT CASE WHEN MAX(tb2.LastSyncDate) IS NULL THEN hvac_customer_location.EquipmentLastSyncDate " +  
						"ELSE MAX(tb2.LastSyncDate) END "+
						"FROM hvac_diag_system AS tb1 "+
						"LEFT JOIN hvac_diag_equipment AS tb2 ON tb2.SystemID = tb1.SystemID "+
						"WHERE tb1.LocationID = ?"
						+ " AND tb2.DataStatus != 0) "
						+ "WHERE LocationID = ?", new Object[]{LocationID, LocationID});
			}
			if (downloadDataResponse.getSystem() != null && !downloadDataResponse.getSystem().isEmpty()) {
				sqdbObj.execSQL("UPDATE hvac_customer_location " + "SET SystemLastSyncDate = ( "
						+ "SELECT CASE WHEN MAX(LastSyncDate) IS NULL THEN hvac_customer_location.SystemLastSyncDate "
						+ "ELSE MAX(LastSyncDate) END FROM hvac_diag_system WHERE LocationID = ?"
						+ " AND DataStatus != 0 ) "
						+ "WHERE LocationID = ?", new Object[]{LocationID, LocationID});
			}
		}else if (Reporttype.equalsIgnoreCase("score_card")) {
			custDetailsDataInsert.insertScoreCardData();
			if (downloadDataResponse.getReportCount() != null) {
				updateCloudCount(downloadDataResponse, "ScoreCardCloudCount", downloadDataResponse.getReportCount().getScoreCardCloudCount());
			}
			sqdbObj.execSQL("UPDATE hvac_customer_location "+
					"SET ScoreCardLastSyncDate = ( "+
					"SELECT CASE WHEN MAX(LastSyncDate) IS NULL THEN hvac_customer_location.ScoreCardLastSyncDate "+
					"ELSE MAX(LastSyncDate) END FROM hvac_rvsr_scorecard_report WHERE LocationID = ?"+
					" AND DataStatus != 0 ) "+
					"WHERE LocationID = ?", new Object[]{LocationID, LocationID});
		}else if (Reporttype.equalsIgnoreCase("customer_files")) {
			custDetailsDataInsert.insertCustomerFilesDownloadData();
			if (downloadDataResponse.getReportCount() != null) {
				updateCloudCount(downloadDataResponse, "CustomerImageCloudCount", downloadDataResponse.getReportCount().getCustomerImageCloudCount());
			}
			sqdbObj.execSQL("UPDATE hvac_customer_location " +
					"SET CustomerImageLastSyncDate = ( "+
					"SELECT CASE WHEN MAX(LastSyncDate) IS NULL THEN hvac_customer_location.CustomerImageLastSyncDate "+
					"ELSE MAX(LastSyncDate) END FROM hvac_customer_image WHERE LocationID = ?"+
					" AND DataStatus != 0 ) "+
					"WHERE LocationID = ?", new Object[]{LocationID, LocationID});
		}else if (Reporttype.equalsIgnoreCase("customer_notes")) {
			custDetailsDataInsert.insertCustomerNotes();	
			if (downloadDataResponse.getReportCount() != null) {
				updateCloudCount(downloadDataResponse, "NotesCloudCount", downloadDataResponse.getReportCount().getNotesCloudCount());
			}
			sqdbObj.execSQL("UPDATE hvac_customer_location "+
					"SET NotesLastSyncDate = ("+
					"SELECT CASE WHEN MAX(LastSyncDate) IS NULL THEN hvac_customer_location.NotesLastSyncDate "+
					"ELSE MAX(LastSyncDate) END FROM hvac_customer_notes WHERE LocationID = ?"+
					" AND DataStatus != 0) "+
					"WHERE LocationID = ?", new Object[]{LocationID, LocationID});
		}else if (Reporttype.equalsIgnoreCase("contact_info")) {
			custDetailsDataInsert.insertLocationContactInfo();
			if (downloadDataResponse.getReportCount() != null) {
				updateCloudCount(downloadDataResponse, "ContactInfoCloudCount", downloadDataResponse.getReportCount().getContactInfoCloudCount());
			}
			sqdbObj.execSQL("UPDATE hvac_customer_location "+
					"SET ContactInfoLastSyncDate = ("+
					"SELECT CASE WHEN MAX(LastSyncDate) IS NULL THEN hvac_customer_location.ContactInfoLastSyncDate "+
					"ELSE MAX(LastSyncDate) END FROM hvac_location_contactinfo WHERE LocationID = ?"+
					" AND DataStatus != 0 ) "+
					"WHERE LocationID = ?", new Object[]{LocationID, LocationID});
		}else if (Reporttype.equalsIgnoreCase("equipment_proposal")) {
			custDetailsDataInsert.insertProposalData();
			if (downloadDataResponse.getReportCount() != null) {
				updateCloudCount(downloadDataResponse, "ProposalCloudCount", downloadDataResponse.getReportCount().getProposalCloudCount());
			}
			sqdbObj.execSQL("UPDATE hvac_customer_location " + "SET ProposalLastSyncDate = ( "
					+ "SELECT CASE WHEN MAX(LastSyncDate) IS NULL THEN hvac_customer_location.ProposalLastSyncDate "
					+ "ELSE MAX(LastSyncDate) END FROM esm_proposal_master WHERE ServiceLocationID = ?"
					+ " AND DataStatus != 0 ) "
					+ "WHERE LocationID = ?", new Object[]{LocationID, LocationID});
		}else if (Reporttype.equalsIgnoreCase("cba")) {
			custDetailsDataInsert.insertCBADownloadData();
			if (downloadDataResponse.getReportCount() != null) {
				updateCloudCount(downloadDataResponse, "CBACloudCount", downloadDataResponse.getReportCount().getCBACloudCount());
			}
			sqdbObj.execSQL("UPDATE hvac_customer_location " + "SET CBALastSyncDate = ( "
					+ "SELECT CASE WHEN MAX(LastSyncDate) IS NULL THEN hvac_customer_location.CBALastSyncDate "
					+ "ELSE MAX(LastSyncDate) END FROM hvac_rvsr_cba_report WHERE LocationID = ?"
					+ " AND DataStatus != 0 ) "
					+ "WHERE LocationID = ?", new Object[]{LocationID, LocationID});
		}else if (Reporttype.equalsIgnoreCase("service_agreement")) {
			custDetailsDataInsert.insertServiceAgreementDownloadData();
			if (downloadDataResponse.getReportCount() != null) {
				updateCloudCount(downloadDataResponse, "SACloudCount", downloadDataResponse.getReportCount().getSACloudCount());
			}
			sqdbObj.execSQL("UPDATE hvac_customer_location " + 
					"SET SALastSyncDate = ("+
					"SELECT CASE WHEN MAX(tb1.LastSyncDate) IS NULL THEN hvac_customer_location.SALastSyncDate " +  
					"ELSE MAX(tb1.LastSyncDate) END "+
					"FROM hvac_inv_customer_service_agreement AS tb1 "+
					"LEFT JOIN hvac_diag_system AS tb2 ON tb1.SystemID = tb2.SystemID WHERE tb2.LocationID = ?"
					+ " AND tb1.DataStatus != 0 ) "
					+ "WHERE LocationID = ?", new Object[]{LocationID, LocationID});
			if (downloadDataResponse.getEquipment() != null&& !downloadDataResponse.getEquipment().isEmpty()) {
				sqdbObj.execSQL("UPDATE hvac_customer_location " + 
						"SET EquipmentLastSyncDate = ("+
						"SELECT CASE WHEN MAX(tb2.LastSyncDate) IS NULL THEN hvac_customer_location.EquipmentLastSyncDate " +  
						"ELSE MAX(tb2.LastSyncDate) END "+
						"FROM hvac_diag_system AS tb1 "+
						"LEFT JOIN hvac_diag_equipment AS tb2 ON tb2.SystemID = tb1.SystemID WHERE tb1.LocationID = ?"
						+ " AND tb2.DataStatus != 0) "
						+ "WHERE LocationID = ?", new Object[]{LocationID, LocationID});
			}
			if (downloadDataResponse.getSystem() != null&& !downloadDataResponse.getSystem().isEmpty()) {
				sqdbObj.execSQL("UPDATE hvac_customer_location SET SystemLastSyncDate = "
						+ "( SELECT CASE WHEN MAX(LastSyncDate) IS NULL THEN hvac_customer_location.SystemLastSyncDate "
						+ "ELSE MAX(LastSyncDate) END FROM hvac_diag_system "
						+ "WHERE LocationID = ?"
						+ " AND DataStatus != 0 ) "
						+ "WHERE LocationID = ?", new Object[]{LocationID, LocationID});
			}
		}else if (Reporttype.equalsIgnoreCase("system_equipment")) {
			// The system/equipment refresh updates three cloud counts and both date columns
			// unconditionally.
			custDetailsDataInsert.insertSystemEquipmentDownloadData();	
			if (downloadDataResponse.getReportCount() != null) {
				updateCloudCount(downloadDataResponse, "EquipmentSystemCloudCount", downloadDataResponse.getReportCount().getEquipmentSystemCloudCount());
				updateCloudCount(downloadDataResponse, "EquipmentCloudCount", downloadDataResponse.getReportCount().getEquipmentCloudCount());
				updateCloudCount(downloadDataResponse, "SystemCloudCount", downloadDataResponse.getReportCount().getSystemCloudCount());
			}
			sqdbObj.execSQL("UPDATE hvac_customer_location "+ 
					"SET EquipmentLastSyncDate = ("+
					"SELECT CASE WHEN MAX(tb2.LastSyncDate) IS NULL THEN hvac_customer_location.EquipmentLastSyncDate " +  
					"ELSE MAX(tb2.LastSyncDate) END "+
					"FROM hvac_diag_system AS tb1 "+
					"LEFT JOIN hvac_diag_equipment AS tb2 ON tb2.SystemID = tb1.SystemID "+
					"WHERE tb1.LocationID = ?"
					+ " AND tb2.DataStatus != 0) "
					+ "WHERE LocationID = ?", new Object[]{LocationID, LocationID});
			sqdbObj.execSQL("UPDATE hvac_customer_location " + "SET SystemLastSyncDate = ( "
					+ "SELECT CASE WHEN MAX(LastSyncDate) IS NULL THEN hvac_customer_location.SystemLastSyncDate "
					+ "ELSE MAX(LastSyncDate) END FROM hvac_diag_system WHERE LocationID = ?"
					+ " AND DataStatus != 0 ) "
					+ "WHERE LocationID = ?", new Object[]{LocationID, LocationID});
		}else if (Reporttype.equalsIgnoreCase("open_appointment")) {
			custDetailsDataInsert.insertAppointment();
			// Like most branches, getReportCount() is used here after a null check.
			if (downloadDataResponse.getReportCount() != null) {
				updateCloudCount(downloadDataResponse, "OpenCallsCloudCount", downloadDataResponse.getReportCount().getOpenCallsCloudCount());
			}
			// Open calls here exclude completed and cancelled rows but not rescheduled ones.
			sqdbObj.execSQL("UPDATE hvac_customer_location " + 
					"SET OpenCallsLastSyncDate = ( " +
					"SELECT CASE WHEN MAX(LastSyncDate) IS NULL THEN hvac_customer_location.OpenCallsLastSyncDate " +
					"ELSE MAX(LastSyncDate) END FROM hvac_inv_schedule WHERE LocationID = ?"
					+ " AND DataStatus != 0 " + 
					"AND IsComplete = 0 AND IsCancelled = 0 ) " + 
					"WHERE LocationID = ?", new Object[]{LocationID, LocationID});
		}else if (Reporttype.equalsIgnoreCase("past_appointment")) {
			custDetailsDataInsert.insertAppointment();
			if (downloadDataResponse.getReportCount() != null) {
				updateCloudCount(downloadDataResponse, "PastCallsCloudCount", downloadDataResponse.getReportCount().getPastCallsCloudCount());
			}
			// Past calls are rows that are completed or cancelled.
			sqdbObj.execSQL("UPDATE hvac_customer_location " + 
					"SET PastCallsLastSyncDate = ( " + 
					"SELECT CASE WHEN MAX(LastSyncDate) IS NULL THEN hvac_customer_location.PastCallsLastSyncDate " +
					"ELSE MAX(LastSyncDate) END FROM hvac_inv_schedule WHERE LocationID = ?"
					+ " AND DataStatus != 0 " + 
					"AND (IsComplete = 1 OR IsCancelled = 1)) " + 
					"WHERE LocationID = ?", new Object[]{LocationID, LocationID});
		}else if (Reporttype.equalsIgnoreCase("nonp3_service_calls")) {
			custDetailsDataInsert.insertNonPPPData();
			if (downloadDataResponse.getReportCount() != null) {
				updateCloudCount(downloadDataResponse, "NonPPPCloudCount", downloadDataResponse.getReportCount().getNonPPPCloudCount());
			}
			sqdbObj.execSQL("UPDATE hvac_customer_location SET NonPPPLastSyncDate = ( "
					+ "SELECT CASE WHEN MAX(LastSyncDate) IS NULL THEN hvac_customer_location.NonPPPLastSyncDate "
					+ "ELSE MAX(LastSyncDate) END FROM nonhvac_invoice_schedule WHERE LocationID = ?"
					+ " AND DataStatus != 0 ) "
					+ "WHERE LocationID = ?", new Object[]{LocationID, LocationID});
		}else if (Reporttype.equalsIgnoreCase("other_info")) {
			// Other info updates five counts and five dates, all only when the report count is
			// present.
			custDetailsDataInsert.insertOtherInfo();
			if (downloadDataResponse.getReportCount() != null) {
				updateCloudCount(downloadDataResponse, "ProposalCloudCount", downloadDataResponse.getReportCount().getProposalCloudCount());
				sqdbObj.execSQL("UPDATE hvac_customer_location "
						+ "SET ProposalLastSyncDate = ( "
						+ "SELECT CASE WHEN MAX(LastSyncDate) IS NULL THEN hvac_customer_location.ProposalLastSyncDate "
						+ "ELSE MAX(LastSyncDate) END FROM esm_proposal_master WHERE ServiceLocationID = ? " +
						"AND DataStatus != 0 ) WHERE LocationID = ?", new Object[]{LocationID, LocationID});
				updateCloudCount(downloadDataResponse, "ContactInfoCloudCount", downloadDataResponse.getReportCount().getContactInfoCloudCount());
				sqdbObj.execSQL("UPDATE hvac_customer_location "+ 
						"SET ContactInfoLastSyncDate = ("+
						"SELECT CASE WHEN MAX(LastSyncDate) IS NULL THEN hvac_customer_location.ContactInfoLastSyncDate "+
						"ELSE MAX(LastSyncDate) END FROM hvac_location_contactinfo WHERE LocationID = ?"+
						" AND DataStatus != 0 ) "+
						"WHERE LocationID = ?", new Object[]{LocationID, LocationID});
				updateCloudCount(downloadDataResponse, "CustomerImageCloudCount", downloadDataResponse.getReportCount().getCustomerImageCloudCount());
				sqdbObj.execSQL("UPDATE hvac_customer_location " +
						"SET CustomerImageLastSyncDate = ( "+
						"SELECT CASE WHEN MAX(LastSyncDate) IS NULL THEN hvac_customer_location.CustomerImageLastSyncDate "+
						"ELSE MAX(LastSyncDate) END FROM hvac_customer_image WHERE LocationID = ?"+
						" AND DataStatus != 0 ) "+
						"WHERE LocationID = ?", new Object[]{LocationID, LocationID});
				updateCloudCount(downloadDataResponse, "ScoreCardCloudCount", downloadDataResponse.getReportCount().getScoreCardCloudCount());
				sqdbObj.execSQL("UPDATE hvac_customer_location "+
						"SET ScoreCardLastSyncDate = ( "+
						"SELECT CASE WHEN MAX(LastSyncDate) IS NULL THEN hvac_customer_location.ScoreCardLastSyncDate "+
						"ELSE MAX(LastSyncDate) END FROM hvac_rvsr_scorecard_report WHERE LocationID = ?"+
						" AND DataStatus != 0 ) "+
						"WHERE LocationID = ?", new Object[]{LocationID, LocationID});
				updateCloudCount(downloadDataResponse, "CBACloudCount", downloadDataResponse.getReportCount().getCBACloudCount());
				sqdbObj.execSQL("UPDATE hvac_customer_location " +
						"SET CBALastSyncDate = ( "+
						"SELECT CASE WHEN MAX(LastSyncDate) IS NULL THEN hvac_customer_location.CBALastSyncDate "+
						"ELSE MAX(LastSyncDate) END FROM hvac_rvsr_cba_report WHERE LocationID = ?"+
						" AND DataStatus != 0 ) "+
						"WHERE LocationID = ?", new Object[]{LocationID, LocationID});
			}
		}

		// Marks the location as synced (2) once the local notes, invoice and diagnostic counts match the cloud counts
		sqdbObj.execSQL("UPDATE hvac_customer_location "+
				"SET DataStatus = (CASE WHEN ( "+
				"(SELECT count(*) AS count FROM hvac_customer_notes WHERE LocationID = hvac_customer_location.LocationID AND DataStatus != 0) "+
				"= hvac_customer_location.NotesCloudCount "+
				"AND (SELECT count(*) AS count FROM hvac_inv_invoice_master WHERE ServiceLocationID = hvac_customer_location.LocationID AND DataStatus != 0) = hvac_customer_location.InvoiceCloudCount "+
				"AND (SELECT count(*) AS count FROM hvac_diag_report WHERE LocationID = hvac_customer_location.LocationID AND DataStatus != 0) = hvac_customer_location.DiagnosticCloudCount "+
				") THEN 2 ELSE hvac_customer_location.DataStatus END ) WHERE LocationID = ?", new Object[]{LocationID});
		
		// With files, DownloadFiles reports back through simpleCallBack with "from_appointment",
		// which redraws and closes the dialog; without files that happens here.
		if (downloadDataResponse.getFiles() != null) {
			DownloadFiles downloadFiles = new DownloadFiles(ScheduleAppointmentNew.this, downloadDataResponse.getFiles(),
								ScheduleAppointmentNew.this, "from_appointment");
			downloadFiles.downloadFiles();
		}else {
			try {
				displaySchedule();
				dismissSyncDialog();
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Handles the zip-upload result. Status 0 shows Done and Retry, and Retry rebuilds the zip for
	 * the same report type and uploads again with the saved bundle. Any other status with data
	 * continues to downloadData.
	 */
	private void handleUploadZipCallBack(final Integer statusCode, final Object data){
		Bundle bundle = (Bundle)data;
		final String reportType = bundle.getString("reportType");
		if (statusCode == 0) {
			dialogbtnDone.setVisibility(View.VISIBLE);
			dialogbtnRetry.setVisibility(View.VISIBLE);
			final String LocationID = bundle.getString("LocationID");
			dialogbtnRetry.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialogbtnDone.setVisibility(View.INVISIBLE);
					dialogbtnRetry.setVisibility(View.INVISIBLE);
					String Synctype = "TableReportSync";
					String TableType = null;
					// Maps the report type to the zip table name; other_info switches to the
					// "Others" sync. Types not listed get an empty sync name and a null table.
					switch (reportType) {
					case "customer_files":
						TableType = "customer_image";
						break;
					case "diagnostic":
						TableType = "diagnostic";
						break;
					case "system_equipment":
						TableType = "equipment";
						break;
					case "equipment_proposal":
						TableType = "proposal";
						break;
					case "other_info":
						Synctype = "Others";
						break;
					case "invoice":
						TableType = "invoice";
						break;

					default:
						Synctype = "";
						break;
					}
					GetZipFiles zipFiles = constructZip("TableReportSync".equalsIgnoreCase(Synctype) ? "TableReportSync" : Synctype, 
							TableType , LocationID);
					
					zipFiles.createDataArrayForZip();
					zipFiles.setCallbackData((Bundle)data);
					zipFiles.uploadZip();
				}
				
			});
		}else if (data != null) {
			downloadData(bundle);
		}
	}


    /**
     * Switches dialogloader to its success state and dismisses it 2000 ms later through a Handler
     * created on the calling (main) thread.
     */
    private void dismissSyncDialog() {
        if (dialogloader != null) {
            dialogloader.findViewById(R.id.progressBar2).setVisibility(View.GONE);
            dialogloader.findViewById(R.id.sync_success_iv).setVisibility(View.VISIBLE);

            ((TextView) dialogloader.findViewById(R.id.tv_sync_detail)).setText("Completed");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (dialogloader != null) {
                        dialogloader.dismiss();
                    }
                }
            }, 2000);
        }
    }

    /**
     * Chooses a sync icon. Red: WebSynchFlag (an unsynced count) is above 0. Yellow: the count of
     * local non-deleted records differs from CloudCount and the location's DataStatus is not 2.
     * Green: everything else. Example: 0 unsynced, 2 local, 5 cloud and DataStatus 1 give yellow;
     * the same with DataStatus 2 gives green. The closing yellow line is reached only for a
     * negative count.
     */
    private void setSyncStatus(int DataStatus, int WebSynchFlag, TextView tv_status, int CloudCount, String LocationID, String type) {
        if (WebSynchFlag > 0) {
            tv_status.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_sync_red, 0, 0, 0);
            return;
        } else if (WebSynchFlag == 0) {
            String query;
            Cursor c;
            SQLiteDatabase mDb = Utls.getDbObject(this);
            JSONObject obj = new JSONObject();
            int localCount = 0;
            String locationArg = String.valueOf(LocationID);
            if (type.equalsIgnoreCase("Other")) {
                // Other is the sum over five tables, so the same location argument is bound five
                // times.
                query = "SELECT (SELECT count(*) AS count FROM hvac_location_contactinfo WHERE LocationID = ? AND DataStatus != 0)" +
                        " + (SELECT count(*) AS count FROM hvac_customer_image WHERE LocationID = ? AND DataStatus != 0)" +
                        " + (SELECT count(*) AS count FROM hvac_rvsr_cba_report WHERE LocationID = ? AND DataStatus != 0)" +
                        " + (SELECT count(*) AS count FROM hvac_rvsr_scorecard_report WHERE LocationID = ? AND DataStatus != 0)" +
                        " + (SELECT count(*) AS count FROM esm_proposal_master WHERE ServiceLocationID = ? AND DataStatus != 0) AS OtherInfoLocalCount;";
                c = mDb.rawQuery(query, new String[]{locationArg, locationArg, locationArg, locationArg, locationArg});
                while (c.moveToNext()) {
                    localCount = c.getInt(c.getColumnIndex("OtherInfoLocalCount"));
                }
                c.close();
            } else {
                try {
                    JSONObject objSyncType = syncTypeObj.getJSONObject(type);

                    // Open calls are counted with the same open-list condition the list queries
                    // use, so the icon agrees with the rows shown.
                    if (type.equalsIgnoreCase("OpenCalls")) {
                        query = "SELECT Count(*) "
                                + "FROM "
                                + objSyncType.getString("TableName") + " "
                                + "WHERE "
                                + objSyncType.getString("LocationID")
                                + " = ? AND "
                                + objSyncType.getString("DataStatus") + " != 0 AND " + ShowReschCallInOpenListQuery;

                    } else {
                        query = "SELECT Count(*) "
                                + "FROM "
                                + objSyncType.getString("TableName") + " "
                                + "WHERE "
                                + objSyncType.getString("LocationID")
                                + " = ? AND "
                                + objSyncType.getString("DataStatus") + " != 0";
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    query = null;
                }
                c = mDb.rawQuery(query, new String[]{locationArg});

                while (c.moveToNext()) {
                    localCount = c.getInt(0);
                }
                c.close();
            }

            if (localCount != CloudCount && DataStatus != 2) {
                tv_status.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_sync_yellow, 0, 0, 0);
                return;
            } else {
                tv_status.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_sync_green, 0, 0, 0);
                return;
            }
        }
        tv_status.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_sync_yellow, 0, 0, 0);
    }

    /**
     * Prepares dialogloader for a row sync: hides both buttons, shows the spinner, sets the header
     * to the given message and shows the dialog if hidden. It also acquires a new wake lock into
     * wl on each call.
     */
    public void rowSync(String customerName) {
        dialogbtnDone.setVisibility(View.INVISIBLE);
        dialogbtnRetry.setVisibility(View.INVISIBLE);
        dialogloader.findViewById(R.id.sync_success_iv).setVisibility(View.GONE);
        dialogloader.findViewById(R.id.progressBar2).setVisibility(View.VISIBLE);

        dialogHeader.setText(customerName);
        tv_sync_detail.setText("Synchronizing..");

        if (!dialogloader.isShowing()) {
            dialogloader.show();
        }

        pm = (PowerManager) getSystemService(POWER_SERVICE);
        wl = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK |
                PowerManager.ON_AFTER_RELEASE, "My Tag");
        wl.acquire();

    }

    /**
     * Any request code is handled alike. RESULT_OK (from the status dialog) needs a network,
     * builds the sync dialog variant chosen by the dealer setting and starts the full sync chain.
     * Any other result redraws and closes dialogloader.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.w("testing", "request: " + requestCode + "result :" + resultCode + "data :" + data);
        if (resultCode == Activity.RESULT_OK) {

            // Without a network it returns silently: no sync and no redraw.
            if (!checkInternet(this)) {
                return;
            }

            // Setting 1 uses the variant with the customer-data step label.
            if (Utls.CheckIsSyncCustInfoCloseCall(this) == 1) {
                createDialogueForCustInfoCloseCall();
            } else {
                createDialog();
            }
            new TechnicianDealerSynch(this, null, "Appointment", this, new SessionHandler(this, "appSettingsPreferences")
                    .readString("apiToken")).createRetrofitDealerTechnician();

        } else {
            try {
                displaySchedule();
                dismissSyncDialog();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Builds a completed-call row. General calls show the note and hide the view button, while
     * others show name, phone and a spaced address. The status label is colored and then hidden.
     * An invoice button appears when an invoice with this ScheduleID exists and opens the most
     * recently created one.
     */
    public void setTableRowCompleted(final TableLayout tbl,
                                     String CustomerName, final String ScheduleDate, String PhoneWork,
                                     String Name1Ws, final int ScheduleID, String status, int IsSheduled,
                                     int InProgress, int IsComplete, final String technicianNote, String StatusColor, int isGeneral) {

        TextView tvRow_Name;
        TextView tvRow_Date;
        TextView tvRow_Phone;
        TextView tvRow_ServiceLocation;
        TextView tvRow_Status;
        ImageView imgRow_ViewScheduled;
        Button imgRow_Invoice;

        Log.i("ScheduleAppointment", "ScheduleDate" + ScheduleDate + " customerName: " + CustomerName);
        final String scheduleDate = getFormatedDateForScheduleList(ScheduleDate);
        Log.e("scheduleDate", scheduleDate + "-" + ScheduleDate + " LocationName: " + Name1Ws);

        TableRow trow;

        LayoutInflater inflater = LayoutInflater.from(ScheduleAppointmentNew.this);

        LinearLayout llayout = (LinearLayout) inflater.inflate(R.layout.shedule_appointment_row_completed, null);

        tvRow_Name = (TextView) llayout.findViewById(R.id.tvRow_NameCompleted);
        tvRow_Date = (TextView) llayout.findViewById(R.id.tvRow_DateCompleted);
        tvRow_Phone = (TextView) llayout.findViewById(R.id.tvRow_PhoneCompleted);
        tvRow_ServiceLocation = (TextView) llayout.findViewById(R.id.tvRow_ServiceLocationCompleted);
        tvRow_Status = (TextView) llayout.findViewById(R.id.tvRow_StatusCompleted);
        imgRow_ViewScheduled = (ImageView) llayout.findViewById(R.id.imgRow_ViewScheduledCompleted);
        imgRow_Invoice = (Button) llayout.findViewById(R.id.imgRow_InvoiceCompleted);

        trow = new TableRow(ScheduleAppointmentNew.this);
        trow.setBackgroundColor(Color.WHITE);
        TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT
                , TableLayout.LayoutParams.WRAP_CONTENT);
        params.weight = 1.0f;
        TableLayout.LayoutParams params1 = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT
                , TableLayout.LayoutParams.WRAP_CONTENT);
        params1.setMargins(0, 0, 0, 1);
        trow.setLayoutParams(params1);
        trow.addView(llayout, params);
        tbl.addView(trow);

        // Trailing commas and spaces are removed, then each comma gets a following space, so "A,B"
        // becomes "A, B".
        String formatedCompanyName=method(Name1Ws.trim());

        try {
            formatedCompanyName = formatedCompanyName.replace(",", ", ");
        } catch (Exception e) {

        }
        if (isGeneral == 1) {
            tvRow_Name.setText(technicianNote);
            tvRow_Phone.setText("");
            tvRow_ServiceLocation.setText("");
            imgRow_ViewScheduled.setVisibility(View.GONE);

        } else {
            tvRow_Name.setText(CustomerName);
            tvRow_Phone.setText(PhoneWork);
            tvRow_ServiceLocation.setText(formatedCompanyName);
        }

        tvRow_Date.setText(scheduleDate);

        try {
            // Uses the last six characters as an RGB hex color, so "#FF8800" and "FF8800" both
            // give orange. A shorter or null value throws and falls back to gray 7a7878.
            tvRow_Status.setBackgroundColor(Color.parseColor("#" + StatusColor.substring(StatusColor.length() - 6, StatusColor.length())));
        } catch (Exception e) {
            tvRow_Status.setBackgroundColor(Color.parseColor("#7a7878"));
        }
        tvRow_Status.setTextColor(getResources().getColor(R.color.white));
        tvRow_Status.setText(status);
        tvRow_Status.setVisibility(View.INVISIBLE);
        imgRow_ViewScheduled.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Compares the activity's CustomerID field, which newInvoice sets, with the stored
                // active customer; the row's own customer is not passed in.
                if (!CustomerID.equals(sharedPreferenceCustomer.getString("CustomerID", ""))) {

                    Utls.setActiveCustomer(ScheduleAppointmentNew.this, CustomerID, false);
                    LogUtils.saveTechnicianLog(ScheduleAppointmentNew.this, "Appointments", "Click-View", "ScheduleID", ScheduleID + "", "hvac_inv_schedule");

                    final SharedPreferences.Editor editor = sharedPreferenceCustomer.edit();
                    editor.putString("InvoiceID", null);
                    editor.commit();
                }

                Intent intent = new Intent(ScheduleAppointmentNew
                        .this, ScheduleAppointmentDetails.class);
                intent.putExtra("ScheduleID", ScheduleID);
                // "33" tells the details screen the call came from the completed list; open rows
                // pass "0".
                intent.putExtra("isCompleted", "33");
                startActivity(intent);
            }
        });

        SQLiteDatabase mDb = openOrCreateDatabase("hvac", MODE_PRIVATE, null);
        // Only the newest invoice by CreatedDate is linked to the button.
        String selectQuery = "SELECT InvoiceID FROM hvac_inv_invoice_master WHERE ScheduleID='" + ScheduleID + "' ORDER BY CreatedDate DESC LIMIT 1";
        Cursor cursor = mDb.rawQuery(selectQuery, null);

        Log.e("ScheduleAppointment", "query: " + selectQuery + " \n count: " + cursor.getCount());

        if (cursor.moveToNext()) {
            final String invID = cursor.getString(cursor.getColumnIndex("InvoiceID"));
            imgRow_Invoice.setVisibility(View.VISIBLE);
            imgRow_Invoice.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(), ViewInvoice.class);
                    intent.putExtra("InvoiceID", invID);
                    startActivity(intent);

                }
            });
        } else {
            imgRow_Invoice.setVisibility(View.INVISIBLE);
        }

        cursor.close();
        mDb.close();
    }

    /**
     * Builds a past-invoice row: customer, date, the systems from the invoice cart, status,
     * payment method, balance and amount as US currency, plus view and notes buttons. Example:
     * Amount 150.5 and DownPayment 50 give balance 100.5, shown as "$100.50". Float.parseFloat on
     * a null amount or balance throws.
     */
    public void setTableRowPastInvoice(final TableLayout tbl,
                                       final String CustomerID, final String InvoiceID, String InvoiceStatus,
                                       String PaymentMethod, String DownPayment, String Amount, final String balance, String EmailSendFlag, String CreatedDate, final String note,
                                        String CustomerName) {

        Log.i("CreatedDate", "CreatedDate" + CreatedDate);
        TableRow trow;

        TextView tvRow_Name_PastInvoice;
        TextView tvRow_Date;
        TextView tvRow_System_PastInvoice;
        TextView tvRow_InvoiceStatus_PastInvoice;
        TextView tvRow_PaymentMethod_PastInvoice;
        TextView tvRow_Balance_PastInvoice;
        TextView tvRow_Amount_PastInvoice;
        ImageView imgRow_View;
        ImageView imgRow_NOTE;
        ImageView imgRow_EmailSend;

        SQLiteDatabase mDB = openOrCreateDatabase("hvac", MODE_PRIVATE, null);
        // Distinct non-blank system names of the invoice's cart, joined with commas.
        String query = "SELECT GROUP_CONCAT(DISTINCT CASE WHEN SystemName IS NOT NULL AND trim(SystemName) != '' THEN  SystemName END) AS systemName" +
                " FROM hvac_inv_invoice_cart WHERE InvoiceID = ?  GROUP BY InvoiceID";
        Cursor result = mDB.rawQuery(query, new String[]{String.valueOf(InvoiceID)});
        String systemName;
        // No cart rows gives "". Cart rows whose names are all blank give null; the replace below
        // then throws and is caught, and the label stays empty.
        if (result.moveToNext()) {
            systemName = result.getString(result.getColumnIndex("systemName"));
        } else {
            systemName = "";
        }
        result.close();

        try {
            systemName = systemName.replace(",", ", ");
        } catch (Exception e) {

        }
        // CreatedDate is cut to its date part by the pattern's trailing space.
        String dateFormat = getFormatedDateForPastInvoiceList(CreatedDate);

        LayoutInflater inflater = LayoutInflater.from(ScheduleAppointmentNew.this);

        trow = (TableRow) inflater.inflate(R.layout.shedule_appointment_row_pastinvoice, null);

        tvRow_Name_PastInvoice = (TextView) trow.findViewById(R.id.tvRow_NamePastInvoice);
        tvRow_System_PastInvoice = (TextView) trow.findViewById(R.id.tvRow_SystemPastInvoice);
        tvRow_InvoiceStatus_PastInvoice = (TextView) trow.findViewById(R.id.tvRow_InvoiceStatusPastInvoice);
        tvRow_PaymentMethod_PastInvoice = (TextView) trow.findViewById(R.id.tvRow_PaymentMethodPastInvoice);
        tvRow_Balance_PastInvoice = (TextView) trow.findViewById(R.id.tvRow_BalancePastInvoice);
        tvRow_Amount_PastInvoice = (TextView) trow.findViewById(R.id.tvRow_AmountPastInvoice);
        tvRow_Date = (TextView) trow.findViewById(R.id.tvRow_DatePastInvoice);
        imgRow_View = (ImageView) trow.findViewById(R.id.imgRow_ViewPastInvoice);
        imgRow_NOTE = (ImageView) trow.findViewById(R.id.imgRow_NotePastInvoice);
        imgRow_EmailSend = (ImageView) trow.findViewById(R.id.imgRow_EmailSendPastInvoice);
        // The doubled icon marks an invoice that has a note.
        if (note != null && !note.isEmpty()) {
            imgRow_NOTE.setImageDrawable(getResources().getDrawable(R.drawable.icon_notes_private_double));
        } else {
            imgRow_NOTE.setImageDrawable(getResources().getDrawable(R.drawable.icon_notes_private));
        }

        tbl.addView(trow);

        String formatedCompanyName=method("");

        tvRow_Name_PastInvoice.setText(CustomerName);

        tvRow_Date.setText(dateFormat);
        tvRow_System_PastInvoice.setText(systemName);
        tvRow_InvoiceStatus_PastInvoice.setText(InvoiceStatus);
        tvRow_PaymentMethod_PastInvoice.setText(PaymentMethod);
        tvRow_Balance_PastInvoice.setText((NumberFormat.getCurrencyInstance(Locale.US)).format(Float.parseFloat(balance)));
        tvRow_Amount_PastInvoice.setText((NumberFormat.getCurrencyInstance(Locale.US)).format(Float.parseFloat(Amount)));
        imgRow_View.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), ViewInvoice.class);
                intent.putExtra("InvoiceID", InvoiceID);
                startActivity(intent);

            }
        });
        // Opens the notes screen for this invoice
        imgRow_NOTE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), AppointmentsNotesDialog.class);
                i.putExtra("Type", 1);
                i.putExtra("InvoiceID", InvoiceID);
                startActivity(i);
            }
        });

    }

    /**
     * Method to get status according to Scheduled date
     */
    @Deprecated
    private String getLatestStatus(int ScheduleID, String ScheduleDate) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SQLiteDatabase mDb = openOrCreateDatabase("hvac", MODE_PRIVATE, null);
        String query = "";
        query = "SELECT ScheduleStatusDate,ScheduleStatus,CustomStatusName FROM  hvac_inv_schedule_status  WHERE  StatusCategoryID = 0 OR StatusCategoryID = 1";
        Cursor detailsCursor = mDb.rawQuery(query, null);
        String latestDate = ScheduleDate;
        String Status = "";
        while (detailsCursor.moveToNext()) {
            String secondquery = "";
            secondquery = "SELECT " + detailsCursor.getString(detailsCursor.getColumnIndex("ScheduleStatusDate")) + " From hvac_inv_schedule WHERE " + detailsCursor.getString(detailsCursor.getColumnIndex("ScheduleStatus")) + "= 1 AND ScheduleID =" + ScheduleID;
            Cursor secondcursor = mDb.rawQuery(secondquery, null);
            if (secondcursor.moveToNext()) {
                String ScheduleStatusDate = secondcursor.getString(secondcursor.getColumnIndex(detailsCursor.getString(detailsCursor.getColumnIndex("ScheduleStatusDate"))));
                Log.i("getLatestStatus", "first if -ScheduleStatusDate" + ScheduleStatusDate + "-scheduleDate-" + latestDate);
                try {
                    Date firstdate = simpleDateFormat.parse(ScheduleStatusDate);
                    Date seconddate = simpleDateFormat.parse(latestDate);
                    // Equal or later dates replace the current best, so a status dated exactly at
                    // the schedule time still counts.
                    if ((seconddate.compareTo(firstdate) == 0) || firstdate.compareTo(seconddate) > 0) {
                        Log.i("getLatestStatus", "ScheduleStatusDate-if" + ScheduleStatusDate);
                        Log.i("getLatestStatus", "scheduleDate-if" + ScheduleDate);

                        latestDate = secondcursor.getString(secondcursor.getColumnIndex(detailsCursor.getString(detailsCursor.getColumnIndex("ScheduleStatusDate"))));
                        Status = detailsCursor.getString(detailsCursor.getColumnIndex("CustomStatusName"));
                        Log.i("getLatestStatus", "ScheduleStatusDate-if" + latestDate + "-" + Status);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            secondcursor.close();
        }
        detailsCursor.close();
        return Status;
    }

    /**
     * Method to get new status according to new change Scheduled status
     */
    private String getLatestScheduleStatus(int ScheduleID, String ScheduleDate) {
        SQLiteDatabase mDb = openOrCreateDatabase("hvac", MODE_PRIVATE, null);
        String column_Status = "";

        Cursor detailsCursor = mDb.rawQuery("SELECT IsSheduled,InRoute,InProgress,IsComplete,IsArrived,IsRepair,IsBilling,IsConfirmed,IsPhoneConfirmation,IsScheduleNotConfirmed FROM hvac_inv_schedule WHERE ScheduleID =" + ScheduleID, null);
        if (detailsCursor != null && detailsCursor.moveToFirst()) {
            while (!detailsCursor.isAfterLast()) {
                if (detailsCursor.getInt(detailsCursor.getColumnIndex("IsBilling")) == 1) {
                    column_Status = "IsBilling";
                } else if (detailsCursor.getInt(detailsCursor.getColumnIndex("IsRepair")) == 1) {
                    column_Status = "IsRepair";
                } else if (detailsCursor.getInt(detailsCursor.getColumnIndex("InProgress")) == 1) {
                    column_Status = "InProgress";
                } else if (detailsCursor.getInt(detailsCursor.getColumnIndex("IsArrived")) == 1) {
                    column_Status = "IsArrived";
                } else if (detailsCursor.getInt(detailsCursor.getColumnIndex("InRoute")) == 1) {
                    column_Status = "InRoute";
                } else if (detailsCursor.getInt(detailsCursor.getColumnIndex("IsConfirmed")) == 1) {
                    column_Status = "IsConfirmed";
                } else if (detailsCursor.getInt(detailsCursor.getColumnIndex("IsPhoneConfirmation")) == 1) {
                    column_Status = "IsPhoneConfirmation";
                } else if (detailsCursor.getInt(detailsCursor.getColumnIndex("IsScheduleNotConfirmed")) == 1) {
                    column_Status = "IsScheduleNotConfirmed";
                } else if (detailsCursor.getInt(detailsCursor.getColumnIndex("IsSheduled")) == 1) {
                    column_Status = "IsSheduled";
                }
                detailsCursor.moveToNext();
            }
            detailsCursor.close();

            // An empty column_Status is expected to match no status row, giving "".
            String secondquery = "SELECT CustomStatusName FROM hvac_inv_schedule_status WHERE ScheduleStatus = '" + column_Status + "'";
            Cursor secondcursor = mDb.rawQuery(secondquery, null);
            String Status = "";
            if (secondcursor != null && secondcursor.moveToFirst()) {
                String name = secondcursor.getString(secondcursor.getColumnIndex("CustomStatusName"));
                if (name != null)
                    Status = name;
            }
            if (secondcursor != null) {
                secondcursor.close();
            }
            mDb.close();
            return Status;
        }
        return "";
    }

    /**
     * Label for the next step: arrived gives "Done?", in route gives "Arrived?", anything else
     * "In-Route?". A missing schedule row gives "".
     */
    private String getStatus(int ScheduleID, String ScheduleDate) {
        SQLiteDatabase mDb = Utls.getDbObject(this);
        String column_Status = "";

        Cursor detailsCursor = mDb.rawQuery("SELECT InRoute,IsArrived FROM hvac_inv_schedule WHERE ScheduleID =" + ScheduleID, null);
        if (detailsCursor != null && detailsCursor.moveToFirst()) {
            while (!detailsCursor.isAfterLast()) {
                if (detailsCursor.getInt(detailsCursor.getColumnIndex("IsArrived")) == 1) {
                    column_Status = "Done?";
                } else if (detailsCursor.getInt(detailsCursor.getColumnIndex("InRoute")) == 1) {
                    column_Status = "Arrived?";
                } else {
                    column_Status = "In-Route?";
                }
                detailsCursor.moveToNext();
            }
            detailsCursor.close();
        }
        return column_Status;
    }

    /**
     * Routes helper results by requestCode. "uploadZip" continues the data sync and
     * "from_appointment" ends a file download. "DeleteLog" is ignored here because DeleteLogSync
     * continues through its own callback. Anything else is the dealer/technician sync: status 1
     * stores its data and starts the appointment upload, while other statuses reset the full-sync
     * dialog and show its buttons.
     */
    @Override
    public void simpleCallBack(Integer status, String requestCode, Object response) {
        if (requestCode.equalsIgnoreCase("uploadZip")) {
            handleUploadZipCallBack(status, response);
        } else if (requestCode.equalsIgnoreCase("from_appointment")) {
            try {
                displaySchedule();
                dismissSyncDialog();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else if (!requestCode.equalsIgnoreCase("DeleteLog")) {
            if (status == 1) {
                TechnicianDealerInsert dealerInsert = new TechnicianDealerInsert(ScheduleAppointmentNew.this, (MainSyncDealerTechResponse) response);
                dealerInsert.processResponseDealerTechnician();
                // Uses the current synchType, so the tab active at sync time decides what is
                // uploaded and downloaded.
                createRetrofitAppointmentUpload(synchType);
            } else {
                refreshDialog();
                btnDone.setVisibility(View.VISIBLE);
                btnRetry.setVisibility(View.VISIBLE);
            }

        }
    }
    
    /**
     * Sets a status flag to 1 with EditedDate now and WebSynchFlag 0, so the next upload sends it.
     * The date column is stamped too, except for IsSheduled. Example: "InRoute" with "RouteDate"
     * sets InRoute and RouteDate to the same timestamp.
     */
    public void updateStatus(final String columnName, final String DatecolumnName, final int Schedule_ID) {
        SQLiteDatabase db = this.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        SimpleDateFormat dateFormatTimeStamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        Calendar cal = Calendar.getInstance();
        String qry = "update hvac_inv_schedule set " + columnName + "='1' , EditedDate='" + dateFormatTimeStamp.format(cal.getTime()) + "'" +
                " ,WebSynchFlag=0";
        if (!columnName.equals("IsSheduled")) {
            qry += ", " + DatecolumnName + " = '" + dateFormatTimeStamp.format(cal.getTime()) + "'";
        }
        qry += " where ScheduleID = '" + Schedule_ID + "'";
        db.execSQL(qry);
        db.close();
    }


    public void resetCustomer() {
        Utls.setActiveCustomer(this, null, false);
    }

    /**
     * True when the named column equals 1 for this schedule; with several matching rows the last
     * decides, and with none it is false.
     */
    public boolean isChecked(String column, int Schedule_ID) {
        boolean check = false;
        String qry = "select " + column + " from hvac_inv_schedule where ScheduleID= '" + Schedule_ID + "'";
        SQLiteDatabase db = this.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        Cursor cs = db.rawQuery(qry, null);
        if (cs != null) {
            if (cs.moveToFirst()) {
                do {
                    int res = cs.getInt(cs.getColumnIndex(column));
                    if (res == 1)
                        check = true;
                    else
                        check = false;
                } while (cs.moveToNext());
            }
            cs.close();
        }
        db.close();
        return check;
    }

    public static boolean checkInternet(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // Connected or still connecting counts as online.
        return (networkInfo != null && networkInfo.isConnectedOrConnecting());
    }

    /**
     * Blocking HTTP GET that reports a status change to the server, so it must run off the main
     * thread, as the AsyncTask below does. Only Date is URL-encoded. The DealerID comes from the
     * technician record via TestAdapter. Nothing happens without a network, and the response is
     * not read.
     */
    public static void updateScheduleStatusOnServer(Context con, String ColumnName, String ColumnValue, String DateColumnName, String Date, int ScheduleID) {
        if (checkInternet(con)) {
            HttpClient httpClient = new DefaultHttpClient();
            BasicHttpContext localContext = new BasicHttpContext();
            try {
                Date = URLEncoder.encode(Date, "utf-8");
            } catch (UnsupportedEncodingException e2) {
                e2.printStackTrace();
            }
            // This string is only logged; the request below is built separately and adds DealerID.
            String url = "https://pricing-portal.example/admin/xcode/update_schedule_websync_flag.php?ColumnName=" + ColumnName + "&ColumnValue=" + ColumnValue + "&DateColumnName=" + DateColumnName + "&Date=" + Date + "&ScheduleID=" + ScheduleID;
            Log.d("URL", url);
            TestAdapter dealer = new TestAdapter(con);
            dealer.open();
            Cursor cs3 = dealer.getTechnician();
            int DealerID = cs3.getInt(cs3.getColumnIndex("DealerID"));
            dealer.close();

            HttpGet httpPost = new HttpGet("https://pricing-portal.example/admin/xcode/update_schedule_websync_flag.php?DealerID=" + DealerID + "&ColumnName=" + ColumnName + "&ColumnValue=" + ColumnValue + "&DateColumnName=" + DateColumnName + "&Date=" + Date + "&ScheduleID=" + ScheduleID);

            try {
                httpClient.execute(httpPost, localContext);
            } catch (ClientProtocolException e1) {
                e1.printStackTrace();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Carries the six values to doInBackground, which calls updateScheduleStatusOnServer and
     * prints any exception.
     */
    public static class UpdateScheduleStatusOnServerAsyncTask extends AsyncTask<String, Void, String> {
        Context mContext;
        String ColumnName;
        String ColumnValue;
        String DateColumnName;
        String Date;
        int ScheduleID;

        public UpdateScheduleStatusOnServerAsyncTask(Context context, String columnName, String columnValue, String dateColumnName, String date, int scheduleID) {
            mContext = context;
            ColumnName = columnName;
            ColumnValue = columnValue;
            DateColumnName = dateColumnName;
            Date = date;
            ScheduleID = scheduleID;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                updateScheduleStatusOnServer(mContext, ColumnName, ColumnValue, DateColumnName, Date, ScheduleID);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {

        }
    }

    /**
     * Marks the previous InvoiceID complete unless its IsComplete is 2, creates a new invoice,
     * stores the customer and new invoice as active and opens the cart screen.
     */
    private void newInvoice(String customerID) {
        CustomerID = customerID;
        SharedPreferences.Editor editor;
        SharedPreferences sharedPreferences;
        sharedPreferences = getSharedPreferences("sharedPreferenceCustomer", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        SQLiteDatabase db = this.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        db.execSQL("UPDATE hvac_inv_invoice_master SET IsComplete = 1 WHERE IsComplete != 2 AND InvoiceID = '" + InvoiceID + "'");
        db.close();
        InvoiceID = InvoiceUtls.createInvoice(this, 0, "NEXT", 0);
        Log.i("ID", "InvoiceID" + InvoiceID);
        editor.putString("CustomerID", CustomerID);
        editor.putString("InvoiceID", InvoiceID);
        editor.commit();
        Intent i = new Intent(this, ViewCart.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
    }


    /**
     * Builds the full-sync dialog. The header text depends on synchType and info, the progress
     * labels are set, the buttons are wired to this activity's onClick, and a wake lock is
     * acquired into wl_2, which a successful appointment sync releases.
     */
    private void createDialog() {
        dialog = new Dialog(this) {
            @Override
            public void onBackPressed() {

            }
        };
        int width = this.getResources().getDimensionPixelSize(R.dimen._650dp);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = width;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.dimAmount = 0.80f;
        dialog.setCanceledOnTouchOutside(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_sync_new);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);
        dialog.getWindow().setAttributes(layoutParams);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        TextView dialogHeader = (TextView) dialog.findViewById(R.id.dialogHeader);
        // If no case matches, the header keeps the layout's own text.
        if (synchType == 0)
            dialogHeader.setText("Synchronizing Today's Calls. Please wait...");
        else if (synchType == 1)
            dialogHeader.setText("Synchronizing Future Calls. Please wait...");
        else if (synchType == 2)
            dialogHeader.setText("Synchronizing All Open Calls. Please wait...");
        else if (synchType == 3 && info == 33)
            dialogHeader.setText("Synchronizing Completed Calls. Please wait...");
        else if (synchType == 3 && info == 34)
            dialogHeader.setText("Synchronizing Past Invoice. Please wait...");

        TextView1 = (TextView) dialog.findViewById(R.id.TextView1);
        TextView2 = (TextView) dialog.findViewById(R.id.TextView2);
        TextView3 = (TextView) dialog.findViewById(R.id.TextView3);
        TextView4 = (TextView) dialog.findViewById(R.id.TextView4);
        TextView5 = (TextView) dialog.findViewById(R.id.TextView5);
        TextView6 = (TextView) dialog.findViewById(R.id.TextView6);
        TextView7 = (TextView) dialog.findViewById(R.id.TextView7);
        tv_desc = (TextView) dialog.findViewById(R.id.tv_sync_dialog_message);
        tv_desc.setVisibility(View.VISIBLE);
        String str = "Once the sync has finished, the app downloaded system/equipment and service agreement information for the location associated with the customer’s current appointment. " +
                "If you need information relating to past Service Calls, Invoices, Diagnostics, Repair/Replace Reports, Contact Info, Files or Past History please synchronize from the Customer Details screen.";
        tv_desc.setText(str);
        TextView1.setText("Synchronizing web and device");
        TextView2.setText("Synchronizing schedule data");
        TextView7.setVisibility(View.GONE);
        btnDone = (TextView) dialog.findViewById(R.id.btnDone);
        btnRetry = (TextView) dialog.findViewById(R.id.btnRetry);
        btnDone.setOnClickListener(this);
        btnRetry.setOnClickListener(this);
        dialog.show();
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wl_2 = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "My Tag");
        wl_2.acquire();
    }

    /**
     * Needs one of the dialog builders to have run, since it writes to their TextView and button
     * fields.
     */
    private void refreshDialog() {
        TextView1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.graytick, 0, 0, 0);
        TextView2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.graytick, 0, 0, 0);
        TextView3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.graytick, 0, 0, 0);
        btnRetry.setVisibility(View.INVISIBLE);
        btnDone.setVisibility(View.INVISIBLE);
    }


    /**
     * Same dialog as createDialog but with a fixed today header, a customer-data step label on
     * TextView3, and TextView5 hidden.
     */
    public void createDialogueForCustInfoCloseCall() {
        dialog = new Dialog(this) {
            @Override
            public void onBackPressed() {

            }
        };
        int width = this.getResources().getDimensionPixelSize(R.dimen._650dp);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = width;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.dimAmount = 0.80f;
        dialog.setCanceledOnTouchOutside(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_sync_new);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);
        dialog.getWindow().setAttributes(layoutParams);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        TextView dialogHeader = (TextView) dialog.findViewById(R.id.dialogHeader);
        dialogHeader.setText("Synchronizing Today's Calls. Please wait...");
        TextView1 = (TextView) dialog.findViewById(R.id.TextView1);
        TextView2 = (TextView) dialog.findViewById(R.id.TextView2);
        TextView3 = (TextView) dialog.findViewById(R.id.TextView3);
        TextView4 = (TextView) dialog.findViewById(R.id.TextView4);
        TextView5 = (TextView) dialog.findViewById(R.id.TextView5);
        TextView6 = (TextView) dialog.findViewById(R.id.TextView6);
        TextView7 = (TextView) dialog.findViewById(R.id.TextView7);
        tv_desc = (TextView) dialog.findViewById(R.id.tv_sync_dialog_message);
        tv_desc.setVisibility(View.VISIBLE);
        String str = "Once the sync has finished, the app downloaded system/equipment and service agreement information for the location associated with the customer’s current appointment. " +
                "If you need information relating to past Service Calls, Invoices, Diagnostics, Repair/Replace Reports, Contact Info, Files or Past History please synchronize from the Customer Details screen.";


        tv_desc.setText(str);
        TextView1.setText("Synchronizing web and device");
        TextView3.setText("Synchronizing customer data");
        TextView5.setVisibility(View.GONE);
        TextView2.setText("Synchronizing and processing scheduled data");
        TextView7.setVisibility(View.GONE);
        btnDone = (TextView) dialog.findViewById(R.id.btnDone);
        btnRetry = (TextView) dialog.findViewById(R.id.btnRetry);
        btnDone.setOnClickListener(this);
        btnRetry.setOnClickListener(this);
        dialog.show();
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wl_2 = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "My Tag");
        wl_2.acquire();
    }

    /**
     * Runs a schedule sync through SynchUtls with its own dialog and wake lock. doInBackground
     * runs the delete log, technician app log, schedule data and customer-data cleanup in that
     * order. Progress arrives through callback, onPostExecute shows success or Retry, releases the
     * lock and redraws.
     */
    private class SynchronizeSchedule extends AsyncTask<String, String, String> implements SynchUtls.SynchCallback, View.OnClickListener {

        Button btnDone, btnRetry;
        PowerManager pm;
        PowerManager.WakeLock wl;
        TextView TextView1, TextView2, TextView3, TextView4, TextView5, TextView6, TextView7;
        int SyncType;
        Dialog dialog;
        /**
         * Fields written by the posted progress update; success turns false on any failure status
         * and decides the final dialog state.
         */
        int type = 0, status = 0;
        TextView tv_desc;
        boolean success = true;
        Context mContext = ScheduleAppointmentNew.this;
        TimeZone tz;

        public SynchronizeSchedule(int SyncType) {
            this.SyncType = SyncType;
            tz = TimeZone.getDefault();
        }

        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new Dialog(mContext) {
                @Override
                public void onBackPressed() {
                }
            };

            int width = mContext.getResources().getDimensionPixelSize(R.dimen._650dp);
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(dialog.getWindow().getAttributes());
            layoutParams.width = width;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.dimAmount = 0.80f;
            dialog.setCanceledOnTouchOutside(false);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_synch);
            dialog.getWindow().setBackgroundDrawableResource(R.drawable.border_button);
            dialog.getWindow().setAttributes(layoutParams);
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            TextView dialogHeader = (TextView) dialog.findViewById(R.id.dialogHeader);
            if (SyncType == 0)
                dialogHeader.setText("Synchronizing Today's Calls. Please wait...");
            else if (SyncType == 1)
                dialogHeader.setText("Synchronizing Future Calls. Please wait...");
            else if (SyncType == 2)
                dialogHeader.setText("Synchronizing All Calls. Please wait...");
            else if (SyncType == 3 && info == 33)
                dialogHeader.setText("Synchronizing Completed Calls. Please wait...");
            else if (SyncType == 3 && info == 34)
                dialogHeader.setText("Synchronizing Past Invoice. Please wait...");

            TextView1 = (TextView) dialog.findViewById(R.id.TextView1);
            TextView2 = (TextView) dialog.findViewById(R.id.TextView2);
            TextView3 = (TextView) dialog.findViewById(R.id.TextView3);
            TextView4 = (TextView) dialog.findViewById(R.id.TextView4);
            TextView5 = (TextView) dialog.findViewById(R.id.TextView5);
            TextView6 = (TextView) dialog.findViewById(R.id.TextView6);
            TextView7 = (TextView) dialog.findViewById(R.id.TextView7);
            tv_desc = (TextView) dialog.findViewById(R.id.tv_sync_dialog_message);
            tv_desc.setVisibility(View.VISIBLE);
            String str = "Once the sync has finished, the app downloaded system/equipment and service agreement information for the location associated with the customer’s current appointment. If you need information relating to past Service Calls, Invoices, Diagnostics, Repair/Replace Reports, Contact Info, Files or Past History please synchronize from the Customer Details screen.";
            tv_desc.setText(str);
            TextView1.setText("Synchronizing web and device");
            TextView2.setText("Synchronizing schedule data");
            TextView7.setVisibility(View.GONE);
            btnDone = (Button) dialog.findViewById(R.id.btnDone);
            btnRetry = (Button) dialog.findViewById(R.id.btnRetry);
            btnDone.setOnClickListener(this);
            btnRetry.setOnClickListener(this);
            dialog.show();
            pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            @SuppressWarnings("deprecation")
            PowerManager.WakeLock wl_2 = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "My Tag");
            wl = wl_2;
            wl.acquire();
        }

        @Override
        protected String doInBackground(String... aurl) {
            String tzone = tz.getID();
            SynchUtls s = new SynchUtls(mContext, this, "ScheduleAppmnt");
            s.synchDeleteLog();
            s.synchTechnicianAppLog();
            // The task's own SyncType is passed, not the activity's synchType.
            s.synchScheduleData(SyncType, tzone);
            Log.i("SyncType", "ScheduleSyncType-" + synchType);
            SynchUtls.deleteCustomerData(mContext);
            return null;
        }

        protected void onProgressUpdate(String... values) {

        }

        protected void onPostExecute(String unused) {
            // success is read here after every posted progress update that ran before this point.
            if (success) {
                TextView2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_green_check_24x24, 0, 0, 0);
                TextView3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_green_check_24x24, 0, 0, 0);
                TextView7.setVisibility(View.VISIBLE);

                btnDone.setVisibility(View.VISIBLE);
                Utls.updateIsSynchedAfterSchedule(mContext, true);
            } else {
                btnDone.setVisibility(View.VISIBLE);
                btnRetry.setVisibility(View.VISIBLE);
            }
            wl.release();

            try {
                displaySchedule();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        /**
         * SynchUtls may call this from the worker thread, so the UI update is posted to the main
         * thread. type and status are stored in the fields by the posted update itself, so a later
         * callback cannot overwrite them before it runs.
         */
        @Override
        public void callback(final int type, final int status, String message) {
            ScheduleAppointmentNew.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SynchronizeSchedule.this.type = type;
                    SynchronizeSchedule.this.status = status;
                    progressUpdate();
                }
            });
        }

        /**
         * For callback types 4 and 5, statuses 3 and 5 mark the run failed, and 7 ticks TextView2
         * (type 4) or TextView1 (type 5). Other types and statuses change nothing.
         */
        public void progressUpdate() {
            switch (type) {
                case 4:
                    switch (status) {
                        case 3:
                            success = false;
                            break;
                        case 5:
                            success = false;
                            break;
                        case 7:
                            TextView2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_green_check_24x24, 0, 0, 0);
                            break;
                    }
                    break;
                case 5:
                    switch (status) {
                        case 3:
                            success = false;
                            break;
                        case 5:
                            success = false;
                            break;
                        case 7:
                            TextView1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_green_check_24x24, 0, 0, 0);
                            break;
                    }
                    break;
            }
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btnDone:
                    dialog.dismiss();
                    break;
                // With no active network the dialog closes and an alert is shown; otherwise a new
                // task with the same SyncType starts.
                case R.id.btnRetry:
                    ConnectivityManager cManager = (ConnectivityManager) ScheduleAppointmentNew.this.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo nInfo = cManager.getActiveNetworkInfo();
                    if (nInfo == null) {
                        dialog.dismiss();
                        AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
                        alertDialog.setMessage("Please connect to internet in order to synchronize with server...");
                        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                        alertDialog.show();
                    } else {
                        dialog.dismiss();
                        new SynchronizeSchedule(SyncType).execute();
                    }
                    break;
            }
        }
    }


    /**
     * Both fine and coarse location must be granted for the address link to work.
     */
    private boolean checkPermission() {
        int result = ActivityCompat.checkSelfPermission(getApplicationContext(), ACCESS_FINE_LOCATION);
        int result1 = ActivityCompat.checkSelfPermission(getApplicationContext(), ACCESS_COARSE_LOCATION);

        return result == PackageManager.PERMISSION_GRANTED &&
                result1 == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission() {
        final int PERMISSION_REQUEST_CODE = 1;
        ActivityCompat.requestPermissions(this, new String[]{ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION}, PERMISSION_REQUEST_CODE);
    }

    /**
     * The grant result is read but nothing else happens; the next address tap checks the
     * permissions again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        final int PERMISSION_REQUEST_CODE = 1;

        if (requestCode == PERMISSION_REQUEST_CODE && grantResults.length > 0) {
            boolean locationAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
        }
    }
}
