/*
 * Runs step 9 of proposal creation, where the user decides whether the current proposal is also
 * kept as a reusable template or, for a temporary proposal, saves the template being edited.
 * onCreate first loads the proposal's stored template flag and name into fields through IsEdit.
 * checkIsTemporaryProposal then switches the screen into template-editing mode when ESMUtils
 * reports the proposal as temporary. setNext either copies the proposal into new template rows
 * with createTemplate or clears the flag, then opens step 10; saveTemplate copies the proposal,
 * removes a temporary proposal and opens the template list. The updateTemplate flag, set by the
 * confirmation dialog, decides whether createTemplate first removes the template that setNext
 * found for this proposal.
 */
package com.britevio.view.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.britevio.control.util.ESMUtils;
import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.TabUtls;
import com.britevio.p3phoneapp.Utls;
import com.britevio.ppp.model.singleton.Technician;
import com.britevio.view.customviews.TextViewDrawer;

/**
 * Only the save-template button is routed to onClick; the toggle has its own change listener,
 * which is set up in onCreate.
 */
public class CreateProposalStep9 extends Activity implements View.OnClickListener {
    /**
     * Its checked state is what setNext and saveTemplate test before copying anything. In
     * template-editing mode it is hidden, but setEditData still checks it.
     */
    ToggleButton btntoggleSaveTemplate;
    EditText edTemplateName;
    Button btnSaveTemplate;
    /**
     * SaveAsTemplate and TemplateName hold the values stored on the proposal row, and IsEdit fills
     * them. They stay null when no proposal row is found or the column is null, so comparisons
     * against SaveAsTemplate are made with the constant first.
     */
    String SaveAsTemplate, TemplateName,ProposalID;
    /**
     * IsTemporaryProposal is set by checkIsTemporaryProposal and read by the toggle listener and
     * saveTemplate. updateTemplate is set only by the dialog in showAlert and read by
     * createTemplate. Both start false, so without a "Yes" answer createTemplate keeps any
     * existing template.
     */
    Boolean IsTemporaryProposal = false, updateTemplate = false;

    /**
     * Builds the screen, then loads state in a fixed order. IsEdit must fill SaveAsTemplate,
     * TemplateName and ProposalID before checkIsTemporaryProposal runs, because setEditData there
     * may check the toggle, which runs the listener and reads those fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ESMUtils.setAnimation(getIntent(), this);
        setContentView(R.layout.activity_create_proposal_step9);
        TabUtls tb = new TabUtls(this);
        tb.setGradient(0xFF7f7f7f, 0xFF3f3f3f);
        tb.setTabs(R.id.welcome_tab8);
        tb.setDrawer1(false);
        setHeading();
        ((TextViewDrawer) findViewById(com.britevio.p3phoneapp.R.id.title)).setText("Create Proposal");
        btntoggleSaveTemplate = (ToggleButton) findViewById(R.id.btntoggleSaveTemplate);
        btnSaveTemplate = (Button) findViewById(R.id.btnSaveTemplate);
        btnSaveTemplate.setOnClickListener(this);
        edTemplateName = (EditText) findViewById(R.id.edTemplateName);
        // Checking the toggle shows the name field and, in template-editing mode, the save button.
        // Unchecking clears the typed name and hides both, so a later check starts from an empty
        // field unless the dialog refills it.
        btntoggleSaveTemplate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    edTemplateName.setVisibility(View.VISIBLE);

                    // The save button appears here only for a temporary proposal; for other
                    // proposals the choice is committed through setNext.
                    if (IsTemporaryProposal)
                        btnSaveTemplate.setVisibility(View.VISIBLE);
                    // SaveAsTemplate may be null, so the constant is compared first. The value is
                    // compared as the string "1".
                    if ("1".equalsIgnoreCase(SaveAsTemplate))
                        showAlert();

                } else {
                    edTemplateName.setText("");
                    edTemplateName.setVisibility(View.GONE);
                    btnSaveTemplate.setVisibility(View.GONE);
                }
            }
        });
        // Fills ProposalID, SaveAsTemplate and TemplateName, which the toggle listener, showAlert
        // and createTemplate depend on.
        IsEdit();
        checkIsTemporaryProposal();

    }

    /**
     * Switches to template-editing mode when ESMUtils reports the current proposal as temporary.
     * The next area is made INVISIBLE, which keeps its layout space. The toggle is hidden and the
     * save button is shown, so moving forward leads to saveTemplate rather than setNext.
     */
    private void checkIsTemporaryProposal() {
        String proposalID = ESMUtils.getProposalID(this);

        IsTemporaryProposal = ESMUtils.isIsTemporaryProposal(this, proposalID);
        if (IsTemporaryProposal) {
            findViewById(R.id.llNext).setVisibility(View.INVISIBLE);
            ((TextView) findViewById(R.id.title)).setText("Edit Proposal Template");
            ((TextViewDrawer) findViewById(R.id.tvStepHeading)).setText("Save Template");
            btntoggleSaveTemplate.setVisibility(View.GONE);
            btnSaveTemplate.setVisibility(View.VISIBLE);
            // setEditData runs after IsTemporaryProposal has become true, so it also checks the
            // hidden toggle. saveTemplate writes nothing unless that toggle is checked.
            setEditData();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Utls.checkTodayLogin(this);
    }

    /**
     * Fills the shared step header with this step's number and heading, and shows its help icon.
     */
    private void setHeading() {
        ((TextViewDrawer) findViewById(R.id.tvStepCount)).setText("9");
        ((TextViewDrawer) findViewById(R.id.tvStepHeading)).setText("Save as Template? ");
        ((ImageView) findViewById(R.id.imgStepHelp)).setVisibility(View.VISIBLE);

    }

    /**
     * Reads TemplateName for the current proposal and puts it in the name field. When no row
     * matches, nothing changes: the field keeps its layout visibility and the toggle keeps its
     * state.
     */
    private void setEditData() {
        Cursor c;
        SQLiteDatabase dbsql = ESMUtils.getDB(this);
        c = dbsql.rawQuery("select TemplateName from esm_proposal_master where ProposalID='" + ESMUtils.getProposalID(this) + "'", null);
        if (c.moveToNext()) {
            edTemplateName.setVisibility(View.VISIBLE);
            String TemplateName = c.getString(c.getColumnIndex("TemplateName"));
            edTemplateName.setText("" + TemplateName);
            // setChecked fires the change listener only when the state actually changes. When it
            // does, the listener shows the save button and, if SaveAsTemplate is "1", the update
            // dialog.
            if (IsTemporaryProposal)
                btntoggleSaveTemplate.setChecked(true);

        }
        c.close();
        dbsql.close();
    }

    /**
     * Returns true when the stored SaveAsTemplate is "1" or the intent carries IsEdit=true. It
     * returns false otherwise, or when anything in the try block throws. Its lasting effect is on
     * the fields: ProposalID is taken from ESMUtils before the query, while SaveAsTemplate and
     * TemplateName are set only when a proposal row exists.
     */
    private boolean IsEdit() {
        try {
            // When this flag is true, the method still loads the ProposalID, SaveAsTemplate and
            // TemplateName fields before returning true.
            boolean isEdit = getIntent().getBooleanExtra("IsEdit", false);

            Cursor c;
            SQLiteDatabase dbsql = ESMUtils.getDB(this);
            ProposalID = ESMUtils.getProposalID(this);
            c = dbsql.rawQuery("select SaveAsTemplate,TemplateName from esm_proposal_master where ProposalID='" + ProposalID + "'", null);
            // For example, a row with SaveAsTemplate "1" and TemplateName "Attic unit" leaves
            // those two values in the fields, and the method returns true at the check below.
            if (c.moveToNext()) {
                SaveAsTemplate = c.getString(c.getColumnIndex("SaveAsTemplate"));
                TemplateName = c.getString(c.getColumnIndex("TemplateName"));

                // When SaveAsTemplate is "1" the method returns here, so the intent flag is not
                // consulted.
                if (SaveAsTemplate.equals("1"))
                    return true;
            }
            c.close();
            dbsql.close();
            if (isEdit)
                return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Validates and stores the template choice, then continues to step 10. The step counter is
     * recorded as 9 before any check, so it is written even when an empty name stops the method.
     * ProposalID here is read from the ESM preferences, while createTemplate uses the field filled
     * by IsEdit.
     */
    public void setNext(View v) {
        SQLiteDatabase dbsql;
        dbsql = this.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        SharedPreferences prefes = getSharedPreferences("ESM", Context.MODE_PRIVATE);
        String ProposalID = prefes.getString("ProposalID", null);
        com.britevio.control.util.ESMUtils.updateCurrentStep(this, 9, ProposalID);
        if (btntoggleSaveTemplate.isChecked()) {
            // The name is trimmed only for this check; createTemplate stores the field's text as
            // typed.
            if (edTemplateName.getText().toString().trim().equals("")) {
                Toast.makeText(getApplicationContext(), "Template name should not be empty", Toast.LENGTH_SHORT).show();
                return;
            }
            // latest template made from this proposal, if any
            String query = "Select TemplateID from esm_template_master where ProposalID = ? ORDER BY CreatedDate DESC LIMIT 1";
            Cursor c = dbsql.rawQuery(query, new String[]{ProposalID});

            // For example, if template row T1 is linked to this proposal, createTemplate("T1")
            // runs and deletes T1 only when updateTemplate is true. With no linked row,
            // createTemplate("") always makes a fresh template. Only createTemplate stores
            // ProposalID on template rows, so templates written by saveTemplate are not found by
            // this lookup.
            if (c.moveToNext()) {
                String templateID = c.getString(c.getColumnIndex("TemplateID"));
                if (!templateID.isEmpty()) {
                    createTemplate(templateID);
                }
            } else {
                createTemplate("");
            }


            c.close();
        } else {
            ContentValues contentAppt = new ContentValues();
            // The template flag and name are cleared only when the proposal was not already a
            // template. An existing template link is kept even when the toggle is off.
            // SaveAsTemplate may be null here, so the constant is compared first.
            if(!"1".equalsIgnoreCase(SaveAsTemplate)) {
                contentAppt.put("SaveAsTemplate", 0);
                contentAppt.put("TemplateName", "");
            }
            // SynchStatus is reset to 0 in every case, even when the template flag and name are
            // left alone.
            contentAppt.put("SynchStatus", 0);
            dbsql.update("esm_proposal_master", contentAppt, "ProposalID=?", new String[]{ProposalID});

            proceedNext();
        }
    }


    /**
     * Asks whether the existing template should be replaced. Yes refills the name field and sets
     * updateTemplate, so createTemplate deletes the template found in setNext before copying. No
     * empties the field and clears the flag, so a new template is added beside the old one, and
     * the user must type a name before setNext accepts it.
     */
    private void showAlert() {
         AlertDialog myQuittingDialogBox = new AlertDialog.Builder(CreateProposalStep9.this).create();
        myQuittingDialogBox.setMessage("Do you want to update the template you just created?");
        myQuittingDialogBox.setButton(AlertDialog.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                // TemplateName is the value IsEdit read. If no proposal row was found it is null,
                // and setText then leaves the field empty.
                edTemplateName.setText(TemplateName);
                updateTemplate = true;
                dialog.dismiss();

            }
        });

        myQuittingDialogBox.setButton(AlertDialog.BUTTON_NEGATIVE, "No", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
                edTemplateName.setText("");
                updateTemplate = false;
            }
        });


        // If the dialog is dismissed without either button, updateTemplate and the name field keep
        // their earlier values.
        myQuittingDialogBox.show();

    }

    /**
     * Goes back the same way as the system back key.
     */
    public void setPrevious(View v) {

        onBackPressed();

    }

    /**
     * Closes this step and starts step 8 as a new activity, rather than returning through the back
     * stack. The edit flag is put under both spellings, isEdit and IsEdit.
     */
    @Override
    public void onBackPressed() {
        finish();
        Intent inten = new Intent(this, CreateProposalStep8.class);
        inten.putExtra("isEdit", true);
        inten.putExtra("IsEdit", true);

        startActivity(inten);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnSaveTemplate)
            saveTemplate();

    }

    /**
     * Replaces the template currently held in EsmTemplateListAdapter with a fresh copy of the
     * proposal, then leaves for the template list. The copy gets a new TemplateID instead of
     * reusing the old one, and each option and material also gets a new ID. When the toggle is off
     * nothing is written, but the screen still closes and the list opens.
     */
    private void saveTemplate() {
        SQLiteDatabase dbsql;
        String TemplateName;
        dbsql = this.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        SharedPreferences prefes = getSharedPreferences("ESM", Context.MODE_PRIVATE);
        String ProposalID = prefes.getString("ProposalID", null);
        if (btntoggleSaveTemplate.isChecked()) {
            TemplateName = edTemplateName.getText().toString().trim();
            if (TemplateName.equals("")) {
                Toast.makeText(getApplicationContext(), "Template name should not be empty", Toast.LENGTH_SHORT).show();
                return;
            }
            // The ID comes from a static field of EsmTemplateListAdapter, not from a lookup by
            // proposal. An empty value skips the removal block below.
            String TemplateID = EsmTemplateListAdapter.templateID;

            if (!TemplateID.isEmpty()) {
                // Rows for the old template are removed from all three template tables. A
                // delete-log entry is written for each table through
                // ESMUtils.insertToEsmDeleteLog, with TemplateID as the key field.
                dbsql.delete("esm_template_master", "TemplateID='" + TemplateID + "'", null);
                dbsql.delete("esm_template_options", "TemplateID='" + TemplateID + "'", null);
                dbsql.delete("esm_template_materials", "TemplateID='" + TemplateID + "'", null);
                // log the deletion for syncing
                Bundle deleteBundleNotes = new Bundle();
                deleteBundleNotes.putString("FieldName1", "TemplateID");
                deleteBundleNotes.putString("PrimaryID1", TemplateID);

                ESMUtils.insertToEsmDeleteLog(CreateProposalStep9.this, "esm_template_master", deleteBundleNotes);
                Log.i("sync", "TemplateID: " + TemplateID);
                dbsql.delete("esm_template_master", "TemplateID='" + TemplateID + "'", null);

                // log the deletion for syncing
                Bundle deleteBundleOptions = new Bundle();
                deleteBundleOptions.putString("FieldName1", "TemplateID");
                deleteBundleOptions.putString("PrimaryID1", TemplateID);

                ESMUtils.insertToEsmDeleteLog(CreateProposalStep9.this, "esm_template_options", deleteBundleOptions);
                Log.i("sync", "TemplateID: " + TemplateID);
                dbsql.delete("esm_template_options", "TemplateID='" + TemplateID + "'", null);


                // log the deletion for syncing
                Bundle deleteBundleMaterials = new Bundle();
                deleteBundleMaterials.putString("FieldName1", "TemplateID");
                deleteBundleMaterials.putString("PrimaryID1", TemplateID);

                ESMUtils.insertToEsmDeleteLog(CreateProposalStep9.this, "esm_template_materials", deleteBundleMaterials);
                Log.i("sync", "TemplateID: " + TemplateID);
                dbsql.delete("esm_template_materials", "TemplateID='" + TemplateID + "'", null);

            }
            // The replacement always gets a new ID, so nothing keyed on the old TemplateID points
            // at the new rows.
            TemplateID = java.util.UUID.randomUUID().toString();
            Cursor c;

            // Copies the proposal's master row field by field. The name comes from the trimmed
            // text and TemplateDate from ProposalDate. The creator fields are kept, while EditBy
            // is set to the current Technician. No ProposalID is stored on this row.
            c = dbsql.rawQuery("select * from esm_proposal_master where ProposalID='" + ProposalID + "'", null);
            ContentValues contentAppt = new ContentValues();
            while (c.moveToNext()) {
                contentAppt.put("TemplateID", TemplateID);
                contentAppt.put("DealerID", c.getString(c.getColumnIndex("DealerID")));
                contentAppt.put("TechnicianID", c.getString(c.getColumnIndex("TechnicianID")));
                contentAppt.put("TechnicianName", c.getString(c.getColumnIndex("TechnicianName")));
                contentAppt.put("ProposalNumber", c.getString(c.getColumnIndex("ProposalNumber")));
                contentAppt.put("IsSysOrEquipment", c.getString(c.getColumnIndex("IsSysOrEquipment")));
                contentAppt.put("SysOrEquipmentTypeID", c.getString(c.getColumnIndex("SysOrEquipmentTypeID")));
                contentAppt.put("BrandID", c.getString(c.getColumnIndex("BrandID")));
                contentAppt.put("CapacityType", c.getString(c.getColumnIndex("CapacityType")));
                contentAppt.put("CapacityHigh", c.getString(c.getColumnIndex("CapacityHigh")));
                contentAppt.put("CapacityLow", c.getString(c.getColumnIndex("CapacityLow")));
                contentAppt.put("AirflowID1", c.getString(c.getColumnIndex("AirflowID1")));
                contentAppt.put("AirflowID2", c.getString(c.getColumnIndex("AirflowID2")));
                contentAppt.put("AirflowID3", c.getString(c.getColumnIndex("AirflowID3")));
                contentAppt.put("NoOfOptions", c.getString(c.getColumnIndex("NoOfOptions")));
                contentAppt.put("IsDimensionsAcceptable", c.getString(c.getColumnIndex("IsDimensionsAcceptable")));
                contentAppt.put("NoOfPeopleNeeded", c.getString(c.getColumnIndex("NoOfPeopleNeeded")));
                contentAppt.put("NoOfHrsNeeded", c.getString(c.getColumnIndex("NoOfHrsNeeded")));
                contentAppt.put("SaveAsTemplate", c.getString(c.getColumnIndex("SaveAsTemplate")));
                contentAppt.put("TemplateName", TemplateName);
                contentAppt.put("DesiredInstDate", c.getString(c.getColumnIndex("DesiredInstDate")));
                contentAppt.put("TemplateDate", c.getString(c.getColumnIndex("ProposalDate")));
                contentAppt.put("CreatedByID", c.getString(c.getColumnIndex("CreatedByID")));
                contentAppt.put("EditedByID", c.getString(c.getColumnIndex("EditedByID")));


                contentAppt.put("FuelSource", c.getString(c.getColumnIndex("FuelSource")));
                contentAppt.put("CreatedDate", c.getString(c.getColumnIndex("CreatedDate")));
                contentAppt.put("EditedDate", InvoiceUtls.getCurrentDateTime());

                contentAppt.put("AddByID", c.getString(c.getColumnIndex("AddByID")));
                contentAppt.put("AddByUName", c.getString(c.getColumnIndex("AddByUName")));
                contentAppt.put("EditByID", Integer.valueOf(Technician.getInstance(this).getID()));

                contentAppt.put("EditByUName", Technician.getInstance(this).getName());
                contentAppt.put("SynchStatus", 0);
                dbsql.insert("esm_template_master", null, contentAppt);

            }
            c.close();
            // ProposalOptionID keeps the source option's ID so its materials can be found.
            // OptionID is the new ID those copied materials are attached to.
            String OptionID, ProposalOptionID = null;
            Cursor cMaterials;
            c = dbsql.rawQuery("select * from esm_proposal_options where ProposalID='" + ProposalID + "'", null);
            // For example, a proposal with options A and B, where A has three materials and B has
            // none, yields two option rows with new IDs and three material rows whose OptionID is
            // A's new ID.
            while (c.moveToNext()) {
                contentAppt = new ContentValues();
                OptionID = java.util.UUID.randomUUID().toString();
                contentAppt.put("OptionID", OptionID);
                contentAppt.put("DealerID", c.getString(c.getColumnIndex("DealerID")));
                contentAppt.put("TechnicianID", c.getString(c.getColumnIndex("TechnicianID")));
                contentAppt.put("TemplateID", TemplateID);
                contentAppt.put("Package", c.getString(c.getColumnIndex("Package")));
                contentAppt.put("BrandID", c.getString(c.getColumnIndex("BrandID")));
                contentAppt.put("BrandName", c.getString(c.getColumnIndex("BrandName")));
                contentAppt.put("IsSysOrEquipment", c.getString(c.getColumnIndex("IsSysOrEquipment")));
                contentAppt.put("SysOrEquipmentTypeID", c.getString(c.getColumnIndex("SysOrEquipmentTypeID")));
                contentAppt.put("SysOrEquipmentTypeName", c.getString(c.getColumnIndex("SysOrEquipmentTypeName")));
                contentAppt.put("IsGasAvailFurnace", c.getString(c.getColumnIndex("IsGasAvailFurnace")));
                contentAppt.put("GrossMarginPer", c.getString(c.getColumnIndex("GrossMarginPer")));
                contentAppt.put("NoHrsInstnCrew", c.getString(c.getColumnIndex("NoHrsInstnCrew")));
                contentAppt.put("NoOfCrew", c.getString(c.getColumnIndex("NoOfCrew")));
                contentAppt.put("AirflowID1", c.getString(c.getColumnIndex("AirflowID1")));
                contentAppt.put("AirflowID2", c.getString(c.getColumnIndex("AirflowID2")));
                contentAppt.put("AirflowID3", c.getString(c.getColumnIndex("AirflowID3")));
                contentAppt.put("AirflowName1", c.getString(c.getColumnIndex("AirflowName1")));
                contentAppt.put("AirflowName2", c.getString(c.getColumnIndex("AirflowName2")));
                contentAppt.put("AirflowName3", c.getString(c.getColumnIndex("AirflowName3")));
                contentAppt.put("CapacityType", c.getString(c.getColumnIndex("CapacityType")));
                contentAppt.put("CapacityHigh", c.getString(c.getColumnIndex("CapacityHigh")));
                contentAppt.put("CapacityLow", c.getString(c.getColumnIndex("CapacityLow")));
                contentAppt.put("ModelID", c.getString(c.getColumnIndex("ModelID")));
                contentAppt.put("SysOrEquipmentID", c.getString(c.getColumnIndex("SysOrEquipmentID")));
                contentAppt.put("SysOrEquipmentName", c.getString(c.getColumnIndex("SysOrEquipmentName")));
                contentAppt.put("ModelNumber", c.getString(c.getColumnIndex("ModelNumber")));
                contentAppt.put("CompEquipmentTypes", c.getString(c.getColumnIndex("CompEquipmentTypes")));
                contentAppt.put("AHRINo", c.getString(c.getColumnIndex("AHRINo")));
                contentAppt.put("Features", c.getString(c.getColumnIndex("Features")));
                contentAppt.put("Benefits", c.getString(c.getColumnIndex("Benefits")));
                contentAppt.put("Warranty", c.getString(c.getColumnIndex("Warranty")));

                contentAppt.put("Accreditations", c.getString(c.getColumnIndex("Accreditations")));
                contentAppt.put("Brochures", c.getString(c.getColumnIndex("Brochures")));
                contentAppt.put("EquipOrCompSysCost", c.getString(c.getColumnIndex("EquipOrCompSysCost")));
                contentAppt.put("SEEROrAFU", c.getString(c.getColumnIndex("SEEROrAFU")));
                contentAppt.put("Dimensions", c.getString(c.getColumnIndex("Dimensions")));
                contentAppt.put("StarRate", c.getString(c.getColumnIndex("StarRate")));
                contentAppt.put("ProposalPicture", c.getString(c.getColumnIndex("ProposalPicture")));
                contentAppt.put("ProposalDesc", c.getString(c.getColumnIndex("ProposalDesc")));
                contentAppt.put("ProposalTitle", c.getString(c.getColumnIndex("ProposalTitle")));
                contentAppt.put("IsAirflowAvailable", c.getString(c.getColumnIndex("IsAirflowAvailable")));
                contentAppt.put("FuelSource", c.getString(c.getColumnIndex("FuelSource")));
                contentAppt.put("TankType", c.getString(c.getColumnIndex("TankType")));
                contentAppt.put("TankSize", c.getString(c.getColumnIndex("TankSize")));
                contentAppt.put("CreatedDate", InvoiceUtls.getCurrentDateTime());
                contentAppt.put("EditedDate", InvoiceUtls.getCurrentDateTime());
                contentAppt.put("SynchStatus", 0);
                contentAppt.put("ModelNameNew", c.getString(c.getColumnIndex("ModelNameNew")));
                contentAppt.put("ProposalCapacityHigh", c.getString(c.getColumnIndex("ProposalCapacityHigh")));
                contentAppt.put("EER", c.getString(c.getColumnIndex("EER")));
                contentAppt.put("SEER", c.getString(c.getColumnIndex("SEER")));
                contentAppt.put("CoolingCapacity", c.getString(c.getColumnIndex("CoolingCapacity")));
                contentAppt.put("CompSysVariantID", c.getString(c.getColumnIndex("CompSysVariantID")));
                contentAppt.put("TechnicalDesc", c.getString(c.getColumnIndex("TechnicalDesc")));
                contentAppt.put("IsSEER2",c.getString(c.getColumnIndex("IsSEER2")));
                contentAppt.put("SEER2", c.getString(c.getColumnIndex("SEER2")));
                contentAppt.put("EER2", c.getString(c.getColumnIndex("EER2")));


                ProposalOptionID = c.getString(c.getColumnIndex("OptionID"));
                dbsql.insert("esm_template_options", null, contentAppt);

                // Materials are selected per source option, so each copied material stays with the
                // option it belonged to.
                cMaterials = dbsql.rawQuery("select * from esm_proposal_materials where ProposalID='" + ProposalID + "' and ProposalOptionID='" + ProposalOptionID + "' ", null);
                while (cMaterials.moveToNext()) {
                    String MatID = java.util.UUID.randomUUID().toString();
                    contentAppt = new ContentValues();
                    contentAppt.put("TempMatID", MatID);
                    contentAppt.put("DealerID", cMaterials.getString(cMaterials.getColumnIndex("DealerID")));
                    contentAppt.put("TechnicianID", cMaterials.getString(cMaterials.getColumnIndex("TechnicianID")));
                    contentAppt.put("TemplateID", TemplateID);
                    contentAppt.put("OptionID", OptionID);
                    contentAppt.put("EquipmentTypeID", cMaterials.getString(cMaterials.getColumnIndex("EquipmentTypeID")));
                    contentAppt.put("EqupmentTypeName", cMaterials.getString(cMaterials.getColumnIndex("EqupmentTypeName")));
                    contentAppt.put("MaterialGroupID", cMaterials.getString(cMaterials.getColumnIndex("MaterialGroupID")));
                    contentAppt.put("OrderNo", cMaterials.getString(cMaterials.getColumnIndex("OrderNo")));

                    contentAppt.put("MaterialGroupName", cMaterials.getString(cMaterials.getColumnIndex("MaterialGroupName")));
                    contentAppt.put("MaterialID", cMaterials.getString(cMaterials.getColumnIndex("MaterialID")));
                    contentAppt.put("MaterialName", cMaterials.getString(cMaterials.getColumnIndex("MaterialName")));
                    contentAppt.put("IsAddedNew", cMaterials.getString(cMaterials.getColumnIndex("IsAddedNew")));
                    contentAppt.put("Cost", cMaterials.getString(cMaterials.getColumnIndex("Cost")));
                    contentAppt.put("Quantity", cMaterials.getString(cMaterials.getColumnIndex("Quantity")));
                    contentAppt.put("Description", cMaterials.getString(cMaterials.getColumnIndex("Description")));
                    contentAppt.put("IsDeclined", cMaterials.getString(cMaterials.getColumnIndex("IsDeclined")));
                    contentAppt.put("CreatedDate", InvoiceUtls.getCurrentDateTime());
                    contentAppt.put("EditedDate", InvoiceUtls.getCurrentDateTime());
                    contentAppt.put("SynchStatus", 0);
                    contentAppt.put("IsSysOrEquipment", cMaterials.getString(cMaterials.getColumnIndex("IsSysOrEquipment")));
                    dbsql.insert("esm_template_materials", null, contentAppt);

                }
                cMaterials.close();

            }
            c.close();
            // For a temporary proposal, the source rows in all three proposal tables are removed
            // once copied, leaving only the template. Other proposals keep their rows.
            if(IsTemporaryProposal) {
                dbsql.delete("esm_proposal_master", "ProposalID=?", new String[]{ProposalID});
                dbsql.delete("esm_proposal_options", "ProposalID=?", new String[]{ProposalID});
                dbsql.delete("esm_proposal_materials", "ProposalID=?", new String[]{ProposalID});
            }
        }
        // finish runs first, so the template list opens in place of this step.
        finish();
        Toast.makeText(this,"Template Saved",Toast.LENGTH_LONG).show();
        startActivity(new Intent(this, EsmTemplateListActivity.class));
    }

    /**
     * Copies the current proposal into a new template and moves on to step 10. If TemplateID1 is
     * empty or updateTemplate is false, the earlier template is kept and the new one sits beside
     * it. setNext later picks whichever linked template has the newest CreatedDate.
     */
    private void createTemplate(String TemplateID1) {
        SQLiteDatabase dbsql;
        dbsql = this.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        // The old template's rows are removed from all three tables. One delete-log entry per
        // table is recorded through ESMUtils, keyed by TemplateID.
        if (!TemplateID1.isEmpty() && updateTemplate) {
            dbsql.delete("esm_template_master", "TemplateID='" + TemplateID1 + "'", null);
            dbsql.delete("esm_template_options", "TemplateID='" + TemplateID1 + "'", null);
            dbsql.delete("esm_template_materials", "TemplateID='" + TemplateID1 + "'", null);
            // log the deletion for syncing
            Bundle deleteBundleNotes = new Bundle();
            deleteBundleNotes.putString("FieldName1", "TemplateID");
            deleteBundleNotes.putString("PrimaryID1", TemplateID1);

            ESMUtils.insertToEsmDeleteLog(CreateProposalStep9.this, "esm_template_master", deleteBundleNotes);
            Log.i("sync", "TemplateID: " + TemplateID1);
            dbsql.delete("esm_template_master", "TemplateID='" + TemplateID1 + "'", null);

            // log the deletion for syncing
            Bundle deleteBundleOptions = new Bundle();
            deleteBundleOptions.putString("FieldName1", "TemplateID");
            deleteBundleOptions.putString("PrimaryID1", TemplateID1);

            ESMUtils.insertToEsmDeleteLog(CreateProposalStep9.this, "esm_template_options", deleteBundleOptions);
            Log.i("sync", "TemplateID: " + TemplateID1);
            dbsql.delete("esm_template_options", "TemplateID='" + TemplateID1 + "'", null);


            // log the deletion for syncing
            Bundle deleteBundleMaterials = new Bundle();
            deleteBundleMaterials.putString("FieldName1", "TemplateID");
            deleteBundleMaterials.putString("PrimaryID1", TemplateID1);

            ESMUtils.insertToEsmDeleteLog(CreateProposalStep9.this, "esm_template_materials", deleteBundleMaterials);
            Log.i("sync", "TemplateID: " + TemplateID1);
            dbsql.delete("esm_template_materials", "TemplateID='" + TemplateID1 + "'", null);

        }
        String TemplateID;
        // A new UUID is always used, even when replacing, so the replacement never reuses the old
        // TemplateID.
        TemplateID = java.util.UUID.randomUUID().toString();
        Cursor c;

        // The proposal row is marked as a template first. Because the copy below reads that row
        // afterwards, the new template row inherits SaveAsTemplate 1 and the name just entered.
        ContentValues ProposalData=new ContentValues();
        ProposalData.put("SaveAsTemplate",1);
        ProposalData.put("TemplateName",edTemplateName.getText().toString());
        ProposalData.put("SynchStatus", 0);
        // This uses the ProposalID field that IsEdit fills. If the field is null, the WHERE clause
        // compares against the text 'null', so it matches nothing and no rows are copied.
        dbsql.update("esm_proposal_master",ProposalData,"ProposalID='"+ProposalID+"'",null);



        c = dbsql.rawQuery("select * from esm_proposal_master where ProposalID='" + ProposalID + "'", null);
        ContentValues contentAppt = new ContentValues();
        while (c.moveToNext()) {
            // This copy stores ProposalID, which is what lets the lookup in setNext find the
            // template again.
            contentAppt.put("TemplateID", TemplateID);
            contentAppt.put("ProposalID", ProposalID);
            contentAppt.put("DealerID", c.getString(c.getColumnIndex("DealerID")));
            contentAppt.put("TechnicianID", c.getString(c.getColumnIndex("TechnicianID")));
            contentAppt.put("TechnicianName", c.getString(c.getColumnIndex("TechnicianName")));
            contentAppt.put("ProposalNumber", c.getString(c.getColumnIndex("ProposalNumber")));
            contentAppt.put("IsSysOrEquipment", c.getString(c.getColumnIndex("IsSysOrEquipment")));
            contentAppt.put("SysOrEquipmentTypeID", c.getString(c.getColumnIndex("SysOrEquipmentTypeID")));
            contentAppt.put("BrandID", c.getString(c.getColumnIndex("BrandID")));
            contentAppt.put("CapacityType", c.getString(c.getColumnIndex("CapacityType")));
            contentAppt.put("CapacityHigh", c.getString(c.getColumnIndex("CapacityHigh")));
            contentAppt.put("CapacityLow", c.getString(c.getColumnIndex("CapacityLow")));
            contentAppt.put("AirflowID1", c.getString(c.getColumnIndex("AirflowID1")));
            contentAppt.put("AirflowID2", c.getString(c.getColumnIndex("AirflowID2")));
            contentAppt.put("AirflowID3", c.getString(c.getColumnIndex("AirflowID3")));
            contentAppt.put("NoOfOptions", c.getString(c.getColumnIndex("NoOfOptions")));
            contentAppt.put("IsDimensionsAcceptable", c.getString(c.getColumnIndex("IsDimensionsAcceptable")));
            contentAppt.put("NoOfPeopleNeeded", c.getString(c.getColumnIndex("NoOfPeopleNeeded")));
            contentAppt.put("NoOfHrsNeeded", c.getString(c.getColumnIndex("NoOfHrsNeeded")));
            contentAppt.put("SaveAsTemplate", c.getString(c.getColumnIndex("SaveAsTemplate")));
            contentAppt.put("TemplateName", c.getString(c.getColumnIndex("TemplateName")));
            contentAppt.put("DesiredInstDate", c.getString(c.getColumnIndex("DesiredInstDate")));
            contentAppt.put("TemplateDate", c.getString(c.getColumnIndex("ProposalDate")));
            contentAppt.put("CreatedByID", c.getString(c.getColumnIndex("CreatedByID")));
            contentAppt.put("EditedByID", c.getString(c.getColumnIndex("EditedByID")));
            contentAppt.put("FuelSource", c.getString(c.getColumnIndex("FuelSource")));
            contentAppt.put("ApplyDiscRebateTo", c.getString(c.getColumnIndex("ApplyDiscRebateTo")));

            // CreatedDate is stamped with the current time rather than copied; setNext's lookup
            // orders by this column to pick the latest template.
            contentAppt.put("CreatedDate", InvoiceUtls.getCurrentDateTime());
            contentAppt.put("EditedDate", InvoiceUtls.getCurrentDateTime());
            contentAppt.put("SynchStatus", 0);

            // Both the add and edit fields take the current Technician, so the template records
            // who saved it rather than who created the proposal.
            contentAppt.put("AddByID", Integer.valueOf(Technician.getInstance(this).getID()));
            contentAppt.put("AddByUName", Technician.getInstance(this).getName());
            contentAppt.put("EditByID", Integer.valueOf(Technician.getInstance(this).getID()));
            contentAppt.put("EditByUName", Technician.getInstance(this).getName());

            dbsql.insert("esm_template_master", null, contentAppt);

        }
        c.close();
        String OptionID, ProposalOptionID = null;
        Cursor cMaterials;
        c = dbsql.rawQuery("select * from esm_proposal_options where ProposalID='" + ProposalID + "'", null);
        while (c.moveToNext()) {
            // Each option gets a fresh OptionID. Its source ID is kept in ProposalOptionID for the
            // material query below.
            contentAppt = new ContentValues();
            OptionID = java.util.UUID.randomUUID().toString();
            contentAppt.put("OptionID", OptionID);
            contentAppt.put("DealerID", c.getString(c.getColumnIndex("DealerID")));
            contentAppt.put("TechnicianID", c.getString(c.getColumnIndex("TechnicianID")));
            contentAppt.put("TemplateID", TemplateID);
            contentAppt.put("Package", c.getString(c.getColumnIndex("Package")));
            contentAppt.put("BrandID", c.getString(c.getColumnIndex("BrandID")));
            contentAppt.put("BrandName", c.getString(c.getColumnIndex("BrandName")));
            contentAppt.put("IsSysOrEquipment", c.getString(c.getColumnIndex("IsSysOrEquipment")));
            contentAppt.put("SysOrEquipmentTypeID", c.getString(c.getColumnIndex("SysOrEquipmentTypeID")));
            contentAppt.put("SysOrEquipmentTypeName", c.getString(c.getColumnIndex("SysOrEquipmentTypeName")));
            contentAppt.put("IsGasAvailFurnace", c.getString(c.getColumnIndex("IsGasAvailFurnace")));
            contentAppt.put("GrossMarginPer", c.getString(c.getColumnIndex("GrossMarginPer")));
            contentAppt.put("NoHrsInstnCrew", c.getString(c.getColumnIndex("NoHrsInstnCrew")));
            contentAppt.put("NoOfCrew", c.getString(c.getColumnIndex("NoOfCrew")));
            contentAppt.put("AirflowID1", c.getString(c.getColumnIndex("AirflowID1")));
            contentAppt.put("AirflowID2", c.getString(c.getColumnIndex("AirflowID2")));
            contentAppt.put("AirflowID3", c.getString(c.getColumnIndex("AirflowID3")));
            contentAppt.put("AirflowName1", c.getString(c.getColumnIndex("AirflowName1")));
            contentAppt.put("AirflowName2", c.getString(c.getColumnIndex("AirflowName2")));
            contentAppt.put("AirflowName3", c.getString(c.getColumnIndex("AirflowName3")));
            contentAppt.put("CapacityType", c.getString(c.getColumnIndex("CapacityType")));
            contentAppt.put("CapacityHigh", c.getString(c.getColumnIndex("CapacityHigh")));
            contentAppt.put("CapacityLow", c.getString(c.getColumnIndex("CapacityLow")));
            contentAppt.put("ModelID", c.getString(c.getColumnIndex("ModelID")));
            contentAppt.put("SysOrEquipmentID", c.getString(c.getColumnIndex("SysOrEquipmentID")));
            contentAppt.put("SysOrEquipmentName", c.getString(c.getColumnIndex("SysOrEquipmentName")));
            contentAppt.put("ModelNumber", c.getString(c.getColumnIndex("ModelNumber")));
            contentAppt.put("CompEquipmentTypes", c.getString(c.getColumnIndex("CompEquipmentTypes")));
            contentAppt.put("AHRINo", c.getString(c.getColumnIndex("AHRINo")));
            contentAppt.put("Features", c.getString(c.getColumnIndex("Features")));
            contentAppt.put("Benefits", c.getString(c.getColumnIndex("Benefits")));
            contentAppt.put("Warranty", c.getString(c.getColumnIndex("Warranty")));

            contentAppt.put("Accreditations", c.getString(c.getColumnIndex("Accreditations")));
            contentAppt.put("Brochures", c.getString(c.getColumnIndex("Brochures")));
            contentAppt.put("EquipOrCompSysCost", c.getString(c.getColumnIndex("EquipOrCompSysCost")));
            contentAppt.put("SEEROrAFU", c.getString(c.getColumnIndex("SEEROrAFU")));
            contentAppt.put("Dimensions", c.getString(c.getColumnIndex("Dimensions")));
            contentAppt.put("StarRate", c.getString(c.getColumnIndex("StarRate")));
            contentAppt.put("ProposalPicture", c.getString(c.getColumnIndex("ProposalPicture")));
            contentAppt.put("ProposalDesc", c.getString(c.getColumnIndex("ProposalDesc")));
            contentAppt.put("ProposalTitle", c.getString(c.getColumnIndex("ProposalTitle")));
            contentAppt.put("IsAirflowAvailable", c.getString(c.getColumnIndex("IsAirflowAvailable")));
            contentAppt.put("FuelSource", c.getString(c.getColumnIndex("FuelSource")));
            contentAppt.put("TankType", c.getString(c.getColumnIndex("TankType")));
            contentAppt.put("TankSize", c.getString(c.getColumnIndex("TankSize")));
            contentAppt.put("IsSpecific", c.getString(c.getColumnIndex("IsSpecific")));
            contentAppt.put("CreatedDate", InvoiceUtls.getCurrentDateTime());
            contentAppt.put("EditedDate", InvoiceUtls.getCurrentDateTime());
            contentAppt.put("SynchStatus", 0);
            contentAppt.put("ModelNameNew", c.getString(c.getColumnIndex("ModelNameNew")));
            contentAppt.put("ProposalCapacityHigh", c.getString(c.getColumnIndex("ProposalCapacityHigh")));
            contentAppt.put("EER", c.getString(c.getColumnIndex("EER")));
            contentAppt.put("SEER", c.getString(c.getColumnIndex("SEER")));
            contentAppt.put("CoolingCapacity", c.getString(c.getColumnIndex("CoolingCapacity")));
            contentAppt.put("EqInstallerType", c.getString(c.getColumnIndex("EqInstallerType")));
            contentAppt.put("SubLaborCost", c.getString(c.getColumnIndex("SubLaborCost")));
            contentAppt.put("CompSysVariantID",c.getString(c.getColumnIndex("CompSysVariantID")));
            contentAppt.put("TechnicalDesc", c.getString(c.getColumnIndex("TechnicalDesc")));

            ProposalOptionID = c.getString(c.getColumnIndex("OptionID"));
            dbsql.insert("esm_template_options", null, contentAppt);

            // Materials are matched on both ProposalID and the source option ID, and are attached
            // to the new OptionID and TemplateID.
            cMaterials = dbsql.rawQuery("select * from esm_proposal_materials where ProposalID='" + ProposalID + "' and ProposalOptionID='" + ProposalOptionID + "' ", null);
            while (cMaterials.moveToNext()) {
                String MatID = java.util.UUID.randomUUID().toString();
                contentAppt = new ContentValues();
                contentAppt.put("TempMatID", MatID);
                contentAppt.put("DealerID", cMaterials.getString(cMaterials.getColumnIndex("DealerID")));
                contentAppt.put("TechnicianID", cMaterials.getString(cMaterials.getColumnIndex("TechnicianID")));
                contentAppt.put("TemplateID", TemplateID);
                contentAppt.put("OptionID", OptionID);
                contentAppt.put("EquipmentTypeID", cMaterials.getString(cMaterials.getColumnIndex("EquipmentTypeID")));
                contentAppt.put("EqupmentTypeName", cMaterials.getString(cMaterials.getColumnIndex("EqupmentTypeName")));
                contentAppt.put("MaterialGroupID", cMaterials.getString(cMaterials.getColumnIndex("MaterialGroupID")));
                contentAppt.put("OrderNo", cMaterials.getString(cMaterials.getColumnIndex("OrderNo")));

                contentAppt.put("MaterialGroupName", cMaterials.getString(cMaterials.getColumnIndex("MaterialGroupName")));
                contentAppt.put("MaterialID", cMaterials.getString(cMaterials.getColumnIndex("MaterialID")));
                contentAppt.put("MaterialName", cMaterials.getString(cMaterials.getColumnIndex("MaterialName")));
                contentAppt.put("IsAddedNew", cMaterials.getString(cMaterials.getColumnIndex("IsAddedNew")));
                contentAppt.put("Cost", cMaterials.getString(cMaterials.getColumnIndex("Cost")));
                contentAppt.put("Quantity", cMaterials.getString(cMaterials.getColumnIndex("Quantity")));
                contentAppt.put("Description", cMaterials.getString(cMaterials.getColumnIndex("Description")));
                contentAppt.put("IsDeclined", cMaterials.getString(cMaterials.getColumnIndex("IsDeclined")));
                contentAppt.put("CreatedDate", InvoiceUtls.getCurrentDateTime());
                contentAppt.put("EditedDate", InvoiceUtls.getCurrentDateTime());
                contentAppt.put("SynchStatus", 0);
                contentAppt.put("IsSysOrEquipment", cMaterials.getString(cMaterials.getColumnIndex("IsSysOrEquipment")));
                contentAppt.put("IsCostOrPrice", cMaterials.getString(cMaterials.getColumnIndex("IsCostOrPrice")));
                dbsql.insert("esm_template_materials", null, contentAppt);

            }
            cMaterials.close();


        }
        // Navigation happens only after all inserts, so step 10 opens with the template already
        // stored.
        c.close();
        proceedNext();
    }

    /**
     * Closes this step before starting step 10, so going back from step 10 does not return here
     * through the back stack.
     */
    private void proceedNext() {
        finish();
        Intent inten = new Intent(this, CreateProposalStep10.class);
        startActivity(inten);
    }


}
