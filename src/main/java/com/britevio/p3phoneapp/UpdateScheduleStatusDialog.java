/*
 * Shows a dialog for one schedule row that lists every status of one status category, pre-checks
 * the statuses whose flag column on that schedule is 1, and on save writes back only the statuses
 * whose check state changed. The constructor sizes the window, wires the buttons and calls
 * setStatusList. setStatusList fills listItems (labels) and listItemsDetails (per-row Bundles) in
 * the same order, and records the positions checked at load time in checkedPos. save() compares
 * the ListView's current check states with checkedPos and folds all changes into one update of
 * hvac_inv_schedule. onClick puts a warning in front of save() for category 2 when the customer
 * has unsynchronized items, and isDone tells the caller whether a save ran.
 */
package com.britevio.p3phoneapp;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.britevio.control.util.DealerPriority;
import com.britevio.ppp.activity.ScheduleAppointmentNew;

import java.util.ArrayList;
import java.util.UUID;

class UpdateScheduleStatusDialog extends Dialog implements android.view.View.OnClickListener, AdapterView.OnItemClickListener {

	Context mContext;

	TextView textView1, textView2;
	ListView listView;
	Button btnCancel;
	ImageView ivSave;

	ArrayAdapter<String> listAdapter;

	/**
	 * These lists run in parallel: index i of listItems is the label shown at list position i, and
	 * index i of listItemsDetails holds that row's status columns. save() depends on this
	 * alignment with ListView positions.
	 */
	ArrayList<String> listItems = new ArrayList<String>();
	ArrayList<Bundle> listItemsDetails = new ArrayList<Bundle>();

	/**
	 * Holds the list positions that were checked when the dialog loaded. save() XORs membership
	 * here against the current check state to find the rows that changed.
	 */
	ArrayList<Integer> checkedPos = new ArrayList<Integer>();

	/**
	 * ID is the ScheduleID used in both queries and in the update. StatusCategoryID selects which
	 * statuses load and which log event name is written.
	 */
	int ID = 0, StatusCategoryID = 0;
	String CustomerID = "";

	String customerName = "";

	private boolean isDone = false;

	/**
	 * Holds the position of the last pre-checked row, or -1 if no row was pre-checked. onItemClick
	 * compares a tapped position against it.
	 */
	int defaultPos = -1;

	SharedPreferences sharedPreferenceCustomer;
	/**
	 * A random UUID generated once per dialog. The opening log call and every saved change pass
	 * this same id.
	 */
	String EventID;

	public UpdateScheduleStatusDialog(Context context, int ID, int StatusCategoryID) {
		super(context);

		this.mContext = context;
		this.ID = ID;
		this.StatusCategoryID = StatusCategoryID;
		EventID = UUID.randomUUID().toString();
		// Category 1 logs Click-InProgress and category 2 logs Click-Complete. Any other category
		// logs nothing when the dialog opens.
		if (this.StatusCategoryID == 1) {
			LogUtils.saveTechnicianLog(mContext, "Appointments", "Click-InProgress", "ScheduleID", "" + this.ID,
					"hvac_inv_schedule", EventID);
		} else if (this.StatusCategoryID == 2) {
			LogUtils.saveTechnicianLog(mContext, "Appointments", "Click-Complete", "ScheduleID", "" + this.ID,
					"hvac_inv_schedule", EventID);
		}

		// Tapping outside does not close the dialog, so it closes only through Cancel or one of
		// the save paths.
		setCanceledOnTouchOutside(false);

		getWindow().setBackgroundDrawableResource(R.drawable.border_button);
		// The no-title feature is requested before setContentView, because Android rejects feature
		// requests once content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.dialog_status);

		// The window gets a fixed size from dimension resources and a 0.8 dim behind it.
		int width = mContext.getResources().getDimensionPixelSize(R.dimen._550dp);
		int height = mContext.getResources().getDimensionPixelSize(R.dimen._450dp);
		WindowManager.LayoutParams WPManager = new WindowManager.LayoutParams();
		WPManager.copyFrom(getWindow().getAttributes());
		WPManager.width = width;
		WPManager.height = height;
		WPManager.dimAmount = 0.8f;
		getWindow().setAttributes(WPManager);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

		sharedPreferenceCustomer = mContext.getSharedPreferences("sharedPreferenceCustomer", Context.MODE_PRIVATE);

		this.textView1 = (TextView) findViewById(R.id.textView1);
		this.textView2 = (TextView) findViewById(R.id.textView2);
		this.listView = (ListView) findViewById(R.id.listView);
		this.btnCancel = (Button) findViewById(R.id.btnCancel);
		btnCancel.setVisibility(View.VISIBLE);

		this.ivSave = (ImageView) findViewById(R.id.ivSave);

		ivSave.setOnTouchListener(Utls.IV_BUTTON_TOUCH_LISTENER);

		this.btnCancel.setOnClickListener(this);

		// Category 2 uses single choice, so at most one status can be checked there. Other
		// categories keep the ListView's existing choice mode.
		if (StatusCategoryID == 2)
			listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		this.ivSave.setOnClickListener(this);

		// The list is loaded last because setStatusList writes into textView1, textView2 and
		// listView, which must already be found.
		setStatusList(StatusCategoryID);
	}

	public void setStatusList(int StatusCategoryID) {
		SQLiteDatabase db = mContext.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
		// Joins the schedule to its customer to read the CustomerID, name, date and five flag
		// columns for this ScheduleID.
		String sql = "SELECT schedule.CustomerID, customer.FirstName, customer.LastName, schedule.ScheduleDate, "
				+ "schedule.InRoute,schedule.IsArrived,schedule.InProgress,schedule.IsRepair,schedule.IsBilling " + "FROM hvac_inv_schedule AS schedule "
				+ "JOIN Hvac_customer AS customer " + "ON schedule.CustomerID = customer.CustomerID " + "WHERE schedule.ScheduleID = '" + ID + "'";
		Cursor cursor = db.rawQuery(sql, null);

		String ScheduleDate = "";

		int InRoute = 0, IsArrived = 0, InProgress = 0, IsRepair = 0, IsBilling = 0;

		// If no row matches, CustomerID, the name and the date stay "" and every flag stays 0, so
		// no status will be pre-checked.
		if (cursor != null && cursor.moveToFirst()) {
			CustomerID = cursor.getString(cursor.getColumnIndex("CustomerID"));

			String fn = cursor.getString(cursor.getColumnIndex("FirstName"));
			String ln = cursor.getString(cursor.getColumnIndex("LastName"));

			// A null name part becomes "". For example, a null FirstName with LastName "Lee" gives
			// " Lee".
			fn = fn == null ? "" : fn;
			ln = ln == null ? "" : ln;

			customerName = fn + " " + ln;

			ScheduleDate = cursor.getString(cursor.getColumnIndex("ScheduleDate"));

			InRoute = cursor.getInt(cursor.getColumnIndex("InRoute"));
			IsArrived = cursor.getInt(cursor.getColumnIndex("IsArrived"));
			InProgress = cursor.getInt(cursor.getColumnIndex("InProgress"));
			IsRepair = cursor.getInt(cursor.getColumnIndex("IsRepair"));
			IsBilling = cursor.getInt(cursor.getColumnIndex("IsBilling"));

		}

		cursor.close();

		// The displayed name comes from DealerPriority for the CustomerID, not from customerName.
		textView1.setText("Customer Name: " + new DealerPriority(mContext).getCustomerNamePriorityOrder(CustomerID));
		textView2.setText("Schedule Date/Time: " + Utls.formateDateFromSQL("MMM d, yyyy - h:mm a", ScheduleDate));

		Log.d("Status", "InRoute: " + InRoute + "\n" + "IsArrived: " + IsArrived + "\n" + "InProgress: " + InProgress + "\n" + "IsRepair: " + IsRepair
				+ "\n" + "IsBilling: " + IsBilling);

		// Reads every status row of the category. The order of these rows fixes the list positions
		// used later by save().
		sql = "SELECT StatusID,ScheduleStatus,ScheduleStatusDate,StatusCategoryID,StatusCategoryName,CustomStatusName " + "FROM hvac_inv_schedule_status "
				+ "WHERE StatusCategoryID = '" + StatusCategoryID + "'";

		cursor = db.rawQuery(sql, null);

		if (cursor != null && cursor.moveToFirst()) {

			do {
				String statusID = cursor.getString(cursor.getColumnIndex("StatusID"));
				String scheduleStatus = cursor.getString(cursor.getColumnIndex("ScheduleStatus"));
				String scheduleStatusDate = cursor.getString(cursor.getColumnIndex("ScheduleStatusDate"));
				String customStatusName = cursor.getString(cursor.getColumnIndex("CustomStatusName"));
				String scheduleStatusCatID = cursor.getString(cursor.getColumnIndex("StatusCategoryID"));
				String scheduleStatusCatName = cursor.getString(cursor.getColumnIndex("StatusCategoryName"));

				Bundle bundle = new Bundle();
				bundle.putString("StatusID", statusID);
				bundle.putString("ScheduleStatus", scheduleStatus);
				bundle.putString("ScheduleStatusDate", scheduleStatusDate);
				bundle.putString("CustomStatusName", customStatusName);
				bundle.putString("StatusCategoryID", scheduleStatusCatID);
				bundle.putString("StatusCategoryName", scheduleStatusCatName);

				listItemsDetails.add(bundle);

				listItems.add(cursor.getString(cursor.getColumnIndex("CustomStatusName")));

				// A row is pre-checked when its ScheduleStatus names one of the five flag columns
				// and that flag is 1. cursor.getPosition() equals the index just appended, because
				// both lists grow by one per row. For example, with rows InRoute and IsArrived and
				// only IsArrived=1, checkedPos becomes [1] and defaultPos becomes 1.
				if (scheduleStatus != null) {
					if (scheduleStatus.equals("InRoute") && InRoute == 1) {
						defaultPos = cursor.getPosition();
						checkedPos.add(defaultPos);
						bundle.putBoolean("checked", true);
					} else if (scheduleStatus.equals("IsArrived") && IsArrived == 1) {
						defaultPos = cursor.getPosition();
						checkedPos.add(defaultPos);
					} else if (scheduleStatus.equals("InProgress") && InProgress == 1) {
						defaultPos = cursor.getPosition();
						checkedPos.add(defaultPos);
					} else if (scheduleStatus.equals("IsRepair") && IsRepair == 1) {
						defaultPos = cursor.getPosition();
						checkedPos.add(defaultPos);
					} else if (scheduleStatus.equals("IsBilling") && IsBilling == 1) {
						defaultPos = cursor.getPosition();
						checkedPos.add(defaultPos);
					}
				}

			} while (cursor.moveToNext());
		}
		cursor.close();

		// Each label is shown with the dialog_cart_tv row layout.
		listAdapter = new ArrayAdapter<String>(mContext, R.layout.dialog_cart_tv, listItems);

		listView.setAdapter(listAdapter);

		// Check states are applied only after setAdapter, so the positions refer to the new
		// adapter's rows.
		for (int i = 0; i < checkedPos.size(); i++) {
			listView.setItemChecked(checkedPos.get(i), true);
		}

		db.close();
	}

	/**
	 * Becomes true only after a save path has run. Cancel and the No button leave it false.
	 */
	public boolean isDone() {
		return isDone;
	}

	/**
	 * With an empty list, returns before opening the database. Otherwise every position is
	 * visited, and only rows with both a non-empty ScheduleStatus and a non-empty
	 * ScheduleStatusDate can contribute.
	 */
	public void save() {
		int len = listView.getCount();
		if (len == 0)
			return;

		// Positions missing from the sparse array read as false when checked with get(i).
		SparseBooleanArray checkedList = listView.getCheckedItemPositions();

		SQLiteDatabase db = mContext.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);

		ContentValues cv = new ContentValues();

		// len equals the size of listItemsDetails, because the adapter is backed by listItems,
		// which was built alongside it.
		for (int i = 0; i < len; i++) {

			Bundle bundle = listItemsDetails.get(i);

			String key = bundle.getString("ScheduleStatus");
			String key2 = bundle.getString("ScheduleStatusDate");

			boolean isChecked = checkedList.get(i);

			if (key != null && !key.equals("")) {

				if (key2 != null && !key2.equals("")) {
					// only statuses whose checked state changed are saved
					if (checkedPos.contains(i) ^ isChecked) {

						// The flag column gets the new check state as a boolean, which SQLite
						// stores as 1 or 0.
						cv.put(key, isChecked);

						String nowDate = InvoiceUtls.getCurrentDateTime();

						// A newly checked status stores the current date-time in its date column.
						// An unchecked one stores 0 in the column, and the server task receives
						// the all-zero date string instead.
						if (isChecked) {
							cv.put(key2, nowDate);
						} else {
							cv.put(key2, 0);
							nowDate = "0000-00-00 00:00:00";
						}

						// A change to a category "2" status also calls
						// Utls.updateIsSynchedAfterSchedule with false.
						if (bundle.getString("StatusCategoryID").equals("2")) {
							Utls.updateIsSynchedAfterSchedule(mContext, false);

						}

						// Starts one server update task for each changed status. It carries the
						// flag column, "1" or "0", the date column, the date sent and the
						// ScheduleID.
						ScheduleAppointmentNew.UpdateScheduleStatusOnServerAsyncTask updateScheduleStatusOnServerAsyncTask = new ScheduleAppointmentNew.UpdateScheduleStatusOnServerAsyncTask(
								mContext, key, (isChecked ? "1" : "0"), key2, nowDate, ID);
						updateScheduleStatusOnServerAsyncTask.execute();

						String LogEvent = "";
						if (StatusCategoryID == 1)
							LogEvent = "Click-InProgress";
						else
							LogEvent = "Click-Complete";

						// Uses the same EventID as the opening log, so all changes from this
						// dialog share one id.
						LogUtils.saveTechnicianLog(mContext, "Appointments", LogEvent, "" + key, "" + isChecked, "hvac_inv_schedule", EventID);

					} else {
						Log.d("Save", "Already checked");
					}
				}
			}
		}

		// These two columns are always added, so the update runs even when no status changed. In
		// that case only WebSynchFlag and EditedDate are written.
		cv.put("WebSynchFlag", 0);
		cv.put("EditedDate", InvoiceUtls.getCurrentDateTime());

		db.update("hvac_inv_schedule", cv, "ScheduleID = '" + ID + "'", null);

		db.close();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnCancel:
			dismiss();
			break;
		case R.id.ivSave:

			// The warning appears only for category 2 when InvoiceUtls reports unsynchronized
			// items for this customer. Otherwise the dialog saves and closes directly.
			if (InvoiceUtls.hasNonSynchItems(mContext, CustomerID) && StatusCategoryID == 2) {
				AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
				AlertDialog alertDialog = alert.create();

				alertDialog.setMessage(
						"WARNING!  You have not synchronized either the Diagnostic or Invoice. Would you still like to complete your service call?  "
								+ "If you click Yes, the Diagnostic and Invoice will NOT be synchronized to the web.  "
								+ "If you click No, please return to the Customer Details screen and click the Syncrhonize button to save your work and transfer it to the web.");
				alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The alert is dismissed first, then the save runs, isDone is set and the
						// status dialog closes.
						dialog.dismiss();

						save();
						isDone = true;
						dismiss();

					}
				});
				alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// No closes the status dialog without saving.
						isDone = false;
						dismiss();
					}
				});

				alertDialog.show();

			} else {

				save();
				isDone = true;
				dismiss();
			}
			break;
		}
	}

	@Override
	public void onItemClick(android.widget.AdapterView<?> parent, View view, int pos, long id) {
		// When the tapped position equals the remembered one, setItemChecked(-1, true) is called.
		// defaultPos is then reset to whatever single checked position the ListView reports.
		if (defaultPos == pos) {
			listView.setItemChecked(-1, true);
		}
		defaultPos = listView.getCheckedItemPosition();
	}
}
