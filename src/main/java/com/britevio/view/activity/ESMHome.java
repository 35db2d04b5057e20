/*
 * Dashboard activity. On create it copies the app's "hvac" database file into a temp folder under
 * the files directory. On every resume it looks up its views, wires the four buttons, colours the
 * menu and runs SQL counts and sums over esm_proposal_master. Those queries skip temporary
 * proposals, and when Technician's getIsViewAllProposal is 0 they are narrowed to the technician
 * row's ID. Create-new branches on Dealer's CreatePropIsNewWay flag. Either ESMUtils builds a
 * proposal master and step 1 opens, or a proposal number is built from the technician's prefix and
 * starting number before the compare screen opens. Most queries share one lazily opened handle
 * from getDB.
 */
package com.britevio.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.britevio.control.util.ESMUtils;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.TabUtls;
import com.britevio.p3phoneapp.Utls;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.ppp.model.singleton.Technician;
import com.britevio.view.customviews.TextViewDrawer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.text.NumberFormat;

public class ESMHome extends Activity implements View.OnClickListener {
	FrameLayout btnCreateNewProposal, btnViewOpen, btnViewClosed, btnViewAll;
	TextView tvEsmDshbrdOverdueCount, tvEsmDshbrdOverdueAmount,
			tvEsmDshbrdHoneyDoCount, tvEsmDshbrdHoneyDoAmount,
			tvEsmViewOpenCount, tvEsmViewClosedCount, tvEsmViewAllCount;

	/**
	 * Opened lazily by getDB and reused by most dashboard queries for the life of the activity.
	 */
	private SQLiteDatabase database;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.esm_dashboard);
		
		saveDB(); // Copies the DB to app-private storage
	}

	/**
	 * OnResume method. This method is called when activity is resumed
	 */
	@Override
	protected void onResume() {
		// All counts and amounts are recomputed on every resume, so values changed on the screens
		// this one opens show up on return.
		super.onResume();
		// Get reference of view of current activity
		initUi();
		// register ui with event
		registerUi();
		// set resource
		setMenuBg();
		setOverdueCount();
		setHoneyDoCount();
		setViewOpenCount();
		setViewClosedCount();
		setViewAllCount();
		setOverdueAmount();
		setHoneydoAmount();
	}

	@Override
	protected void onRestart() {
		// Runs when the activity comes back from the stopped state, before onStart and onResume
		// refresh the dashboard.
		super.onRestart();
		// Check if user login today or not
		Utls.checkTodayLogin(this);
	}
	/**
	 * Get reference of all views of current activity
	 */
	private void initUi() {

		// Tab initialize
		TabUtls mTabUtils = new TabUtls(ESMHome.this);
		mTabUtils.setGradient(0xff7f7f7f, 0xff3f3f3f);
		mTabUtils.setTabs(R.id.welcome_tab8);
		mTabUtils.setDrawer1(false);

		// initializing buttons
		btnCreateNewProposal = (FrameLayout) findViewById(R.id.btnCreateNewProposal);
		btnViewOpen = (FrameLayout) findViewById(R.id.btn_ViewOpen);
		btnViewClosed = (FrameLayout) findViewById(R.id.btn_ViewClosed);
		btnViewAll = (FrameLayout) findViewById(R.id.btn_ViewAll);

		TextViewDrawer tvTitle = (TextViewDrawer) findViewById(androidx.media.R.id.title);
		tvTitle.setText("ESM Dashboard");
		// dashboard count initialize
		tvEsmDshbrdOverdueCount = (TextView) findViewById(R.id.tvEsmDshbrdOverdueCount);
		tvEsmDshbrdHoneyDoCount = (TextView) findViewById(R.id.tvEsmDshbrdHoneyDoCount);
		tvEsmViewOpenCount = (TextView) findViewById(R.id.tvEsmViewOpenCount);
		tvEsmViewAllCount = (TextView) findViewById(R.id.tvEsmViewAllCount);
		tvEsmViewOpenCount = (TextView) findViewById(R.id.tvEsmViewOpenCount);
		tvEsmViewClosedCount = (TextView) findViewById(R.id.tvEsmViewClosedCount);
		// dashboard amount initialize
		tvEsmDshbrdOverdueAmount = (TextView) findViewById(R.id.tvEsmDshbrdOverdueAmount);
		tvEsmDshbrdHoneyDoAmount = (TextView)findViewById(R.id.tvEsmDshbrdHoneyDoAmount);
	}
	
	public void saveDB()
	{
	    try {
	        // The source path is the "/data" directory plus "//data//<package>//databases//hvac";
	        // java.io.File collapses the doubled separators into a normal path.
	        File sd = getFilesDir();
	        File data = Environment.getDataDirectory();
	    if (sd.canWrite()) {
	        String currentDBPath = "//data//"+ getPackageName() +"//databases//" + "hvac";
	        // The copy goes to files/temp/hvac; if files/temp does not exist, FileOutputStream
	        // throws and the empty catch ends the copy.
	        String backupDBPath = "temp/"+"hvac";
	        File currentDB = new File(data, currentDBPath);
	        File backupDB = new File(sd, backupDBPath);

	        FileChannel src = new FileInputStream(currentDB).getChannel();
	        FileChannel dst = new FileOutputStream(backupDB).getChannel();
	        // Copies src.size() bytes, starting at position 0 of the destination, in one transfer.
	        dst.transferFrom(src, 0, src.size());
	        src.close();
	        dst.close();
	    }
	    } catch (Exception e) {
	    }
	}

	/**
	 * Registers ui
	 */
	private void registerUi() {

		btnCreateNewProposal.setOnClickListener(this);
		btnViewOpen.setOnClickListener(this);
		btnViewClosed.setOnClickListener(this);
		btnViewAll.setOnClickListener(this);
	}

	/**
	 * Shows the number of overdue proposals
	 */
	@SuppressWarnings("deprecation")
	private void setOverdueCount() {

		// Unlike the other counters, this one opens its own handle instead of using getDB. Dates
		// are compared as strings, so the order is right only when stored dates and
		// ESMUtils.getCurrentDate share a sortable format.
		SQLiteDatabase dbHelper = openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
		int count = 0;
		String query = "select NextFollowupDate from esm_proposal_master"
				+ " WHERE NextFollowupDate < '" + ESMUtils.getCurrentDate()+"' "
				+ " AND (ProposalStatus = 'draft' COLLATE NOCASE OR ProposalStatus= 'Open' COLLATE NOCASE OR ProposalStatus= 'presented' COLLATE NOCASE) "
				+ "  AND ProposalCurrentStep!='-1'"
				+ " AND IsTemporaryProposal=0 AND IsPropOrTemp=0";
		
		query = Technician.getInstance(this).getIsViewAllProposal() == 0 ?
				query+ " AND TechnicianID = (SELECT ID FROM technician)" :
					query;
		
		Cursor cursor = dbHelper.rawQuery(query, null);
		
		// The count is the number of rows returned, not a SQL COUNT, because the query selects
		// NextFollowupDate for every match.
		count = cursor.getCount();
		cursor.close();
		tvEsmDshbrdOverdueCount.setText(count + "");
	}

	/**
	 * Shows the number of proposals whose follow-up is due today or later
	 */

	@SuppressWarnings("deprecation")
	private void setHoneyDoCount() {
		int count = 0;
		// Follow-up today or later, with no status filter, unlike the overdue query, which keeps
		// only draft, open and presented.
		String query = "select NextFollowupDate from esm_proposal_master"
				+ " WHERE NextFollowupDate >= '" + ESMUtils.getCurrentDate() + "'"
				+ " AND ProposalCurrentStep!='-1' " + 
				" AND IsTemporaryProposal=0 AND IsPropOrTemp=0 ";

		query = Technician.getInstance(this).getIsViewAllProposal() == 0 ?
				query+ " AND TechnicianID = (SELECT ID FROM technician)" :
					query;
		
		Log.w("date time", query);

		Cursor cursor = getDB().rawQuery(query, null);
		count = cursor.getCount();
		cursor.close();
		tvEsmDshbrdHoneyDoCount.setText(count + "");
	}

	/**
	 * Shows the number of open proposals
	 */
	private void setViewOpenCount() {
		int count = 0;
		// COUNT always returns one row, so moveToNext succeeds. Proposals with probability '0' are
		// left out, and there is no ProposalCurrentStep filter here.
		String query = "select count(ProposalID) from esm_proposal_master AS master"
				+ " WHERE (master.ProposalStatus = 'open' COLLATE NOCASE"
				+ " OR master.ProposalStatus = 'draft' COLLATE NOCASE"
				+ " OR master.ProposalStatus = 'presented' COLLATE NOCASE)"
				+ " AND master.ProposalProbability!='0' " 
				+ " AND master.IsTemporaryProposal=0 AND master.IsPropOrTemp=0 ";

		query = Technician.getInstance(this).getIsViewAllProposal() == 0 ?
				query+" AND TechnicianID = (SELECT ID FROM technician)" : query;

		Cursor cursor = getDB().rawQuery(query, null);
		if (cursor.moveToNext())
			count = cursor.getInt(0);

		cursor.close();
		tvEsmViewOpenCount.setText(count + "");
	}

	/**
	 * Shows the number of closed proposals
	 */
	private void setViewClosedCount() {
		int count = 0;
		// Closed covers the statuses Closed, Lost and Won in any letter case.
		String query = "select count(ProposalID) from esm_proposal_master AS master  WHERE (master.ProposalStatus='Closed' COLLATE NOCASE OR master.ProposalStatus='Lost' COLLATE NOCASE OR master.ProposalStatus='Won' COLLATE NOCASE) " 
				+ " AND master.IsTemporaryProposal=0 AND master.IsPropOrTemp=0";

		query = Technician.getInstance(this).getIsViewAllProposal() == 0 ?
				query+" AND TechnicianID = (SELECT ID FROM technician)" : query;
		
		Cursor cursor = getDB().rawQuery(query, null);
		
		if (cursor.moveToNext())
			count = cursor.getInt(0);
		cursor.close();
		tvEsmViewClosedCount.setText(count + "");
	}

	/**
	 * Shows the number of all proposals
	 */
	private void setViewAllCount() {
		int count = 0;
		// All counts every non-temporary proposal whose current step is not '-1', whatever its
		// status.
		String query = "select count(ProposalID) from esm_proposal_master"
				+ " WHERE ProposalCurrentStep!='-1' " 
				+ " AND IsTemporaryProposal=0 AND IsPropOrTemp=0";
		query = Technician.getInstance(this).getIsViewAllProposal() == 0 ?
				query+" AND TechnicianID = (SELECT ID FROM technician)" : query;


		Cursor cursor = getDB().rawQuery(query, null);
		if (cursor.moveToNext())
			count = cursor.getInt(0);
		cursor.close();
		tvEsmViewAllCount.setText(count + "");
	}

	/**
	 * Shows the total amount of overdue proposals
	 */
	
	private void setOverdueAmount() {

		double amount = 0;
		// SUM yields a single NULL row when nothing matches, which the isNull check below turns
		// into 0.
		String query = "SELECT sum(esm_proposal_master.ProposalAmount) AS SUM" 
				+ " from esm_proposal_master"
				+ " WHERE NextFollowupDate < '" + ESMUtils.getCurrentDate()+"' "
				+ " AND (ProposalStatus = 'draft' COLLATE NOCASE OR ProposalStatus= 'Open' COLLATE NOCASE OR ProposalStatus= 'presented' COLLATE NOCASE) "
				+ " AND ProposalCurrentStep!='-1'"
				+ " AND IsTemporaryProposal=0 AND IsPropOrTemp=0 ";
		
		query = Technician.getInstance(this).getIsViewAllProposal() == 0 ?
				query+ " AND TechnicianID = (SELECT ID FROM technician)" :
					query;
		
		
		Cursor cursor = getDB().rawQuery(query, null);
		if (cursor.moveToNext() && !cursor.isNull(0))
			amount = cursor.getFloat(0);
		cursor.close();

		// US currency formatting turns 1234.5 into "$1,234.50" and 0 into "$0.00".
		String amountInUS = NumberFormat.getCurrencyInstance(
				java.util.Locale.US).format(amount);

		tvEsmDshbrdOverdueAmount.setText(amountInUS + "");
	}

	/**
	 * Sets menu background
	 */
	private void setMenuBg() {
		// Sets the same fixed background colour on all four menu rows and another on their
		// indicator views, every time the activity resumes.
		LinearLayout llCreateNew = (LinearLayout) findViewById(R.id.llEsmCreateNew);
		LinearLayout llViewAll = (LinearLayout) findViewById(R.id.llEsmViewAll);
		LinearLayout llViewOpen = (LinearLayout) findViewById(R.id.llEsmViewOpen);
		LinearLayout llViewClosed = (LinearLayout) findViewById(R.id.llEsmViewClosed);
		View vCreateNew = findViewById(R.id.viewEsmCreateNew);
		View vViewAll = findViewById(R.id.viewEsmViewAll);
		View vViewOpen = findViewById(R.id.viewEsmViewOpen);
		View vViewClosed = findViewById(R.id.viewEsmViewClosed);

		llCreateNew.setBackgroundColor(Color.parseColor("#015284"));
		llViewAll.setBackgroundColor(Color.parseColor("#015284"));
		llViewOpen.setBackgroundColor(Color.parseColor("#015284"));
		llViewClosed.setBackgroundColor(Color.parseColor("#015284"));

		vCreateNew.setBackgroundColor(Color.parseColor("#58AA49"));
		vViewAll.setBackgroundColor(Color.parseColor("#58AA49"));
		vViewOpen.setBackgroundColor(Color.parseColor("#58AA49"));
		vViewClosed.setBackgroundColor(Color.parseColor("#58AA49"));

	}

	/**
	 * Shows the total amount of proposals whose follow-up is due today or later
	 */
	private void setHoneydoAmount() {

		double amount = 0;
		String query = "SELECT sum(esm_proposal_master.ProposalAmount) AS SUM" 
				+ " from esm_proposal_master"
				+ " WHERE NextFollowupDate >= '" + ESMUtils.getCurrentDate() + "'"
				+ " AND ProposalCurrentStep!='-1' "	 
				+ " AND IsTemporaryProposal=0 AND IsPropOrTemp=0";
		
		
		query = Technician.getInstance(this).getIsViewAllProposal() == 0 ?
				query+ " AND TechnicianID = (SELECT ID FROM technician)" :
					query;
		
		Cursor cursor = getDB().rawQuery(query, null);
		if (cursor.moveToNext() && !cursor.isNull(0))
			amount = cursor.getFloat(0);
		cursor.close();

		String amountInUS = NumberFormat.getCurrencyInstance(
				java.util.Locale.US).format(amount);

		tvEsmDshbrdHoneyDoAmount.setText(amountInUS + "");
	}

	 /**
	  * Reads every dealer row and keeps the last one's value, returning 0 when the table is empty.
	  */
	 private int getIsFinanceApplicableFromDealer(){
		 	int isFinance = 0;
		 
		 	SQLiteDatabase db = Utls.getDbObject(this);
	        Cursor dealerCursor = db.rawQuery("select IsFinanceApplicable from dealer", null);
	        while (dealerCursor.moveToNext()) {

	        	isFinance = dealerCursor.getInt(0);
	            Log.d("finance_status", dealerCursor.getInt(0)+"");
	        }

	        dealerCursor.close();
         return isFinance;
	}
	
	/**
	 * OnClick method.
	 */
	@Override
	public void onClick(View v) {
		Intent intent ;
		switch (v.getId()) {

		case R.id.btnCreateNewProposal:
			SharedPreferences sharedPreferences = getSharedPreferences("ESM", Context.MODE_PRIVATE);
			SharedPreferences.Editor sharedPreferencesEditor;
			// Any non-zero CreatePropIsNewWay selects the template flow; 0 keeps the step-by-step
			// flow.
			boolean proposalTemplateOption = Dealer.getInstance(this).getCreatePropIsNewWay() == 0 ? false: true;
			if (!proposalTemplateOption) {

				ESMUtils.createProposalMaster(this, 0);
				startActivity(new Intent(getApplicationContext(),
						CreateProposalStep1.class));
				
			} else {
		        
				SQLiteDatabase db = openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
				Cursor propNoCursor = db.rawQuery("select ProposalPrefix, ProposalStarting from technician ",null);
				String prefix = "", noStr = "";
				
				if (propNoCursor.moveToNext())
				{
					prefix = propNoCursor.getString(propNoCursor.getColumnIndex("ProposalPrefix"));
					noStr = propNoCursor.getString(propNoCursor.getColumnIndex("ProposalStarting"));
					
				}
				 

				propNoCursor.close();
				
				String techPrefix = prefix;
				String techStarting = noStr;
				// A null prefix or the literal text "null" becomes empty, and a missing starting
				// number becomes "0". So "PR" and "100" give "PR100", while null and "" give "0".
				if(techPrefix==null||techPrefix.equals("null"))
				{
					techPrefix = "";
			    }
				if(techStarting==null ||techStarting.equals(""))
			    {
					techStarting = "0";
				}
				String proposalNo = techPrefix+""+techStarting;
				
				sharedPreferencesEditor = sharedPreferences.edit();
				// Clears the current ProposalID and removes EditedOptionID, since a null string
				// removes the key. commit writes this before the next screen starts and reads it.
				sharedPreferencesEditor.putString("ProposalID", "");
				sharedPreferencesEditor.putString("EditedOptionID", null);
				
				sharedPreferencesEditor.commit();

				intent = new Intent(getApplicationContext(), ESMCompareProposalNewWayActivity.class);
				intent.putExtra("ProposalNumber", proposalNo);
				startActivity(intent);
			}
			break;

		case R.id.btn_ViewOpen:
			startActivity(new Intent(getApplicationContext(), ESMViewOpen.class));
			break;

		case R.id.btn_ViewClosed:
			startActivity(new Intent(getApplicationContext(),
					ESMViewClosed.class));
			break;

		case R.id.btn_ViewAll:
			startActivity(new Intent(getApplicationContext(), ESMViewAll.class));
			break;
		}

	}
	
	/**
	 * Opens "hvac" on first use and returns the same handle afterwards; nothing in this class
	 * closes it.
	 */
	private SQLiteDatabase getDB() {
        
        if(database == null) {
            database = openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
             
        }
        return database;
    }
}
