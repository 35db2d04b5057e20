/*
 * Drives one appointment through its status steps from a small overlay activity: the In-Route and
 * Arrived confirmations, and the closing step that lets the technician pick a post status such as
 * complete, cancelled or rescheduled. onCreate reads the schedule, customer and location
 * identifiers from the launching Intent and sets statustype from the prompt text. For the closing
 * step it also loads the dealer's review settings. The Yes and No handlers in onClick either
 * update the local hvac_inv_schedule row and post the change through
 * createRetrofitAppointmentUpload, or show a radio list built by setInvScheduleStatus;
 * onCheckedChanged turns the chosen radio into scheduleStatusID and completedtype, which save()
 * then writes and posts. Most queries share the dB field, which is first assigned in the Yes
 * handler, so the status list, the Save checks and save() depend on that handler having run before
 * them.
 */
package com.britevio.ppp.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.SessionHandler;
import com.britevio.p3phoneapp.Utls;
import com.britevio.ppp.DataBaseService.CustomerDataResponseUpdate;
import com.britevio.ppp.Temp.Util;
import com.britevio.ppp.Webservices.DeleteLogSync;
import com.britevio.ppp.Webservices.InRouteMailSend;
import com.britevio.ppp.interfaces.RetroAPIService;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.ppp.model.GetModelClass;
import com.britevio.ppp.model.GetZipFiles;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.ppp.model.singleton.Technician;

import java.util.ArrayList;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONException;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AppointmentsStatusDialog extends Activity implements View.OnClickListener,View.OnTouchListener,RadioGroup.OnCheckedChangeListener,SimpleCallback<Integer,String,Object> {
    LinearLayout container,containerOutside,btnLayout;
    TextView tvExpandTitle,tvSave_tune_up,tvClose_tune_up;
    Button tvBack,tvSave,tvClose,tvExpandTitle1, tvExpandTitle2,tvExpandTitle3;
    ImageView imgPropClose;
    /**
     * status holds the prompt text passed in the Intent (for example "In-Route?") and decides
     * statustype; message is the question shown in tvExpandTitle.
     */
    String status,message="";
    RelativeLayout rl_status_done,rl_status_change,rl_multiple_tune_up;
    /**
     * Review prompts and review request columns are only considered when ScheduleID equals
     * PrimaryScheduleID, both read from the Intent with a default of 0.
     */
    int ScheduleID;
    int PrimaryScheduleID=0;
    /**
     * Set to true once save() has run from a Save path, and set back to false when the
     * unsynchronized-data warning is answered No; read through isDone().
     */
    private boolean isDone=false;
    /**
     * Shared database handle used by most queries below; it stays null until the Yes handler or an
     * upload result assigns it.
     */
    SQLiteDatabase dB;
    LinearLayout llinRouteMailCheckk;
    CheckBox cbInrouteMailCheck;
    /**
     * True when the technician row has IsInRouteEmailControl = 1; the checkbox then decides
     * whether an in-route mail is sent, otherwise a mail is sent without asking.
     */
    Boolean checkInRouteMail= false;
    /**
     * Local row IDs for the customer and location, left at -1 when onCreate finds no matching row;
     * they are passed to GetModelClass for the data upload.
     */
    int CustomerPID = -1;
    int LocationPID = -1;
    /**
     * Dealer flag; when true, a successful In-Route that requested a mail closes only after the
     * mail sender calls simpleCallBack with "inroute".
     */
    boolean isSendInRouteEmail;

    /**
     * statustype is 1 for In-Route, 2 for Arrived and 3 for the closing step; in fixed mode
     * completedtype is 0 for cancelled, 1 for rescheduled and 2 for complete.
     */
    int statustype,IsGeneralAppt,IsRecurAppt,scheduleStatusID,completedtype;
    RadioGroup rdgrpCompleteStatus;
    /**
     * checkBoxIds holds the generated view IDs of the tune-up checkboxes, and checkedTuneUpIDs
     * holds the TuneUpPID tags of the ticked ones.
     */
    ArrayList<Integer> checkBoxIds,checkedTuneUpIDs;
    /**
     * ReviewRequestSendType is written to the row as 2 when the dealer setting triggers the
     * request, 1 when the technician answers Yes, and 0 when they answer No.
     */
    int AllowTechSentReview=0,WhenToSendReviewReq=0,IsReviewRequestSend=0,ReviewRequestSendType=0;
    String CustomerID,LocationID,CanTechSendReview,IsReviewSystemUsed;
    /**
     * sendReview decides whether save() calls sentPodiumReview; sendP3Review decides whether
     * save() writes the review request columns.
     */
    boolean sendReview=true,sendP3Review =false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The dim amount is first cleared and then set to 0.3 with FLAG_DIM_BEHIND, so the screen
        // behind the dialog ends up dimmed to 30 percent.
        WindowManager.LayoutParams windowManager = getWindow().getAttributes();
        windowManager.dimAmount = 0;
        getWindow().setAttributes(windowManager);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setDimAmount(.3f);
        this.setContentView(R.layout.appointment_status_dialog_view);


        checkedTuneUpIDs = new ArrayList<>();

        ScheduleID=getIntent().getIntExtra("ScheduleID",0);
        PrimaryScheduleID=getIntent().getIntExtra("PrimaryScheduleID",0);
        // status must be present in the Intent, because it is compared with equalsIgnoreCase below
        // without a null check.
        status=getIntent().getStringExtra("status");
        CustomerID = getIntent().getStringExtra("CustomerID");
        LocationID = getIntent().getStringExtra("LocationID");
        IsGeneralAppt = getIntent().getIntExtra("IsGeneralAppt",0);
        IsRecurAppt = getIntent().getIntExtra("IsRecurAppt",0);
        // Only a dealer value of exactly 1 turns on the wait for the in-route mail result.
        isSendInRouteEmail = Dealer.getInstance(this).getIsSendInRouteEmail() == 1;

        WhenToSendReviewReq = Dealer.getInstance(this).getWhenToSendReviewReq();
        // IsReviewRequestSend still holds its initial 0 here, so with WhenToSendReviewReq 2 on the
        // primary schedule the review columns are marked with type 2 without asking the
        // technician.
        if (IsReviewRequestSend==0 && WhenToSendReviewReq==2 && ScheduleID==PrimaryScheduleID){
            ReviewRequestSendType =2;
            sendP3Review =true;
        }

        // Attaches the appointment identifiers to any crash report from this screen.
        FirebaseCrashlytics.getInstance().setCustomKey("CustomerID", CustomerID);
        FirebaseCrashlytics.getInstance().setCustomKey("ScheduleID", ScheduleID);
        FirebaseCrashlytics.getInstance().setCustomKey("ScheduleStatus", status);
        FirebaseCrashlytics.getInstance().setCustomKey("LocationID", LocationID);

        SQLiteDatabase dbObject = Utls.getDbObject(this);
        // Resolves the server CustomerID to the local hvac_customer row ID; CustomerPID keeps -1
        // when no row matches.
        Cursor cusCursor = dbObject.rawQuery("SELECT ID FROM hvac_customer WHERE CustomerID = ?" , new String[]{String.valueOf(CustomerID)});
        if (cusCursor.getCount() > 0 ) {
            if (cusCursor.moveToFirst()){
                CustomerPID = cusCursor.getInt(cusCursor.getColumnIndex("ID"));
                Log.v("APPstatusDialog","CustomerPID="+CustomerPID);
                cusCursor.close();
            }
        }
        // Same lookup for the location, giving the local hvac_customer_location row ID or -1.
        Cursor locCursor = dbObject.rawQuery("SELECT ID FROM hvac_customer_location WHERE LocationID = ?" , new String[]{String.valueOf(LocationID)});
        if (locCursor.getCount() > 0 ) {
            if (locCursor.moveToFirst()){
                LocationPID = locCursor.getInt(locCursor.getColumnIndex("ID"));
                Log.v("APPstatusDialog","LocationPID="+LocationPID);
                locCursor.close();
            }

        }
        Log.v("APPstatusDialog","Location"+LocationID);



        // Any prompt text other than the two listed ones, for example "Done?", gives statustype 3,
        // the closing step.
        if(status.equalsIgnoreCase("In-Route?")){
            statustype=1;
        }else if(status.equalsIgnoreCase("Arrived?")){
            statustype=2;
        }else{
            statustype=3;

        }
        // Review settings are only needed for the closing step. Both dealer values must equal "1"
        // for AllowTechSentReview to be 1, and sendReview starts as true only when the review
        // system is used.
        if(statustype==3){
            Cursor cursor = dbObject.rawQuery("SELECT CanTechSendReview,IsReviewSystemUsed FROM dealer", null);
            if(cursor.getCount() > 0){
                if(cursor.moveToFirst()){
                    CanTechSendReview = cursor.getString(cursor.getColumnIndex("CanTechSendReview"));
                    IsReviewSystemUsed = cursor.getString(cursor.getColumnIndex("IsReviewSystemUsed"));
                }
            }
            cursor.close();
            if (CanTechSendReview.equals("1") && IsReviewSystemUsed.equals("1")){
                AllowTechSentReview =1;
            }
            else
                AllowTechSentReview = 0;
            sendReview = IsReviewSystemUsed.equals("1");
        }


        // initUi must run first, because registerUi attaches listeners to the views it finds.
        initUi();
        registerUi();
        // Slide-up entry animation, matched by the top_to_bottom exit animation in onBackPressed.
        overridePendingTransition( R.anim.bottom_to_top, R.anim.no_change);
    }

    /**
     * Finds the views, sets the prompt text for the current statustype, and decides whether the
     * in-route mail checkbox and the notes button are shown.
     */
    private void initUi() {
        container = findViewById(R.id.container);
        containerOutside = findViewById(R.id.containerOutside);
        btnLayout = findViewById(R.id.btnLayout);
        llinRouteMailCheckk = findViewById(R.id.ll_InrouteMailCheck);
        cbInrouteMailCheck = findViewById(R.id.cbInrouteMailCheck);
        imgPropClose = findViewById(R.id.imgSearchEquipClose);
        tvExpandTitle1 = findViewById(R.id.tvExpandTitle1);
        tvExpandTitle2 = findViewById(R.id.tvExpandTitle2);
        tvExpandTitle3 = findViewById(R.id.tvExpandTitle3);
        tvBack = findViewById(R.id.tvBack);
        tvSave = findViewById(R.id.tvSave);
        tvClose = findViewById(R.id.tvClose);
        tvExpandTitle = findViewById(R.id.tvExpandTitle);
        tvSave_tune_up = findViewById(R.id.tvSave_tune_up);
        tvClose_tune_up = findViewById(R.id.tvClose_tune_up);
        rl_status_done = findViewById(R.id.rl_status_done);
        rl_status_change = findViewById(R.id.rl_status_change);
        rl_multiple_tune_up = findViewById(R.id.rl_multiple_tune_up);
        // Registered here so that every radio added later by setInvScheduleStatus updates
        // scheduleStatusID and completedtype as soon as it is chosen.
        rdgrpCompleteStatus=(RadioGroup) findViewById(R.id.rdgrpCompleteStatus);
        rdgrpCompleteStatus.setOnCheckedChangeListener(this);
        // tvExpandTitle1 acts as the No button and tvExpandTitle2 as the Yes button in onClick.
        tvExpandTitle1.setText("No");
        tvExpandTitle2.setText("Yes");

        if (statustype == 1) {
            message="Are you on the way to the appointment?";

            // The mail checkbox is only offered for regular, non-recurring appointments, and only
            // when the technician row's IsInRouteEmailControl is 1. This query opens its own
            // handle to the "hvac" database and closes it afterwards.
            if (IsGeneralAppt == 0 && IsRecurAppt ==0){
                SQLiteDatabase database = openOrCreateDatabase("hvac", MODE_PRIVATE,null);
                Cursor cursor = database.rawQuery("SELECT IsInRouteEmailControl FROM technician",null);
                if (cursor.moveToNext()){
                    int isInrouteEmailControl =  cursor.getInt(cursor.getColumnIndex("IsInRouteEmailControl"));
                    if (isInrouteEmailControl==1){
                        checkInRouteMail = true;
                        llinRouteMailCheckk.setVisibility(View.VISIBLE);
                    }
                }
                cursor.close();
                database.close();
            }
        }else if (statustype == 2) {
            // Arrived never offers the in-route mail choice, so the checkbox row is hidden if it
            // was visible.
            if (llinRouteMailCheckk.getVisibility() == View.VISIBLE)
                llinRouteMailCheckk.setVisibility(View.GONE);
            message="Have you arrived at the appointment?";
        }else
        {
            message="Are you done with the call for today?";
        }
        tvExpandTitle.setText(message);

        // General appointments get a third button that opens AppointmentsNotesDialog for this
        // schedule with isEditable false.
        if (IsGeneralAppt == 1){
            tvExpandTitle3.setVisibility(View.VISIBLE);
            tvExpandTitle3.setOnClickListener(view -> {
                Intent i = new Intent(getApplicationContext(), AppointmentsNotesDialog.class);
                i.putExtra("ScheduleID", ScheduleID);
                i.putExtra("Type",0);
                i.putExtra("scheduleType",1);
                i.putExtra("isEditable",false);
                startActivity(i);
            });
        }
        else
            tvExpandTitle3.setVisibility(View.GONE);

        // On tablets the container is half the screen height plus 50 pixels; for example a 1600
        // pixel tall screen gives 850.
        if (Util.isTablet(this)){
            int screenHeight = getScreenHeight()/2+50;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,screenHeight);
            container.setLayoutParams(params);
        }

    }

    /**
     * Sends every button tap to onClick and touches on the area outside the card to onTouch.
     */
    private void registerUi() {

        containerOutside.setOnTouchListener(this);
        imgPropClose.setOnClickListener(this);
        tvExpandTitle1.setOnClickListener(this);
        tvExpandTitle2.setOnClickListener(this);
        tvBack.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        tvClose.setOnClickListener(this);
        tvSave_tune_up.setOnClickListener(this);
        tvClose_tune_up.setOnClickListener(this);
    }

    /**
     * Returns the full height of the default display in pixels, used for the tablet layout above.
     */
    private int getScreenHeight() {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        return displaymetrics.heightPixels;
    }

    /**
     * Posts one status change for this schedule, then marks the local row's WebSynchFlag as 1 on
     * success, or 0 on error or when the server status is not 1. The row can then be resent later.
     * The dialog is closed afterwards in every outcome except one: a successful In-Route with
     * in-route email enabled and a mail requested. In that case it closes from simpleCallBack("inroute").
     */
    public void createRetrofitAppointmentUpload(String status,int value,String date,String dateValue,int IsInroute,String TuneUpRefIDs,int IsTuneupSynch
            ,int ScheduleStatusID,int IsCustomStatus){
        // The API token is read from the appSettingsPreferences store and sent as the last request
        // argument.
        String mApiToken = new SessionHandler(this,"appSettingsPreferences").readString("apiToken");
        // The progress dialog stays up until onNext or onError dismisses it.
        final ProgressDialog mProgressDialog = new ProgressDialog(this, R.style.AlertDialogStyle);
        mProgressDialog.setMessage("Updating Status. Please Wait..." );
        mProgressDialog.show();
        // The device time zone ID is sent so the server can interpret the date value.
        String TimeZoneId = TimeZone.getDefault().getID();
        String technicianNote = "";
        // The technician note from the local schedule row goes with every status update; it stays
        // "" when no row is found or reading it fails.
        String technicianNoteQuery = "SELECT TechnicianNote FROM hvac_inv_schedule WHERE ScheduleID = "+ScheduleID;
        Cursor cursor = Utls.getDbObject(this).rawQuery(technicianNoteQuery, null);
        try {
            if (cursor.moveToNext()){
                technicianNote = cursor.getString(cursor.getColumnIndex("TechnicianNote"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        cursor.close();

        // the request carries the api token, so its content is not logged
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(httpLoggingInterceptor)
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.hvacservice.example/p3-app-api/api/v16.1Ph/")
                .addConverterFactory(ScalarsConverterFactory.create()) //so that string request in response is not converted into json in retrofit , do it before gson factory
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient)
                .build();

        RetroAPIService service = retrofit.create(RetroAPIService.class);

        // Arguments are positional and must keep the order declared by
        // RetroAPIService.AppointmentStatusUpdate.
        rx.Observable<String> call = service.AppointmentStatusUpdate(
                Dealer.getInstance(this).getID(),
                Technician.getInstance(this).getID(),
                TimeZoneId,
                ScheduleID,
                status,
                value,
                date,
                dateValue,
                technicianNote,
                "android",
                IsInroute,
                IsTuneupSynch,
                TuneUpRefIDs,
                ScheduleStatusID,
                IsCustomStatus,
                mApiToken
        );
        // The request runs on the io scheduler and the callbacks run on the main thread, so they
        // can dismiss the dialog and close the activity.
        call.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On a network or HTTP failure the row is marked WebSynchFlag 0 so it can
                        // be resent later, and the dialog closes.
                        mProgressDialog.dismiss();
                        e.printStackTrace();
                        dB = Utls.getDbObject(AppointmentsStatusDialog.this);
                        ContentValues values = new ContentValues();
                        values.put("WebSynchFlag",0);
                        dB.update("hvac_inv_schedule",values,"ScheduleID = '"+ScheduleID+"'",null);
                        onBackPressed();
                    }

                    @Override
                    public void onNext(String response) {
                        try {
                            mProgressDialog.dismiss();
                            // The body arrives as a raw String because of the scalars converter,
                            // and the status field in it decides the outcome.
                            org.json.JSONObject jsonObject = new org.json.JSONObject(response);
                            if (jsonObject.has("status")){
                                dB = Utls.getDbObject(AppointmentsStatusDialog.this);
                                ContentValues values = new ContentValues();
                                if (jsonObject.getInt("status") == 1) {
                                    values.put("WebSynchFlag", 1);
                                    dB.update("hvac_inv_schedule", values, "ScheduleID = '" + ScheduleID + "'", null);
                                    if (AppointmentsStatusDialog.this.status.equalsIgnoreCase("In-Route?")) {
                                        boolean mailRequested = false;
                                        // Mail is only sent for regular, non-recurring
                                        // appointments; when the checkbox is offered it must be
                                        // ticked, otherwise the mail is requested without asking.
                                        if (IsGeneralAppt == 0 && IsRecurAppt == 0){
                                            if (checkInRouteMail){
                                                if (cbInrouteMailCheck.isChecked()){
                                                    InRouteMailSend mailSend = new InRouteMailSend();
                                                    mailSend.createRetrofitSendInRouteMail(Dealer.getInstance(AppointmentsStatusDialog.this).getID(),Technician.getInstance(AppointmentsStatusDialog.this).getID(),ScheduleID,AppointmentsStatusDialog.this,AppointmentsStatusDialog.this, isSendInRouteEmail);
                                                    mailRequested = true;
                                                }
                                            }else {
                                                InRouteMailSend mailSend = new InRouteMailSend();
                                                mailSend.createRetrofitSendInRouteMail(Dealer.getInstance(AppointmentsStatusDialog.this).getID(),Technician.getInstance(AppointmentsStatusDialog.this).getID(),ScheduleID,AppointmentsStatusDialog.this,AppointmentsStatusDialog.this, isSendInRouteEmail);
                                                mailRequested = true;
                                            }
                                        }
                                        // When in-route email is enabled and a mail was requested,
                                        // closing waits for InRouteMailSend to report back through
                                        // simpleCallBack. Otherwise the dialog closes right away.
                                        if (!isSendInRouteEmail || !mailRequested)
                                            onBackPressed();
                                    }
                                    else
                                        onBackPressed();
                                }
                                else {
                                    values.put("WebSynchFlag", 0);
                                    dB.update("hvac_inv_schedule", values, "ScheduleID = '" + ScheduleID + "'", null);
                                    onBackPressed();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            onBackPressed();
                        }

                    }
                });

    }


    @Override
    public void onBackPressed() {
        try {
            finish();
            overridePendingTransition( R.anim.no_change, R.anim.top_to_bottom);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View view) {
        // Buttons share this handler; tvExpandTitle2 (Yes) and tvExpandTitle1 (No) change meaning
        // once the review question has tagged the Yes button.
        switch (view.getId()){
            case R.id.imgSearchEquipClose :
                onBackPressed();
                break;
            case R.id.tvBack:
                rl_status_done.setVisibility(View.GONE);
                rl_status_change.setVisibility(View.VISIBLE);
                tvBack.setVisibility(View.GONE);
                break;
            // A null tag means the first question is still showing, so No just closes. Once the
            // review question is up, No means no review request, and the technician moves on to
            // the status list.
            case R.id.tvExpandTitle1:
                if(tvExpandTitle2.getTag()==null)
                    finish();
                else
                {
                    sendReview = false;
                    if ((WhenToSendReviewReq == 4 || AllowTechSentReview == 1)&&IsGeneralAppt == 0 && ScheduleID==PrimaryScheduleID) {
                        tvBack.setVisibility(View.VISIBLE);
                    }
                    // Type 0 records that the technician declined the review request when the
                    // dealer setting is 4.
                    if (WhenToSendReviewReq == 4 && ScheduleID==PrimaryScheduleID){
                        ReviewRequestSendType =0;
                        sendP3Review =true;
                    }
                    rl_status_change.setVisibility(View.GONE);
                    rl_status_done.setVisibility(View.VISIBLE);
                    setInvScheduleStatus();
                }
                break;
            case R.id.tvExpandTitle2:
                // For In-Route and Arrived, Yes is disabled at once so a second tap cannot post
                // the same status twice while the upload runs.
                if(statustype==1 || statustype==2){
                    tvExpandTitle2.setClickable(false);
                }
                dB = Utls.getDbObject(this);
                ContentValues values = new ContentValues();
                // The same timestamp is used for the local row and the upload, so both carry the
                // same status time.
                String dateValue  = InvoiceUtls.getCurrentDateTime();
                if (statustype==1){

                    // The local row is updated before the upload, and the upload result only
                    // changes WebSynchFlag; if the post fails, the local status remains with flag
                    // 0.
                    values.put("InRoute",1);
                    values.put("RouteDate",dateValue);
                    values.put("EditedDate",dateValue);
                    values.put("CurrentStatusID",getScheduleStatusID("InRoute"));
                    values.put("CurrentStatusDateTime",InvoiceUtls.getCurrentDateTime());
                    values.put("EditByID", Technician.getInstance(this).getID());
                    values.put("EditByUName", Technician.getInstance(this).getName());
                    dB.update("hvac_inv_schedule",values,"ScheduleID = '"+ScheduleID+"'",null);
                    // When no checkbox is offered, 1 is sent as IsInroute; otherwise the checkbox
                    // state is sent, 1 or 0.
                    int isChecked = 1;
                    if (checkInRouteMail){
                        isChecked = cbInrouteMailCheck.isChecked()?1:0;
                    }
                    createRetrofitAppointmentUpload("InRoute" , 1 ,"RouteDate" , dateValue,isChecked,"",0,getScheduleStatusID("InRoute"),0);
                }
                else if(statustype==2){
                    values.put("IsArrived",1);
                    values.put("ArrivedDate",dateValue);
                    values.put("EditedDate",dateValue);
                    values.put("CurrentStatusID",getScheduleStatusID("IsArrived"));
                    values.put("CurrentStatusDateTime",InvoiceUtls.getCurrentDateTime());
                    values.put("EditByID", Technician.getInstance(this).getID());
                    values.put("EditByUName", Technician.getInstance(this).getName());
                    dB.update("hvac_inv_schedule",values,"ScheduleID = '"+ScheduleID+"'",null);
                    createRetrofitAppointmentUpload("IsArrived" , 1 ,"ArrivedDate" , dateValue,1,"",0,getScheduleStatusID("IsArrived"),0);
                }
                else{
                    // On the closing step, the first Yes asks the review question and tags the Yes
                    // button, and a second Yes takes the else branch. Example: WhenToSendReviewReq
                    // 4, not a general appointment, primary schedule: the first tap shows the
                    // question, the second sets ReviewRequestSendType 1 and shows the status list.
                    if ((WhenToSendReviewReq == 4 || AllowTechSentReview == 1)&&IsGeneralAppt == 0 && tvExpandTitle2.getTag()==null && ScheduleID==PrimaryScheduleID ) {
                        //not sent review then
                        tvExpandTitle.setText("Do you wish to send a Review Request to the Customer?");
                        tvExpandTitle2.setTag("podiumReq");
                    }
                    else {
                        sendReview = true;
                        // Back is only shown when a review question was possible, and it returns
                        // from the status list to the question.
                        if ((WhenToSendReviewReq == 4 || AllowTechSentReview == 1)&&IsGeneralAppt == 0 && ScheduleID==PrimaryScheduleID) {
                            tvBack.setVisibility(View.VISIBLE);
                        }
                        if (WhenToSendReviewReq == 4 && ScheduleID==PrimaryScheduleID){
                            ReviewRequestSendType =1;
                            sendP3Review =true;
                        }
                        rl_status_change.setVisibility(View.GONE);
                        rl_status_done.setVisibility(View.VISIBLE);
                        setInvScheduleStatus();
                    }
                }
                break;

            case R.id.tvSave:
                // with fixed post statuses a status must be chosen before saving
                if (Dealer.getInstance(this).getIsShowPostStatusDynamic()==0 && rdgrpCompleteStatus.getCheckedRadioButtonId() == -1)
                    break;
                // method() returns the tune-up IDs stored on the schedule row.
                String[] arr = method();
                ArrayList<Integer> incompleteTuneUpIDs = new ArrayList<>();
                // Tune-ups are only checked for a complete status with more than one stored ID;
                // for example "12,15", with 15 not yet done, gives [15].
                if (arr.length > 1 && completedtype == 2){
                    incompleteTuneUpIDs = getIncompleteTuneUps(arr);
                }

                // Incomplete tune-ups switch to the checkbox list, and saving waits for
                // tvSave_tune_up.
                if (incompleteTuneUpIDs.size() > 0 && completedtype == 2){
                    rl_status_done.setVisibility(View.GONE);
                    rl_multiple_tune_up.setVisibility(View.VISIBLE);
                    addRadioButtons(incompleteTuneUpIDs);
                }  else if (InvoiceUtls.hasNonSynchItems(this,CustomerID)){
                    if (CheckIsSyncCustInfoCloseCall()==0){
                        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
                        alertDialog.setMessage("WARNING!  You have not synchronized either the Diagnostic or Invoice. Would you still like to complete your service call?  If you click Yes, the Diagnostic and Invoice will NOT be synchronized to the web.  If you click No, please return to the Customer Details screen and click the Syncrhonize button to save your work and transfer it to the web.");
                        // Yes saves the status anyway, leaving the diagnostic and invoice data
                        // unsent.
                        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                save();
                                isDone=true;
                            }
                        });

                        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                isDone=false;
                            }
                        });
                        alertDialog.show();
                    }
                    else
                    {
                        // The data upload runs in the background, so save() does not wait for it.
                        createRetrofitDataUpload();
                        save();
                        isDone=true;
                    }
                }
                else
                {
                    save();
                    isDone=true;
                }
                break;

            // Saving from the tune-up list needs at least one ticked tune-up; with none ticked the
            // tap does nothing. It then runs the same sync check as tvSave.
            case R.id.tvSave_tune_up:
                getCheckedTuneUPIDs();
                if (checkedTuneUpIDs.size() > 0){
                    if ( InvoiceUtls.hasNonSynchItems(this,CustomerID)){
                        if (CheckIsSyncCustInfoCloseCall()==0){
                            AlertDialog alertDialog = new AlertDialog.Builder(this).create();
                            alertDialog.setMessage("WARNING!  You have not synchronized either the Diagnostic or Invoice. Would you still like to complete your service call?  If you click Yes, the Diagnostic and Invoice will NOT be synchronized to the web.  If you click No, please return to the Customer Details screen and click the Syncrhonize button to save your work and transfer it to the web.");
                            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    save();
                                    isDone=true;
                                }
                            });

                            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "No", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    isDone=false;
                                }
                            });
                            alertDialog.show();
                        }
                        else
                        {
                            createRetrofitDataUpload();
                            save();
                            isDone=true;
                        }
                    }
                    else
                    {
                        save();
                        isDone=true;
                    }
                }

                break;

            // Both close buttons finish without the slide-down animation that onBackPressed plays.
            case R.id.tvClose:
                finish();
                break;

            case R.id.tvClose_tune_up:
                finish();
                break;

            case R.id.containerOutside:
                onBackPressed();
                break;
        }
    }

    /**
     * Builds the column values for the chosen status, starts the status upload, writes the local
     * row in one update, and returns result 1 to the caller. It relies on scheduleStatusID and
     * completedtype from onCheckedChanged and on dB already being assigned.
     */
    public void save(){

        ContentValues values = new ContentValues();
        String dateValue  = InvoiceUtls.getCurrentDateTime();
        int IsTuneupSynch = 0,IsCustomStatus =0;

        String TuneUpRefIDs = "";
        // Joins the ticked tune-up IDs with commas, for example [12, 15] gives "12,15".
        for (int i=0 ; i<checkedTuneUpIDs.size();i++ ){
            if (i==0)
                TuneUpRefIDs = TuneUpRefIDs + checkedTuneUpIDs.get(i);
            else
                TuneUpRefIDs = TuneUpRefIDs + "," + checkedTuneUpIDs.get(i);
        }
        // IsTuneupSynch tells the server that tune-up IDs come with this status.
        if (checkedTuneUpIDs.size() > 0){
            IsTuneupSynch = 1;
        }

        // In fixed mode completedtype chooses the status name and date field sent; tune-up IDs are
        // only sent for complete.
        if(Dealer.getInstance(this).getIsShowPostStatusDynamic()==0) { //check whether post ststus are dynamic
            if(completedtype==0){
                createRetrofitAppointmentUpload("IsCancelled" , 1 ,"CancelledDate" ,dateValue , 1,"",0,scheduleStatusID,0);
                values.put("IsCancelled", 1);
                values.put("CancelledDate",InvoiceUtls.getCurrentDateTime());
                values.put("CurrentStatusID",scheduleStatusID);
                values.put("CurrentStatusDateTime",InvoiceUtls.getCurrentDateTime());

                //put IsDispCal to 0 if IsDispCancelCallsInCal=0  //IsDispCal =0 to avoid displaying in calendar
                if (Dealer.getInstance(this).getIsDispCancelCallsInCal() == 0)
                    values.put("IsDispCal", 0);

            } else if(completedtype==1){
                createRetrofitAppointmentUpload("IsRescheduled" , 1 ,"RescheduledDate" ,dateValue , 1,"",0,scheduleStatusID,0);
                values.put("IsRescheduled", 1);
                values.put("RescheduledDate",InvoiceUtls.getCurrentDateTime());
                values.put("CurrentStatusID",scheduleStatusID);
                values.put("CurrentStatusDateTime",InvoiceUtls.getCurrentDateTime());

            } else if(completedtype==2){
                createRetrofitAppointmentUpload("IsComplete" , 1 ,"CompletedDate" ,dateValue , 1,TuneUpRefIDs ,IsTuneupSynch,scheduleStatusID,0);
                values.put("IsComplete", 1);
                values.put("IsCompletedCallSynch",1);
                values.put("CompletedDate",InvoiceUtls.getCurrentDateTime());
                values.put("CurrentStatusID",scheduleStatusID);
                values.put("CurrentStatusDateTime",InvoiceUtls.getCurrentDateTime());
            }
        }else{
            // In dynamic mode the status name, date field name and IsCustomStatus come from the
            // status row chosen in the radio list.
            String scheduleStatus="";
            String dateStatus = "";
            String Query ="SELECT ScheduleStatusDate,ScheduleStatus,IsCustomStatus FROM hvac_inv_schedule_status WHERE StatusID='"+scheduleStatusID+"'";
            Cursor cursorstatus = dB.rawQuery(Query, null);
            if (cursorstatus.getCount() > 0 && cursorstatus.moveToFirst()){
                scheduleStatus=cursorstatus.getString(cursorstatus.getColumnIndex("ScheduleStatus"));
                dateStatus = cursorstatus.getString(cursorstatus.getColumnIndex("ScheduleStatusDate"));
                IsCustomStatus = cursorstatus.getInt(cursorstatus.getColumnIndex("IsCustomStatus"));
            }
            cursorstatus.close();
            // A complete status sends the date field name from its status row and marks the call
            // as completed and synchronized locally.
            if (scheduleStatus.equals("IsComplete")){
                createRetrofitAppointmentUpload(scheduleStatus, 1, dateStatus, dateValue, 1, TuneUpRefIDs, IsTuneupSynch, scheduleStatusID, IsCustomStatus);
                values.put("IsComplete", 1);
                values.put("IsCompletedCallSynch", 1);
                values.put("CompletedDate", InvoiceUtls.getCurrentDateTime());
            }else {
                if (scheduleStatus.equals("IsRescheduled")){
                    createRetrofitAppointmentUpload("IsRescheduled", 1, "RescheduledDate", dateValue, 1, "",0,scheduleStatusID,IsCustomStatus);
                    values.put("IsRescheduled", 1);
                    values.put("RescheduledDate", InvoiceUtls.getCurrentDateTime());

                } else if (scheduleStatus.equals("IsCancelled")){
                    createRetrofitAppointmentUpload("IsCancelled", 1, "CancelledDate", dateValue, 1, "",0,scheduleStatusID,IsCustomStatus);
                    values.put("IsCancelled", 1);
                    values.put("CancelledDate", InvoiceUtls.getCurrentDateTime());

                    //put IsDispCal to 0 if IsDispCancelCallsInCal=0  //IsDispCal =0 to avoid displaying in calendar
                    if (Dealer.getInstance(this).getIsDispCancelCallsInCal() == 0)
                        values.put("IsDispCal", 0);

                } else
                    // any other custom status is sent with its own status and date field names
                    createRetrofitAppointmentUpload(scheduleStatus, 1, dateStatus, dateValue,  1, "", 0, scheduleStatusID,IsCustomStatus);
            }
            // CurrentStatusID is written for every dynamic status, including custom ones that set
            // no other flag column.
            values.put("CurrentStatusID",scheduleStatusID);
            values.put("CurrentStatusDateTime",InvoiceUtls.getCurrentDateTime());
        }
        // The review request call is made for non-general appointments when the review system is
        // used and the technician did not answer No.
        if(IsGeneralAppt==0 && IsReviewSystemUsed.equals("1") && sendReview){
            sentPodiumReview();
        }
        // The review columns are only written when sendP3Review was set, either in onCreate
        // (setting 2) or by the review answer (setting 4).
        if (IsReviewRequestSend==0 && (WhenToSendReviewReq==2 || WhenToSendReviewReq==4) && sendP3Review){
            values.put("IsReviewRequestSend", 0);
            values.put("ReviewRequestSendType", ReviewRequestSendType);
            Log.e("okhttp","ReviewRequestSendType: "+ReviewRequestSendType);
        }
        values.put("EditedDate",InvoiceUtls.getCurrentDateTime());
        values.put("EditByID", Technician.getInstance(this).getID());
        values.put("EditByUName", Technician.getInstance(this).getName());
        // All collected columns for this schedule row are written in this single update.
        dB.update("hvac_inv_schedule",values,"ScheduleID = '"+ScheduleID+"'",null);

        // The launching Intent is returned with result 1 so the caller can tell that a status was
        // saved.
        Intent intent = getIntent();
        intent.putExtra("result",1);
        setResult(RESULT_OK, intent);

    }

    /**
     * Posts the review request for this schedule to the review service and ignores the result;
     * errors are only printed.
     */
    private void sentPodiumReview() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://reviews.hvacservice.example/")
                .addConverterFactory(ScalarsConverterFactory.create()) //so that string request in response is not converted into json in retrofit , do it before gson factory
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(Util.getRetroObject())
                .build();
        RetroAPIService retroAPIService = retrofit.create(RetroAPIService.class);
        rx.Observable<String> call = retroAPIService.sentReview(ScheduleID, Dealer.getInstance(this).getID() ,Technician.getInstance(this).getID(),Util.getTimeZone(),"android");
        call.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();

                    }

                    @Override
                    public void onNext(String response) {
                        //not response in successs
                    }
                });
    }

    /**
     * Lets other code ask whether save() ran from this dialog.
     */
    public boolean isDone(){
        return isDone;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (view.getId() == R.id.containerOutside) {
            onBackPressed();
        }
        return false;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        RadioButton radioButton = (RadioButton) findViewById(checkedId);
        int id = Integer.valueOf(radioButton.getTag().toString());
        // In dynamic mode, completedtype is 2 for a complete status and 0 otherwise, and save()
        // reads the status name from the table instead.
        if(Dealer.getInstance(this).getIsShowPostStatusDynamic()==1){
            scheduleStatusID = id;
            completedtype = 0;

            // Only closing statuses (StatusCategoryID 2) are looked up; a missing row leaves
            // completedtype at 0.
            String Query = "SELECT ScheduleStatus FROM hvac_inv_schedule_status WHERE StatusCategoryID='2' AND StatusID='"+id+"'";
            Cursor cursorstatus = dB.rawQuery(Query, null);
            if (cursorstatus.getCount() > 0 && cursorstatus.moveToFirst()){
                String scheduleStatus = cursorstatus.getString(cursorstatus.getColumnIndex("ScheduleStatus"));
                if(scheduleStatus.equals("IsComplete")){
                    completedtype = 2;
                }
            }
            cursorstatus.close();
        }
        else {
            // In fixed mode a status name other than the three known ones leaves completedtype at
            // its previous value.
            scheduleStatusID = id;

            String Query = "SELECT ScheduleStatus FROM hvac_inv_schedule_status WHERE StatusCategoryID='2' AND StatusID='" + id + "'";
            Cursor cursorstatus = dB.rawQuery(Query, null);
            if (cursorstatus.getCount() > 0 && cursorstatus.moveToFirst()) {
                String scheduleStatus = cursorstatus.getString(cursorstatus.getColumnIndex("ScheduleStatus"));
                if (scheduleStatus.equals("IsCancelled")) {
                    completedtype = 0;
                } else if (scheduleStatus.equals("IsRescheduled")) {
                    completedtype = 1;
                } else if (scheduleStatus.equals("IsComplete")) {
                    completedtype = 2;
                }
            } else {
                // only the fallback "Completed" option has no status row
                completedtype = 2;
            }
            cursorstatus.close();
        }
    }

    /**
     * First sends the delete log through DeleteLogSync. In its callback it posts the customer and
     * location data built by GetModelClass, then zips and uploads the location data, and finally
     * applies the server reply through processResponseDataUpload.
     */
    public void createRetrofitDataUpload(){
        new DeleteLogSync(this , AppointmentsStatusDialog.this , "DeleteLog"){
            @Override
            public void callback() {
                super.callback();

                HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
                httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

                OkHttpClient okHttpClient = new OkHttpClient.Builder()
                        .addInterceptor(httpLoggingInterceptor)
                        .build();

                // Thirty-minute timeouts allow large customer payloads.
                OkHttpClient.Builder builder = new OkHttpClient.Builder()
                        .readTimeout(30, TimeUnit.MINUTES)
                        .writeTimeout(30, TimeUnit.MINUTES)
                        .connectTimeout(30, TimeUnit.MINUTES)
                        .addNetworkInterceptor(httpLoggingInterceptor);
                OkHttpClient okHttpClient2 = builder.build();

                GetModelClass gmc = new GetModelClass(AppointmentsStatusDialog.this, CustomerID , LocationID ,CustomerPID ,LocationPID ,"");

                // The later client call replaces the earlier one, so requests use okHttpClient2
                // with the long timeouts.
                Retrofit retrofit2 = new Retrofit.Builder()
                        .baseUrl("https://api.hvacservice.example/p3-app-api/api/v16.1Ph/")
                        .addConverterFactory(ScalarsConverterFactory.create()) //so that string request in response is not converted into json in retrofit , do it before gson factory
                        .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                        .addConverterFactory(GsonConverterFactory.create())
                        .client(okHttpClient)
                        .client(okHttpClient2)
                        .build();

                RetroAPIService retroAPIService2 = retrofit2.create(RetroAPIService.class);

                // The request body is the JSON text produced by GetModelClass.getPPP_ESMObject.
                RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),gmc.getPPP_ESMObject().toString());

                rx.Observable<String> call2 = retroAPIService2.postCustomerListData(body);
                call2.observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(new Subscriber<String>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {}

                            @Override
                            public void onNext(String response) {
                                try {
                                    // The zip upload only starts after the customer data post has
                                    // answered.
                                    GetZipFiles getZipFiles =
                                            constructZip("Location_Specific_Sync", null, null);
                                    getZipFiles.createDataArrayForZip();
                                    // Sync type 0 with the from value "Location_Specific_Sync";
                                    // every other bundle value is null.
                                    getZipFiles.setCallbackData(createBundleForUpload(0,
                                            "Location_Specific_Sync", null, null, null, null, null, null));
                                    getZipFiles.uploadZip();
                                    // The reply is applied to the local tables after the zip
                                    // upload has been started.
                                    processResponseDataUpload(response);
                                }
                                catch ( Exception e){
                                    e.printStackTrace();
                                }
                            }
                        });
            }
        }.createJSONObjectAndStartSync();
    }

    /**
     * Creates a GetZipFiles for this location with this activity as its callback, so its results
     * arrive in simpleCallBack, and builds its data array before returning it.
     */
    private GetZipFiles constructZip(String Sync, String TableType, String ID) {

        GetZipFiles getZipFiles = new GetZipFiles(this, Sync, LocationID, TableType, ID, this);
        getZipFiles.createDataArrayForZip();
        return getZipFiles;
    }

    @Override
    public void simpleCallBack(Integer syncStat, String from, Object response) {
        if(from.equalsIgnoreCase("inroute")){
            onBackPressed();
        }
        else if (from.equalsIgnoreCase("uploadZip")||from.equalsIgnoreCase("DeleteLog")) {
            // nothing to do for zip upload and delete log results
        }
        else if (from.isEmpty()) {
        }
    }

    /**
     * getString throws when lastUploadedDate is missing, which skips both local updates and only
     * prints the exception.
     */
    private void processResponseDataUpload(String dataUploadResponse) {
        //GETTING LUD from response
        try
        {
            org.json.JSONObject rootObject2 = new org.json.JSONObject(dataUploadResponse);
            rootObject2.getString("lastUploadedDate");
            CustomerDataResponseUpdate customerDataResponseUpdate = new CustomerDataResponseUpdate(rootObject2 , this);
            customerDataResponseUpdate.updatePPP();
            customerDataResponseUpdate.updateESM();
        }
        catch (JSONException je)
        {je.printStackTrace();}
    }

    /**
     * Packs the upload arguments under fixed keys; previousSelectedCustomerID is stored as
     * fullDataIDs and mDealerID is stored as scheduleID.
     */
    private Bundle createBundleForUpload(int syncType, String from, String reportID, String reportType,
                                         String lastSyncDateNew, String id, String previousSelectedCustomerID,
                                         String mDealerID){
        Bundle mBundle = new Bundle();
        mBundle.putInt("syncType", syncType);
        mBundle.putString("from", from);
        mBundle.putString("reportID", reportID);
        mBundle.putString("reportType", reportType);
        mBundle.putString("lastSyncDate", lastSyncDateNew);
        mBundle.putString("ID", id);
        mBundle.putString("fullDataIDs", previousSelectedCustomerID);
        mBundle.putString("scheduleID", mDealerID);
        return mBundle;
    }

    /**
     * Reads the dealer's IsSyncCustInfoCloseCall flag, which decides between the warning and the
     * automatic upload; it returns 0 when the dealer table has no row.
     */
    private int CheckIsSyncCustInfoCloseCall() {
        String sSelect = "SELECT IsSyncCustInfoCloseCall FROM dealer";
        Cursor cCheckCust = dB.rawQuery(sSelect, null);
        int IsSyncCustInfoCloseCall = 0;
        if (cCheckCust.getCount() > 0 && cCheckCust.moveToFirst()) {
            IsSyncCustInfoCloseCall = cCheckCust.getInt(cCheckCust.getColumnIndex("IsSyncCustInfoCloseCall"));
        }
        cCheckCust.close();
        return IsSyncCustInfoCloseCall;
    }

    /**
     * Adds one checkbox per incomplete tune-up, tagged with its TuneUpPID and labelled with its
     * system name. checkBoxIds is replaced so that getCheckedTuneUPIDs reads only these boxes.
     */
    public void addRadioButtons(ArrayList<Integer> allIntIDs) {
        LinearLayout checkgroup_ll_onTUTable = (LinearLayout) findViewById(R.id.checkgroup_ll);
        checkBoxIds = new ArrayList<>();
        for (int i = 0; i < allIntIDs.size(); i++) {
            CheckBox button = new CheckBox(this);
            button.setPadding(0, 5, 0, 5);
            int viewID = View.generateViewId();
            checkBoxIds.add(viewID);
            button.setTag(allIntIDs.get(i));
            button.setId(viewID);
            String Value = getTuneupDateAndSystem(allIntIDs.get(i));
            button.setText(Value);
            button.setTextColor(getResources().getColor(R.color.black));
            button.setBackgroundResource(R.drawable.checklist_item_stroke_bg);
            button.setButtonDrawable(R.drawable.checklist_custom_radio_btn);
            //create the layoutParams with need parameter
            LinearLayout.LayoutParams radioButtonLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            radioButtonLayoutParams.setMargins(0, 0, 0, 8);
            checkgroup_ll_onTUTable.addView(button, radioButtonLayoutParams);
        }
    }

    //FOR TUNE UP CHECKBOX
    public String[] method() {
        // Returns an empty array when the schedule row is missing or its TuneUpRefIDs is null.
        // Otherwise it returns the stored TuneUpRefIDs split on commas, so a single ID gives a
        // one-element array.
        String sSplit[] = null;
        String selectQuery = "SELECT TuneUpRefIDs FROM hvac_inv_schedule WHERE ScheduleID='" + ScheduleID + "'";
        Cursor cSplit = Utls.getDbObject(this).rawQuery(selectQuery, null);
        // The array first has one slot per matching row and is replaced by the split IDs when a
        // row exists, so with no row the result is empty.
        sSplit = new String[cSplit.getCount()];
        if (cSplit.moveToNext()) {
            if (cSplit.getCount() > 0) {
                String allID = cSplit.getString(cSplit.getColumnIndex("TuneUpRefIDs"));
                sSplit = allID == null ? new String[0] : allID.split(",");
            }
        }
        cSplit.close();
        return sSplit;
    }

    /**
     * Looks up each checkbox by its generated view ID and adds the TuneUpPID tag of every ticked
     * one to checkedTuneUpIDs.
     */
    public void getCheckedTuneUPIDs() {
        for (int i = 0; i < checkBoxIds.size(); i++) {
            CheckBox button = (CheckBox) findViewById(checkBoxIds.get(i));
            boolean isChecked = button.isChecked();
            if (isChecked) {
                checkedTuneUpIDs.add(Integer.valueOf(button.getTag().toString()));
            }
        }

    }

    /**
     * Returns only the system name of the tune-up's agreement, and only when the tune-up is still
     * incomplete (status 0); otherwise it returns "".
     */
    public String getTuneupDateAndSystem(int allTuneUpID) {
        String systemName = "";
        String selectQuery = "SELECT tb1.TuneupDate,tb3.SystemName FROM hvac_inv_customer_service_agreement_tuneup as tb1 LEFT  JOIN hvac_inv_customer_service_agreement tb2 ON tb1.ServAgrPID = tb2.ID LEFT JOIN hvac_diag_system AS tb3 ON tb2.SystemID = tb3.SystemID WHERE tb1.TuneUpPID='" + allTuneUpID + "' AND TuneupCompletedStatus = 0";
        Cursor cursor = Utls.getDbObject(this).rawQuery(selectQuery, null);
        if (cursor.moveToNext()) {
            if (cursor.getCount() > 0) {
                systemName = cursor.getString(cursor.getColumnIndex("SystemName"));
            }
        }
        cursor.close();
        return systemName;
    }

    /**
     * True only when the stored TuneupCompletedStatus is 1; an unknown TuneUpPID gives false.
     */
    public boolean getTuneUpStatus(String allTuneUpID) {
        int Status = 0;
        boolean tuneUpStatus;
        String selectQuery = "SELECT TuneupCompletedStatus FROM hvac_inv_customer_service_agreement_tuneup  WHERE TuneUpPID=?";
        Cursor cursor = Utls.getDbObject(this).rawQuery(selectQuery, new String[]{String.valueOf(allTuneUpID)});
        if (cursor.moveToNext()) {
            if (cursor.getCount() > 0) {
                Status = cursor.getInt(cursor.getColumnIndex("TuneupCompletedStatus"));
            }
        }
        cursor.close();
        if (Status == 1) {
            tuneUpStatus = true;
        } else {
            tuneUpStatus = false;
        }
        return tuneUpStatus;
    }


    /**
     * Queries each ID and keeps those with TuneupCompletedStatus 0; IDs with no tune-up row are
     * skipped. Example: ["12", "15"], with 12 done and 15 not, gives [15].
     */
    public ArrayList<Integer> getIncompleteTuneUps(String arr[]) {
        ArrayList<Integer> allIDs = new ArrayList<>();
        for (int i = 0; i < arr.length; i++) {
            int TuneUpID = 0;
            int TuneupCompletedStatus = 0;
            String selectQuery = "SELECT TuneupCompletedStatus,TuneUpPID FROM hvac_inv_customer_service_agreement_tuneup WHERE TuneUpPID=?";
            Cursor cursor = Utls.getDbObject(this).rawQuery(selectQuery, new String[]{String.valueOf(arr[i])});
            if (cursor.moveToNext()) {
                if (cursor.getCount() > 0) {
                    TuneupCompletedStatus = cursor.getInt(cursor.getColumnIndex("TuneupCompletedStatus"));
                    TuneUpID = cursor.getInt(cursor.getColumnIndex("TuneUpPID"));

                    if (TuneupCompletedStatus == 0) {
                        allIDs.add(TuneUpID);
                    }


                }

            }
            cursor.close();
        }
        return allIDs;
    }

    /**
     * Rebuilds the post-status radio list from the local status table. Dynamic mode includes
     * custom statuses, while fixed mode lists only the built-in ones; both require
     * AccessPermission 1 and a row that is not deleted.
     */
    public void setInvScheduleStatus() {
        rdgrpCompleteStatus.removeAllViews();
        String Extraquery = "";
        int showPostStatusDynamic = Dealer.getInstance(this).getIsShowPostStatusDynamic();
        if(showPostStatusDynamic==1) {
            Extraquery = " AND AccessPermission='1' AND IsDelete='0'";
        } else{
            Extraquery = " AND IsCustomStatus='0' AND AccessPermission='1' AND IsDelete='0'";
        }
            String selectQuery = "SELECT CustomStatusName,StatusID FROM hvac_inv_schedule_status WHERE StatusCategoryID='2'" + Extraquery;
        Cursor cursor = dB.rawQuery(selectQuery, null);
        while (cursor.moveToNext()) {

            String id = cursor.getString(cursor.getColumnIndex("CustomStatusName"));
            int statusId = cursor.getInt(cursor.getColumnIndex("StatusID"));

            RadioButton button = new RadioButton(this);
            button.setPadding(0, 5, 0, 5);
            int viewID = View.generateViewId();
            button.setId(viewID);
            button.setTag(statusId);
            button.setText(id);
            button.setTextColor(getResources().getColor(R.color.black));
            button.setBackgroundResource(R.drawable.checklist_item_stroke_bg);
            button.setButtonDrawable(R.drawable.checklist_custom_radio_btn);
            //create the layoutParams with need parameter
            LinearLayout.LayoutParams radioButtonLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            radioButtonLayoutParams.setMargins(0, 0, 0, 8);
            //add the radio button to the radio group
            rdgrpCompleteStatus.addView(button, radioButtonLayoutParams);
        }
        // With no usable status rows, a single "Completed" radio with tag 1 is added;
        // onCheckedChanged treats it as complete in fixed mode.
        if (cursor.getCount() == 0){
            RadioButton button = new RadioButton(this);
            button.setPadding(0, 5, 0, 5);
            int viewID = View.generateViewId();
            button.setId(viewID);
            button.setTag(1);
            button.setText("Completed");
            button.setTextColor(getResources().getColor(R.color.black));
            button.setBackgroundResource(R.drawable.checklist_item_stroke_bg);
            button.setButtonDrawable(R.drawable.checklist_custom_radio_btn);
            //create the layoutParams with need parameter
            LinearLayout.LayoutParams radioButtonLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            radioButtonLayoutParams.setMargins(0, 0, 0, 8);
            //add the radio button to the radio group
            rdgrpCompleteStatus.addView(button, radioButtonLayoutParams);
        }
        cursor.close();
    }

    /**
     * Maps a status name such as "InRoute" to its StatusID, taking the first matching row, or 0
     * when there is none.
     */
    private int getScheduleStatusID(String status){
        int StatusID = 0;
        String Query ="SELECT CustomStatusName,StatusID FROM hvac_inv_schedule_status WHERE ScheduleStatus='"+status+"'";
        Cursor cursor = dB.rawQuery(Query, null);
        if (cursor.getCount() > 0 && cursor.moveToFirst()){
            StatusID = cursor.getInt(cursor.getColumnIndex("StatusID"));
        }
        cursor.close();
        return StatusID;
    }
}
