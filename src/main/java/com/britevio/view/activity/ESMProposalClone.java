/*
 * Shows a bottom panel that asks whether to copy the proposal whose ID is stored under
 * "ProposalID" in the "ESM" preferences. Pressing the yes button runs cloneProposal, which copies
 * the proposal's master row and all its dependent rows in the local "hvac" SQLite database under a
 * fresh UUID. Then getNewProposalNumber advances the technician's proposal counter and the
 * InvoiceUtls counters are updated. After that the same button is relabelled, and its text is what
 * sends a second press to closing the screen. Back, the close icon, cancel or a touch outside the
 * panel all leave with the slide-down animation.
 */
package com.britevio.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.Utls;

import java.util.UUID;

public class ESMProposalClone extends Activity implements View.OnClickListener, View.OnTouchListener {
	
	LinearLayout container, containerOutside;
	ImageView imgPropCloneClose;
	Button btProposalCloneyes, btProposalCloneCancel;
	String optionID, proposalID, dealerID, technicianID;
	SharedPreferences sharedPreferencesESM, appSettingsPreferences;
	String TAG = "ESMProposalPriceListPriceAdd";
	TextView tvProposalCloneText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		appSettingsPreferences = getApplicationContext()
				.getSharedPreferences("appSettingsPreferences", Context.MODE_PRIVATE);
																	// private
																	// mode
		sharedPreferencesESM = getSharedPreferences("ESM", Context.MODE_PRIVATE);
		// ProposalID defaults to null when the key is absent; it is concatenated into every WHERE
		// clause of cloneProposal, so the filters would then compare against the text null.
		proposalID = sharedPreferencesESM.getString("ProposalID", null);
		dealerID = appSettingsPreferences.getString("DealerID", "");
		technicianID = appSettingsPreferences.getString("TechnicianID", "");
		optionID = getIntent().getStringExtra("optionID");

		super.onCreate(savedInstanceState);
		setContentView(R.layout.esm_proposal_clone);
		initUi();
		registerUi();
		// Plays the slide-up entry animation, which pairs with the slide-down exit set in
		// onBackPressed.
		overridePendingTransition(R.anim.bottom_to_top, R.anim.no_change);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Runs on every return from the stopped state but not on first creation, so the login
		// check applies when the user comes back to this screen.
		Utls.checkTodayLogin(this);
	}

	private void initUi() {
		container = (LinearLayout) findViewById(R.id.container);
		containerOutside = (LinearLayout) findViewById(R.id.containerOutside);
		tvProposalCloneText = (TextView) findViewById(R.id.tvProposalCloneText);
		imgPropCloneClose = (ImageView) findViewById(R.id.imgPropCloneClose);
		btProposalCloneyes = (Button) findViewById(R.id.btProposalCloneyes);
		btProposalCloneCancel = (Button) findViewById(R.id.btProposalCloneCancel);
		// Sizes the panel to half the screen plus 100 pixels; on a 1920-pixel-high display that is
		// 1920 / 2 + 100 = 1060. The 100 is raw pixels, not dp, so its share of the screen varies
		// with density.
		int height = getScreenHeight() / 2 + 100;
		LinearLayout.LayoutParams containerLayoutParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, height);
		container.setLayoutParams(containerLayoutParam);

	}

	private void registerUi() {
		// Only a touch listener is attached to the outside area, so touches there are handled in
		// onTouch.
		containerOutside.setOnTouchListener(this);
		imgPropCloneClose.setOnClickListener(this);
		btProposalCloneyes.setOnClickListener(this);
		btProposalCloneCancel.setOnClickListener(this);

	}

	private int getScreenHeight() {
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		return displaymetrics.heightPixels;
	}

	@Override
	public void onBackPressed() {
		// super finishes the activity; the transition override has to come right after it so the
		// slide-down animation replaces the default exit.
		super.onBackPressed();
		overridePendingTransition(R.anim.no_change, R.anim.top_to_bottom);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btProposalCloneyes:
			// The button text doubles as state: "Yes" means nothing has been cloned yet. The first
			// press clones and relabels the button "Go To Clone", so any later press falls into
			// the else branch.
			if (btProposalCloneyes.getText().equals("Yes")) {
				// The clone must run before getNewProposalNumber, because its SQL reads
				// ProposalPrefix||ProposalStarting for the copy's number. Incrementing afterwards
				// reserves the next number for the next proposal. For example, prefix P and
				// counter 41 give the clone P41, and the counter then becomes 42.
				cloneProposal();
				getNewProposalNumber(getApplicationContext());
				InvoiceUtls.updateDiagAndInvoiceCount(getApplicationContext());
				InvoiceUtls.updateInvoiceProposalCounter(getApplicationContext());
				// Changes the prompt and both labels in place rather than opening a new screen, so
				// the activity stays open for the second choice.
				tvProposalCloneText.setText("Do you want to go to the clone or return to the orginal proposal?");
				btProposalCloneyes.setText("Go To Clone");
				btProposalCloneCancel.setText("Cancel");

			} else {
				sharedPreferencesESM.edit().putString("ProposalID", "");
				onBackPressed();
			}

			break;
		case R.id.imgPropCloneClose:

			onBackPressed();

			break;
		case R.id.btProposalCloneCancel:

			onBackPressed();
			break;
		case R.id.containerOutside:
			onBackPressed();
			break;
		}

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false leaves the touch unconsumed, and every touch event delivered for the
		// outside area, not only a completed tap, triggers the close.
		switch (v.getId()) {
		case R.id.containerOutside:
			onBackPressed();
			break;
		}
		return false;
	}

	/**
	 * Copies proposal proposalID and returns the new ID. Each statement is an INSERT ... SELECT
	 * over the source rows, so a table with no rows for the source simply copies nothing. Copied
	 * rows get their local key columns (PropPID, PropOptionPID and similar) set to 0, TechnicianID
	 * from the technician table, both dates set to currentDatetime, and SynchStatus 0.
	 */
	private String cloneProposal() {
		String newProposalID = UUID.randomUUID().toString();
		// These IDs for incentives, notes, equipment types, add-ons and the post checklist are
		// generated once. Within one table, every row copied by its single statement receives the
		// same value.
		String iID = UUID.randomUUID().toString();
		String nID = UUID.randomUUID().toString();
		UUID.randomUUID().toString();
		// One timestamp is taken so that every copied row in every table gets the same CreatedDate
		// and EditedDate.
		String currentDatetime = InvoiceUtls.getCurrentDateTime();
		String eqType = UUID.randomUUID().toString();
		String addon = UUID.randomUUID().toString();
		String logID = UUID.randomUUID().toString();
		SQLiteDatabase myDataBase = openOrCreateDatabase("hvac",
				SQLiteDatabase.OPEN_READWRITE, null);
		// In the master row the new ProposalID is the fresh UUID, and ProposalNumber is built from
		// the technician's ProposalPrefix and ProposalStarting. Each (SELECT ... FROM technician)
		// scalar subquery takes the first row SQLite returns from that table.
		myDataBase.execSQL("INSERT INTO esm_proposal_master("
				+ "'PropPID', 'ProposalID', 'DealerID', 'TechnicianID', 'TechnicianName', 'ProposalNumber', 'IsSysOrEquipment',  "
				+ "'CompleteSystemID', 'CompleteSystemName', 'IsMixMatch', 'BrandID', 'BrandName', 'Tonnage', 'AirflowID1', 'AirflowID2',  "
				+ "'AirflowID3', 'AirflowName1', 'AirflowName2', 'AirflowName3', 'NoOfOptions', 'IsDimensionsAcceptable', 'NoOfPeopleNeeded',  "
				+ "'NoOfHrsNeeded', 'SaveAsTemplate', 'TemplateName', 'DesiredInstDate', 'ProposalDate', 'CusPID', 'CustomerID', 'CustomerName',  "
				+ "'BillingLocPID', 'BillingLocationID', 'ServLocPID', 'ServiceLocationID', 'CusPhoneNo', 'CusEmailAddress', 'BillingLocName', 'BillingAddress1',  "
				+ "'BillingAddress2', 'BillingCity', 'BillingState', 'BillingZip', 'ServiceLocName', 'ServiceAddress1', 'ServiceAddress2', 'ServiceCity', 'ServiceState',  "
				+ "'ServiceZip', 'ProposalAmount', 'ProposalProbability', 'ProposalStatus', 'NextFollowupDate', 'Notes', 'ListPriceMarkupPer', 'WarrantyReserveRate',  "
				+ "'ESMSalesTaxRate', 'InstGroupBaseRatePerHour', 'UpdatePricePercentage', 'PostCheckListNote', 'ProposalSignature', 'ProposalCurrentStep', 'CreatedDate', 'EditedDate', 'CreatedByID', 'EditedByID', 'SynchStatus') "
				+ "SELECT 0, '"+newProposalID+"', DealerID, (SELECT ID FROM technician), (SELECT Name FROM technician), "
				+ "(SELECT ProposalPrefix||ProposalStarting FROM technician), "
				+ "IsSysOrEquipment, CompleteSystemID, CompleteSystemName, IsMixMatch, BrandID, BrandName, Tonnage, AirflowID1, AirflowID2, "
				+ "AirflowID3, AirflowName1, AirflowName2, AirflowName3, NoOfOptions, IsDimensionsAcceptable, NoOfPeopleNeeded, "
				+ "NoOfHrsNeeded, SaveAsTemplate, TemplateName, DesiredInstDate, ProposalDate, CusPID, CustomerID, CustomerName, "
				+ "BillingLocPID, BillingLocationID, ServLocPID, ServiceLocationID, CusPhoneNo, CusEmailAddress, BillingLocName, BillingAddress1, "
				+ "BillingAddress2, BillingCity, BillingState, BillingZip, ServiceLocName, ServiceAddress1, ServiceAddress2, ServiceCity, ServiceState, "
				+ "ServiceZip, ProposalAmount, ProposalProbability, ProposalStatus, NextFollowupDate, Notes, ListPriceMarkupPer, WarrantyReserveRate, "
				+ "ESMSalesTaxRate, InstGroupBaseRatePerHour, UpdatePricePercentage, PostCheckListNote, ProposalSignature, ProposalCurrentStep, "
				+ "'"+currentDatetime+"', '"+currentDatetime+"', (SELECT ID FROM technician), (SELECT ID FROM technician), 0 FROM esm_proposal_master WHERE "+
				"ProposalID ='"+proposalID+"'");

		myDataBase.execSQL("INSERT INTO esm_proposal_equipment_type("
                + "'DealerID', 'TechnicianID', 'PropPID', 'ProposalID', 'EquipmentTypeID', 'EquipmentTypeName', "
                + "'IsGasAvailFurnace', 'GrossMarginPer', 'NoHrsInstnCrew', 'NoOfCrew', 'CreatedDate', 'EditedDate', 'SynchStatus', 'PropEqTypePID', 'PropEqTypeID') "
                + "SELECT DealerID, (SELECT ID FROM technician), 0, '"+newProposalID+"', EquipmentTypeID, EquipmentTypeName, "+
                "IsGasAvailFurnace, GrossMarginPer, NoHrsInstnCrew, NoOfCrew, '"+currentDatetime+"', '"+currentDatetime+"', 0, 0, '"+eqType+"' FROM esm_proposal_equipment_type WHERE " +
                "ProposalID = '"+proposalID+"'");

        myDataBase.execSQL("INSERT INTO esm_proposal_add_ons("
                + "'DealerID', 'TechnicianID', 'PropPID', 'ProposalID', 'AddOnsID', 'QuestionName', 'CategoryID', 'MaterialID', 'QuestionAnswer', 'CreatedDate', 'EditedDate', 'MaterialName', 'SynchStatus', 'PropAddOnPID', 'PropAddOnID') "
                + "SELECT DealerID, (SELECT ID FROM technician), 0, '"+newProposalID+"', AddOnsID, QuestionName, CategoryID, "+
                "MaterialID, QuestionAnswer, '"+currentDatetime+"', '"+currentDatetime+"', MaterialName, 0, 0, '"+addon+"' FROM esm_proposal_add_ons WHERE ProposalID = '"+proposalID+"'");

        // Unlike the other tables, IncentivePID is carried over from the source row and only
        // IncentiveID is replaced.
        myDataBase.execSQL("INSERT INTO esm_proposal_incentives('IncentivePID', 'IncentiveID', 'DealerID', 'TechnicianID', 'PropPID', "
                + "'ProposalID', 'IncentiveName', 'IncentiveExpDate', 'EquipmentTypeID', 'EquipmentTypeName', 'IncentiveValue', "
                + "'CreatedDate', 'EditedDate', 'SynchStatus') SELECT IncentivePID, '"+iID+"', DealerID, (SELECT ID FROM technician), 0, '"+newProposalID+"', IncentiveName, "+
                "IncentiveExpDate, EquipmentTypeID, EquipmentTypeName, IncentiveValue, '"+currentDatetime+"', "
                + "'"+currentDatetime+"', 0 FROM esm_proposal_incentives WHERE " +
                "ProposalID = '"+proposalID+"'");

        // Post-checklist items and notes keep their content (names, notes, follow-up date) and
        // take a new ID and the new ProposalID.
        myDataBase.execSQL("INSERT INTO esm_proposal_post_checklist"
                + "('PropCheckListPID','PropCheckListID','TechnicianID','PropPID','ProposalID','ChecklistID','Name','Notes','SynchStatus','CreatedDate','EditedDate') "
                + "SELECT 0, '"+logID+"', (SELECT ID FROM technician), 0, '"+newProposalID+"', "
                + "ChecklistID, Name, Notes, 0, '"+currentDatetime+"', '"+currentDatetime+"' FROM esm_proposal_post_checklist WHERE ProposalID = '"+proposalID+"'");

        myDataBase.execSQL("INSERT INTO esm_proposal_notes('NotesPID', 'NotesID', 'TechnicianID', 'PropPID', 'ProposalID', 'Notes', 'FolllowUpDate', 'CreatedDate', 'EditedDate', 'SynchStatus') "
                + "SELECT 0, '"+nID+"', (SELECT ID FROM technician), 0, '"+newProposalID+"', Notes, "+
                "FolllowUpDate, '"+currentDatetime+"', '"+currentDatetime+"', 0 FROM esm_proposal_notes WHERE ProposalID = '"+proposalID+"'");
		
		// The cursor selects only the source proposal's options. The copies inserted inside the
		// loop carry newProposalID, so they never match this filter.
		Cursor option = myDataBase.rawQuery("SELECT * FROM esm_proposal_options WHERE ProposalID='"+proposalID+"'", null);
        while(option.moveToNext()) {
            // Fresh IDs are made for each option. oid becomes the copied option's OptionID and is
            // written into the discount, rebate, equipment and material copies, so they attach to
            // the copy rather than the original.
            String oid = UUID.randomUUID().toString();
            String option_dis = UUID.randomUUID().toString();
            String option_reb = UUID.randomUUID().toString();
            String option_eqi = UUID.randomUUID().toString();
            String option_mat = UUID.randomUUID().toString();

        	// Copies only the current option row, matching both ProposalID and the cursor's
        	// OptionID.
        	myDataBase.execSQL("INSERT INTO esm_proposal_options("
                    + "'OptionPID', 'OptionID', 'DealerID', 'TechnicianID', 'PropPID', 'ProposalID', 'Package', 'SEEROrAFU', "
                    + "'EfficiencyOrSpeed', 'ModelID', 'ModelName', 'BrandID', 'BrandName', 'Dimensions',  'StarRate', "
                    + "'ProposalPicture', 'ProposalDesc', 'EquipOrCompSysCost', 'MaterialCost', 'SalesTax', 'FinanceCompID', "
                    + "'FinanceCompName', 'FinanceProgID', 'FinanceProgName', 'FinanceOptionID',  'FinanceOptionName', 'FinanceTerm', "
                    + "'FinanceProductCode', 'FinanceInterestRate', 'FinanceMthlyPaymtCalc', 'FinanceDealerCost', 'IsSelected', 'Features', "
                    + "'Benefits', 'Warranty', 'Accreditations',  'Brochures', 'ProposalTitle', 'CreatedDate', 'EditedDate', 'SynchStatus') "
                    + "SELECT 0, '"+oid+"', DealerID, (SELECT ID FROM technician), 0, "
                    + "'"+newProposalID+"', Package, SEEROrAFU, EfficiencyOrSpeed, ModelID, ModelName, "
                    + "BrandID, BrandName, Dimensions, StarRate, ProposalPicture, ProposalDesc, EquipOrCompSysCost, MaterialCost, SalesTax, FinanceCompID, "
                    + "FinanceCompName, FinanceProgID, FinanceProgName, FinanceOptionID, FinanceOptionName, FinanceTerm, "
                    + "FinanceProductCode, FinanceInterestRate, FinanceMthlyPaymtCalc, FinanceDealerCost, IsSelected, Features, "
                    + "Benefits, Warranty, Accreditations, Brochures,"
                    + " ProposalTitle, '"+currentDatetime+"', '"+currentDatetime+"', "
                    + "0 FROM esm_proposal_options WHERE ProposalID = '"+proposalID+"' AND OptionID = '"+option.getString(option.getColumnIndex("OptionID"))+"'");

        	// Discounts are matched by OptionID alone, without the proposal filter used for the
        	// other option children.
        	myDataBase.execSQL("INSERT INTO esm_proposal_option_discount("
                    + "'PropDiscPID','PropDiscID','DealerID','TechnicianID','OptionPID','OptionID','DiscType',"
                    + "'DiscDesc','DiscAmount','CreatedDate','EditedDate','SynchStatus') SELECT 0, '"+option_dis+"', "
                    + "DealerID, (SELECT ID FROM technician), 0, '"+oid+"', DiscType, DiscDesc, "
                    + "DiscAmount, '"+currentDatetime+"', '"+currentDatetime+"', 0 "
                    + "FROM esm_proposal_option_discount WHERE OptionID = '"+option.getString(option.getColumnIndex("OptionID"))+"'");

        	// Rebates, equipment and materials link to an option through ProposalOptionID; it is
        	// compared with the source OptionID and replaced by oid in the copy.
        	myDataBase.execSQL("INSERT INTO esm_proposal_option_rebate("
                    + "'PropRebatePID', 'PropRebateID', 'DealerID', 'TechnicianID', 'PropPID', 'ProposalID', "
                    + "'PropOptionPID', 'ProposalOptionID', 'RebateName', 'RebateDesc', 'RebateBrandID',  'RebateModelID', "
                    + "'RebatePerflevel', 'RebatePerflevelValue', 'EquipmentTypeID', 'EqupmentTypeName', "
                    + "'RebateStartDate', 'RebateEndDate', 'RebateDiscAmount', 'CreatedDate',  'EditedDate', 'SynchStatus') "
                    + "SELECT 0, '"+option_reb+"', DealerID, (SELECT ID FROM technician), 0, "
                    + "'"+newProposalID+"', 0, '"+oid+"', RebateName, RebateDesc, "
                    + "RebateBrandID, RebateModelID, RebatePerflevel, RebatePerflevelValue, "
                    + "EquipmentTypeID, EqupmentTypeName, RebateStartDate, RebateEndDate, "
                    + "RebateDiscAmount, '"+currentDatetime+"', '"+currentDatetime+"', 0 "
                    + "FROM esm_proposal_option_rebate WHERE ProposalID = '"+proposalID+"' "
                    + "AND ProposalOptionID = '"+option.getString(option.getColumnIndex("OptionID"))+"'");

        	myDataBase.execSQL("INSERT INTO esm_proposal_equipment("
                    + "'PropEqPID','PropEqID','DealerID','TechnicianID','PropPID','PropOptionPID','ProposalOptionID', "
                    + "'ProposalID', 'EquipmentTypeID','EquipmentTypeName','EquipmentID','ModelNumber','AHRINo','Cost',"
                    + "'Dimensions','CreatedDate','EditedDate','SynchStatus') SELECT 0, '"+option_eqi+"', DealerID,"
                    + " (SELECT ID FROM technician), 0, 0, '"+oid+"', '"+newProposalID+"', "
                    + "EquipmentTypeID, EquipmentTypeName, EquipmentID, ModelNumber, AHRINo, "
                    + "Cost, Dimensions, '"+currentDatetime+"', '"+currentDatetime+"',0 FROM esm_proposal_equipment "
                    + "WHERE ProposalID = '"+proposalID+"' AND ProposalOptionID = '"+option.getString(option.getColumnIndex("OptionID"))+"'");

        	myDataBase.execSQL("INSERT INTO esm_proposal_materials("
                    + "'PropMatPID', 'PropMatID', 'DealerID', 'TechnicianID', 'PropPID', 'ProposalID', 'PropOptionPID', "
                    + "'ProposalOptionID', 'EquipmentTypeID', 'EqupmentTypeName', 'MaterialGroupID', 'MaterialGroupName', "
                    + "'MaterialID', 'MaterialName', 'IsAddedNew', 'Cost', 'Quantity', 'CreatedDate', 'EditedDate', "
                    + "'SynchStatus') SELECT 0, '"+option_mat+"', DealerID, (SELECT ID FROM technician), "
                    + "0, '"+newProposalID+"', 0, '"+oid+"', EquipmentTypeID, EqupmentTypeName, "
                    + "MaterialGroupID, MaterialGroupName, MaterialID, MaterialName, IsAddedNew, Cost, "
                    + "Quantity, '"+currentDatetime+"', '"+currentDatetime+"',0 FROM esm_proposal_materials "
                    + "WHERE ProposalID = '"+proposalID+"' AND ProposalOptionID = '"+option.getString(option.getColumnIndex("OptionID"))+"'");
        	
        }
        // The cursor is closed before the database it reads from.
        option.close();
        myDataBase.close();
		return newProposalID;
	}
	
    
	/**
	 * Adds 1 to ProposalStarting in every technician row, since the UPDATE has no WHERE clause,
	 * using a connection opened from the given context.
	 */
	public void getNewProposalNumber(Context c)
	{
		SQLiteDatabase myDataBase = c.openOrCreateDatabase("hvac",
				SQLiteDatabase.OPEN_READWRITE, null);
		myDataBase.execSQL("UPDATE technician SET ProposalStarting = ProposalStarting+1");

		myDataBase.close();
	}
}
