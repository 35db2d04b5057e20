/*
 * Runs the third step of proposal creation, where the user picks one capacity bucket for the
 * proposal's chosen system or equipment type. onCreate looks up the capacity type ("tonnage",
 * "input rating" or "tank size") from the proposal record, labels the selector to match and, when
 * the proposal already has a capacity, fills the selector with it. Tapping the selector builds the
 * options from the local "hvac" database and shows them in a drop-down; each option is a
 * JSONObject with DisplayName, CapacityType, CapacityHigh and CapacityLow. The chosen JSONObject
 * is kept as the selector's view tag, which the popup, the edit prefill and setNext all share.
 * setNext writes the tagged values to esm_proposal_master and opens step four, while back reopens
 * step two.
 */
package com.britevio.view.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.britevio.control.util.DropDownAdapter;
import com.britevio.control.util.ESMUtils;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.TabUtls;
import com.britevio.p3phoneapp.Utls;
import com.britevio.view.customviews.TextViewDrawer;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for step three of a proposal. It reads and writes the proposal row identified through
 * ESMUtils or the "ESM" preferences, so that row must already exist when this screen opens.
 */
public class CreateProposalStep3 extends Activity {

	/**
	 * Flag string taken from ESMUtils in onCreate; the capacity queries treat "1" as the equipment
	 * case and any other value as the complete-system case.
	 */
	String IsSysOrEquipment;
	/**
	 * Screen position of the selector, set in onWindowFocusChanged; until it is set, clicks on the
	 * selector do nothing.
	 */
	Point anchorPoint;
	/**
	 * Capacity selector. Its text is the visible choice and its tag holds the chosen JSONObject,
	 * or null while nothing is chosen.
	 */
	TextView tv_SelectTonnage;
	/**
	 * Popup width in pixels; starts at 200 and is replaced by the selector's measured width on
	 * each layout pass, so the drop-down lines up with the selector.
	 */
	protected int popUpWidth = 200;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		ESMUtils.setAnimation(getIntent(), this);
		setContentView(R.layout.activity_create_proposal_step3);
		// Must be read before any option list is built, because getTonnage and getInputRating
		// branch on this value.
		IsSysOrEquipment = ESMUtils.getIsSysOrEquipment(this);
		setMenu();
		setHeading();
		initUi();
		registerUi();
		// Sets the default selector text first; setEditData may then overwrite it with a saved
		// choice, so this call has to come before it.
		setCapacityType();

		// Prefill only when the intent asks for edit mode or the stored proposal already has a
		// nonzero capacity; see isEdit.
		if (isEdit()) {
			setEditData();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Hands the login check to Utls each time the screen comes back from the stopped state.
		Utls.checkTodayLogin(this);
	}

	/**
	 * Configures the shared tab bar for this screen through TabUtls, with a gray gradient and the
	 * welcome_tab8 tab.
	 */
	private void setMenu() {

		TabUtls tb = new TabUtls(this);
		tb.setGradient(Color.rgb(0x7F, 0x7F, 0x7F),
				Color.rgb(0x3F, 0x3F, 0x3F));
		tb.setTabs(R.id.welcome_tab8);
		tb.setDrawer1(false);
	}

	/**
	 * Sets the title, records the selector's width for the popup and clears any selection.
	 */
	private void initUi() {
		((TextViewDrawer) this.findViewById(androidx.media.R.id.title))
				.setText("Create Proposal");

		tv_SelectTonnage = (TextView) findViewById(R.id.tv_SelectTonnage);

		tv_SelectTonnage
				.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

					@Override
					public void onLayoutChange(View v, int left, int top,
							int right, int bottom, int oldLeft, int oldTop,
							int oldRight, int oldBottom) {
						// Width is right minus left of the new bounds; for example, a selector
						// laid out from 40 to 680 gives a 640-pixel popup.
						popUpWidth = (right - left);
						Log.w("WIDTH", "" + popUpWidth);
					}
				});

		// A null tag means nothing is selected; setNext relies on this to show the "Please select
		// Capacity" toast.
		tv_SelectTonnage.setTag(null);

	}

	/**
	 * Wires the selector so a tap opens the option list that matches the proposal's capacity type.
	 */
	private void registerUi() {

		tv_SelectTonnage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Guard against taps that arrive before the window has focus and the anchor is
				// known.
				if (anchorPoint != null) {
					// The capacity type is queried again on each tap. A type other than the three
					// handled ones opens no popup.
					if (getCapacityType().equalsIgnoreCase("tonnage")) {
						showPopup(CreateProposalStep3.this, anchorPoint,
								getTonnage());
					} else if (getCapacityType().equalsIgnoreCase(
							"input rating")) {
						showPopup(CreateProposalStep3.this, anchorPoint,
								getInputRating());
					} else if (getCapacityType().equalsIgnoreCase("tank size")) {
						showPopup(CreateProposalStep3.this, anchorPoint,
								getTankSize());
					}

				}

			}
		});
	}

	/**
	 * Decides whether to prefill. It returns true when the intent extra "IsEdit" is true.
	 * Otherwise it returns true only when the stored CapacityHigh or CapacityLow is not the string
	 * "0". It returns false if no row matches or an exception is thrown before isEdit is set.
	 */
	private boolean isEdit() {

		boolean isEdit = false;

		try {
			isEdit = getIntent().getBooleanExtra("IsEdit", false);

			// The intent flag wins at once, without touching the database.
			if (isEdit) {

				return true;

			} else {

				// Looks up the current proposal's stored capacity; only the first matching row is
				// checked.
				SQLiteDatabase dbObj = ESMUtils.getDB(this);
				Cursor cursor = dbObj
						.rawQuery(
								"Select CapacityHigh, CapacityLow "
										+ "from esm_proposal_master where ProposalID='"
										+ ESMUtils.getProposalID(this) + "'",
								null);

				if (cursor.moveToNext()) {
					String CapacityHigh = cursor.getString(cursor
							.getColumnIndex("CapacityHigh"));

					String CapacityLow = cursor.getString(cursor
							.getColumnIndex("CapacityLow"));
					// Either bound being anything other than "0" counts as an existing choice. For
					// example, High "0.50" with Low "0" gives true. A null column makes equals
					// throw, and the catch below leaves isEdit false.
					if (!CapacityHigh.equals("0") || !CapacityLow.equals("0")) {
						isEdit = true;
					}
				}
				cursor.close();
			}

		} catch (Exception e) {
			// Any failure is only logged, so the method falls back to the value isEdit held at
			// that point.
			e.printStackTrace();
		}

		return isEdit;

	}

	/**
	 * Shows step number 3 with a capacity heading and hides the help icon; setCapacityType may
	 * later change the heading for tank sizes.
	 */
	private void setHeading() {

		((TextViewDrawer) this.findViewById(R.id.tvStepCount)).setText("3");
		((TextViewDrawer) this.findViewById(R.id.tvStepHeading))
				.setText("Select Capacity ");
		((ImageView) this.findViewById(R.id.imgStepHelp))
				.setVisibility(View.GONE);
	}

	/**
	 * Rebuilds the selector's JSONObject from the stored capacity so that setNext can save it
	 * again unchanged. Only the first matching row is used.
	 */
	private void setEditData() {

		try {
			SQLiteDatabase dbObj = ESMUtils.getDB(this);

			Cursor cursor = dbObj
					.rawQuery(
							"Select CapacityType, CapacityHigh, CapacityLow "
									+ "from esm_proposal_master where ProposalID='"
									+ ESMUtils.getProposalID(this) + "'", null);

			// The loop ends with a break after one row, so it works as a single-row read.
			while (cursor.moveToNext()) {
				String CapacityType = cursor.getString(cursor
						.getColumnIndex("CapacityType"));

				String CapacityHigh = cursor.getString(cursor
						.getColumnIndex("CapacityHigh"));

				String CapacityLow = cursor.getString(cursor
						.getColumnIndex("CapacityLow"));

				// The label is built from the stored bounds, not looked up in the option lists.
				JSONObject objTon = new JSONObject();
				// Tonnage shows CapacityHigh followed by " Tons"; for example, "2.50" becomes
				// "2.50 Tons".
				if (CapacityType.equalsIgnoreCase("tonnage")) {
					objTon.put("DisplayName", CapacityHigh + " Tons");
					// Fractional tonnages get word labels: "0.75" becomes "3/4 Ton", and "0.5" or
					// "0.50" becomes "1/2 Ton".
					if (CapacityHigh.equalsIgnoreCase("0.75")) {
						objTon.put("DisplayName", "3/4 Ton");
					} else if (CapacityHigh.equalsIgnoreCase("0.50")
							|| CapacityHigh.equalsIgnoreCase("0.5")) {
						objTon.put("DisplayName", "1/2 Ton");
					}
				} else if (CapacityType.equalsIgnoreCase("input rating")) {
					// Ranges show low–high with a unit; for example, Low "41" and High "60" gives
					// "41–60 MBTUH", and tank size gives, for example, "23–36 gal".
					objTon.put("DisplayName", CapacityLow + "–" + CapacityHigh
							+ " MBTUH");
				} else if (CapacityType.equalsIgnoreCase("tank size")) {
					objTon.put("DisplayName", CapacityLow + "–" + CapacityHigh
							+ " gal");
				}

				// The stored type and bounds are copied back as they are, so an untouched
				// selection saves the same values again.
				objTon.put("CapacityType", CapacityType);
				objTon.put("CapacityHigh", CapacityHigh);
				objTon.put("CapacityLow", CapacityLow);

				// getString throws if no branch above set DisplayName (an unknown type); the catch
				// below then leaves the selector as it was.
				tv_SelectTonnage.setText(objTon.getString("DisplayName"));
				tv_SelectTonnage.setTag(objTon);
				break;
			}
			cursor.close();
			dbObj.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Adjusts the heading and selector prompt text. Only tank size gets "Select Size"; every other
	 * type, including an empty one, gets "Select Capacity".
	 */
	private void setCapacityType() {

		if (getCapacityType().equalsIgnoreCase("tank size")) {
			((TextViewDrawer) this.findViewById(R.id.tvStepHeading))
					.setText("Select Size ");
			tv_SelectTonnage.setText("Select Size ");
		} else {

			tv_SelectTonnage.setText("Select Capacity");
		}

	}

	/**
	 * Returns the CapacityType of the proposal's chosen type, or an empty string when there is no
	 * row or the query fails.
	 */
	private String getCapacityType() {
		String CapacityType = "";
		try {
			SQLiteDatabase dbObj = ESMUtils.getDB(this);

			// The CASE picks the source table by the proposal row's own IsSysOrEquipment column: 1
			// reads esm_equipment_type, and anything else reads esm_complete_system_type, both
			// matched by SysOrEquipmentTypeID.
			Cursor cursor = dbObj
					.rawQuery(
							"Select "
									+ "CASE WHEN IsSysOrEquipment=1 THEN (Select CapacityType from esm_equipment_type "
									+ " where ID=esm_proposal_master.SysOrEquipmentTypeID) "
									+ "ELSE (Select CapacityType from esm_complete_system_type "
									+ " where ID=esm_proposal_master.SysOrEquipmentTypeID) "
									+ " END as CapacityType "
									+ "from esm_proposal_master where ProposalID='"
									+ ESMUtils.getProposalID(this) + "'", null);

			// Only the first row is used, thanks to the break.
			while (cursor.moveToNext()) {
				CapacityType = cursor.getString(cursor
						.getColumnIndex("CapacityType"));
				break;
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return CapacityType;
	}

	/**
	 * Builds the tonnage options for the proposal's brand and type. Equipment rows give BTU-style
	 * CapacityHigh values that are converted to tons and grouped into fixed buckets.
	 * Complete-system rows give tonnages that must match the listed values exactly. Duplicate
	 * buckets are dropped, and the order follows the query's ascending sort.
	 */
	private ArrayList<JSONObject> getTonnage() {

		String strSelectedSearchBrand = ESMUtils.getBrandID(this);
		String strSysOrEquipID = ESMUtils.getSysOrEquipmentTypeID(this);

		SQLiteDatabase db = this.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
		ArrayList<JSONObject> arrLst = new ArrayList<JSONObject>();

		ArrayList<String> arrTonnage = new ArrayList<String>();
		ArrayList<Float> floats = new ArrayList<Float>();
		Cursor cursor = null;
		// Equipment case: distinct CapacityHigh values of this equipment type that are linked to
		// the selected brand.
		if (IsSysOrEquipment.equals("1")) {
			cursor = db.rawQuery(
					"SELECT DISTINCT(CapacityHigh) as CapacityHigh From esm_equipment_data tb1 "
							+ "WHERE tb1.EquipmentTypeID=? "
							+ "AND tb1.ID IN (SELECT EquipmentID From esm_brand_equipment_relation tb1 WHERE tb1.BrandID=?) "
							+ "ORDER BY CapacityHigh",
					new String[] { strSysOrEquipID, strSelectedSearchBrand });
		} else {
			// Complete-system case: distinct Tonnage values from variants of non-deleted
			// predefined systems of this type and brand.
			cursor = db.rawQuery(
					"SELECT DISTINCT(Tonnage) as Tonnage From esm_complete_system_variant tb1 "
							+ "WHERE tb1.CompleteSysID IN (SELECT ID from esm_complete_system_pre_defined "
							+ "WHERE CSTypeID=? AND BrandID=? AND IsDeleted = 0) "
							+ "ORDER BY Tonnage", new String[] { strSysOrEquipID,
							strSelectedSearchBrand });
		}

		// With no rows, both lists stay empty and an empty option list is returned.
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {

				if (IsSysOrEquipment.equals("1")) {
					float value = cursor.getFloat(cursor
							.getColumnIndex("CapacityHigh"));
					// Converts to tons at 12000 per ton; for example, 36000 becomes 3.0 and 30000
					// becomes 2.5.
					floats.add(value / 12000);
				} else {
					// Float to String gives forms such as "3.0" or "2.5", which is why the
					// exact-match branches below compare against strings like "3.0".
					arrTonnage.add(cursor.getFloat(cursor
							.getColumnIndex("Tonnage")) + "");
				}

			}
		}
		cursor.close();
		db.close();

		JSONObject objTon = new JSONObject();
		// Each range includes its upper bound; for example, 2.0 falls into "2 Tons" and 2.01 into
		// "2.5 Tons". Values below 0 or above 25 match no branch and produce no option.
		if (IsSysOrEquipment.equals("1")) {
			try {
				for (Float item : floats) {
					// A fresh JSONObject is built for each value so that options added earlier are
					// not changed.
					if (item >= 0 && item <= 0.5) {
						objTon = new JSONObject();
						objTon.put("DisplayName", "1/2 Ton");
						objTon.put("CapacityType", "tonnage");
						objTon.put("CapacityHigh", "0.50");
						objTon.put("CapacityLow", "0");

						// contains compares DisplayName only, so several raw values in the same
						// bucket, such as 2.1 and 2.4 tons, yield one "2.5 Tons" option.
						if (!contains(arrLst, objTon)) {
							arrLst.add(objTon);
						}

					} else if (item > 0.5 && item <= 0.75) {
						objTon = new JSONObject();
						objTon.put("DisplayName", "3/4 Ton");
						objTon.put("CapacityType", "tonnage");
						objTon.put("CapacityHigh", "0.75");
						objTon.put("CapacityLow", "0");

						if (!contains(arrLst, objTon)) {
							arrLst.add(objTon);
						}
					} else if (item > 0.75 && item <= 1.0) {
						objTon = new JSONObject();
						objTon.put("DisplayName", "1 Ton");
						objTon.put("CapacityType", "tonnage");
						objTon.put("CapacityHigh", "1.00");
						objTon.put("CapacityLow", "0");

						if (!contains(arrLst, objTon)) {
							arrLst.add(objTon);
						}

					} else if (item > 1.0 && item <= 1.25) {
						objTon = new JSONObject();
						objTon.put("DisplayName", "1.25 Tons");
						objTon.put("CapacityType", "tonnage");
						objTon.put("CapacityHigh", "1.25");
						objTon.put("CapacityLow", "0");

						if (!contains(arrLst, objTon)) {
							arrLst.add(objTon);
						}

					} else if (item > 1.25 && item <= 1.5) {
						objTon = new JSONObject();
						objTon.put("DisplayName", "1.5 Tons");
						objTon.put("CapacityType", "tonnage");
						objTon.put("CapacityHigh", "1.50");
						objTon.put("CapacityLow", "0");

						if (!contains(arrLst, objTon)) {
							arrLst.add(objTon);
						}

					} else if (item > 1.5 && item <= 2) {
						objTon = new JSONObject();
						objTon.put("DisplayName", "2 Tons");
						objTon.put("CapacityType", "tonnage");
						objTon.put("CapacityHigh", "2.00");
						objTon.put("CapacityLow", "0");

						if (!contains(arrLst, objTon)) {
							arrLst.add(objTon);
						}

					} else if (item > 2 && item <= 2.5) {
						objTon = new JSONObject();
						objTon.put("DisplayName", "2.5 Tons");
						objTon.put("CapacityType", "tonnage");
						objTon.put("CapacityHigh", "2.50");
						objTon.put("CapacityLow", "0");

						if (!contains(arrLst, objTon)) {
							arrLst.add(objTon);
						}

					} else if (item > 2.5 && item <= 3) {
						objTon = new JSONObject();
						objTon.put("DisplayName", "3 Tons");
						objTon.put("CapacityType", "tonnage");
						// This bucket stores CapacityHigh as "3", not "3.00"; setEditData would
						// then show "3 Tons".
						objTon.put("CapacityHigh", "3");
						objTon.put("CapacityLow", "0");

						if (!contains(arrLst, objTon)) {
							arrLst.add(objTon);
						}

					} else if (item > 3 && item <= 3.5) {
						objTon = new JSONObject();
						objTon.put("DisplayName", "3.5 Tons");
						objTon.put("CapacityType", "tonnage");
						objTon.put("CapacityHigh", "3.50");
						objTon.put("CapacityLow", "0");

						if (!contains(arrLst, objTon)) {
							arrLst.add(objTon);
						}

					} else if (item > 3.5 && item <= 4) {
						objTon = new JSONObject();
						objTon.put("DisplayName", "4 Tons");
						objTon.put("CapacityType", "tonnage");
						objTon.put("CapacityHigh", "4.00");
						objTon.put("CapacityLow", "0");

						if (!contains(arrLst, objTon)) {
							arrLst.add(objTon);
						}

					} else if (item > 4 && item <= 5) {
						objTon = new JSONObject();
						objTon.put("DisplayName", "5 Tons");
						objTon.put("CapacityType", "tonnage");
						objTon.put("CapacityHigh", "5.00");
						objTon.put("CapacityLow", "0");

						if (!contains(arrLst, objTon)) {
							arrLst.add(objTon);
						}

					} else if (item > 5 && item <= 6) {
						objTon = new JSONObject();
						objTon.put("DisplayName", "6 Tons");
						objTon.put("CapacityType", "tonnage");
						objTon.put("CapacityHigh", "6.00");
						objTon.put("CapacityLow", "0");

						if (!contains(arrLst, objTon)) {
							arrLst.add(objTon);
						}

					} else if (item > 6 && item <= 6.5) {
						objTon = new JSONObject();
						objTon.put("DisplayName", "6.5 Tons");
						objTon.put("CapacityType", "tonnage");
						objTon.put("CapacityHigh", "6.50");
						objTon.put("CapacityLow", "0");

						if (!contains(arrLst, objTon)) {
							arrLst.add(objTon);
						}

					} else if (item > 6.5 && item <= 7.5) {
						objTon = new JSONObject();
						objTon.put("DisplayName", "7.5 Tons");
						objTon.put("CapacityType", "tonnage");
						objTon.put("CapacityHigh", "7.50");
						objTon.put("CapacityLow", "0");

						if (!contains(arrLst, objTon)) {
							arrLst.add(objTon);
						}

					} else if (item > 7.5 && item <= 8.5) {
						objTon = new JSONObject();
						objTon.put("DisplayName", "8.5 Tons");
						objTon.put("CapacityType", "tonnage");
						objTon.put("CapacityHigh", "8.50");
						objTon.put("CapacityLow", "0");

						if (!contains(arrLst, objTon)) {
							arrLst.add(objTon);
						}

					} else if (item > 8.5 && item <= 10) {
						objTon = new JSONObject();
						objTon.put("DisplayName", "10 Tons");
						objTon.put("CapacityType", "tonnage");
						objTon.put("CapacityHigh", "10.00");
						objTon.put("CapacityLow", "0");

						if (!contains(arrLst, objTon)) {
							arrLst.add(objTon);
						}

					} else if (item > 10 && item <= 12) {
						objTon = new JSONObject();
						objTon.put("DisplayName", "12 Tons");
						objTon.put("CapacityType", "tonnage");
						objTon.put("CapacityHigh", "12.00");
						objTon.put("CapacityLow", "0");

						if (!contains(arrLst, objTon)) {
							arrLst.add(objTon);
						}

					} else if (item > 12 && item <= 12.5) {
						objTon = new JSONObject();
						objTon.put("DisplayName", "12.5 Tons");
						objTon.put("CapacityType", "tonnage");
						objTon.put("CapacityHigh", "12.50");
						objTon.put("CapacityLow", "0");

						if (!contains(arrLst, objTon)) {
							arrLst.add(objTon);
						}

					} else if (item > 12.5 && item <= 15) {
						objTon = new JSONObject();
						objTon.put("DisplayName", "15 Tons");
						objTon.put("CapacityType", "tonnage");
						objTon.put("CapacityHigh", "15.00");
						objTon.put("CapacityLow", "0");

						if (!contains(arrLst, objTon)) {
							arrLst.add(objTon);
						}

					} else if (item > 15 && item <= 17.5) {
						objTon = new JSONObject();
						objTon.put("DisplayName", "17.5 Tons");
						objTon.put("CapacityType", "tonnage");
						objTon.put("CapacityHigh", "17.50");
						objTon.put("CapacityLow", "0");

						if (!contains(arrLst, objTon)) {
							arrLst.add(objTon);
						}

					} else if (item > 17.5 && item <= 20) {
						objTon = new JSONObject();
						objTon.put("DisplayName", "20 Tons");
						objTon.put("CapacityType", "tonnage");
						objTon.put("CapacityHigh", "20.00");
						objTon.put("CapacityLow", "0");

						if (!contains(arrLst, objTon)) {
							arrLst.add(objTon);
						}

					} else if (item > 20 && item <= 25) {
						objTon = new JSONObject();
						objTon.put("DisplayName", "25 Tons");
						objTon.put("CapacityType", "tonnage");
						objTon.put("CapacityHigh", "25.00");
						objTon.put("CapacityLow", "0");

						if (!contains(arrLst, objTon)) {
							arrLst.add(objTon);
						}

					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			// Complete-system values are matched exactly against the listed tonnages; a value such
			// as "2.25" matches nothing and is skipped.
			objTon = new JSONObject();
			try {
				for (String item : arrTonnage) {
					// equalsIgnoreCase on numeric strings is a plain string comparison here;
					// "0.50" would not match "0.5".
					if (item.equalsIgnoreCase("0.5")) {
						objTon = new JSONObject();
						objTon.put("DisplayName", "1/2 Ton");
						objTon.put("CapacityType", "tonnage");
						objTon.put("CapacityHigh", "0.50");
						objTon.put("CapacityLow", "0");

						// ArrayList.contains uses JSONObject.equals, which JSONObject does not
						// override, so it compares object identity.
						if (!arrLst.contains(objTon)) {
							arrLst.add(objTon);
						}

					} else if (item.equalsIgnoreCase("0.75")) {
						objTon = new JSONObject();
						objTon.put("DisplayName", "3/4 Ton");
						objTon.put("CapacityType", "tonnage");
						objTon.put("CapacityHigh", "0.75");
						objTon.put("CapacityLow", "0");

						if (!arrLst.contains(objTon)) {
							arrLst.add(objTon);
						}
					} else if (item.equalsIgnoreCase("1.0")) {
						objTon = new JSONObject();
						objTon.put("DisplayName", "1 Ton");
						objTon.put("CapacityType", "tonnage");
						objTon.put("CapacityHigh", "1.00");
						objTon.put("CapacityLow", "0");

						if (!arrLst.contains(objTon)) {
							arrLst.add(objTon);
						}
					} else if (item.equalsIgnoreCase("1.25")) {
						objTon = new JSONObject();
						objTon.put("DisplayName", "1.25 Tons");
						objTon.put("CapacityType", "tonnage");
						objTon.put("CapacityHigh", "1.25");
						objTon.put("CapacityLow", "0");

						if (!arrLst.contains(objTon)) {
							arrLst.add(objTon);
						}
					} else if (item.equalsIgnoreCase("1.5")) {
						objTon = new JSONObject();
						objTon.put("DisplayName", "1.5 Tons");
						objTon.put("CapacityType", "tonnage");
						objTon.put("CapacityHigh", "1.50");
						objTon.put("CapacityLow", "0");

						if (!arrLst.contains(objTon)) {
							arrLst.add(objTon);
						}
					} else if (item.equalsIgnoreCase("2.0")) {
						objTon = new JSONObject();
						objTon.put("DisplayName", "2 Tons");
						objTon.put("CapacityType", "tonnage");
						objTon.put("CapacityHigh", "2.00");
						objTon.put("CapacityLow", "0");

						if (!arrLst.contains(objTon)) {
							arrLst.add(objTon);
						}
					} else if (item.equalsIgnoreCase("2.5")) {
						objTon = new JSONObject();
						objTon.put("DisplayName", "2.5 Tons");
						objTon.put("CapacityType", "tonnage");
						objTon.put("CapacityHigh", "2.50");
						objTon.put("CapacityLow", "0");

						if (!arrLst.contains(objTon)) {
							arrLst.add(objTon);
						}
					} else if (item.equalsIgnoreCase("3.0")) {
						objTon = new JSONObject();
						objTon.put("DisplayName", "3 Tons");
						objTon.put("CapacityType", "tonnage");
						// Same "3" CapacityHigh as the equipment branch, so both sources store the
						// same value for three tons.
						objTon.put("CapacityHigh", "3");
						objTon.put("CapacityLow", "0");

						if (!arrLst.contains(objTon)) {
							arrLst.add(objTon);
						}
					} else if (item.equalsIgnoreCase("3.5")) {
						objTon = new JSONObject();
						objTon.put("DisplayName", "3.5 Tons");
						objTon.put("CapacityType", "tonnage");
						objTon.put("CapacityHigh", "3.50");
						objTon.put("CapacityLow", "0");

						if (!arrLst.contains(objTon)) {
							arrLst.add(objTon);
						}
					} else if (item.equalsIgnoreCase("4.0")) {
						objTon = new JSONObject();
						objTon.put("DisplayName", "4 Tons");
						objTon.put("CapacityType", "tonnage");
						objTon.put("CapacityHigh", "4.00");
						objTon.put("CapacityLow", "0");

						if (!arrLst.contains(objTon)) {
							arrLst.add(objTon);
						}
					} else if (item.equalsIgnoreCase("5.0")) {
						objTon = new JSONObject();
						objTon.put("DisplayName", "5 Tons");
						objTon.put("CapacityType", "tonnage");
						objTon.put("CapacityHigh", "5.00");
						objTon.put("CapacityLow", "0");

						if (!arrLst.contains(objTon)) {
							arrLst.add(objTon);
						}
					} else if (item.equalsIgnoreCase("6.0")) {
						objTon = new JSONObject();
						objTon.put("DisplayName", "6 Tons");
						objTon.put("CapacityType", "tonnage");
						objTon.put("CapacityHigh", "6.00");
						objTon.put("CapacityLow", "0");

						if (!arrLst.contains(objTon)) {
							arrLst.add(objTon);
						}
					} else if (item.equalsIgnoreCase("6.5")) {
						objTon = new JSONObject();
						objTon.put("DisplayName", "6.5 Tons");
						objTon.put("CapacityType", "tonnage");
						objTon.put("CapacityHigh", "6.50");
						objTon.put("CapacityLow", "0");

						if (!arrLst.contains(objTon)) {
							arrLst.add(objTon);
						}
					} else if (item.equalsIgnoreCase("7.5")) {
						objTon = new JSONObject();
						objTon.put("DisplayName", "7.5 Tons");
						objTon.put("CapacityType", "tonnage");
						objTon.put("CapacityHigh", "7.50");
						objTon.put("CapacityLow", "0");

						if (!arrLst.contains(objTon)) {
							arrLst.add(objTon);
						}
					} else if (item.equalsIgnoreCase("8.5")) {
						objTon = new JSONObject();
						objTon.put("DisplayName", "8.5 Tons");
						objTon.put("CapacityType", "tonnage");
						objTon.put("CapacityHigh", "8.50");
						objTon.put("CapacityLow", "0");

						if (!arrLst.contains(objTon)) {
							arrLst.add(objTon);
						}
					} else if (item.equalsIgnoreCase("10.0")) {
						objTon = new JSONObject();
						objTon.put("DisplayName", "10 Tons");
						objTon.put("CapacityType", "tonnage");
						objTon.put("CapacityHigh", "10.00");
						objTon.put("CapacityLow", "0");

						if (!arrLst.contains(objTon)) {
							arrLst.add(objTon);
						}
					} else if (item.equalsIgnoreCase("12.0")) {
						objTon = new JSONObject();
						objTon.put("DisplayName", "12 Tons");
						objTon.put("CapacityType", "tonnage");
						objTon.put("CapacityHigh", "12.00");
						objTon.put("CapacityLow", "0");

						if (!arrLst.contains(objTon)) {
							arrLst.add(objTon);
						}
					} else if (item.equalsIgnoreCase("12.5")) {
						objTon = new JSONObject();
						objTon.put("DisplayName", "12.5 Tons");
						objTon.put("CapacityType", "tonnage");
						objTon.put("CapacityHigh", "12.50");
						objTon.put("CapacityLow", "0");

						if (!arrLst.contains(objTon)) {
							arrLst.add(objTon);
						}
					} else if (item.equalsIgnoreCase("15.0")) {
						objTon = new JSONObject();
						objTon.put("DisplayName", "15 Tons");
						objTon.put("CapacityType", "tonnage");
						objTon.put("CapacityHigh", "15.00");
						objTon.put("CapacityLow", "0");

						if (!arrLst.contains(objTon)) {
							arrLst.add(objTon);
						}
					} else if (item.equalsIgnoreCase("17.5")) {
						objTon = new JSONObject();
						objTon.put("DisplayName", "17.5 Tons");
						objTon.put("CapacityType", "tonnage");
						objTon.put("CapacityHigh", "17.50");
						objTon.put("CapacityLow", "0");

						if (!arrLst.contains(objTon)) {
							arrLst.add(objTon);
						}
					} else if (item.equalsIgnoreCase("20.0")) {
						objTon = new JSONObject();
						objTon.put("DisplayName", "20 Tons");
						objTon.put("CapacityType", "tonnage");
						objTon.put("CapacityHigh", "20.00");
						objTon.put("CapacityLow", "0");

						if (!arrLst.contains(objTon)) {
							arrLst.add(objTon);
						}
					} else if (item.equalsIgnoreCase("25.0")) {
						objTon = new JSONObject();
						objTon.put("DisplayName", "25 Tons");
						objTon.put("CapacityType", "tonnage");
						objTon.put("CapacityHigh", "25.00");
						objTon.put("CapacityLow", "0");

						if (!arrLst.contains(objTon)) {
							arrLst.add(objTon);
						}
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return arrLst;

	}

	/**
	 * Builds input-rating range options for the proposal's brand and type, from equipment data or
	 * complete-system variants as IsSysOrEquipment selects. Each distinct rating is placed into a
	 * fixed range, one option per range, in ascending order.
	 */
	private ArrayList<JSONObject> getInputRating() {

		String strSelectedSearchBrand = ESMUtils.getBrandID(this);
		String strSysOrEquipID = ESMUtils.getSysOrEquipmentTypeID(this);

		SQLiteDatabase db = this.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
		ArrayList<JSONObject> arrLst = new ArrayList<JSONObject>();

		ArrayList<Integer> arrTonnage = new ArrayList<Integer>();
		Cursor cursor = null;

		// Equipment case mirrors getTonnage but reads InputRating. The complete-system query has
		// no IsDeleted filter.
		if (IsSysOrEquipment.equals("1")) {
			cursor = db.rawQuery(
					"SELECT DISTINCT(InputRating) as InputRating From esm_equipment_data tb1 "
							+ "WHERE tb1.EquipmentTypeID=? "
							+ "AND tb1.ID IN (SELECT EquipmentID From esm_brand_equipment_relation tb1 WHERE tb1.BrandID=?) "
							+ "ORDER BY InputRating",
					new String[] { strSysOrEquipID, strSelectedSearchBrand });
		} else {
			cursor = db.rawQuery(
					"SELECT DISTINCT(InputRating) as InputRating From esm_complete_system_variant tb1 "
							+ "WHERE tb1.CompleteSysID IN (SELECT ID from esm_complete_system_pre_defined "
							+ "WHERE CSTypeID=? AND BrandID=?) "
							+ "ORDER BY InputRating", new String[] {
							strSysOrEquipID, strSelectedSearchBrand });
		}

		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {

				// Ratings are read as integers, so the ranges below can use whole-number bounds
				// such as 40 and 41.
				arrTonnage.add(cursor.getInt(cursor
						.getColumnIndex("InputRating")));

			}
		}
		cursor.close();
		db.close();

		JSONObject objTon = new JSONObject();

		try {
			for (Integer inputRating : arrTonnage) {
				// Bounds are inclusive whole numbers; for example, 75 falls into "61 – 80 MBTUH"
				// with Low "61" and High "80". A negative rating matches no branch.
				if (inputRating >= 0 && inputRating <= 40) {
					objTon = new JSONObject();
					objTon.put("DisplayName", "0 – 40 MBTUH");
					objTon.put("CapacityType", "input rating");
					objTon.put("CapacityHigh", "40");
					objTon.put("CapacityLow", "0");

					if (!contains(arrLst, objTon)) {
						arrLst.add(objTon);
					}

				} else if (inputRating >= 41 && inputRating <= 60) {
					objTon = new JSONObject();
					objTon.put("DisplayName", "41 – 60 MBTUH");
					objTon.put("CapacityType", "input rating");
					objTon.put("CapacityHigh", "60");
					objTon.put("CapacityLow", "41");

					if (!contains(arrLst, objTon)) {
						arrLst.add(objTon);
					}
				} else if (inputRating >= 61 && inputRating <= 80) {
					objTon = new JSONObject();
					objTon.put("DisplayName", "61 – 80 MBTUH");
					objTon.put("CapacityType", "input rating");
					objTon.put("CapacityHigh", "80");
					objTon.put("CapacityLow", "61");

					if (!contains(arrLst, objTon)) {
						arrLst.add(objTon);
					}

				} else if (inputRating >= 81 && inputRating <= 100) {
					objTon = new JSONObject();
					objTon.put("DisplayName", "81 – 100 MBTUH");
					objTon.put("CapacityType", "input rating");
					objTon.put("CapacityHigh", "100");
					objTon.put("CapacityLow", "81");

					if (!contains(arrLst, objTon)) {
						arrLst.add(objTon);
					}

				} else if (inputRating >= 101 && inputRating <= 125) {
					objTon = new JSONObject();
					objTon.put("DisplayName", "101 – 125 MBTUH");
					objTon.put("CapacityType", "input rating");
					objTon.put("CapacityHigh", "125");
					objTon.put("CapacityLow", "101");

					if (!contains(arrLst, objTon)) {
						arrLst.add(objTon);
					}

				} else if (inputRating > 125) {
					// Open-ended top range: any rating above 125 is stored as Low "126", High
					// "10000".
					objTon = new JSONObject();
					objTon.put("DisplayName", "125+ MBTUH");
					objTon.put("CapacityType", "input rating");
					objTon.put("CapacityHigh", "10000");
					objTon.put("CapacityLow", "126");

					if (!contains(arrLst, objTon)) {
						arrLst.add(objTon);
					}

				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return arrLst;

	}

	/**
	 * Duplicate check by DisplayName alone, used so that one bucket appears once however many raw
	 * values fall into it. It throws JSONException if either object lacks DisplayName.
	 */
	private boolean contains(ArrayList<JSONObject> arrLst, JSONObject objTon)
			throws JSONException {
		boolean isExist = false;

		for (JSONObject object : arrLst) {
			if (object.getString("DisplayName").equals(
					objTon.getString("DisplayName"))) {
				isExist = true;
				break;
			}
		}

		return isExist;

	}

	/**
	 * Builds tank-size range options from equipment data only. IsSysOrEquipment is not consulted,
	 * and the same equipment tables are queried in either case.
	 */
	private ArrayList<JSONObject> getTankSize() {

		String strSelectedSearchBrand = ESMUtils.getBrandID(this);
		String strSysOrEquipID = ESMUtils.getSysOrEquipmentTypeID(this);

		SQLiteDatabase db = this.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
		ArrayList<JSONObject> arrLst = new ArrayList<JSONObject>();

		ArrayList<Float> arrTonnage = new ArrayList<Float>();
		Cursor cursor = null;

		// Distinct tank sizes for this equipment type and brand, ascending.
		cursor = db.rawQuery(
				"SELECT DISTINCT(TankSize) as TankSize From esm_equipment_data tb1 "
						+ "WHERE tb1.EquipmentTypeID=? "
						+ "AND tb1.ID IN (SELECT EquipmentID From esm_brand_equipment_relation tb1 WHERE tb1.BrandID=?) "
						+ "ORDER BY TankSize", new String[] { strSysOrEquipID,
						strSelectedSearchBrand });

		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {

				arrTonnage.add(cursor
						.getFloat(cursor.getColumnIndex("TankSize")));

			}
		}
		cursor.close();
		db.close();

		JSONObject objTon = new JSONObject();

		try {
			for (Float inputRating : arrTonnage) {
				// Branches are tested in order, so a shared boundary goes to the earlier range: 36
				// lands in "23 – 36 gal" and 46 in "36 – 46 gal".
				if (inputRating < 23) {
					objTon = new JSONObject();
					objTon.put("DisplayName", "Less than 23 gal");
					objTon.put("CapacityType", "tank size");
					objTon.put("CapacityHigh", "23");
					objTon.put("CapacityLow", "0");

					if (!contains(arrLst, objTon)) {
						arrLst.add(objTon);
					}

				} else if (inputRating >= 23 && inputRating <= 36) {
					objTon = new JSONObject();
					objTon.put("DisplayName", "23 – 36 gal");
					objTon.put("CapacityType", "tank size");
					objTon.put("CapacityHigh", "36");
					objTon.put("CapacityLow", "23");

					if (!contains(arrLst, objTon)) {
						arrLst.add(objTon);
					}
				} else if (inputRating >= 36 && inputRating <= 46) {
					// Reached only for sizes above 36 up to 46, since exactly 36 was taken by the
					// previous branch.
					objTon = new JSONObject();
					objTon.put("DisplayName", "36 – 46 gal");
					objTon.put("CapacityType", "tank size");
					objTon.put("CapacityHigh", "46");
					objTon.put("CapacityLow", "36");

					if (!contains(arrLst, objTon)) {
						arrLst.add(objTon);
					}

				} else if (inputRating >= 46 && inputRating <= 56) {
					objTon = new JSONObject();
					objTon.put("DisplayName", "46 – 56 gal");
					objTon.put("CapacityType", "tank size");
					objTon.put("CapacityHigh", "56");
					objTon.put("CapacityLow", "46");

					if (!contains(arrLst, objTon)) {
						arrLst.add(objTon);
					}

				} else if (inputRating > 56) {
					// Sizes above 56 share one open-ended option stored as Low "56", High "10000".
					objTon = new JSONObject();
					objTon.put("DisplayName", "56+ gal");
					objTon.put("CapacityType", "tank size");
					objTon.put("CapacityHigh", "10000");
					objTon.put("CapacityLow", "56");

					if (!contains(arrLst, objTon)) {
						arrLst.add(objTon);
					}

				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return arrLst;

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.create_proposal_step3, menu);
		return true;
	}

	/**
	 * The settings item is consumed without any action; other items go to the default handling.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Called on every focus gain and loss, so the anchor is refreshed each time the window's focus
	 * changes.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Remember the selector's screen position; the popup is only shown once it is set
		int loc[] = new int[2];
		((TextView) findViewById(R.id.tv_SelectTonnage))
				.getLocationOnScreen(loc);
		// A new Point is made on each call, replacing the previous anchor with current screen
		// coordinates.
		anchorPoint = new Point();
		anchorPoint.x = loc[0];
		anchorPoint.y = loc[1];
	}

	/**
	 * Handler for the Next action. It saves the tagged selection into the proposal row, records
	 * step 3 through ESMUtils, and opens step four. With nothing selected, it only shows a toast.
	 */
	public void setNext(View view) {
		try {

			JSONObject objSelected = (JSONObject) tv_SelectTonnage.getTag();

			// The tag is null until the user picks from the popup or setEditData prefills it.
			if (objSelected == null) {
				Toast.makeText(getApplicationContext(),
						"Please select Capacity", Toast.LENGTH_SHORT).show();
			} else {

				ContentValues values = new ContentValues();
				SQLiteDatabase dbObj = this.openOrCreateDatabase("hvac", Context.MODE_PRIVATE,
						null);

				SharedPreferences sp = getSharedPreferences("ESM", MODE_PRIVATE);
				// The proposal ID here comes straight from the "ESM" preferences. With no stored
				// ID the string is null, and the update's where clause becomes ProposalID='null'.
				String selectedProposal = sp.getString("ProposalID", null);

				// The step is recorded before the capacity columns are written.
				ESMUtils.updateCurrentStep(this, 3, selectedProposal);

				String CapacityHigh = objSelected.getString("CapacityHigh");
				String CapacityLow = objSelected.getString("CapacityLow");

				values.put("CapacityType",
						objSelected.getString("CapacityType"));

				values.put("CapacityHigh", CapacityHigh);
				values.put("CapacityLow", CapacityLow);

				// Marks the row as changed so that sync logic elsewhere can pick it up.
				values.put("SynchStatus", 0);
				dbObj.update("esm_proposal_master", values, "ProposalID='"
						+ selectedProposal + "'", null);

				// This screen finishes before step four starts, so back from step four does not
				// return here.
				finish();

				Intent homeintent = new Intent(this, CreateProposalStep4.class);
				startActivity(homeintent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Handler for the Previous action; it delegates to onBackPressed and then applies ESMUtils'
	 * backward transition.
	 */
	public void setPrevious(View view) {

		onBackPressed();

		ESMUtils.setAnimationPrevious(this);
	}

	/**
	 * Shows the option list in a focusable drop-down under the selector. Picking a row stores that
	 * row's JSONObject as the selector tag and its DisplayName as the selector text, then closes
	 * the popup.
	 */
	private void showPopup(final Context context, Point p,
			final ArrayList<JSONObject> arrstrSearch) {

		// Uses the last measured selector width, or 200 if no layout has happened yet.
		int popupWidth = popUpWidth;
		// Fixed height from the _150dp dimension; longer lists scroll inside the ListView.
		int popupHeight = getResources().getDimensionPixelSize(R.dimen._150dp);

		// Inflate the popup_layout.xml
		final PopupWindow popup = new PopupWindow(context);
		LinearLayout viewGroup = (LinearLayout) ((Activity) context)
				.findViewById(R.id.popup);
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		// The layout is inflated under the activity's R.id.popup view, which is looked up in the
		// current content view.
		View layout = layoutInflater.inflate(R.layout.popup_layout, viewGroup);

		ListView lv = (ListView) layout.findViewById(R.id.list);
		lv.setAdapter(new DropDownAdapter(this, arrstrSearch));

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> paramAdapterView,
					View paramView, int paramInt, long paramLong) {

				// The list is captured as final, so the tapped position indexes the same list the
				// adapter shows.
				JSONObject objTon = arrstrSearch.get(paramInt);
				String value = "";
				try {
					value = objTon.getString("DisplayName");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Tag and text are set together, so what setNext saves matches what the user sees.
				tv_SelectTonnage.setTag(objTon);
				tv_SelectTonnage.setText(value);
				popup.dismiss();

			}
		});

		popup.setContentView(layout);
		popup.setWidth(popupWidth);
		popup.setHeight(popupHeight);
		// Focusable, so touches outside and the back key go to the popup first, which then
		// dismisses.
		popup.setFocusable(true);

		popup.setBackgroundDrawable(new ColorDrawable(
				android.graphics.Color.TRANSPARENT));

		// Show the popup below the selector
		popup.showAsDropDown(tv_SelectTonnage);
	}

	/**
	 * Back always finishes this screen and opens step two, not whatever screen was below it in the
	 * stack.
	 */
	@Override
	public void onBackPressed() {
		finish();
		Intent homeintent = new Intent(this, CreatePropoaslStep2.class);
		// Step two receives "isEdit" as true so it can treat the proposal as existing. The key is
		// lowercase here, while isEdit in this class reads "IsEdit".
		homeintent.putExtra("isEdit", true);
		startActivity(homeintent);
	}

}
