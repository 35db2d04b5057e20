package com.britevio.ppp.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.R;
import com.britevio.ppp.interfaces.SimpleCallback;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ScheduleAppointmentNew extends Activity implements
		View.OnClickListener, SimpleCallback<Integer, String, Object> {

	LinearLayout relScheduleTypeHead;
	RelativeLayout rl;
	RelativeLayout rlClock;
	TextView tvError;
	TextView tvError_past;
	int synchType = 0;

	public void setEmptySchedule() {
		// Points rl at the clock layout before the clock text is refreshed. The three set* methods
		// all do this first.
		rl = rlClock;
		setClockView();
		// the schedule type header is only shown for synch type 3
		if (synchType != 3) {
			relScheduleTypeHead.setVisibility(View.GONE);
			tvError.setVisibility(View.VISIBLE);
		} else {
			relScheduleTypeHead.setVisibility(View.VISIBLE);
			tvError.setVisibility(View.VISIBLE);
		}
	}

	public void setEmptyPast() {
		rl = rlClock;
		setClockView();

		relScheduleTypeHead.setVisibility(View.VISIBLE);
		tvError_past.setVisibility(View.VISIBLE);

	}

	public void setNotEmptySchedule() {
		rl = rlClock;
		setClockView();

		relScheduleTypeHead.setVisibility(View.VISIBLE);
		tvError.setVisibility(View.GONE);
	}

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

		// Inflates six row layouts into tbl at positions 0 to 5. None of the parameters except tbl
		// are used here.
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

		// Removes ',' and ' ' from the end only, one at a time, so "Main St, , " becomes "Main
		// St". Leading and inner commas stay. The length check makes an all-comma or empty string
		// end as "" instead of throwing.
		while (str.length() > 0
				&& (str.charAt(str.length() - 1) == ',' || str.charAt(str
						.length() - 1) == ' '))
			str = str.substring(0, str.length() - 1);

		return str;
	}
	
	/**
	 * Converts "2023-04-05 14:30:00" to "Apr 5, 2023 - 2:30 PM". If parsing fails, the input
	 * string is returned unchanged after logging the stack trace.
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

	public String getFormatedDateForScheduleList(String date) {

		SimpleDateFormat dateFormat;
		dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		Date d = null;
		try {
			d = dateFormat.parse(date);

			// The embedded newline splits the output over two lines, for example "Wed 2:30 PM" and
			// then "Apr 5, 2023".
			dateFormat = new SimpleDateFormat("E h:mm a \nMMM d, yyyy",
					Locale.US);
			date = dateFormat.format(d);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return date;

	}
	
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

	public String getFormatedDateForPastInvoiceList(String date) {

		SimpleDateFormat dateFormat;
		// The input pattern ends with a space, so the input must contain that space after the
		// date, as in "2023-04-05 ". Without it the parse fails and the input is returned
		// unchanged.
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
	
	public static void updateScheduleStatusOnDiagnosticStarted(Context context,String CustomerID, String LocationID) {
		SQLiteDatabase objDb = context.openOrCreateDatabase("hvac", 0, null);
		// set the InProgress flag on the earliest open schedule of this customer location
		int scheduleId = -1;
		// ORDER BY ScheduleDate ASC with moveToFirst picks the earliest open schedule. Completed,
		// cancelled and rescheduled rows are excluded, so if none are left, nothing is updated.
		Cursor cursor = objDb.rawQuery("SELECT ScheduleID FROM hvac_inv_schedule WHERE LocationID = ? AND CustomerID = ? AND IsComplete = 0 AND IsCancelled = 0 AND IsRescheduled = 0 ORDER BY ScheduleDate ASC", new String[] { LocationID, CustomerID });
		if(cursor != null && cursor.moveToFirst()) {
			scheduleId = cursor.getInt(cursor.getColumnIndex("ScheduleID"));
			
			ContentValues values = new ContentValues();
			values.put("InProgress", 1);
			values.put("ProgressDate", InvoiceUtls.getCurrentDateTime());
			values.put("EditedDate", InvoiceUtls.getCurrentDateTime());
			values.put("WebSynchFlag", 0);

			// The extra "InProgress = 0" makes this a no-op when the schedule was already started,
			// so a repeated call neither changes ProgressDate again nor triggers a second server
			// update.
			int updatedRowsCount = objDb.update("hvac_inv_schedule",
					values, "ScheduleID"
					+ " = '" + scheduleId+ "' AND InProgress = 0", null);
			
			// The server is only notified when a row actually changed. WebSynchFlag is set to 0 in
			// the same local update.
			if (updatedRowsCount > 0) {

				// The time sent here is read again, separately from the ProgressDate stored
				// locally, so the two values can differ slightly.
				new UpdateScheduleStatusOnServerAsyncTask(context, "InProgress", 1+"", "ProgressDate", InvoiceUtls.getCurrentDateTime(), scheduleId).execute();
			} 
		}
		if(cursor != null)
			cursor.close();
		objDb.close();
	}

	public void setClockView() {
		// shows the current device date and time
		Date curDate = new Date();

		SimpleDateFormat format = new SimpleDateFormat(
				"MMM dd, yyyy h:mm a", Locale.US);

		String dateToStr = format.format(curDate);
		// SimpleDateFormat with Locale.US writes "AM"/"PM", and these lines lowercase them for
		// display.
		dateToStr = dateToStr.replace("AM", "am");
		dateToStr = dateToStr.replace("PM", "pm");

		TextView textView = (TextView) findViewById(R.id.tv_deivcedate);
		textView.setText("Device Date: " + dateToStr);
	}

}
