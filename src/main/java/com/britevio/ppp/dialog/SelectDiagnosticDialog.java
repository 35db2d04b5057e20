/*
 * Lists a customer location's diagnostic reports from the local SQLite database and lets the
 * technician reopen one or start a new one. The constructor opens the preferences and runs the
 * query, and DiagnosticAdapter binds each row from the shared cursor. Both actions write customer
 * or location IDs into the shared preferences before launching DiagnosticAnalysisNew, each with
 * its own extras.
 */
package com.britevio.ppp.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.britevio.p3phoneapp.DiagnosticAnalysisNew;
import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.LogUtils;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.Utls;

public class SelectDiagnosticDialog extends Dialog implements android.view.View.OnClickListener {

    private Context context;
    private Activity activity;
    private RecyclerView rvDiagnosticList;
    SharedPreferences sharedPreferenceCustomer;

    private String customerID;
    private String locationID;
    private int scheduleID;

    public SelectDiagnosticDialog(@NonNull Context context, Activity activity, String customerID, String locationID, int scheduleID) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.select_diagnostic_dialog);

        this.context = context;
        this.activity = activity;

        this.customerID = customerID;
        this.locationID = locationID;
        this.scheduleID = scheduleID;

        findViewById(R.id.iv_close).setOnClickListener(this);//close icon onClick
        findViewById(R.id.buttonCreate).setOnClickListener(this);//create new diagnostic onClick
        rvDiagnosticList = findViewById(R.id.rvDiagnosticList);//recycle view to show diagnostic list

        // Preferences shared with other screens that hold the active CustomerID, LocationID and
        // InvoiceID.
        sharedPreferenceCustomer = context.getSharedPreferences("sharedPreferenceCustomer", Context.MODE_PRIVATE);
        setData();
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.iv_close: {
                dismiss();
            }
            break;

            case R.id.buttonCreate: {
                createNewDiagnostic();
                dismiss();
            }
            break;
        }
    }

    //To create new diagnostic
    private void createNewDiagnostic() {

        // A stored ID that differs from this dialog's, or is absent and read as the default,
        // counts as a customer switch. A switch logs a view event for the schedule and clears the
        // stored InvoiceID.
        if (!customerID.equals(sharedPreferenceCustomer.getString("CustomerID", "")))//If customer is different than current customer ID, then change active customer
        {
            Utls.setActiveCustomer(activity, customerID, false);
            LogUtils.saveTechnicianLog(activity, "Appointments", "Click-View", "ScheduleID", scheduleID + "", "hvac_inv_schedule");
            SharedPreferences.Editor editor2 = sharedPreferenceCustomer.edit();
            editor2.putString("InvoiceID", null);
            editor2.apply();
        }
        // Written on every path, so the following screen always reads this dialog's customer and
        // location.
        SharedPreferences.Editor editor = sharedPreferenceCustomer.edit();
        editor.putString("CustomerID", customerID);
        editor.putString("LocationID", locationID);
        editor.apply();

        Utls.setActiveCustomer(activity, customerID, false);

        Intent intent = new Intent(activity, DiagnosticAnalysisNew.class);
        intent.putExtra("IsNewDiagnostic", true);
        // NEW_TASK starts the activity in a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    //To set diagnostic list
    private void setData() {
        SQLiteDatabase db = context.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);

        // Keeps rows for this customer and location whose DataStatus is not 1 and whose created
        // date is on or after the date from InvoiceUtls.getCurrentDate, newest first.
        Cursor c = db.rawQuery("SELECT ReportID,EquipmentName,DiagnosticRefNo,CreatedDate,EquipmentID FROM hvac_diag_report Where CustomerID = ? AND LocationID = ? AND DataStatus != 1 AND DATE(CreatedDate) >= Date(?) ORDER BY CreatedDate DESC", new String[]{customerID, locationID, InvoiceUtls.getCurrentDate()});

        // With no rows no adapter is attached and the list stays empty; the create button still
        // works.
        if (c.getCount() > 0) {
            DiagnosticAdapter diagnosticAdapter = new DiagnosticAdapter(c);
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(rvDiagnosticList.getContext(), DividerItemDecoration.HORIZONTAL);
            rvDiagnosticList.addItemDecoration(dividerItemDecoration);
            rvDiagnosticList.setAdapter(diagnosticAdapter);
        }
    }

    public class DiagnosticAdapter extends RecyclerView.Adapter<DiagnosticAdapter.ViewHolder> {

        Cursor c;

        DiagnosticAdapter(Cursor cursor) {
            c = cursor;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(context).inflate(R.layout.select_diagnostic_dialog_list_item, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {

            // One cursor serves every row, so each bind must first move it to the row being drawn.
            if (c.getPosition() != position) {
                c.moveToPosition(position);
            }

            holder.diagnosticNo.setText(c.getString(c.getColumnIndex("DiagnosticRefNo")));
            holder.equipment.setText(c.getString(c.getColumnIndex("EquipmentName")));
            holder.diagDate.setText(InvoiceUtls.getFormatedDate(c.getString(c.getColumnIndex("CreatedDate"))));
            // The IDs are stored as tags on the button so its click reads its own row's values; by
            // click time the shared cursor will have moved to another row.
            holder.buttonUseSelected.setTag(R.id.report_id_1, c.getString(c.getColumnIndex("ReportID")));//store ReportID into the use selected button
            holder.buttonUseSelected.setTag(R.id.report_id_2, c.getString(c.getColumnIndex("EquipmentID")));

            //Edit diagnostic
            holder.buttonUseSelected.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only LocationID is written to preferences on this path; CustomerID travels
                    // as an extra together with the report and equipment IDs.
                    Intent intent = new Intent(activity, DiagnosticAnalysisNew.class);
                    intent.putExtra("ReportID", view.getTag(R.id.report_id_1).toString());
                    intent.putExtra("EquipmentID", view.getTag(R.id.report_id_2).toString());

                    SharedPreferences.Editor editor = sharedPreferenceCustomer.edit();
                    editor.putString("LocationID", locationID);
                    editor.apply();

                    intent.putExtra("isFromEdit", true);
                    intent.putExtra("CustomerID", customerID);
                    activity.startActivity(intent);
                    dismiss();
                }
            });
        }


        @Override
        public int getItemCount() {
            // The count is fixed by the query result when the cursor is made.
            return c.getCount();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            Button buttonUseSelected;
            TextView diagnosticNo;
            TextView equipment;
            TextView diagDate;

            public ViewHolder(View convertView) {

                super(convertView);

                buttonUseSelected = convertView.findViewById(R.id.buttonUseSelected);
                diagnosticNo = convertView.findViewById(R.id.diagnosticNo);
                equipment = convertView.findViewById(R.id.equipment);
                diagDate = convertView.findViewById(R.id.diagDate);

            }
        }
    }
}
