/*
 * Uploads appointments changed on the device, plus edited invoice notes when the sync type is 3,
 * then downloads appointment changes from the server, with progress shown in a modal dialog.
 * createRetrofitAppointmentUpload builds the dialog and collects rows through getSchedule and
 * getInvoiceNote, then posts them as JSON. On success, processResponseAppoinmentUpload hands the
 * reply to PPPAppointmentUpload and chains into createRetrofitAppoinmentSync for a full sync. That
 * call sends per-schedule last-sync dates and gives the reply to PPPAppointmentInsert. The
 * synchType field and the dialog views are shared between these asynchronous callbacks, and the
 * caller learns of completion through simpleCallback with status 1 and tag "ScheduleSync".
 */
package com.britevio.view.calender;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.SessionHandler;
import com.britevio.p3phoneapp.Utls;
import com.britevio.ppp.DataBaseService.PPPAppointmentInsert;
import com.britevio.ppp.DataBaseService.PPPAppointmentUpload;
import com.britevio.ppp.Temp.Util;
import com.britevio.ppp.interfaces.RetroAPIService;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.ppp.model.AppointmentSync.AppointmentSyncResponse;
import com.britevio.ppp.model.AppointmentUpload.AppointmentUploadResponse;
import com.britevio.ppp.model.GetModelClass;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.ppp.model.singleton.Technician;

import java.util.TimeZone;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Holds one sync run; the upload path must go through createDialog before any network callback
 * touches btnDone, btnRetry or the TextView fields.
 */
public class ScheduleSync {

    Context context;
    /**
     * Set only by createRetrofitAppointmentUpload and read by both response processors and
     * createDialog; a direct call to createRetrofitAppoinmentSync leaves it at its previous value
     * (0 on a fresh instance).
     */
    int synchType = 0;
    SimpleCallback<Integer, String, Object> simpleCallback;
    /**
     * Used as the selection argument for sync type 0 and also sent to the download API on every
     * type.
     */
    String date;

    public ScheduleSync(Context context, String date, SimpleCallback<Integer, String, Object> simpleCallback) {
        this.context = context;
        this.date = date;
        this.simpleCallback = simpleCallback;
    }

    /**
     * synchType is assigned before createDialog runs, because the dialog header depends on it
     * being 0.
     */
    public void createRetrofitAppointmentUpload(int Synctype) {
        TimeZone tz = TimeZone.getDefault();
        String timezone = tz.getID();
        this.synchType = Synctype;

        final JSONObject params = new JSONObject();
        createDialog();

        // If any put throws, the keys after it are skipped, but the request below is still sent
        // with the partial object.
        try {
            params.put("dealerID", Dealer.getInstance(context).getID());
            params.put("technicianID", Technician.getInstance(context).getID());
            params.put("deviceType", "android");
            params.put("timeZone", timezone);
            params.put("appointment", getSchedule());

            // Invoice notes are gathered and sent only for sync type 3; other types omit the
            // "invoice_notes" key entirely.
            if (Synctype == 3) {
                params.put("invoice_notes", getInvoiceNote());
            }
            params.put("tag_relation", new GetModelClass(context).getTagRelation("schedule"));
            params.put("apiToken", new SessionHandler(context, "appSettingsPreferences").readString("apiToken"));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://sync-api.example/p3-app-api/api/v16.1Ph/")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(Util.getRetroObject())
                .build();

        RetroAPIService api = retrofit.create(RetroAPIService.class);

        // The JSON object is sent as a raw UTF-8 request body rather than through the Gson
        // converter.
        Observable<AppointmentUploadResponse> responseObservable = api.uploadappointment(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toString()));
        // Network work runs on the IO scheduler and callbacks on the main thread, which is
        // required because they change dialog views.
        responseObservable.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<AppointmentUploadResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // An upload failure leaves the dialog open with Done and Retry visible;
                        // Done still reports status 1 to the caller.
                        e.printStackTrace();
                        btnDone.setVisibility(View.VISIBLE);
                        btnRetry.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onNext(AppointmentUploadResponse appointmentUploadResponse) {
                        // Processing runs first and starts the download request, so the first
                        // step's green tick appears while step two is already in flight.
                        processResponseAppoinmentUpload(appointmentUploadResponse);
                        TextView1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_green_check_24x24, 0, 0, 0);
                    }
                });
    }

    private void processResponseAppoinmentUpload(AppointmentUploadResponse appointmentUploadResponse) {
        // PPPAppointmentUpload does its work in its constructor, so the instance is not kept.
        new PPPAppointmentUpload(appointmentUploadResponse, context, synchType);
        // ScheduleID 0 selects the full-sync path, which gathers last-sync dates and updates the
        // dialog rather than calling back directly.
        createRetrofitAppoinmentSync(this.synchType, 0);

    }

    /**
     * A nonzero ScheduleID requests a single schedule, sends an empty last-sync map, and reports
     * straight to the callback on success or failure.
     */
    public void createRetrofitAppoinmentSync(int Synctype, final int ScheduleID) {

        int displayLatestApptOnly = 0;
        String timezone = TimeZone.getDefault().getID();
        JSONObject lastSyncedInfo = new JSONObject();
        String sql = "";
        String[] selectionArgs = null;
        //Get list of last synched dates for the scheduleids
        if (Synctype != 0) {
            // displayLatestApptOnly becomes 1 only for sync type 0; every other type sends 0.
            displayLatestApptOnly = 0;
        } else {
            displayLatestApptOnly = 1;
        }

        if (ScheduleID == 0) {
            // This tests the Synctype argument, as the next branch does.
            if (Synctype == 0) {
                // Type 0 limits rows to schedules whose ScheduleDate falls on the date field,
                // excluding rows whose start or end time is all zeros.
                sql = "SELECT ScheduleID, LastSyncDate from hvac_inv_schedule where Date(ScheduleDate) = ? AND DataStatus = 2 AND StartTime != '0000-00-00 00:00:00' AND EndTime != '0000-00-00 00:00:00' ";
                selectionArgs = new String[]{String.valueOf(date)};
            } else if (Synctype == 2) {
                // Type 2 selects the current technician's open calls: not completed, cancelled,
                // rescheduled, or already flagged for completed-call sync.
                sql = "SELECT ScheduleID, LastSyncDate from hvac_inv_schedule where IsComplete = 0 AND IsCancelled = 0 AND IsRescheduled = 0 AND IsCompletedCallSynch = 0" +
                        " AND DataStatus = 2 AND TechnicianID=(SELECT ID from technician) AND StartTime != '0000-00-00 00:00:00' AND EndTime != '0000-00-00 00:00:00' ";
            } else {
                // Every type other than 0 and 2 (for example 1 or 3) selects the technician's
                // calls flagged IsCompletedCallSynch = 1.
                sql = "SELECT ScheduleID, LastSyncDate from hvac_inv_schedule where IsCompletedCallSynch = 1 AND DataStatus = 2 AND TechnicianID = (SELECT ID FROM technician)" +
                        " AND StartTime != '0000-00-00 00:00:00' AND EndTime != '0000-00-00 00:00:00' ";
            }
            Cursor cursor = Utls.getDbObject(context).rawQuery(sql, selectionArgs);

            if (cursor != null) {

                while (cursor.moveToNext()) {
                    try {
                        // Builds a map keyed by ScheduleID text; for example, rows 12 and 15 give
                        // {"12": <its LastSyncDate>, "15": <its LastSyncDate>}, and a repeated ID
                        // keeps its last row's date.
                        lastSyncedInfo.put(cursor.getString(cursor.getColumnIndex("ScheduleID")), cursor.getString(cursor.getColumnIndex("LastSyncDate")));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                cursor.close();
            }
        }

        // This technician setting overrides the collected dates, so the server then receives "{}"
        // regardless of sync type.
        if (Technician.getInstance(context).getIsDisplayLatestApptOnly() == 1) {
            lastSyncedInfo = new JSONObject();
        }

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://sync-api.example/p3-app-api/api/v16.1Ph/")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(Util.getRetroObject())
                .build();

        RetroAPIService api = retrofit.create(RetroAPIService.class);

        // The last-sync map is passed as a JSON string argument, not as an object.
        Observable<AppointmentSyncResponse> responseObservable = api.getAppointmentData(Dealer.getInstance(context).getID(),
                Technician.getInstance(context).getID(), Synctype, timezone, lastSyncedInfo.toString(), "android", displayLatestApptOnly, date, ScheduleID);
        responseObservable.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<AppointmentSyncResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                        e.printStackTrace();
                        // A single-schedule sync still reports status 1 on failure, so the caller
                        // continues. A full sync stays in the dialog with Done and Retry shown.
                        if (ScheduleID == 0 && dialog != null) {
                            btnDone.setVisibility(View.VISIBLE);
                            btnRetry.setVisibility(View.VISIBLE);
                        } else {
                            simpleCallback.simpleCallBack(1, "ScheduleSync", null);
                        }
                    }

                    @Override
                    public void onNext(AppointmentSyncResponse appointmentSyncResponse) {
                        // Processing uses the synchType field rather than the Synctype argument,
                        // then marks the device as synced after a schedule sync.
                        processResponseAppoinmentSync(appointmentSyncResponse);
                        Utls.updateIsSynchedAfterSchedule(context, true);
                        // A full sync with a dialog ticks steps two and three and reveals
                        // TextView7 and Done; the caller is only notified when Done is tapped.
                        if (ScheduleID == 0 && dialog != null) {
                            TextView2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_green_check_24x24, 0, 0, 0);
                            TextView3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_green_check_24x24, 0, 0, 0);
                            TextView7.setVisibility(View.VISIBLE);
                            btnDone.setVisibility(View.VISIBLE);
                        } else {
                            simpleCallback.simpleCallBack(1, "ScheduleSync", null);
                        }
                    }
                });
    }

    /**
     * Collects every schedule row with WebSynchFlag=0 as a JSON object of column name to text,
     * turning SQL NULL into "", so numeric flags are sent as strings too; for example, a null
     * TechnicianNote becomes "TechnicianNote": "".
     */
    public JSONArray getSchedule() {
        SQLiteDatabase db = Utls.getDbObject(context);
        JSONArray jsonArray = new JSONArray();
        String query = "SELECT ScheduleID,InRoute,RouteDate,InProgress,ProgressDate,IsComplete,CompletedDate,CreatedDate,EditedDate, TechnicianNote," +
                " IsArrived, ArrivedDate, IsRepair, RepairDate, IsBilling, BillingDate, IsCancelled, CancelledDate, IsRescheduled, RescheduledDate," +
                "CurrentStatusID,CurrentStatusDateTime,ReviewRequestSendType,IsReviewRequestSend" +
                " FROM hvac_inv_schedule WHERE WebSynchFlag=0";
        Cursor cursor = db.rawQuery(query, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    JSONObject object = new JSONObject();
                    // The query fixes the column count at 24, so each object has the same keys
                    // whatever the row contents.
                    int i = cursor.getColumnCount();
                    for (int j = 0; j < i; j++) {
                        String temp = cursor.getString(j);
                        if (temp == null)
                            temp = "";
                        try {
                            object.put(cursor.getColumnName(j), temp);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    jsonArray.put(object);
                } while (cursor.moveToNext());
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        // Closes the handle obtained from Utls after reading; later steps fetch a handle again
        // through Utls.getDbObject.
        db.close();

        return jsonArray;
    }

    /**
     * Collects invoice notes with NoteEditedFlag=0, sending only ID, EditedDate and
     * TechnicianNote; unlike getSchedule, nulls are not replaced with "".
     */
    public JSONArray getInvoiceNote() {
        SQLiteDatabase db = Utls.getDbObject(context);
        JSONArray jsonArray = new JSONArray();
        String query = "SELECT ID, InvoiceID, InvoiceNo,EditedDate,TechnicianNote FROM hvac_inv_invoice_master WHERE NoteEditedFlag=0";
        Cursor cursor = db.rawQuery(query, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    String invoiceId = cursor.getString(cursor.getColumnIndex("ID"));
                    String editedDate = cursor.getString(cursor.getColumnIndex("EditedDate"));
                    String technicianNote = cursor.getString(cursor.getColumnIndex("TechnicianNote"));
                    JSONObject object = new JSONObject();
                    try {
                        object.put("ID", invoiceId);
                        object.put("EditedDate", editedDate);
                        object.put("TechnicianNote", technicianNote);
                        jsonArray.put(object);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } while (cursor.moveToNext());
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        db.close();
        return jsonArray;
    }

    private void processResponseAppoinmentSync(AppointmentSyncResponse appointmentSyncResponse) {
        // PPPAppointmentInsert does its work in its constructor, so the instance is not kept.
        new PPPAppointmentInsert(appointmentSyncResponse, context, synchType);
    }

    //  Progress Dialog
    Dialog dialog;
    /**
     * These views are null until createDialog runs, and a Retry replaces them with the new
     * dialog's views.
     */
    TextView TextView1, TextView2, TextView3, TextView4, TextView5, TextView6, TextView7;
    TextView btnDone, btnRetry;

    public void createDialog() {
        // An empty onBackPressed, together with setCanceledOnTouchOutside(false), leaves Done and
        // Retry as the only ways to close the dialog.
        dialog = new Dialog(context) {
            @Override
            public void onBackPressed() {

            }
        };

        // Tablets get a fixed width from a dimension resource; phones get the screen width minus
        // 40 pixels, so a 1080-pixel screen gives 1040, and the cast requires the context to be an
        // Activity.
        int screenWidth = context.getResources().getDimensionPixelSize(R.dimen._650dp);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Copying the current attributes first keeps every window setting not overwritten below.
        lp.copyFrom(dialog.getWindow().getAttributes());
        if (Util.isTablet(context)) {
            lp.width = screenWidth;
        } else {
            lp.width = Util.getScreenWidth((Activity) context) - 40;
        }
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.dimAmount = 0.8f;
        dialog.setCanceledOnTouchOutside(false);
        // The title feature must be requested before setContentView, or Android rejects the
        // request.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_sync_new);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        TextView dialogHeader = (TextView) dialog.findViewById(R.id.dialogHeader);
        // Other sync types keep the header text from the layout.
        if (synchType == 0) {
            dialogHeader.setText("Synchronizing Calls. Please wait...");
        }
        TextView1 = (TextView) dialog.findViewById(R.id.TextView1);
        TextView2 = (TextView) dialog.findViewById(R.id.TextView2);
        TextView3 = (TextView) dialog.findViewById(R.id.TextView3);
        TextView4 = (TextView) dialog.findViewById(R.id.TextView4);
        TextView5 = (TextView) dialog.findViewById(R.id.TextView5);
        TextView6 = (TextView) dialog.findViewById(R.id.TextView6);
        TextView7 = (TextView) dialog.findViewById(R.id.TextView7);
        TextView dialogMessage = (TextView) dialog.findViewById(R.id.tv_sync_dialog_message);
        dialogMessage.setVisibility(View.VISIBLE);
        dialogMessage.setText("Once the sync has finished, " +
                "the app downloaded system/equipment and " +
                "service agreement information for the location associated with the customer’s current appointment. " +
                "If you need information relating to past Service Calls, Invoices, Diagnostics, Repair/Replace Reports, " +
                "Contact Info, Files or Past History please synchronize from the Customer Details screen.");
        TextView1.setText("Synchronizing web and device");
        TextView2.setText("Synchronizing schedule data");
        // Hidden until a full sync succeeds, so it only appears alongside the step-three tick.
        TextView7.setVisibility(View.GONE);
        btnDone = (TextView) dialog.findViewById(R.id.btnDone);
        btnRetry = (TextView) dialog.findViewById(R.id.btnRetry);

        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Done reports status 1 whether the sync succeeded or failed.
                simpleCallback.simpleCallBack(1, "ScheduleSync", null);
                dialog.dismiss();
            }
        });
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the old dialog's ticks, dismisses it, then restarts from the upload,
                // which builds a fresh dialog and reassigns the view fields.
                refreshDialog();
                dialog.dismiss();
                createRetrofitAppointmentUpload(synchType);
            }
        });
        dialog.show();
    }

    /**
     * Only steps one to three are reset to gray; both buttons become invisible but still take up
     * layout space.
     */
    private void refreshDialog() {
        TextView1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.graytick, 0, 0, 0);
        TextView2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.graytick, 0, 0, 0);
        TextView3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.graytick, 0, 0, 0);
        btnRetry.setVisibility(View.INVISIBLE);
        btnDone.setVisibility(View.INVISIBLE);
    }
}
