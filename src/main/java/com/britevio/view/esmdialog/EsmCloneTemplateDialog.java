/*
 * Duplicates a saved ESM record and all of its child rows in the local SQLite database, under a
 * name the user types into this dialog. The constructor inflates the layout, stores the source ID
 * and type, and pre-fills the name field. Pressing Next reads the name and uses templateType to
 * run one of two clone routines. Type 0 copies esm_template_master with its options and materials;
 * any other type copies esm_proposal_master with its options, equipment and materials. Both
 * routines give each copied row a fresh random UUID, point its foreign keys at the new parents and
 * set SynchStatus to 0. On success the dialog shows a toast, reports through the callback and
 * closes.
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
import android.widget.TextView;
import android.widget.Toast;

import com.britevio.control.util.ESMUtils;
import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.Utls;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.ppp.model.singleton.Technician;

import java.util.UUID;

/**
 * Handles its own three buttons in onClick by comparing view IDs.
 */
public class EsmCloneTemplateDialog extends Dialog implements View.OnClickListener {
    /**
     * Used to open the database and show the success toast, and in cloneOldTemplate to look up the
     * current technician.
     */
    Context context;
    /**
     * Used for the empty-name toast, for the technician lookups in cloneNewTemplateMatchup and for
     * the Utls.getDbObject handle that reads and writes equipment rows.
     */
    Activity activity;

    /**
     * Receives (1, "Clone", null) only after a clone reports success; Back, close and failed
     * clones never call it.
     */
    SimpleCallback<Integer, String, Object> simpleCallback;
    private EditText editText;
    /**
     * Key of the source record: a ProposalID when templateType is non-zero, a TemplateID when it
     * is 0.
     */
    private String templateID;

    /**
     * Type 0 selects the template clone and any other value selects the proposal clone; type 2
     * also relabels the dialog.
     */
    private int templateType=0;
    private TextView tvTitle,tvNameText;

    /**
     * requestWindowFeature must run before setContentView, because Android rejects window features
     * requested after the content is set. initUI runs last because it needs both the inflated
     * layout and the stored templateType.
     */
    public EsmCloneTemplateDialog(Context context, Activity activity, SimpleCallback<Integer, String, Object> simpleCallback,int templateType,String templateID,String tempName) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.esm_clone_template_dialog);
        this.context=context;
        this.activity=activity;
        this.simpleCallback=simpleCallback;
        this.templateID=templateID;
        this.templateType=templateType;
        initUI(tempName);
    }

    private void initUI(String tempName) {
        findViewById(R.id.buttonNext).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.buttonBack).setOnClickListener(this);
        editText = findViewById(R.id.editText);
        // Suggests a name by appending " (C)", so a source named Basic shows "Basic (C)".
        editText.setText(tempName+" (C)");
        // Puts the cursor after the last character, index 9 for "Basic (C)", so typing extends the
        // suggestion rather than replacing it.
        editText.setSelection(editText.getText().toString().length());
        tvTitle=findViewById(R.id.tvTitle);
        tvNameText=findViewById(R.id.textView21);
        // Only type 2 gets the matchup wording; type 1 still clones through the proposal path but
        // keeps the layout's default labels.
        if (templateType==2){
            tvTitle.setText("Clone Matchup");
            tvNameText.setText("Matchup Name");
        }
    }

    @Override
    public void onClick(View view) {
        // Back and the close icon both dismiss without touching the database or the callback.
        switch (view.getId()) {
            case R.id.buttonBack:
                dismiss();
                break;

            case R.id.iv_close:
                dismiss();
                break;

            case R.id.buttonNext:

                String tempName = editText.getText().toString();
                // Only a zero-length name is rejected; a name made only of spaces passes and is
                // stored as typed.
                if (!tempName.isEmpty()) {
                    // The source ID is passed unchanged to whichever routine the type selects.
                    if (templateType!=0) {
                        // True means at least one master row was found and copied; on false the
                        // dialog stays open and shows no message.
                        if (cloneNewTemplateMatchup(templateID,tempName)) {
                            ESMUtils.Toaster(context, "Cloned Successfully");
                            simpleCallback.simpleCallBack(1, "Clone", null);
                            dismiss();
                        }
                    } else {
                        // Same success handling as the proposal branch, but against the
                        // esm_template tables.
                        if (cloneOldTemplate(templateID,tempName)) {
                            ESMUtils.Toaster(context, "Cloned Successfully");
                            simpleCallback.simpleCallBack(1, "Clone", null);
                            dismiss();
                        }
                    }

                } else {
                    Toast.makeText(activity, "Please Provide Name", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Copies a proposal-based record in four nested levels: the master row, each option, each
     * option's equipment, and each equipment row's materials. New IDs flow downward: one
     * newProposalID, a new OptionID per option and a new PropEqID per equipment row. Old IDs read
     * from each source row select that row's children. Returns true only if the master query
     * returned a row, while the lower levels are copied either way.
     */
    private boolean cloneNewTemplateMatchup(String TemplateID, String tempName) {
        boolean isCloned = false;
        // Each row inserted at every level is written with SynchStatus 0.
        Integer synchStatus = 0;
        SQLiteDatabase db = context.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        String newProposalID = "", newProposalOptionID = "", OldProposalID = TemplateID, newEquipmentID = "", OldEquipmentID;

        // Generated once, so every copied master row and all of their children share this
        // ProposalID.
        newProposalID = UUID.randomUUID().toString();
        Cursor cursor = db.rawQuery("select * from esm_proposal_master where ProposalID=?", new String[]{String.valueOf(OldProposalID)});
        // If several master rows match the old ID, each becomes a copy carrying the same
        // newProposalID.
        while (cursor.moveToNext()) {
            isCloned = true;
            ContentValues cv = new ContentValues();
            int colsCount = cursor.getColumnCount();
            // Copies every column generically, so columns added to the table later are carried
            // over without edits here; each value passes through getString and is written back as
            // a string.
            for (int i = 0; i < colsCount; i++) {
                String value = cursor.getString(i);
                String columnName = cursor.getColumnName(i);
                // SQL NULLs become empty strings at this level, while the material level below
                // keeps nulls as nulls.
                if (value == null) {
                    value = "";
                }

                // These columns are skipped here and set explicitly below. PropPID is skipped and
                // never set, which leaves it for the table to fill. EditByID is not in this list,
                // but the later put with the same key replaces the copied value.
                if (!(columnName.equalsIgnoreCase("PropPID") ||
                        columnName.equalsIgnoreCase("ProposalID") ||
                        columnName.equalsIgnoreCase("CreatedDate") ||
                        columnName.equalsIgnoreCase("EditedDate") ||
                        columnName.equalsIgnoreCase("SynchStatus") ||
                        columnName.equalsIgnoreCase("CreatedVersionNumber") ||
                        columnName.equalsIgnoreCase("AddByID") ||
                        columnName.equalsIgnoreCase("AddByUName") ||
                        columnName.equalsIgnoreCase("EditByUName") ||
                        columnName.equalsIgnoreCase("TemplateName"))) {
                    cv.put(columnName, value);
                }
            }
            // The ContentValues puts below override identity, name, timestamps, sync state and
            // ownership. The created and edited dates each come from a separate call to
            // InvoiceUtls.getCurrentDateTime.
            cv.put("ProposalID", newProposalID);
            cv.put("TemplateName", tempName);
            cv.put("CreatedDate", InvoiceUtls.getCurrentDateTime());
            cv.put("EditedDate", InvoiceUtls.getCurrentDateTime());
            cv.put("SynchStatus", synchStatus.intValue());
            // A fixed literal is written on each clone instead of the source row's value.
            cv.put("CreatedVersionNumber", "16.2");
            // The current technician becomes both creator and editor of the copy.
            cv.put("AddByID", Integer.valueOf(Technician.getInstance(activity).getID()));
            cv.put("AddByUName", Technician.getInstance(activity).getName());
            cv.put("EditByID", Integer.valueOf(Technician.getInstance(activity).getID()));
            cv.put("EditByUName", Technician.getInstance(activity).getName());
            db.insert("esm_proposal_master", null, cv);
        }
        cursor.close();

        // Options are looked up by the old ProposalID, so they are copied even when no master row
        // was found.
        Cursor cursorOptions = db.rawQuery("select * from esm_proposal_options where ProposalID=?", new String[]{String.valueOf(OldProposalID)});
        while (cursorOptions.moveToNext()) {
            ContentValues cv = new ContentValues();
            newProposalOptionID = UUID.randomUUID().toString();
            // New keys are put before the copy loop, and the loop excludes the same names, so
            // copied values cannot overwrite them. OptionPID and PropPID are dropped and left
            // unset.
            cv.put("OptionID", newProposalOptionID);
            cv.put("ProposalID", newProposalID);
            cv.put("SynchStatus", synchStatus.intValue());
            // The old OptionID is captured from the source row because it is needed to find this
            // option's equipment.
            String OldOPtionID = cursorOptions.getString(cursorOptions.getColumnIndex("OptionID"));
            int columnCount = cursorOptions.getColumnCount();
            for (int i = 0; i < columnCount; i++) {
                String value = cursorOptions.getString(i);
                String columnName = cursorOptions.getColumnName(i);
                if (value == null) {
                    value = "";
                }

                if (!(columnName.equalsIgnoreCase("OptionID") ||
                        columnName.equalsIgnoreCase("ProposalID") ||
                        columnName.equalsIgnoreCase("SynchStatus") ||
                        columnName.equalsIgnoreCase("OptionPID") ||
                        columnName.equalsIgnoreCase("PropPID"))) {
                    cv.put(columnName, value);
                }
            }
            db.insert("esm_proposal_options", null, cv);
            String checkEsmEquipment = "SELECT * FROM esm_proposal_equipment where ProposalID=? AND ProposalOptionID=?;";
            // Equipment rows are read and inserted through the handle from Utls.getDbObject rather
            // than db. The query filters by both the old proposal and the old option.
            Cursor cursorEquipment = Utls.getDbObject(activity).rawQuery(checkEsmEquipment, new String[]{String.valueOf(OldProposalID), OldOPtionID});
            while (cursorEquipment.moveToNext()) {
                newEquipmentID = UUID.randomUUID().toString();
                // The old PropEqID keys the materials query below, because materials point at
                // equipment rows.
                OldEquipmentID = cursorEquipment.getString(cursorEquipment.getColumnIndex("PropEqID"));
                ContentValues cv2 = new ContentValues();
                int columnCount2 = cursorEquipment.getColumnCount();
                for (int j = 0; j < columnCount2; j++) {
                    String value = cursorEquipment.getString(j);
                    String columnName = cursorEquipment.getColumnName(j);

                    if (value == null) {
                        value = "";
                    }
                    // Keys and dates are excluded here and set again after the loop;
                    // EditedDateForSync and PropOptionPID are dropped and left unset.
                    if (!(columnName.equalsIgnoreCase("PropPID") ||
                            columnName.equalsIgnoreCase("ProposalID") ||
                            columnName.equalsIgnoreCase("PropEqPID") ||
                            columnName.equalsIgnoreCase("PropEqID") ||
                            columnName.equalsIgnoreCase("EditedDateForSync") ||
                            columnName.equalsIgnoreCase("CreatedDate") ||
                            columnName.equalsIgnoreCase("EditedDate") ||
                            columnName.equalsIgnoreCase("SynchStatus") ||
                            columnName.equalsIgnoreCase("ProposalOptionID") ||
                            columnName.equalsIgnoreCase("PropOptionPID"))) {
                        cv2.put(columnName, value);
                    }
                }

                // Links the copied equipment to the new option and proposal created in the
                // enclosing loops.
                cv2.put("PropEqID", newEquipmentID);
                cv2.put("ProposalOptionID", newProposalOptionID);
                cv2.put("ProposalID", newProposalID);
                cv2.put("SynchStatus", synchStatus.intValue());
                cv2.put("CreatedDate", InvoiceUtls.getCurrentDateTime());
                cv2.put("EditedDate", InvoiceUtls.getCurrentDateTime());
                Utls.getDbObject(activity).insert("esm_proposal_equipment", null, cv2);


                // Materials are matched by old proposal and old equipment ID only; the option is
                // not part of the filter.
                Cursor cursorEsmProposalMaterial4 = db.rawQuery("select * from esm_proposal_materials where ProposalID=? and PropEqID=?",
                        new String[]{String.valueOf(OldProposalID), String.valueOf(OldEquipmentID)});
                // Material columns are copied from a fixed list of names. If a name is missing
                // from the table, getColumnIndex returns -1 and getString throws. NULL values stay
                // null here.
                while (cursorEsmProposalMaterial4.moveToNext()) {
                    ContentValues cv3 = new ContentValues();
                    // Each material gets a fresh PropMatID and is pointed at all three new parent
                    // IDs.
                    cv3.put("PropMatID", UUID.randomUUID().toString());
                    cv3.put("DealerID", cursorEsmProposalMaterial4.getString(cursorEsmProposalMaterial4.getColumnIndex("DealerID")));
                    cv3.put("TechnicianID", cursorEsmProposalMaterial4.getString(cursorEsmProposalMaterial4.getColumnIndex("TechnicianID")));
                    cv3.put("ProposalID", newProposalID);
                    cv3.put("ProposalOptionID", newProposalOptionID);
                    cv3.put("PropEqID", newEquipmentID);
                    cv3.put("EquipmentTypeID", cursorEsmProposalMaterial4.getString(cursorEsmProposalMaterial4.getColumnIndex("EquipmentTypeID")));
                    cv3.put("EqupmentTypeName", cursorEsmProposalMaterial4.getString(cursorEsmProposalMaterial4.getColumnIndex("EqupmentTypeName")));
                    cv3.put("MaterialGroupID", cursorEsmProposalMaterial4.getString(cursorEsmProposalMaterial4.getColumnIndex("MaterialGroupID")));
                    cv3.put("MaterialGroupName", cursorEsmProposalMaterial4.getString(cursorEsmProposalMaterial4.getColumnIndex("MaterialGroupName")));
                    cv3.put("MaterialID", cursorEsmProposalMaterial4.getString(cursorEsmProposalMaterial4.getColumnIndex("MaterialID")));
                    cv3.put("OrderNo", cursorEsmProposalMaterial4.getString(cursorEsmProposalMaterial4.getColumnIndex("OrderNo")));
                    cv3.put("IsSysOrEquipment", cursorEsmProposalMaterial4.getString(cursorEsmProposalMaterial4.getColumnIndex("IsSysOrEquipment")));
                    cv3.put("MaterialName", cursorEsmProposalMaterial4.getString(cursorEsmProposalMaterial4.getColumnIndex("MaterialName")));
                    cv3.put("Description", cursorEsmProposalMaterial4.getString(cursorEsmProposalMaterial4.getColumnIndex("Description")));

                    cv3.put("IsAddedNew", cursorEsmProposalMaterial4.getString(cursorEsmProposalMaterial4.getColumnIndex("IsAddedNew")));
                    cv3.put("IsDeclined", cursorEsmProposalMaterial4.getString(cursorEsmProposalMaterial4.getColumnIndex("IsDeclined")));
                    cv3.put("Cost", cursorEsmProposalMaterial4.getString(cursorEsmProposalMaterial4.getColumnIndex("Cost")));
                    cv3.put("Quantity", cursorEsmProposalMaterial4.getString(cursorEsmProposalMaterial4.getColumnIndex("Quantity")));
                    cv3.put("IsCostOrPrice", cursorEsmProposalMaterial4.getString(cursorEsmProposalMaterial4.getColumnIndex("IsCostOrPrice")));
                    cv3.put("SynchStatus", synchStatus.intValue());
                    cv3.put("CreatedDate", InvoiceUtls.getCurrentDateTime());
                    cv3.put("EditedDate", InvoiceUtls.getCurrentDateTime());
                    db.insert("esm_proposal_materials", null, cv3);
                }
                // Each nested cursor is closed before the enclosing loop moves on and opens
                // another.
                cursorEsmProposalMaterial4.close();
            }
            cursorEquipment.close();
        }
        cursorOptions.close();
        // Reflects only the master level, so false does not mean that no option or equipment rows
        // were inserted.
        return isCloned;

    }

    //Old Template
    private boolean cloneOldTemplate(String TemplateID,String tempName) {
        // Copies a template in three levels: its esm_template_master row, each of its options and
        // each option's materials. Every column is named explicitly, so a name missing from a
        // table makes getColumnIndex return -1 and getString throw. Returns true only if the
        // master query found a row.
        boolean isCloned = false;
        SQLiteDatabase db = context.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        Cursor cursor = db.rawQuery("select * from esm_template_master where TemplateID=?", new String[]{String.valueOf(TemplateID)});
        // One ContentValues is shared across master rows. Each row's puts replace the previous
        // row's values, so every copy carries newTemplateID.
        ContentValues cv = new ContentValues();
        Integer synchStatus = 0;
        // Generated once before any loop, so the options and materials below can point at it.
        String newTemplateID = UUID.randomUUID().toString();
        while (cursor.moveToNext()) {
            isCloned=true;
            cv.put("TemplateID", newTemplateID.toString());
            cv.put("TemplateName", tempName);
            cv.put("DealerID", cursor.getString(cursor.getColumnIndex("DealerID")));
            // TechnicianID and the add/edit owner fields come from the current technician, while
            // options and materials keep the source TechnicianID.
            cv.put("TechnicianID", Integer.valueOf(Technician.getInstance(this.context).getID()));
            cv.put("TechnicianName", Technician.getInstance(this.context).getName());
            cv.put("ProposalNumber", cursor.getString(cursor.getColumnIndex("ProposalNumber")));
            cv.put("IsSysOrEquipment", cursor.getString(cursor.getColumnIndex("IsSysOrEquipment")));
            cv.put("SysOrEquipmentTypeID", cursor.getString(cursor.getColumnIndex("SysOrEquipmentTypeID")));
            cv.put("BrandID", cursor.getString(cursor.getColumnIndex("BrandID")));
            cv.put("CapacityType", cursor.getString(cursor.getColumnIndex("CapacityType")));
            cv.put("CapacityHigh", cursor.getString(cursor.getColumnIndex("CapacityHigh")));
            cv.put("CapacityLow", cursor.getString(cursor.getColumnIndex("CapacityLow")));
            cv.put("IsGasAvailable", cursor.getString(cursor.getColumnIndex("IsGasAvailable")));
            cv.put("AirflowID1", cursor.getString(cursor.getColumnIndex("AirflowID1")));
            cv.put("AirflowID2", cursor.getString(cursor.getColumnIndex("AirflowID2")));
            cv.put("AirflowID3", cursor.getString(cursor.getColumnIndex("AirflowID3")));
            cv.put("NoOfOptions", cursor.getString(cursor.getColumnIndex("NoOfOptions")));

            cv.put("IsDimensionsAcceptable", cursor.getString(cursor.getColumnIndex("IsDimensionsAcceptable")));

            cv.put("NoOfPeopleNeeded", cursor.getString(cursor.getColumnIndex("NoOfPeopleNeeded")));
            cv.put("NoOfHrsNeeded", cursor.getString(cursor.getColumnIndex("NoOfHrsNeeded")));
            cv.put("FuelSource", cursor.getString(cursor.getColumnIndex("FuelSource")));
            // CreatedDate, EditedDate and TemplateDate are all set to the current time instead of
            // copied.
            cv.put("CreatedDate", InvoiceUtls.getCurrentDateTime());
            cv.put("EditedDate", InvoiceUtls.getCurrentDateTime());
            cv.put("TemplateDate", InvoiceUtls.getCurrentDateTime());
            cv.put("SynchStatus", synchStatus.intValue());
            cv.put("AddByID", Integer.valueOf(Technician.getInstance(this.context).getID()));
            cv.put("AddByUName", Technician.getInstance(this.context).getName());
            cv.put("EditByID", Integer.valueOf(Technician.getInstance(this.context).getID()));
            cv.put("EditByUName", Technician.getInstance(this.context).getName());
            db.insert("esm_template_master", null, cv);
        }
        cursor.close();


        String oldOptionID = "", newOptionID = "";
        // Options are fetched by the old TemplateID whether or not the master query found a row.
        Cursor cursor2 = db.rawQuery("select * from esm_template_options where TemplateID=?", new String[]{String.valueOf(TemplateID)});
        while (cursor2.moveToNext()) {
            ContentValues cv2 = new ContentValues();
            // A fresh OptionID is made for each option, while the materials query below uses the
            // old OptionID read from the same row.
            newOptionID = UUID.randomUUID().toString();
            cv2.put("OptionID", newOptionID);
            cv2.put("DealerID", cursor2.getString(cursor2.getColumnIndex("DealerID")));
            cv2.put("TechnicianID", cursor2.getString(cursor2.getColumnIndex("TechnicianID")));
            cv2.put("TemplateID", newTemplateID);
            cv2.put("Package", cursor2.getString(cursor2.getColumnIndex("Package")));
            cv2.put("BrandID", cursor2.getString(cursor2.getColumnIndex("BrandID")));
            cv2.put("BrandName", cursor2.getString(cursor2.getColumnIndex("BrandName")));
            cv2.put("IsSysOrEquipment", cursor2.getString(cursor2.getColumnIndex("IsSysOrEquipment")));
            cv2.put("SysOrEquipmentTypeID", cursor2.getString(cursor2.getColumnIndex("SysOrEquipmentTypeID")));
            cv2.put("SysOrEquipmentTypeName", cursor2.getString(cursor2.getColumnIndex("SysOrEquipmentTypeName")));
            cv2.put("IsGasAvailFurnace", cursor2.getString(cursor2.getColumnIndex("IsGasAvailFurnace")));

            cv2.put("GrossMarginPer", cursor2.getString(cursor2.getColumnIndex("GrossMarginPer")));

            cv2.put("NoHrsInstnCrew", cursor2.getString(cursor2.getColumnIndex("NoHrsInstnCrew")));
            cv2.put("NoOfCrew", cursor2.getString(cursor2.getColumnIndex("NoOfCrew")));


            cv2.put("IsAirflowAvailable", cursor2.getString(cursor2.getColumnIndex("IsAirflowAvailable")));
            cv2.put("AirflowID1", cursor2.getString(cursor2.getColumnIndex("AirflowID1")));
            cv2.put("AirflowID2", cursor2.getString(cursor2.getColumnIndex("AirflowID2")));
            cv2.put("AirflowID3", cursor2.getString(cursor2.getColumnIndex("AirflowID3")));
            cv2.put("AirflowName1", cursor2.getString(cursor2.getColumnIndex("AirflowName1")));
            cv2.put("AirflowName2", cursor2.getString(cursor2.getColumnIndex("AirflowName2")));
            cv2.put("AirflowName3", cursor2.getString(cursor2.getColumnIndex("AirflowName3")));
            cv2.put("CapacityType", cursor2.getString(cursor2.getColumnIndex("CapacityType")));
            cv2.put("CapacityHigh", cursor2.getString(cursor2.getColumnIndex("CapacityHigh")));
            cv2.put("CapacityLow", cursor2.getString(cursor2.getColumnIndex("CapacityLow")));
            cv2.put("ModelID", cursor2.getString(cursor2.getColumnIndex("ModelID")));
            cv2.put("ModelNameNew", cursor2.getString(cursor2.getColumnIndex("ModelNameNew")));
            cv2.put("ProposalCapacityHigh", cursor2.getString(cursor2.getColumnIndex("ProposalCapacityHigh")));
            cv2.put("EER", cursor2.getString(cursor2.getColumnIndex("EER")));
            cv2.put("SEER", cursor2.getString(cursor2.getColumnIndex("SEER")));
            cv2.put("CoolingCapacity", cursor2.getString(cursor2.getColumnIndex("CoolingCapacity")));
            cv2.put("SysOrEquipmentID", cursor2.getString(cursor2.getColumnIndex("SysOrEquipmentID")));
            cv2.put("SysOrEquipmentName", cursor2.getString(cursor2.getColumnIndex("SysOrEquipmentName")));
            cv2.put("ModelNumber", cursor2.getString(cursor2.getColumnIndex("ModelNumber")));
            cv2.put("CompEquipmentTypes", cursor2.getString(cursor2.getColumnIndex("CompEquipmentTypes")));
            cv2.put("AHRINo", cursor2.getString(cursor2.getColumnIndex("AHRINo")));
            cv2.put("Features", cursor2.getString(cursor2.getColumnIndex("Features")));
            cv2.put("Benefits", cursor2.getString(cursor2.getColumnIndex("Benefits")));
            cv2.put("Warranty", cursor2.getString(cursor2.getColumnIndex("Warranty")));
            cv2.put("Accreditations", cursor2.getString(cursor2.getColumnIndex("Accreditations")));
            cv2.put("Brochures", cursor2.getString(cursor2.getColumnIndex("Brochures")));
            // The only value read with getFloat and stored as a Float; every other column is
            // copied through getString.
            cv2.put("EquipOrCompSysCost", Float.valueOf(cursor2.getFloat(cursor2.getColumnIndex("EquipOrCompSysCost"))));
            cv2.put("SEEROrAFU", cursor2.getString(cursor2.getColumnIndex("SEEROrAFU")));

            cv2.put("Dimensions", cursor2.getString(cursor2.getColumnIndex("Dimensions")));
            cv2.put("StarRate", cursor2.getString(cursor2.getColumnIndex("StarRate")));
            cv2.put("ProposalPicture", cursor2.getString(cursor2.getColumnIndex("ProposalPicture")));
            cv2.put("ProposalDesc", cursor2.getString(cursor2.getColumnIndex("ProposalDesc")));
            cv2.put("ProposalTitle", cursor2.getString(cursor2.getColumnIndex("ProposalTitle")));
            cv2.put("CreatedDate", InvoiceUtls.getCurrentDateTime());
            cv2.put("EditedDate", InvoiceUtls.getCurrentDateTime());
            cv2.put("FuelSource", cursor2.getString(cursor2.getColumnIndex("FuelSource")));
            cv2.put("TankType", cursor2.getString(cursor2.getColumnIndex("TankType")));
            cv2.put("TankSize", cursor2.getString(cursor2.getColumnIndex("TankSize")));
            cv2.put("EqInstallerType", cursor2.getString(cursor2.getColumnIndex("EqInstallerType")));
            cv2.put("SubLaborCost", cursor2.getString(cursor2.getColumnIndex("SubLaborCost")));
            cv2.put("SynchStatus", synchStatus.intValue());

            // The old OptionID is read from the source row so that its materials can be found once
            // the copy has been inserted.
            oldOptionID = cursor2.getString(cursor2.getColumnIndex("OptionID"));
            db.insert("esm_template_options", null, cv2);


            // Materials are matched by both the old TemplateID and the old OptionID.
            Cursor cursor4 = db.rawQuery("select * from esm_template_materials where TemplateID=? and OptionID=? ",
                    new String[]{String.valueOf(TemplateID), String.valueOf(oldOptionID)});
            while (cursor4.moveToNext()) {
                ContentValues cv3 = new ContentValues();
                // Each material gets a new TempMatID and is linked to the new template and the new
                // option.
                cv3.put("TempMatID", UUID.randomUUID().toString());
                cv3.put("DealerID", cursor4.getString(cursor4.getColumnIndex("DealerID")));
                cv3.put("TechnicianID", cursor4.getString(cursor4.getColumnIndex("TechnicianID")));
                cv3.put("TemplateID", newTemplateID);
                cv3.put("OptionID", newOptionID);
                cv3.put("EquipmentTypeID", cursor4.getString(cursor4.getColumnIndex("EquipmentTypeID")));
                cv3.put("EqupmentTypeName", cursor4.getString(cursor4.getColumnIndex("EqupmentTypeName")));
                cv3.put("MaterialGroupID", cursor4.getString(cursor4.getColumnIndex("MaterialGroupID")));
                cv3.put("MaterialGroupName", cursor4.getString(cursor4.getColumnIndex("MaterialGroupName")));
                cv3.put("MaterialID", cursor4.getString(cursor4.getColumnIndex("MaterialID")));
                cv3.put("OrderNo", cursor4.getString(cursor4.getColumnIndex("OrderNo")));
                cv3.put("IsSysOrEquipment", cursor4.getString(cursor4.getColumnIndex("IsSysOrEquipment")));
                cv3.put("MaterialName", cursor4.getString(cursor4.getColumnIndex("MaterialName")));
                cv3.put("Description", cursor4.getString(cursor4.getColumnIndex("Description")));

                cv3.put("IsAddedNew", cursor4.getString(cursor4.getColumnIndex("IsAddedNew")));
                cv3.put("IsDeclined", cursor4.getString(cursor4.getColumnIndex("IsDeclined")));
                cv3.put("Cost", cursor4.getString(cursor4.getColumnIndex("Cost")));
                cv3.put("Quantity", cursor4.getString(cursor4.getColumnIndex("Quantity")));
                cv3.put("IsCostOrPrice", cursor4.getString(cursor4.getColumnIndex("IsCostOrPrice")));
                cv3.put("SynchStatus", synchStatus.intValue());
                cv3.put("CreatedDate", InvoiceUtls.getCurrentDateTime());
                cv3.put("EditedDate", InvoiceUtls.getCurrentDateTime());
                db.insert("esm_template_materials", null, cv3);
            }
            cursor4.close();
        }
        cursor2.close();
        // Closed only after all three levels are written; isCloned still reflects only the master
        // level.
        db.close();
        return isCloned;
    }
}
