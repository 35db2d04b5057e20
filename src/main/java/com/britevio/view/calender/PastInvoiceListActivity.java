/*
 * Lists the current technician's recent invoices from the local SQLite database as table rows, and
 * refreshes them from the server on demand. The refresh button runs syncInvoices, which checks for
 * a network, shows the shared sync dialog and uploads pending invoice notes. The upload response
 * then starts the appointment sync, whose response is stored locally before the table is rebuilt
 * and the dialog shows Completed. An error in either network step reveals Done and Retry in the
 * same dialog. showData refills the table on create, after sync and when the notes screen returns
 * RESULT_OK.
 */
package com.britevio.view.calender;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.SessionHandler;
import com.britevio.p3phoneapp.Utls;
import com.britevio.p3phoneapp.ViewInvoice;
import com.britevio.ppp.DataBaseService.PPPAppointmentInsert;
import com.britevio.ppp.DataBaseService.PPPAppointmentUpload;
import com.britevio.ppp.Temp.Util;
import com.britevio.ppp.dialog.AppointmentsNotesDialog;
import com.britevio.ppp.interfaces.RetroAPIService;
import com.britevio.ppp.model.AppointmentSync.AppointmentSyncResponse;
import com.britevio.ppp.model.AppointmentUpload.AppointmentUploadResponse;
import com.britevio.ppp.model.GetModelClass;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.ppp.model.singleton.Technician;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PastInvoiceListActivity extends Activity {
    /**
     * Number of past days to list, read again from Dealer on every showData call; 0 limits the
     * list to invoices created from the start of today.
     */
    int PastInvoiceDayNo=0;
    /**
     * Sync progress dialog, built on the first showDialog call and reused afterwards; it is null
     * until then, which showError and dismissSyncDialog check before touching it.
     */
    Dialog dlgLoader;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_past_invoice_list);
        // The table is filled from the local database at start, before any network sync runs.
        showData();
        findViewById(R.id.btnBack).setOnClickListener(v -> {
            finish();
        });
        findViewById(R.id.imageViewRefresh).setOnClickListener(v -> {
            syncInvoices();
        });

    }

    private void syncInvoices() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is connected; only then is the sync
        // skipped with an alert, so a connected but unreachable network still reaches the upload
        // and ends in onError.
        if (cm.getActiveNetworkInfo() == null) {//Network down. Show error.
            AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setMessage( "Please connect to internet in order to synchronize with server...");
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            alertDialog.show();
        } else {//Network up. Upload appointments first, then sync.
            // The dialog is shown before the upload starts so its progress state covers both
            // network steps.
            showDialog();
            createRetrofitAppointmentUpload();
        }
    }

    /**
     * Sends the device's pending invoice notes with dealer, technician, time zone, tag relations
     * and API token as one JSON body, with Retrofit built for each call. The request runs on an io
     * thread and results are observed on the main thread, so the callbacks can update the dialog
     * and table directly.
     */
    public void createRetrofitAppointmentUpload() {
        String zone = TimeZone.getDefault().getID();
        JSONObject appointment = new JSONObject();
        // A JSONException stops filling the object at the failing key, but the request is still
        // sent with whatever was put before it.
        try {

            appointment.put("dealerID", Dealer.getInstance(this).getID());
            appointment.put("technicianID", Technician.getInstance(this).getID());
            appointment.put("deviceType", "android");
            appointment.put("timeZone", zone);
            // The appointment field is sent as an empty string.
            appointment.put("appointment", "");
            appointment.put("invoice_notes", getInvoiceNote());
            appointment.put("tag_relation", new GetModelClass(this).getTagRelation("schedule"));
            SessionHandler sessionHandler = new SessionHandler(this, "appSettingsPreferences");
            String apiToken = sessionHandler.readString("apiToken");
            appointment.put("apiToken", apiToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.invoicesync.example/p3-app-api/api/v16.1Ph/")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(Util.getRetroObject())
                .build();
        RetroAPIService apiService = retrofit.create(RetroAPIService.class);
        apiService.uploadappointment(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), appointment.toString()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<AppointmentUploadResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        showError();
                    }

                    @Override
                    public void onNext(AppointmentUploadResponse appointmentUploadResponse) {
                        // A successful upload is the only path into the appointment sync, so
                        // upload always comes before sync.
                        processResponseAppoinmentUpload(appointmentUploadResponse);
                    }
                });
    }

    private void processResponseAppoinmentUpload(AppointmentUploadResponse appointmentUploadResponse) {
        // The upload response is handed to PPPAppointmentUpload with this context and the value 3
        // before the sync request is sent.
        PPPAppointmentUpload pppAppointmentUpload = new PPPAppointmentUpload(appointmentUploadResponse, this, 3);
        createRetrofitAppoinmentSync();
    }

    /**
     * Builds a JSON array of notes whose NoteEditedFlag is 0, one object per row with ID,
     * EditedDate and TechnicianNote; with no such rows the array is empty. The cursor and database
     * are closed before returning.
     */
    public JSONArray getInvoiceNote() {
        SQLiteDatabase db = Utls.getDbObject(this);
        Cursor invoiceList = null;
        JSONArray jsonArray= new JSONArray();
        String query = "SELECT ID, InvoiceID, InvoiceNo,EditedDate,TechnicianNote FROM hvac_inv_invoice_master WHERE NoteEditedFlag=0";
        invoiceList = db.rawQuery(query, null);
        if (invoiceList != null && invoiceList.moveToFirst()) {
            do {
                String ID = invoiceList.getString(invoiceList.getColumnIndex("ID"));
                String EditedDate = invoiceList.getString(invoiceList.getColumnIndex("EditedDate"));
                String TechnicianNote = invoiceList.getString(invoiceList.getColumnIndex("TechnicianNote"));
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("ID", ID);
                    jsonObject.put("EditedDate", EditedDate);
                    jsonObject.put("TechnicianNote", TechnicianNote);
                    jsonArray.put(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } while (invoiceList.moveToNext());
        }
        if (invoiceList != null) {
            invoiceList.close();
        }
        db.close();
        return jsonArray;
    }


    /**
     * The first call builds the dialog: width from the _650dp dimension, wrapped height, 0.8 dim,
     * no title and no cancel on outside touch; Done dismisses it and Retry reruns syncInvoices.
     * Later calls reuse it, resetting the header and status text before showing it again.
     */
    private void showDialog() {
        if (dlgLoader == null) {
            dlgLoader = new Dialog(this);
            int dimen = getResources().getDimensionPixelSize(R.dimen._650dp);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(dlgLoader.getWindow().getAttributes());
            lp.width = dimen;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.dimAmount = 0.8f;
            dlgLoader.setCanceledOnTouchOutside(false);
            dlgLoader.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dlgLoader.setContentView(R.layout.dialog_row_sync);
            dlgLoader.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);
            dlgLoader.getWindow().setAttributes(lp);
            dlgLoader.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            TextView header = dlgLoader.findViewById(R.id.dialogHeader);
            header.setText(getResources().getString(R.string.past_inv_sync_text));
            TextView syncDetail = dlgLoader.findViewById(R.id.tv_sync_detail);
            syncDetail.setText("Synchronizing...");
            dlgLoader.findViewById(R.id.btnDone).setOnClickListener(v -> {
                dlgLoader.dismiss();
            });
            dlgLoader.findViewById(R.id.btnRetry).setOnClickListener(v -> {
                syncInvoices();
            });
            dlgLoader.show();
        } else {
            // Buttons left visible by a previous showError are hidden, so a new attempt shows only
            // progress.
            dlgLoader.findViewById(R.id.btnDone).setVisibility(View.GONE);
            dlgLoader.findViewById(R.id.btnRetry).setVisibility(View.GONE);
            TextView header = dlgLoader.findViewById(R.id.dialogHeader);
            header.setText(getResources().getString(R.string.past_inv_sync_text));
            TextView syncDetail = dlgLoader.findViewById(R.id.tv_sync_detail);
            syncDetail.setText("Synchronizing...");
            dlgLoader.show();
        }
    }

    /**
     * Swaps the progress bar for the success icon and sets the status text to Completed; the
     * delayed task then rebuilds the table and closes the dialog. The isDestroyed check avoids
     * touching the dialog's window after the activity is gone.
     */
    private void dismissSyncDialog() {
        if (dlgLoader != null && !isDestroyed()) {
            ProgressBar progressBar = dlgLoader.findViewById(R.id.progressBar2);
            progressBar.setVisibility(View.GONE);
            ImageView imageView = dlgLoader.findViewById(R.id.sync_success_iv);
            imageView.setVisibility(View.VISIBLE);
            TextView syncDetail = dlgLoader.findViewById(R.id.tv_sync_detail);
            syncDetail.setText("Completed");
            // The "Completed" state stays on screen for 2 seconds. The views are then reset to the
            // progress state so the dialog is ready to reuse. The check also skips this when the
            // activity is destroyed during the delay.
            new Handler().postDelayed(() -> {
                if (dlgLoader != null && !isDestroyed()) {
                    imageView.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    showData();
                    dlgLoader.dismiss();
                }
            }, 2000);
        }
    }

    /**
     * Leaves the progress state as it is and reveals Done and Retry, so the user can close the
     * dialog or start the whole upload-then-sync sequence again.
     */
    private void showError() {
        if (dlgLoader != null && !isDestroyed()) {
            dlgLoader.findViewById(R.id.btnDone).setVisibility(View.VISIBLE);
            dlgLoader.findViewById(R.id.btnRetry).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Asks the server for appointment data, sending a JSON object that maps each locally completed
     * and synced schedule of the current technician to its LastSyncDate. The response is stored
     * locally, the synced flag is set and the dialog moves to Completed.
     */
    public void createRetrofitAppoinmentSync() {
        Date date = new Date();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd ", Locale.US);
        String currentDate = df.format(date);
        String startDate = currentDate + "00:00:00";
        String endDate = currentDate + "23:59:59";
        String zone = TimeZone.getDefault().getID();
        SQLiteDatabase db = Utls.getDbObject(this);
        JSONObject jsonObject = new JSONObject();
        // Only schedules with IsCompletedCallSynch = 1 and DataStatus = 2 for the technician row
        // are reported; a repeated ScheduleID overwrites its earlier entry in the object.
        String q = "SELECT ScheduleID, LastSyncDate from hvac_inv_schedule where IsCompletedCallSynch = 1 AND DataStatus = 2 AND TechnicianID = (SELECT ID FROM technician)";
        Cursor cur = db.rawQuery(q, null);
        if (cur != null) {
            while (cur.moveToNext()) {
                String scheduleID = cur.getString(cur.getColumnIndex("ScheduleID"));
                String lastSyncDate = cur.getString(cur.getColumnIndex("LastSyncDate"));
                try {
                    jsonObject.put(scheduleID, lastSyncDate);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            cur.close();
        }

        // When the dealer setting is 1, the collected map is discarded and an empty object {} is
        // sent instead.
        if(Dealer.getInstance(this).getIsDisplayLatestApptOnly().equalsIgnoreCase("1")){
            jsonObject = new JSONObject();
        }

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.invoicesync.example/p3-app-api/api/v16.1Ph/")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(Util.getRetroObject())
                .build();
        RetroAPIService apiService = retrofit.create(RetroAPIService.class);
        apiService.getAppointmentData(
                Dealer.getInstance(this).getID(),/*dealerID*/
                Technician.getInstance(this).getID(),/*TechnicianID*/
                3,
                zone,/*timezone*/
                jsonObject.toString(),/*ScheduleID LIST*/
                "android",/*DeviceType*/
                1,
                "",
                0
        )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<AppointmentSyncResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        showError();
                    }

                    @Override
                    public void onNext(AppointmentSyncResponse appointmentSyncResponse) {
                        // The response is stored and the table rebuilt first, then the synced flag
                        // is set, and only then does the dialog show Completed.
                        processResponseAppoinmentSync(appointmentSyncResponse);
                        Utls.updateIsSynchedAfterSchedule(PastInvoiceListActivity.this, true);
                        dismissSyncDialog();
                    }
                });
    }

    /**
     * The response is handed to PPPAppointmentInsert with this context and the value 3, then the
     * table is rebuilt; an exception from showData is printed rather than thrown, so onNext still
     * goes on to set the synced flag and dismiss the dialog.
     */
    private void processResponseAppoinmentSync(AppointmentSyncResponse appointmentSyncResponse) {
        PPPAppointmentInsert appointmentInsert = new PPPAppointmentInsert(appointmentSyncResponse, this, 3);
        try {
            showData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code with RESULT_OK refreshes the table; the notes screen started with code
        // 1000 is one such caller.
        if (resultCode == RESULT_OK) {
            showData();
        }
    }


    /**
     * Rebuilds the table from hvac_inv_invoice_master: every row but the header is removed, then
     * one row is added for each invoice of the current technician created on or after the start of
     * the day PastInvoiceDayNo days ago, newest first.
     */
    private void showData() {
        TableLayout tblAppointment = (TableLayout) findViewById(R.id.tablePastInvoice);
        TableRow tableRow = (TableRow) tblAppointment.getChildAt(0); //keep the header row
        tblAppointment.removeAllViews();
        tblAppointment.addView(tableRow); //re-add the header row after clearing the table

        PastInvoiceDayNo=Dealer.getInstance(this).getPastInvoiceDayNo();
        //only show invoices from the last PastInvoiceDayNo days
        Long seconds = PastInvoiceDayNo * 24L * 3600L;
        Date date = new Date();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd ",Locale.US);
        // The pattern ends in a space, so appending 00:00:00 gives start-of-day text in the form
        // yyyy-MM-dd HH:mm:ss, in the device's time zone.
        String invoiceDate = df.format(new Date(date.getTime() - seconds * 1000));
        String startDate = invoiceDate+"00:00:00";

        String query = "SELECT CustomerID, CustomerName, InvoiceID, InvoiceStatus, PaymentMethod, DownPayment , Amount,  (Amount-DownPayment) AS balance, EmailSendFlag, TechnicianNote, CreatedDate,DataStatus" +
                " FROM  hvac_inv_invoice_master WHERE CreatedDate >= ? " +
                " AND TechnicianID=(SELECT ID from technician) ORDER BY CreatedDate DESC ";

        SQLiteDatabase db = Utls.getDbObject(this);
        String[] selectArgs = {startDate};
        // The bound value is text, so SQLite compares it with CreatedDate as a string; this
        // follows date order when CreatedDate is stored in the same yyyy-MM-dd HH:mm:ss shape.
        Cursor c = db.rawQuery(query, selectArgs);
        while (c.moveToNext()) {
            String CustomerID = c.getString(c.getColumnIndex("CustomerID"));
            String InvoiceID = c.getString(c.getColumnIndex("InvoiceID"));
            String InvoiceStatus = c.getString(c.getColumnIndex("InvoiceStatus"));
            String PaymentMethod = c.getString(c.getColumnIndex("PaymentMethod"));
            String DownPayment = c.getString(c.getColumnIndex("DownPayment"));
            String Amount = c.getString(c.getColumnIndex("Amount"));
            String balance = c.getString(c.getColumnIndex("balance"));
            String EmailSendFlag = c.getString(c.getColumnIndex("EmailSendFlag"));
            String CreatedDate = c.getString(c.getColumnIndex("CreatedDate"));
            String TechnicianNote = c.getString(c.getColumnIndex("TechnicianNote"));
            String CustomerName = c.getString(c.getColumnIndex("CustomerName"));
            int DataStatus = c.getInt(c.getColumnIndex("DataStatus"));
            setTableRowPastInvoice(tblAppointment, CustomerID,InvoiceID,InvoiceStatus,PaymentMethod,DownPayment,Amount,balance,EmailSendFlag,CreatedDate,TechnicianNote,CustomerName,DataStatus);

        }
        c.close();
    }

    /**
     * Adds one table row for an invoice: customer name, formatted created date, joined system
     * names from its cart, status, payment method, and balance and amount as US currency. Icons
     * show whether a technician note exists and whether the email was sent; the view icon opens
     * ViewInvoice and the note icon opens the notes screen for a result.
     */
    public void setTableRowPastInvoice(TableLayout tbl, final String CustomerID, final String InvoiceID, String InvoiceStatus, String PaymentMethod,
                                           String DownPayment,String Amount, final String balance, String EmailSendFlag, String CreatedDate, final String TechnicianNote,String CustomerName,int dataStatus) {


        Log.i("CreatedDate","CreatedDate"+CreatedDate);
       String docodedSystemName="";
        // GROUP_CONCAT(DISTINCT ...) joins each distinct non-blank SystemName of the invoice's
        // cart lines with commas; blank or null names become NULL in the CASE and are skipped.
        // With no cart lines the cursor is empty and the text stays empty.
        String query="SELECT GROUP_CONCAT(DISTINCT CASE WHEN SystemName IS NOT NULL AND trim(SystemName) != '' THEN  SystemName END) AS systemName FROM hvac_inv_invoice_cart WHERE InvoiceID = ?"
                +"  GROUP BY InvoiceID";

        SQLiteDatabase db =  openOrCreateDatabase("hvac", MODE_PRIVATE, null);
        Cursor c_systemName = db.rawQuery(query, new String[]{InvoiceID});
        if (c_systemName.moveToNext()) {
            docodedSystemName= c_systemName.getString(c_systemName.getColumnIndex("systemName"));
        }
        c_systemName.close();
        db.close();
        try {
            // Commas get a following space, so A,B shows as A, B. If every name is blank,
            // GROUP_CONCAT yields NULL, getString returns null, and the caught exception leaves
            // the text null.
            docodedSystemName = docodedSystemName.replace(",", ", ");
        }catch (Exception e){
        }
        // Falls back to the raw CreatedDate text when it cannot be parsed.
        String formatedCreatedDate=getFormatedDateForPastInvoiceList(CreatedDate);

        TableRow tableRow = (TableRow) LayoutInflater.from(this).inflate(R.layout.shedule_appointment_row_pastinvoice, null);


        TextView tvRow_Note = tableRow.findViewById(R.id.tvRow_NamePastInvoice);
        TextView tvRow_ServiceName = tableRow.findViewById(R.id.tvRow_SystemPastInvoice);//service name
        TextView tvRow_Date = tableRow.findViewById(R.id.tvRow_InvoiceStatusPastInvoice);

        TextView tvRow_PaymentMethod = tableRow.findViewById(R.id.tvRow_PaymentMethodPastInvoice);
        TextView tvRow_Duration = tableRow.findViewById(R.id.tvRow_BalancePastInvoice);//Balance
        TextView tvRow_Title = tableRow.findViewById(R.id.tvRow_AmountPastInvoice);
        TextView tvRow_Date1 = tableRow.findViewById(R.id.tvRow_DatePastInvoice);

        ImageView imgRow_Edit = tableRow.findViewById(R.id.imgRow_ViewPastInvoice);
        ImageView imgRow_Note = tableRow.findViewById(R.id.imgRow_NotePastInvoice);
        ImageView imgRow_EmailSend = tableRow.findViewById(R.id.imgRow_EmailSendPastInvoice);

        final String note = TechnicianNote;
        // A non-empty note selects the double notes icon; a null or empty note selects the single
        // one.
        if (note != null && !note.isEmpty()) {
            imgRow_Note.setImageDrawable(getResources().getDrawable(R.drawable.icon_notes_private_double));
        } else {
            imgRow_Note.setImageDrawable(getResources().getDrawable(R.drawable.icon_notes_private));
        }
        // Only the text 1 marks the email as sent.
        if(EmailSendFlag.equalsIgnoreCase("1")){
            imgRow_EmailSend.setImageDrawable(getResources().getDrawable(R.drawable.active));
        }else {
            imgRow_EmailSend.setImageDrawable(getResources().getDrawable(R.drawable.inactive));
        }

        tbl.addView(tableRow);

        method("");

        tvRow_Note.setText(CustomerName);
        tvRow_Date1.setText(formatedCreatedDate);
        tvRow_ServiceName.setText(docodedSystemName);
        tvRow_Date.setText(InvoiceStatus);
        tvRow_PaymentMethod.setText(PaymentMethod);
        // balance is Amount minus DownPayment from the query; it is parsed as a float and
        // formatted as US currency, so 125.5 shows as $125.50.
        tvRow_Duration.setText(NumberFormat.getCurrencyInstance(Locale.US).format(Float.parseFloat((balance))));
        tvRow_Title.setText(NumberFormat.getCurrencyInstance(Locale.US).format(Float.parseFloat((Amount))));
        // Rows with DataStatus 1 hide the view icon; INVISIBLE still reserves its space in the
        // row.
        if (dataStatus  == 1) {
            imgRow_Edit.setVisibility(View.INVISIBLE);
        } else {
            imgRow_Edit.setVisibility(View.VISIBLE);
        }
        imgRow_Edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(getApplicationContext(),ViewInvoice.class);
                i.putExtra("InvoiceID",InvoiceID);
                startActivity(i);
            }
        });
        imgRow_Note.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), AppointmentsNotesDialog.class);
                i.putExtra("Type", 1);
                i.putExtra("InvoiceID", InvoiceID);
                // Request code 1000; a RESULT_OK reply reaches onActivityResult, which rebuilds
                // the table.
                startActivityForResult(i, 1000);
            }
        });

    }

    /**
     * Parses only the leading yyyy-MM-dd and the space after it, ignoring any time that follows,
     * and reformats the result as MMM d, yyyy. On a ParseException the input is returned
     * unchanged.
     */
    public String getFormatedDateForPastInvoiceList(String createdDate1){

        String createdDate=createdDate1;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd ", Locale.US);
        try {


            Date date = sdf.parse(createdDate1);
            SimpleDateFormat formatter = new SimpleDateFormat("MMM d, yyyy", Locale.US);
            createdDate = formatter.format(date);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return createdDate;
    }


    /**
     * Recursively strips trailing commas and spaces one character per call, so a, b,  with a
     * trailing space becomes a, b; an empty string is returned as is.
     */
    public String method(String str) {
        if (str.length() > 0 && (str.charAt(str.length() - 1)==',' || str.charAt(str.length() - 1)==' ')) {
            str = method(str.substring(0, str.length() - 1));
        }
        return str;
    }

}
