package com.britevio.ppp.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.ScheduleAddNew;
import com.britevio.p3phoneapp.SessionHandler;
import com.britevio.ppp.Webservices.TechnicianDealerSynch;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.view.calender.CalendarSettingsDialog;
import java.text.ParseException;

/*
 * Appointment screen. Click handling covers the sync buttons, the calendar
 * settings button and the schedule tab buttons, which update the tab styling
 * and labels and then reload the list.
 */
public class ScheduleAppointmentNew extends Activity implements
		OnClickListener, SimpleCallback<Integer, String, Object> {

	TableLayout tableCompletedSchedule;
	TableLayout tablePastInvoice;
	TableLayout tableTodaysSchedule;
	RelativeLayout rel_scheduletype_head_row1;
	LinearLayout rel_scheduletype_head_row2;
	LinearLayout relScheduleTypeHead;
	TextView tv_scheduleToday;
	TextView txtLastsyncToday;

	TextView tv_scheduleFuture;
	TextView tv_scheduleAll;
	TextView tv_scheduleCompleted;
	TextView txtTitle;
	TextView txtSchedule;
	TextView txtLastsyncFuture, txtLastsyncAll, txtLastsyncCompleted;
	ImageView img_arrow_scheduleAll;
	ImageView img_arrow_scheduleFuture;
	ImageView img_arrow_scheduleToday;
	ImageView img_arrow_scheduleCompleted;
	RelativeLayout btnTodayCall;
	RelativeLayout btnFutureCall;
	RelativeLayout btnAllCall;
	RelativeLayout btnCompletedCall;
	Button btnScheduleCompletedCalls;
	Button btnSchedulePastInvoice;

	int synchType = 0;
	int alertstatus = 0;
	int info = 0;
	Dialog dialog;
	

	@Override
	public void onClick(View v) {
		boolean isNetworkAvailable = false;
		// The connectivity lookup runs on every click, but only the retry and sync-all buttons use
		// its result.
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(ScheduleAppointmentNew.this.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();

		switch (v.getId()) {


			case R.id.imageViewSettings:

				// The settings dialog also receives this activity as its callback.
				new CalendarSettingsDialog(ScheduleAppointmentNew.this, this).show();

				break;

			case R.id.btnDone:
				dialog.dismiss();
				break;
			case R.id.btnRetry:
				// Any active network counts as online here. A null active network is the only case
				// treated as offline; whether the server can actually be reached is not checked.
				isNetworkAvailable = activeNetworkInfo != null;

				if (isNetworkAvailable) {
					// Retry calls refreshDialog, while sync-all calls createDialog. Both are
					// called before the sync starts, so the dialog is in place when results
					// arrive.
					refreshDialog();
					// This activity is passed as the SimpleCallback, so sync results come back to
					// it. The API token is read from the "appSettingsPreferences" store under
					// "apiToken".
					TechnicianDealerSynch synch = new TechnicianDealerSynch(
							ScheduleAppointmentNew.this, null, "Appointment",
							this, new SessionHandler(this,
							"appSettingsPreferences").readString("apiToken"));
					synch.createRetrofitDealerTechnician();
				} else {
					// Offline on retry closes the current dialog first, so only the connection
					// alert is left on screen.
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

				// Sync-all does not touch any existing dialog when offline, unlike retry. It only
				// shows the alert.
				if (activeNetworkInfo != null) {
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
				// Opens the add screen. Nothing on this screen is reloaded when that screen
				// returns, as far as this method goes.
				Intent i = new Intent(ScheduleAppointmentNew.this,
						ScheduleAddNew.class);
				startActivity(i);
				break;

			case R.id.btn_scheduleFuture:
				// synchType and info are set before displaySchedule is called, so the reload sees
				// the newly chosen tab. Values used here: today 0, future 1, all 2, and 3 for both
				// completed views. info is 0 for the first three tabs, 33 for completed calls and
				// 34 for past invoices.
				synchType = 1;
				info = 0;
				// alertstatus is only logged in this method and is never changed here.
				Log.i("Future-", "synchType :-" + synchType + ":: alertstatus:-"
						+ alertstatus);

				// Each tab case restyles all four tabs, not just the old and new ones. This way
				// the result does not depend on which tab was selected before. The selected tab
				// gets a white background with tab_unselected text and shows its arrow. The other
				// tabs get the reverse colors and their arrows are hidden.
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

				// Today, future and all share tableTodaysSchedule and header row 1. Only the
				// labels and synchType tell them apart.
				tableCompletedSchedule.setVisibility(View.GONE);
				tableTodaysSchedule.setVisibility(View.VISIBLE);
				rel_scheduletype_head_row1.setVisibility(View.VISIBLE);
				rel_scheduletype_head_row2.setVisibility(View.GONE);
				tablePastInvoice.setVisibility(View.GONE);

				// A ParseException from the reload is only printed. The tab styling and labels
				// above have already been applied, so the screen shows the new tab even if the
				// list fails to load.
				try {
					displaySchedule();
				} catch (ParseException e1) {
					e1.printStackTrace();
				}
				break;

			case R.id.btn_scheduleToday:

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

			// The completed-calls button and the completed tab lead to the same state. Both select
			// completed calls (info 33) inside the completed tab.
			case R.id.btn_scheduleCompletedCalls:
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

				// relScheduleTypeHead is made visible by the two completed-calls cases. No case in
				// this method hides it again.
				relScheduleTypeHead.setVisibility(View.VISIBLE);

				// The completed views switch to header row 2 and hide both today and completed
				// tables, along with the past-invoice table.
				tableCompletedSchedule.setVisibility(View.GONE);
				tableTodaysSchedule.setVisibility(View.GONE);
				rel_scheduletype_head_row1.setVisibility(View.GONE);
				rel_scheduletype_head_row2.setVisibility(View.VISIBLE);
				tablePastInvoice.setVisibility(View.GONE);

				// Inside the completed tab, the completed-calls and past-invoice buttons are
				// styled as a pair: the chosen one is white with tab_unselected text, the other is
				// the reverse.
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
				// Past invoices keep synchType 3 like completed calls, and only info (34)
				// separates them. The completed tab stays highlighted, and the title still reads
				// the completed-calls label.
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

				// Unlike the two completed-calls cases, this case leaves relScheduleTypeHead as it
				// is.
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
}
