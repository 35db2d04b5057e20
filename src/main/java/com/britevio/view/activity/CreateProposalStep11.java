/*
 * Shows step 11 of proposal creation as a list of active add-ons, each with a toggle, and saves
 * the toggled ones for the current proposal. onCreate builds the header, then setAddons reads
 * add-ons joined to their material from the local hvac database and inflates one row per add-on,
 * tagging it with a JSON copy of its data. isSelected pre-checks toggles already saved for the
 * proposal. setNext later reads those tags back, replaces the proposal's saved add-ons and moves
 * on to step 12, while back moves to step 10.
 */
package com.britevio.view.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import com.britevio.control.util.ESMUtils;
import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.TabUtls;
import com.britevio.p3phoneapp.Utls;
import com.britevio.view.customviews.TextViewDrawer;

import java.util.UUID;

import org.json.JSONObject;

public class CreateProposalStep11 extends Activity {

	/**
	 * Holds one inflated row per add-on, in query order; setNext walks its children and expects
	 * each to be the row layout with the toggle at child index 1 and a JSONObject tag.
	 */
	LinearLayout llAddonsContainer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ESMUtils.setAnimation(getIntent(), this);
		setContentView(R.layout.activity_create_proposal_step11);

		TabUtls tabUtls = new TabUtls(CreateProposalStep11.this);
		tabUtls.setGradient(0xff7f7f7f, 0xff3f3f3f);
		tabUtls.setTabs(R.id.welcome_tab8);
		tabUtls.setDrawer1(false);
		setHeading();

		TextViewDrawer tvTitle = (TextViewDrawer) findViewById(R.id.title);
		tvTitle.setText("Create Proposal");

		llAddonsContainer = (LinearLayout) findViewById(R.id.llAddonsContainer);

		// Must run after llAddonsContainer is assigned, because setAddons clears and fills it.
		setAddons();
	}

	@Override
	protected void onRestart() {
		super.onRestart();

		// Runs each time the activity comes back from the stopped state, so the login-day check in
		// Utls is repeated whenever the user returns to this screen.
		Utls.checkTodayLogin(CreateProposalStep11.this);
	}

	/**
	 * Rebuilds the add-on list: clears the container, queries active add-ons and inflates one row
	 * each, setting its toggle from isSelected and tagging it with the values setNext will store.
	 */
	private void setAddons() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		llAddonsContainer.removeAllViews();

		SQLiteDatabase db = CreateProposalStep11.this.openOrCreateDatabase(
				"hvac", Context.MODE_PRIVATE, null);

		String sql = "";
		sql += " SELECT ";
		// The LEFT JOIN keeps add-ons with no matching material; these CASE expressions turn the
		// then-null material columns into '' or 0, so such an add-on still shows, with an empty
		// name and Cost 0.
		sql += " CASE WHEN material.MatID IS NULL THEN '' ELSE material.MatID END AS MatID, ";
		sql += " addon.*,  ";
		sql += " CASE WHEN material.MaterialName IS NULL THEN '' ELSE material.MaterialName END AS MaterialName,  ";
		sql += " CASE WHEN material.UnitCost IS NULL THEN 0 ELSE material.UnitCost END AS Cost, ";
		sql += " CASE WHEN material.IsCostOrPrice IS NULL THEN 0 ELSE material.IsCostOrPrice END AS IsCostOrPrice, ";
		sql += " 1 AS Qty ";
		sql += " FROM esm_add_ons AS addon  ";
		sql += " LEFT JOIN esm_material AS material ON material.MatID = addon.MaterialID ";
		sql += " WHERE addon.IsActive = 1  ";
		// GROUP BY addon.ID leaves one row per add-on even if several material rows share its
		// MaterialID; COLLATE NOCASE sorts names without regard to case, so 'attic fan' comes
		// before 'Duct Seal'.
		sql += " GROUP BY addon.ID ";
		sql += " ORDER BY addon.QuestionName COLLATE NOCASE; ";

		Cursor cursor = db.rawQuery(sql, null);

		Log.i("addon", "count: " + cursor.getCount());

		while (cursor.moveToNext()) {
			// Each add-on is built in its own try, so a failing row, for example one whose
			// MaterialID or MatCatID is null and makes trim throw, is skipped while the rest are
			// still shown.
			try {
				String ID = cursor.getString(cursor.getColumnIndex("ID"));
				String QuestionName = cursor.getString(cursor
						.getColumnIndex("QuestionName"));
				String MaterialID = cursor.getString(cursor
						.getColumnIndex("MaterialID"));
				String MatCatID = cursor.getString(cursor
						.getColumnIndex("MatCatID"));

				String MaterialName = cursor.getString(cursor
						.getColumnIndex("MaterialName"));
				String Cost = cursor.getString(cursor.getColumnIndex("Cost"));
				int IsCostOrPrice = cursor.getInt(cursor.getColumnIndex("IsCostOrPrice"));

				// Guards against the literal text 'null' as well as a real null; the query already
				// maps a missing material name to ''.
				if (MaterialName == null || MaterialName.equals("null")) {
					MaterialName = "";
				}

				LinearLayout linearLayout = (LinearLayout) inflater.inflate(
						R.layout.esm_cp_add_ons_row_item, llAddonsContainer,
						false);
				final TextViewDrawer tvQuestion = (TextViewDrawer) linearLayout
						.findViewById(R.id.tvQuestion);
				final ToggleButton toggle_question_answer = (ToggleButton) linearLayout
						.findViewById(R.id.btntoggleQuestion);

				// Checked state comes from rows saved earlier for this proposal, matched on add-on
				// ID and the trimmed question name, which is also the form setNext stores.
				boolean is_checked = isSelected(ID, QuestionName.trim());

				if (is_checked)
					toggle_question_answer.setChecked(true);
				else
					toggle_question_answer.setChecked(false);

				tvQuestion.setText(QuestionName.trim());

				// The tag carries everything setNext inserts, so saving needs no second query; all
				// values are strings except IsCostOrPrice, and Qty is always "1".
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("ID", "" + ID);
				jsonObject.put("QuestionName", "" + QuestionName.trim());
				jsonObject.put("MaterialID", "" + MaterialID.trim());
				jsonObject.put("CategoryID", "" + MatCatID.trim());
				jsonObject.put("MaterialName", "" + MaterialName);
				jsonObject.put("Qty", "" + 1 + "");
				jsonObject.put("UnitCost", "" + Cost);
				jsonObject.put("IsCostOrPrice", IsCostOrPrice);

				linearLayout.setTag(jsonObject);
				llAddonsContainer.addView(linearLayout);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		cursor.close();
		db.close();
	}

	/**
	 * Returns true when esm_proposal_add_ons has at least one row for this add-on, question name
	 * and the proposal ID from ESMUtils.getProposalID; any exception is logged and reported as
	 * false.
	 */
	private boolean isSelected(String AddOnsID, String QuestionName) {
		boolean isSelected = false;
		try {
			SQLiteDatabase sdb = ESMUtils.getDB(CreateProposalStep11.this);

			String query_existing = "Select AddOnsID from esm_proposal_add_ons where AddOnsID=?"
					+ " and QuestionName=?"
					+ " and ProposalID=?";

			Cursor cursor_existing = sdb.rawQuery(query_existing, new String[] {
					AddOnsID, QuestionName,
					ESMUtils.getProposalID(CreateProposalStep11.this) });

			if (cursor_existing.moveToNext())
				isSelected = true;

			cursor_existing.close();
			sdb.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isSelected;
	}

	private boolean IsEdit() {
		boolean is_edit = false;
		try {
			if (getIntent().getBooleanExtra("IsEdit", false))
				return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return is_edit;
	}

	/**
	 * Fills the shared step header with number 11 and its heading, and hides the help icon.
	 */
	private void setHeading() {
		TextViewDrawer tvStepCount = (TextViewDrawer) findViewById(R.id.tvStepCount);
		TextViewDrawer tvStepHeading = (TextViewDrawer) findViewById(R.id.tvStepHeading);
		ImageView imgStepHelp = (ImageView) findViewById(R.id.imgStepHelp);
		tvStepCount.setText("11");
		tvStepHeading.setText("Customer Survey ");
		imgStepHelp.setVisibility(View.GONE);
	}

	/**
	 * Handler for the Next button: marks step 11 as current, deletes every saved add-on row of the
	 * proposal, inserts a fresh row for each checked toggle and opens step 12. Example: with rows
	 * A, B and C shown and only A and C checked, all old rows are deleted and logged, then two
	 * rows with new UUIDs are inserted. Step 12 opens even if any part of this throws.
	 */
	public void setNext(View v) {

		try {
			SQLiteDatabase model_db = CreateProposalStep11.this.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
			
			SharedPreferences sp = getSharedPreferences("ESM",
					MODE_PRIVATE);
			// The proposal ID comes from the ESM preferences and may be null; it is used both for
			// the delete query and as ProposalID on every inserted row.
			String proposal_id = sp.getString("ProposalID", null);
			
			ESMUtils.updateCurrentStep(CreateProposalStep11.this, 11,
					proposal_id);

			// Only the first row of technician and of dealer is read; if a table is empty its ID
			// stays "".
			String g_technician_id = "";
			Cursor cursor_technician = model_db.rawQuery("select ID, Name from technician ", null);
			if (cursor_technician.moveToNext()) {
				g_technician_id = cursor_technician.getString(cursor_technician.getColumnIndex("ID"));
			}
			cursor_technician.close();

			String g_dealer_id = "";
			Cursor cursor_dealer = model_db.rawQuery("select ID, Name from dealer ", null);
			if (cursor_dealer.moveToNext()) {
				g_dealer_id = cursor_dealer.getString(cursor_dealer.getColumnIndex("ID"));
			}
			cursor_dealer.close();

			int n = llAddonsContainer.getChildCount();

			String query_delete_PropID = "select PropAddOnID from esm_proposal_add_ons where ProposalID =? ", id, where;
			Cursor cursor_delete_PropID = model_db.rawQuery(
					query_delete_PropID, new String[] { proposal_id });
			// Old rows are deleted one at a time by PropAddOnID rather than in one statement, so
			// each removed ID can also be written to the delete log through
			// ESMUtils.insertToEsmDeleteLog.
			if (cursor_delete_PropID.getCount() > 0) {
				while (cursor_delete_PropID.moveToNext()) {
					id = cursor_delete_PropID
							.getString(cursor_delete_PropID
									.getColumnIndex("PropAddOnID"));
					where = "PropAddOnID='" + id + "'";
					model_db.delete("esm_proposal_add_ons", where, null);

					Bundle bundle1 = new Bundle();
					bundle1.putString("FieldName1", "PropAddOnID");
					bundle1.putString("PrimaryID1", id);
					ESMUtils.insertToEsmDeleteLog(
							CreateProposalStep11.this,
							"esm_proposal_add_ons", bundle1);
				}
			}
			cursor_delete_PropID.close();
			
			// Deletion has to finish before this loop, otherwise rows inserted here for the same
			// proposal could be removed too.
			for (int i = 0; i < n; i++) {
				try {
					LinearLayout ll = (LinearLayout) llAddonsContainer.getChildAt(i);
					ToggleButton toggle_question_answer = (ToggleButton) ll.getChildAt(1);

					Log.i("proposal_addons", "isChecked: " + toggle_question_answer.isChecked());

					if (toggle_question_answer.isChecked()) {
						JSONObject jsonObject = (JSONObject) ll.getTag();

						String ID = jsonObject.getString("ID");
						String QuestionName = jsonObject.getString("QuestionName");
						String CategoryID = jsonObject.getString("CategoryID");
						String MaterialID = jsonObject.getString("MaterialID");
						String MaterialName = jsonObject.getString("MaterialName");
						String Qty = jsonObject.getString("Qty");
						String UnitCost = jsonObject.getString("UnitCost");
						int IsCostOrPrice = jsonObject.getInt("IsCostOrPrice");

						// Empty or 'null' Qty and UnitCost are stored as "0"; with tags built by
						// setAddons Qty is "1" and UnitCost is the query's Cost, which is 0 when
						// there is no material.
						if (Qty == null || Qty.equals("null") || Qty.equals(""))
							Qty = "0";

						if (UnitCost == null || UnitCost.equals("null") || UnitCost.equals(""))
							UnitCost = "0";						

						ContentValues contentValues = new ContentValues();
						contentValues.put("PropAddOnID", UUID.randomUUID().toString());
						contentValues.put("DealerID", g_dealer_id);
						contentValues.put("TechnicianID", g_technician_id);
						contentValues.put("ProposalID",  proposal_id);
						contentValues.put("AddOnsID", ID);
						contentValues.put("QuestionName", QuestionName);
						// Every row is written with QuestionAnswer 0 and SynchStatus 0, and the
						// three date columns are each set from InvoiceUtls.getCurrentDateTime.
						contentValues.put("QuestionAnswer", 0);
						contentValues.put("CategoryID", CategoryID);
						contentValues.put("MaterialID", MaterialID);
						contentValues.put("MaterialName", MaterialName);		
						contentValues.put("Qty", Qty);
						contentValues.put("Cost", UnitCost);
						contentValues.put("IsCostOrPrice", IsCostOrPrice);
						contentValues.put("EditedDateForSync",InvoiceUtls.getCurrentDateTime());
						contentValues.put("CreatedDate", InvoiceUtls.getCurrentDateTime());
						contentValues.put("EditedDate",	InvoiceUtls.getCurrentDateTime());
						contentValues.put("SynchStatus", 0);

						long inserted = model_db.insert("esm_proposal_add_ons", null, contentValues);

						Log.i("table", "isChecked: " + toggle_question_answer.isChecked() +
								" ID: " + ID +
								" QuestionName: " + QuestionName +
								" CategoryID: " + CategoryID +
								" MaterialID: " + MaterialID +
								" MaterialName: " + MaterialName +
								" inserted: " + inserted);
					}
				} catch(Exception e) {
					e.printStackTrace();
				}
			}

			model_db.close();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// This activity finishes before step 12 starts, so it is not left on the back stack; going
		// back to step 10 follows the same pattern.
		finish();
		Intent i = new Intent(this, CreateProposalStep12.class);
		startActivity(i);
	}

	public void setPrevious(View v) {
		onBackPressed();
	}

	/**
	 * Back does not pop the stack; it finishes this step and starts a new step 10 with the isEdit
	 * extra set to true.
	 */
	@Override
	public void onBackPressed() {
		finish();
		Intent previousIntent = new Intent(this,
				CreateProposalStep10.class);
		previousIntent.putExtra("isEdit", true);
		startActivity(previousIntent);
	}

}
