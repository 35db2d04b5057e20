/*
 * Shows the sixth and final step of a service-agreement renewal in a dimmed, dialog-sized
 * activity. When the user confirms, it writes the renewal into the local "hvac" SQLite database.
 * Most of what it shows or writes comes from the "SA" SharedPreferences file: agreement ID, start
 * date as MM/dd/yyyy, years, pipe-separated system IDs and range IDs, and a billing cycle stored
 * as "name|price". The customer ID comes from "sharedPreferenceCustomer". onCreate fills the
 * summary views and projects the agreement's template tune-up dates over every agreement year.
 * addToCart repeats that projection while pricing each system and inserting cart,
 * customer-agreement and tune-up rows, then clears "SA" and finishes with RESULT_OK.
 */
package com.britevio.view.dialog;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.britevio.control.util.DealerPriority;
import com.britevio.model.structure.SaTuneUpDates;
import com.britevio.model.structure.ServAgr;
import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.ViewCart;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.ppp.model.singleton.Technician;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * Acts as its own OnClickListener, so the step buttons, the next and back buttons and the close
 * icon all reach the single onClick switch, which tells them apart by view ID.
 */
public class RenewSAStep6 extends Activity implements View.OnClickListener {

	/**
	 * btnOne to btnSix are the step indicators that setStep colours, nextBtn commits the renewal
	 * through addToCart, and backBtn reopens step five.
	 */
	Button btnOne, btnTwo, btnThree, btnFour, btnFive, btnSix, nextBtn,
			backBtn;
	/**
	 * Holds the "Back" extra with a default of false; setPreferences reads the same extra again on
	 * its own, with a default of true.
	 */
	Boolean back;
	TextView titleSAHead, sysTitle, billCycTitle, tuneUpTitle, tvDate,
			tvSystems, saLocationTv, tvDescription, tvNoOfTuneUps, tvNoOfYears,
			tvDiscount, billingCycleTv, billingCyclePriceTv;

	/**
	 * sharedPreferences is the "SA" file shared by the renewal steps and wiped by
	 * clearPreferences. sharedPreferenceCustomer supplies CustomerID, and addToCart writes
	 * InvoiceID to that same file name when it has to create an invoice.
	 */
	SharedPreferences sharedPreferences, sharedPreferenceCustomer;
	/**
	 * Assigned in onCreate only after all the set* calls, so none of those methods may use it.
	 */
	Context context;
	/**
	 * Read before initUI because initUI passes it to the customer name lookup; addToCart also uses
	 * it in its count queries and copies it into the customer agreement row.
	 */
	String CustomerID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow()
				.setBackgroundDrawableResource(R.drawable.bg_white_dlg);
		// Window features must be requested before setContentView adds content, or Android throws,
		// so this call stays ahead of the layout inflation.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Tapping outside the window does not finish it, so the stored answers are discarded only
		// through the close icon.
		setFinishOnTouchOutside(false);
		setContentView(R.layout.activity_renew_sastep6);

		sharedPreferences = getSharedPreferences("SA", Context.MODE_PRIVATE);
		// Not read again in the shown code; setPreferences checks the intent extra directly.
		back = getIntent().getBooleanExtra("Back", false);

		sharedPreferenceCustomer = getSharedPreferences(
				"sharedPreferenceCustomer", Context.MODE_PRIVATE);
		// An empty string when no customer has been chosen; the count queries in addToCart then
		// match CustomerID = ''.
		CustomerID = sharedPreferenceCustomer.getString("CustomerID", "");

		// initUI must run first because every set* method below writes into views it looks up.
		// setPreferences must run before setStep so the indicator sees the Step value it may have
		// just written.
		initUI();

		// On a fresh entry this stores Step 6, and setStep then colours all six indicators.
		setPreferences();

		setStep();

		setSA();

		setSystems();

		setBillingCycle();

		// Runs last because it inflates a block for each system into tuneUpsLL, after the other
		// summary views are filled.
		setTuneUpDates();

		context = this;
		Resources r = getResources();
		// The fixed pixel size comes from dimension resources, so the dialog keeps the same size
		// regardless of its content.
		int width = r
				.getDimensionPixelSize(R.dimen.Add_Repair_Invoice_width);

		int height = context.getResources().getDimensionPixelSize(
				R.dimen.Add_Repair_Invoice_height);
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		// Copying the current attributes first means only width, height and dim amount change, and
		// the window's other settings are kept.
		params.copyFrom(getWindow().getAttributes());
		params.width = width;
		params.height = height;
		// With FLAG_DIM_BEHIND added below, dimAmount 0.8 darkens whatever is behind this window
		// to 80 percent.
		params.dimAmount = 0.8f;
		getWindow().setAttributes(params);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	}

	private void setStep() {
		// Colours the first N indicators with the primary colour and the rest grey, where N is the
		// stored Step (default 1). For example, Step 4 gives four primary and two grey buttons.
		// Any value outside 1 to 6 leaves the layout's own backgrounds.
		switch (sharedPreferences.getInt("Step", 1)) {
		case 1:
			btnOne.setBackgroundResource(R.color.diagnostic_primary_color);
			btnTwo.setBackgroundResource(R.color.sa_step_grey);
			btnThree.setBackgroundResource(R.color.sa_step_grey);
			btnFour.setBackgroundResource(R.color.sa_step_grey);
			btnFive.setBackgroundResource(R.color.sa_step_grey);
			btnSix.setBackgroundResource(R.color.sa_step_grey);

			break;

		case 2:
			btnOne.setBackgroundResource(R.color.diagnostic_primary_color);
			btnTwo.setBackgroundResource(R.color.diagnostic_primary_color);
			btnThree.setBackgroundResource(R.color.sa_step_grey);
			btnFour.setBackgroundResource(R.color.sa_step_grey);
			btnFive.setBackgroundResource(R.color.sa_step_grey);
			btnSix.setBackgroundResource(R.color.sa_step_grey);

			break;

		case 3:
			btnOne.setBackgroundResource(R.color.diagnostic_primary_color);
			btnTwo.setBackgroundResource(R.color.diagnostic_primary_color);
			btnThree.setBackgroundResource(R.color.diagnostic_primary_color);
			btnFour.setBackgroundResource(R.color.sa_step_grey);
			btnFive.setBackgroundResource(R.color.sa_step_grey);
			btnSix.setBackgroundResource(R.color.sa_step_grey);

			break;

		case 4:
			btnOne.setBackgroundResource(R.color.diagnostic_primary_color);
			btnTwo.setBackgroundResource(R.color.diagnostic_primary_color);
			btnThree.setBackgroundResource(R.color.diagnostic_primary_color);
			btnFour.setBackgroundResource(R.color.diagnostic_primary_color);
			btnFive.setBackgroundResource(R.color.sa_step_grey);
			btnSix.setBackgroundResource(R.color.sa_step_grey);

			break;

		case 5:
			btnOne.setBackgroundResource(R.color.diagnostic_primary_color);
			btnTwo.setBackgroundResource(R.color.diagnostic_primary_color);
			btnThree.setBackgroundResource(R.color.diagnostic_primary_color);
			btnFour.setBackgroundResource(R.color.diagnostic_primary_color);
			btnFive.setBackgroundResource(R.color.diagnostic_primary_color);
			btnSix.setBackgroundResource(R.color.sa_step_grey);

			break;

		case 6:
			btnOne.setBackgroundResource(R.color.diagnostic_primary_color);
			btnTwo.setBackgroundResource(R.color.diagnostic_primary_color);
			btnThree.setBackgroundResource(R.color.diagnostic_primary_color);
			btnFour.setBackgroundResource(R.color.diagnostic_primary_color);
			btnFive.setBackgroundResource(R.color.diagnostic_primary_color);
			btnSix.setBackgroundResource(R.color.diagnostic_primary_color);

			break;

		default:
			break;
		}

	}

	private void setPreferences() {
		// Writes Step 6 only when the launching intent carries Back=false explicitly. A missing
		// extra defaults to true here, so the stored step is left as it was. Returning from an
		// earlier step with Back=true also leaves it untouched.
		if (!getIntent().getBooleanExtra("Back", true)) {
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putInt("Step", 6);
			// commit writes synchronously, so the value is stored before setStep reads Step
			// immediately afterwards.
			editor.commit();
		}

	}

	private void setBillingCycle() {
		// BillingCycle is stored as "name|price". An empty or price-less value leaves billing with
		// one element, and reading billing[1] then throws ArrayIndexOutOfBoundsException.
		String billCyc = sharedPreferences.getString("BillingCycle", "");
		String[] sysIds = sharedPreferences.getString("SysIds", "").split("\\|");
		String[] billing = billCyc.split("\\|");

		String bilCyc = billing[0];
		// Parsed as a float and concatenated through Float.toString, so a stored "Monthly|25" is
		// shown as "Monthly" with "$ 25.0".
		float price = Float.parseFloat(billing[1]);

		billingCycleTv.setText(bilCyc);
		billingCyclePriceTv.setText("$ " + price);

	}

	private void setTuneUpDates() {
		// Rebuilds the tune-up section from scratch. It converts the start date, loads the
		// agreement's template tune-up rows, projects each row over the agreement years, sorts the
		// result, and then lists every date under each selected system.
		LinearLayout tuneUpsLL = (LinearLayout) findViewById(R.id.tuneUpsLL);
		// Clearing first keeps repeated calls from stacking duplicate system blocks.
		tuneUpsLL.removeAllViews();

		String date = sharedPreferences.getString("Date", "");
		String servAgreemantTempId = sharedPreferences.getString("ServAgrMasterPID", "");

		// The stored Date is MM/dd/yyyy and is rewritten as yyyy-MM-dd for SQLite date functions.
		// If parsing fails, convertedDate stays null and the error is only printed.
		SimpleDateFormat getABC = new SimpleDateFormat("MM/dd/yyyy");
		Date d = null;

		String convertedDate = null;
		try {
			d = getABC.parse(String.valueOf(date));
			System.out.println(d);

			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			convertedDate = sdf.format(d);
			System.out.println(convertedDate);
		} catch (ParseException e1) {
			System.out.println(e1.toString());
		}

		SQLiteDatabase database = openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);

		// For a "Fixed" agreement the template's stored TuneUpDate is used. Otherwise SQLite's
		// DATE adds FlexibleDateNum plus "months" (matched case-insensitively) to the start date;
		// e.g. 2024-03-10 with 6 months gives 2024-09-10. SQLite reads the double-quoted "+" and "
		// " as string literals because they name no column. The outer CASE turns a NULL result
		// into '', which the loop below skips.
		String query = "SELECT agreement.DateType, "
				+ "(CASE WHEN (CASE WHEN agreement.DateType = 'Fixed' THEN dates.TuneUpDate "
					+ "ELSE DATE('"+convertedDate+"', \"+\" || dates.FlexibleDateNum || \" \" || (CASE WHEN dates.FlexibleDateRecurPattern = 'month' COLLATE NOCASE THEN 'months' ELSE '' END)) "
				+ "END) IS NULL THEN '' "
				+ "ELSE (CASE WHEN agreement.DateType = 'Fixed' THEN dates.TuneUpDate "
					+ "ELSE DATE('"+convertedDate+"', \"+\" || dates.FlexibleDateNum || \" \" || (CASE WHEN dates.FlexibleDateRecurPattern = 'month' COLLATE NOCASE THEN 'months' ELSE '' END)) "
				+ "END) "
				+ "END) AS TuneUpDate,"
				+ "dates.FlexibleDateNum,dates.TuneUpLabel "
				+ "FROM hvac_inv_service_agreement_tuneup_dates AS dates "
				+ "INNER JOIN hvac_inv_service_agreement AS agreement ON dates.ServiceAgreementID = agreement.ServiceAgreementID "
				+ "WHERE dates.ServiceAgreementID = " + servAgreemantTempId;

		// The agreement ID is placed unquoted in the SQL text, so it must be numeric.
		Cursor tuneupDatesCursor = database.rawQuery(query, null);

		String dayOfMonth;
		String month;
		String tuneupDate;
		String tuneupDateformDB;

		ServAgr serviceAgree;
		ArrayList<ServAgr> spAltCodes = new ArrayList<>();
		Date dateForEveryYear;
		Date SAStartDate;
		int FlexibleDateNum;
		String tuneUpLabel;

		// Day, month and year are cut from fixed positions of MM/dd/yyyy, so the date must be
		// zero-padded; for example "03/10/2024" gives D=10, M=3, Y=2024. A shorter or empty string
		// throws StringIndexOutOfBoundsException.
		int currentDateD = Integer.parseInt(date.subSequence(3, 5).toString());
		int currentDateM = Integer
				.parseInt(date.subSequence(0, 2).toString());
		int currentDateY = Integer
				.parseInt(date.subSequence(6, 10).toString());

		SimpleDateFormat edateFormat = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat edateFormatRead = new SimpleDateFormat("MMM dd,yyyy");

		String tuneUpDatesTemp;
		String fixedOrFlexibleTuneUpDateTypeTemp;
		String tuneUpLabelTemp;

		// Each row is copied into a ServAgr so the cursor can be closed before the projection loop
		// runs.
		while (tuneupDatesCursor.moveToNext()) {
			serviceAgree = new ServAgr();

			tuneUpDatesTemp = (tuneupDatesCursor.getString(tuneupDatesCursor.getColumnIndex("TuneUpDate")));
			fixedOrFlexibleTuneUpDateTypeTemp = (tuneupDatesCursor.getString(tuneupDatesCursor.getColumnIndex("DateType")));
			FlexibleDateNum = (tuneupDatesCursor.getInt(tuneupDatesCursor.getColumnIndex("FlexibleDateNum")));
			tuneUpLabelTemp = (tuneupDatesCursor.getString(tuneupDatesCursor.getColumnIndex("TuneUpLabel")));

			serviceAgree.setDate(tuneUpDatesTemp);
			serviceAgree.setDateType(fixedOrFlexibleTuneUpDateTypeTemp);
			serviceAgree.setFlexibleDateNum(FlexibleDateNum);
			serviceAgree.setTuneUpLabel(tuneUpLabelTemp);

			spAltCodes.add(serviceAgree);
		}

		tuneupDatesCursor.close();

		// An empty or missing "Years" value throws NumberFormatException here, whereas setEndDate
		// defaults the same key to "0".
		int years = Integer.parseInt(sharedPreferences.getString("Years", ""));
		String[] sysIds = sharedPreferences.getString("SysIds", "").split("\\|");
		ArrayList<SaTuneUpDates> saTuneUpDatesList = new ArrayList<>();
		SaTuneUpDates saTuneUpDates;

		// substring(4) keeps the template's "-MM-dd" part, and prefixing the start year gives this
		// year's occurrence for comparison. Example: start 03/10/2024, 2 years. Template
		// 2023-01-15 falls before the start, so it produces 2025-01-15 and 2026-01-15. Template
		// 2023-06-01 falls after the start, so it produces 2024-06-01 and 2025-06-01.
		for (ServAgr sesrv : spAltCodes) {
			tuneupDateformDB = sesrv.getDate();
			fixedOrFlexibleTuneUpDateTypeTemp = sesrv.getDateType();
			FlexibleDateNum = sesrv.getFlexibleDateNum();
			tuneUpLabel = sesrv.getTuneUpLabel();

			edateFormat = new SimpleDateFormat("yyyy-MM-dd");

			// Build one tune up date per agreement year
			if (!tuneupDateformDB.trim().isEmpty()) {
				tuneupDate = tuneupDateformDB.substring(4);
				dayOfMonth = tuneupDateformDB.subSequence(8, 10).toString();
				month = tuneupDateformDB.subSequence(5, 7).toString();

				try {
					tuneupDate = currentDateY + tuneupDate;
					dateForEveryYear = edateFormat.parse(tuneupDate);
					// The start date is rebuilt from unpadded numbers such as "2024-3-10"; the
					// numeric fields of SimpleDateFormat accept fewer digits than the pattern
					// shows.
					SAStartDate = edateFormat.parse(currentDateY + "-"
							+ currentDateM + "-" + currentDateD);
					int count = 0;
					if (dateForEveryYear.before(SAStartDate)
							|| dateForEveryYear.equals(SAStartDate)) {
						int countForFlexibleDate = 0;
						for (int i = 1; i <= years; i++) {
							count = currentDateY + i;
							// A Flexible row with FlexibleDateNum 0 counts up from the start year
							// itself (offset 0 up to years-1). A Fixed date equal to the start
							// also begins in the start year. Every other date on or before the
							// start begins one year later.
							if (FlexibleDateNum == 0
									&& fixedOrFlexibleTuneUpDateTypeTemp
											.equalsIgnoreCase("Flexible")) {
								count = currentDateY + countForFlexibleDate;
								countForFlexibleDate++;
							} else if (dateForEveryYear.equals(SAStartDate)
									&& !fixedOrFlexibleTuneUpDateTypeTemp
											.equalsIgnoreCase("Flexible")) {
								count = currentDateY + i - 1;
							} else {
								count = currentDateY + i;
							}
							// Every year divisible by 4 is treated as a leap year. In any other
							// year a 29 February template becomes 1 March; e.g. 2025 with 02-29
							// gives 2025-03-01.
							if (count % 4 == 0) {
								tuneupDateformDB = String.valueOf(count) + "-"
										+ month + "-" + dayOfMonth;
							} else {
								if (dayOfMonth.equals("29")
										&& (month.equals("02") || month
												.equals("2"))) {
									tuneupDateformDB = String.valueOf(count)
											+ "-03-01";
								} else {
									tuneupDateformDB = String.valueOf(count)
											+ "-" + month + "-" + dayOfMonth;
								}
							}
							Date tuneUpDateOfYear = edateFormat
									.parse(tuneupDateformDB);
							saTuneUpDates = new SaTuneUpDates();
							saTuneUpDates.setDate(tuneUpDateOfYear);
							saTuneUpDates.setTuneUpLabel(tuneUpLabel);
							saTuneUpDatesList.add(saTuneUpDates);
						}
					} else {
						for (int i = 0; i < years; i++) {

							count = currentDateY + i;

							if (count % 4 == 0) {
								tuneupDateformDB = String.valueOf(count) + "-"
										+ month + "-" + dayOfMonth;
							} else {
								if (dayOfMonth.equals("29")
										&& (month.equals("02") || month
												.equals("2"))) {
									tuneupDateformDB = String.valueOf(count)
											+ "-03-01";
								} else {
									tuneupDateformDB = String.valueOf(count)
											+ "-" + month + "-" + dayOfMonth;
								}
							}
							dateForEveryYear = edateFormat
									.parse(tuneupDateformDB);
							saTuneUpDates = new SaTuneUpDates();
							saTuneUpDates.setDate(dateForEveryYear);
							saTuneUpDates.setTuneUpLabel(tuneUpLabel);
							saTuneUpDatesList.add(saTuneUpDates);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// Sorting happens inside the template loop, so the list is re-sorted after each
			// template is added. The final order is the one given by InvoiceUtls.DateComparator
			// over all rows.
			Collections.sort(saTuneUpDatesList, new InvoiceUtls.DateComparator());
			for (SaTuneUpDates sate : saTuneUpDatesList) {
				Log.wtf("SortedDates ", sate.toString());
			}
		}

		// Produces one block per selected system ID. Every block lists the same full sorted date
		// list, because the dates are built per agreement and not per system.
		for (int i = 0; i < sysIds.length; i++) {
			LayoutInflater inflater = (LayoutInflater) this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			View inflatedLayout = inflater.inflate(
					R.layout.item_new_sa_tuneups, null);
			TextView name = (TextView) inflatedLayout
					.findViewById(R.id.systemNameTv);
			name.setTextColor(getResources().getColor(R.color.black));
			name.setText(InvoiceUtls.getSystemName(this, sysIds[i]) + ":");

			LinearLayout ll = (LinearLayout) inflatedLayout
					.findViewById(R.id.tuneUPContainer);
			ll.removeAllViews();
			// Numbering restarts for each system and counts every date, labelled or not.
			// Unlabelled entries therefore show their position, e.g. "Tune up#3".
			int tuneupCount = 1;

			for (SaTuneUpDates sate : saTuneUpDatesList) {
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
				// Each date is printed as yyyy-MM-dd and then reparsed, so that it can be
				// reformatted as "MMM dd,yyyy" in the default locale; e.g. 2025-01-15 becomes "Jan
				// 15,2025".
				String edate = df.format(sate.getDate());

				TextView datesTv = new TextView(RenewSAStep6.this);
				tuneUpLabel = sate.getTuneUpLabel().trim();

				SimpleDateFormat getABC2 = new SimpleDateFormat("yyyy-MM-dd");
				Date d2 = null;

				String convertedDate2 = "";
				try {
					d2 = getABC2.parse(String.valueOf(edate));
					System.out.println(d2);

					SimpleDateFormat sdf2 = new SimpleDateFormat("MMM dd,yyyy");
					convertedDate2 = sdf2.format(d2);
					System.out.println(convertedDate2);
				} catch (ParseException e1) {
					System.out.println(e1.toString());
				}

				if (!tuneUpLabel.isEmpty()) {
					datesTv.setText(tuneUpLabel + " " + convertedDate2);
				} else {
					datesTv.setText("Tune up#" + tuneupCount + " " + convertedDate2);
				}
				datesTv.setTextColor(getResources().getColor(R.color.black));
				// The tag has the same "systemId|yyyy-MM-dd" shape as the keys that addToCart
				// looks for in the "TuneUps" preference.
				datesTv.setTag(sysIds[i] + "|" + edate);
				ll.addView(datesTv);
				tuneupCount++;
			}
			tuneUpsLL.addView(inflatedLayout);
		}

	}

	private void setSystems() {
		// Looks up each selected system's name and joins the names with commas. After the last ID
		// it appends ")", so the trailing ",)" can be removed in one replace. For example, names A
		// and B give "A,B,)", which becomes "All Systems (A,B)".
		String systems = sharedPreferences.getString("SysIds", "");
		// SysCount is the total number of systems to compare against; the default of 0 never
		// equals the length of a split, which is at least 1 for an empty string.
		int sysCount = sharedPreferences.getInt("SysCount", 0);

		String[] systemsTag = systems.split("\\|");
		String query;
		String sysString = "";
		for (int i = 0; i < systemsTag.length;) {
			query = "SELECT SystemName FROM hvac_diag_system WHERE SystemID='"
					+ systemsTag[i] + "';";
			SQLiteDatabase db = openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
			Cursor cursor = db.rawQuery(query, null);

			while (cursor.moveToNext()) {
				if (cursor.getCount() > 0) {
					sysString = sysString
							+ cursor.getString(cursor
									.getColumnIndex("SystemName")) + ",";
				}
			}
			cursor.close();
			// The index is advanced inside the body, before the check below, so the closing ")" is
			// appended exactly when the last ID has been handled.
			i++;
			if (systemsTag.length == i) {
				sysString = sysString + ")";
			}
		}
		// "All Systems" is shown only when the number of selected IDs equals the stored total.
		// With no stored IDs, "".split gives one empty element, 0 differs from 1, and "Specific
		// Systems" is shown.
		if (sysCount == systemsTag.length) {
			tvSystems.setText("All Systems ("
					+ sysString.replace(",)", "") + ")");
		} else {
			tvSystems.setText("Specific Systems ("
					+ sysString.replace(",)", "") + ")");
		}
	}

	private void setSA() {

		String servicAgriMasterId = sharedPreferences.getString("ServAgrMasterPID", "");
		String years;
		String discount;
		String numOfSysId;
		String description;

		tvDate.setText(sharedPreferences.getString("Date", ""));

		String saQuery = "SELECT DiscPerc, Years,NoOfTuneUp, Description FROM hvac_inv_service_agreement "
				+ "WHERE ServiceAgreementID="
				+ servicAgriMasterId
				+ " AND Status=1 " + "ORDER BY Description COLLATE NOCASE";

		SQLiteDatabase db = openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
		Cursor saCursor = db.rawQuery(saQuery, null);

		while (saCursor.moveToNext()) {
			if (saCursor.getCount() > 0) {
				description = saCursor.getString(saCursor.getColumnIndex("Description"));
				// This variable holds the NoOfTuneUp column, which is what the tune-up count view
				// shows.
				numOfSysId = saCursor.getString(saCursor.getColumnIndex("NoOfTuneUp"));
				years = saCursor.getString(saCursor.getColumnIndex("Years"));
				discount = saCursor.getString(saCursor.getColumnIndex("DiscPerc"));
				tvDescription.setText(description);
				tvNoOfTuneUps.setText(numOfSysId);
				tvNoOfYears.setText(years);
				tvDiscount.setText(discount);
			}
		}
		saCursor.close();
	}

	private void initUI() {
		// Underlines the four section headings and colours them black, looks up every view the
		// set* methods fill, and builds the service location line.
		titleSAHead = (TextView) findViewById(R.id.titleSAHead);
		sysTitle = (TextView) findViewById(R.id.sysTitle);
		billCycTitle = (TextView) findViewById(R.id.billCycTitle);
		tuneUpTitle = (TextView) findViewById(R.id.tuneUpTitle);

		titleSAHead.setPaintFlags(titleSAHead.getPaintFlags()
				| Paint.UNDERLINE_TEXT_FLAG);
		titleSAHead.setTextColor(getResources().getColor(R.color.black));

		sysTitle.setPaintFlags(sysTitle.getPaintFlags()
				| Paint.UNDERLINE_TEXT_FLAG);
		sysTitle.setTextColor(getResources().getColor(R.color.black));

		billCycTitle.setPaintFlags(billCycTitle.getPaintFlags()
				| Paint.UNDERLINE_TEXT_FLAG);
		billCycTitle.setTextColor(getResources().getColor(R.color.black));

		tuneUpTitle.setPaintFlags(tuneUpTitle.getPaintFlags()
				| Paint.UNDERLINE_TEXT_FLAG);
		tuneUpTitle.setTextColor(getResources().getColor(R.color.black));

		btnOne = (Button) findViewById(R.id.btnOne);
		btnTwo = (Button) findViewById(R.id.btnTwo);
		btnThree = (Button) findViewById(R.id.btnThree);
		btnFour = (Button) findViewById(R.id.btnFour);
		btnFive = (Button) findViewById(R.id.btnFive);
		btnSix = (Button) findViewById(R.id.btnSix);
		// btnSix, btnOne and btnThree get this listener, but onClick has no case for them, so
		// tapping them reaches the default branch and does nothing.
		btnSix.setOnClickListener(this);

		nextBtn = (Button) findViewById(R.id.nextBtn);
		backBtn = (Button) findViewById(R.id.backBtn);

		tvDate = (TextView) findViewById(R.id.tvDate);
		tvSystems = (TextView) findViewById(R.id.tvSystems);
		saLocationTv = (TextView) findViewById(R.id.saLocationTv);
		tvDescription = (TextView) findViewById(R.id.tvDescription);
		tvNoOfTuneUps = (TextView) findViewById(R.id.tvNoOfTuneUps);
		tvNoOfYears = (TextView) findViewById(R.id.tvNoOfYears);
		tvDiscount = (TextView) findViewById(R.id.tvDiscount);
		billingCycleTv = (TextView) findViewById(R.id.billingCycleTv);
		billingCyclePriceTv = (TextView) findViewById(R.id.billingCyclePriceTv);

		// The location line reads "name,Street1,Street2,City,State,Zip". The name order comes from
		// DealerPriority for the current CustomerID, and the address comes from the default
		// address bundle.
		Bundle addrBundle = InvoiceUtls.getDefaultAddressDetails(this);
		DealerPriority dp = new DealerPriority(this);

		String customerPriority = dp.getCustomerNamePriorityOrder(CustomerID);

		saLocationTv.setText(customerPriority + ","
				+ addrBundle.getString("Street1") + ","
				+ addrBundle.getString("Street2") + ","
				+ addrBundle.getString("City") + ","
				+ addrBundle.getString("State") + ","
				+ addrBundle.getString("Zip"));

		ImageView closeBtn = (ImageView) findViewById(R.id.closeIv);
		closeBtn.setOnClickListener(this);

		btnOne.setOnClickListener(this);
		btnTwo.setOnClickListener(this);
		btnThree.setOnClickListener(this);
		btnFour.setOnClickListener(this);
		btnFive.setOnClickListener(this);
		nextBtn.setOnClickListener(this);

		backBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each navigation case starts an earlier step with Back=true and finishes this activity.
		// In this class's own setPreferences, Back=true leaves the stored Step untouched.
		switch (v.getId()) {
		// btnTwo opens RenewSAStep1 with FromInvoice=false in addition to Back=true.
		case R.id.btnTwo:
			startActivity(new Intent(RenewSAStep6.this, RenewSAStep1.class)
					.putExtra("FromInvoice", false)
					.putExtra("Back", true));
			finish();
			break;

		case R.id.btnFour:
			startActivity(new Intent(RenewSAStep6.this, RenewSAStep4.class)
					.putExtra("Back", true));
			finish();
			break;

		case R.id.btnFive:
			startActivity(new Intent(RenewSAStep6.this, RenewSAStep5.class)
					.putExtra("Back", true));
			finish();
			break;

		// The back button leads to the same step as btnFive.
		case R.id.backBtn:
			startActivity(new Intent(RenewSAStep6.this, RenewSAStep5.class)
					.putExtra("Back", true));
			finish();
			break;

		case R.id.nextBtn:

			// addToCart finishes the activity itself once it has written the renewal.
			addToCart();
			break;

		case R.id.closeIv:
			// The stored answers are wiped before finishing, so the next renewal starts from an
			// empty "SA" file.
			clearPreferences();
			finish();
			break;

		default:
			break;
		}
	}

	private void clearPreferences() {
		// Removes every key in "SA", Step included; commit writes the change before returning.
		SharedPreferences perferences = getSharedPreferences("SA",
				Context.MODE_PRIVATE);
		perferences.edit().clear().commit();
	}

	public void addToCart() {

		String servAgreemantId;
		String SysIDs;
		String invoiceID;
		String tuneUpStatus;

		servAgreemantId = sharedPreferences.getString("ServAgrMasterPID", "");
		// "ID" holds one existing customer ServiceAgreementID per selected system, in the same
		// order as SysIds, and is indexed with SysIdCounter-1 when the agreement type is looked
		// up.
		SysIDs = sharedPreferences.getString("ID", "");
		invoiceID = InvoiceUtls.getInvoiceID(RenewSAStep6.this);

		String ABC;

		// Holds "systemId|yyyy-MM-dd" keys. A generated tune-up whose key appears anywhere in this
		// string is stored as completed.
		tuneUpStatus = sharedPreferences.getString("TuneUps", "");

		String agreementQuery = "SELECT DiscPerc,Price, Years,NoOfTuneUp, Description,IsTaxable,IsDisplayDiscPerc FROM hvac_inv_service_agreement WHERE ServiceAgreementID="
				+ servAgreemantId;

		SQLiteDatabase database = openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
		Cursor c = database.rawQuery(agreementQuery, null);
		// These defaults are kept when no agreement row matches: zero years, zero discount and an
		// empty description.
		String years = "0";
		String discountPerc = "0";
		String description = "";

		String billingCycle = sharedPreferences.getString("BillingCycle", "");

		String[] cycle = billingCycle.split("\\|");
		// Only the cycle name before "|" is used from here on; the price part is replaced by the
		// range-based price.
		billingCycle = cycle[0];

		int IsTaxable = 0;
		String comments = "";
		// Defaults to 1, so coverage comments are still written when no agreement row is found.
		int IsDisplayDiscPerc = 1;

		while (c.moveToNext()) {
			if (c.getCount() > 0) {
				description = c
						.getString(c.getColumnIndex("Description"));
				years = c.getString(c
						.getColumnIndex("Years"));
				discountPerc = c.getString(c
						.getColumnIndex("DiscPerc"));
				IsTaxable = c
						.getInt(c.getColumnIndex("IsTaxable"));
				IsDisplayDiscPerc = c.getInt(c.getColumnIndex("IsDisplayDiscPerc"));
			}
		}
		c.close();

		// Any stored value other than 1 is normalised to 0; for example, 2 becomes 0.
		if (IsTaxable == 1) {
			IsTaxable = 1;
		} else {
			IsTaxable = 0;
		}

		String sysIds = sharedPreferences.getString("SysIds", "");
		String SARangeIds = sharedPreferences.getString("SARangePID", "");
		// sysIdArray, SARangeIdArray and the "ID" segments are indexed in parallel. String.split
		// drops trailing empty segments, so "5||" yields only one range ID, and each list must
		// have at least as many segments as SysIds.
		String[] sysIdArray = sysIds.split("\\|");

		// One-based position of the current system, advanced at the end of each loop pass.
		int SysIdCounter = 1;

		database = openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);

		String Date = sharedPreferences.getString("Date", "");
		String PricingTierBasedOn = sharedPreferences.getString("PricingTierBasedOn", "");

		String locationIdOfInvoice = InvoiceUtls
				.getServiceLocationID(RenewSAStep6.this, invoiceID);

		// startDateDb is the yyyy-MM-dd form used in the count queries; it stays "" if the stored
		// date fails to parse.
		SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
		String startDateDb = "";
		try {
			Date parsedDate = dateFormat.parse(String.valueOf(Date));
			System.out.println(parsedDate);

			startDateDb = new SimpleDateFormat("yyyy-MM-dd").format(parsedDate);
			System.out.println(startDateDb);
		} catch (ParseException e1) {
			System.out.println(e1.toString());
		}

		StringBuilder selectedSysIds = new StringBuilder();
		// Builds a quoted list for NOT IN; for example, IDs 12 and 15 give "'12','15'". An input
		// of just "|" splits to zero elements, and the list stays empty.
		if (sysIdArray.length != 0) {
			for (int i = 0; i < sysIdArray.length; i++) {
				selectedSysIds.append("'").append(sysIdArray[i]).append("'");
				if (i != sysIdArray.length - 1) {
					selectedSysIds.append(",");
				}
			}
		}

		// Active agreements of the other systems plus agreements already in the cart
		String countQuery;
		// The "customer" tier counts active agreements on all of the customer's other systems. Any
		// other value counts only systems at this invoice's service location. Both add the service
		// agreements already in this invoice's cart that are not declined and still run on or
		// after the start date.
		if (PricingTierBasedOn.equalsIgnoreCase("customer")) {
			countQuery = "SELECT (SELECT COUNT(*) FROM hvac_inv_customer_service_agreement WHERE CustomerID = '"
					+ CustomerID + "' AND PeriodTo >= Datetime('" + startDateDb
					+ "') AND isRenewed = '0' AND IsCancelled = 0 AND IsDeleted = 0  AND SystemID NOT IN ("
					+ selectedSysIds
					+ ") ) + (SELECT COUNT(*) FROM hvac_inv_invoice_cart WHERE InvoiceID = '" + invoiceID
					+ "' AND PeriodTo >= Datetime('" + startDateDb
					+ "') AND ItemType = 'Service Agreement' AND IsDeclined = 0) AS Count";
		} else {
			countQuery = "SELECT (SELECT COUNT(*) FROM hvac_inv_customer_service_agreement as tbl1 JOIN hvac_diag_system as tbl2 ON tbl1.SystemID=tbl2.SystemID WHERE tbl1.CustomerID = '"
					+ CustomerID + "' AND  tbl2.LocationID = '" + locationIdOfInvoice
					+ "' AND PeriodTo >= Datetime('" + startDateDb
					+ "') AND isRenewed = '0'  AND tbl1.SystemID NOT IN (" + selectedSysIds
					+ ")  AND tbl1.IsCancelled = 0 AND tbl1.IsDeleted = 0 ) + (SELECT COUNT(*) FROM hvac_inv_invoice_cart WHERE InvoiceID = '"
					+ invoiceID + "' AND PeriodTo >= Datetime('" + startDateDb
					+ "') AND ItemType = 'Service Agreement' AND IsDeclined = 0) AS Count";
		}
		Cursor countCursor = database.rawQuery(countQuery, null);
		int totalSystems;
		// The count is 0 when the query returns no row.
		if (countCursor != null && countCursor.moveToFirst()) {
			totalSystems = countCursor.getInt(countCursor.getColumnIndex("Count"));
		} else {
			totalSystems = 0;
		}
		countCursor.close();

		String[] SARangeIdArray = SARangeIds.split("\\|");
		String priceString = "";

		for (String singleSysID : sysIdArray) {
			String RangeId = "0";
			String RangeStart = "0";
			String RangeEnd = "0";

			Double monthlyPrice = 0.0;
			Double annualPrice = 0.0;


			// A missing VersionNum defaults to 9.0 and so takes the newer pricing branch.
			if (sharedPreferences
					.getFloat("VersionNum", 9.0f) >= 9.0f) {
				// When the dealer's renew price setting is 0, the price comes from the stored
				// range row, or from the agreement's first range when the stored range ID is empty
				// or "0". The existing agreement keeps its own SATypePrice for its own cycle. An
				// Annual agreement takes its annual price from SATypePrice and its monthly price
				// from the range row; any other type takes its monthly price from SATypePrice and
				// its annual price from the range row.
				if (Dealer.getInstance(RenewSAStep6.this).getSARenewPrice() == 0) {
					String selectRangeQuery = "select * from hvac_inv_service_agreement_range where  ServAgrPID = "
							+ servAgreemantId;
					if (!SARangeIdArray[SysIdCounter - 1].isEmpty()
							&& !SARangeIdArray[SysIdCounter - 1]
							.equalsIgnoreCase("0")) {
						selectRangeQuery = selectRangeQuery
								+ " AND ID = "
								+ SARangeIdArray[SysIdCounter - 1];
					}
					Cursor RangeCursor = database
							.rawQuery(selectRangeQuery, null);

					// Only the first matching row is used.
					if (RangeCursor.moveToNext()) {
						if (RangeCursor.getCount() > 0) {
							RangeId = RangeCursor
									.getString(RangeCursor
											.getColumnIndex("ID"));
							RangeStart = RangeCursor
									.getString(RangeCursor
											.getColumnIndex("RangeStart"));
							RangeEnd = RangeCursor
									.getString(RangeCursor
											.getColumnIndex("RangeEnd"));

							String SATypeQuery = "select SAType,SATypePrice from hvac_inv_customer_service_agreement where  ServiceAgreementID = ?";
							Cursor saTypeCursor = database.rawQuery(
									SATypeQuery, new String[] { SysIDs
											.split("\\|")[SysIdCounter - 1] });

							if (saTypeCursor.moveToNext()) {
								if (saTypeCursor.getCount() > 0) {
									String SATypeCusid = saTypeCursor
											.getString(saTypeCursor
													.getColumnIndex("SAType"));
									Double SATypePrice = saTypeCursor
											.getDouble(saTypeCursor
													.getColumnIndex("SATypePrice"));

									if (SATypeCusid
											.equalsIgnoreCase("Annual")) {
										annualPrice = annualPrice
												+ SATypePrice;

										monthlyPrice = monthlyPrice
												+ RangeCursor.getDouble(RangeCursor.getColumnIndex("MonthlyPrice"));
									} else {

										monthlyPrice = monthlyPrice
												+ SATypePrice;
										annualPrice = annualPrice
												+ RangeCursor
												.getDouble(RangeCursor
														.getColumnIndex("AnnualPrice"));
									}
								}

							}
							saTypeCursor.close();
						}
					}
					RangeCursor.close();
				} else {
					// Tiered pricing: each system adds itself to the running count before its
					// range is looked up, using RangeStart <= n < RangeEnd. Example: with 2
					// existing agreements and two systems selected, the first system is priced at
					// n=3 and the second at n=4.
					totalSystems = totalSystems + 1;

					String selectRangeQuery = "select * from hvac_inv_service_agreement_range where RangeStart <= "
							+ totalSystems
							+ " and RangeEnd > "
							+ totalSystems
							+ " and ServAgrPID = "
							+ servAgreemantId;
					Cursor RangeCursor = database
							.rawQuery(selectRangeQuery, null);

					if (RangeCursor.moveToNext()) {
						if (RangeCursor.getCount() > 0) {
							RangeId = RangeCursor
									.getString(RangeCursor
											.getColumnIndex("ID"));
							RangeStart = RangeCursor
									.getString(RangeCursor
											.getColumnIndex("RangeStart"));
							RangeEnd = RangeCursor
									.getString(RangeCursor
											.getColumnIndex("RangeEnd"));

							annualPrice = RangeCursor
									.getDouble(RangeCursor
											.getColumnIndex("AnnualPrice"));

							monthlyPrice = RangeCursor
									.getDouble(RangeCursor
											.getColumnIndex("MonthlyPrice"));

						}
					}
					RangeCursor.close();

				}

			} else {
				// Older versions always use the same tiered lookup, with the running count
				// incremented for each system.
				totalSystems = totalSystems + 1;

				String selectRangeQuery = "select * from hvac_inv_service_agreement_range where RangeStart <= "
						+ totalSystems
						+ " and RangeEnd > "
						+ totalSystems
						+ " and ServAgrPID = "
						+ servAgreemantId;
				Cursor RangeCursor = database.rawQuery(
						selectRangeQuery, null);

				if (RangeCursor.moveToNext()) {
					if (RangeCursor.getCount() > 0) {
						RangeId = RangeCursor
								.getString(RangeCursor
										.getColumnIndex("ID"));
						RangeStart = RangeCursor
								.getString(RangeCursor
										.getColumnIndex("RangeStart"));
						RangeEnd = RangeCursor
								.getString(RangeCursor
										.getColumnIndex("RangeEnd"));

						annualPrice = RangeCursor
								.getDouble(RangeCursor
										.getColumnIndex("AnnualPrice"));

						monthlyPrice = RangeCursor
								.getDouble(RangeCursor
										.getColumnIndex("MonthlyPrice"));

					}
				}
				RangeCursor.close();

			}

			// Only "Annual" uses the annual price; every other cycle, "Annual With Monthly"
			// included, uses the monthly price. When no range row matched, the price stays 0.0 and
			// is written as "0.0".
			if (billingCycle.equalsIgnoreCase("Annual")) {
				priceString = annualPrice + "";
			} else {
				priceString = monthlyPrice + "";
			}

			String SysID = sysIdArray[SysIdCounter - 1];

			ContentValues cv2 = null;

			String systemName = InvoiceUtls.getSystemName(RenewSAStep6.this,
					SysID);

			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String currentDateandTime;

			// An invoice is created only when none exists yet. Its ID is saved to the customer
			// preferences and replaces invoiceID, so later systems in this loop reuse the same
			// invoice.
			if (invoiceID.equals("")) {

				invoiceID = InvoiceUtls.createInvoice(
						RenewSAStep6.this, 2, "NEXT", 0);
				InvoiceUtls.updateDiagAndInvoiceCount(RenewSAStep6.this);
				InvoiceUtls
						.updateInvoiceProposalCounter(RenewSAStep6.this);
				SharedPreferences prefs2 = RenewSAStep6.this
						.getSharedPreferences("sharedPreferenceCustomer",
								Context.MODE_PRIVATE);
				SharedPreferences.Editor editor2 = prefs2.edit();
				editor2.putString("InvoiceID", invoiceID);

				editor2.commit();

			}

			// This fresh UUID is the link between the rows written for this system. It is both
			// CartID and ServiceAgreementID of the cart row, the CartID that the INSERT ... SELECT
			// below filters on, and the ServAgrID of every tune-up row.
			ABC = UUID.randomUUID().toString();

			cv2 = new ContentValues();

			String periodTo = "";
			String periodFrom = "";

			// setEndDate adds the "Years" preference to the start date and returns MM/dd/yyyy.
			periodTo = setEndDate(Date);

			currentDateandTime = InvoiceUtls.getCurrentDateTime();
			Calendar calendarCurrentDate = Calendar.getInstance();

			Calendar startCal = Calendar.getInstance();

			// Calendar months are zero-based, hence the -1. The date comes from the stored start
			// date and the time of day from now, so 03/10/2024 at 14:05:09 becomes "2024-03-10
			// 14:05:09".
			startCal.set(Integer.parseInt(Date.substring(6, 10)),
					Integer.parseInt(Date.substring(0, 2)) - 1,
					Integer.parseInt(Date.substring(3, 5)),
					startCal.get(Calendar.HOUR_OF_DAY),
					startCal.get(Calendar.MINUTE),
					startCal.get(Calendar.SECOND));

			periodFrom = sdf.format(startCal.getTime());

			Calendar endCal = Calendar.getInstance();

			Log.d("PeriodTo", periodTo);

			// The end date is built the same way from setEndDate's MM/dd/yyyy text, again with the
			// current time of day.
			endCal.set(Integer.parseInt(periodTo.substring(6, 10)),
					Integer.parseInt(periodTo.substring(0, 2)) - 1,
					Integer.parseInt(periodTo.substring(3, 5)),
					endCal.get(Calendar.HOUR_OF_DAY),
					endCal.get(Calendar.MINUTE),
					endCal.get(Calendar.SECOND));

			periodTo = sdf.format(endCal.getTime());

			try {
				// Locale.US keeps the month names in English; for example "Coverage Start: March
				// 10, 2024 - Coverage End: March 10, 2026" followed by a discount line such as
				// "Discount: 10% on future services.".
				SimpleDateFormat sdfFormat = new SimpleDateFormat(
						"MMMM d, yyyy", Locale.US);
				final String startDate = sdfFormat.format(startCal.getTime());

				final String EndDate = sdfFormat.format(endCal.getTime());

				if (IsDisplayDiscPerc == 1) {
					comments = "Coverage Start: " + startDate
							+ " - Coverage End: " + EndDate;
					comments = comments + "\nDiscount: " + discountPerc
							+ "% on future services.";

				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			cv2.put("CartID", ABC);
			cv2.put("ServiceAgreementID", ABC);
			cv2.put("InvoiceID", invoiceID);
			cv2.put("BundleID", "0");
			cv2.put("SystemID", SysID);
			cv2.put("SystemName", systemName);
			cv2.put("PeriodFrom", periodFrom);
			cv2.put("PeriodTo", periodTo);
			cv2.put("Years", years);
			// All four price columns receive the same range-based price.
			cv2.put("PreferredPrice", priceString);
			cv2.put("RegularPrice", priceString);
			cv2.put("PremiumPrice", priceString);
			cv2.put("Price", priceString);
			cv2.put("Description", description);
			cv2.put("ItemType", "Service Agreement");
			cv2.put("CreatedDate", currentDateandTime);
			cv2.put("ServAgrMasterPID", servAgreemantId);
			cv2.put("SARangePID", RangeId);
			cv2.put("AddByID", Technician.getInstance(
					RenewSAStep6.this).getID());
			cv2.put("AddByUName", Technician.getInstance(
					RenewSAStep6.this).getName());
			cv2.put("EditByID", Technician.getInstance(
					RenewSAStep6.this).getID());
			cv2.put("EditByUName", Technician.getInstance(
					RenewSAStep6.this).getName());
			// Appends the item after the invoice's current highest cart list order.
			cv2.put("CartListOrder", InvoiceUtls.getMaxCartListOrder(
					RenewSAStep6.this, invoiceID) + 1);
			cv2.put("IsTaxable", IsTaxable);
			cv2.put("Comments", comments);
			cv2.put("DiscPerc", discountPerc);
			// "Annual With Monthly" is stored under the SAType "AnnualPayMonthly"; every other
			// cycle name is stored exactly as it is.
			if (billingCycle.equalsIgnoreCase("Annual With Monthly")) {
				cv2.put("SAType", "AnnualPayMonthly");
			} else {
				cv2.put("SAType", billingCycle);
			}

			// The cart row is marked recurring for any cycle other than "Annual", or for an annual
			// agreement set to auto-renew. Otherwise the column is not written.
			if (!billingCycle.equalsIgnoreCase("Annual")
					|| InvoiceUtls.IsSaAutoRenew(
					RenewSAStep6.this, servAgreemantId) == 1) {
				cv2.put("IsRecurring", 1);
			}

			database.insert(
					"hvac_inv_invoice_cart", null, cv2);
			int isRecurring = 0;
			// Only the "Annual With Monthly" and "Monthly" cycles, or an auto-renew agreement,
			// mark the invoice itself as recurring. isRecurring carries the auto-renew flag into
			// setReccurringEndDate together with the formatted period.
			if (billingCycle.equalsIgnoreCase("Annual With Monthly")
					|| billingCycle.equalsIgnoreCase("Monthly")
					|| InvoiceUtls.IsSaAutoRenew(
					RenewSAStep6.this, servAgreemantId) == 1) {
				// This update sets IsRecurring on this invoice only; an auto-renew annual agreement
				// sets the same with its own query.
				String query = "UPDATE hvac_inv_invoice_master SET IsRecurring = '1' WHERE InvoiceID = ?";
				Object[] queryArgs = new Object[]{invoiceID};
				isRecurring = InvoiceUtls.IsSaAutoRenew(
						RenewSAStep6.this, servAgreemantId);

				if (isRecurring == 1
						&& billingCycle.equalsIgnoreCase("Annual")) {
					query = "UPDATE hvac_inv_invoice_master SET IsRecurring = '1' "
							+ " WHERE InvoiceID = '" + invoiceID + "'";
					queryArgs = new Object[0];
				}
				database.execSQL(query, queryArgs);

				InvoiceUtls.setReccurringEndDate(RenewSAStep6.this,
						invoiceID, 0, periodTo, periodFrom,
						billingCycle, description, isRecurring, years);

			}

			String renewalPID = "0";
			String oldServiceAgreementId = "";
			// This runs after the cart insert but before the customer insert, so the new agreement
			// is not yet among the rows checked. When an active agreement exists, the most
			// recently created row for the system is fetched, and its ID and agreement ID become
			// the renewal parent and the agreement to mark as renewed.
			if (hasServiceAgreement(SysID)) {

				Cursor cusCursor = database
						.rawQuery(
								"SELECT ID, ServiceAgreementID FROM hvac_inv_customer_service_agreement WHERE SystemID = ?  ORDER BY CreatedDate DESC LIMIT 1",
								new String[] { SysID });

				cusCursor.moveToFirst();
				renewalPID = cusCursor.getInt(0) + "";
				oldServiceAgreementId = cusCursor.getString(1);

				cusCursor.close();
			}

			// execSQL returns nothing, so the row count is taken before and after the INSERT ...
			// SELECT to find out whether a row was actually added.
			Cursor cursor2 = database
					.rawQuery(
							"SELECT COUNT(*) FROM hvac_inv_customer_service_agreement",
							new String[] {});
			cursor2.moveToFirst();
			int saCount = cursor2.getInt(0);
			cursor2.close();

			// Copies the cart row just written, joined to its invoice, into the customer agreement
			// table. A row is added only if the item is not declined, the invoice status is not
			// 'Not Authorized' and the agreement ID is not already present. Amount takes the cart
			// Price, and both EditedDate and CreatedDate take the cart's CreatedDate. Single
			// quotes in the technician name are doubled to keep the SQL literal intact.
			database.execSQL(
					"INSERT INTO hvac_inv_customer_service_agreement (ServiceAgreementID,CustomerID,SystemID,InvoiceID,Years,PeriodFrom,PeriodTo,Amount,EditedDate,CreatedDate,ServAgrMasterPID,RenewalParentPID,Description,DiscPerc,SARangePID,RangeStart,RangeEnd,SAType,SATypePrice,AddByID,AddByUName,EditByID,EditByUName,IsAutoRenew,SARenewPrice) "
							+ "SELECT tb1.ServiceAgreementID,'"
							+ RenewSAStep6.this
									.getSharedPreferences(
											"sharedPreferenceCustomer",
											Context.MODE_PRIVATE)
									.getString("CustomerID", "")
							+ "',tb1.SystemID,tb1.InvoiceID,"
							+ "tb1.Years,tb1.PeriodFrom,tb1.PeriodTo,tb1.Price,tb1.CreatedDate,"
							+ "tb1.CreatedDate,tb1.ServAgrMasterPID,'"
							+ renewalPID + "',"
							+ "tb1.Description," + discountPerc + ","
							+ RangeId + "," + RangeStart + ","
							+ RangeEnd + ",'" + billingCycle + "',"
							+ priceString + ","
							+ Technician.getInstance(RenewSAStep6.this)
							.getID()
							+ ", '"
							+ Technician.getInstance(RenewSAStep6.this)
							.getName().replace("'", "''")
							+ "' ,"
							+ Technician.getInstance(RenewSAStep6.this)
							.getID()
							+ ", '"
							+ Technician.getInstance(RenewSAStep6.this)
							.getName().replace("'", "''")
							+ "'," + "IsAutoRenew,"
							+ Dealer.getInstance(RenewSAStep6.this).getSARenewPrice()
							+ " FROM hvac_inv_invoice_cart AS tb1 "
							+ "INNER JOIN hvac_inv_invoice_master AS tb2 "
							+ "ON tb1.InvoiceID = tb2.InvoiceID "
							+ "WHERE ItemType = 'Service Agreement' AND CartID ='"
							+ ABC
							+ "'\tAND IsDeclined = 0 AND InvoiceStatus != 'Not Authorized' AND "
							+ "tb1.ServiceAgreementID NOT IN (SELECT DISTINCT ServiceAgreementID FROM hvac_inv_customer_service_agreement)");

			cursor2 = database.rawQuery(
					"SELECT COUNT(*) FROM hvac_inv_customer_service_agreement",
					new String[] {});
			cursor2.moveToFirst();
			int saCount2 = cursor2.getInt(0);
			cursor2.close();
			if (saCount2 > saCount) {
				// If row is successfully added to customer service
				// agreement table then
				// update old sa to be renewed.
				database.execSQL("UPDATE hvac_inv_customer_service_agreement SET isRenewed = 1"
						+ ",WebSynchFlag = 0 "
						+ " WHERE ServiceAgreementID = '"
						+ oldServiceAgreementId + "'");

			}

			// Update Invoice Edit Date.
			database.execSQL("UPDATE hvac_inv_invoice_master SET EditedDate = '"
					+ currentDateandTime + "', WebSynchFlag = 0 WHERE InvoiceID = '"
					+ invoiceID + "'");

			// Insert cart item tuneups.

			String tuningUpDate = null;

			// periodFrom is "yyyy-MM-dd HH:mm:ss". Parsing with yyyy-MM-dd stops after the date
			// part, so convertedDate is just the date, e.g. "2024-03-10".
			SimpleDateFormat getABC = new SimpleDateFormat("yyyy-MM-dd");
			Date d = null;

			String convertedDate = null;
			try {
				d = getABC.parse(String.valueOf(periodFrom));
				System.out.println(d);

				SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
				convertedDate = sdf2.format(d);
				System.out.println(convertedDate);
			} catch (ParseException e1) {
				System.out.println(e1.toString());
			}

			// Same template query as in setTuneUpDates, anchored to this cart row's period start.
			String query = "SELECT agreement.DateType, "
					+ "(CASE WHEN (CASE WHEN agreement.DateType = 'Fixed' THEN dates.TuneUpDate "
						+ "ELSE DATE('"+convertedDate+"', \"+\" || dates.FlexibleDateNum || \" \" || (CASE WHEN dates.FlexibleDateRecurPattern = 'month' COLLATE NOCASE THEN 'months' ELSE '' END)) "
					+ "END) IS NULL THEN '' "
					+ "ELSE (CASE WHEN agreement.DateType = 'Fixed' THEN dates.TuneUpDate "
						+ "ELSE DATE('"+convertedDate+"', \"+\" || dates.FlexibleDateNum || \" \" || (CASE WHEN dates.FlexibleDateRecurPattern = 'month' COLLATE NOCASE THEN 'months' ELSE '' END)) "
					+ "END) "
					+ "END) AS TuneUpDate,"
					+ "dates.FlexibleDateNum,dates.TuneUpLabel "
					+ "FROM hvac_inv_service_agreement_tuneup_dates AS dates "
					+ "INNER JOIN hvac_inv_service_agreement AS agreement ON dates.ServiceAgreementID = agreement.ServiceAgreementID "
					+ "WHERE dates.ServiceAgreementID = " + servAgreemantId;
			Cursor tuneupDatesCursor = database.rawQuery(query, null);

			String dayOfMonth;
			String month;
			Date dateForEveryYear;
			Date SAStartDate;
			int years2;
			String tuneUpLabel;

			ServAgr serviceAgree;
			ArrayList<ServAgr> spAltCodes = new ArrayList<>();
			String fixedOrFlexibleTuneUpDateType;

			// These come from the stored MM/dd/yyyy start date, with the same fixed positions and
			// padding rule as in setTuneUpDates.
			int currentDateD = Integer.parseInt(Date.subSequence(3, 5).toString());
			int currentDateM = Integer.parseInt(Date.subSequence(0, 2).toString());
			int currentDateY = Integer.parseInt(Date.subSequence(6, 10).toString());

			SimpleDateFormat edateFormat = new SimpleDateFormat("yyyy-MM-dd");

			String tuneUpDatesTemp;
			String fixedOrFlexibleTuneUpDateTypeTemp;
			String tuneUpLabelTemp;
			int FlexibleDateNum;

			while (tuneupDatesCursor.moveToNext()) {
				serviceAgree = new ServAgr();

				tuneUpDatesTemp = (tuneupDatesCursor.getString(tuneupDatesCursor.getColumnIndex("TuneUpDate")));
				fixedOrFlexibleTuneUpDateTypeTemp = (tuneupDatesCursor.getString(tuneupDatesCursor.getColumnIndex("DateType")));
				FlexibleDateNum = (tuneupDatesCursor.getInt(tuneupDatesCursor.getColumnIndex("FlexibleDateNum")));
				tuneUpLabelTemp = (tuneupDatesCursor.getString(tuneupDatesCursor.getColumnIndex("TuneUpLabel")));

				serviceAgree.setDate(tuneUpDatesTemp);
				serviceAgree.setDateType(fixedOrFlexibleTuneUpDateTypeTemp);
				serviceAgree.setFlexibleDateNum(FlexibleDateNum);
				serviceAgree.setTuneUpLabel(tuneUpLabelTemp);

				spAltCodes.add(serviceAgree);
			}

			tuneupDatesCursor.close();
			// Here the year count comes from the agreement row's Years column; setTuneUpDates uses
			// the "Years" preference instead.
			years2 = Integer.parseInt(years);
			// Uses the same projection rules as setTuneUpDates. Each generated date becomes its
			// own row with a new UUID as TuneUpID, linked to the cart item through ServAgrID.
			for (ServAgr sesrv : spAltCodes) {
				tuneUpDatesTemp = sesrv.getDate();
				fixedOrFlexibleTuneUpDateType = sesrv.getDateType();
				int flexibleDayDateNum = sesrv.getFlexibleDateNum();
				tuneUpLabel = sesrv.getTuneUpLabel();

				// Store one tune up per agreement year
				if (!tuneUpDatesTemp.trim().isEmpty()) {
					tuningUpDate = tuneUpDatesTemp.substring(4);
					dayOfMonth = tuneUpDatesTemp.subSequence(8, 10).toString();
					month = tuneUpDatesTemp.subSequence(5, 7).toString();

					try {
						tuningUpDate = currentDateY + tuningUpDate;
						dateForEveryYear = edateFormat.parse(tuningUpDate);
						SAStartDate = edateFormat.parse(currentDateY + "-" + currentDateM + "-" + currentDateD);
						int count = 0;
						if (dateForEveryYear.before(SAStartDate) || dateForEveryYear.equals(SAStartDate)) {
							int daysTill100 = 0;
							for (int i = 1; i <= years2; i++) {
								count = currentDateY + i;
								if (flexibleDayDateNum == 0
										&& fixedOrFlexibleTuneUpDateType.equalsIgnoreCase("Flexible")) {
									count = currentDateY + daysTill100;
									daysTill100++;
								} else if (dateForEveryYear.equals(SAStartDate)
										&& !fixedOrFlexibleTuneUpDateType.equalsIgnoreCase("Flexible")) {
									count = currentDateY + (i - 1);
								} else {
									count = currentDateY + i;
								}
								if (count % 4 == 0) {
									tuningUpDate = String.valueOf(count) + "-" + month + "-" + dayOfMonth;
								} else {
									if (dayOfMonth.equals("29") && (month.equals("02") || month.equals("2"))) {
										tuningUpDate = String.valueOf(count) + "-03-01";
									} else {
										tuningUpDate = String.valueOf(count) + "-" + month + "-" + dayOfMonth;
									}
								}
								String servAgrTimeStamp = UUID.randomUUID()
										.toString();
								String key = SysID + "|"
										+ tuningUpDate;

								cv2 = new ContentValues();
								cv2.put("TuneUpID", servAgrTimeStamp);
								cv2.put("ServAgrID", ABC);
								cv2.put("TuneupDate", tuningUpDate);
								// CreatedDate and EditedDate each call getCurrentDateTime
								// separately.
								cv2.put("CreatedDate", InvoiceUtls.getCurrentDateTime());
								cv2.put("EditedDate", InvoiceUtls.getCurrentDateTime());
								// A key such as "15|2025-01-15" found in the "TuneUps" preference
								// stores this tune-up as completed, with the current time as the
								// completion date.
								if (tuneUpStatus.contains(key)) {
									cv2.put("TuneupCompletedStatus", 1);
									cv2.put("TuneupCompletedDate",
											InvoiceUtls.getCurrentDateTime());
								}
								cv2.put("TuneUpLabel", tuneUpLabel);
								database.insert(
										"hvac_inv_customer_service_agreement_tuneup",
										null, cv2);
							}
						} else {
							int count2 = 0;
							for (int i = 0; i < years2; i++) {

								count2 = currentDateY + i;

								if (count2 % 4 == 0) {
									tuningUpDate = String.valueOf(count2) + "-" + month + "-" + dayOfMonth;
								} else {
									if (dayOfMonth.equals("29") && (month.equals("02") || month.equals("2"))) {
										tuningUpDate = String.valueOf(count2) + "-03-01";
									} else {
										tuningUpDate = String.valueOf(count2) + "-" + month + "-" + dayOfMonth;
									}
								}

								String servAgrTimeStamp = UUID.randomUUID().toString();
								String key = SysID + "|" + tuningUpDate;

								cv2 = new ContentValues();
								cv2.put("TuneUpID", servAgrTimeStamp);
								cv2.put("ServAgrID", ABC);
								cv2.put("TuneupDate", tuningUpDate);
								cv2.put("CreatedDate", InvoiceUtls.getCurrentDateTime());
								cv2.put("EditedDate", InvoiceUtls.getCurrentDateTime());
								if (tuneUpStatus.contains(key)) {
									cv2.put("TuneupCompletedStatus", 1);
									cv2.put("TuneupCompletedDate", InvoiceUtls.getCurrentDateTime());
								}
								cv2.put("TuneUpLabel", tuneUpLabel);
								database.insert("hvac_inv_customer_service_agreement_tuneup", null, cv2);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			
			
			// Give unlabelled tune ups a numbered default label
			Cursor saCursor = database.rawQuery("SELECT * FROM hvac_inv_customer_service_agreement_tuneup WHERE ServAgrID=? ORDER BY TuneupDate",new String[] { ABC });
			// The counter advances for every row in date order, labelled or not. For rows labelled
			// "Spring", "" and "", the two blank ones become "Tune up#2" and "Tune up#3". Ordering
			// by the yyyy-MM-dd text is chronological.
			tuneUpLabelTemp = ""; 
			int tuneupCounter = 1;
			while (saCursor.moveToNext()) {
				String tuneUpID = saCursor.getString(saCursor.getColumnIndex("TuneUpID"));
				tuneUpLabelTemp = saCursor.getString(saCursor.getColumnIndex("TuneUpLabel"));

				if (tuneUpLabelTemp.isEmpty()) {
					cv2 = new ContentValues();
					cv2.put("TuneUpLabel", "Tune up#" + tuneupCounter);
					database.update("hvac_inv_customer_service_agreement_tuneup", cv2, "TuneUpID=?", new String[] { tuneUpID });
				}
				tuneupCounter++;
			}
			saCursor.close();

			// Only an agreement that is active today triggers the callback
			if (startCal.getTimeInMillis() <= calendarCurrentDate.getTimeInMillis()
					&& endCal.getTimeInMillis() >= calendarCurrentDate
							.getTimeInMillis()) {
				String systemIDT = SysID;
				// When this agreement's discount differs from the dealer's default discount rate,
				// serviceAgreementCreateCallbacknew is used; otherwise
				// serviceAgreementCreateCallback is used.
				if (InvoiceUtls.getDiscountPerc(ABC,
						RenewSAStep6.this) != Float
						.valueOf(Dealer.getInstance(
								RenewSAStep6.this)
								.getDiscountRate()).floatValue()) {
					InvoiceUtls.serviceAgreementCreateCallbacknew(
							RenewSAStep6.this, invoiceID, ABC,
							systemIDT);

				} else {
					InvoiceUtls
							.serviceAgreementCreateCallback(
									RenewSAStep6.this, invoiceID,
									ABC, systemIDT);

				}
			}

			SysIdCounter++;
		}

		// priceString is still "" only if the loop never ran; after any system it holds a number
		// such as "0.0". The invoice status check therefore runs whenever at least one system was
		// processed.
		if (!priceString.isEmpty()) {
			InvoiceUtls
					.ChangeInvoiceStatusIfCompleteAndPaid(
							RenewSAStep6.this, invoiceID);

		}
		// The caller receives RESULT_OK, and ViewCart.isRenew is set to true. The "SA" answers are
		// wiped before finishing, so the renewal cannot be submitted twice from the same stored
		// state.
		setResult(RESULT_OK, new Intent());
		clearPreferences();
		ViewCart.isRenew = true;
		finish();

	}

	public String setEndDate(String PeriodFrom) {

		// Cuts day, month and year out of an MM/dd/yyyy date, adds the "Years" preference and
		// returns the result zero-padded as MM/dd/yyyy. Calendar.add clamps invalid days, so
		// "02/29/2024" plus 1 year returns "02/28/2025".
		int currentDateD = Integer.parseInt(PeriodFrom.subSequence(3, 5)
				.toString());
		int currentDateM = Integer.parseInt(PeriodFrom.subSequence(0, 2)
				.toString());
		int currentDateY = Integer.parseInt(PeriodFrom.subSequence(6, 10)
				.toString());

		// A missing "Years" value counts as 0, and the end date then equals the start date; a
		// stored empty string still throws NumberFormatException.
		int Years = Integer.parseInt(sharedPreferences.getString("Years", "0"));

		Calendar c = Calendar.getInstance();
		// Only the date fields are set, and the time of day from getInstance is left as is, but
		// only the date is returned.
		c.set(currentDateY, currentDateM - 1, currentDateD);

		c.add(Calendar.YEAR, Years);

		int month = c.get(Calendar.MONTH) + 1;
		int d = c.get(Calendar.DAY_OF_MONTH);
		int year = c.get(Calendar.YEAR);

		return String.format("%02d", month) + "/" + String.format("%02d", d)
				+ "/" + String.format("%04d", year);

	}

	

	public boolean hasServiceAgreement(String SystemID) {
		// True only when getServiceAgreementID finds a non-empty ID.
		String sID = getServiceAgreementID(SystemID);
		if (sID == null || sID.equals(""))
			return false;
		else
			return true;
	}

	public String getServiceAgreementID(String SystemID) {
		// Returns the ServiceAgreementID of the first matching row, or null. Null or blank input
		// returns null without any query being run.
		String states = null;
		String date = InvoiceUtls.getCurrentDateTime();
		Cursor cursor = null;
		if (SystemID != null && !SystemID.trim().isEmpty()) {
			SQLiteDatabase database = RenewSAStep6.this
					.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);

			// An agreement against the same system whose period has not
			// ended yet is an active agreement.
			cursor = database
					.rawQuery(
							"SELECT ServiceAgreementID FROM hvac_inv_customer_service_agreement WHERE PeriodTo >= Datetime('"
							+ date + "') AND SystemID = '"
							+ SystemID + "' AND IsCancelled = 0 AND IsDeleted = 0", null);

			// Only the first matching row is read, even when several active agreements exist for
			// the system.
			if (cursor != null && cursor.moveToFirst()) {
				states = cursor.getString(cursor
						.getColumnIndex("ServiceAgreementID"));
			}

			cursor.close();
			database.close();
		}
		return states;

	}

}
