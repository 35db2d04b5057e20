package com.britevio.ppp.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import com.britevio.p3phoneapp.LogUtils;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.ScheduleAppointmentDetails;
import com.britevio.p3phoneapp.SessionHandler;
import com.britevio.p3phoneapp.Utls;
import com.britevio.p3phoneapp.ViewInvoice;
import com.britevio.ppp.DataBaseService.TechnicianDealerInsert;
import com.britevio.ppp.Webservices.TechnicianDealerSynch;
import com.britevio.ppp.dialog.AppointmentsNotesDialog;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.ppp.model.MainSyncDealerTechResponse;
import com.britevio.view.customviews.TextViewDrawer;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import org.json.JSONException;
import org.json.JSONObject;

public class ScheduleAppointmentNew extends Activity implements View.OnClickListener, SimpleCallback<Integer, String, Object> {

    SharedPreferences sharedPreferenceCustomer;

    TextView btnDone, dialogHeader, btnRetry;
    TextViewDrawer dialogbtnDone, dialogbtnRetry;
    private TextView tv_sync_detail;
    Dialog dialogloader;

    PowerManager pm;
    PowerManager.WakeLock wl;

    int synchType = 0;
    String CustomerID = "";

    JSONObject jsonObject, syncTypeObj = null;
    String ShowReschCallInOpenListQuery;


    /**
     * The sync dialog switches to the success icon and "Completed", then closes two seconds later.
     * The null check runs again inside the Runnable because the field may have been cleared during
     * the delay.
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

    private void setSyncStatus(int DataStatus, int WebSynchFlag, TextView tv_status, int CloudCount, String LocationID, String type) {
        // Any positive WebSynchFlag shows red at once, with no database lookup. A zero flag
        // compares local and cloud counts, and a negative flag falls through to the yellow icon at
        // the end.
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
                // The five scalar subqueries are added into one row under the alias
                // OtherInfoLocalCount. Each ? is the same location, so the argument array must
                // keep exactly five entries in this order.
                query = "SELECT (SELECT count(*) AS count FROM hvac_location_contactinfo WHERE LocationID = ? AND DataStatus != 0)" +
                        " + (SELECT count(*) AS count FROM hvac_customer_image WHERE LocationID = ? AND DataStatus != 0)" +
                        " + (SELECT count(*) AS count FROM hvac_rvsr_cba_report WHERE LocationID = ? AND DataStatus != 0)" +
                        " + (SELECT count(*) AS count FROM hvac_rvsr_scorecard_report WHERE LocationID = ? AND DataStatus != 0)" +
                        " + (SELECT count(*) AS count FROM esm_proposal_master WHERE ServiceLocationID = ? AND DataStatus != 0) AS OtherInfoLocalCount;";
                c = mDb.rawQuery(query, new String[]{locationArg, locationArg, locationArg, locationArg, locationArg});
                // Only the last row's value is kept. The summed query yields exactly one row, so
                // the loop reads it once.
                while (c.moveToNext()) {
                    localCount = c.getInt(c.getColumnIndex("OtherInfoLocalCount"));
                }
                c.close();
            } else {
                try {
                    // The table, location column and status column for this type are read from
                    // syncTypeObj, so that object must hold an entry keyed by the exact type
                    // string. Those names are concatenated into the SQL, and only the location
                    // value is bound.
                    JSONObject objSyncType = syncTypeObj.getJSONObject(type);

                    // Open calls also append ShowReschCallInOpenListQuery, which must already hold
                    // a valid SQL condition. If it is empty or null, the statement ends in a
                    // dangling AND.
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
                    // A missing key leaves query null, and rawQuery below is then called with a
                    // null statement.
                    query = null;
                }
                // The count comes back as column 0 because the statement selects only Count(*).
                c = mDb.rawQuery(query, new String[]{locationArg});

                while (c.moveToNext()) {
                    localCount = c.getInt(0);
                }
                c.close();
            }

            // Yellow means the local pending count differs from the cloud count, unless DataStatus
            // is 2. Equal counts, or DataStatus 2, give green even when rows are still pending.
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
     * This opens or refreshes the progress dialog for one customer's sync and keeps the screen
     * bright for the duration. The dialog views and dialogloader must already be set up, or this
     * throws.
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

        // A new wake lock is acquired on every call and stored over the previous one. Each one has
        // to be released separately, or the screen stays on.
        pm = (PowerManager) getSystemService(POWER_SERVICE);
        wl = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK |
                PowerManager.ON_AFTER_RELEASE, "My Tag");
        wl.acquire();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.w("testing", "request: " + requestCode + "result :" + resultCode + "data :" + data);
        // RESULT_OK starts a dealer/technician sync, but only when the device is online. Any other
        // result just redraws the schedule and closes the sync dialog.
        if (resultCode == Activity.RESULT_OK) {

            if (!checkInternet(this)) {
                return;
            }

            // The return value 1 chooses the close-call variant of the progress dialog. The sync
            // request is sent whichever dialog is shown.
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

        // The location name is trimmed before method() formats it. A space is then added after
        // each comma, so "A,B" becomes "A, B".
        String formatedCompanyName=method(Name1Ws.trim());

        try {
            formatedCompanyName = formatedCompanyName.replace(",", ", ");
        } catch (Exception e) {

        }
        // General (non-customer) entries show the technician note in place of the name. Phone and
        // location are left blank, and the view button is hidden.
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
            // Only the last six characters are used as the hex colour, so "FF1A2B3C" becomes
            // "#1A2B3C". A short, null or invalid value falls back to grey.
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
                // The active customer and invoice are reset only when this screen's CustomerID
                // differs from the one stored in preferences. This avoids clearing an invoice in
                // progress for the same customer.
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
                intent.putExtra("isCompleted", "33");
                startActivity(intent);
            }
        });

        SQLiteDatabase mDb = openOrCreateDatabase("hvac", MODE_PRIVATE, null);
        // Only the most recently created invoice for the schedule is linked. When there is none,
        // the invoice button stays hidden but keeps its space (INVISIBLE).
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
        // This lists each distinct non-blank system name on the invoice's cart lines, joined by
        // commas. Zero rows leave systemName empty. A group with only blanks yields null, and the
        // replace below then throws into the empty catch.
        String query = "SELECT GROUP_CONCAT(DISTINCT CASE WHEN SystemName IS NOT NULL AND trim(SystemName) != '' THEN  SystemName END) AS systemName" +
                " FROM hvac_inv_invoice_cart WHERE InvoiceID = ?  GROUP BY InvoiceID";
        Cursor result = mDB.rawQuery(query, new String[]{String.valueOf(InvoiceID)});
        String systemName;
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
        // The double-notes icon marks an invoice that already has a note text.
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
        // balance and Amount must be numeric strings. Float.parseFloat throws on null or text,
        // which stops the row from being filled in after it is already added to the table.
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
            // Each status row supplies the date column and the flag column to read from the
            // schedule. The status table's values are inserted directly as column names in the
            // statement.
            secondquery = "SELECT " + detailsCursor.getString(detailsCursor.getColumnIndex("ScheduleStatusDate")) + " From hvac_inv_schedule WHERE " + detailsCursor.getString(detailsCursor.getColumnIndex("ScheduleStatus")) + "= 1 AND ScheduleID =" + ScheduleID;
            Cursor secondcursor = mDb.rawQuery(secondquery, null);
            if (secondcursor.moveToNext()) {
                String ScheduleStatusDate = secondcursor.getString(secondcursor.getColumnIndex(detailsCursor.getString(detailsCursor.getColumnIndex("ScheduleStatusDate"))));
                Log.i("getLatestStatus", "first if -ScheduleStatusDate" + ScheduleStatusDate + "-scheduleDate-" + latestDate);
                try {
                    Date firstdate = simpleDateFormat.parse(ScheduleStatusDate);
                    Date seconddate = simpleDateFormat.parse(latestDate);
                    // Later or equal status dates win. latestDate moves forward, so the last
                    // status reached in time becomes the result.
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

        // Flags are checked from the furthest stage back: billing, repair, in progress, arrived,
        // in route, confirmations, scheduled. The first one set to 1 wins. If the schedule is
        // missing, the method returns "".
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

            // The chosen column name is looked up as a ScheduleStatus key. If no flag is set, it
            // searches for '' and returns "" when nothing matches.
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
     * This returns the prompt for the next step. It asks "Done?" after arrival, "Arrived?" while
     * in route, and "In-Route?" otherwise. An unknown schedule gives "".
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
     * requestCode routes each async result. "uploadZip" goes to its own handler.
     * "from_appointment" means the upload finished, so the list is redrawn. "DeleteLog" is
     * ignored, and any other code is treated as the dealer/technician download.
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
            // Status 1 is a successful download. It is written to the local database first, and
            // then the appointment upload runs with the current synchType. Any other status shows
            // Done and Retry so the user can choose.
            if (status == 1) {
                TechnicianDealerInsert dealerInsert = new TechnicianDealerInsert(ScheduleAppointmentNew.this, (MainSyncDealerTechResponse) response);
                dealerInsert.processResponseDealerTechnician();
                createRetrofitAppointmentUpload(synchType);
            } else {
                refreshDialog();
                btnDone.setVisibility(View.VISIBLE);
                btnRetry.setVisibility(View.VISIBLE);
            }

        }
    }
}
