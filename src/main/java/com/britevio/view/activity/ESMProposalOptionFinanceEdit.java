/*
 * Lets the user pick a finance company, program and option for one proposal option and saves the
 * pick into the esm_proposal_options table of the local "hvac" SQLite database. onCreate takes the
 * option ID from the intent and the proposal ID from the "ESM" preferences, then either shows the
 * stored choice or loads the active companies. Each drop-down tap reloads its list from the
 * database and opens it in a popup under that view. A pick cascades: it clears and reloads the
 * levels below it and fills jObjectFinace. OK checks that the program and option text are set.
 * Only if some pick was made does it write jObjectFinace's values to the row and flag the proposal
 * and option through ESMUtils, then it closes.
 */
package com.britevio.view.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.britevio.control.util.ESMUtils;
import com.britevio.p3phoneapp.JSONObject.JSONObject;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.Utls;
import com.britevio.view.adapter.DropDownFinance;
import com.britevio.view.customviews.TextViewDrawer;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Runs as a sheet: it slides in from the bottom, slides out on every close path, and a touch on
 * the outer container closes it.
 */
public class ESMProposalOptionFinanceEdit extends Activity implements
		View.OnClickListener, View.OnTouchListener {
	String TAG = "ESMProposalOptionFinanceEdit";

	/**
	 * Three cascading drop-downs. OK validates the text they show, so clearing a lower one after a
	 * higher pick makes the user choose it again.
	 */
	TextViewDrawer tvFinanceDropDownCompany, tvFinanceDropDownOption,
			tvFinanceDropDownType;

	ImageView imgFinanceClose;
	Button btFinanceCancel, btFinanceOk;
	LinearLayout container, containerOutside;
	/**
	 * Set on each focus change and null until then; while it is null, the drop-down taps open
	 * nothing.
	 */
	Point p;
	/**
	 * Current program; it filters the option query, and the option pick copies it into
	 * jObjectFinace.
	 */
	String programID;

	/**
	 * Each list holds row maps with at least "Name" and "ID". showPopup shows the "Name" values in
	 * list order, and a tapped position indexes back into the same list.
	 */
	ArrayList<HashMap<String, String>> alistFinanceProgram, alistFinance,
			alistFinanceProgramOption;
	/**
	 * 1 once onCreate has loaded either the stored choice or the company list. The three drop-down
	 * click handlers only open a list while this is 1.
	 */
	int isDefault = 0;
	SQLiteDatabase dBFinance;
	/**
	 * Column values for the OK update, keyed by the column name they are written to.
	 */
	JSONObject jObjectFinace;

	/**
	 * Set by any popup pick. OK writes to the database only when it is true, so pressing OK with
	 * no pick leaves the row unchanged.
	 */
	boolean isUpdated = false;
	SharedPreferences sharedPreferencesESM;
	/**
	 * Current company and its selection fields. compID filters the program query, and compName,
	 * financeType and programName are copied into jObjectFinace when an option is picked.
	 */
	String proposalID, optionID, fnTypID;
	String compID, compName, financeType, programName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate, since the intent is already available here. A missing extra
		// makes String.valueOf give the text "null", which is then used as the OptionID in the
		// query below.
		optionID = getIntent().getStringExtra("optionId");
		sharedPreferencesESM = getSharedPreferences("ESM", Context.MODE_PRIVATE);
		proposalID = sharedPreferencesESM.getString("ProposalID", null);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.esm_proposal_option_finance_edit);
		initUi();
		registerUi();

		overridePendingTransition(R.anim.bottom_to_top, R.anim.no_change);

		// select finance company , option
		dBFinance = openOrCreateDatabase("hvac", MODE_PRIVATE, null);

		// if optionId finance id is stored use id and set to drop down
		// else show finance
		Cursor cursor = dBFinance.rawQuery(
				"SELECT * FROM esm_proposal_options WHERE " + "OptionID"
						+ "=?", new String[] { String.valueOf(optionID) });
		// Only the first matching row is read. The option drop-down is shown because a stored
		// choice has an option name to display.
		if (cursor.getCount() != 0) {
			tvFinanceDropDownType.setVisibility(View.VISIBLE);
			if (cursor.moveToNext()) {
				tvFinanceDropDownCompany.setText(cursor.getString(cursor
						.getColumnIndex("FinanceCompName")));
				compID = cursor
						.getString(cursor.getColumnIndex("FinanceCompID"));
				financeType = cursor.getString(cursor
						.getColumnIndex("FinanceType"));
				compName = cursor.getString(cursor
						.getColumnIndex("FinanceCompName"));
				tvFinanceDropDownOption.setText(cursor.getString(cursor
						.getColumnIndex("FinanceProgName")));
				programID = cursor
						.getString(cursor.getColumnIndex("FinanceProgID"));
				programName = cursor.getString(cursor
						.getColumnIndex("FinanceProgName"));
				tvFinanceDropDownType
						.setText(cursor.getString(cursor
								.getColumnIndex("FinanceOptionName")));
				fnTypID = cursor.getString(cursor
						.getColumnIndex("FinanceOptionID"));
				Log.i(TAG + "getCount",
						cursor.getCount() + "-getCount-" + compID);
				// A company ID of "0" means no company is stored yet. The company list is loaded,
				// the type row is hidden and isDefault is set to 1.
				if (compID.equals("0")) {
					tvFinanceDropDownType.setVisibility(View.INVISIBLE);
					Cursor companyCursor = dBFinance
							.rawQuery(
									"SELECT * FROM esm_financing_company WHERE IsActive=1",
									null);
					alistFinance = new ArrayList<HashMap<String, String>>();
					jObjectFinace = new JSONObject();
					while (companyCursor.moveToNext()) {

						HashMap<String, String> map = new HashMap<String, String>();
						String name = (companyCursor.getString(companyCursor
								.getColumnIndex("CompanyName")));
						String id = (companyCursor.getString(companyCursor
								.getColumnIndex("ID")));
						String financeTyp = (companyCursor.getString(companyCursor
								.getColumnIndex("FinanceType")));
						map.put("Name", name);
						map.put("ID", id);
						map.put("FinanceType", financeTyp);
						alistFinance.add(map);
					}
					companyCursor.close();
					isDefault = 1;
					// Returning here skips the rest of onCreate; the drop-downs already respond
					// for this row.
					return;
				}
			}
			// Stored-choice path: the fields now hold the saved company and program, so the
			// program and option taps can query right away.
			isDefault = 1;
		} else {
			// No stored row: the option drop-down stays hidden until a program is picked, and the
			// active companies are loaded into alistFinance.
			tvFinanceDropDownType.setVisibility(View.INVISIBLE);
			Cursor companyCursor = dBFinance
					.rawQuery(
							"SELECT * FROM esm_financing_company WHERE IsActive=1",
							null);
			alistFinance = new ArrayList<HashMap<String, String>>();
			jObjectFinace = new JSONObject();
			while (companyCursor.moveToNext()) {

				HashMap<String, String> map = new HashMap<String, String>();
				String name = (companyCursor.getString(companyCursor
						.getColumnIndex("CompanyName")));
				String id = (companyCursor.getString(companyCursor.getColumnIndex("ID")));
				String financeTyp = (companyCursor.getString(companyCursor
						.getColumnIndex("FinanceType")));
				map.put("Name", name);
				map.put("ID", id);
				map.put("FinanceType", financeTyp);
				alistFinance.add(map);
			}
			companyCursor.close();
			isDefault = 1;
		}
		cursor.close();

		Log.i(TAG, "isDefault-" + isDefault);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Runs Utls.checkTodayLogin each time the activity restarts after being stopped.
		Utls.checkTodayLogin(ESMProposalOptionFinanceEdit.this);
	}

	private void initUi() {
		container = (LinearLayout) findViewById(R.id.container);
		containerOutside = (LinearLayout) findViewById(R.id.containerOutside);
		tvFinanceDropDownCompany = (TextViewDrawer) findViewById(R.id.tvFinanceDropDownCompany);
		tvFinanceDropDownOption = (TextViewDrawer) findViewById(R.id.tvFinanceDropDownOption);
		tvFinanceDropDownType = (TextViewDrawer) findViewById(R.id.tvFinanceDropDownType);
		imgFinanceClose = (ImageView) findViewById(R.id.imgFinanceClose);
		btFinanceCancel = (Button) findViewById(R.id.btFinanceCancel);
		btFinanceOk = (Button) findViewById(R.id.btFinanceOk);
		Typeface myTypeface = null;
		try {
			// If the font asset can't be loaded, the exception is ignored and myTypeface stays
			// null; that null is then passed to the three drop-downs.
			myTypeface = Typeface.createFromAsset(getAssets(),
					"ProximaNova-Light.ttf");
		} catch (Exception e) {
		}

		tvFinanceDropDownCompany.setTypeface(myTypeface);
		tvFinanceDropDownOption.setTypeface(myTypeface);
		tvFinanceDropDownType.setTypeface(myTypeface);
		// The container height is half the screen plus 100 px: on a 1920 px tall screen, 1920 / 2
		// + 100 = 1060 px.
		int screenH = getScreenHeight() / 2;
		screenH = screenH + 100;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, screenH);
		container.setLayoutParams(params);
	}

	private void registerUi() {
		// The close image, both buttons and all three drop-downs go to this activity's onClick;
		// the outer container goes to onTouch instead.
		containerOutside.setOnTouchListener(this);
		imgFinanceClose.setOnClickListener(this);
		tvFinanceDropDownCompany.setOnClickListener(this);
		tvFinanceDropDownOption.setOnClickListener(this);
		tvFinanceDropDownType.setOnClickListener(this);
		btFinanceCancel.setOnClickListener(this);
		btFinanceOk.setOnClickListener(this);

	}

	private int getScreenHeight() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.heightPixels;
	}

	@Override
	public void onBackPressed() {
		// super finishes the activity, and the transition override after it makes the sheet slide
		// down. OK, cancel, the close image and an outside touch all end here.
		super.onBackPressed();
		overridePendingTransition(R.anim.no_change, R.anim.top_to_bottom);
		Logger("bacpress inside");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgFinanceClose:
		case R.id.btFinanceCancel:
		case R.id.containerOutside:
			onBackPressed();
			break;
		case R.id.btFinanceOk:
			Logger("button ok");
			// Validation reads the shown text, not the fields. A company pick clears both lower
			// texts and a program pick clears the option text, so the chain must be finished
			// before OK saves.
			if (tvFinanceDropDownOption.getText().toString().length() == 0) {
				Toast.makeText(this,
						"Please select Finance Program", 0).show();
				return;
			}
			if (tvFinanceDropDownType.getText().toString().length() == 0) {
				Toast.makeText(this,
						"Please select Finance Option", 0).show();
				return;
			}
			// With a stored choice and no new pick, nothing is written and the activity just
			// closes.
			if (isUpdated) {
				Logger("inside query");
				// update table
				ContentValues contentValuesESMFinanceingOption = new ContentValues();
				contentValuesESMFinanceingOption.put("FinanceCompID",
						jObjectFinace.getString("FinanceCompID"));
				contentValuesESMFinanceingOption.put("FinanceCompName",
						jObjectFinace.getString("FinanceCompName"));
				contentValuesESMFinanceingOption.put("FinanceType",
						jObjectFinace.getString("FinanceType"));
				contentValuesESMFinanceingOption.put("FinanceProgID",
						jObjectFinace.getString("FinanceProgID"));
				contentValuesESMFinanceingOption.put("FinanceProgName",
						jObjectFinace.getString("FinanceProgName"));
				contentValuesESMFinanceingOption.put("FinanceOptionID",
						jObjectFinace.getString("FinanceOptionID"));
				contentValuesESMFinanceingOption.put("FinanceOptionName",
						jObjectFinace.getString("FinanceOptionName"));
				contentValuesESMFinanceingOption.put("FinanceTerm",
						jObjectFinace.getString("FinanceTerm"));
				contentValuesESMFinanceingOption.put("FinanceProductCode",
						jObjectFinace.getString("FinanceProductCode"));
				contentValuesESMFinanceingOption.put("FinanceInterestRate",
						jObjectFinace.getString("FinanceInterestRate"));
				contentValuesESMFinanceingOption.put("FinanceMthlyPaymtCalc",
						jObjectFinace.getString("FinanceMthlyPaymtCalc"));
				contentValuesESMFinanceingOption.put("FinanceDealerCost",
						jObjectFinace.getString("FinanceDealerCost"));
				// Matches the row by both ProposalID and OptionID, while onCreate looked it up by
				// OptionID alone. update returns the number of rows changed, so _id is 0 when no
				// row matches; it is only logged.
				int _id = dBFinance
						.update("esm_proposal_options",
								contentValuesESMFinanceingOption,
								"ProposalID = ?" + " AND OptionID = ?",
								new String[] { proposalID, optionID });
				// Both sync-status calls run after the write, even when _id is 0.
				ESMUtils.updateSynchStatusMaster(
						ESMProposalOptionFinanceEdit.this, proposalID);
				ESMUtils.updateSynchStatusOption(
						ESMProposalOptionFinanceEdit.this, proposalID,
						optionID);
				Logger("response   " + _id);
			}

			Logger("qury finus");
			onBackPressed();
			Logger("bacpres");
			break;
		case R.id.tvFinanceDropDownCompany:
			if (isDefault == 1) {
				// Each tap reloads the active companies, so the list reflects the table at tap
				// time, not what onCreate loaded.
				Cursor cursor = dBFinance
						.rawQuery(
								"SELECT * FROM esm_financing_company WHERE IsActive=1",
								null);
				alistFinance = new ArrayList<HashMap<String, String>>();
				// jObjectFinace is created on the first drop-down tap and kept. Keys put by
				// earlier picks stay, and the type pick rewrites them from the fields.
				if (jObjectFinace == null) jObjectFinace = new JSONObject();
				while (cursor.moveToNext()) {

					HashMap<String, String> map = new HashMap<String, String>();
					String name = (cursor.getString(cursor
							.getColumnIndex("CompanyName")));
					String id = (cursor.getString(cursor.getColumnIndex("ID")));
					String financeTyp = (cursor.getString(cursor
							.getColumnIndex("FinanceType")));
					map.put("Name", name);
					map.put("ID", id);
					map.put("FinanceType", financeTyp);
					alistFinance.add(map);
				}
				cursor.close();
				// A tap made before the window first gains focus finds p null and shows no popup.
				if (p != null) {
					showPopup(this, p, tvFinanceDropDownCompany, alistFinance);
				}
			}
			break;
		case R.id.tvFinanceDropDownOption:
			if (isDefault == 1) {
				// Programs are filtered by the current compID, which comes from the stored row or
				// the last company pick. If compID is null, String.valueOf gives "null" and the
				// popup opens with no entries.
				Cursor cursor = dBFinance.rawQuery(
						"SELECT * FROM esm_financing_program WHERE CompID=?"
								+ " and IsActive=1",
						new String[] { String.valueOf(compID) });
				alistFinanceProgram = new ArrayList<HashMap<String, String>>();
				if (jObjectFinace == null) jObjectFinace = new JSONObject();
				while (cursor.moveToNext()) {

					HashMap<String, String> map = new HashMap<String, String>();
					String name = (cursor.getString(cursor
							.getColumnIndex("ProgramName")));
					String id = (cursor.getString(cursor.getColumnIndex("ID")));
					map.put("Name", name);
					map.put("ID", id);
					alistFinanceProgram.add(map);
				}
				cursor.close();
				if (p != null) {
					showPopup(this, p, tvFinanceDropDownOption,
							alistFinanceProgram);
				}
			}
			break;
		case R.id.tvFinanceDropDownType:
			if (isDefault == 1) {
				// Options are filtered by programID. Each one carries its term, product code,
				// interest rate, monthly payment calc and dealer cost, which the option pick
				// copies into jObjectFinace.
				Cursor cursor = dBFinance.rawQuery(
						"SELECT * FROM esm_financing_option WHERE ProgramID=?"
								+ " and IsActive=1",
						new String[] { String.valueOf(programID) });
				alistFinanceProgramOption = new ArrayList<HashMap<String, String>>();
				if (jObjectFinace == null) jObjectFinace = new JSONObject();
				while (cursor.moveToNext()) {

					HashMap<String, String> map = new HashMap<String, String>();
					String name = (cursor.getString(cursor
							.getColumnIndex("OptionName")));
					String id = (cursor.getString(cursor.getColumnIndex("ID")));
					map.put("Name", name);
					map.put("ID", id);
					map.put("FinanceTerm",
							cursor.getString(cursor.getColumnIndex("Term")));
					map.put("FinanceProductCode", cursor.getString(cursor
							.getColumnIndex("ProductCode")));
					map.put(
							"FinanceInterestRate",
							cursor.getString(cursor
									.getColumnIndex("InterestRate")));
					map.put("FinanceMthlyPaymtCalc", cursor.getString(cursor
							.getColumnIndex("MthlyPaymtCalc")));
					map.put("FinanceDealerCost",
							cursor.getString(cursor.getColumnIndex("DealerCost")));
					alistFinanceProgramOption.add(map);
				}
				cursor.close();
				Log.i(TAG,
						"alistFinanceProgramOption_count"
								+ alistFinanceProgramOption.size());
				if (p != null) {
					showPopup(this, p, tvFinanceDropDownType,
							alistFinanceProgramOption);
				}
			}
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// Closes on any touch event on the outer container. Returning false leaves the event
		// unconsumed.
		if (v.getId() == R.id.containerOutside) {
			onBackPressed();
		}
		return false;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Runs on both gaining and losing focus, each time making a new Point. The locals look up
		// the same three views as the fields. Each getLocationOnScreen overwrites the one shared
		// array, so p ends with the option drop-down's position.
		final int[] location = new int[2];

		TextViewDrawer tvFinanceDropDownCompany = (TextViewDrawer) findViewById(R.id.tvFinanceDropDownCompany);
		TextViewDrawer tvFinanceDropDownOption = (TextViewDrawer) findViewById(R.id.tvFinanceDropDownOption);
		TextViewDrawer tvFinanceDropDownType = (TextViewDrawer) findViewById(R.id.tvFinanceDropDownType);

		tvFinanceDropDownCompany.getLocationOnScreen(location);
		tvFinanceDropDownOption.getLocationOnScreen(location);
		tvFinanceDropDownType.getLocationOnScreen(location);
		// point is used to set the place where the popupwindow should appear
		p = new Point();
		p.x = location[0];
		p.y = location[1];
	}

	/**
	 * Method to display popup when user presses on the listitem
	 *
	 * @param context
	 * @param p
	 * @param tv
	 * @param fillListFinance
	 */
	private void showPopup(final Context context, Point p,
			final TextViewDrawer tv,
			final ArrayList<HashMap<String, String>> fillListFinance) {
		// Every list popup takes the company drop-down's width and the _150dp dimension as its
		// height, so all three lists share one size.
		int popupWidth = tvFinanceDropDownCompany.getWidth();
		int popupHeight = getResources().getDimensionPixelSize(R.dimen._150dp);

		PopupWindow popup = new PopupWindow(context);

		ArrayList<String> name = new ArrayList<>();
		// A null list shows a toast, but the popup still opens, with no entries.
		if (fillListFinance != null) {
			for (int i = 0; i < fillListFinance.size(); i++) {
				name.add(fillListFinance.get(i).get("Name"));
			}
		} else {
			Toast.makeText(getApplicationContext(),
					"Please select Finance Company", 0).show();

		}

		LinearLayout viewGroup = (LinearLayout) ((Activity) context)
				.findViewById(R.id.popup);

		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = layoutInflater.inflate(R.layout.popup_layout_finance,
				viewGroup);
		ListView list = (ListView) layout.findViewById(R.id.list);
		// The adapter gets only the names. Its positions match those in fillListFinance, which the
		// click handler relies on.
		DropDownFinance adapter = new DropDownFinance(this, name);
		list.setAdapter(adapter);

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long id) {
				// The tapped name is shown first; then the switch on which drop-down opened the
				// popup updates the selection.
				tv.setText(name.get(position));
				switch (tv.getId()) {
				case R.id.tvFinanceDropDownCompany:
					// Company pick: clears the lower texts, stores the company fields and keys,
					// and loads that company's programs. For example, picking a row with ID "5"
					// queries esm_financing_program with CompID=5 and IsActive=1.
					tvFinanceDropDownOption.setText("");
					tvFinanceDropDownType.setText("");
					compID = fillListFinance.get(position).get("ID");
					compName = fillListFinance.get(position).get("Name");
					financeType = fillListFinance.get(position).get(
							"FinanceType");
					jObjectFinace.put("FinanceCompID", fillListFinance.get(
							position).get("ID"));
					jObjectFinace.put("FinanceCompName", fillListFinance.get(
							position).get("Name"));
					jObjectFinace.put("FinanceType", fillListFinance.get(
							position).get("FinanceType"));
					Cursor cursor = dBFinance
							.rawQuery(
									"SELECT * FROM esm_financing_program WHERE CompID=?"
											+ " and IsActive=1",
									new String[] { String.valueOf(compID) });
					// This list is replaced again when the program drop-down is tapped, which runs
					// the same query.
					alistFinanceProgram = new ArrayList<HashMap<String, String>>();
					while (cursor.moveToNext()) {

						HashMap<String, String> map = new HashMap<String, String>();
						String nameFinance = (cursor.getString(cursor
								.getColumnIndex("ProgramName")));
						String idFinance = (cursor.getString(cursor
								.getColumnIndex("ID")));
						map.put("Name", nameFinance);
						map.put("ID", idFinance);
						alistFinanceProgram.add(map);
					}
					cursor.close();
					isUpdated = true;
					Log.i(TAG, "alistFinanceProgram_count"
							+ alistFinanceProgram.size());
					break;
				case R.id.tvFinanceDropDownOption:
					// Program pick: clears the option text, keeps programID for the option query,
					// and shows the option drop-down, which onCreate may have hidden.
					tvFinanceDropDownType.setText("");
					programID = fillListFinance.get(position).get("ID");
					programName = fillListFinance.get(position).get("Name");
					jObjectFinace.put("FinanceProgID", fillListFinance.get(
							position).get("ID"));
					jObjectFinace.put("FinanceProgName", fillListFinance.get(
							position).get("Name"));
					Log.i(TAG + "-programID", "programID" + programID);
					cursor = dBFinance
							.rawQuery(
									"SELECT * FROM esm_financing_option WHERE ProgramID=?"
											+ " and IsActive=1",
									new String[] { String.valueOf(programID) });
					alistFinanceProgramOption = new ArrayList<HashMap<String, String>>();
					while (cursor.moveToNext()) {

						HashMap<String, String> map = new HashMap<String, String>();
						String nameFinance = (cursor.getString(cursor
								.getColumnIndex("OptionName")));
						String idFinance = (cursor.getString(cursor
								.getColumnIndex("ID")));
						map.put("Name", nameFinance);
						map.put("ID", idFinance);
						map.put("FinanceTerm",
								cursor.getString(cursor.getColumnIndex("Term")));
						map.put("FinanceProductCode", cursor.getString(cursor
								.getColumnIndex("ProductCode")));
						map.put(
								"FinanceInterestRate",
								cursor.getString(cursor
										.getColumnIndex("InterestRate")));
						map.put("FinanceMthlyPaymtCalc", cursor.getString(cursor
								.getColumnIndex("MthlyPaymtCalc")));
						map.put("FinanceDealerCost", cursor.getString(cursor
								.getColumnIndex("DealerCost")));
						alistFinanceProgramOption.add(map);
					}
					cursor.close();
					isUpdated = true;
					Log.i(TAG, "alistFinanceProgramOption_count"
							+ alistFinanceProgramOption.size());
					tvFinanceDropDownType.setVisibility(View.VISIBLE);

					break;
				// The type choice rewrites every company and program key from the fields,
				// alongside the option's own values. This ensures the object holds every key the
				// OK update reads, whatever earlier picks left in jObjectFinace.
				case R.id.tvFinanceDropDownType:
					jObjectFinace.put("FinanceCompID", compID);
					jObjectFinace.put("FinanceCompName", compName);
					jObjectFinace.put("FinanceType", financeType);
					jObjectFinace.put("FinanceProgID", programID);
					jObjectFinace.put("FinanceProgName", programName);
					jObjectFinace.put("FinanceOptionID", fillListFinance.get(
							position).get("ID"));
					jObjectFinace.put("FinanceOptionName", fillListFinance.get(
							position).get("Name"));

					jObjectFinace.put("FinanceTerm", fillListFinance.get(
							position).get("FinanceTerm"));
					jObjectFinace.put("FinanceProductCode", fillListFinance.get(
							position).get("FinanceProductCode"));
					jObjectFinace.put(
							"FinanceInterestRate",
							fillListFinance.get(position).get(
									"FinanceInterestRate"));
					jObjectFinace.put("FinanceMthlyPaymtCalc", fillListFinance
							.get(position).get("FinanceMthlyPaymtCalc"));
					jObjectFinace.put("FinanceDealerCost", fillListFinance.get(
							position).get("FinanceDealerCost"));
					isUpdated = true;
					Log.i(TAG + "-jObjectFinace",
							"jObjectFinace-" + jObjectFinace);
					break;

				default:
					break;
				}

				// The popup is dismissed after every pick, whichever drop-down it belongs to.
				popup.dismiss();
			}
		});

		popup.setContentView(layout);
		popup.setWidth(popupWidth);
		popup.setHeight(popupHeight);
		// Focusable so the list receives input; the transparent background leaves only the
		// inflated layout visible.
		popup.setFocusable(true);
		popup.setBackgroundDrawable(new ColorDrawable(
				android.graphics.Color.TRANSPARENT));
		// Shown below the drop-down that was tapped.
		popup.showAsDropDown(tv);
	}

	/**
	 * Every message goes to the log at warning level under one fixed tag.
	 */
	private void Logger(String msg) {
		Log.w("finjaba", msg);
	}

	private ArrayList<String> getListOfFinance(String ID) {
		return null;

	}
}
