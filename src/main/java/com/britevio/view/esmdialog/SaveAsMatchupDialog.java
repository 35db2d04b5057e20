/*
 * Copies one option of a saved proposal into new rows in the local "hvac" SQLite database,
 * together with the proposal's master row, the option's equipment and each equipment item's
 * materials, under new UUIDs and a name the user types. The dialog shows a name field and three
 * buttons, and only the next button calls saveMatchup. saveMatchup walks four tables in nested
 * order: master row, then option rows, then each option's equipment, then each equipment item's
 * materials. Each level's new ID is passed down so child rows point at the copied parent, while
 * the lookups still use the original IDs. On success the dialog shows a toast, calls the caller's
 * callback and closes.
 */
package com.britevio.view.esmdialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.britevio.control.util.ESMUtils;
import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.R;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.ppp.model.singleton.Technician;

import java.util.UUID;

/**
 * A dialog with no title bar whose constructor inflates the layout and wires the buttons. The
 * caller supplies the proposal and option IDs to copy and a callback that runs after a successful
 * save.
 */
public class SaveAsMatchupDialog extends Dialog implements
		android.view.View.OnClickListener {
	/**
	 * Name field read on each save attempt; its trimmed text is written as TemplateName on the
	 * copied master row.
	 */
	EditText editTextMatchupName;
	/**
	 * Context passed by the caller, used both to open the database and to show toasts.
	 */
	Context context;
	/**
	 * Passed to the Technician singleton so the current user's ID and name can be stamped on the
	 * new master row.
	 */
	Activity activity;

	/**
	 * Called once per successful save with the arguments 1, "FinanceEdit" and null, just before
	 * the dialog dismisses itself.
	 */
	SimpleCallback<Integer, String, Object> simpleCallback;

	/**
	 * ID of the option row to copy; it is matched against OptionID in esm_proposal_options.
	 */
	String optionID;
	/**
	 * Original proposal ID. It selects the master row and also filters the equipment and material
	 * lookups, which search under the old IDs, not the new ones.
	 */
	String proposalID;

	public SaveAsMatchupDialog(Context context, Activity activity,
			SimpleCallback<Integer, String, Object> simpleCallback,
			String optionID, String proposalID) {
		super(context);

		// Must run before setContentView, since Android rejects window feature requests once
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.save_as_matchup_dialog);
		this.context = context;
		this.activity = activity;
		this.simpleCallback = simpleCallback;

		this.optionID = optionID;
		this.proposalID = proposalID;
		// Runs after setContentView because findViewById only finds views once the layout is
		// inflated.
		initUI();
	}

	/**
	 * Makes this dialog the click listener for all three buttons, so onClick tells them apart by
	 * view ID.
	 */
	private void initUI() {
		findViewById(R.id.buttonNext).setOnClickListener(this);
		findViewById(R.id.iv_close).setOnClickListener(this);
		findViewById(R.id.buttonBack).setOnClickListener(this);

		editTextMatchupName = (EditText) findViewById(R.id.editText);

	}

	@Override
	public void onClick(View v) {
		// Back and close do the same thing: they dismiss without writing anything. Next dismisses
		// only if saveMatchup returns true, so an empty name leaves the dialog open for another
		// try.
		int id = v.getId();
		if (id == R.id.buttonBack) {
			this.dismiss();
		} else if (id == R.id.iv_close) {
			this.dismiss();
		} else if (id == R.id.buttonNext) {
			if (saveMatchup()) {

				ESMUtils.Toaster(context, "Matchup Saved Successfully");
				// The callback runs before dismiss, so the caller reacts while the dialog is still
				// showing.
				simpleCallback.simpleCallBack(1, "FinanceEdit", null);
				this.dismiss();
			}
		}
	}

	/**
	 * Copies the current proposal master row, the selected option and its
	 * equipment and materials under new IDs, stored as a template with the
	 * entered matchup name.
	 */
	private boolean saveMatchup() {
		// Trimmed, so a name of only spaces counts as empty and takes the else branch; for
		// example, "  Gold  " is saved as "Gold".
		final String matchupName = editTextMatchupName.getText().toString().trim();
		if (!matchupName.isEmpty()) {

			// Opens the app-private database named "hvac", creating it if it does not exist; this
			// handle is closed only at the end of the method.
			SQLiteDatabase sd = context.openOrCreateDatabase("hvac",
					SQLiteDatabase.OPEN_READWRITE, null);
			// String.valueOf turns a null proposalID into the text "null", so the query always
			// receives a non-null argument.
			Cursor cr = sd.rawQuery(
					"select * from esm_proposal_master where ProposalID=?",
					new String[] { String.valueOf(proposalID) });

			// Created once and reused for every matched master row. Each put replaces the previous
			// value for that key, and every key is set on each pass, so each insert writes a
			// complete row.
			ContentValues values = new ContentValues();

			// Generated once before the loop, so every copied master row and every copied option
			// below share this one new proposal ID, which links the options to the new master.
			String proposalIDNew = UUID.randomUUID().toString();
			// If no master row matches, this loop inserts nothing, but proposalIDNew is still
			// written on the option copies below.
			while (cr.moveToNext()) {

				// Replaces the source key so the insert creates a new row instead of reusing the
				// original ProposalID.
				values.put("ProposalID", proposalIDNew);
				// Set to a constant 1 rather than copied from the source row.
				values.put("IsNewWayProposal", 1);
				values.put("DealerID",
						cr.getString(cr
								.getColumnIndex("DealerID")));

				values.put("TechnicianID",
						cr.getString(cr
								.getColumnIndex("TechnicianID")));
				values.put("TechnicianName",
						cr.getString(cr
								.getColumnIndex("TechnicianName")));
				values.put("ProposalNumber",
						cr.getString(cr
								.getColumnIndex("ProposalNumber")));
				values.put("IsSysOrEquipment",
						cr.getString(cr
								.getColumnIndex("IsSysOrEquipment")));
				values.put("SysOrEquipmentTypeID",
						cr.getString(cr
								.getColumnIndex("SysOrEquipmentTypeID")));
				values.put("BrandID",
						cr.getString(cr.getColumnIndex("BrandID")));

				values.put("CapacityType",
						cr.getString(cr
								.getColumnIndex("CapacityType")));
				values.put("CapacityHigh",
						cr.getString(cr
								.getColumnIndex("CapacityHigh")));
				values.put("CapacityLow",
						cr.getString(cr
								.getColumnIndex("CapacityLow")));
				values.put("AirflowID1",
						cr.getString(cr.getColumnIndex("AirflowID1")));
				values.put("AirflowID2",
						cr.getString(cr.getColumnIndex("AirflowID2")));
				values.put("AirflowID3",
						cr.getString(cr.getColumnIndex("AirflowID3")));
				values.put("NoOfOptions",
						cr.getString(cr.getColumnIndex("NoOfOptions")));
				values.put(
						"IsDimensionsAcceptable",
						cr.getString(cr
								.getColumnIndex("IsDimensionsAcceptable")));
				values.put("NoOfPeopleNeeded",
						cr.getString(cr
								.getColumnIndex("NoOfPeopleNeeded")));
				values.put("NoOfHrsNeeded",
						cr.getString(cr
								.getColumnIndex("NoOfHrsNeeded")));
				values.put(
						"SaveAsTemplate",
						cr.getString(cr
								.getColumnIndex("SaveAsTemplate")));
				// The only column taken from user input; the other source columns are copied
				// straight from the row as strings.
				values.put("TemplateName", matchupName);

				values.put("DesiredInstDate",
						cr.getString(cr
								.getColumnIndex("DesiredInstDate")));
				values.put("ProposalDate",
						cr.getString(cr
								.getColumnIndex("ProposalDate")));
				values.put("CreatedByID",
						cr.getString(cr
								.getColumnIndex("CreatedByID")));
				values.put("EditedByID",
						cr.getString(cr
								.getColumnIndex("EditedByID")));
				values.put("FuelSource",
						cr.getString(cr
								.getColumnIndex("FuelSource")));
				values.put("TankType",
						cr.getString(cr
								.getColumnIndex("TankType")));
				values.put(
						"IsFinanceApplicable",
						cr.getString(cr
								.getColumnIndex("IsFinanceApplicable")));
				values.put(
						"ListPriceMarkupPer",
						cr.getString(cr
								.getColumnIndex("ListPriceMarkupPer")));
				values.put(
						"WarrantyReserveRate",
						cr.getString(cr
								.getColumnIndex("WarrantyReserveRate")));
				values.put(
						"ESMSalesTaxRate",
						cr.getString(cr
								.getColumnIndex("ESMSalesTaxRate")));
				values.put(
						"InstGroupBaseRatePerHour",
						cr.getString(cr
								.getColumnIndex("InstGroupBaseRatePerHour")));
				values.put(
						"ApplyMarginToInstalCost",
						cr.getString(cr
								.getColumnIndex("ApplyMarginToInstalCost")));
				values.put(
						"IsDisplayCashDiscInProposal",
						cr.getString(cr
								.getColumnIndex("IsDisplayCashDiscInProposal")));
				values.put("IsDisplayStar",
						cr.getString(cr
								.getColumnIndex("IsDisplayStar")));
				values.put("IsApplyTaxESM",
						cr.getString(cr
								.getColumnIndex("IsApplyTaxESM")));
				values.put("SalesTaxPID",
						cr.getString(cr
								.getColumnIndex("SalesTaxPID")));
				values.put("SalesTaxCode",
						cr.getString(cr
								.getColumnIndex("SalesTaxCode")));
				values.put("SalesTaxDesc",
						cr.getString(cr
								.getColumnIndex("SalesTaxDesc")));
				values.put("SalesTaxRate",
						cr.getString(cr
								.getColumnIndex("SalesTaxRate")));

				// Timestamps are fresh rather than copied, so the copy's created and edited dates
				// record when it was saved.
				values.put("CreatedDate", InvoiceUtls.getCurrentDateTime());
				values.put("EditedDate", InvoiceUtls.getCurrentDateTime());
				// Sync status is set to 0 on the new rows in all four tables rather than copied
				// from the source.
				values.put("SynchStatus", 0);
				// IsPropOrTemp is written as the fixed value 2 whatever the source holds, while
				// SaveAsTemplate is copied unchanged.
				values.put("IsPropOrTemp", 2);
				values.put("CreatedVersionNumber", "16.2");

				// The author and editor fields both come from the current technician in the
				// singleton, not from the source row, so the copy is attributed to whoever saves
				// it.
				values.put("AddByID",
						Integer.valueOf(Technician.getInstance(activity)
								.getID()));
				values.put("AddByUName",
						Technician.getInstance(activity)
								.getName());
				values.put("EditByID",
						Integer.valueOf(Technician.getInstance(activity)
								.getID()));
				values.put("EditByUName",
						Technician.getInstance(activity)
								.getName());

				// The return value of insert is not read, so this method's result does not depend
				// on how many rows were written.
				sd.insert("esm_proposal_master", null, values);
			}
			// Closed before the option query, so only the option, equipment and material cursors
			// are open during the nested loops.
			cr.close();

			Cursor cr1 = sd
					.rawQuery(
							"select * from esm_proposal_options where OptionID=?",
							new String[] { String.valueOf(optionID) });
			// Each row matched by the given OptionID is copied under its own new ID and linked to
			// proposalIDNew. Unlike the master copy, a new ContentValues is built for each row, so
			// no values carry over between option copies.
			while (cr1.moveToNext()) {
				ContentValues values1 = new ContentValues();

				// New option key; it is also written as ProposalOptionID on every equipment and
				// material row copied for this option.
				String propOptionID1 = UUID.randomUUID().toString();
				values1.put("OptionID", propOptionID1);
				values1.put("DealerID",
						cr1.getString(cr1
								.getColumnIndex("DealerID")));
				values1.put("TechnicianID",
						cr1.getString(cr1
								.getColumnIndex("TechnicianID")));
				values1.put("ProposalID", proposalIDNew);
				values1.put("Package",
						cr1.getString(cr1
								.getColumnIndex("Package")));
				values1.put("BrandID",
						cr1.getString(cr1
								.getColumnIndex("BrandID")));
				values1.put("BrandName",
						cr1.getString(cr1
								.getColumnIndex("BrandName")));
				values1.put("IsSysOrEquipment",
						cr1.getString(cr1
								.getColumnIndex("IsSysOrEquipment")));
				values1.put("SysOrEquipmentTypeID",
						cr1.getString(cr1
								.getColumnIndex("SysOrEquipmentTypeID")));
				values1.put("SysOrEquipmentTypeName",
						cr1.getString(cr1
								.getColumnIndex("SysOrEquipmentTypeName")));
				values1.put("IsGasAvailFurnace",
						cr1.getString(cr1
								.getColumnIndex("IsGasAvailFurnace")));
				values1.put("GrossMarginPer",
						cr1.getString(cr1
								.getColumnIndex("GrossMarginPer")));
				values1.put("NoHrsInstnCrew",
						cr1.getString(cr1
								.getColumnIndex("NoHrsInstnCrew")));
				values1.put("NoOfCrew",
						cr1.getString(cr1
								.getColumnIndex("NoOfCrew")));

				values1.put("AirflowID1",
						cr1.getString(cr1
								.getColumnIndex("AirflowID1")));
				values1.put("AirflowID2",
						cr1.getString(cr1
								.getColumnIndex("AirflowID2")));
				values1.put("AirflowID3",
						cr1.getString(cr1
								.getColumnIndex("AirflowID3")));
				values1.put("AirflowName1",
						cr1.getString(cr1
								.getColumnIndex("AirflowName1")));
				values1.put("AirflowName2",
						cr1.getString(cr1
								.getColumnIndex("AirflowName2")));
				values1.put("AirflowName3",
						cr1.getString(cr1
								.getColumnIndex("AirflowName3")));
				values1.put("CapacityType",
						cr1.getString(cr1
								.getColumnIndex("CapacityType")));
				values1.put("CapacityHigh",
						cr1.getString(cr1
								.getColumnIndex("CapacityHigh")));
				values1.put("CapacityLow",
						cr1.getString(cr1
								.getColumnIndex("CapacityLow")));
				values1.put("ModelID",
						cr1.getString(cr1
								.getColumnIndex("ModelID")));
				values1.put("SysOrEquipmentID",
						cr1.getString(cr1
								.getColumnIndex("SysOrEquipmentID")));
				values1.put("SysOrEquipmentName",
						cr1.getString(cr1
								.getColumnIndex("SysOrEquipmentName")));
				values1.put("ModelNumber",
						cr1.getString(cr1
								.getColumnIndex("ModelNumber")));
				values1.put("CompEquipmentTypes",
						cr1.getString(cr1
								.getColumnIndex("CompEquipmentTypes")));
				values1.put("CompSysVariantID",
						cr1.getString(cr1
								.getColumnIndex("CompSysVariantID")));

				values1.put("AHRINo",
						cr1.getString(cr1
								.getColumnIndex("AHRINo")));
				values1.put("Features",
						cr1.getString(cr1
								.getColumnIndex("Features")));
				values1.put("Benefits",
						cr1.getString(cr1
								.getColumnIndex("Benefits")));
				values1.put("Warranty",
						cr1.getString(cr1
								.getColumnIndex("Warranty")));
				values1.put("Accreditations",
						cr1.getString(cr1
								.getColumnIndex("Accreditations")));
				values1.put("Brochures",
						cr1.getString(cr1
								.getColumnIndex("Brochures")));
				values1.put("EquipOrCompSysCost",
						cr1.getString(cr1
								.getColumnIndex("EquipOrCompSysCost")));
				values1.put("SEEROrAFU",
						cr1.getString(cr1
								.getColumnIndex("SEEROrAFU")));
				values1.put("Dimensions",
						cr1.getString(cr1
								.getColumnIndex("Dimensions")));
				values1.put("StarRate",
						cr1.getString(cr1
								.getColumnIndex("StarRate")));
				values1.put("ProposalPicture",
						cr1.getString(cr1
								.getColumnIndex("ProposalPicture")));
				values1.put("ProposalDesc",
						cr1.getString(cr1
								.getColumnIndex("ProposalDesc")));
				values1.put("ProposalTitle",
						cr1.getString(cr1
								.getColumnIndex("ProposalTitle")));
				values1.put(
						"IsAirflowAvailable",
						cr1.getString(cr1
								.getColumnIndex("IsAirflowAvailable")));
				values1.put("FuelSource",
						cr1.getString(cr1
								.getColumnIndex("FuelSource")));
				values1.put("TankType",
						cr1.getString(cr1
								.getColumnIndex("TankType")));
				values1.put("TankSize",
						cr1.getString(cr1
								.getColumnIndex("TankSize")));
				values1.put("CreatedDate", InvoiceUtls.getCurrentDateTime());
				values1.put("EditedDate", InvoiceUtls.getCurrentDateTime());
				values1.put("SynchStatus", 0);

				values1.put("FinanceCompID",
						cr1.getString(cr1
								.getColumnIndex("FinanceCompID")));
				values1.put("FinanceCompName",
						cr1.getString(cr1
								.getColumnIndex("FinanceCompName")));
				values1.put("FinanceProgID",
						cr1.getString(cr1
								.getColumnIndex("FinanceProgID")));
				values1.put("FinanceProgName",
						cr1.getString(cr1
								.getColumnIndex("FinanceProgName")));
				values1.put("FinanceOptionID",
						cr1.getString(cr1
								.getColumnIndex("FinanceOptionID")));
				values1.put("FinanceOptionName",
						cr1.getString(cr1
								.getColumnIndex("FinanceOptionName")));
				values1.put("FinanceTerm",
						cr1.getString(cr1
								.getColumnIndex("FinanceTerm")));
				values1.put("FinanceProductCode",
						cr1.getString(cr1
								.getColumnIndex("FinanceProductCode")));
				values1.put("FinanceInterestRate",
						cr1.getString(cr1
								.getColumnIndex("FinanceInterestRate")));
				values1.put("FinanceMthlyPaymtCalc",
						cr1.getString(cr1
								.getColumnIndex("FinanceMthlyPaymtCalc")));
				values1.put("FinanceDealerCost",
						cr1.getString(cr1
								.getColumnIndex("FinanceDealerCost")));

				values1.put(
						"IsPriceOverrided",
						cr1.getString(cr1
								.getColumnIndex("IsPriceOverrided")));
				values1.put("ListPrice",
						cr1.getString(cr1
								.getColumnIndex("ListPrice")));
				values1.put("CashDiscount",
						cr1.getString(cr1
								.getColumnIndex("CashDiscount")));
				values1.put("CashPrice",
						cr1.getString(cr1
								.getColumnIndex("CashPrice")));
				values1.put("ModelNameNew",
						cr1.getString(cr1
								.getColumnIndex("ModelNameNew")));
				values1.put("ProposalCapacityHigh",
						cr1.getString(cr1
								.getColumnIndex("ProposalCapacityHigh")));
				values1.put("EER",
						cr1.getString(cr1
								.getColumnIndex("EER")));
				values1.put("SEER",
						cr1.getString(cr1
								.getColumnIndex("SEER")));
				values1.put("CoolingCapacity",
						cr1.getString(cr1
								.getColumnIndex("CoolingCapacity")));
				values1.put(
						"IsPackageRenamed",
						cr1.getString(cr1
								.getColumnIndex("IsPackageRenamed")));
				values1.put(
						"InstGroupBaseRatePerHour",
						cr1.getString(cr1
								.getColumnIndex("InstGroupBaseRatePerHour")));
				values1.put(
						"ESMSalesTaxRate",
						cr1.getString(cr1
								.getColumnIndex("ESMSalesTaxRate")));
				values1.put(
						"WarrantyReserveRate",
						cr1.getString(cr1
								.getColumnIndex("WarrantyReserveRate")));
				values1.put(
						"ListPriceMarkupPer",
						cr1.getString(cr1
								.getColumnIndex("ListPriceMarkupPer")));
				values1.put(
						"FinanceType",
						cr1.getString(cr1
								.getColumnIndex("FinanceType")));

				// Original option ID, used with the original proposalID to find this option's
				// equipment rows.
				String optionIDTemp = cr1.getString(cr1
						.getColumnIndex("OptionID"));

				sd.insert("esm_proposal_options", null, values1);

				// Searches under the old proposal and option IDs, then re-inserts each row found
				// with the new IDs. For example, an option with 2 equipment rows, each having 3
				// materials, yields 1 new option, 2 new equipment rows and 6 new material rows.
				Cursor newpropeq = sd
						.rawQuery(
								"select * from esm_proposal_equipment where ProposalID = ? and ProposalOptionID = ?",
								new String[] { proposalID, optionIDTemp});

				while (newpropeq.moveToNext()) {
					// Old equipment key, kept only to look up this item's materials once the copy
					// is inserted.
					String PropEqID = newpropeq.getString(newpropeq
							.getColumnIndex("PropEqID"));

					ContentValues cv = new ContentValues();
					// New equipment key; it is written here and as PropEqID on each material
					// copied for this item.
					String propeqid = UUID.randomUUID().toString();
					cv.put("PropEqID", propeqid);
					cv.put("DealerID", newpropeq.getString(newpropeq
							.getColumnIndex("DealerID")));
					cv.put("TechnicianID", newpropeq.getString(newpropeq
							.getColumnIndex("TechnicianID")));
					// The parent keys point to the new proposal and option, so the copied
					// equipment hangs under the copied option rather than the source.
					cv.put("ProposalID", proposalIDNew);
					cv.put("ProposalOptionID", propOptionID1);
					cv.put("EquipmentTypeID",
							newpropeq.getString(newpropeq
									.getColumnIndex("EquipmentTypeID")));
					cv.put("EquipmentTypeName", newpropeq.getString(newpropeq
							.getColumnIndex("EquipmentTypeName")));
					cv.put("EquipmentID", newpropeq.getString(newpropeq
							.getColumnIndex("EquipmentID")));
					cv.put("ModelNumber", newpropeq.getString(newpropeq
							.getColumnIndex("ModelNumber")));
					cv.put("AHRINo", newpropeq.getString(newpropeq
							.getColumnIndex("AHRINo")));
					cv.put("Cost", newpropeq.getString(newpropeq
							.getColumnIndex("Cost")));
					cv.put("Dimensions", newpropeq.getString(newpropeq
							.getColumnIndex("Dimensions")));
					// Unlike the other three tables, equipment keeps the source row's CreatedDate
					// and EditedDate instead of taking the current time.
					cv.put("CreatedDate", newpropeq.getString(newpropeq
							.getColumnIndex("CreatedDate")));
					cv.put("EditedDate", newpropeq.getString(newpropeq
							.getColumnIndex("EditedDate")));
					cv.put("BrandID",
							newpropeq.getString(newpropeq
									.getColumnIndex("BrandID")));
					cv.put("BrandName", newpropeq.getString(newpropeq
							.getColumnIndex("BrandName")));
					cv.put("SeriesID", newpropeq.getString(newpropeq
							.getColumnIndex("SeriesID")));
					cv.put("SeriesName", newpropeq.getString(newpropeq
							.getColumnIndex("SeriesName")));
					cv.put("IsAirflowAvailable", newpropeq.getString(newpropeq
							.getColumnIndex("IsAirflowAvailable")));
					cv.put("AirflowID1", newpropeq.getString(newpropeq
							.getColumnIndex("AirflowID1")));
					cv.put("AirflowID2", newpropeq.getString(newpropeq
							.getColumnIndex("AirflowID2")));
					cv.put("AirflowID3", newpropeq.getString(newpropeq
							.getColumnIndex("AirflowID3")));
					cv.put("AirflowName1", newpropeq.getString(newpropeq
							.getColumnIndex("AirflowName1")));
					cv.put("AirflowName2", newpropeq.getString(newpropeq
							.getColumnIndex("AirflowName2")));
					cv.put("AirflowName3", newpropeq.getString(newpropeq
							.getColumnIndex("AirflowName3")));
					cv.put("CapacityType", newpropeq.getString(newpropeq
							.getColumnIndex("CapacityType")));
					cv.put("CapacityHigh", newpropeq.getString(newpropeq
							.getColumnIndex("CapacityHigh")));
					cv.put("CapacityLow", newpropeq.getString(newpropeq
							.getColumnIndex("CapacityLow")));
					cv.put(
							"ProposalCapacityHigh",
							newpropeq.getString(newpropeq
									.getColumnIndex("ProposalCapacityHigh")));
					cv.put("CoolingCapacity", newpropeq.getString(newpropeq
							.getColumnIndex("CoolingCapacity")));
					cv.put("EER", newpropeq.getString(newpropeq
							.getColumnIndex("EER")));
					cv.put("SEER", newpropeq.getString(newpropeq
							.getColumnIndex("SEER")));
					cv.put("Features", newpropeq.getString(newpropeq
							.getColumnIndex("Features")));
					cv.put("Benefits", newpropeq.getString(newpropeq
							.getColumnIndex("Benefits")));
					cv.put("Warranty", newpropeq.getString(newpropeq
							.getColumnIndex("Warranty")));
					cv.put("Accreditations", newpropeq.getString(newpropeq
							.getColumnIndex("Accreditations")));
					cv.put("Brochures", newpropeq.getString(newpropeq
							.getColumnIndex("Brochures")));
					cv.put("SEEROrAFU", newpropeq.getString(newpropeq
							.getColumnIndex("SEEROrAFU")));

					cv.put("EquipmentPicture", newpropeq.getString(newpropeq
							.getColumnIndex("EquipmentPicture")));

					cv.put("NoOfPeopleNeeded", newpropeq.getString(newpropeq
							.getColumnIndex("NoOfPeopleNeeded")));
					cv.put("NoOfHrsNeeded", newpropeq.getString(newpropeq
							.getColumnIndex("NoOfHrsNeeded")));
					cv.put("GrossMarginPer", newpropeq.getString(newpropeq
							.getColumnIndex("GrossMarginPer")));

					cv.put("EquipmentDesc", newpropeq.getString(newpropeq
							.getColumnIndex("EquipmentDesc")));
					cv.put("FuelSource", newpropeq.getString(newpropeq
							.getColumnIndex("FuelSource")));
					cv.put("TankType", newpropeq.getString(newpropeq
							.getColumnIndex("TankType")));
					cv.put("TankSize", newpropeq.getString(newpropeq
							.getColumnIndex("TankSize")));
					cv.put("IsRepairTaskIncluded", newpropeq.getString(newpropeq
							.getColumnIndex("IsRepairTaskIncluded")));
					cv.put("IsSysOrEquipment", newpropeq.getString(newpropeq
							.getColumnIndex("IsSysOrEquipment")));
					// Read with getInt and stored as an Integer, whereas every other copied
					// equipment column is read as a string.
					cv.put("EqInstallerType",Integer.valueOf(newpropeq.getInt((newpropeq
							.getColumnIndex("EqInstallerType")))));
					cv.put("SubLaborCost", newpropeq.getString(newpropeq
							.getColumnIndex("SubLaborCost")));

					cv.put("CompEquipmentTypes", newpropeq.getString(newpropeq
							.getColumnIndex("CompEquipmentTypes")));
					cv.put("SysOrEquipmentName", newpropeq.getString(newpropeq
							.getColumnIndex("SysOrEquipmentName")));
					cv.put("ModelName", newpropeq.getString(newpropeq
									.getColumnIndex("ModelName")));
					cv.put("IsSpecific", newpropeq.getString(newpropeq
							.getColumnIndex("IsSpecific")));
					cv.put("TechnicalDesc", newpropeq.getString(newpropeq
							.getColumnIndex("TechnicalDesc")));
					cv.put("RepairTaskQty", newpropeq.getString(newpropeq
							.getColumnIndex("RepairTaskQty")));

					cv.put("IsSEER2", newpropeq.getString(newpropeq
							.getColumnIndex("IsSEER2")));
					cv.put("SEER2", newpropeq.getString(newpropeq
							.getColumnIndex("SEER2")));
					cv.put("EER2", newpropeq.getString(newpropeq
							.getColumnIndex("EER2")));

					cv.put("SynchStatus", 0);

					// Inserted before its materials are queried. The material lookup uses the old
					// PropEqID, so this order does not change which source rows are found.
					sd.insert("esm_proposal_equipment", null, cv);

					// Materials are found by the original proposal ID and the original PropEqID,
					// with one query per equipment row.
					Cursor newmaterials = sd
							.rawQuery(
									"select * from esm_proposal_materials where ProposalID=? and PropEqID=? ",
									new String[] { String.valueOf(proposalID),
											String.valueOf(PropEqID) });

					// Each material is copied with its three parent keys set to proposalIDNew,
					// propOptionID1 and propeqid, so it sits under the copied equipment.
					while (newmaterials.moveToNext()) {

						ContentValues cv1 = new ContentValues();

						String PropMatID = UUID.randomUUID().toString();
						cv1.put("PropMatID", PropMatID);
						cv1.put("DealerID", newmaterials.getString(newmaterials.getColumnIndex("DealerID")));
						cv1.put("TechnicianID", newmaterials.getString(newmaterials.getColumnIndex("TechnicianID")));
						cv1.put("ProposalID", proposalIDNew);
						cv1.put("ProposalOptionID", propOptionID1);
						cv1.put("PropEqID", propeqid);
						cv1.put("EquipmentTypeID", newmaterials.getString(newmaterials.getColumnIndex("EquipmentTypeID")));
						cv1.put("EqupmentTypeName", newmaterials.getString(newmaterials.getColumnIndex("EqupmentTypeName")));
						cv1.put("MaterialGroupID", newmaterials.getString(newmaterials.getColumnIndex("MaterialGroupID")));
						cv1.put("OrderNo", newmaterials.getString(newmaterials.getColumnIndex("OrderNo")));
						cv1.put("MaterialGroupName",newmaterials.getString(newmaterials.getColumnIndex("MaterialGroupName")));
						cv1.put("MaterialID", newmaterials.getString(newmaterials.getColumnIndex("MaterialID")));
						cv1.put("MaterialName", newmaterials.getString(newmaterials.getColumnIndex("MaterialName")));
						cv1.put("IsAddedNew", newmaterials.getString(newmaterials.getColumnIndex("IsAddedNew")));
						cv1.put("Cost", newmaterials.getString(newmaterials.getColumnIndex("Cost")));
						cv1.put("Quantity", newmaterials.getString(newmaterials.getColumnIndex("Quantity")));
						cv1.put("Description", newmaterials.getString(newmaterials.getColumnIndex("Description")));
						cv1.put("IsDeclined", newmaterials.getString(newmaterials.getColumnIndex("IsDeclined")));
						// Materials, like master and option rows, take the current time rather
						// than the source dates.
						cv1.put("CreatedDate", InvoiceUtls.getCurrentDateTime());
						cv1.put("EditedDate", InvoiceUtls.getCurrentDateTime());
						cv1.put("SynchStatus", 0);
						cv1.put("IsSysOrEquipment", newmaterials.getString(newmaterials.getColumnIndex("IsSysOrEquipment")));
						cv1.put("IsCostOrPrice", newmaterials.getString(newmaterials.getColumnIndex("IsCostOrPrice")));

						sd.insert("esm_proposal_materials", null, cv1);
					}
					// Closed after each equipment item, so at most three cursors are open at once:
					// options, equipment and materials.
					newmaterials.close();
				}
				// Closed once all of this option's equipment has been copied, before the next
				// option row is read.
				newpropeq.close();

			}
			cr1.close();
			// Closes the handle opened at the top; the next save opens it again.
			sd.close();

			// Returned whenever the name was non-empty, whether or not any source rows matched, so
			// onClick treats every non-empty name as a successful save.
			return true;
		} else {
			// An empty name writes nothing and returns false, leaving the dialog open and showing
			// a long toast.
			Toast.makeText(context, "Please Provide Matchup Name",
					Toast.LENGTH_LONG).show();
			return false;
		}
	}
}
