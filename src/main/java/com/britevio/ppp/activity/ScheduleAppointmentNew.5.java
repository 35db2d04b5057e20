package com.britevio.ppp.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.britevio.control.util.DealerPriority;
import com.britevio.control.util.ESMUtils;
import com.britevio.p3phoneapp.DiagnosticAnalysisNew;
import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.LogUtils;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.ScheduleAppointmentDetails;
import com.britevio.p3phoneapp.Utls;
import com.britevio.ppp.dialog.AppointmentsNotesDialog;
import com.britevio.ppp.dialog.AppointmentsStatusDialog;
import com.britevio.ppp.dialog.ScheduleDirectionDialog;
import com.britevio.ppp.dialog.SelectDiagnosticDialog;
import com.britevio.ppp.dialog.SelectInvoiceDialog;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.view.activity.CustomerDetailsNew;
import com.britevio.view.activity.ServiceLocationMap;

/**
 * Appointment list screen. Each appointment becomes one table row, built by setTableRow1. The
 * class also acts as the click listener and the SimpleCallback target for the dialogs it opens.
 */
public class ScheduleAppointmentNew extends Activity implements OnClickListener, SimpleCallback<Integer, String, Object> {
	SharedPreferences sharedPreferenceCustomer;

	/**
	 * Inflates one appointment row and appends it to tbl. It then binds the text, the sync
	 * indicators and every click handler for that row. The params marked final are read later
	 * inside the click handlers, so they must stay final. Each call adds a new row, so calling it
	 * twice for the same ScheduleID shows that appointment twice.
	 */
	public void setTableRow1(final TableLayout tbl,
			final String CustomerID, final String LocationID, final String CustomerName,
			String CompanyName, String FirstName, String LastName, final String ScheduleDate,
			String ArrivalWindow, String PhoneWork, String LocationName, String Street1,
			String Street2, String City, String State, String Zip, final int ScheduleID,
			final String Latitude, final String Longitude, String status, int IsSheduled,
			int InProgress, int IsComplete, final String technicianNote,
			int CustomerWebSyncFlag, int LocationDataStatus, int InvoiceWebSyncFlagCount,
			int DiagnosticWebSyncFlagCount, int DiagnosticWebSyncFlagCount1,
			int SAWebSyncFlagCount, int SystemEquipWebSyncFlagCount, int NotesWebSyncFlagCount,
			int ScheduleWebSyncFlagCount, int OtherWebSyncFlagCount, final int CustomerPID,
			final int LocationPID, final int IsPrimary, int InvoiceCloudCount,
			int DiagnosticCloudCount, int OpenCallsCloudCount, int OtherInfoCloudCount,
			int NotesCloudCount) {

		// The diagnostic indicator covers two separate pending counts, so they are summed first.
		// For example, 2 + 3 gives 5, and the indicator stays red until both counts reach zero.
		int DiagnosticWebSyncFlagCount2 = DiagnosticWebSyncFlagCount
				+ DiagnosticWebSyncFlagCount1;

		String SchduleDateTime = getFormatedDateForScheduleList(ScheduleDate);
		String newDateFormat = getFormatedDateArrivalWindow(ScheduleDate);

		RelativeLayout mRelativeLayout = (RelativeLayout) LayoutInflater
				.from(this).inflate(R.layout.schedule_appointment_row_new, null);

		TextView schedule_appointment_row_Date;
		TextView schedule_appointment_row_Name, schedule_appointment_row_Address;
		final Button bt_schedule_appointment_row_status;
		TextView schedule_appointment_row_Progress;

		schedule_appointment_row_Date = (TextView) mRelativeLayout
				.findViewById(R.id.schedule_appointment_row_Date);
		schedule_appointment_row_Name = (TextView) mRelativeLayout
				.findViewById(R.id.schedule_appointment_row_Name);
		schedule_appointment_row_Address = (TextView) mRelativeLayout
				.findViewById(R.id.schedule_appointment_row_Address);
		schedule_appointment_row_Progress = (TextView) mRelativeLayout
				.findViewById(R.id.schedule_appointment_row_Progress_value);
		final ImageView imv_schedule_appointment_row_startdiag;
		final ImageView imv_schedule_appointment_row_createesm;
		final ImageView imv_schedule_appointment_row_startinv;
		final ImageView imv_schedule_appointment_row_notes;
		final ImageView imv_schedule_appointment_row_viewAppt;
		final ImageView imv_schedule_appointment_row_viewcust;

		imv_schedule_appointment_row_startdiag = (ImageView) mRelativeLayout
				.findViewById(R.id.schedule_appointment_row_StartDaig);
		imv_schedule_appointment_row_createesm = (ImageView) mRelativeLayout
				.findViewById(R.id.schedule_appointment_row_CreateESM);
		imv_schedule_appointment_row_startinv = (ImageView) mRelativeLayout
				.findViewById(R.id.schedule_appointment_row_StartInvoice);
		imv_schedule_appointment_row_notes = (ImageView) mRelativeLayout
				.findViewById(R.id.schedule_appointment_row_Note);
		imv_schedule_appointment_row_viewAppt = (ImageView) mRelativeLayout
				.findViewById(R.id.schedule_appointment_row_ViewAppointment);
		imv_schedule_appointment_row_viewcust = (ImageView) mRelativeLayout
				.findViewById(R.id.schedule_appointment_row_ViewCustomer);

		bt_schedule_appointment_row_status = (Button) mRelativeLayout
				.findViewById(R.id.bt_schedule_appointment_row_status);
		// getDimension returns pixels. Dividing by density turns that into a dp value, which is
		// then passed as SP so the user's font scale still applies. For example, 24 px at density
		// 2.0 becomes 12 sp.
		final float scaledDensity = getResources().getDisplayMetrics().density;
		bt_schedule_appointment_row_status.setTextSize(TypedValue.COMPLEX_UNIT_SP,
				getResources().getDimension(R.dimen.repair_list_title_tv_text) / scaledDensity);

		TextView toprow_sync_customer = mRelativeLayout
				.findViewById(R.id.tv_schedule_appointment_row_syncstatus_customer);
		TextView toprow_sync_syseqp = mRelativeLayout
				.findViewById(R.id.tv_schedule_appointment_row_syncstatus_syseq);
		TextView toprow_sync_sa = mRelativeLayout
				.findViewById(R.id.tv_schedule_appointment_row_syncstatus_sa);
		TextView toprow_sync_invoice = mRelativeLayout
				.findViewById(R.id.tv_schedule_appointment_row_syncstatus_invoice);
		TextView toprow_sync_diag = mRelativeLayout
				.findViewById(R.id.tv_schedule_appointment_row_syncstatus_diag);
		TextView toprow_sync_customernotes = mRelativeLayout
				.findViewById(R.id.tv_schedule_appointment_row_syncstatus_customernotes);
		TextView toprow_sync_appt = mRelativeLayout
				.findViewById(R.id.tv_schedule_appointment_row_syncstatus_appt);
		TextView toprow_sync_others = mRelativeLayout
				.findViewById(R.id.tv_schedule_appointment_row_syncstatus_others);

		// This flag is read the opposite way from the counts below: 0 means red (not synced) and
		// any other value means green. The equipment and service-agreement checks instead show red
		// when their count is above 0.
		if (CustomerWebSyncFlag == 0) {
			toprow_sync_customer.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_sync_red, 0, 0, 0);
		} else
			toprow_sync_customer.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_sync_green, 0, 0, 0);

		if (SystemEquipWebSyncFlagCount > 0) {
			toprow_sync_syseqp.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_sync_red, 0, 0, 0);
		} else
			toprow_sync_syseqp.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_sync_green, 0, 0, 0);

		if (SAWebSyncFlagCount > 0) {
			toprow_sync_sa.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_sync_red, 0, 0, 0);
		} else
			toprow_sync_sa.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_sync_green, 0, 0, 0);

		// The remaining five indicators also depend on the location's data state and cloud counts.
		// So their colour is decided in setSyncStatus, not inline here. The label string selects
		// which category is evaluated.
		setSyncStatus(LocationDataStatus, InvoiceWebSyncFlagCount, toprow_sync_invoice,
				InvoiceCloudCount, LocationID, "Invoice");
		setSyncStatus(LocationDataStatus, DiagnosticWebSyncFlagCount2,
				toprow_sync_diag, DiagnosticCloudCount, LocationID, "Diagnostic");
		setSyncStatus(LocationDataStatus, NotesWebSyncFlagCount,
				toprow_sync_customernotes, NotesCloudCount, LocationID, "Notes");
		setSyncStatus(LocationDataStatus, ScheduleWebSyncFlagCount, toprow_sync_appt,
				OpenCallsCloudCount, LocationID, "OpenCalls");
		setSyncStatus(LocationDataStatus, OtherWebSyncFlagCount,
				toprow_sync_others, OtherInfoCloudCount, LocationID, "Other");

		// Update Notes Icon
		if (technicianNote != null && !technicianNote.isEmpty()) {
			imv_schedule_appointment_row_notes.setImageDrawable(getResources()
					.getDrawable(R.drawable.bt_notes));
		} else {
			imv_schedule_appointment_row_notes.setImageDrawable(getResources()
					.getDrawable(R.drawable.bt_notes_empty));
		}

		// The one-pixel bottom margin leaves a gap under each white row, so consecutive rows are
		// visually separated.
		TableRow tr = new TableRow(this);
		tr.setBackgroundColor(Color.WHITE);

		TableRow.LayoutParams trp = new TableRow.LayoutParams(
				TableRow.LayoutParams.FILL_PARENT,
				TableRow.LayoutParams.WRAP_CONTENT);
		trp.weight = 1;
		TableLayout.LayoutParams layoutParams = new TableLayout.LayoutParams(
				TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(0, 0, 0, 1);

		tr.setLayoutParams(layoutParams);

		tr.addView(mRelativeLayout, trp);
		// The row is attached to the table before its text and listeners are set. All later
		// changes go to views that are already on screen.
		tbl.addView(tr);

		// The displayed name comes from the dealer's name-priority order for this customer. The
		// CustomerName parameter is only used in the driving-directions prompt.
		DealerPriority customerNamePriority = new DealerPriority(getApplicationContext());
		String customerName = customerNamePriority.getCustomerNamePriorityOrder(CustomerID);
		String city, city_1;
		// This map address never includes Street2. It is handed to the directions dialog alongside
		// the fuller place string.
		String AddrForMap = Street1 + ", " + City + ", "
				+ State + ", " + Zip;
		// Street2 is used only when it is non-null and not blank after trimming. Otherwise both
		// address forms skip it. city is the two-line display form, and city_1 is the single-line
		// form used for maps.
		if (Street2 != null) {
			if (!Street2.trim().equals("")) {
				city = Street1 + ", " + Street2.trim()
						+ "\n" + City + ", " + State + ", " + Zip;
				city_1 = Street1 + ", " + Street2.trim() + ", " + City
						+ ", " + State + ", " + Zip;
			} else {
				city = Street1 + "\n" + City + ", "
						+ State + ", " + Zip;
				city_1 = Street1 + ", " + City + ", " + State + ", " + Zip;
			}
		} else {
			// When Street2 is null, the display form joins State and Zip with a space, not a
			// comma.
			city = Street1 + "\n" + City + ", "
					+ State + " " + Zip;
			city_1 = Street1 + ", " + City + ", " + State + ", " + Zip;
		}

		String customer_name;

		customer_name = customerName
				+ "\n"
				+ PhoneWork
				+ "\n";
		// These final copies let the click handler below capture the address strings.
		final String place = city_1;
		final String AddrForMapWithoutStreet2 = AddrForMap;

		schedule_appointment_row_Name.setText(customer_name);
		// Make it appear as clickable:
		String billingAddress = method(city.trim());
		// The underline marks the address as tappable, because tapping it opens map or directions.
		schedule_appointment_row_Address.setPaintFlags(schedule_appointment_row_Address.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		schedule_appointment_row_Address.setText(billingAddress);
		schedule_appointment_row_Address.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without the permission, nothing is opened; the tap only asks for it, so the user
				// must tap again after granting. With the dealer's driving-directions setting
				// equal to 1 a dialog is shown; any other value goes straight to the map screen.
				if (checkPermission() == true) {
					if (Dealer.getInstance(ScheduleAppointmentNew.this).getDeviceEnblDrivDirection() == 1) {
						String string = "Click the address to get map/driving directions for "
								+ CustomerName
								+ ": "
								+ place;
						ScheduleDirectionDialog scheduleDirectionDialog = new ScheduleDirectionDialog(
								ScheduleAppointmentNew.this,
								ScheduleAppointmentNew.this, place,
								Longitude, Latitude, ScheduleID,
								string, CustomerPID, LocationPID, AddrForMapWithoutStreet2);
						scheduleDirectionDialog.show();
					} else {
						Intent intent = new Intent(ScheduleAppointmentNew.this,
								ServiceLocationMap.class);
						intent.putExtra("city", place);
						intent.putExtra("Latitude", Latitude);
						intent.putExtra("Longitude", Longitude);
						startActivity(intent);
					}
				} else {
					requestPermission();// Code for permission
				}
			}
		});

		// based on the dealer setting show only the date or the arrival window with the date
		if (Dealer.getInstance(this).getIsDisplayArrivalWindow().equalsIgnoreCase("1")) {
			schedule_appointment_row_Date.setText(ArrivalWindow + "\n" + newDateFormat);
		} else {
			schedule_appointment_row_Date.setText(SchduleDateTime);
		}
		// show the latest status of the appointment
		String getLatestStatus = getLatestScheduleStatus(ScheduleID, SchduleDateTime);
		Log.i("getLatestStatus", "getLatestStatus-" + getLatestStatus);
		schedule_appointment_row_Progress.setText(getLatestStatus);
		String status1 = getStatus(ScheduleID, SchduleDateTime);
		bt_schedule_appointment_row_status.setText(status1);

		// open notes dialog.
		imv_schedule_appointment_row_notes.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), AppointmentsNotesDialog.class);
				intent.putExtra("ScheduleID", ScheduleID);
				intent.putExtra("Type", 0);
				startActivity(intent);
			}
		});

		// open status dialog.
		bt_schedule_appointment_row_status.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), AppointmentsStatusDialog.class);
				intent.putExtra("status", bt_schedule_appointment_row_status.getText().toString());
				intent.putExtra("ScheduleID", ScheduleID);
				intent.putExtra("CustomerID", CustomerID);
				intent.putExtra("LocationID", LocationID);
				// Request code 1 is used so that the result of the status dialog can be told apart
				// when it comes back to this activity.
				startActivityForResult(intent, 1);
			}
		});

		// open appointment details.
		imv_schedule_appointment_row_viewAppt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The empty branch is intentional. The customer is switched, logged and its stored
				// InvoiceID cleared only when this row belongs to a different customer than the
				// active one.
				if (CustomerID.equals(sharedPreferenceCustomer.getString(
						"CustomerID", ""))) {
				} else {
					Utls.setActiveCustomer(ScheduleAppointmentNew.this, CustomerID, false);
					LogUtils.saveTechnicianLog(ScheduleAppointmentNew.this, "Appointments", "Click-View",
							"ScheduleID", ScheduleID + "", "hvac_inv_schedule");
					Editor edtCustomer = sharedPreferenceCustomer.edit();
					edtCustomer.putString("InvoiceID", null);
					edtCustomer.commit();
				}
				Intent intent = new Intent(ScheduleAppointmentNew.this,
						ScheduleAppointmentDetails.class);
				intent.putExtra("ScheduleID", ScheduleID);
				intent.putExtra("isCompleted", "0");
				startActivity(intent);
			}
		});

		// open customer details.
		imv_schedule_appointment_row_viewcust.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (CustomerID.equals(sharedPreferenceCustomer.getString(
						"CustomerID", ""))) {

				} else {
					Utls.setActiveCustomer(ScheduleAppointmentNew.this, CustomerID, false);
					LogUtils.saveTechnicianLog(ScheduleAppointmentNew.this, "Appointments",
							"Click-View", "ScheduleID", ScheduleID + "", "hvac_inv_schedule");
					Editor edtCustomer = sharedPreferenceCustomer.edit();
					edtCustomer.putString("InvoiceID", null);
					edtCustomer.commit();
				}

				// Customer and location are always written here, even when the customer was
				// already active, so the details screen opens on this row's location.
				Editor edtCustomer = sharedPreferenceCustomer.edit();
				edtCustomer.putString("CustomerID", CustomerID);
				edtCustomer.putString("LocationID", LocationID);
				edtCustomer.commit();
				Utls.setActiveCustomer(ScheduleAppointmentNew.this, CustomerID, false);

				Intent intent = new Intent(getApplicationContext(), CustomerDetailsNew.class);
				intent.putExtra("isFromSchedule", 1);
				intent.putExtra("LocationID", LocationID);
				intent.putExtra("CustomerID", CustomerID);
				intent.putExtra("IsNewDiagnostic", true);
				// The activity is started from the application context, and Android requires
				// FLAG_ACTIVITY_NEW_TASK for that.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		});

		// open invoice screen
		imv_schedule_appointment_row_startinv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int IsDowlinvAppmtSync = Dealer.getInstance(ScheduleAppointmentNew.this).getIsDowlinvAppmtSync();

				// check is invoice exist on that location or not.
				if (InvoiceUtls.IsInvoiceExistInLocation(ScheduleAppointmentNew.this,
						CustomerID, LocationID, IsDowlinvAppmtSync)) {
					SelectInvoiceDialog selectInvoiceDialog = new SelectInvoiceDialog(
							ScheduleAppointmentNew.this,
							ScheduleAppointmentNew.this,
							CustomerID, LocationID, 1, ScheduleID, IsDowlinvAppmtSync);
					selectInvoiceDialog.show();
				} else {
					Utls.setActiveCustomer(ScheduleAppointmentNew.this, CustomerID, false);
					Editor edtCustomer = sharedPreferenceCustomer.edit();
					edtCustomer.putString("LocationID", LocationID);
					edtCustomer.commit();
					newInvoice(CustomerID);
				}
			}
		});

		// open diagnostic screen
		imv_schedule_appointment_row_startdiag.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// check is diagnostic exist on that location or not.
				if (InvoiceUtls.IsDiagnosticExistInLocation(
						ScheduleAppointmentNew.this, CustomerID, LocationID)) {
					SelectDiagnosticDialog selectDiagnosticDialog = new SelectDiagnosticDialog(
							ScheduleAppointmentNew.this,
							ScheduleAppointmentNew.this, CustomerID, LocationID, ScheduleID);
					selectDiagnosticDialog.show();
				} else {

					// The empty branch is intentional: the switch, the log entry and the InvoiceID
					// reset happen only when the customer changes.
					if (CustomerID.equals(sharedPreferenceCustomer.getString(
							"CustomerID", ""))) {
					} else {
						Utls.setActiveCustomer(ScheduleAppointmentNew.this, CustomerID, false);
						LogUtils.saveTechnicianLog(ScheduleAppointmentNew.this, "Appointments",
								"Click-View", "ScheduleID", ScheduleID + "", "hvac_inv_schedule");
						Editor edtCustomer = sharedPreferenceCustomer.edit();
						edtCustomer.putString("InvoiceID", null);
						edtCustomer.commit();
					}

					Editor edtCustomer = sharedPreferenceCustomer.edit();
					edtCustomer.putString("CustomerID", CustomerID);
					edtCustomer.putString("LocationID", LocationID);
					edtCustomer.commit();
					Utls.setActiveCustomer(ScheduleAppointmentNew.this, CustomerID, false);
					Intent intent = new Intent(
							ScheduleAppointmentNew.this,
							DiagnosticAnalysisNew.class);

					intent.putExtra("IsNewDiagnostic", true);

					// DiagnosticAnalysisNew is started with the same new-task flag as the customer
					// details screen.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}
			}
		});

		// open esm screen
		imv_schedule_appointment_row_createesm.setOnClickListener(v -> {
			ESMUtils.createProposalMasterWithCustomer(ScheduleAppointmentNew.this, CustomerID, LocationID, ScheduleID);
		});

		// sync customer data
		toprow_sync_customer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Customer sync goes through the upload path with blank extra arguments. The other
				// categories below use DownloadRefresh for the location instead.
				String message = "Synchronizing Customer";
				rowSync(message);
				createRetrofitDataUploadTableSync("Customer", "", "", "",
						LocationID, CustomerID, CustomerPID, LocationPID, IsPrimary);
			}
		});

		// sync system equipment of that location
		toprow_sync_syseqp.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String message = "Synchronizing All Equipment";
				rowSync(message);
				// Every category refresh passes null in the third position and the row's IDs and
				// primary flag in the rest. Only the category name changes between handlers.
				DownloadRefresh("SystemEquipment", LocationID, null, CustomerID, CustomerPID, LocationPID, IsPrimary);
			}
		});

		// sync service agreement of that location
		toprow_sync_sa.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String message = "Synchronizing All Service Agreements";
				rowSync(message);
				DownloadRefresh("ServiceAgreement", LocationID, null, CustomerID, CustomerPID, LocationPID, IsPrimary);
			}
		});

		// sync invoice of that location
		toprow_sync_invoice.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The message says an invoice refresh also brings in equipment and service
				// agreements, so it covers more than the invoice indicator alone.
				String message = "Synchronizing All Invoices, Equipment and Service Agreements";
				rowSync(message);
				DownloadRefresh("Invoice", LocationID, null, CustomerID, CustomerPID, LocationPID, IsPrimary);
			}
		});

		// sync diagnostic of that location
		toprow_sync_diag.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String message = "Synchronizing All Diagnostics and Equipment";
				rowSync(message);
				DownloadRefresh("Diagnostic", LocationID, null, CustomerID, CustomerPID, LocationPID, IsPrimary);
			}
		});

		// sync notes of that location
		toprow_sync_customernotes.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String message = "Synchronizing All Notes";
				rowSync(message);
				DownloadRefresh("Notes", LocationID, null, CustomerID, CustomerPID, LocationPID, IsPrimary);
			}
		});

		// sync appointment of that location
		toprow_sync_appt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String message = "Synchronizing All Open Appointments at this Location";
				rowSync(message);
				DownloadRefresh("OpenCalls", LocationID, null, CustomerID, CustomerPID, LocationPID, IsPrimary);
			}
		});

		// sync other info of that location
		toprow_sync_others.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String message = "Synchronizing All Other Information at the Location";
				rowSync(message);
				DownloadRefresh("Others", LocationID, null, CustomerID, CustomerPID, LocationPID, IsPrimary);
			}
		});

	}

}
