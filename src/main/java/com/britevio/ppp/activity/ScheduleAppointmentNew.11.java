package com.britevio.ppp.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.SynchUtls;
import com.britevio.p3phoneapp.TestAdapter;
import com.britevio.p3phoneapp.Utls;
import com.britevio.p3phoneapp.ViewCart;
import com.britevio.ppp.interfaces.SimpleCallback;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;

/**
 * Screen for listing and syncing scheduled appointments. The fields synchType and info choose the
 * header of the sync dialog, and CustomerID and InvoiceID hold the customer and invoice that are
 * open.
 */
public class ScheduleAppointmentNew extends Activity implements View.OnClickListener, SimpleCallback<Integer, String, Object> {

    int synchType = 0, info = 0;
    String CustomerID = "", InvoiceID = "";
    
    /**
     * Sets the flag column columnName to '1' on one schedule row. It also stamps EditedDate and
     * clears WebSynchFlag, so the row counts as changed locally and not yet pushed to the web.
     * Both column names are put straight into the SQL, so callers must pass real column names of
     * hvac_inv_schedule.
     */
    public void updateStatus(final String columnName, final String DatecolumnName, final int Schedule_ID) {
        SQLiteDatabase db = this.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        SimpleDateFormat dateFormatTimeStamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        Calendar cal = Calendar.getInstance();
        String qry = "update hvac_inv_schedule set " + columnName + "='1' , EditedDate='" + dateFormatTimeStamp.format(cal.getTime()) + "'" +
                " ,WebSynchFlag=0";
        // The IsSheduled flag has no date column of its own, so DatecolumnName is ignored in that
        // one case. For every other flag the matching date column gets the same timestamp as
        // EditedDate, for example "2024-03-05 14:07:00".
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
     * Returns true only when the flag column holds 1. It returns false when no row matches, when
     * the value is 0, or when the value is anything other than 1. If several rows share the
     * ScheduleID, the last row read decides the result.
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

    /**
     * Connecting counts as online too, so a caller may get true before the network can carry
     * traffic.
     */
    public static boolean checkInternet(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnectedOrConnecting());
    }

    /**
     * Reports one schedule flag change to the pricing portal through a blocking HTTP GET. It does
     * nothing when offline. Network failures are only printed, so the caller never learns whether
     * the server took the change. It must not run on the main thread.
     */
    public static void updateScheduleStatusOnServer(Context con, String ColumnName, String ColumnValue, String DateColumnName, String Date, int ScheduleID) {
        if (checkInternet(con)) {
            HttpClient httpClient = new DefaultHttpClient();
            BasicHttpContext localContext = new BasicHttpContext();
            try {
                // Only Date is URL-encoded, because its space and colons are not allowed raw in a
                // query. The other values go into the query as they are.
                Date = URLEncoder.encode(Date, "utf-8");
            } catch (UnsupportedEncodingException e2) {
                e2.printStackTrace();
            }
            String url = "https://pricing-portal.example/admin/xcode/update_schedule_websync_flag.php?ColumnName=" + ColumnName + "&ColumnValue=" + ColumnValue + "&DateColumnName=" + DateColumnName + "&Date=" + Date + "&ScheduleID=" + ScheduleID;
            Log.d("URL", url);
            TestAdapter dealer = new TestAdapter(con);
            dealer.open();
            // The request is tagged with the technician's DealerID. The cursor is read without
            // moveToFirst, so getTechnician must return a cursor already on a row.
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
     * Runs updateScheduleStatusOnServer off the main thread. Any exception is swallowed and the
     * result is always null, so nothing is reported back.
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
     * Marks the current invoice complete, unless its IsComplete is 2, and starts a new one for the
     * customer. Both IDs are saved to the "sharedPreferenceCustomer" prefs, and then the cart
     * opens. The old InvoiceID must be closed before createInvoice replaces it, or the finish step
     * would hit the new invoice.
     */
    private void newInvoice(String customerID) {
        CustomerID = customerID;
        SharedPreferences.Editor editor;
        SharedPreferences sharedPreferences;
        sharedPreferences = getSharedPreferences("sharedPreferenceCustomer", 0);
        editor = sharedPreferences.edit();
        SQLiteDatabase db = this.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        db.execSQL("UPDATE hvac_inv_invoice_master SET IsComplete = 1 WHERE IsComplete != 2 AND InvoiceID = '" + InvoiceID + "'");
        db.close();
        InvoiceID = InvoiceUtls.createInvoice(this, 0, "NEXT", 0);
        Log.i("ID", "InvoiceID" + InvoiceID);
        editor.putString("CustomerID", CustomerID);
        editor.putString("InvoiceID", InvoiceID);
        // commit writes synchronously, so ViewCart reads the new IDs when it starts.
        editor.commit();
        Intent i = new Intent(this, ViewCart.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
    }

    TextView TextView1, TextView2, TextView3, TextView4, TextView5, TextView6, TextView7;
    TextView btnDone, btnRetry;
    Dialog dialog;
    TextView dialogHeader, tv_desc;
    PowerManager.WakeLock wl_2;


    /**
     * Builds the modal sync-progress dialog. Back and outside touches are turned off so the sync
     * cannot be dismissed halfway through. While the dialog is up, a wake lock keeps the screen
     * bright.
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
        // requestWindowFeature must come before setContentView, or Android throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_sync_new);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);
        // Layout params are copied from the window and then changed, so the other attributes are
        // kept. They are set after setContentView so the width of the _650dp dimension holds.
        dialog.getWindow().setAttributes(layoutParams);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        TextView dialogHeader = (TextView) dialog.findViewById(R.id.dialogHeader);
        // When synchType is 3 and info is neither 33 nor 34, the header keeps its layout default.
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
        // This lock is not released in this class. Calling this method again replaces wl_2 and
        // leaves the earlier lock held.
        wl_2 = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "My Tag");
        wl_2.acquire();
    }

    /**
     * Puts the first three steps back to gray ticks and hides both buttons before a sync starts
     * again.
     */
    private void refreshDialog() {
        TextView1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.graytick, 0, 0, 0);
        TextView2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.graytick, 0, 0, 0);
        TextView3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.graytick, 0, 0, 0);
        btnRetry.setVisibility(View.INVISIBLE);
        btnDone.setVisibility(View.INVISIBLE);
    }


    /**
     * Same dialog as createDialog, with a fixed "Today's Calls" header and an extra customer-data
     * step. TextView5 is hidden.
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
     * Syncs schedule data in the background and shows progress in its own dialog. SynchUtls
     * reports each step through callback, and any failure report sets success to false.
     */
    private class SynchronizeSchedule extends AsyncTask<String, String, String> implements SynchUtls.SynchCallback, View.OnClickListener {

        Button btnDone, btnRetry;
        PowerManager pm;
        PowerManager.WakeLock wl;
        TextView TextView1, TextView2, TextView3, TextView4, TextView5, TextView6, TextView7;
        int SyncType;
        Dialog dialog;
        int type = 0, status = 0;
        TextView tv_desc;
        boolean success = true;
        /**
         * The dialog and wake lock belong to this task. The task's own fields hide the outer ones
         * with the same names.
         */
        Context mContext = ScheduleAppointmentNew.this;
        TimeZone tz;

        public SynchronizeSchedule(int SyncType) {
            this.SyncType = SyncType;
            // The zone is taken when the task is built, so the server gets the device zone as it
            // was at that moment.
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
            // This uses dialog_synch, not dialog_sync_new, so btnDone and btnRetry are cast to
            // Button here and not to TextView.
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
            s.synchScheduleData(SyncType, tzone);
            // This logs the outer synchType, not this task's SyncType.
            Log.i("SyncType", "ScheduleSyncType-" + synchType);
            SynchUtls.deleteCustomerData(mContext);
            return null;
        }

        protected void onProgressUpdate(String... values) {

        }

        /**
         * Runs on the UI thread after the sync. On success the last steps are ticked and the
         * schedule is marked synced. On failure Retry is shown as well. In both cases the wake
         * lock is released and the list is reloaded.
         */
        protected void onPostExecute(String unused) {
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
         * thread. type and status are kept in fields, so a later callback can overwrite them
         * before the posted update runs.
         */
        @Override
        public void callback(int type, int status, String message) {
            this.type = type;
            this.status = status;
            ScheduleAppointmentNew.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressUpdate();
                }
            });
        }

        /**
         * Type 5 is the web and device step (TextView1), and type 4 is the schedule step
         * (TextView2). Status 7 ticks that step. Status 3 or 5 marks the whole run as failed.
         * Other values do nothing.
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
            // Retry starts a new task with the same SyncType after a null-network check. That
            // check does not look at whether the network is connected.
            switch (view.getId()) {
                case R.id.btnDone:
                    dialog.dismiss();
                    break;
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
     * True only when both fine and coarse location are granted.
     */
    private boolean checkPermission() {
        int result = ActivityCompat.checkSelfPermission(getApplicationContext(), ACCESS_FINE_LOCATION);
        int result1 = ActivityCompat.checkSelfPermission(getApplicationContext(), ACCESS_COARSE_LOCATION);

        return result == PackageManager.PERMISSION_GRANTED &&
                result1 == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The request code 1 must match the one checked in onRequestPermissionsResult.
     */
    private void requestPermission() {
        final int PERMISSION_REQUEST_CODE = 1;
        ActivityCompat.requestPermissions(this, new String[]{ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION}, PERMISSION_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        final int PERMISSION_REQUEST_CODE = 1;

        // The grant result is read only for the first permission asked for. It is stored in a
        // local that nothing uses, so a denial changes nothing here.
        if (requestCode == PERMISSION_REQUEST_CODE && grantResults.length > 0) {
            boolean locationAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
        }
    }


}
