package com.britevio.ppp.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.britevio.control.util.DealerPriority;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.Utls;
import com.britevio.ppp.dialog.AppointmentsNotesDialog;
import com.britevio.ppp.dialog.AppointmentsStatusDialog;
import com.britevio.ppp.interfaces.SimpleCallback;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class ScheduleAppointmentNew extends Activity implements
        View.OnClickListener,
        SimpleCallback<Integer, String, Object> {

	JSONObject jsonObject;
    String CustomerID = "";
    JSONObject syncTypeObj = null;

    /**
     * Adds one row per appointment to tbl; the date string drives both the display text and the
     * status lookup.
     */
    public void setTableRowGeneral(TableLayout tbl, final String CustomerID, final String LocationID, final String ScheduleDate, final int ScheduleID, String Latitude, String Longitude, String status, final int IsSheduled, final int InProgress, final int IsComplete, final String technicianNote, final int IsGeneralAppt, final int IsRecurAppt) {

        String formatedDateForScheduleList = getFormatedDateForScheduleList(ScheduleDate);
        // The return value is discarded, so this call has no effect on the row.
        getFormatedDateArrivalWindow(ScheduleDate);

        LayoutInflater vi = (LayoutInflater) LayoutInflater.from(ScheduleAppointmentNew.this);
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


        TableRow nextMonthRow = new TableRow(this);
        nextMonthRow.setBackgroundColor(Color.WHITE);
        TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
        params.weight = 1;
        TableLayout.LayoutParams rowParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
        rowParams.setMargins(0, 0, 0, 1);
        nextMonthRow.setLayoutParams(rowParams);
        // Margins go on the TableRow, with a 1px bottom margin that shows as a divider line under
        // each white row.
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

        // Checked after the general flag, so an appointment flagged both ways shows "Recurring".
        if ( IsRecurAppt == 1) {
            address.setText("Recurring");
        }

            // The latest status is only logged; the button always reads "Done?".
            String latestStatus = getLatestScheduleStatus(ScheduleID, formatedDateForScheduleList);

            Log.i("getLatestStatus", "getLatestStatus-"+latestStatus);
            bt_schedule_appointment_row_status.setText("Done?");

        date.setText(formatedDateForScheduleList);


        note.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent nextIntent2 = new Intent(getApplicationContext(), AppointmentsNotesDialog.class);
                nextIntent2.putExtra("ScheduleID", ScheduleID);
                nextIntent2.putExtra("Type", 0);
                nextIntent2.putExtra("scheduleType", 1);
                // Notes can be edited only for non-general appointments.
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
                // Sends the button label, which is always "Done?" here.
                nextIntent.putExtra("status", bt_schedule_appointment_row_status.getText().toString());
                nextIntent.putExtra("ScheduleID", ScheduleID);
                nextIntent.putExtra("CustomerID", CustomerID);
                nextIntent.putExtra("LocationID", LocationID);
                nextIntent.putExtra("IsGeneralAppt", IsGeneralAppt);
                nextIntent.putExtra("IsRecurAppt", IsRecurAppt);

                // Request code 1; the result comes back through onActivityResult.
                startActivityForResult(nextIntent, 1);
            }
        });
    }

    public JSONArray getDataIDs(String type, String LocationID, String billingLocationID) {
        SQLiteDatabase db = Utls.getDbObject(this);
        String query = "";
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonData = null;
        Cursor cursor = null;
        List<String> args = new ArrayList<String>();

        try {
            // Needs syncTypeObj loaded first; while it is null this line throws a
            // NullPointerException, which the JSONException handler does not catch.
            jsonData = syncTypeObj.getJSONObject(type);
            // Column and table names come from the sync-type entry and are joined into the SQL
            // text; only the values go through "?" placeholders. DataStatus = 2 restricts the rows
            // to one status.
            query = "SELECT " + jsonData.getString("PID") + " FROM "
                    + jsonData.getString("TableName") + " WHERE CustomerID = ? AND DataStatus = 2";
            // Filters on the CustomerID field, not on a parameter; the args list must stay in the
            // same order as the "?" marks added to the query.
            args.add(CustomerID);

            // A null or empty LocationID leaves out the location filter, so every matching row for
            // the customer is returned.
            if (LocationID != null && !(LocationID.equals(""))) {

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

                // The row's cursor position is used as the array index, so the array is filled
                // densely from 0 in query order.
                jsonArray.put(cursor.getPosition(),
                        cursor.getInt(cursor.getColumnIndex(jsonData.getString("PID"))));
            }

            // Skipped when a JSON key is missing, because the exception jumps past it and the
            // cursor stays open.
            cursor.close();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Returns an empty array when no rows match or when the sync-type entry cannot be read.
        return jsonArray;
    }
}
