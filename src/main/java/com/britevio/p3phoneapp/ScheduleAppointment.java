/*
 * Shows a technician's appointment lists from the local "hvac" SQLite database, and lets the user
 * change an appointment's status, open related screens and synchronize with the server. Button
 * clicks in onClick set the shared fields synchType and info, then call displaySchedule. That
 * method clears each table back to its header row, builds one SQL query for the selected list and
 * passes each result row to setTableRow1, setTableRowCompleted or setTableRowPastInvoice. Status
 * dialogs opened from rows and the SynchronizeSchedule task both end by calling displaySchedule
 * again, so every change is redrawn from the database. The static helpers at the end mark a
 * schedule InProgress locally and send that change to the server through
 * UpdateScheduleStatusOnServerAsyncTask, while newInvoice and alertClickListener pass the customer
 * and invoice to each other through the CustomerID, InvoiceID and invType fields.
 */
package com.britevio.p3phoneapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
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
import android.widget.TableRow;
import android.widget.TextView;

import com.britevio.control.async.SyncTechNotesAsync;
import com.britevio.control.util.DealerPriority;
import com.britevio.view.activity.CustomerDetailsNew;
import com.britevio.view.activity.ServiceLocationMap;
import com.britevio.view.dialog.ScheduleAppointmentNoteDialog;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

/**
 * ScheduleAppointment : Displays the technician's schedule lists (today,
 * future, all, completed calls and past invoices). The user can add a new
 * schedule and synchronize the selected list with the server from this
 * screen.
 */
public class ScheduleAppointment extends Activity implements
		View.OnClickListener {
	TabHost scheduleTab;

	/**
	 * Written only by onClick, and read by displaySchedule, by the sync button and by the
	 * completion dialogs in the rows, which start a sync of this list. Its default of 0 makes the
	 * first draw from onCreate show today's list.
	 */
	int synchType = 0;
	int alertstatus = 0;
	/**
	 * Sub-selection that matters only when synchType is 3: 33 picks completed calls and 34 picks
	 * past invoices, while the other list buttons reset it to 0. displaySchedule tests it for 34
	 * to choose the invoice branch, and SynchronizeSchedule reads it for its dialog header.
	 */
	int info = 0;
	/**
	 * Look-back windows in days for the completed-calls and past-invoice lists, reloaded from the
	 * dealer table on every displaySchedule call. If that table has no row, the fields keep the
	 * values from the previous call, starting at 0, so the window begins at midnight today.
	 */
	int completedCallPastDayNo = 0;
	int PastInvoiceDayNo = 0;

	TextView txtTitle, tvError, tvError_past;

	Button btnSynch, btnAdd, btnTodayCall, btnFutureCall, btnAllCall,
			btnCompletedCall, btnSchedulePastInvoice, btnScheduleCompletedCalls;
	RelativeLayout rlClockError, rel_scheduletype_head_row1, rlClock;
	RelativeLayout rl;

	LinearLayout relScheduleTypeHead, rel_scheduletype_head_row2;
	TextView txtSchedule, txtLastsyncToday, txtLastsyncFuture, txtLastsyncAll,
			txtLastsyncCompleted;
	TableLayout tableTodaysSchedule, tableThisweekPendingSchedule,
			tableFutureSchedule, tableCompletedSchedule, tablePastInvoice;

	/**
	 * Private preferences holding the active customer's CustomerID, LocationID and InvoiceID. Row
	 * buttons compare the tapped row's customer with the stored CustomerID to decide whether the
	 * active customer changes, and clear InvoiceID when it does.
	 */
	SharedPreferences sharedPreferenceCustomer;

	ProgressDialog progressDialog;

	/**
	 * Customer and invoice passed from newInvoice to alertClickListener. newInvoice stores the
	 * row's customer here; the dialog handler then completes the invoice held in InvoiceID,
	 * replaces it with the newly created one and writes both values to the preferences.
	 */
	String CustomerID = "";
	String InvoiceID = "";
	/**
	 * Set to "NEXT" or "LAST" by the new-invoice dialog buttons and passed to
	 * InvoiceUtls.createInvoice to choose how the new invoice is numbered.
	 */
	String invType = "";
	String invoiceViewID = "";

	ScrollView scrollView;

	public ProgressDialog loadingdialog;

	/**
	 * @event onCreate() : Called when the activity is starting. This is where
	 *        most initialization should go: calling setContentView(int) to
	 *        inflate the activity's UI, using findViewById(int) to
	 *        programmatically interact with widgets in the UI.
	 * @param savedInstanceState
	 *            : If the activity is being re-initialized after previously
	 *            being shut down then this Bundle contains the data it most
	 *            recently supplied in onSaveInstanceState(Bundle). Note:
	 *            Otherwise it is null.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.schedule_appointment);

		// The same login check runs again in onRestart and onResume, so returning to this screen
		// from another activity repeats it before the user can act.
		Utls.checkTodayLogin(ScheduleAppointment.this);

		/**
		 * change tab color
		 */
		TabUtls tutls = new TabUtls(ScheduleAppointment.this);
		tutls.setTabs(R.id.welcome_tab9);
		tutls.setDrawer1(true);
		tutls.setGradient(-8421505, -12632257);

		/**
		 * find views and set click
		 */
		sharedPreferenceCustomer = getApplicationContext()
				.getSharedPreferences("sharedPreferenceCustomer", Context.MODE_PRIVATE);
																		// for
																		// private
																		// mode

		rlClock = (RelativeLayout) findViewById(R.id.rlClock);
		relScheduleTypeHead = (LinearLayout) findViewById(R.id.rel_scheduletype_head);
		// Every button is bound to this activity's onClick, which dispatches on the view id. The
		// list buttons change synchType and info and then redraw, the sync button starts
		// SynchronizeSchedule, and the add button opens ScheduleAddNew.
		btnSynch = (Button) findViewById(R.id.btnSyncAll);
		btnSynch.setOnClickListener(this);
		
		btnAdd = (Button) findViewById(R.id.btnAdd);
		btnAdd.setOnClickListener(this);
		btnTodayCall = (Button) findViewById(R.id.btn_scheduleToday);
		btnTodayCall.setOnClickListener(this);
		btnFutureCall = (Button) findViewById(R.id.btn_scheduleFuture);
		btnFutureCall.setOnClickListener(this);
		btnAllCall = (Button) findViewById(R.id.btn_scheduleAll);
		btnAllCall.setOnClickListener(this);
		btnCompletedCall = (Button) findViewById(R.id.btn_scheduleCompleted);
		btnCompletedCall.setOnClickListener(this);
		btnScheduleCompletedCalls = (Button) findViewById(R.id.btn_scheduleCompletedCalls);
		btnScheduleCompletedCalls.setOnClickListener(this);

		btnSchedulePastInvoice = (Button) findViewById(R.id.btn_schedulePastInvoice);
		btnSchedulePastInvoice.setOnClickListener(this);

		rel_scheduletype_head_row1 = (RelativeLayout) findViewById(R.id.rel_scheduletype_head_row1);
		rel_scheduletype_head_row2 = (LinearLayout) findViewById(R.id.rel_scheduletype_head_row2);

		txtLastsyncToday = (TextView) findViewById(R.id.txt_lastsync_Today);
		txtLastsyncFuture = (TextView) findViewById(R.id.txt_lastsync_Future);
		txtLastsyncAll = (TextView) findViewById(R.id.txt_lastsync_All);
		txtLastsyncCompleted = (TextView) findViewById(R.id.txt_lastsync_Completed);

		txtSchedule = (TextView) findViewById(R.id.tvTodaysSchedule);
		txtTitle = (TextView) findViewById(R.id.title);
		tableTodaysSchedule = (TableLayout) findViewById(R.id.tableTodaysSchedule);
		tableCompletedSchedule = (TableLayout) findViewById(R.id.tableCompletedSchedule);
		tablePastInvoice = (TableLayout) findViewById(R.id.tablePastInvoice);
		tableThisweekPendingSchedule = (TableLayout) findViewById(R.id.tableThisWeekPendingSchedule);
		tableFutureSchedule = (TableLayout) findViewById(R.id.tableFutureSchedule);

		tvError = (TextView) findViewById(R.id.tvError);
		tvError_past = (TextView) findViewById(R.id.tvError_past);

		scrollView = (ScrollView) findViewById(R.id.scrollView);

		// With the field defaults, synchType 0 and info 0, this first draw shows today's open
		// appointments.
		try {
			/**
			 * Call displaySchedule() : This function is used for display data
			 * of schedule of technician on table a according to user selection
			 * (today schedule = 0, Future Schedule = 1, All Schedule = 2,
			 * Completed Calls / Past Invoice = 3). This Display data based on
			 * current tab and displayed data on table.
			 */
			displaySchedule();
		} catch (ParseException e) {
			// A ParseException raised while reading a row's ScheduleDate ends the draw at that
			// row. Rows already added stay on screen, and the error is only logged.
			e.printStackTrace();
		}

	}

	/**
	 * @event onRestart() : Called after onStop() when the current activity is
	 *        being re-displayed to the user (the user has navigated back to
	 *        it). It will be followed by onStart() and then onResume().
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		Utls.checkTodayLogin(ScheduleAppointment.this);
	}

	/**
	 * @event onResume() : Called after onCreate(Bundle) — or after onRestart()
	 *        when the activity had been stopped, but is now again being
	 *        displayed to the user
	 */
	@Override
	protected void onResume() {
		super.onResume();
		Utls.checkTodayLogin(ScheduleAppointment.this);
	}

	/**
	 * @throws ParseException
	 * @Function Name: displaySchedule()
	 * @Description : This method is execute when ScheduleAppointment activity is
	 *              created.This function is used for display data of schedule
	 *              of technician on table a according to user selection (today
	 *              schedule = 0, Future Schedule = 1, All Schedule = 2,
	 *              Completed Calls / Past Invoice = 3). When user select
	 *              current tab then function displayed data according to
	 *              selected tab on table.
	 **/
	public void displaySchedule() throws ParseException {
		// Display-limit settings: when isDisplayLatestApptOnly is true, DisplayNoOfApts becomes a
		// LIMIT on the list query further down, whichever list is selected.
		Bundle bundle = InvoiceUtls.isDisplayLatestApptOnly(this);
		boolean isDisplayLatestApptOnly = bundle
				.getBoolean("isDisplayLatestApptOnly");
		int DisplayNoOfApts = bundle.getInt("DisplayNoOfApts");

		boolean isSynchedAfterSchedule = Utls.isSynchedAfterSchedule(this);

		/**
		 * tableTodaysSchedule: set single row on table
		 */
		tableTodaysSchedule = (TableLayout) findViewById(R.id.tableTodaysSchedule);
		// Keeps only the first child, the header row from the layout, and drops every row added by
		// an earlier draw. Without this, each redraw would append a second copy of every row. The
		// same reset is repeated for the other four tables.
		TableRow trTodaysSchedule = (TableRow) tableTodaysSchedule
				.getChildAt(0);
		tableTodaysSchedule.removeAllViews();
		tableTodaysSchedule.addView(trTodaysSchedule);
		/**
		 * table1: set single row on table
		 */
		tableThisweekPendingSchedule = (TableLayout) findViewById(R.id.tableThisWeekPendingSchedule);
		TableRow trtableThisweekPendingSchedule = (TableRow) tableThisweekPendingSchedule
				.getChildAt(0);
		tableThisweekPendingSchedule.removeAllViews();
		tableThisweekPendingSchedule.addView(trtableThisweekPendingSchedule);
		/**
		 * tableFutureSchedule: set single row on table
		 */
		tableFutureSchedule = (TableLayout) findViewById(R.id.tableFutureSchedule);
		TableRow trtableFutureSchedule = (TableRow) tableFutureSchedule
				.getChildAt(0);
		tableFutureSchedule.removeAllViews();
		tableFutureSchedule.addView(trtableFutureSchedule);
		/**
		 * tableCompletedSchedule: set single row on table
		 */
		tableCompletedSchedule = (TableLayout) findViewById(R.id.tableCompletedSchedule);
		TableRow completedSchedule = (TableRow) tableCompletedSchedule
				.getChildAt(0);
		tableCompletedSchedule.removeAllViews();
		tableCompletedSchedule.addView(completedSchedule);
		/**
		 * tablePastInvoice: set single row on table
		 */
		tablePastInvoice = (TableLayout) findViewById(R.id.tablePastInvoice);
		TableRow PastInvoiceTr = (TableRow) tablePastInvoice.getChildAt(0);
		tablePastInvoice.removeAllViews();
		tablePastInvoice.addView(PastInvoiceTr);

		Date date = new Date(); // current date
		// Set Date Format (current date)
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd ", Locale.US);
		// The date pattern ends in a space, so appending a time gives "yyyy-MM-dd 00:00:00" and
		// "yyyy-MM-dd 23:59:59", the first and last second of the current local day. The queries
		// compare these strings as text against ScheduleDate. That ordering is correct because
		// both use the same zero-padded year-month-day-time layout, which displaySchedule also
		// parses as "yyyy-MM-dd".
		String curDate = df.format(date) + "00:00:00";
		String curDateend = df.format(date) + "23:59:59";

		// Only the first dealer row is read. Both counts are used below for the lower date bound
		// of the completed-calls and past-invoice queries.
		SQLiteDatabase dealerDb = this.openOrCreateDatabase("hvac",
				MODE_PRIVATE, null);
		Cursor dealerCursor = dealerDb
				.rawQuery(
						"SELECT CompletedCallPastDayNo,PastInvoiceDayNo FROM dealer",
						null);

		if (dealerCursor.moveToNext()) {
			completedCallPastDayNo = dealerCursor.getInt(dealerCursor
					.getColumnIndex("CompletedCallPastDayNo"));
			PastInvoiceDayNo = dealerCursor.getInt(dealerCursor
					.getColumnIndex("PastInvoiceDayNo"));
		}
		dealerCursor.close();
		dealerDb.close();

		Log.i("currnet date", curDate);
		Log.i("currnet date", curDateend);

		String sql = null;
		/**
		 * Today Schedule
		 */
		if (synchType == 0) {
			sql = "SELECT distinct "
					+ "customer.CustomerID,"
					+ "customer.FullName,"
					+ "customer.FirstName,"
					+ "customer.LastName,"
					+ "customer.CompanyName,"
					+ "customer.PhoneCell,"
					+ "customer.PhoneHome,"
					+ "customer.PhoneWork, "
					+ "location.LocationName,"
					+ "location.Street1,"
					+ "location.Street2,"
					+ "location.City,"
					+ "location.State, "
					+ "location.Zip,"
					+ "schedule.ScheduleID,"
					+ "schedule.ScheduleDate,"
					+ "schedule.IsSheduled,"
					+ "schedule.InRoute,"
					+ "schedule.InProgress,"
					+ "schedule.IsComplete, "
					+ "schedule.IsScheduleNotConfirmed, "
					+ "schedule.ScheduleNotConfirmedDate, "
					+ "schedule.IsPhoneConfirmation, "
					+ "schedule.PhoneConfirmationDate, "
					+ "schedule.IsConfirmed, "
					+ "schedule.ConfirmedDate, "
					+ "schedule.IsArrived, "
					+ "schedule.ArrivedDate, "
					+ "schedule.IsRepair, "
					+ "schedule.RepairDate, "
					+ "schedule.IsBilling, "
					+ "schedule.BillingDate, "
					+ "schedule.IsCancelled, "
					+ "schedule.CancelledDate, "
					+ "schedule.IsRescheduled, "
					+ "schedule.RescheduledDate, "
					+ "schedule.TechnicianNote, "
					+ "schedule.LocationID "

					+ "FROM hvac_inv_schedule AS schedule "
					+ "INNER JOIN Hvac_customer AS customer ON customer.CustomerID = schedule.CustomerID "
					+ "INNER JOIN hvac_customer_location AS location "
					+ " ON location.LocationID = schedule.LocationID "
					+ "WHERE IsComplete = 0 AND IsCancelled = 0 AND IsRescheduled = 0 "
					+ "and schedule.ScheduleDate between '" + curDate
					+ "' and '" + curDateend + "' "
					+ "AND schedule.TechnicianID=(SELECT ID from technician) "
					+ "ORDER BY schedule.ScheduleDate";
			Log.i("sqlT", sql);
		}
		/**
		 * Future Schedule
		 */
		else if (synchType == 1) {
			sql = "SELECT distinct "
					+ "customer.CustomerID,"
					+ "customer.FullName,"
					+ "customer.FirstName,"
					+ "customer.LastName,"
					+ "customer.CompanyName,"
					+ "customer.PhoneCell,"
					+ "customer.PhoneHome,"
					+ "customer.PhoneWork, "
					+ "location.LocationName,"
					+ "location.Street1,"
					+ "location.Street2,"
					+ "location.City,"
					+ "location.State, "
					+ "location.Zip,"
					+ "schedule.ScheduleID,"
					+ "schedule.ScheduleDate,"
					+ "schedule.IsSheduled,"
					+ "schedule.InRoute,"
					+ "schedule.InProgress,"
					+ "schedule.IsComplete,"
					+ "schedule.IsScheduleNotConfirmed, "
					+ "schedule.ScheduleNotConfirmedDate, "
					+ "schedule.IsPhoneConfirmation, "
					+ "schedule.PhoneConfirmationDate, "
					+ "schedule.IsConfirmed, "
					+ "schedule.ConfirmedDate, "
					+ "schedule.IsArrived, "
					+ "schedule.ArrivedDate, "
					+ "schedule.IsRepair, "
					+ "schedule.RepairDate, "
					+ "schedule.IsBilling, "
					+ "schedule.BillingDate, "
					+ "schedule.IsCancelled, "
					+ "schedule.CancelledDate, "
					+ "schedule.IsRescheduled, "
					+ "schedule.RescheduledDate, "
					+ "schedule.TechnicianNote, "
					+ "schedule.LocationID "

					+ "FROM hvac_inv_schedule AS schedule "
					+ "INNER JOIN Hvac_customer AS customer ON customer.CustomerID = schedule.CustomerID "
					+ "INNER JOIN hvac_customer_location AS location "
					+ " ON location.LocationID = schedule.LocationID "
					+ "WHERE IsComplete = 0 AND IsCancelled = 0 AND IsRescheduled = 0 "
					+ "and schedule.ScheduleDate >'" + curDateend + "' "
					+ "AND schedule.TechnicianID=(SELECT ID from technician) "
					+ "ORDER BY schedule.ScheduleDate";
			Log.i("sqlF", sql);
		}
		/**
		 * All Schedule
		 */
		else if (synchType == 2) {
			sql = "SELECT distinct "
					+ "customer.CustomerID,"
					+ "customer.FullName,"
					+ "customer.FirstName,"
					+ "customer.LastName,"
					+ "customer.CompanyName,"
					+ "customer.PhoneCell,"
					+ "customer.PhoneHome,"
					+ "customer.PhoneWork, "
					+ "location.LocationName,"
					+ "location.Street1,"
					+ "location.Street2,"
					+ "location.City,"
					+ "location.State, "
					+ "location.Zip,"
					+ "schedule.ScheduleID,"
					+ "schedule.ScheduleDate,"
					+ "schedule.IsSheduled,"
					+ "schedule.InRoute,"
					+ "schedule.InProgress,"
					+ "schedule.IsComplete,"
					+ "schedule.IsScheduleNotConfirmed, "
					+ "schedule.ScheduleNotConfirmedDate, "
					+ "schedule.IsPhoneConfirmation, "
					+ "schedule.PhoneConfirmationDate, "
					+ "schedule.IsConfirmed, "
					+ "schedule.ConfirmedDate, "
					+ "schedule.IsArrived, "
					+ "schedule.ArrivedDate, "
					+ "schedule.IsRepair, "
					+ "schedule.RepairDate, "
					+ "schedule.IsBilling, "
					+ "schedule.BillingDate, "
					+ "schedule.IsCancelled, "
					+ "schedule.CancelledDate, "
					+ "schedule.IsRescheduled, "
					+ "schedule.RescheduledDate, "
					+ "schedule.TechnicianNote, "
					+ "schedule.LocationID "
					+ "FROM hvac_inv_schedule AS schedule "
					+ "INNER JOIN Hvac_customer AS customer ON customer.CustomerID = schedule.CustomerID "
					+ "INNER JOIN hvac_customer_location AS location "
					+ " ON location.LocationID = schedule.LocationID "
					+ "WHERE IsComplete = 0 AND IsCancelled = 0 AND IsRescheduled = 0 "
					+ "AND schedule.TechnicianID=(SELECT ID from technician) "
					+ "ORDER BY schedule.ScheduleDate";
			Log.i("sqlA", sql);
		}
		/**
		 * Completed Calls / Past Invoice
		 */
		else if (synchType == 3) {
			// Completed calls start at midnight of the day that lies completedCallPastDayNo days
			// back. For example, 30 days gives 30 × 86,400,000 = 2,592,000,000 ms, which exceeds
			// the int maximum of 2,147,483,647; the 24L keeps the product in long arithmetic. Rows
			// are schedules marked complete, rescheduled or cancelled up to the end of today,
			// newest first. The LEFT JOINs keep schedules that have no matching customer or
			// location row, and read those columns as null.
			if (info == 33) {
				/**
				 * Completed Schedule: from (current date - past day no) on
				 */
				String completedCallPastDay = df.format(new Date(date
						.getTime() - completedCallPastDayNo * 24L * 3600 * 1000))
						+ "00:00:00";
				/**
				 * Completed Schedule (get data from schedule table if is
				 * complete completed schedule, cancelled schedule and
				 * rescheduled schedule is 1)
				 */
				sql = "SELECT schedule.ScheduleID," + // 0
						"schedule.ScheduleDate," + // 1
						"schedule.CustomerName," + // 2
						"schedule.CustomerID," + // 3
						"schedule.LocationName," + // 4
						"schedule.PhoneNumber," + // 5
						"schedule.LeadSource, " + // 6
						"schedule.TechnicianNote," + // 7
						"schedule.isComplete," + // 8
						"schedule.IsSheduled," + // 9
						"schedule.IsCancelled,"
						+ // 10
						"schedule.IsRescheduled, "
						+ // 11
						/**
						 * location details start here
						 */
						"location.street1 AS street1, " + // 12
						"location.street2 AS street2, " + // 13
						"location.city AS city, " + // 14
						"location.state AS state, " + // 15
						"location.zip AS zip, " + // 16
						/**
						 * customer details start here
						 */
						"customer.PhoneWork, " + // 17
						"customer.PhoneCell, " // 18
						+ "customer.PhoneHome " // 19
						+ "FROM hvac_inv_schedule AS schedule "
						+ "LEFT JOIN Hvac_customer AS customer ON schedule.CustomerID = customer.CustomerID "
						+ "LEFT JOIN hvac_customer_location AS location ON schedule.LocationID = location.LocationID "
						+ "WHERE (schedule.IsComplete =1 OR schedule.IsRescheduled =1 OR schedule.IsCancelled =1 ) "
						+ "AND ScheduleDate >= '"
						+ completedCallPastDay
						+ "' and ScheduleDate<='"
						+ curDateend
						+ "' AND schedule.TechnicianID=(SELECT ID from technician) "
						+ "ORDER BY ScheduleDate DESC ";

			} else if (info == 34) {
				/**
				 * Past Invoice: from (current date - past day no) on
				 */
				String PastInvoiceDay = df.format(new Date(date.getTime()
						- PastInvoiceDayNo * 24L * 3600 * 1000)) + "00:00:00";
				/**
				 * Past Invoice (get data from invoice table where created date
				 * is on or after the selected date)
				 */
				sql = "SELECT CustomerID, CustomerName, InvoiceID, InvoiceStatus, PaymentMethod, DownPayment , Amount, "
						+ "(Amount-DownPayment) AS balance, EmailSendFlag, TechnicianNote, CreatedDate "
						+ "FROM hvac_inv_invoice_master "
						+ "WHERE CreatedDate >='"
						+ PastInvoiceDay
						+ "' "
						+ "AND TechnicianID=(SELECT ID from technician) "
						+ "ORDER BY CreatedDate DESC ";
			}
			// For info 34, the query above reads invoices created on or after midnight of the day
			// PastInvoiceDayNo days back, with no upper bound, newest first. It computes balance
			// in SQL as Amount minus DownPayment, so Amount 200 and DownPayment 50 give 150.
			Log.i("sqlC", sql + "\nsynchType-info" + synchType + "-" + info
					+ " PastInvoiceDayNo: " + PastInvoiceDayNo);
		}

		// LIMIT 0,N skips no rows and returns N, applied after ORDER BY. With N = 5, the today
		// list shows its five earliest appointments and the completed list its five newest. The
		// limit applies to the past-invoice query as well.
		if (isDisplayLatestApptOnly) {
			sql = sql + " LIMIT 0," + DisplayNoOfApts;
		}

		// Fills the four "Last Sync Date" labels from the first technician row. A null column
		// leaves the bare label; otherwise the stored text is read with "yyyy-MM-dd h:mm:ss" and
		// shown as "MMM dd, yyyy h:mm:ss". All four share one try block, so a ParseException on
		// one column skips the labels after it. The database handle stays open for the rendering
		// below.
		SQLiteDatabase db = this.openOrCreateDatabase("hvac",
				MODE_PRIVATE, null);
		Cursor c = db
				.rawQuery(
						"SELECT LastSynchDateTodays,LastSynchDateFuture,LastSynchDateAll,LastSynchDateCompleted FROM technician",
						null);
		if (c.moveToNext()) {

			try {
				/**
				 * if the date is empty then 'LastSynchDate' text view shows
				 * no date
				 */
				Date date1;
				SimpleDateFormat desiredFormat = new SimpleDateFormat(
						"MMM dd, yyyy h:mm:ss", Locale.US);
				SimpleDateFormat myFormat = new SimpleDateFormat(
						"yyyy-MM-dd h:mm:ss", Locale.US);
				/**
				 * set LastSyncDate for today
				 */
				if (c.getString(c.getColumnIndex("LastSynchDateTodays")) == null) {
					Log.i("today", "if");
					txtLastsyncToday.setText("Last Sync Date: ");
				} else {
					Log.i("today", "else");
					date1 = myFormat.parse(c.getString(c
							.getColumnIndex("LastSynchDateTodays")));
					String lastSyncDate = desiredFormat.format(date1);
					txtLastsyncToday
							.setText("Last Sync Date: " + lastSyncDate);
				}
				/**
				 * set LastSyncDate for future
				 */
				if (c.getString(c.getColumnIndex("LastSynchDateFuture")) == null) {
					Log.i("future", "if");
					txtLastsyncFuture.setText("Last Sync Date: ");
				} else {
					Log.i("future", "else");
					date1 = myFormat.parse(c.getString(c
							.getColumnIndex("LastSynchDateFuture")));
					String lastSyncDate = desiredFormat.format(date1);
					txtLastsyncFuture
							.setText("Last Sync Date: " + lastSyncDate);
				}

				/**
				 * set LastSyncDate for all
				 */

				if (c.getString(c.getColumnIndex("LastSynchDateAll")) == null) {
					Log.i("all", "if");
					txtLastsyncAll.setText("Last Sync Date: ");
				} else {
					Log.i("all", "else");
					date1 = myFormat.parse(c.getString(c
							.getColumnIndex("LastSynchDateAll")));
					String lastSyncDate = desiredFormat.format(date1);
					txtLastsyncAll.setText("Last Sync Date: " + lastSyncDate);
				}
				/**
				 * set LastSyncDate for Completed Sync
				 */
				if (c.getString(c
						.getColumnIndex("LastSynchDateCompleted")) == null) {
					Log.i("all", "if");
					txtLastsyncCompleted.setText("Last Sync Date: ");
				} else {
					Log.i("all", "else");
					date1 = myFormat.parse(c.getString(c
							.getColumnIndex("LastSynchDateCompleted")));
					String lastSyncDate = desiredFormat.format(date1);
					txtLastsyncCompleted.setText("Last Sync Date: "
							+ lastSyncDate);
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		c.close();

		// Every list except past invoices goes through the schedule branch. Info 34 takes the
		// invoice branch, because its query returns different columns.
		if (info != 34) {
			if (!isDisplayLatestApptOnly
					|| (isDisplayLatestApptOnly && isSynchedAfterSchedule)) {
				db.rawQuery(sql, null);
			}
			Cursor cursor = db.rawQuery(sql, null);
			if (cursor != null) {
				Log.i("data2", "no data-" + cursor.getCount());
				// On a fresh cursor, moveToNext moves to the first row, so true means the result
				// has at least one row. The header and error views are switched to the non-empty
				// state once, before the loop.
				if (cursor.moveToNext()) {
					Log.i("data3", "no data-" + cursor.getColumnCount());
					setNotEmptySchedule();
					do {
						/**
						 * set data on table according to user selected schedule
						 */
						if (synchType != 3) {

							/**
							 * set today / future / all schedule row
							 */
							SimpleDateFormat sdf = new SimpleDateFormat(
									"yyyy-MM-dd", Locale.US);
							Calendar todaycal = Calendar.getInstance();

							Calendar currentlastdaycal = Calendar
									.getInstance();
							// Only the leading yyyy-MM-dd of ScheduleDate is parsed. A value that
							// does not start with that layout throws ParseException out of
							// displaySchedule.
							currentlastdaycal
									.setTime(sdf.parse(cursor.getString(cursor
											.getColumnIndex("ScheduleDate"))));

							Calendar currentfirstdaycal = Calendar
									.getInstance();
							currentfirstdaycal
									.set(Calendar.DAY_OF_WEEK, currentfirstdaycal.getFirstDayOfWeek());
							currentfirstdaycal.add(Calendar.DAY_OF_WEEK, 6);

							// Picks one phone number, trying cell, then home, then work, and skips
							// null or whitespace-only values. A row whose cell number is only
							// blanks but whose home number is filled shows the home number; a row
							// with none of the three shows an empty string.
							String phone = "";

							String PhoneCell = cursor.getString(cursor
									.getColumnIndex("PhoneCell"));
							String PhoneHome = cursor.getString(cursor
									.getColumnIndex("PhoneHome"));
							String PhoneWork = cursor.getString(cursor
									.getColumnIndex("PhoneWork"));

							/**
							 * set phone number on table according to phone
							 * Number is not null (if PhoneCell is not null or
							 * not blank then set PhoneCell or if PhoneHome is
							 * not null or not blank then set PhoneHome else set
							 * PhoneWork)
							 */
							if (PhoneCell != null
									&& !PhoneCell.trim().equals("")) {
								phone = PhoneCell;
							} else if (PhoneHome != null
									&& !PhoneHome.trim().equals("")) {
								phone = PhoneHome;
							} else if (PhoneWork != null
									&& !PhoneWork.trim().equals("")) {
								phone = PhoneWork;
							}
							int IsSheduled = cursor.getInt(cursor
									.getColumnIndex("IsSheduled"));
							int IsScheduleNotConfirmed = cursor.getInt(cursor
									.getColumnIndex("IsScheduleNotConfirmed"));
							int IsPhoneConfirmation = cursor.getInt(cursor
									.getColumnIndex("IsPhoneConfirmation"));
							int IsConfirmed = cursor.getInt(cursor
									.getColumnIndex("IsConfirmed"));
							int InRoute = cursor.getInt(cursor
									.getColumnIndex("InRoute"));
							int IsArrived = cursor.getInt(cursor
									.getColumnIndex("IsArrived"));
							int InProgress = cursor.getInt(cursor
									.getColumnIndex("InProgress"));
							int IsRepair = cursor.getInt(cursor
									.getColumnIndex("IsRepair"));
							int IsBilling = cursor.getInt(cursor
									.getColumnIndex("IsBilling"));
							int IsComplete = cursor.getInt(cursor
									.getColumnIndex("IsComplete"));
							int IsCancelled = cursor.getInt(cursor
									.getColumnIndex("IsCancelled"));
							int IsRescheduled = cursor.getInt(cursor
									.getColumnIndex("IsRescheduled"));
							String technicianNote = cursor.getString(cursor
									.getColumnIndex("TechnicianNote"));

							// Folds the twelve status flags into three groups: pre-visit states
							// set isScheduled, on-site states set isInProgress and final states
							// set isCompleted. The list queries exclude complete, cancelled and
							// rescheduled rows, so isCompleted stays false for these three lists.
							boolean isScheduled = false;
							/**
							 * If IsSheduled,IsScheduleNotConfirmed,IsPhoneConfirmation,IsConfirmed
							 * is enable then isScheduled is enable
							 */
							if (IsSheduled == 1 || IsScheduleNotConfirmed == 1
									|| IsPhoneConfirmation == 1
									|| IsConfirmed == 1) {
								isScheduled = true;
							}

							boolean isInProgress = false;
							/**
							 * If InRoute,IsArrived,InProgress, IsRepair,
							 * IsBilling is enable then isInProgress is enable
							 */
							if (InRoute == 1 || IsArrived == 1
									|| InProgress == 1 || IsRepair == 1
									|| IsBilling == 1) {
								isInProgress = true;
							}

							boolean isCompleted = false;
							/**
							 * If IsComplete, IsCancelled, IsRescheduled is
							 * enable then isCompleted is enable
							 */
							if (IsComplete == 1 || IsCancelled == 1
									|| IsRescheduled == 1) {
								isCompleted = true;
							}

							String statusString = "";

							// Chooses one status to look up by testing flags from the most final
							// state to the earliest, so the first set flag in that order wins. A
							// row with both IsConfirmed and InRoute set looks up 'InRoute'. With
							// no flag set, it looks up an empty ScheduleStatus.
							String queryStatus = "";

							/**
							 * query to select latest status by checking date
							 * and time are enable
							 */
							if (IsComplete == 1) {
								queryStatus = "SELECT StatusID,ScheduleStatus,StatusCategoryID,StatusCategoryName,CustomStatusName "
										+ "FROM hvac_inv_schedule_status "
										+ "WHERE ScheduleStatus = 'IsComplete'";

							} else if (IsCancelled == 1) {
								queryStatus = "SELECT StatusID,ScheduleStatus,StatusCategoryID,StatusCategoryName,CustomStatusName "
										+ "FROM hvac_inv_schedule_status "
										+ "WHERE ScheduleStatus = 'IsCancelled'";
							} else if (IsRescheduled == 1) {
								queryStatus = "SELECT StatusID,ScheduleStatus,StatusCategoryID,StatusCategoryName,CustomStatusName "
										+ "FROM hvac_inv_schedule_status "
										+ "WHERE ScheduleStatus = 'IsRescheduled'";
							} else if (IsBilling == 1) {
								queryStatus = "SELECT StatusID,ScheduleStatus,StatusCategoryID,StatusCategoryName,CustomStatusName "
										+ "FROM hvac_inv_schedule_status "
										+ "WHERE ScheduleStatus = 'IsBilling'";
							} else if (IsRepair == 1) {
								queryStatus = "SELECT StatusID,ScheduleStatus,StatusCategoryID,StatusCategoryName,CustomStatusName "
										+ "FROM hvac_inv_schedule_status "
										+ "WHERE ScheduleStatus = 'IsRepair'";
							} else if (InProgress == 1) {
								queryStatus = "SELECT StatusID,ScheduleStatus,StatusCategoryID,StatusCategoryName,CustomStatusName "
										+ "FROM hvac_inv_schedule_status "
										+ "WHERE ScheduleStatus = 'InProgress'";
							} else if (IsArrived == 1) {
								queryStatus = "SELECT StatusID,ScheduleStatus,StatusCategoryID,StatusCategoryName,CustomStatusName "
										+ "FROM hvac_inv_schedule_status "
										+ "WHERE ScheduleStatus = 'IsArrived'";
							} else if (InRoute == 1) {
								queryStatus = "SELECT StatusID,ScheduleStatus,StatusCategoryID,StatusCategoryName,CustomStatusName "
										+ "FROM hvac_inv_schedule_status "
										+ "WHERE ScheduleStatus = 'InRoute'";
							} else if (IsConfirmed == 1) {
								queryStatus = "SELECT StatusID,ScheduleStatus,StatusCategoryID,StatusCategoryName,CustomStatusName "
										+ "FROM hvac_inv_schedule_status "
										+ "WHERE ScheduleStatus = 'IsConfirmed'";
							} else if (IsPhoneConfirmation == 1) {
								queryStatus = "SELECT StatusID,ScheduleStatus,StatusCategoryID,StatusCategoryName,CustomStatusName "
										+ "FROM hvac_inv_schedule_status "
										+ "WHERE ScheduleStatus = 'IsPhoneConfirmation'";
							} else if (IsScheduleNotConfirmed == 1) {
								queryStatus = "SELECT StatusID,ScheduleStatus,StatusCategoryID,StatusCategoryName,CustomStatusName "
										+ "FROM hvac_inv_schedule_status "
										+ "WHERE ScheduleStatus = 'IsScheduleNotConfirmed'";
							} else if (IsSheduled == 1) {
								queryStatus = "SELECT StatusID,ScheduleStatus,StatusCategoryID,StatusCategoryName,CustomStatusName "
										+ "FROM hvac_inv_schedule_status "
										+ "WHERE ScheduleStatus = 'IsSheduled'";
							} else {
								queryStatus = "SELECT StatusID,ScheduleStatus,StatusCategoryID,StatusCategoryName,CustomStatusName "
										+ "FROM hvac_inv_schedule_status "
										+ "WHERE ScheduleStatus = ''";
							}

							// Takes the first matching status row's CustomStatusName. No row, or a
							// null name, yields an empty string.
							Cursor cursorStatus = db.rawQuery(queryStatus,
									null);
							if (cursorStatus != null) {
								if (cursorStatus.moveToFirst()) {

									statusString = cursorStatus
											.getString(cursorStatus
													.getColumnIndex("CustomStatusName"));
									if (statusString == null) {
										statusString = "";
									}

								} else {
									statusString = "";
								}
							} else {
								statusString = "";
							}

							cursorStatus.close();

							Log.i("synchType", "synchType==" + synchType);

							// The today, future and all lists all render into tableTodaysSchedule.
							// onClick makes that table visible for each of these three lists, so
							// one table serves them in turn.
							setTableRow1(
									tableTodaysSchedule,
									cursor.getString(cursor
											.getColumnIndex("CustomerID")),
									cursor.getString(cursor
											.getColumnIndex("LocationID")),
									cursor.getString(cursor
											.getColumnIndex("FullName")),
									cursor.getString(cursor
											.getColumnIndex("CompanyName")),
									cursor.getString(cursor
											.getColumnIndex("FirstName")),
									cursor.getString(cursor
											.getColumnIndex("LastName")),
									cursor.getString(cursor
											.getColumnIndex("ScheduleDate")),
									phone,
									cursor.getString(cursor
											.getColumnIndex("LocationName")),
									cursor.getString(cursor
											.getColumnIndex("Street1")),
									cursor.getString(cursor
											.getColumnIndex("Street2")),
									cursor.getString(cursor
											.getColumnIndex("City")),
									cursor.getString(cursor
											.getColumnIndex("State")),
									cursor.getString(cursor
											.getColumnIndex("Zip")),
									cursor.getInt(cursor
											.getColumnIndex("ScheduleID")),
									statusString, isScheduled ? 1 : 0,
									isInProgress ? 1 : 0, isCompleted ? 1 : 0, technicianNote);
						} else if (synchType == 3) {

							/**
							 * set completed schedule on tab only
							 */
							SimpleDateFormat sdf = new SimpleDateFormat(
									"yyyy-MM-dd", Locale.US);
							Calendar todaycal = Calendar.getInstance();

							Calendar currentlastdaycal = Calendar
									.getInstance();
							currentlastdaycal
									.setTime(sdf.parse(cursor.getString(cursor
											.getColumnIndex("ScheduleDate"))));

							Calendar currentfirstdaycal = Calendar
									.getInstance();
							currentfirstdaycal
									.set(Calendar.DAY_OF_WEEK, currentfirstdaycal.getFirstDayOfWeek());
							currentfirstdaycal.add(Calendar.DAY_OF_WEEK, 6);

							/**
							 * Completed Schedule
							 */
							boolean isCompleted = false;
							boolean isCancelled = false;
							boolean isRescheduled = false;

							boolean isScheduled = false;
							boolean isInProgress = false;

							// Completed list: each flag counts as set only when it is exactly 1.
							// doneFlag is 1 when any of the three is set, which this query's WHERE
							// clause guarantees for every row. isScheduled and isInProgress stay
							// false for these rows.
							isCompleted = cursor.getInt(cursor
									.getColumnIndex("IsComplete")) == 1 ? true
									: false;
							isCancelled = cursor.getInt(cursor
									.getColumnIndex("IsCancelled")) == 1 ? true
									: false;
							isRescheduled = cursor.getInt(cursor
									.getColumnIndex("IsRescheduled")) == 1 ? true
									: false;

							String technicianNote = cursor.getString(cursor
									.getColumnIndex("TechnicianNote"));

							int ScheduleID = cursor.getInt(cursor
									.getColumnIndex("ScheduleID"));

							int isCompletednumber = 0, isCancellednumber = 0, isRescheduledNumber = 0;

							if (isCompleted)
								isCompletednumber = 1;
							else
								isCompletednumber = 0;

							if (isCancelled)
								isCancellednumber = 1;
							else
								isCancellednumber = 0;

							if (isRescheduled)
								isRescheduledNumber = 1;
							else
								isRescheduledNumber = 0;

							boolean isCompletedFlag = false;
							if (isCompletednumber == 1 || isCancellednumber == 1
									|| isRescheduledNumber == 1) {
								isCompletedFlag = true;
							}

							String statusString = "";
							int doneFlag = isCompletedFlag ? 1 : 0;
							/**
							 * query to select latest status by checking date
							 * and time are enable
							 */
							String queryStatus = "";
							String statusColor = "";
							// Uses the same first-set-wins lookup, restricted to the three final
							// states and tested in the order complete, cancelled, rescheduled. It
							// also reads StatusColor, which setTableRowCompleted uses as the badge
							// background.
							if (isCompletednumber == 1) {
								queryStatus = "SELECT StatusID,ScheduleStatus,StatusCategoryID,StatusCategoryName,CustomStatusName,StatusColor "
										+ "FROM hvac_inv_schedule_status "
										+ "WHERE ScheduleStatus = 'IsComplete'";

							} else if (isCancellednumber == 1) {
								queryStatus = "SELECT StatusID,ScheduleStatus,StatusCategoryID,StatusCategoryName,CustomStatusName,StatusColor "
										+ "FROM hvac_inv_schedule_status "
										+ "WHERE ScheduleStatus = 'IsCancelled'";
							} else if (isRescheduledNumber == 1) {
								queryStatus = "SELECT StatusID,ScheduleStatus,StatusCategoryID,StatusCategoryName,CustomStatusName,StatusColor "
										+ "FROM hvac_inv_schedule_status "
										+ "WHERE ScheduleStatus = 'IsRescheduled'";
							} else {
								queryStatus = "SELECT StatusID,ScheduleStatus,StatusCategoryID,StatusCategoryName,CustomStatusName,StatusColor "
										+ "FROM hvac_inv_schedule_status "
										+ "WHERE ScheduleStatus = ''";
							}

							Cursor cursorStatus = db.rawQuery(queryStatus,
									null);
							if (cursorStatus != null && cursorStatus.moveToFirst()) {

								statusString = cursorStatus
										.getString(cursorStatus
												.getColumnIndex("CustomStatusName"));
								if (statusString == null) {
									statusString = "";
								}
								statusColor = cursorStatus
										.getString(cursorStatus
												.getColumnIndex("StatusColor"));
							} else {
								statusString = "";
								statusColor = "";
							}

							cursorStatus.close();

							// The completed table is hidden when its button is pressed and becomes
							// visible here once a row is added, so an empty result leaves it
							// hidden.
							tableCompletedSchedule.setVisibility(View.VISIBLE);
							Log.i("synchType", "synchType==" + synchType);
							Log.i("ScheduleDate", "ScheduleDate=="
									+ cursor.getString(cursor
											.getColumnIndex("ScheduleDate"))
									+ " customername: "
									+ cursor.getString(cursor
											.getColumnIndex("ScheduleDate")));

							String phone = "";
							// DealerPriority supplies the customer's display name. When that name
							// is non-blank, the name and phone come from the joined customer
							// columns; otherwise the branch below uses the CustomerName and
							// PhoneNumber stored on the schedule row itself.
							String customerId = cursor.getString(cursor.getColumnIndex("CustomerID"));
							
							DealerPriority dp = new DealerPriority(getApplicationContext());
							String customerName = dp.getCustomerNamePriorityOrder(customerId);

							if (customerName != null && !(customerName.trim().isEmpty())) {
								String PhoneCell = cursor.getString(cursor
										.getColumnIndex("PhoneCell"));
								String PhoneHome = cursor.getString(cursor
										.getColumnIndex("PhoneHome"));
								String PhoneWork = cursor.getString(cursor
										.getColumnIndex("PhoneWork"));

								if (PhoneCell != null
										&& !PhoneCell.trim().equals("")) {
									phone = cursor.getString(cursor
											.getColumnIndex("PhoneCell"));
								} else if (PhoneHome != null
										&& !PhoneHome.trim().equals("")) {
									phone = cursor.getString(cursor
											.getColumnIndex("PhoneHome"));
								} else if (PhoneWork != null
										&& !PhoneWork.trim().equals("")) {
									phone = cursor.getString(cursor
											.getColumnIndex("PhoneWork"));
								}

								// Uses the location name stored on the schedule. When it is null,
								// empty or the literal text "null", it is rebuilt from the joined
								// location's five address columns joined by ", ". String
								// concatenation turns any null column into the text "null".
								String LocationName = cursor
										.getString(cursor
												.getColumnIndex("LocationName"));
								if (LocationName == null
										|| LocationName.equals("null")
										|| LocationName.equals("")) {
									LocationName = cursor.getString(cursor
											.getColumnIndex("street1"))
											+ ", "
											+ cursor.getString(cursor
													.getColumnIndex("street2"))
											+ ", "
											+ cursor.getString(cursor
													.getColumnIndex("city"))
											+ ", "
											+ cursor.getString(cursor
													.getColumnIndex("state"))
											+ ", "
											+ cursor.getString(cursor
													.getColumnIndex("zip"));
								}

								String Street1 = "";
								String Street2 = "";
								String City = "";
								String State = "";
								String Zip = "";
								// Turns commas into "||" and splits on them into street1, street2,
								// city, state and zip, blanking any part that equals "novalue"
								// after trimming. For "A, novalue, B, C, D" the result is "A" on
								// one line and " B,  C,  D" on the next, keeping the spaces left
								// by the split. With fewer than five parts, the indexing throws,
								// the catch logs it, and LocationName keeps its "||" form, which
								// the next lines turn back into ", ".
								try {
									LocationName = LocationName.replace(",", "||");
									String[] locationArr = LocationName.split("\\|\\|");
									if(locationArr.length < 5){
										Street1 = locationArr[0].trim().equals("novalue")? "" : locationArr[0];
										Street2 = locationArr[1].trim().equals("novalue")? "" : locationArr[1];
										City =  locationArr[2].trim().equals("novalue")? "" : locationArr[2];
										State =  locationArr[3].trim().equals("novalue")? "" : locationArr[3];
										Zip =  locationArr[4].trim().equals("novalue")? "" : locationArr[4];
									}else {
										Street1 = locationArr[0].trim().equals("novalue")? "" : locationArr[0];
										Street2 = locationArr[1].trim().equals("novalue")? "" : locationArr[1];
										City =  locationArr[2].trim().equals("novalue")? "" : locationArr[2];
										State =  locationArr[3].trim().equals("novalue")? "" : locationArr[3];
										Zip =  locationArr[4].trim().equals("novalue")? "" : locationArr[4];
									}
									LocationName = Street1 + "\n";
									if(!Street2.equals("")){
										LocationName += Street2 + "\n";
									}
									LocationName += City + ", "+ State +", " + Zip;
									LocationName = LocationName.replace("||", ", ");
									LocationName = LocationName.replace("novalue", "");
								} catch (Exception e1) {
									e1.printStackTrace();
								}

								String address = LocationName.replace("||", ", ");
								address=address.replace("novalue", "");
								
								setTableRowCompleted(
										tableCompletedSchedule,
										customerName,
										cursor.getString(cursor
												.getColumnIndex("ScheduleDate")),
										phone, address, ScheduleID,
										statusString, isScheduled ? 1 : 0,
										isInProgress ? 1 : 0, doneFlag, technicianNote, statusColor);
							} else {
								// Same address handling as the branch above; only the name and
								// phone differ, and here they come from the schedule row's own
								// columns.
								String LocationName = cursor
										.getString(cursor
												.getColumnIndex("LocationName"));
								if (LocationName == null
										|| LocationName.equals("null")
										|| LocationName.equals("")) {
									LocationName = cursor.getString(cursor
											.getColumnIndex("street1"))
											+ ", "
											+ cursor.getString(cursor
													.getColumnIndex("street2"))
											+ ", "
											+ cursor.getString(cursor
													.getColumnIndex("city"))
											+ ", "
											+ cursor.getString(cursor
													.getColumnIndex("state"))
											+ ", "
											+ cursor.getString(cursor
													.getColumnIndex("zip"));
								}

								String Street1 = "";
								String Street2 = "";
								String City = "";
								String State = "";
								String Zip = "";
								try {
									LocationName = LocationName.replace(",", "||");
									String[] locationArr = LocationName.split("\\|\\|");
									if(locationArr.length < 5){
										Street1 = locationArr[0].trim().equals("novalue")? "" : locationArr[0];
										Street2 = locationArr[1].trim().equals("novalue")? "" : locationArr[1];
										City =  locationArr[2].trim().equals("novalue")? "" : locationArr[2];
										State =  locationArr[3].trim().equals("novalue")? "" : locationArr[3];
										Zip =  locationArr[4].trim().equals("novalue")? "" : locationArr[4];
									}else {
										Street1 = locationArr[0].trim().equals("novalue")? "" : locationArr[0];
										Street2 = locationArr[1].trim().equals("novalue")? "" : locationArr[1];
										City =  locationArr[2].trim().equals("novalue")? "" : locationArr[2];
										State =  locationArr[3].trim().equals("novalue")? "" : locationArr[3];
										Zip =  locationArr[4].trim().equals("novalue")? "" : locationArr[4];
									}
									LocationName = Street1 + "\n";
									if(!Street2.equals("")){
										LocationName += Street2 + "\n";
									}
									LocationName += City + ", "+ State +", " + Zip;
									LocationName = LocationName.replace("||", ", ");
									LocationName = LocationName.replace("novalue", "");
								} catch (Exception e1) {
									e1.printStackTrace();
								}

								String address = LocationName.replace("||", ", ");
								address=address.replace("novalue", "");							
								setTableRowCompleted(
										tableCompletedSchedule,
										cursor.getString(cursor
												.getColumnIndex("CustomerName")),
										cursor.getString(cursor
												.getColumnIndex("ScheduleDate")),

										cursor.getString(cursor
												.getColumnIndex("PhoneNumber")),
										address, ScheduleID,
										statusString, isScheduled ? 1 : 0,
										isInProgress ? 1 : 0, doneFlag, technicianNote, statusColor);
							}
						}

					} while (cursor.moveToNext());
				}
				// fill empty table else neglect
				else {
					// The query returned no rows, so the empty-state views for the selected list
					// are shown.
					setEmptySchedule();
					Log.i("", "");
				}
			}
			else{
				setEmptySchedule();
			}
		} else {
			// Past invoices: each row goes to setTableRowPastInvoice, which also looks up the
			// invoice's system names. The table is made visible as rows are added.
			Cursor cursor = db.rawQuery(sql, null);
			if (cursor != null) {
			Log.i("InvoiceID 34", "Count-" + cursor.getCount());
			while (cursor.moveToNext()) {

				tablePastInvoice.setVisibility(View.VISIBLE);
				setTableRowPastInvoice(
						tablePastInvoice,
						cursor.getString(cursor.getColumnIndex("CustomerID")),
						cursor.getString(cursor.getColumnIndex("InvoiceID")),
						cursor.getString(cursor
								.getColumnIndex("InvoiceStatus")),
						cursor.getString(cursor
								.getColumnIndex("PaymentMethod")),
						cursor.getString(cursor.getColumnIndex("DownPayment")),
						cursor.getString(cursor.getColumnIndex("Amount")),
						cursor.getString(cursor.getColumnIndex("balance")),
						cursor.getString(cursor.getColumnIndex("EmailSendFlag")),
						cursor.getString(cursor.getColumnIndex("CreatedDate")),
						cursor.getString(cursor.getColumnIndex("TechnicianNote")),
						cursor.getString(cursor.getColumnIndex("CustomerName")));

			}
			}
			else
			{
				setEmptyPast();
			}
		}

		// The handle stays open through the whole rendering loop because the status lookups inside
		// the loop run on it.
		db.close();
	}

	/**
	 * Function Name: setEmptySchedule()
	 * 
	 * @Description : This Function is called when data is not found for
	 *              synchronize type ( today schedule / future Schedule / All
	 *              Schedule).
	 */
	public void setEmptySchedule() {
		// setClockView draws into rl, so rl is assigned first; setEmptyPast and
		// setNotEmptySchedule follow the same order. For synchType 3 the header stays visible
		// together with the error text, while the other lists hide the header.
		rl = (RelativeLayout) findViewById(R.id.rlClock);

		setClockView();

		if (synchType != 3) {
			relScheduleTypeHead.setVisibility(View.GONE);
			tvError.setVisibility(View.VISIBLE);
		} else {
			relScheduleTypeHead.setVisibility(View.VISIBLE);
			tvError.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Empty state of the past-invoice list. It uses its own error view, tvError_past, and keeps
	 * the header visible.
	 */
	public void setEmptyPast() {
		rl = (RelativeLayout) findViewById(R.id.rlClock);

		setClockView();

		relScheduleTypeHead.setVisibility(View.VISIBLE);
		tvError_past.setVisibility(View.VISIBLE);

	}

	/**
	 * Function Name: setNotEmptySchedule()
	 * 
	 * @Description : This Function is called when data found for synchronize
	 *              type ( today schedule / future Schedule / All Schedule).
	 */
	public void setNotEmptySchedule() {
		// Non-empty state: the header is shown and tvError is hidden. The clock label is redrawn
		// as in the empty states.
		rl = (RelativeLayout) findViewById(R.id.rlClock);

		setClockView();

		relScheduleTypeHead.setVisibility(View.VISIBLE);
		tvError.setVisibility(View.GONE);
	}

	/**
	 * Builds a schedule row entirely in code: text cells for name, date, phone, address and
	 * status, followed by status icons, a note icon and a view button. The name shown comes from
	 * DealerPriority for the CustomerID, not from the CustomerName argument.
	 */
	public void setTableRow(TableLayout tbl, final String CustomerID,
			final String LocationID, String CustomerName, String CompanyName,
			String FirstName, String LastName, String ScheduleDate,
			String PhoneWork, String LocationName, String Street1,
			String Street2, String City, String State, String Zip,
			final int ScheduleID, String status, int IsSheduled,
			int InProgress, int IsComplete, final String technicianNote) {
		String currentDate = getFormatedDateForScheduleList(ScheduleDate);

		TableRow tr = new TableRow(this);
		tr.setBackgroundColor(Color.WHITE);
		TableLayout.LayoutParams lp = new TableLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.setMargins(0, 0, 0, 1);

		tr.setLayoutParams(lp);

		/*
		 * Name | Date | Phone Number | Service Location(address).
		 */

		TextView tvName = new TextView(this);
		DealerPriority dp = new DealerPriority(getApplicationContext());
		String customerName = dp.getCustomerNamePriorityOrder(CustomerID);
		tvName.setText(customerName);
		tvName.setPadding(10, 10, 10, 10);
		tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
				.getDimensionPixelSize(
						R.dimen.schedule_appointment_customtv_fielditem_text));
		tvName.setWidth(0);

		TextView tvDate = new TextView(this);
		tvDate.setText(currentDate);
		tvDate.setPadding(10, 10, 10, 10);
		tvDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
				.getDimensionPixelSize(
						R.dimen.schedule_appointment_customtv_fielditem_text));

		TextView tvProgress = new TextView(this);
		tvProgress.setText(PhoneWork);
		tvProgress.setPadding(10, 10, 10, 10);
		tvProgress.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
				.getDimensionPixelSize(
						R.dimen.schedule_appointment_customtv_fielditem_text));

		TextView tvServiceLocation = new TextView(this);
		String address = "";

		tvServiceLocation.setPaintFlags(tvServiceLocation.getPaintFlags()
				| Paint.UNDERLINE_TEXT_FLAG);

		// The address reads "Street1, Street2", then a line break, then "City, State Zip". The
		// Street2 part is dropped when blank. Trailing commas and spaces are trimmed from the
		// pieces and from the whole, so empty parts do not leave dangling separators.
		String StreetOne = removeTrailingSeparators(Street1.trim());
		String streetTwo = removeTrailingSeparators(Street2.trim());
		String Cityname = City;
		String StateName = State;
		String Zipcode = Zip;
		String addressNew = "";
		if (streetTwo != null) {
			streetTwo = streetTwo.trim();
			if (!streetTwo.equals("")) {
				addressNew = StreetOne + ", " + streetTwo + "\n" + Cityname
						+ ", " + StateName + " " + Zipcode;
			} else {
				addressNew = StreetOne + "\n" + Cityname + ", " + StateName
						+ " " + Zipcode;
			}
		}

		else {
			addressNew = StreetOne + "\n" + Cityname + ", " + StateName + " "
					+ Zipcode;
		}

		address = removeTrailingSeparators(addressNew.trim());
		tvServiceLocation.setText(address);

		tvServiceLocation.setPadding(10, 10, 10, 10);

		tvServiceLocation.setTextSize(TypedValue.COMPLEX_UNIT_PX, this
				.getResources().getDimensionPixelSize(
						R.dimen.schedule_appointment_customtv_fielditem_text));

		tvServiceLocation.setWidth(0);

		// The same address text is passed to ServiceLocationMap under the "city" key.
		final String place = address;
		tvServiceLocation.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent ListActivity = new Intent(ScheduleAppointment.this,
						ServiceLocationMap.class);
				ListActivity.putExtra("city", place);
				startActivity(ListActivity);
			}

		});

		final ImageView completed = new ImageView(this);
		completed.setPadding(10, 10, 10, 10);

		if (IsSheduled == 0) {
			completed.setImageResource(R.drawable.iconappmtnotchecked);
		} else {
			completed.setImageResource(R.drawable.iconappmtchecked);
		}

		final ImageView inprogress = new ImageView(this);
		inprogress.setPadding(10, 10, 10, 10);

		if (InProgress == 0) {
			inprogress.setImageResource(R.drawable.iconappmtnotchecked);
		} else {
			inprogress.setImageResource(R.drawable.iconappmtchecked);
		}

		// The progress icon opens UpdateScheduleStatusDialog with 1, and the completion icon with
		// 2. The list is redrawn only when the dialog reports isDone, so dismissing it without a
		// choice leaves the row as it is.
		inprogress.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final UpdateScheduleStatusDialog dialog = new UpdateScheduleStatusDialog(
						ScheduleAppointment.this, ScheduleID, 1);
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialogInterface) {
						// check if type is selected from dialog
						if (dialog.isDone()) {
							try {
								displaySchedule();
							} catch (ParseException e) {
								e.printStackTrace();
							}
						}
					}
				});
				dialog.show();
			}
		});

		final ImageView completedImageView = new ImageView(this);
		completedImageView.setPadding(10, 10, 10, 10);

		if (IsComplete == 0) {
			completedImageView.setImageResource(R.drawable.iconappmtnotchecked);
		} else {
			completedImageView.setImageResource(R.drawable.iconappmtchecked);
		}

		// After a completion is recorded, the list is redrawn, then a sync of the currently
		// selected list starts if a network is active. Without a network, the user gets an alert
		// and nothing is sent.
		completedImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final UpdateScheduleStatusDialog dialog = new UpdateScheduleStatusDialog(
						ScheduleAppointment.this, ScheduleID, 2);
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialogInterface) {
						// check if type is selected from dialog
						if (dialog.isDone()) {
							try {
								displaySchedule();
								ConnectivityManager conMgr = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
								if (conMgr.getActiveNetworkInfo() == null) {
									AlertDialog alertDialog = new AlertDialog.Builder(ScheduleAppointment.this).create();
							        alertDialog.setMessage("Please connect to internet in order to synchronize with server...");
							        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK",
							                new DialogInterface.OnClickListener() {
							            public void onClick(DialogInterface dialog, int which) {
							                dialog.dismiss();
							                
							                return;
							            } });
							        alertDialog.show();
								}
								else{
									new SynchronizeSchedule(synchType).execute();
								}
							} catch (ParseException e) {
								e.printStackTrace();
							}
						}
					}
				});
				dialog.show();
			}
		});

		final ImageView technicianNoteImg = new ImageView(this);
		completedImageView.setPadding(10, 10, 10, 10);
		technicianNoteImg.setImageResource(R.drawable.iconappmtnotes);

		// The note button is hidden when the note is null or empty, and it gets its click listener
		// only when a note exists.
		if (technicianNote == null || technicianNote.length() == 0) {
			technicianNoteImg.setVisibility(View.GONE);
		} else {
			technicianNoteImg.setVisibility(View.VISIBLE);

			technicianNoteImg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					final ScheduleAppointmentNoteDialog sNoteDialog = new ScheduleAppointmentNoteDialog(
							ScheduleAppointment.this, technicianNote);
					sNoteDialog
							.setOnDismissListener(new DialogInterface.OnDismissListener() {
								@Override
								public void onDismiss(DialogInterface dialog) {
									sNoteDialog.dismiss();
								}
							});
					sNoteDialog.show();
				}
			});
		}

		ImageView imgView = new ImageView(this);
		imgView.setPadding(10, 10, 10, 10);

		imgView.setImageResource(R.drawable.bttnappmtview);

		imgView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// When the tapped row belongs to a different customer than the stored one, that
				// customer becomes active, the click is logged, and the stored InvoiceID is
				// cleared so the previous customer's invoice is not carried over. Tapping a row of
				// the current customer skips these steps and goes straight to the details screen.
				if (!CustomerID
						.equals(sharedPreferenceCustomer.getString(
								"CustomerID", ""))) {
					Utls.setActiveCustomer(ScheduleAppointment.this,
							CustomerID, false);
					LogUtils.saveTechnicianLog(ScheduleAppointment.this,
							"Appointments", "Click-View", "ScheduleID",
							ScheduleID + "", "hvac_inv_schedule");
					SharedPreferences.Editor editor = sharedPreferenceCustomer
							.edit();
					editor.putString("InvoiceID", null);
					editor.commit();
				}
				// send schedule details
				Intent ScheduleintentDetails = new Intent(
						ScheduleAppointment.this,
						ScheduleAppointmentDetails.class);
				ScheduleintentDetails.putExtra("ScheduleID", ScheduleID);
				ScheduleintentDetails.putExtra("From", "Appointment List");
				startActivity(ScheduleintentDetails);

			}
		});

		final TextView tvInprogress = new TextView(this);
		tvInprogress.setPadding(10, 10, 10, 10);

		tvInprogress.setText(status);
		tvInprogress.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
				.getDimensionPixelSize(
						R.dimen.schedule_appointment_customtv_fielditem_text));

		tr.addView(tvName);
		tr.addView(tvDate);
		tr.addView(tvProgress);
		tr.addView(tvServiceLocation);
		tr.addView(tvInprogress);
		tr.addView(completed);
		tr.setGravity(Gravity.CENTER_VERTICAL);
		tr.addView(inprogress);
		tr.addView(completedImageView);
		tr.addView(technicianNoteImg);
		tr.addView(imgView);
		tbl.addView(tr);

	}

	/**
	 * Removes trailing commas and spaces from the given text.
	 */
	public String removeTrailingSeparators(String str) {
		// Removes commas and spaces from the end only, one character at a time: "A, , " becomes
		// "A" and ", " becomes "". Tabs and line breaks stop the loop, so text ending in "\n"
		// comes back unchanged. A null argument throws.
		while (str.length() > 0
				&& (str.charAt(str.length() - 1) == ',' || str.charAt(str
						.length() - 1) == ' ')) {
			str = str.substring(0, str.length() - 1);
		}
		return str;
	}

	/**
	 * Parses "yyyy-MM-dd HH:mm:ss" and prints "MMM d, yyyy - h:mm a" in US English, so a time of
	 * 14:05:00 prints as 2:05 PM. If parsing fails, the input string is returned unchanged.
	 */
	public static String get_formated_date(String date_string) {
		DateFormat formatter;
		Date date;
		formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		try {
			date = formatter.parse(date_string);
			SimpleDateFormat cal = new SimpleDateFormat("MMM d, yyyy - h:mm a",
					Locale.US);

			return cal.format(date);

		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date_string;
	}

	/**
	 * Same parse, printed as the short weekday and 12-hour time on one line and "MMM d, yyyy" on
	 * the next, so each date cell spans two lines. A Monday at 09:30:00 starts with "Mon 9:30 AM".
	 * Text that cannot be parsed is shown as it is.
	 */
	public String getFormatedDateForScheduleList(String date_string) {
		DateFormat formatter;
		Date date;
		formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		try {
			date = formatter.parse(date_string);
			SimpleDateFormat cal = new SimpleDateFormat(
					"E h:mm a \nMMM d, yyyy", Locale.US);
			return cal.format(date);

		} catch (ParseException e) {
			e.printStackTrace();
		}

		return date_string;
	}

	/**
	 * Reads only the date part: the pattern ends in a space, so a date followed by a space and a
	 * time parses, and the time is ignored. The output is "MMM d, yyyy". On failure, the raw text
	 * is returned.
	 */
	public String getFormatedDateForPastInvoiceList(String date_string) {
		DateFormat formatter;
		Date date;
		formatter = new SimpleDateFormat("yyyy-MM-dd ", Locale.US);
		try {
			date = formatter.parse(date_string);
			SimpleDateFormat cal = new SimpleDateFormat("MMM d, yyyy",
					Locale.US);
			return cal.format(date);

		} catch (ParseException e) {
			e.printStackTrace();
		}

		return date_string;
	}

	/**
	 * Replaces whatever rl holds with one right-aligned "Device Date:" label showing the current
	 * device time, with AM and PM lowercased. rl must be assigned before the call, which the three
	 * state methods do.
	 */
	public void setClockView() {

		rl.removeAllViews();

		Date date = new Date();
		DateFormat df1 = new SimpleDateFormat("MMM dd, yyyy h:mm a", Locale.US); // Set
																					// Date
																					// Format
		// Now formattedDate have current date/time
		String formattedDate = df1.format(date);
		formattedDate = formattedDate.replace("AM", "am");
		formattedDate = formattedDate.replace("PM", "pm");
		TextView tvExampleHeader = new TextView(this);
		RelativeLayout.LayoutParams relParmasProgramLabel = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		relParmasProgramLabel.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		tvExampleHeader.setLayoutParams(relParmasProgramLabel);
		tvExampleHeader.setPadding(3, 3, 3, 3);
		tvExampleHeader.setText("Device Date: " + formattedDate);
		tvExampleHeader.setTextSize(18.0f);
		rl.addView(tvExampleHeader);

	}

	/**
	 * Runs one synchronization pass off the UI thread while a modal dialog shows a check mark for
	 * each step. SynchUtls reports progress through callback, which stores type and status and
	 * calls progressUpdate on the UI thread. A failure status clears success, and onPostExecute
	 * uses success to show either Done alone or Done with Retry, then redraws the list.
	 */
	private class SynchronizeSchedule extends AsyncTask<String, String, String>
			implements SynchUtls.SynchCallback, View.OnClickListener {
		private Dialog dialog;
		private TextView tv_desc, TextView1, TextView2, TextView3, TextView4,
				TextView5, TextView6, TextView7;
		private Button btnDone, btnRetry;
		/**
		 * type and status hold the last reported step and result. SyncType is the list being
		 * synchronized; it is fixed at construction and reused by Retry.
		 */
		private int type = 0, status = 0, SyncType;
		private PowerManager pm;
		private PowerManager.WakeLock wl;
		/**
		 * Starts true and is only ever set to false, so one failing step marks the whole run as
		 * failed. Retry builds a new task, whose flag starts true again.
		 */
		public boolean success = true;

		Context mContext = ScheduleAppointment.this;
		TimeZone tz;

		public SynchronizeSchedule(int SyncType) {
			this.SyncType = SyncType;
			// The device time zone is captured when the task is created and its ID is sent with
			// the schedule synchronization.
			tz = TimeZone.getDefault();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			Resources r = ScheduleAppointment.this.getResources();
			// The empty onBackPressed, together with setCanceledOnTouchOutside(false), keeps the
			// dialog open until Done or Retry is pressed, so the user cannot leave it while the
			// sync runs.
			dialog = new Dialog(mContext) {
				@Override
				public void onBackPressed() {

				}
			};

			int dialogWidth = r
					.getDimensionPixelSize(R.dimen._650dp); // specify
																			// dimen
			WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
			lp.copyFrom(dialog.getWindow().getAttributes());
			lp.width = dialogWidth;
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			lp.dimAmount = 0.8f;
			dialog.setCanceledOnTouchOutside(false);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.dialog_synch);
			dialog.getWindow().setBackgroundDrawableResource(
					R.drawable.border_button);
			dialog.getWindow().setAttributes(lp);
			dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			TextView dialogHeader = (TextView) dialog.findViewById(R.id.dialogHeader);
			// The header names the list being synchronized. For SyncType 3 with an info other than
			// 33 or 34, the header text from the layout stays.
			if (SyncType == 0) {
				dialogHeader.setText("Synchronizing Today's Calls. Please wait...");
			} else if (SyncType == 1) {
				dialogHeader.setText("Synchronizing Future Calls. Please wait...");
			} else if (SyncType == 2) {
				dialogHeader.setText("Synchronizing All Calls. Please wait...");
			} else if (SyncType == 3) {
				if (info == 33) {
					dialogHeader.setText("Synchronizing Completed Calls. Please wait...");
				} else if (info == 34) {
					dialogHeader.setText("Synchronizing Past Invoice. Please wait...");
				}
			}

			TextView1 = (TextView) dialog.findViewById(R.id.TextView1);
			TextView2 = (TextView) dialog.findViewById(R.id.TextView2);
			TextView3 = (TextView) dialog.findViewById(R.id.TextView3);
			TextView4 = (TextView) dialog.findViewById(R.id.TextView4);
			TextView5 = (TextView) dialog.findViewById(R.id.TextView5);
			TextView6 = (TextView) dialog.findViewById(R.id.TextView6);
			TextView7 = (TextView) dialog.findViewById(R.id.TextView7);

			tv_desc = (TextView) dialog.findViewById(R.id.tv_sync_dialog_message);

			tv_desc.setVisibility(View.VISIBLE);
			
			tv_desc.setText("Once the sync has finished, the app downloaded system/equipment and service agreement information for the location associated with the customer\u2019s current appointment. If you need information relating to past Service Calls, Invoices, Diagnostics, Repair/Replace Reports, Contact Info, Files or Past History please synchronize from the Customer Details screen.");

			TextView1.setText("Synchronizing web and device");
			TextView2.setText("Synchronizing schedule data");

			// The closing line stays hidden until onPostExecute reports success; Done and Retry
			// are likewise shown only after the run ends.
			TextView7.setVisibility(View.GONE);

			btnDone = (Button) dialog.findViewById(R.id.btnDone);
			btnRetry = (Button) dialog.findViewById(R.id.btnRetry);
			btnDone.setOnClickListener(this);
			btnRetry.setOnClickListener(this);
			dialog.show();
			// The wake lock keeps the screen on and bright for the whole run, and ON_AFTER_RELEASE
			// lets it stay on briefly after release. It is released in onPostExecute, so the
			// screen can turn off only after the task completes.
			pm = (PowerManager) getSystemService(POWER_SERVICE);
			this.wl = this.pm.newWakeLock(
					PowerManager.SCREEN_BRIGHT_WAKE_LOCK
							| PowerManager.ON_AFTER_RELEASE, "My Tag");
			this.wl.acquire();
		}

		@Override
		protected String doInBackground(String... aurl) {
			// Runs on the background thread in a fixed order: synchDeleteLog,
			// synchTechnicianAppLog, synchScheduleData for SyncType with the device time zone ID,
			// then SynchUtls.deleteCustomerData. The null result is not used by onPostExecute.
			String timeZoneId = tz.getID();
			SynchUtls.SynchCallback synchCallback = (SynchUtls.SynchCallback) this;
			SynchUtls synchUtls = new SynchUtls(mContext, synchCallback,
					"ScheduleAppmnt");

			synchUtls.synchDeleteLog();
			synchUtls.synchTechnicianAppLog();

			synchUtls.synchScheduleData(SyncType, timeZoneId);

			Log.i("SyncType", "ScheduleSyncType-" + synchType);

			SynchUtls.deleteCustomerData(mContext);

			return null;
		}

		@Override
		protected void onProgressUpdate(String... progress) {
		}

		@Override
		protected void onPostExecute(String result) {
			// On success, the schedule and third check marks are set, the closing line and Done
			// appear, and the synched-after-schedule flag is stored. On failure, Done and Retry
			// appear. Either way, the wake lock is released and the list is redrawn from the local
			// database.
			if (success) {
				TextView2.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.icon_green_check_24x24, 0, 0, 0);
				TextView3.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.icon_green_check_24x24, 0, 0, 0);
				TextView7.setVisibility(View.VISIBLE);
				btnDone.setVisibility(View.VISIBLE);
				Utls.updateIsSynchedAfterSchedule(mContext, true);
			} else {
				btnDone.setVisibility(View.VISIBLE);
				btnRetry.setVisibility(View.VISIBLE);
			}

			this.wl.release();

			try {
				displaySchedule();
			} catch (ParseException e) {
				e.printStackTrace();
			}

		}

		@Override
		public void callback(final int type, final int status, String message) {
			// callback may come from the background thread. The fields are therefore set, and
			// the UI changes in progressUpdate made, on the UI thread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// These posts and AsyncTask's delivery of onPostExecute both go through the
					// main thread's message queue. Callbacks issued during doInBackground are
					// therefore handled before onPostExecute reads success.
					SynchronizeSchedule.this.type = type;
					SynchronizeSchedule.this.status = status;
					progressUpdate();
				}
			});

		}

		/**
		 * Handles only type 4 and type 5. For each, status 3 or 5 clears success, and status 7
		 * puts a green check on the matching line: TextView2 for type 4, TextView1 for type 5. Any
		 * other type or status leaves the dialog unchanged.
		 */
		public void progressUpdate() {

			switch (type) {
			// schedule data
			case 4: {
				switch (status) {
				case 3:
				case 5:
					success = false;
					break;
				case 7:
					TextView2.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.icon_green_check_24x24, 0, 0, 0);
					break;
				}

				break;
			}

			// web and device
			case 5: {
				switch (status) {
				case 3:
				case 5:
					success = false;
					break;
				case 7:
					TextView1.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.icon_green_check_24x24, 0, 0, 0);
					break;
				}

				break;
			}

			}
		}

		/**
		 * Done only closes the dialog. Retry checks connectivity again: when offline it closes the
		 * dialog and shows an alert; when online it closes the dialog and starts a fresh task for
		 * the same SyncType.
		 */
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btnDone:
				dialog.dismiss();
				break;
			case R.id.btnRetry:
				ConnectivityManager conMgr = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
				if (conMgr.getActiveNetworkInfo() == null) {
					dialog.dismiss();
					AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
			        alertDialog.setMessage("Please connect to internet in order to synchronize with server...");
			        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK",
			                new DialogInterface.OnClickListener() {
			            public void onClick(DialogInterface dialog, int which) {
			                dialog.dismiss();
			                
			                return;
			            } });
			        alertDialog.show();
				}
				else{
					dialog.dismiss();
					new SynchronizeSchedule(SyncType).execute();
				}
				break;
			}
		}

	}

	@Override
	public void onClick(View v) {

		// A null activeNetworkInfo means there is no active connection; the sync button then shows
		// an alert instead of starting SynchronizeSchedule.
		ConnectivityManager conMgr = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = conMgr.getActiveNetworkInfo();
		switch (v.getId()) {
		case R.id.btnAdd:
			startActivity(new Intent(this, ScheduleAddNew.class));
			break;

		case R.id.btnSyncAll:
			if (activeNetworkInfo == null) {
				AlertDialog alertDialog = new AlertDialog.Builder(ScheduleAppointment.this).create();
		        alertDialog.setMessage("Please connect to internet in order to synchronize with server...");
		        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK",
		                new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int which) {
		                dialog.dismiss();
		                
		                return;
		            } });
		        alertDialog.show();
			}
			else{
				// The sync targets the currently selected list, and the click is logged with the
				// current time.
				new SynchronizeSchedule(synchType).execute();
				LogUtils.saveTechnicianLog(ScheduleAppointment.this,
						"Login", "Click-Synch",
						"LastScheduleSynchDate",
						InvoiceUtls.getCurrentDateTime(),
						"hvac_technician");
			}
			
			break;
		case R.id.btn_scheduleToday:

			// Each list button follows the same steps: set synchType and info, highlight its own
			// button in tab_blue and reset the others to white, set the titles, choose which
			// tables and header row are visible, then redraw through displaySchedule. Changing
			// synchType before the redraw is what selects the query.
			synchType = 0;
			info = 0;
			Log.i("Today-", "synchType :-" + synchType + ":: alertstatus:-"
					+ alertstatus);
			btnTodayCall.setBackgroundResource(R.color.tab_blue);
			btnTodayCall.setTextColor(Color.WHITE);
			btnFutureCall.setBackgroundResource(R.color.white);
			btnFutureCall.setTextColor(Color.BLACK);
			btnAllCall.setBackgroundResource(R.color.white);
			btnAllCall.setTextColor(Color.BLACK);
			btnCompletedCall.setBackgroundResource(R.color.white);
			btnCompletedCall.setTextColor(Color.BLACK);
			txtSchedule.setText("Today's Calls / Appointments List");
			txtTitle.setText("Today's Calls / Appointments List");
			tableCompletedSchedule.setVisibility(View.GONE);
			tableTodaysSchedule.setVisibility(View.VISIBLE);

			rel_scheduletype_head_row1.setVisibility(View.VISIBLE);
			rel_scheduletype_head_row2.setVisibility(View.GONE);
			tablePastInvoice.setVisibility(View.GONE);

			try {
				/**
				 * Call displaySchedule() : This function is used for display
				 * data of schedule of technician on table a according to user
				 * selection (today schedule = 0, Future Schedule = 1, All
				 * Schedule = 2, Completed Calls / Past Invoice = 3). This
				 * Display data based on current tab and displayed data on
				 * table.
				 */
				displaySchedule();
			} catch (ParseException e) {
				e.printStackTrace();
			}

			break;
		case R.id.btn_scheduleFuture:

			synchType = 1;
			info = 0;
			Log.i("Future-", "synchType :-" + synchType + ":: alertstatus:-"
					+ alertstatus);
			btnTodayCall.setBackgroundResource(R.color.white);
			btnTodayCall.setTextColor(Color.BLACK);
			btnFutureCall.setBackgroundResource(R.color.tab_blue);
			btnFutureCall.setTextColor(Color.WHITE);
			btnAllCall.setBackgroundResource(R.color.white);
			btnAllCall.setTextColor(Color.BLACK);
			btnCompletedCall.setBackgroundResource(R.color.white);
			btnCompletedCall.setTextColor(Color.BLACK);
			txtSchedule.setText("Future Calls / Appointments List");
			txtTitle.setText("Future Calls / Appointments List");
			tableCompletedSchedule.setVisibility(View.GONE);
			tableTodaysSchedule.setVisibility(View.VISIBLE);

			rel_scheduletype_head_row1.setVisibility(View.VISIBLE);
			rel_scheduletype_head_row2.setVisibility(View.GONE);
			tablePastInvoice.setVisibility(View.GONE);

			try {
				/**
				 * Call displaySchedule() : This function is used for display
				 * data of schedule of technician on table a according to user
				 * selection (today schedule = 0, Future Schedule = 1, All
				 * Schedule = 2, Completed Calls / Past Invoice = 3). This
				 * Display data based on current tab and displayed data on
				 * table.
				 */
				displaySchedule();
			} catch (ParseException e) {
				e.printStackTrace();
			}

			break;

		case R.id.btn_scheduleAll:

			synchType = 2;
			info = 0;
			Log.i("ALL-", "synchType :-" + synchType + ":: alertstatus:-"
					+ alertstatus);
			btnTodayCall.setBackgroundResource(R.color.white);
			btnTodayCall.setTextColor(Color.BLACK);
			btnFutureCall.setBackgroundResource(R.color.white);
			btnFutureCall.setTextColor(Color.BLACK);
			btnAllCall.setBackgroundResource(R.color.tab_blue);
			btnAllCall.setTextColor(Color.WHITE);
			btnCompletedCall.setBackgroundResource(R.color.white);
			btnCompletedCall.setTextColor(Color.BLACK);
			txtSchedule.setText("All Calls / Appointments List");
			txtTitle.setText("All Calls / Appointments List");
			tableCompletedSchedule.setVisibility(View.GONE);
			tableTodaysSchedule.setVisibility(View.VISIBLE);

			rel_scheduletype_head_row1.setVisibility(View.VISIBLE);
			rel_scheduletype_head_row2.setVisibility(View.GONE);
			tablePastInvoice.setVisibility(View.GONE);

			try {
				/**
				 * Call displaySchedule() : This function is used for display
				 * data of schedule of technician on table a according to user
				 * selection (today schedule = 0, Future Schedule = 1, All
				 * Schedule = 2, Completed Calls / Past Invoice = 3). This
				 * Display data based on current tab and displayed data on
				 * table.
				 */
				displaySchedule();
			} catch (ParseException e) {
				e.printStackTrace();
			}
			break;

		case R.id.btn_scheduleCompletedCalls:

			// The completed-calls buttons also highlight their sub-button, show the second header
			// row and hide both schedule tables. displaySchedule then shows the completed table
			// only if it adds a row.
			synchType = 3;
			info = 33;
			Log.i("ALL-", "synchType :-" + synchType + ":: alertstatus:-"
					+ alertstatus);
			btnTodayCall.setBackgroundResource(R.color.white);
			btnTodayCall.setTextColor(Color.BLACK);
			btnFutureCall.setBackgroundResource(R.color.white);
			btnFutureCall.setTextColor(Color.BLACK);
			btnAllCall.setBackgroundResource(R.color.white);
			btnAllCall.setTextColor(Color.BLACK);
			btnCompletedCall.setBackgroundResource(R.color.tab_blue);
			btnCompletedCall.setTextColor(Color.WHITE);

			btnScheduleCompletedCalls
					.setBackgroundResource(R.color.tab_blue);
			btnScheduleCompletedCalls.setTextColor(Color.WHITE);

			btnSchedulePastInvoice.setBackgroundResource(R.color.white);
			btnSchedulePastInvoice.setTextColor(Color.BLACK);

			txtSchedule.setText("Completed Calls / Appointments List");
			txtTitle.setText("Completed Calls / Appointments List");

			relScheduleTypeHead.setVisibility(View.VISIBLE);

			tableCompletedSchedule.setVisibility(View.GONE);
			tableTodaysSchedule.setVisibility(View.GONE);

			rel_scheduletype_head_row1.setVisibility(View.GONE);
			rel_scheduletype_head_row2.setVisibility(View.VISIBLE);
			tablePastInvoice.setVisibility(View.GONE);

			try {
				/**
				 * Call displaySchedule() : This function is used for display
				 * data of schedule of technician on table a according to user
				 * selection (today schedule = 0, Future Schedule = 1, All
				 * Schedule = 2, Completed Calls / Past Invoice = 3). This
				 * Display data based on current tab and displayed data on
				 * table.
				 */
				displaySchedule();
			} catch (ParseException e) {
				e.printStackTrace();
			}
			break;

		case R.id.btn_scheduleCompleted:

			// Sets the same state as the completed-calls sub-button, so both buttons lead to the
			// same list.
			synchType = 3;
			info = 33;
			Log.i("ALL-", "synchType :-" + synchType + ":: alertstatus:-"
					+ alertstatus);
			btnTodayCall.setBackgroundResource(R.color.white);
			btnTodayCall.setTextColor(Color.BLACK);
			btnFutureCall.setBackgroundResource(R.color.white);
			btnFutureCall.setTextColor(Color.BLACK);
			btnAllCall.setBackgroundResource(R.color.white);
			btnAllCall.setTextColor(Color.BLACK);
			btnCompletedCall.setBackgroundResource(R.color.tab_blue);
			btnCompletedCall.setTextColor(Color.WHITE);

			btnScheduleCompletedCalls
					.setBackgroundResource(R.color.tab_blue);
			btnScheduleCompletedCalls.setTextColor(Color.WHITE);

			btnSchedulePastInvoice.setBackgroundResource(R.color.white);
			btnSchedulePastInvoice.setTextColor(Color.BLACK);

			txtSchedule.setText("Completed Calls / Appointments List");
			txtTitle.setText("Completed Calls / Appointments List");

			relScheduleTypeHead.setVisibility(View.VISIBLE);

			tableCompletedSchedule.setVisibility(View.GONE);
			tableTodaysSchedule.setVisibility(View.GONE);

			rel_scheduletype_head_row1.setVisibility(View.GONE);
			rel_scheduletype_head_row2.setVisibility(View.VISIBLE);
			tablePastInvoice.setVisibility(View.GONE);

			try {
				/**
				 * Call displaySchedule() : This function is used for display
				 * data of schedule of technician on table a according to user
				 * selection (today schedule = 0, Future Schedule = 1, All
				 * Schedule = 2, Completed Calls / Past Invoice = 3). This
				 * Display data based on current tab and displayed data on
				 * table.
				 */
				displaySchedule();
			} catch (ParseException e) {
				e.printStackTrace();
			}
			break;

		case R.id.btn_schedulePastInvoice:

			// Past invoices: info 34 sends displaySchedule down the invoice branch.
			// tablePastInvoice is hidden here and shown again as rows are added.
			synchType = 3;
			info = 34;
			Log.i("ALL-", "synchType :-" + synchType + ":: alertstatus:-"
					+ alertstatus);
			btnTodayCall.setBackgroundResource(R.color.white);
			btnTodayCall.setTextColor(Color.BLACK);
			btnFutureCall.setBackgroundResource(R.color.white);
			btnFutureCall.setTextColor(Color.BLACK);
			btnAllCall.setBackgroundResource(R.color.white);
			btnAllCall.setTextColor(Color.BLACK);

			btnCompletedCall.setBackgroundResource(R.color.tab_blue);
			btnCompletedCall.setTextColor(Color.WHITE);

			btnScheduleCompletedCalls
					.setBackgroundResource(R.color.white);
			btnScheduleCompletedCalls.setTextColor(Color.BLACK);

			btnSchedulePastInvoice.setBackgroundResource(R.color.tab_blue);
			btnSchedulePastInvoice.setTextColor(Color.WHITE);

			txtSchedule.setText("Completed Calls / Appointments List");
			txtTitle.setText("Completed Calls / Appointments List");

			tableCompletedSchedule.setVisibility(View.GONE);
			tableTodaysSchedule.setVisibility(View.GONE);

			rel_scheduletype_head_row1.setVisibility(View.GONE);
			rel_scheduletype_head_row2.setVisibility(View.VISIBLE);
			tablePastInvoice.setVisibility(View.GONE);

			try {
				/**
				 * Call displaySchedule() : This function is used for display
				 * data of schedule of technician on table a according to user
				 * selection (today schedule = 0, Future Schedule = 1, All
				 * Schedule = 2, Completed Calls / Past Invoice = 3). This
				 * Display data based on current tab and displayed data on
				 * table.
				 */
				displaySchedule();
			} catch (ParseException e) {
				e.printStackTrace();
			}
			break;

		}

	}

	/**
	 * Inflates one appointment row from shedule_appointment_row and wraps it in a TableRow with
	 * weight 1 so it spans the table width. The 1-pixel bottom margin separates consecutive rows.
	 * The name comes from DealerPriority, and the status text is read again from the schedule row.
	 */
	public void setTableRow1(TableLayout tbl, final String CustomerID,
			final String LocationID, String CustomerName, String CompanyName,
			String FirstName, String LastName, final String ScheduleDate,
			String PhoneWork, String LocationName, String Street1,
			String Street2, String City, String State, String Zip,
			final int ScheduleID, String status, int IsSheduled,
			int InProgress, int IsComplete, final String technicianNote) {
		String currentDate = getFormatedDateForScheduleList(ScheduleDate);

		LayoutInflater inflater = LayoutInflater.from(this);
		RelativeLayout tableRow = (RelativeLayout) inflater.inflate(
				R.layout.shedule_appointment_row, null);

		TextView schedule_appointment_row_Date = (TextView) tableRow
				.findViewById(R.id.schedule_appointment_row_Date);
		TextView schedule_appointment_row_Name = (TextView) tableRow
				.findViewById(R.id.schedule_appointment_row_Name);
		TextView schedule_appointment_row_Address = (TextView) tableRow
				.findViewById(R.id.schedule_appointment_row_Address);
		TextView schedule_appointment_row_Progress_value = (TextView) tableRow
				.findViewById(R.id.schedule_appointment_row_Progress_value);

		ImageView schedule_appointment_row_StartDaig = (ImageView) tableRow
				.findViewById(R.id.schedule_appointment_row_StartDaig);
		ImageView schedule_appointment_row_StartInvoice = (ImageView) tableRow
				.findViewById(R.id.schedule_appointment_row_StartInvoice);
		final ImageView schedule_appointment_row_Note = (ImageView) tableRow
				.findViewById(R.id.schedule_appointment_row_Note);
		ImageView schedule_appointment_row_ViewAppointment = (ImageView) tableRow
				.findViewById(R.id.schedule_appointment_row_ViewAppointment);
		
		ImageView schedule_appointment_row_Complete = (ImageView) tableRow
				.findViewById(R.id.schedule_appointment_row_Complete);
		ImageView schedule_appointment_row_Progress = (ImageView) tableRow
				.findViewById(R.id.schedule_appointment_row_Progress);
		ImageView schedule_appointment_row_ViewCustomer = (ImageView) tableRow
				.findViewById(R.id.schedule_appointment_row_ViewCustomer);

		if (InProgress == 0) {
			schedule_appointment_row_Progress
					.setImageResource(R.drawable.iconappmtnotchecked);
		} else {
			schedule_appointment_row_Progress
					.setImageResource(R.drawable.iconappmtchecked);
		}

		if (IsComplete == 0) {
			schedule_appointment_row_Complete
					.setImageResource(R.drawable.iconappmtnotchecked);
		} else {
			schedule_appointment_row_Complete
					.setImageResource(R.drawable.iconappmtchecked);
		}
		// The note button shows the double icon when a technician note exists and the single icon
		// otherwise.
		if (technicianNote == null || technicianNote.isEmpty()) {
			schedule_appointment_row_Note.setImageDrawable(getResources().getDrawable(R.drawable.icon_notes_private));
		}else{
			schedule_appointment_row_Note.setImageDrawable(getResources().getDrawable(R.drawable.icon_notes_private_double));
		}


		TableRow tableRow1 = new TableRow(this);
		String showAdd = "";
		String address = "";

		tableRow1.setBackgroundColor(Color.WHITE);
		TableRow.LayoutParams lp = new TableRow.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.weight = 1;
		TableLayout.LayoutParams llp = new TableLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		llp.setMargins(0, 0, 0, 1);
		tableRow1.setLayoutParams(llp);
		tableRow1.addView(tableRow, lp);
		tbl.addView(tableRow1);
		
		
		DealerPriority dp = new DealerPriority(getApplicationContext());
		String customerName = dp.getCustomerNamePriorityOrder(CustomerID);
		
		// Builds two address forms. showAdd is for display, with a blank line after the street;
		// address is on one line for the map screen. When Street2 is null, the display uses "City,
		// State Zip" after a single line break.
		if (Street2 != null) {
			String stLin2 = Street2;
			stLin2 = stLin2.trim();
			if (!stLin2.equals("")) {
				showAdd += Street1 + ", " + stLin2 + "\n\n" + City + ", "
						+ State + ", " + Zip;
				address = Street1 + ", " + stLin2 + ", " + City + ", "
						+ State + ", " + Zip;
			} else {
				showAdd += Street1 + "\n\n" + City + ", " + State + ", " + Zip;
				address = Street1 + ", " + City + ", " + State + ", " + Zip;
			}
		} else {
			showAdd += Street1 + "\n" + City + ", " + State + " " + Zip;
			address = Street1 + ", " + City + ", " + State + ", " + Zip;

		}

		showAdd = showAdd.trim();
		showAdd = removeTrailingSeparators(showAdd);

		// The name cell shows the DealerPriority name, a blank line, then the phone number chosen
		// in displaySchedule.
		schedule_appointment_row_Name.setText(customerName + "\n\n" + PhoneWork
				+ "\n");

		schedule_appointment_row_Address.setPaintFlags(schedule_appointment_row_Address
				.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		schedule_appointment_row_Address.setText(showAdd);

		final String place = address;
		schedule_appointment_row_Address
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intentServiceLocationMap = new Intent(
								ScheduleAppointment.this,
								ServiceLocationMap.class);
						intentServiceLocationMap.putExtra("city", place);
						startActivity(intentServiceLocationMap);
					}
				});

		schedule_appointment_row_Date.setText(currentDate);

		// The progress text comes from getLatestScheduleStatus, which reads the schedule's flags
		// again from the database.
		String getLatestStatus = getLatestScheduleStatus(ScheduleID,
				currentDate);
		Log.i("getLatestStatus", "getLatestStatus-" + getLatestStatus);

		schedule_appointment_row_Progress_value.setText(getLatestStatus);

		// The note button opens ViewOrEditNotesDialog for this schedule with type 1. If the note
		// was edited, the icon switches to the double version without redrawing the list.
		schedule_appointment_row_Note
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						final ViewOrEditNotesDialog notesDialog = new ViewOrEditNotesDialog(
								ScheduleAppointment.this, 1, ScheduleID + "",
								false, "");
						notesDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialog) {
								if (notesDialog.isEdited) {
									Drawable image = getResources().getDrawable(R.drawable.icon_notes_private_double);
									schedule_appointment_row_Note
											.setImageDrawable(image);
								}
							}
						});
						notesDialog.show();
					}
				});

		// The completion and progress icons behave as in setTableRow: the dialog opens with type 2
		// or 1, the list is redrawn only when isDone, and the completion path also starts a sync
		// of the selected list when a network is active.
		schedule_appointment_row_Complete
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						final UpdateScheduleStatusDialog dialog = new UpdateScheduleStatusDialog(
								ScheduleAppointment.this, ScheduleID, 2);
						dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialogInterface) {
								// check if type is selected from dialog
								if (dialog.isDone()) {
									try {
										displaySchedule();
										ConnectivityManager conMgr = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
										if (conMgr.getActiveNetworkInfo() == null) {
											AlertDialog alertDialog = new AlertDialog.Builder(ScheduleAppointment.this).create();
									        alertDialog.setMessage("Please connect to internet in order to synchronize with server...");
									        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK",
									                new DialogInterface.OnClickListener() {
									            public void onClick(DialogInterface dialog, int which) {
									                dialog.dismiss();
									                
									                return;
									            } });
									        alertDialog.show();
										}
										else{
											new SynchronizeSchedule(synchType).execute();
										}
									} catch (ParseException e) {
										e.printStackTrace();
									}
								}
							}
						});
						dialog.show();
					}
				});

		schedule_appointment_row_Progress
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						final UpdateScheduleStatusDialog dialog = new UpdateScheduleStatusDialog(
								ScheduleAppointment.this, ScheduleID, 1);
						dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialogInterface) {
								// check if type is selected from dialog
								if (dialog.isDone()) {
									try {
										displaySchedule();
									} catch (ParseException e) {
										e.printStackTrace();
									}
								}
							}
						});
						dialog.show();

					}
				});

		// Opens the schedule details with "isCompleted" set to "0"; the completed list opens the
		// same screen with "33".
		schedule_appointment_row_ViewAppointment
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!CustomerID
								.equals(sharedPreferenceCustomer.getString(
										"CustomerID", ""))) {

							Utls.setActiveCustomer(ScheduleAppointment.this,
									CustomerID, false);
							LogUtils.saveTechnicianLog(ScheduleAppointment.this,
									"Appointments", "Click-View", "ScheduleID",
									ScheduleID + "", "hvac_inv_schedule");
							SharedPreferences.Editor editor = sharedPreferenceCustomer
									.edit();
							editor.putString("InvoiceID", null);
							editor.commit();
						}
						Intent ScheduleintentDetails = new Intent(
								ScheduleAppointment.this,
								ScheduleAppointmentDetails.class);
						ScheduleintentDetails.putExtra("ScheduleID", ScheduleID);
						ScheduleintentDetails.putExtra("isCompleted", "0");
						startActivity(ScheduleintentDetails);

					}
				});

		// View customer always writes the row's CustomerID and LocationID to the preferences and
		// sets the active customer, even when it was already active, then opens CustomerDetailsNew
		// in a new task.
		schedule_appointment_row_ViewCustomer
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						if (!CustomerID
								.equals(sharedPreferenceCustomer.getString(
										"CustomerID", ""))) {
							Utls.setActiveCustomer(ScheduleAppointment.this,
									CustomerID, false);
							LogUtils.saveTechnicianLog(ScheduleAppointment.this,
									"Appointments", "Click-View", "ScheduleID",
									ScheduleID + "", "hvac_inv_schedule");
							SharedPreferences.Editor editor = sharedPreferenceCustomer
									.edit();
							editor.putString("InvoiceID", null);
							editor.commit();
						}
						SharedPreferences.Editor editor = sharedPreferenceCustomer
								.edit();
						editor.putString("CustomerID", CustomerID);
						editor.putString("LocationID", LocationID);
						editor.commit();

						Utls.setActiveCustomer(ScheduleAppointment.this,
								CustomerID, false);
						Intent intent = new Intent(getApplicationContext(),
								CustomerDetailsNew.class);
						intent.putExtra("isFromSchedule", 1);
						intent.putExtra("LocationID", LocationID);
						intent.putExtra("CustomerID", CustomerID);
						intent.putExtra("IsNewDiagnostic", true);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
					}
				});

		// newInvoice only shows the dialog and returns, so setActiveCustomer runs before the user
		// answers. The invoice itself is created by alertClickListener.
		schedule_appointment_row_StartInvoice
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						newInvoice(CustomerID);
						Utls.setActiveCustomer(ScheduleAppointment.this,
								CustomerID, false);
					}
				});

		// Start diagnostic performs the same customer switch as the view buttons, then opens
		// DiagnosticAnalysisNew with IsNewDiagnostic and the ScheduleID.
		schedule_appointment_row_StartDaig
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!CustomerID
								.equals(sharedPreferenceCustomer.getString(
										"CustomerID", ""))) {
							Utls.setActiveCustomer(ScheduleAppointment.this,
									CustomerID, false);
							LogUtils.saveTechnicianLog(ScheduleAppointment.this,
									"Appointments", "Click-View", "ScheduleID",
									ScheduleID + "", "hvac_inv_schedule");
							SharedPreferences.Editor editor = sharedPreferenceCustomer
									.edit();
							editor.putString("InvoiceID", null);
							editor.commit();
						}
						SharedPreferences.Editor editor = sharedPreferenceCustomer
								.edit();
						editor.putString("CustomerID", CustomerID);
						editor.putString("LocationID", LocationID);
						editor.commit();

						Utls.setActiveCustomer(ScheduleAppointment.this,
								CustomerID, false);
						Intent ScheduleintentDetails = new Intent(
								ScheduleAppointment.this,
								DiagnosticAnalysisNew.class);
						ScheduleintentDetails.putExtra(
								"IsNewDiagnostic", true);
						ScheduleintentDetails.putExtra("ScheduleID", ScheduleID);
						ScheduleintentDetails.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(ScheduleintentDetails);
					}
				});

	}

	/**
	 * Inflates one completed-call row and fills in name, date, phone, address and a colored status
	 * badge. Its buttons link to the schedule details and to the schedule's newest invoice.
	 */
	public void setTableRowCompleted(TableLayout tbl,
			String CustomerName,
			final String ScheduleDate, String PhoneWork, String LocationName,
			final int ScheduleID, String Status, int isScheduled,
			int isInProgress, int isCompleted,final String technicianNote, String statusColor) {
		Log.i("ScheduleAppointment", "ScheduleDate" + ScheduleDate + " customerName: " + CustomerName);
		String currentDate = getFormatedDateForScheduleList(ScheduleDate);
		Log.e("scheduleDate", currentDate + "-" + ScheduleDate + " LocationName: " + LocationName);

		LayoutInflater inflater = LayoutInflater.from(this);
		LinearLayout tableRow = (LinearLayout) inflater.inflate(
				R.layout.shedule_appointment_row_completed, null);

		TextView tvRow_NameCompleted = (TextView) tableRow
				.findViewById(R.id.tvRow_NameCompleted);
		TextView tvRow_DateCompleted = (TextView) tableRow
				.findViewById(R.id.tvRow_DateCompleted);
		TextView tvRow_PhoneCompleted = (TextView) tableRow
				.findViewById(R.id.tvRow_PhoneCompleted);
		TextView tvRow_ServiceLocationCompleted = (TextView) tableRow
				.findViewById(R.id.tvRow_ServiceLocationCompleted);
		TextView tvRow_StatusCompleted = (TextView) tableRow
				.findViewById(R.id.tvRow_StatusCompleted);

		ImageView imgRow_ViewScheduledCompleted = (ImageView) tableRow
				.findViewById(R.id.imgRow_ViewScheduledCompleted);
		ImageView imgRow_InvoiceCompleted = (ImageView) tableRow
				.findViewById(R.id.imgRow_InvoiceCompleted);

		TableRow tableRow1 = new TableRow(this);

		tableRow1.setBackgroundColor(Color.WHITE);
		TableRow.LayoutParams lp = new TableRow.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.weight = 1;
		TableLayout.LayoutParams llp = new TableLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		llp.setMargins(0, 0, 0, 1);
		tableRow1.setLayoutParams(llp);
		tableRow1.addView(tableRow, lp);
		tbl.addView(tableRow1);

		// Trailing commas and spaces are removed first, then each comma gets a following space.
		LocationName = removeTrailingSeparators(LocationName.trim());

		tvRow_NameCompleted.setText(CustomerName);
		tvRow_DateCompleted.setText(currentDate);
		tvRow_PhoneCompleted.setText(PhoneWork);

		try {
			LocationName = LocationName.replace(",", ", ");
		} catch (Exception e) {
		}

		tvRow_ServiceLocationCompleted.setText(LocationName);

		try {
			// The badge color uses the last six characters of StatusColor as RGB hex, so
			// "FF336699" and "#336699" both give #336699. A null, too short or non-hex value
			// throws inside the try, and the badge falls back to grey #7a7878.
			tvRow_StatusCompleted.setBackgroundColor(Color.parseColor("#"
					+ statusColor.substring(statusColor.length()-6, statusColor.length())));
		} catch (Exception e) {
			tvRow_StatusCompleted.setBackgroundColor(Color.parseColor("#7a7878"));
		}
		tvRow_StatusCompleted.setTextColor(getResources().getColor(
				R.color.white));
		tvRow_StatusCompleted.setText(Status);

		imgRow_ViewScheduledCompleted
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						if (!CustomerID
								.equals(sharedPreferenceCustomer.getString(
										"CustomerID", ""))) {

							Utls.setActiveCustomer(ScheduleAppointment.this,
									CustomerID, false);
							LogUtils.saveTechnicianLog(ScheduleAppointment.this,
									"Appointments", "Click-View", "ScheduleID",
									ScheduleID + "", "hvac_inv_schedule");
							SharedPreferences.Editor editor = sharedPreferenceCustomer
									.edit();
							editor.putString("InvoiceID", null);
							editor.commit();
						}
						Intent ScheduleintentDetails = new Intent(
								ScheduleAppointment.this,
								ScheduleAppointmentDetails.class);
						ScheduleintentDetails.putExtra("ScheduleID", ScheduleID);
						ScheduleintentDetails.putExtra("isCompleted", "33");
						startActivity(ScheduleintentDetails);

					}
				});
		// Looks up the newest invoice created for this schedule. When one exists, the invoice
		// button opens it in ViewInvoice.
		SQLiteDatabase db = openOrCreateDatabase("hvac", MODE_PRIVATE, null);
		String query = "SELECT InvoiceID FROM hvac_inv_invoice_master WHERE ScheduleID='" + ScheduleID + "' ORDER BY CreatedDate DESC LIMIT 1";
		Cursor c1 = db.rawQuery(query, null);
		Log.e("ScheduleAppointment", "query: "+ query + " \n count: "+c1.getCount());
		if (c1.moveToNext()) {
			final String invID = c1.getString(c1.getColumnIndex("InvoiceID"));
			imgRow_InvoiceCompleted.setVisibility(View.VISIBLE);

			imgRow_InvoiceCompleted.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					
					Intent NewIntent = new Intent(getApplicationContext(),
							ViewInvoice.class);
					NewIntent.putExtra("InvoiceID", invID);
					startActivity(NewIntent);
				}
			});
		}
		else{
			imgRow_InvoiceCompleted.setVisibility(View.INVISIBLE);
		}
			
		imgRow_InvoiceCompleted.setVisibility(View.VISIBLE);

		c1.close();
		db.close();
	}

	/**
	 * Inflates one past-invoice row and fills in customer, date, the invoice's systems, status,
	 * payment method, balance and amount. It adds a button to view the invoice and another for its
	 * note.
	 */
	public void setTableRowPastInvoice(TableLayout tbl,
			final String CustomerID, final String InvoiceID,
			String InvoiceStatus, String PaymentMethod, String DownPayment,
			String Amount, final String balance, String EmailSendFlag,
			String CreatedDate, final String note, String CustomerName) {
		Log.i("CreatedDate", "CreatedDate" + CreatedDate);
		// System names come from the invoice's cart lines: distinct, non-blank names joined by
		// commas, then given a space after each comma. With no cart lines, GROUP BY returns no row
		// and the text is empty. If every name is blank, the aggregate is NULL, the replace throws
		// and is ignored, and the cell receives null.
		String query = "SELECT GROUP_CONCAT(DISTINCT CASE WHEN SystemName IS NOT NULL AND trim(SystemName) != '' THEN  SystemName END) AS systemName FROM hvac_inv_invoice_cart WHERE InvoiceID ='"
				+ InvoiceID + "'  GROUP BY InvoiceID";
		Cursor c = openOrCreateDatabase("hvac", MODE_PRIVATE, null).rawQuery(
				query, null);
		String systemName;
		if (c.moveToNext()) {
			systemName = c.getString(c.getColumnIndex("systemName"));
		} else {
			systemName = "";
		}
		try {
			systemName = systemName.replace(",", ", ");
		} catch (Exception e) {
		}
		String currentDate = getFormatedDateForPastInvoiceList(CreatedDate);

		LayoutInflater inflater = LayoutInflater.from(this);
		TableRow tableRow = (TableRow) inflater.inflate(
				R.layout.shedule_appointment_row_pastinvoice, null);

		TextView tvRow_NamePastInvoice = (TextView) tableRow
				.findViewById(R.id.tvRow_NamePastInvoice);
		TextView tvRow_SystemPastInvoice = (TextView) tableRow
				.findViewById(R.id.tvRow_SystemPastInvoice);
		TextView tvRow_InvoiceStatusPastInvoice = (TextView) tableRow
				.findViewById(R.id.tvRow_InvoiceStatusPastInvoice);
		TextView tvRow_PaymentMethodPastInvoice = (TextView) tableRow
				.findViewById(R.id.tvRow_PaymentMethodPastInvoice);
		TextView tvRow_BalancePastInvoice = (TextView) tableRow
				.findViewById(R.id.tvRow_BalancePastInvoice);
		TextView tvRow_AmountPastInvoice = (TextView) tableRow
				.findViewById(R.id.tvRow_AmountPastInvoice);
		TextView tvRow_DatePastInvoice = (TextView) tableRow
				.findViewById(R.id.tvRow_DatePastInvoice);

		ImageView imgRow_ViewPastInvoice = (ImageView) tableRow
				.findViewById(R.id.imgRow_ViewPastInvoice);
		final ImageView imgRow_NotePastInvoice = (ImageView) tableRow
				.findViewById(R.id.imgRow_NotePastInvoice);
		ImageView imgRow_EmailSendPastInvoice = (ImageView) tableRow
				.findViewById(R.id.imgRow_EmailSendPastInvoice);

		if (note == null || note.isEmpty()) {
			imgRow_NotePastInvoice.setImageDrawable(getResources().getDrawable(R.drawable.icon_notes_private));
		} else {
			imgRow_NotePastInvoice.setImageDrawable(getResources().getDrawable(R.drawable.icon_notes_private_double));
		}

		tbl.addView(tableRow);
		removeTrailingSeparators("");

		tvRow_NamePastInvoice.setText(CustomerName);
		tvRow_DatePastInvoice.setText(currentDate);
		tvRow_SystemPastInvoice.setText(systemName);
		tvRow_InvoiceStatusPastInvoice.setText(InvoiceStatus);
		tvRow_PaymentMethodPastInvoice.setText(PaymentMethod);
		// Both money fields are parsed as float and printed as US currency, so "125.5" becomes
		// "$125.50". A null or non-numeric value throws out of the draw.
		tvRow_BalancePastInvoice.setText(NumberFormat.getCurrencyInstance(
				Locale.US).format(Float.parseFloat(balance)));
		tvRow_AmountPastInvoice.setText(NumberFormat.getCurrencyInstance(
				Locale.US).format(Float.parseFloat(Amount)));

		imgRow_ViewPastInvoice.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent NewIntent = new Intent(getApplicationContext(),
						ViewInvoice.class);
				NewIntent.putExtra("InvoiceID", InvoiceID);
				startActivity(NewIntent);
			}
		});

		// Invoice notes use dialog type 0 with "PastInvoiceTec". After an edit, the icon switches
		// to the double version and SyncTechNotesAsync starts.
		imgRow_NotePastInvoice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final ViewOrEditNotesDialog notesDialog = new ViewOrEditNotesDialog(
						ScheduleAppointment.this, 0, InvoiceID + "", false,
						"PastInvoiceTec");
				notesDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						if (notesDialog.isEdited) {
							Drawable image = getResources().getDrawable(R.drawable.icon_notes_private_double);
							imgRow_NotePastInvoice.setImageDrawable(image);
							new SyncTechNotesAsync(ScheduleAppointment.this).execute();
						}
					}
				});
				notesDialog.show();
			}
		});
	}

	/**
	 * Returns the custom name of the status whose date is the latest, starting
	 * from the schedule date.
	 * 
	 * @deprecated use {@link #getLatestScheduleStatus(int, String)} instead.
	 * 
	 * @param ScheduleID
	 * @param ScheduleDate
	 * @return
	 */
	@Deprecated
	private String getLatestStatus(int ScheduleID, String ScheduleDate) {
		// Walks every status definition in category 0 or 1. When this schedule has that
		// definition's flag column set to 1, it reads the date column the definition names. It
		// keeps the status whose date is equal to or later than the best so far, starting from
		// ScheduleDate, so on a tie the later definition wins. Column names are inserted into the
		// SQL text from the status table.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SQLiteDatabase db = openOrCreateDatabase("hvac", MODE_PRIVATE, null);
		final String query = "SELECT ScheduleStatusDate,ScheduleStatus,CustomStatusName FROM  hvac_inv_schedule_status "
				+ " WHERE  StatusCategoryID = 0 OR StatusCategoryID = 1";
		Cursor cF = db.rawQuery(query, null);
		String statusDate = ScheduleDate;
		String status = "";

		while (cF.moveToNext()) {

			Cursor cs = db.rawQuery(
					"SELECT "
							+ cF.getString(cF.getColumnIndex("ScheduleStatusDate"))
							+ " From hvac_inv_schedule WHERE "
							+ cF.getString(cF.getColumnIndex("ScheduleStatus"))
							+ "= 1 AND ScheduleID =" + ScheduleID, null);

			if (cs.moveToNext()) {

				String ScheduleStatusDate = cs.getString(cs.getColumnIndex(cF
						.getString(cF.getColumnIndex("ScheduleStatusDate"))));

				Log.i("getLatestStatus", "first if -ScheduleStatusDate"
						+ ScheduleStatusDate + "-scheduleDate-" + statusDate);

				try {
					Date date = sdf.parse(ScheduleStatusDate);
					Date dateT = sdf.parse(statusDate);

					if (dateT.compareTo(date) == 0 || date.compareTo(dateT) > 0) {
						Log.i("getLatestStatus", "ScheduleStatusDate-if"
								+ ScheduleStatusDate);
						Log.i("getLatestStatus", "scheduleDate-if" + ScheduleDate);
						statusDate = cs
								.getString(cs.getColumnIndex(cF.getString(cF
										.getColumnIndex("ScheduleStatusDate"))));
						status = cF.getString(cF
								.getColumnIndex("CustomStatusName"));
						Log.i("getLatestStatus", "ScheduleStatusDate-if"
								+ statusDate + "-" + status);
					}

				} catch (ParseException e) {
					e.printStackTrace();
				}
			}

		}

		return status;
	}

	/**
	 * Returns the custom name of the most advanced set status of the
	 * schedule, checked in this order: billing, repair, in progress, arrived,
	 * in route, confirmed, phone confirmation, not confirmed, scheduled.
	 * 
	 * @param scheduleID
	 * @param scheduleDate
	 * @return
	 */
	private String getLatestScheduleStatus(int scheduleID, String scheduleDate) {
		// Reads the schedule's flags and keeps the first set one in the order described above.
		// With no flag set, the column stays empty and the lookup searches for an empty
		// ScheduleStatus. When no schedule row exists, the result is an empty string.
		SQLiteDatabase db = openOrCreateDatabase("hvac", MODE_PRIVATE, null);
		final String query = "SELECT IsSheduled,InRoute,InProgress,IsComplete,IsArrived,IsRepair,IsBilling,IsConfirmed,IsPhoneConfirmation,IsScheduleNotConfirmed"
				+ " FROM hvac_inv_schedule"
				+ " WHERE ScheduleID =" + scheduleID;
		Cursor cF = db.rawQuery(query, null);
		String status = "";
		String column = "";
		
		if (cF != null && cF.moveToFirst()) {
			do {
				if (cF.getInt(cF.getColumnIndex("IsBilling")) == 1) {
					column = "IsBilling";
				} else if (cF.getInt(cF.getColumnIndex("IsRepair")) == 1) {
					column = "IsRepair";
				} else if (cF.getInt(cF.getColumnIndex("InProgress")) == 1) {
					column = "InProgress";
				} else if (cF.getInt(cF.getColumnIndex("IsArrived")) == 1) {
					column = "IsArrived";
				} else if (cF.getInt(cF.getColumnIndex("InRoute")) == 1) {
					column = "InRoute";
				} else if (cF.getInt(cF.getColumnIndex("IsConfirmed")) == 1) {
					column = "IsConfirmed";
				} else if (cF.getInt(cF.getColumnIndex("IsPhoneConfirmation")) == 1) {
					column = "IsPhoneConfirmation";
				} else if (cF.getInt(cF.getColumnIndex("IsScheduleNotConfirmed")) == 1) {
					column = "IsScheduleNotConfirmed";
				} else if (cF.getInt(cF.getColumnIndex("IsSheduled")) == 1) {
					column = "IsSheduled";
				}
				
			} while (cF.moveToNext());
			
			cF.close();
			cF = null;

			cF = db.rawQuery("SELECT CustomStatusName FROM hvac_inv_schedule_status "
					+ "WHERE ScheduleStatus = '" + column + "'", null);
			if (cF != null && cF.moveToFirst()) {
				String tmp = cF.getString(cF.getColumnIndex("CustomStatusName"));
				if (tmp != null) {
					status = tmp;
				}
			}
			
			cF.close();
			db.close();
		}
		return status;
	}

	/**
	 * Marks one status flag on a schedule. For example, updateStatus("IsArrived", "ArrivedDate",
	 * 42) sets IsArrived to '1', sets ArrivedDate and EditedDate to the current time and sets
	 * WebSynchFlag to 0. For "IsSheduled", no date column is written and DatecolumnName is
	 * ignored.
	 */
	public void updateStatus(String columnname, String DatecolumnName,
			int Schedule_ID) {
		SQLiteDatabase db = openOrCreateDatabase("hvac", MODE_PRIVATE, null);
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
				Locale.US);
		Calendar ch = Calendar.getInstance();

		String query = "update hvac_inv_schedule set " + columnname
				+ "='1' , EditedDate='" + df.format(ch.getTime()) + "' ,WebSynchFlag=0";

		if (!columnname.equals("IsSheduled")) {
			query += ", " + DatecolumnName + " = '" + df.format(ch.getTime()) + "'";
		}
		query += " where ScheduleID = '" + Schedule_ID + "'";
		db.execSQL(query);
		db.close();

		columnname.equals("IsSheduled");
	}

	/**
	 * Passing null to setActiveCustomer clears the active customer.
	 */
	public void resetCustomer() {
		Utls.setActiveCustomer(this, null, false);
	}

	/**
	 * Returns true when the named flag column is 1 for the schedule. With several matching rows,
	 * the last one read decides; with none, the result is false.
	 */
	public boolean isChecked(String columnname, int Scheduleid) {
		String query = "select " + columnname
				+ " from hvac_inv_schedule where ScheduleID= '" + Scheduleid
				+ "'";
		boolean flag = false;
		SQLiteDatabase db = openOrCreateDatabase("hvac", MODE_PRIVATE, null);
		Cursor cs = db.rawQuery(query, null);

		if (cs != null && cs.moveToFirst()) {
			do {
				int i = cs.getInt(cs.getColumnIndex(columnname));
				flag = (i == 1);
			} while (cs.moveToNext());
		}
		db.close();
		return flag;
	}

	/**
	 * Returns whether the active network is connected or connecting. With no active network, the
	 * result is false.
	 */
	public static boolean checkInternet(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		if (networkInfo != null) {

			boolean isAvailable = networkInfo.isConnectedOrConnecting();
			return isAvailable;
		} else {
			return false;
		}

	}

	private static final String UPDATE_SCHEDULE_URL = "https://schedule-sync.example/admin/xcode/update_schedule_websync_flag.php";

	/**
	 * Sends one status change to the server as a GET request and returns immediately when offline.
	 * Only the date is URL-encoded; the other values go into the query string as given. DealerID
	 * comes from the technician record read through TestAdapter. The response is not read, and
	 * protocol or I/O errors are only logged. Because it performs network I/O on the calling
	 * thread, the helpers below run it through UpdateScheduleStatusOnServerAsyncTask.
	 */
	public static void updateScheduleStatusOnServer(Context context,
			String ColumnName, String ColumnValue, String DateColumnName,
			String Date, int ScheduleID) {

		if (!checkInternet(context)) {
			return;
		}

		HttpClient client = new DefaultHttpClient();
		HttpContext localContext = new BasicHttpContext();
		try {
			Date = URLEncoder.encode(Date, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		String param = "?ColumnName=" + ColumnName + "&ColumnValue="
				+ ColumnValue + "&DateColumnName=" + DateColumnName + "&Date="
				+ Date + "&ScheduleID=" + ScheduleID;

		Log.d("URL", UPDATE_SCHEDULE_URL + param);

		TestAdapter testAdapter = new TestAdapter(context);
		testAdapter.open();
		Cursor cr = testAdapter.getTechnician();
		int DealerID = cr.getInt(cr.getColumnIndex("DealerID"));
		testAdapter.close();

		HttpGet post = new HttpGet(UPDATE_SCHEDULE_URL + "?DealerID=" + DealerID
				+ "&ColumnName=" + ColumnName + "&ColumnValue=" + ColumnValue
				+ "&DateColumnName=" + DateColumnName + "&Date=" + Date
				+ "&ScheduleID=" + ScheduleID);
		try {
			client.execute(post, localContext);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Holds the arguments for one updateScheduleStatusOnServer call and runs it on a background
	 * thread. Every exception is caught and logged, so a failed request does not end the task with
	 * an error.
	 */
	public static class UpdateScheduleStatusOnServerAsyncTask extends
			AsyncTask<String, Void, String> {

		Context mContext;
		String ColumnName, ColumnValue, DateColumnName, Date;
		int ScheduleID;

		public UpdateScheduleStatusOnServerAsyncTask(Context context,
				String ColumnName, String ColumnValue, String DateColumnName,
				String Date, int ScheduleID) {

			mContext = context;
			this.ColumnName = ColumnName;
			this.ColumnValue = ColumnValue;
			this.DateColumnName = DateColumnName;
			this.Date = Date;
			this.ScheduleID = ScheduleID;
		}

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {

			try {
				updateScheduleStatusOnServer(mContext, ColumnName, ColumnValue,
						DateColumnName, Date, ScheduleID);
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
	 * Handles the three buttons of the new-invoice dialog. Both Yes buttons mark the invoice in
	 * the InvoiceID field complete, using the savings and total from a new ViewCart instance. They
	 * then create a new invoice with invType, store the customer and the new invoice in the
	 * preferences, and open ViewCart. No only logs the choice and closes the dialog.
	 */
	DialogInterface.OnClickListener alertClickListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {

			SharedPreferences.Editor editor = sharedPreferenceCustomer.edit();

			SQLiteDatabase db = openOrCreateDatabase("hvac", MODE_PRIVATE, null);
			ViewCart viewcart = new ViewCart();
			float savings = viewcart.savings;
			float totalamount = viewcart.totalAmount;
			Log.i("Amout_from_invoice:", "savings-:" + savings
					+ ",totalAmount-:" + totalamount);
			switch (which) {

			case DialogInterface.BUTTON_POSITIVE:
				invType = "NEXT";

				db.execSQL("UPDATE hvac_inv_invoice_master SET IsComplete = 1, Amount = '"
						+ totalamount
						+ "',Savings = '"
						+ savings
						+ "' WHERE InvoiceID = '" + InvoiceID + "'");
				db.close();
				InvoiceID = InvoiceUtls.createInvoice(ScheduleAppointment.this, 0, invType, 0);
				Log.i("ID", "InvoiceID" + InvoiceID);
				editor.putString("CustomerID", CustomerID);
				editor.putString("InvoiceID", InvoiceID);
				editor.commit();
				dialog.dismiss();
				Intent NewIntent = new Intent(ScheduleAppointment.this,
						ViewCart.class);

				NewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(NewIntent);
				break;

			case DialogInterface.BUTTON_NEUTRAL:
				invType = "LAST";

				db.execSQL("UPDATE hvac_inv_invoice_master SET IsComplete = 1, Amount = '"
						+ totalamount
						+ "',Savings = '"
						+ savings
						+ "' WHERE InvoiceID = '" + InvoiceID + "'");
				db.close();
				InvoiceID = InvoiceUtls.createInvoice(ScheduleAppointment.this, 0, invType, 0);
				Log.i("ID", "InvoiceID" + InvoiceID);
				editor.putString("CustomerID", CustomerID);
				editor.putString("InvoiceID", InvoiceID);
				editor.commit();
				dialog.dismiss();
				Intent NewIntent1 = new Intent(ScheduleAppointment.this,
						ViewCart.class);
				NewIntent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(NewIntent1);
				break;
			case DialogInterface.BUTTON_NEGATIVE:
				LogUtils.saveTechnicianLog(ScheduleAppointment.this,
						"Invoice", "Click-Invoice-New",
						"Use Last invoice No/Use Next Invoice NO/Cancel",
						"Cancel", "User selection");
				dialog.dismiss();
				break;
			}

		}
	};

	/**
	 * Stores the customer for alertClickListener and shows the confirmation with three choices,
	 * all handled by that listener.
	 */
	private void newInvoice(String CustomerID1) {
		/**
		 * Ask for creating new Invoice or Not.
		 */
		CustomerID = CustomerID1;
		final AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setMessage("   Do you really want to start new invoice? ");
		alert.setPositiveButton("Yes - Use Next Invoice #", alertClickListener);
		alert.setNeutralButton("Yes - Use Last Invoice #", alertClickListener);
		alert.setNegativeButton("No", alertClickListener);
		alert.show();
	}

	/**
	 * Marks the earliest open schedule for the customer and location as in progress. The break
	 * ends the loop after its first pass, so later schedules are untouched. Because the update
	 * requires InProgress = 0, a repeated call changes nothing, and the server is notified only
	 * when a row actually changed.
	 */
	public static void updateScheduleStatusOnDiagnosticStarted(Context context,
			String customerId, String locationId) {

		SQLiteDatabase db = context.openOrCreateDatabase("hvac",
				Context.MODE_PRIVATE, null);
		// Uses ? placeholders, so the IDs are bound as values rather than inserted into the SQL
		// text.
		Cursor cFn = db
				.rawQuery(
						"SELECT ScheduleID FROM hvac_inv_schedule "
								+ "WHERE LocationID = ? AND CustomerID = ?"
								+ " AND IsComplete = 0 AND IsCancelled = 0 AND IsRescheduled = 0 ORDER BY ScheduleDate ASC",
						new String[] { String.valueOf(locationId),
								String.valueOf(customerId) });
		if (cFn != null) {
			while (cFn.moveToFirst()) {
				int scheduleID = cFn.getInt(cFn.getColumnIndex("ScheduleID"));
				// Update the schedule only if the schedule is not marked as
				// InProgress.
				ContentValues values = new ContentValues();
				values.put("InProgress", 1);
				values.put("ProgressDate", InvoiceUtls.getCurrentDateTime());
				values.put("EditedDate", InvoiceUtls.getCurrentDateTime());
				values.put("WebSynchFlag", 0);
				long updateCount = db.update("hvac_inv_schedule", values,
						"ScheduleID = '" + scheduleID + "' AND InProgress = 0",
						null);
				if (updateCount > 0) {
					new UpdateScheduleStatusOnServerAsyncTask(context,
							"InProgress", "1", "ProgressDate",
							InvoiceUtls.getCurrentDateTime(), scheduleID).execute();
				}
				break;
			}
		}
		db.close();
	}

	/**
	 * Among open schedules for a customer, location and technician, newest date first, picks one
	 * to mark in progress and applies the same guarded update and server notice as the method
	 * above. Example: open rows A (tomorrow), B (today) and C (yesterday) with no on-site flag end
	 * with scheduleID C and activeScheduleID B, so B is marked. Without a row for today,
	 * activeScheduleID stays 0 and C, the oldest, is used. With no rows, the update targets
	 * ScheduleID 0.
	 */
	public static void getActiveScheduleID(Context context, String CustomerID,
			String locationId, int technicianId) {

		SQLiteDatabase db = context.openOrCreateDatabase("hvac",
				Context.MODE_PRIVATE, null);
		Cursor cFn = db
				.rawQuery(
						"SELECT ScheduleID,IsArrived,InRoute,InProgress,date(ScheduleDate) as ScheduleDate,date('now','localtime' ) as todayDate FROM hvac_inv_schedule "
								+ "WHERE LocationID = ? AND CustomerID = ? AND TechnicianID = ?"
								+ " AND IsComplete = 0 AND IsCancelled = 0 AND IsRescheduled = 0 ORDER BY ScheduleDate DESC",
						new String[] { String.valueOf(locationId),
								String.valueOf(CustomerID),
								String.valueOf(technicianId) });
		Log.w("dgdsaf", cFn + "");

		int scheduleID = 0;
		int activeScheduleID = 0;
		while (cFn.moveToNext()) {
			// an in-progress, arrived or in-route schedule is taken at once
			if (cFn.getInt(cFn.getColumnIndex("InProgress")) == 1
					|| cFn.getInt(cFn.getColumnIndex("IsArrived")) == 1
					|| cFn.getInt(cFn.getColumnIndex("InRoute")) == 1) {
				scheduleID = cFn.getInt(cFn.getColumnIndex("ScheduleID"));
				activeScheduleID = scheduleID;
				break;
			}

			// otherwise remember the last schedule of today
			scheduleID = cFn.getInt(cFn.getColumnIndex("ScheduleID"));
			// Both sides are plain dates in local time, from date(ScheduleDate) and
			// date('now','localtime'), so the comparison ignores the time of day.
			if ((cFn.getString(cFn.getColumnIndex("ScheduleDate")))
					.equalsIgnoreCase(cFn.getString(cFn
							.getColumnIndex("todayDate")))) {
				activeScheduleID = scheduleID;
			}
		}
		// no schedule of today: take the last schedule read
		if (activeScheduleID == scheduleID || activeScheduleID == 0) {
			activeScheduleID = scheduleID;
		}

		// Update the schedule only if the schedule is not marked as InProgress.
		ContentValues values = new ContentValues();
		values.put("InProgress", 1);
		values.put("ProgressDate", InvoiceUtls.getCurrentDateTime());
		values.put("EditedDate", InvoiceUtls.getCurrentDateTime());
		values.put("WebSynchFlag", 0);
		long uc = db.update("hvac_inv_schedule", values, "ScheduleID = '"
						+ activeScheduleID + "' AND InProgress = 0", null);
		if (uc > 0) {
			new UpdateScheduleStatusOnServerAsyncTask(context, "InProgress", "1",
					"ProgressDate", InvoiceUtls.getCurrentDateTime(), activeScheduleID).execute();
		}

		db.close();
	}
}
