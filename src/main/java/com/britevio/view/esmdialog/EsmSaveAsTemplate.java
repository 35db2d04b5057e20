/*
 * Shows a dialog that asks for a template name and, on submit, copies the current proposal in the
 * local "hvac" SQLite database into a new template. The constructor inflates the layout, dims the
 * window and sends the close, back and submit buttons to onClick, which either dismisses the
 * dialog or calls saveTemplate. saveTemplate first flags the source master row with the entered
 * name. It then copies the master row, every option, every option's equipment and every
 * equipment's materials, giving each copied row a fresh UUID and pointing its parent keys at the
 * new parent IDs. After the copy it reports code 1 through the callback, shows a toast and closes
 * the dialog.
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
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.britevio.control.util.ESMUtils;
import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.R;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.ppp.model.singleton.Technician;

import java.util.UUID;

public class EsmSaveAsTemplate extends Dialog implements View.OnClickListener {
    /**
     * Passed as the string argument of the completion callback, so the receiver gets
     * "SaveAsTemplate" alongside result code 1.
     */
    String TAG="SaveAsTemplate";
    /**
     * The context opens the database and shows toasts; the activity is kept separately because
     * ESMUtils.getProposalID and Technician.getInstance are called with it.
     */
    private Context ctx;
    private Activity activity;
    /**
     * Called once, at the end of a submit with a non-empty name; closing through the close icon or
     * back button never calls it.
     */
    private SimpleCallback<Integer,String,Object> simpleCallback;
    /**
     * Read only when submit is pressed, so the name is whatever the user has typed at that moment.
     */
    private EditText etTemplateName;
    public EsmSaveAsTemplate(Context context, Activity activity, SimpleCallback<Integer,String,Object> simpleCallback) {
        super(context);
        // Must run before setContentView, because Android rejects window feature requests once
        // content has been added to the window.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.esm_save_as_template);
        // Starting from a copy of the current attributes keeps width, gravity and the other
        // defaults, so only height and dim amount change.
        WindowManager.LayoutParams winParams = new WindowManager.LayoutParams();
        winParams.copyFrom(this.getWindow().getAttributes());
        winParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Dims the content behind the dialog to 80 percent; the value only takes effect together
        // with the FLAG_DIM_BEHIND flag added below.
        winParams.dimAmount = 0.80f;
        this.getWindow().setAttributes(winParams);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        // Works only because setContentView has already inflated the layout above; called earlier,
        // it would return null.
        etTemplateName=findViewById(R.id.etTemplateName);
        ctx=context;

        this.activity=activity;
        this.simpleCallback=simpleCallback;
        // The close icon, back button and submit button all share this dialog as their listener,
        // so onClick tells them apart by view ID.
        findViewById(R.id.ivClose).setOnClickListener(this);
        findViewById(R.id.btnBack).setOnClickListener(this);
        findViewById(R.id.btnSubmit).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The close icon and back button both dismiss without writing anything; submit does not
        // dismiss here, because saveTemplate decides whether to close.
        int id = view.getId();
        if (id == R.id.ivClose || id == R.id.btnBack) {
            dismiss();
        } else if (id == R.id.btnSubmit) {
            saveTemplate();
        }
    }

    /** Marks the current proposal as a template and copies it, with its options, equipment and materials, under new IDs. */
    private void saveTemplate() {
        // Every query below filters on this source ID, while each copied row carries the new
        // template ID, so rows inserted during the loops never match the open cursors' filters.
        String ProposalID= ESMUtils.getProposalID(activity);
        // Opens the database by name on every submit, in private mode, creating the file if it
        // does not exist yet.
        SQLiteDatabase esmDb = ctx.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        String TemplateName=etTemplateName.getText().toString();
        // Checked before any write, so an empty name leaves the database untouched and the dialog
        // open. The text is not trimmed, so a name of only spaces passes this check.
        if (TemplateName.isEmpty()){
            Toast.makeText(ctx, "Please Enter Template Name", Toast.LENGTH_LONG).show();
            return;
        }
        // One UUID per submit, used as ProposalID in every copied row across all four tables,
        // which ties the whole copy together under a single proposal.
        String template=UUID.randomUUID().toString();
        //Update Temp Status
        {
            // Runs before the master copy so that the copy reads the new flag and name back from
            // the source row. For a name "Basic", both the source and the copied master row end up
            // with SaveAsTemplate 1 and TemplateName "Basic". SynchStatus 0 is also set on the
            // source row.
            ContentValues contentValues = new ContentValues();
            contentValues.put("SaveAsTemplate", 1);
            contentValues.put("TemplateName",TemplateName);
            contentValues.put("SynchStatus", 0);
            String strFilter = "ProposalID=?";
            esmDb.update("esm_proposal_master", contentValues, strFilter, new String[]{String.valueOf(ProposalID)});
        }
        //Master
        {
            // If no master row matches, nothing is inserted here, but the option copy below still
            // runs and the success callback still fires.
            Cursor cursorT = esmDb.rawQuery("select * from esm_proposal_master where ProposalID=?", new String[]{String.valueOf(ProposalID)});
            while (cursorT.moveToNext()) {
                ContentValues contentValues = new ContentValues();
                // The copy gets the template ID as its key and a fixed 1 for IsNewWayProposal,
                // whatever the source row holds.
                contentValues.put("ProposalID", template);
                contentValues.put("IsNewWayProposal", 1);
                contentValues.put("DealerID", cursorT.getString(cursorT.getColumnIndex("DealerID")));
                contentValues.put("TechnicianID", cursorT.getString(cursorT.getColumnIndex("TechnicianID")));
                contentValues.put("TechnicianName", cursorT.getString(cursorT.getColumnIndex("TechnicianName")));
                // The proposal number is copied unchanged, so the source and the template share
                // the same ProposalNumber.
                contentValues.put("ProposalNumber", cursorT.getString(cursorT.getColumnIndex("ProposalNumber")));
                contentValues.put("IsSysOrEquipment", cursorT.getString(cursorT.getColumnIndex("IsSysOrEquipment")));
                contentValues.put("SysOrEquipmentTypeID", cursorT.getString(cursorT.getColumnIndex("SysOrEquipmentTypeID")));
                contentValues.put("BrandID", cursorT.getString(cursorT.getColumnIndex("BrandID")));
                contentValues.put("CapacityType", cursorT.getString(cursorT.getColumnIndex("CapacityType")));
                contentValues.put("CapacityHigh", cursorT.getString(cursorT.getColumnIndex("CapacityHigh")));
                contentValues.put("CapacityLow", cursorT.getString(cursorT.getColumnIndex("CapacityLow")));
                contentValues.put("AirflowID1", cursorT.getString(cursorT.getColumnIndex("AirflowID1")));
                contentValues.put("AirflowID2", cursorT.getString(cursorT.getColumnIndex("AirflowID2")));
                contentValues.put("AirflowID3", cursorT.getString(cursorT.getColumnIndex("AirflowID3")));
                contentValues.put("NoOfOptions", cursorT.getString(cursorT.getColumnIndex("NoOfOptions")));
                contentValues.put("IsDimensionsAcceptable", cursorT.getString(cursorT.getColumnIndex("IsDimensionsAcceptable")));
                contentValues.put("NoOfPeopleNeeded", cursorT.getString(cursorT.getColumnIndex("NoOfPeopleNeeded")));
                contentValues.put("NoOfHrsNeeded", cursorT.getString(cursorT.getColumnIndex("NoOfHrsNeeded")));
                // These two values come from the row as just updated above, not from the state
                // before this submit.
                contentValues.put("SaveAsTemplate", cursorT.getString(cursorT.getColumnIndex("SaveAsTemplate")));
                contentValues.put("TemplateName", cursorT.getString(cursorT.getColumnIndex("TemplateName")));
                contentValues.put("DesiredInstDate", cursorT.getString(cursorT.getColumnIndex("DesiredInstDate")));
                contentValues.put("ProposalDate", cursorT.getString(cursorT.getColumnIndex("ProposalDate")));
                contentValues.put("CreatedByID", cursorT.getString(cursorT.getColumnIndex("CreatedByID")));
                contentValues.put("EditedByID", cursorT.getString(cursorT.getColumnIndex("EditedByID")));
                contentValues.put("FuelSource", cursorT.getString(cursorT.getColumnIndex("FuelSource")));
                contentValues.put("TankType", cursorT.getString(cursorT.getColumnIndex("TankType")));
                contentValues.put("IsFinanceApplicable", cursorT.getString(cursorT.getColumnIndex("IsFinanceApplicable")));
                contentValues.put("ListPriceMarkupPer", cursorT.getString(cursorT.getColumnIndex("ListPriceMarkupPer")));
                contentValues.put("WarrantyReserveRate", cursorT.getString(cursorT.getColumnIndex("WarrantyReserveRate")));
                contentValues.put("ESMSalesTaxRate", cursorT.getString(cursorT.getColumnIndex("ESMSalesTaxRate")));
                contentValues.put("InstGroupBaseRatePerHour", cursorT.getString(cursorT.getColumnIndex("InstGroupBaseRatePerHour")));
                contentValues.put("ApplyMarginToInstalCost", cursorT.getString(cursorT.getColumnIndex("ApplyMarginToInstalCost")));
                contentValues.put("IsDisplayCashDiscInProposal", cursorT.getString(cursorT.getColumnIndex("IsDisplayCashDiscInProposal")));
                contentValues.put("IsDisplayStar", cursorT.getString(cursorT.getColumnIndex("IsDisplayStar")));
                contentValues.put("IsApplyTaxESM", cursorT.getString(cursorT.getColumnIndex("IsApplyTaxESM")));
                contentValues.put("SalesTaxPID", cursorT.getString(cursorT.getColumnIndex("SalesTaxPID")));
                contentValues.put("SalesTaxCode", cursorT.getString(cursorT.getColumnIndex("SalesTaxCode")));
                contentValues.put("SalesTaxDesc", cursorT.getString(cursorT.getColumnIndex("SalesTaxDesc")));
                contentValues.put("SalesTaxRate", cursorT.getString(cursorT.getColumnIndex("SalesTaxRate")));
                // Creation and edit times are fresh for the copy; getCurrentDateTime is called
                // once per column, so the two values may differ if the clock ticks between calls.
                contentValues.put("CreatedDate", InvoiceUtls.getCurrentDateTime());
                contentValues.put("EditedDate", InvoiceUtls.getCurrentDateTime());
                // Every row this method inserts or updates gets SynchStatus 0, in all four tables.
                contentValues.put("SynchStatus", 0);
                // Set to a fixed 1 on the copy, while the other flags above come from the source
                // row.
                contentValues.put("IsPropOrTemp", 1);
                // A fixed literal written into every copied master row; it is not read from the
                // source.
                contentValues.put("CreatedVersionNumber", "16.2");
                // The add and edit identity comes from the Technician singleton for this activity,
                // not from the source row, so the template is recorded under whoever saved it.
                contentValues.put("AddByID", Integer.valueOf(Technician.getInstance(activity).getID()));
                contentValues.put("AddByUName", Technician.getInstance(activity).getName());
                contentValues.put("EditByID", Integer.valueOf(Technician.getInstance(activity).getID()));
                contentValues.put("EditByUName", Technician.getInstance(activity).getName());
                esmDb.insert("esm_proposal_master", null, contentValues);
            }
            cursorT.close();
        }
        //Options
        {
            // Reads the source options by the old proposal ID; each one becomes a new option row
            // under the template, and its children are copied inside this loop.
            Cursor cursor1Option = esmDb.rawQuery("select * from esm_proposal_options where ProposalID=?", new String[]{String.valueOf(ProposalID)});
            while (cursor1Option.moveToNext()) {
                ContentValues opcontentValues = new ContentValues();
                // A fresh ID per source option, kept in a variable because the equipment and
                // material copies below must point their ProposalOptionID at it.
                String option=UUID.randomUUID().toString();
                opcontentValues.put("OptionID", option);
                opcontentValues.put("DealerID", cursor1Option.getString(cursor1Option.getColumnIndex("DealerID")));
                opcontentValues.put("TechnicianID", cursor1Option.getString(cursor1Option.getColumnIndex("TechnicianID")));
                // Re-parents the option under the new template proposal rather than the source.
                opcontentValues.put("ProposalID", template);
                opcontentValues.put("Package", cursor1Option.getString(cursor1Option.getColumnIndex("Package")));
                opcontentValues.put("BrandID", cursor1Option.getString(cursor1Option.getColumnIndex("BrandID")));
                opcontentValues.put("BrandName", cursor1Option.getString(cursor1Option.getColumnIndex("BrandName")));
                opcontentValues.put("IsSysOrEquipment", cursor1Option.getString(cursor1Option.getColumnIndex("IsSysOrEquipment")));
                opcontentValues.put("SysOrEquipmentTypeID", cursor1Option.getString(cursor1Option.getColumnIndex("SysOrEquipmentTypeID")));
                opcontentValues.put("SysOrEquipmentTypeName", cursor1Option.getString(cursor1Option.getColumnIndex("SysOrEquipmentTypeName")));
                opcontentValues.put("IsGasAvailFurnace", cursor1Option.getString(cursor1Option.getColumnIndex("IsGasAvailFurnace")));
                opcontentValues.put("GrossMarginPer", cursor1Option.getString(cursor1Option.getColumnIndex("GrossMarginPer")));
                opcontentValues.put("NoHrsInstnCrew", cursor1Option.getString(cursor1Option.getColumnIndex("NoHrsInstnCrew")));
                opcontentValues.put("NoOfCrew", cursor1Option.getString(cursor1Option.getColumnIndex("NoOfCrew")));
                opcontentValues.put("AirflowID1", cursor1Option.getString(cursor1Option.getColumnIndex("AirflowID1")));
                opcontentValues.put("AirflowID2", cursor1Option.getString(cursor1Option.getColumnIndex("AirflowID2")));
                opcontentValues.put("AirflowID3", cursor1Option.getString(cursor1Option.getColumnIndex("AirflowID3")));
                opcontentValues.put("AirflowName1", cursor1Option.getString(cursor1Option.getColumnIndex("AirflowName1")));
                opcontentValues.put("AirflowName2", cursor1Option.getString(cursor1Option.getColumnIndex("AirflowName2")));
                opcontentValues.put("AirflowName3", cursor1Option.getString(cursor1Option.getColumnIndex("AirflowName3")));
                opcontentValues.put("CapacityType", cursor1Option.getString(cursor1Option.getColumnIndex("CapacityType")));
                opcontentValues.put("CapacityHigh", cursor1Option.getString(cursor1Option.getColumnIndex("CapacityHigh")));
                opcontentValues.put("CapacityLow", cursor1Option.getString(cursor1Option.getColumnIndex("CapacityLow")));
                opcontentValues.put("ModelID", cursor1Option.getString(cursor1Option.getColumnIndex("ModelID")));
                opcontentValues.put("SysOrEquipmentID", cursor1Option.getString(cursor1Option.getColumnIndex("SysOrEquipmentID")));
                opcontentValues.put("SysOrEquipmentName", cursor1Option.getString(cursor1Option.getColumnIndex("SysOrEquipmentName")));
                opcontentValues.put("ModelNumber", cursor1Option.getString(cursor1Option.getColumnIndex("ModelNumber")));
                opcontentValues.put("CompEquipmentTypes", cursor1Option.getString(cursor1Option.getColumnIndex("CompEquipmentTypes")));
                opcontentValues.put("CompSysVariantID", cursor1Option.getString(cursor1Option.getColumnIndex("CompSysVariantID")));
                opcontentValues.put("AHRINo", cursor1Option.getString(cursor1Option.getColumnIndex("AHRINo")));
                opcontentValues.put("Features", cursor1Option.getString(cursor1Option.getColumnIndex("Features")));
                opcontentValues.put("Benefits", cursor1Option.getString(cursor1Option.getColumnIndex("Benefits")));
                opcontentValues.put("Warranty", cursor1Option.getString(cursor1Option.getColumnIndex("Warranty")));
                opcontentValues.put("Accreditations", cursor1Option.getString(cursor1Option.getColumnIndex("Accreditations")));
                opcontentValues.put("Brochures", cursor1Option.getString(cursor1Option.getColumnIndex("Brochures")));
                opcontentValues.put("EquipOrCompSysCost", cursor1Option.getString(cursor1Option.getColumnIndex("EquipOrCompSysCost")));
                opcontentValues.put("SEEROrAFU", cursor1Option.getString(cursor1Option.getColumnIndex("SEEROrAFU")));
                opcontentValues.put("Dimensions", cursor1Option.getString(cursor1Option.getColumnIndex("Dimensions")));
                opcontentValues.put("StarRate", cursor1Option.getString(cursor1Option.getColumnIndex("StarRate")));
                opcontentValues.put("ProposalPicture", cursor1Option.getString(cursor1Option.getColumnIndex("ProposalPicture")));
                opcontentValues.put("ProposalDesc", cursor1Option.getString(cursor1Option.getColumnIndex("ProposalDesc")));
                opcontentValues.put("ProposalTitle", cursor1Option.getString(cursor1Option.getColumnIndex("ProposalTitle")));
                opcontentValues.put("IsAirflowAvailable", cursor1Option.getString(cursor1Option.getColumnIndex("IsAirflowAvailable")));
                opcontentValues.put("FuelSource", cursor1Option.getString(cursor1Option.getColumnIndex("FuelSource")));
                opcontentValues.put("TankType", cursor1Option.getString(cursor1Option.getColumnIndex("TankType")));
                opcontentValues.put("TankSize", cursor1Option.getString(cursor1Option.getColumnIndex("TankSize")));
                // Options get new timestamps, unlike equipment rows, which keep the source's
                // dates.
                opcontentValues.put("CreatedDate", InvoiceUtls.getCurrentDateTime());
                opcontentValues.put("EditedDate", InvoiceUtls.getCurrentDateTime());
                opcontentValues.put("SynchStatus", 0);
                opcontentValues.put("FinanceCompID", cursor1Option.getString(cursor1Option.getColumnIndex("FinanceCompID")));
                opcontentValues.put("FinanceCompName", cursor1Option.getString(cursor1Option.getColumnIndex("FinanceCompName")));
                opcontentValues.put("FinanceProgID", cursor1Option.getString(cursor1Option.getColumnIndex("FinanceProgID")));
                opcontentValues.put("FinanceProgName", cursor1Option.getString(cursor1Option.getColumnIndex("FinanceProgName")));
                opcontentValues.put("FinanceOptionID", cursor1Option.getString(cursor1Option.getColumnIndex("FinanceOptionID")));
                opcontentValues.put("FinanceOptionName", cursor1Option.getString(cursor1Option.getColumnIndex("FinanceOptionName")));
                opcontentValues.put("FinanceTerm", cursor1Option.getString(cursor1Option.getColumnIndex("FinanceTerm")));
                opcontentValues.put("FinanceProductCode", cursor1Option.getString(cursor1Option.getColumnIndex("FinanceProductCode")));
                opcontentValues.put("FinanceInterestRate", cursor1Option.getString(cursor1Option.getColumnIndex("FinanceInterestRate")));
                opcontentValues.put("FinanceMthlyPaymtCalc", cursor1Option.getString(cursor1Option.getColumnIndex("FinanceMthlyPaymtCalc")));
                opcontentValues.put("FinanceDealerCost", cursor1Option.getString(cursor1Option.getColumnIndex("FinanceDealerCost")));
                opcontentValues.put("IsPriceOverrided", cursor1Option.getString(cursor1Option.getColumnIndex("IsPriceOverrided")));
                opcontentValues.put("ListPrice", cursor1Option.getString(cursor1Option.getColumnIndex("ListPrice")));
                opcontentValues.put("CashDiscount", cursor1Option.getString(cursor1Option.getColumnIndex("CashDiscount")));
                opcontentValues.put("CashPrice", cursor1Option.getString(cursor1Option.getColumnIndex("CashPrice")));
                opcontentValues.put("ModelNameNew", cursor1Option.getString(cursor1Option.getColumnIndex("ModelNameNew")));
                opcontentValues.put("ProposalCapacityHigh", cursor1Option.getString(cursor1Option.getColumnIndex("ProposalCapacityHigh")));
                opcontentValues.put("EER", cursor1Option.getString(cursor1Option.getColumnIndex("EER")));
                opcontentValues.put("SEER", cursor1Option.getString(cursor1Option.getColumnIndex("SEER")));
                opcontentValues.put("CoolingCapacity", cursor1Option.getString(cursor1Option.getColumnIndex("CoolingCapacity")));
                opcontentValues.put("IsPackageRenamed", cursor1Option.getString(cursor1Option.getColumnIndex("IsPackageRenamed")));
                opcontentValues.put("InstGroupBaseRatePerHour", cursor1Option.getString(cursor1Option.getColumnIndex("InstGroupBaseRatePerHour")));
                opcontentValues.put("ESMSalesTaxRate", cursor1Option.getString(cursor1Option.getColumnIndex("ESMSalesTaxRate")));
                opcontentValues.put("WarrantyReserveRate", cursor1Option.getString(cursor1Option.getColumnIndex("WarrantyReserveRate")));
                opcontentValues.put("ListPriceMarkupPer", cursor1Option.getString(cursor1Option.getColumnIndex("ListPriceMarkupPer")));
                opcontentValues.put("FinanceType", cursor1Option.getString(cursor1Option.getColumnIndex("FinanceType")));

                // The source option's own ID is read before the insert so the equipment query
                // below can find the children of the old option; the new option ID cannot be used
                // for that lookup.
                final String ProposalOptionID=cursor1Option.getString(cursor1Option.getColumnIndex("OptionID"));
                esmDb.insert("esm_proposal_options", null, opcontentValues);

                //Equip
                {
                    // Filters on both the source proposal and the old option ID, so only equipment
                    // belonging to this particular option is copied under the new option.
                    Cursor Equiromene = esmDb.rawQuery("select * from esm_proposal_equipment where ProposalID = ? and ProposalOptionID = ?" , new String[]{ProposalID, ProposalOptionID});
                    while (Equiromene.moveToNext()) {
                        // The old equipment ID is kept because the materials query needs it, while
                        // the copied row gets a new ID.
                        String oldPropEqID=Equiromene.getString(Equiromene.getColumnIndex("PropEqID"));
                        ContentValues Equiromene1 = new ContentValues();
                        // A fresh equipment ID, kept in a variable because each copied material
                        // must point its PropEqID at it.
                        String PropEqID=UUID.randomUUID().toString();
                        Equiromene1.put("PropEqID", PropEqID);
                        Equiromene1.put("DealerID", Equiromene.getString(Equiromene.getColumnIndex("DealerID")));
                        Equiromene1.put("TechnicianID", Equiromene.getString(Equiromene.getColumnIndex("TechnicianID")));
                        // Both parent keys are replaced: the template ID for the proposal and the
                        // new option ID for the option.
                        Equiromene1.put("ProposalID", template);
                        Equiromene1.put("ProposalOptionID", option);
                        Equiromene1.put("EquipmentTypeID", Equiromene.getString(Equiromene.getColumnIndex("EquipmentTypeID")));
                        Equiromene1.put("EquipmentTypeName", Equiromene.getString(Equiromene.getColumnIndex("EquipmentTypeName")));
                        Equiromene1.put("EquipmentID", Equiromene.getString(Equiromene.getColumnIndex("EquipmentID")));
                        Equiromene1.put("ModelNumber", Equiromene.getString(Equiromene.getColumnIndex("ModelNumber")));
                        Equiromene1.put("AHRINo", Equiromene.getString(Equiromene.getColumnIndex("AHRINo")));
                        Equiromene1.put("Cost", Equiromene.getString(Equiromene.getColumnIndex("Cost")));
                        Equiromene1.put("Dimensions", Equiromene.getString(Equiromene.getColumnIndex("Dimensions")));
                        // Equipment keeps the source's CreatedDate and EditedDate, whereas option
                        // and material copies are stamped with the current time.
                        Equiromene1.put("CreatedDate", Equiromene.getString(Equiromene.getColumnIndex("CreatedDate")));
                        Equiromene1.put("EditedDate", Equiromene.getString(Equiromene.getColumnIndex("EditedDate")));
                        Equiromene1.put("BrandID", Equiromene.getString(Equiromene.getColumnIndex("BrandID")));
                        Equiromene1.put("BrandName", Equiromene.getString(Equiromene.getColumnIndex("BrandName")));
                        Equiromene1.put("SeriesID", Equiromene.getString(Equiromene.getColumnIndex("SeriesID")));
                        Equiromene1.put("SeriesName", Equiromene.getString(Equiromene.getColumnIndex("SeriesName")));
                        Equiromene1.put("IsAirflowAvailable", Equiromene.getString(Equiromene.getColumnIndex("IsAirflowAvailable")));
                        Equiromene1.put("AirflowID1", Equiromene.getString(Equiromene.getColumnIndex("AirflowID1")));
                        Equiromene1.put("AirflowID2", Equiromene.getString(Equiromene.getColumnIndex("AirflowID2")));
                        Equiromene1.put("AirflowID3", Equiromene.getString(Equiromene.getColumnIndex("AirflowID3")));
                        Equiromene1.put("AirflowName1", Equiromene.getString(Equiromene.getColumnIndex("AirflowName1")));
                        Equiromene1.put("AirflowName2", Equiromene.getString(Equiromene.getColumnIndex("AirflowName2")));
                        Equiromene1.put("AirflowName3", Equiromene.getString(Equiromene.getColumnIndex("AirflowName3")));
                        Equiromene1.put("CapacityType", Equiromene.getString(Equiromene.getColumnIndex("CapacityType")));
                        Equiromene1.put("CapacityHigh", Equiromene.getString(Equiromene.getColumnIndex("CapacityHigh")));
                        Equiromene1.put("CapacityLow", Equiromene.getString(Equiromene.getColumnIndex("CapacityLow")));
                        Equiromene1.put("ProposalCapacityHigh", Equiromene.getString(Equiromene.getColumnIndex("ProposalCapacityHigh")));
                        Equiromene1.put("CoolingCapacity", Equiromene.getString(Equiromene.getColumnIndex("CoolingCapacity")));
                        Equiromene1.put("EER", Equiromene.getString(Equiromene.getColumnIndex("EER")));
                        Equiromene1.put("SEER", Equiromene.getString(Equiromene.getColumnIndex("SEER")));
                        Equiromene1.put("Features", Equiromene.getString(Equiromene.getColumnIndex("Features")));
                        Equiromene1.put("Benefits", Equiromene.getString(Equiromene.getColumnIndex("Benefits")));
                        Equiromene1.put("Warranty", Equiromene.getString(Equiromene.getColumnIndex("Warranty")));
                        Equiromene1.put("Accreditations", Equiromene.getString(Equiromene.getColumnIndex("Accreditations")));
                        Equiromene1.put("Brochures", Equiromene.getString(Equiromene.getColumnIndex("Brochures")));
                        Equiromene1.put("SEEROrAFU", Equiromene.getString(Equiromene.getColumnIndex("SEEROrAFU")));
                        Equiromene1.put("EquipmentPicture", Equiromene.getString(Equiromene.getColumnIndex("EquipmentPicture")));
                        Equiromene1.put("NoOfPeopleNeeded", Equiromene.getString(Equiromene.getColumnIndex("NoOfPeopleNeeded")));
                        Equiromene1.put("NoOfHrsNeeded", Equiromene.getString(Equiromene.getColumnIndex("NoOfHrsNeeded")));
                        Equiromene1.put("GrossMarginPer", Equiromene.getString(Equiromene.getColumnIndex("GrossMarginPer")));
                        Equiromene1.put("EquipmentDesc", Equiromene.getString(Equiromene.getColumnIndex("EquipmentDesc")));
                        Equiromene1.put("FuelSource", Equiromene.getString(Equiromene.getColumnIndex("FuelSource")));
                        Equiromene1.put("TankType", Equiromene.getString(Equiromene.getColumnIndex("TankType")));
                        Equiromene1.put("TankSize", Equiromene.getString(Equiromene.getColumnIndex("TankSize")));
                        Equiromene1.put("IsRepairTaskIncluded", Equiromene.getString(Equiromene.getColumnIndex("IsRepairTaskIncluded")));
                        Equiromene1.put("IsSysOrEquipment", Equiromene.getString(Equiromene.getColumnIndex("IsSysOrEquipment")));
                        // The only column read with getInt; every other column in these copies is
                        // read and stored as a string.
                        Equiromene1.put("EqInstallerType", Equiromene.getInt(Equiromene.getColumnIndex("EqInstallerType")));
                        Equiromene1.put("SubLaborCost", Equiromene.getString(Equiromene.getColumnIndex("SubLaborCost")));
                        Equiromene1.put("CompEquipmentTypes", Equiromene.getString(Equiromene.getColumnIndex("CompEquipmentTypes")));
                        Equiromene1.put("SysOrEquipmentName", Equiromene.getString(Equiromene.getColumnIndex("SysOrEquipmentName")));

                        Equiromene1.put("ModelName", Equiromene.getString(Equiromene.getColumnIndex("ModelName")));
                        Equiromene1.put("IsSpecific", Equiromene.getString(Equiromene.getColumnIndex("IsSpecific")));
                        Equiromene1.put("TechnicalDesc", Equiromene.getString(Equiromene.getColumnIndex("TechnicalDesc")));
                        Equiromene1.put("RepairTaskQty", Equiromene.getString(Equiromene.getColumnIndex("RepairTaskQty")));
                        Equiromene1.put("IsSEER2", Equiromene.getString(Equiromene.getColumnIndex("IsSEER2")));

                        Equiromene1.put("SEER2", Equiromene.getString(Equiromene.getColumnIndex("SEER2")));
                        Equiromene1.put("EER2", Equiromene.getString(Equiromene.getColumnIndex("EER2")));
                        // SynchStatus is reset to 0, while the source row's other status-like
                        // columns are copied unchanged.
                        Equiromene1.put("SynchStatus", 0);
                        // The equipment row is inserted before its materials are copied; the
                        // materials reference the new PropEqID held in the variable, not the
                        // inserted row.
                        esmDb.insert("esm_proposal_equipment", null, Equiromene1);
                        {
                            // Looks up materials by the source proposal and the old equipment ID,
                            // so each equipment's materials are copied under its own new equipment
                            // row.
                            Cursor material = esmDb.rawQuery("select * from esm_proposal_materials where ProposalID=? and PropEqID=? ", new String[]{String.valueOf(ProposalID), String.valueOf(oldPropEqID)});
                            while (material.moveToNext()) {
                                ContentValues material1 = new ContentValues();
                                // Material IDs need only be unique because nothing below
                                // references them, so the new ID is generated in place and not
                                // kept.
                                material1.put("PropMatID", UUID.randomUUID().toString());
                                material1.put("DealerID", material.getString(material.getColumnIndex("DealerID")));
                                material1.put("TechnicianID", material.getString(material.getColumnIndex("TechnicianID")));
                                // All three parent keys are rewritten, so a material copied from
                                // option A's first equipment ends up under the template, the new
                                // option and the new equipment row.
                                material1.put("ProposalID", template);
                                material1.put("ProposalOptionID", option);
                                material1.put("PropEqID", PropEqID);
                                material1.put("EquipmentTypeID", material.getString(material.getColumnIndex("EquipmentTypeID")));
                                material1.put("EqupmentTypeName", material.getString(material.getColumnIndex("EqupmentTypeName")));
                                material1.put("MaterialGroupID", material.getString(material.getColumnIndex("MaterialGroupID")));
                                material1.put("OrderNo", material.getString(material.getColumnIndex("OrderNo")));

                                material1.put("MaterialGroupName", material.getString(material.getColumnIndex("MaterialGroupName")));
                                material1.put("MaterialID", material.getString(material.getColumnIndex("MaterialID")));
                                material1.put("MaterialName", material.getString(material.getColumnIndex("MaterialName")));
                                material1.put("IsAddedNew", material.getString(material.getColumnIndex("IsAddedNew")));
                                material1.put("Cost", material.getString(material.getColumnIndex("Cost")));

                                material1.put("Quantity", material.getString(material.getColumnIndex("Quantity")));
                                material1.put("Description", material.getString(material.getColumnIndex("Description")));
                                material1.put("IsDeclined", material.getString(material.getColumnIndex("IsDeclined")));
                                // Like options, materials get fresh timestamps rather than the
                                // source's dates.
                                material1.put("CreatedDate", InvoiceUtls.getCurrentDateTime());
                                material1.put("EditedDate", InvoiceUtls.getCurrentDateTime());
                                material1.put("SynchStatus", 0);
                                material1.put("IsSysOrEquipment", material.getString(material.getColumnIndex("IsSysOrEquipment")));
                                material1.put("IsCostOrPrice", material.getString(material.getColumnIndex("IsCostOrPrice")));
                                esmDb.insert("esm_proposal_materials", null, material1);
                            }
                            // Closed after each equipment row, because a new material cursor is
                            // opened for every equipment row in the loop.
                            material.close();
                        }// Material
                    }
                    // Closed once per option, since a new equipment cursor is opened for every
                    // source option.
                    Equiromene.close();
                }//Equip
            }
            // The outer option cursor is closed only after all nested copies for every option have
            // finished.
            cursor1Option.close();
        }//Options
        // Reached for any non-empty name, however many rows were copied, including none.
        simpleCallback.simpleCallBack(1,TAG,null);
        ESMUtils.Toaster(ctx,"Template Saved Successfully");
        // The only place saveTemplate dismisses the dialog; the empty-name return above keeps it
        // open so the user can type a name.
        dismiss();
    }
}
