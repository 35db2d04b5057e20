/*
 * Finishes proposal creation: it records the current step, copies default financing details onto
 * every option of the proposal, and after a two-second pause leaves for either the proposal
 * comparison screen or the proposal list. The ProposalID is read once from the ESM preferences
 * into proposalID, and the hvac database opened in onCreate stays in the database field so
 * isFromCustomProposal can still query it from the delayed Runnable. Back presses are ignored
 * while the screen waits.
 */
package com.britevio.view.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;

import com.britevio.control.util.ESMUtils;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.Utls;
import com.britevio.view.customviews.TextViewDrawer;

public class CreateProposalStep12 extends Activity {

	SharedPreferences sharedPreferencesESM, appSettingsPreferences;
	Thread thread;

	SQLiteDatabase database;

	String proposalID;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		sharedPreferencesESM = getSharedPreferences(
				"ESM", MODE_PRIVATE);
		appSettingsPreferences = getSharedPreferences(
				"sharedPreferenceCustomer", MODE_PRIVATE);
		
		proposalID = sharedPreferencesESM.getString("ProposalID", null);		

		setContentView(R.layout.activity_create_proposal_step12);
		ESMUtils.setAnimationNext(CreateProposalStep12.this);

		// A result of 0 from ESMUtils.isCustomProposal records step 12 as current; any other value
		// records step 4.
		int custompro = ESMUtils.isCustomProposal(CreateProposalStep12.this, proposalID);
		if(custompro==0){
			ESMUtils.updateCurrentStep(CreateProposalStep12.this, 12, proposalID);
		}
		else{
			ESMUtils.updateCurrentStep(CreateProposalStep12.this, 4, proposalID);
		}

		database = CreateProposalStep12.this.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);

		String query_proposals = "SELECT * FROM esm_proposal_options WHERE ProposalID='" + proposalID + "'";
		
		Cursor cursor_proposals = database.rawQuery(query_proposals, null);

		// The financing query below does not depend on OptionID, so every option of the proposal
		// receives the same first default row.
		while (cursor_proposals.moveToNext()) {
			String OptionID = cursor_proposals.getString(cursor_proposals.getColumnIndex("OptionID"));
			
			// Selects financing options marked IsDefault whose company has IsEquipFinanceDefault,
			// joined to company and program for their names; only the first returned row is used,
			// and if none match the option is left unchanged.
			String query_finance = "SELECT company.ID AS cID,company.CompanyName,company.FinanceType,program.ID AS pID,program.ProgramName,option.ID,option.CompID,option.ProgramID,option.OptionName,option.Term, option.ProductCode,option.InterestRate,option.MthlyPaymtCalc,option.DealerCost"
					+ " FROM esm_financing_option AS option"
					+ " JOIN esm_financing_company AS company ON option.CompID = company.ID"
					+ " JOIN esm_financing_program AS program ON option.ProgramID= program.ID"
					+ " WHERE option.IsDefault=1"
					+ " AND company.IsEquipFinanceDefault=1";
			
			Cursor cursor_finance = database.rawQuery(query_finance, null);

			if (cursor_finance.moveToNext()) {
				String update_query_proposals = "UPDATE esm_proposal_options SET "
						+ " FinanceCompID=?,"
						+ " FinanceCompName=?,"
						+ " FinanceProgID=?,"
						+ " FinanceProgName=?,"
						+ " FinanceOptionID=?,"
						+ " FinanceOptionName=?,"
						+ " FinanceTerm=?,"
						+ " FinanceProductCode=?,"
						+ " FinanceInterestRate=?,"
						+ " FinanceMthlyPaymtCalc=?,"
						+ " FinanceDealerCost=?,"
						+ " FinanceType=?"
						+ " WHERE ProposalID=?"
						+ " AND OptionID=?";
								
				// The fourteen bound values follow the order of the placeholders: twelve finance
				// fields, then proposalID and OptionID for the WHERE clause.
				database.execSQL(update_query_proposals, new Object[] {
						cursor_finance.getString(cursor_finance.getColumnIndex("cID")),
						cursor_finance.getString(cursor_finance.getColumnIndex("CompanyName")),
						cursor_finance.getString(cursor_finance.getColumnIndex("pID")),
						cursor_finance.getString(cursor_finance.getColumnIndex("ProgramName")),
						cursor_finance.getString(cursor_finance.getColumnIndex("ID")),
						cursor_finance.getString(cursor_finance.getColumnIndex("OptionName")),
						cursor_finance.getString(cursor_finance.getColumnIndex("Term")),
						cursor_finance.getString(cursor_finance.getColumnIndex("ProductCode")),
						cursor_finance.getString(cursor_finance.getColumnIndex("InterestRate")),
						cursor_finance.getString(cursor_finance.getColumnIndex("MthlyPaymtCalc")),
						cursor_finance.getString(cursor_finance.getColumnIndex("DealerCost")),
						cursor_finance.getString(cursor_finance.getColumnIndex("FinanceType")),
						proposalID,
						OptionID });
			}	
			
			cursor_finance.close();
		}	
		cursor_proposals.close();

		TextViewDrawer tvTitle = (TextViewDrawer) findViewById(R.id.title);
		tvTitle.setText("Create Proposal");

		Handler handler = new Handler();

		// After 2000 ms the Runnable clears EditedOptionID in the ESM preferences, finishes this
		// screen and routes on IsCustomProposal: 1 opens ESMCompareProposalNew, anything else
		// opens ESMCreateProposal with isFromStep true.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {

				SharedPreferences.Editor prefsEditor = sharedPreferencesESM
						.edit();

				prefsEditor.putString("EditedOptionID", null);
				prefsEditor.commit();

				finish();

				int iscustompro = isFromCustomProposal();
				if (iscustompro == 1) {

					Intent i = new Intent(
							getApplicationContext(),
							ESMCompareProposalNew.class);
					startActivity(i);
				} else {
					Intent i = new Intent(
							getApplicationContext(),
							ESMCreateProposal.class);
					i.putExtra("isFromStep", true);
					startActivity(i);
				}
			}
		}, 2000);
	}

	@Override
	protected void onRestart() {
		super.onRestart();

		Utls.checkTodayLogin(CreateProposalStep12.this);
	}

	private void syncProposal() {
		ConnectivityManager connec = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = connec.getActiveNetworkInfo();

		if (activeNetwork == null) {
			AlertDialog alertDialog = new AlertDialog.Builder(
					CreateProposalStep12.this).create();

			alertDialog
					.setMessage("Proposal Saved. Please connect to internet in order to synchronize invoice to web.");

			alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							finish();

							int iscustompro = isFromCustomProposal();
							if (iscustompro == 1) {

								Intent i = new Intent(
										getApplicationContext(),
										ESMCompareProposalNew.class);
								startActivity(i);
							} else {
								Intent i = new Intent(
										getApplicationContext(),
										ESMCreateProposal.class);
								i.putExtra("isFromStep", true);
								startActivity(i);
							}
						}
					});
			
			alertDialog.show();
		}
	}

	private String getProposalId() {
		String mProposalId = getSharedPreferences("ESM",
				MODE_PRIVATE).getString("ProposalID", null);

		return mProposalId;
	}
	
	private String getCustomerId() {
		String customerId = getApplicationContext()
				.getSharedPreferences("sharedPreferenceCustomer",
						MODE_PRIVATE).getString("ProposalID", null);

		return customerId;
	}

	/**
	 * Reads IsCustomProposal for proposalID from esm_proposal_master and returns 0 when no row
	 * exists; it uses the database field, so it cannot run before onCreate opens it.
	 */
	public int isFromCustomProposal() {
		int res = 0;

		String selectQuery = "SELECT IsCustomProposal FROM esm_proposal_master WHERE ProposalID='"
				+ proposalID + "'";
		Cursor c = database.rawQuery(selectQuery, null);
		if (c.moveToNext()) {
			res = c.getInt(c.getColumnIndex("IsCustomProposal"));
		}
		c.close();

		return res;
	}

	/**
	 * The empty body ignores back presses, so the user cannot leave before the delayed navigation
	 * runs.
	 */
	@Override
	public void onBackPressed() {
	}

}
