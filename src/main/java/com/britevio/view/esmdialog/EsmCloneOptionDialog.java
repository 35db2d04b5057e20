/*
 * A dialog that clones one option of the current proposal in the local "hvac" SQLite database
 * under a new title. The proposal ID comes from the "ESM" shared preferences. Tapping the select
 * field queries that proposal's options and shows them in a popup. Picking one stores its JSON in
 * the field's tag and pre-fills the title. Next passes the picked OptionID to saveCloneOption.
 * That method copies the option row, gives it the next proposal-number letter, copies its add-ons,
 * and calls saveCloneEquip for each equipment row to copy the equipment with its materials, visits
 * and rebates. A non-blank result fires the callback with (1, "CloneOption", null) and closes the
 * dialog.
 */
package com.britevio.view.esmdialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.britevio.control.util.DropDownAdapter;
import com.britevio.control.util.ESMUtils;
import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.Utls;
import com.britevio.ppp.interfaces.SimpleCallback;

import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class EsmCloneOptionDialog extends Dialog implements View.OnClickListener {
    /**
     * Its tag holds the JSONObject picked from the popup, with DisplayName and OptionID. The tag
     * stays null until a pick, so Next does nothing before then.
     */
    TextView tvSelectOption;
    Context dialogContext;
    EditText etTitle;
    SimpleCallback<Integer, String, Object> simpleCallback;
    Activity activity;
    /**
     * Title row; the item click makes it visible the first time an option is picked, if the layout
     * had it INVISIBLE.
     */
    LinearLayout llPropsalTitle;
    String optionID;
    /**
     * Read once in the constructor; getOptions uses it to limit the dropdown to this proposal's
     * options.
     */
    String proposalID;

    public EsmCloneOptionDialog(Context context, Activity activity, SimpleCallback<Integer, String, Object> simpleCallback, String optionID) {
        super(context);
        // Window features must be requested before content is set, so this call has to stay ahead
        // of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.esm_clone_option_dialog);


        dialogContext = context;
        this.activity = activity;

        this.simpleCallback = simpleCallback;

        this.optionID = optionID;

        SharedPreferences sharedpreferences = context.getSharedPreferences("ESM", Context.MODE_PRIVATE);
        proposalID = sharedpreferences.getString("ProposalID", null);
        // Runs after setContentView because every findViewById in initUI needs the inflated
        // layout.
        initUI();
    }


    private void initUI() {
        findViewById(R.id.buttonNext).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.buttonBack).setOnClickListener(this);
        tvSelectOption = (TextView) findViewById(R.id.tvSelectOption);
        tvSelectOption.setOnClickListener(this);
        etTitle = (EditText) findViewById(R.id.etTitle);
        llPropsalTitle = findViewById(R.id.llPropsalTitle);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.buttonNext:

                // Without a picked option the tag is null and the click is ignored without any
                // message.
                if (tvSelectOption.getTag() != null) {
                    JSONObject obj = (JSONObject) tvSelectOption.getTag();

                    try {

                        // saveCloneOption returns the new option's UUID on success. It returns a
                        // single space when the title is empty, and that trims to empty here.
                        String result = saveCloneOption(obj.getString("OptionID"));
                        if (!result.trim().isEmpty()) {
                            ESMUtils.Toaster(dialogContext, "Option Saved Successfully");
                            simpleCallback.simpleCallBack(1, "CloneOption", null);
                            this.dismiss();
                        } else {
                            // Reached only on the blank-title path, so the user sees this toast
                            // right after the one saveCloneOption shows.
                            Toast.makeText(activity, "Please select an option", Toast.LENGTH_SHORT).show();

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.buttonBack:
                this.dismiss();
                break;
            case R.id.iv_close:
                this.dismiss();
                break;

            case R.id.tvSelectOption:
                // The list is queried again on every tap, so it reflects options added since the
                // dialog opened.
                showPopupOptions(dialogContext, tvSelectOption, getOptions(), "options");

                break;

        }
    }

    /**
     * Builds one JSONObject per option row of the current proposal, with DisplayName taken from
     * ProposalTitle and OptionID. When the proposal has no options the list is empty, and
     * showPopupOptions then shows nothing.
     */
    private ArrayList<JSONObject> getOptions() {

        ArrayList<JSONObject> dropdownItems = new ArrayList();
        String selectQuery = "Select OptionID,ProposalTitle from esm_proposal_options where ProposalID=" + "'" + proposalID + "';";
        // Opens its own database handle and closes it before returning, independent of the handles
        // used by the save methods.
        SQLiteDatabase sqLiteDatabase = dialogContext.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, null);
        while (cursor.moveToNext()) {
            try {

                JSONObject obj = new JSONObject();
                obj.put("DisplayName", cursor.getString(cursor.getColumnIndex("ProposalTitle")));
                obj.put("OptionID", cursor.getString(cursor.getColumnIndex("OptionID")));
                dropdownItems.add(obj);
            } catch (JSONException e) {

            }
        }
        cursor.close();
        sqLiteDatabase.close();
        return dropdownItems;
    }


    private void showPopupOptions(Context context, final TextView textview, ArrayList<JSONObject> dropdownItems, String msg) {
        // An empty list skips the whole popup, so the field's arrow icon is never flipped.
        if (dropdownItems.size() > 0) {
            textview.setFocusable(true);

            int width = textview.getWidth();
            // The arrow points up while the popup is open; the dismiss listener below turns it
            // back down.
            textview.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_up_black, 0);
            final PopupWindow popup = new PopupWindow(context);
            // Casts the context to Activity, so the dialog must be built with an Activity context
            // or this line throws ClassCastException.
            LinearLayout viewGroup = (LinearLayout) ((Activity) context).findViewById(R.id.popup);
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = layoutInflater.inflate(R.layout.popup_layout_esm, viewGroup);
            ListView listView = (ListView) layout.findViewById(R.id.list);
            final DropDownAdapter dropdownAdapter = new DropDownAdapter(dialogContext, dropdownItems);
            listView.setAdapter(dropdownAdapter);
            listView.setAdapter(dropdownAdapter);


            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> a, View v, int position, long id) {
                    // The picked item is shown as text and stored as the tag, which is where the
                    // Next branch of onClick reads OptionID.
                    JSONObject object = dropdownAdapter.getItem(position);
                    try {
                        textview.setText(object.get("DisplayName").toString());
                        textview.setTag(object);
                        // Only INVISIBLE is checked, so a row hidden as GONE would stay hidden.
                        if (llPropsalTitle.getVisibility() == View.INVISIBLE) {
                            llPropsalTitle.setVisibility(View.VISIBLE);
                        }

                        // Pre-fills a proposed title, for example "Basic Option" becomes "Basic
                        // Option (C)". The cursor is placed at the end so the user can keep
                        // typing.
                        etTitle.setText(object.get("DisplayName").toString() + " (C)");
                        etTitle.setSelection(etTitle.getText().toString().length());

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    popup.dismiss();
                }
            });
            popup.setContentView(layout);
            // Width comes from the field's measured width, so the dropdown lines up with it.
            popup.setWidth(width);
            popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popup.setFocusable(true);
            popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popup.showAsDropDown(textview);
            // Restores the down arrow however the popup closes, whether by an item click or by
            // touching outside.
            popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    textview.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_down_black, 0);
                }
            });
        }
    }

    /**
     * Runs in a fixed order. It inserts the option copy, then numbers it and bumps the proposal's
     * counter, then refreshes proposal-level values, then copies add-ons and equipment, and
     * finally updates the master sync status. It returns the new OptionID, or " " when the title
     * is empty, without touching the database.
     */
    public String saveCloneOption(String OptionIDtoCopy) {
        String newOptionID;


        String title = etTitle.getText().toString();
        if (title.isEmpty()) {
            ESMUtils.Toaster(dialogContext, "Please Enter Proposal Title");
            return " ";
        }

        SQLiteDatabase sqLiteDatabase = activity.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);


        // A fresh UUID becomes the new option's primary key; every child row copied below is
        // linked to it.
        newOptionID = UUID.randomUUID().toString();

        String currentDateTime = InvoiceUtls.getCurrentDateTime();
        // An INSERT ... SELECT that copies every listed column of the source option row. It
        // replaces OptionID with the new UUID, ProposalTitle with the bound title, SynchStatus
        // with 0, and both dates with the current time. If no row has OptionIDtoCopy, nothing is
        // inserted.
        String selectedPropQuery = "insert into esm_proposal_options(" +
                "OptionID" +
                ",ProposalID" +
                ",DealerID" +
                ",TechnicianID" +
                ",BrandID" +
                ",BrandName" +
                ",ModelID" +
                ",ModelName" +
                ",Features" +
                ",Benefits" +
                ",Warranty" +
                ",Accreditations" +
                ",Brochures" +
                ",SEEROrAFU" +
                ",IsAirflowAvailable" +
                ",CapacityType" +
                ",CapacityLow" +
                ",Dimensions" +
                ",EquipOrCompSysCost" +
                ",ProposalPicture" +
                ",ProposalDesc" +
                ",StarRate" +
                ",FinanceCompID" +
                ",FinanceCompName" +
                ",FinanceProgID" +
                ",FinanceProgName" +
                ",FinanceTerm" +
                ",FinanceProductCode" +
                ",FinanceInterestRate" +
                ",FinanceMthlyPaymtCalc" +
                ",FinanceDealerCost" +
                ",ProposalTitle" +
                ",SynchStatus" +
                ",CreatedDate" +
                ",EditedDate" +
                ",IsSysOrEquipment" +
                ",SysOrEquipmentTypeID" +
                ",SysOrEquipmentTypeName" +
                ",IsGasAvailFurnace" +
                ",GrossMarginPer" +
                ",NoHrsInstnCrew" +
                ",NoOfCrew" +
                ",AirflowID1" +
                ",AirflowID2" +
                ",AirflowID3" +
                ",AirflowName1" +
                ",AirflowName2" +
                ",AirflowName3" +
                ",SysOrEquipmentID" +
                ",SysOrEquipmentName" +
                ",CompEquipmentTypes" +
                ",ModelNumber" +
                ",AHRINo" +
                ",ModelNameNew" +
                ",ProposalCapacityHigh" +
                ",CoolingCapacity" +
                ",SEER" +
                ",EER" +
                ",IsSpecific" +
                ",CompSysVariantID" +
                ",OptionLastStep" +
                ",ProposalNotes" +
                ",ProposalNumber" +
                ",IsProTitleRenamed" +
                ",FuelSource" +
                ",TankType" +
                ",TankSize" +
                ",IsPriceOverrided" +
                ",ListPrice" +
                ",CashDiscount" +
                ",CashPrice" +
                ",EqInstallerType" +
                ",SubLaborCost" +
                ",IsPackageRenamed" +
                ",InstGroupBaseRatePerHour" +
                ",ESMSalesTaxRate" +
                ",WarrantyReserveRate" +
                ",ListPriceMarkupPer" +
                ",FinanceType)select '" + newOptionID + "' as OptionID, ProposalID,DealerID,TechnicianID,BrandID,BrandName,ModelID,ModelName,Features,Benefits,Warranty,Accreditations,Brochures," +
                "SEEROrAFU,IsAirflowAvailable,CapacityType,CapacityLow,Dimensions,EquipOrCompSysCost,ProposalPicture,ProposalDesc,StarRate,FinanceCompID,FinanceCompName," +
                "FinanceProgID,FinanceProgName,FinanceTerm,FinanceProductCode,FinanceInterestRate,FinanceMthlyPaymtCalc,FinanceDealerCost,?,0,'" + currentDateTime + "','" + currentDateTime + "'," +
                "IsSysOrEquipment,SysOrEquipmentTypeID,SysOrEquipmentTypeName,IsGasAvailFurnace,GrossMarginPer,NoHrsInstnCrew,NoOfCrew,AirflowID1,AirflowID2,AirflowID3," +
                "AirflowName1,AirflowName2,AirflowName3,SysOrEquipmentID,SysOrEquipmentName,CompEquipmentTypes,ModelNumber,AHRINo,ModelNameNew,ProposalCapacityHigh," +
                "CoolingCapacity,SEER,EER,IsSpecific,CompSysVariantID,OptionLastStep,ProposalNotes,ProposalNumber,IsProTitleRenamed,FuelSource,TankType,TankSize," +
                "IsPriceOverrided,ListPrice,CashDiscount,CashPrice,EqInstallerType,SubLaborCost,IsPackageRenamed,InstGroupBaseRatePerHour,ESMSalesTaxRate," +
                "WarrantyReserveRate,ListPriceMarkupPer,FinanceType from esm_proposal_options where OptionID = '" + OptionIDtoCopy + "'";
        // The title is the only bound argument; it fills the single ? that stands for
        // ProposalTitle.
        sqLiteDatabase.execSQL(selectedPropQuery, new Object[]{title});


        // Only the first character of the stored counter is used. It is advanced by one and
        // appended to the proposal number. For example, counter "B" and number "P1001" give letter
        // 'C' and number "P1001C".
        char cOptionCounter = ESMUtils.getOptionCounter(activity, ESMUtils.getProposalID(activity)).charAt(0);
        String proposalNumber = ESMUtils.getProposalNumber(activity, ESMUtils.getProposalID(activity));
        char cNewOption = (char) (cOptionCounter + 1);
        proposalNumber += cNewOption;

        ContentValues contentValues = new ContentValues();
        contentValues.put("ProposalNumber", proposalNumber);
        // Must come after the insert, since it finds the new row by newOptionID.
        sqLiteDatabase.update("esm_proposal_options", contentValues, "OptionID=?", new String[]{newOptionID});
        ContentValues contentValues1 = new ContentValues();
        contentValues1.put("OptionCounter", "" + cNewOption);
        // Saves the new letter as the proposal's counter, so the next clone gets the letter after
        // this one.
        sqLiteDatabase.update("esm_proposal_master", contentValues1, "ProposalID=?", new String[]{ESMUtils.getProposalID(activity)});

        // These helpers run after the new option exists, so whatever they compute over the
        // proposal's options includes the clone.
        ESMUtils.setStarRating(activity, ESMUtils.getProposalID(activity));
        ESMUtils.setPackageName(activity, ESMUtils.getProposalID(activity));
        ESMUtils.setAcceptExpirydate(activity, sqLiteDatabase, newOptionID, "");
        // Copies the source option's add-ons to the new option with SynchStatus reset to 0.
        // CreatedDate and EditedDate are kept from the source rows. A new PropAddOnID value is
        // generated for each copied row.
        String addOnRows = "SELECT rowid FROM esm_proposal_add_ons where OptionID = ?";
        // Add-on rows are picked up by rowid; each copy below selects its source row by that
        // rowid.
        Cursor addOnCursor = sqLiteDatabase.rawQuery(addOnRows, new String[]{OptionIDtoCopy});
        while (addOnCursor.moveToNext()) {
            // The INSERT text is rebuilt inside the loop, so UUID.randomUUID() runs once per
            // copied add-on.
            String propAddOnsQuery = "insert into esm_proposal_add_ons(" +
                    "PropAddOnID" +
                    ",DealerID" +
                    ",TechnicianID" +
                    ",AddOnsID" +
                    ",QuestionName" +
                    ",CategoryID" +
                    ",MaterialID" +
                    ",MaterialID" +
                    ",MaterialName" +
                    ",QuestionAnswer" +
                    ",PropPID" +
                    ",ProposalID" +
                    ",Qty" +
                    ",Cost" +
                    ",IsDeclined" +
                    ",CreatedDate" +
                    ",EditedDate" +
                    ",SynchStatus" +
                    ",OptionID)select '" + UUID.randomUUID().toString() + "' as PropAddOnID,DealerID,TechnicianID,AddOnsID,QuestionName,CategoryID,MaterialID,MaterialID,MaterialName,QuestionAnswer,PropPID,ProposalID,Qty,Cost,IsDeclined,CreatedDate,EditedDate,0,'" + newOptionID + "'" +
                    " as OptionID from esm_proposal_add_ons where rowid = ?";
            sqLiteDatabase.execSQL(propAddOnsQuery, new Object[]{addOnCursor.getLong(0)});
        }
        addOnCursor.close();

        // Each equipment row of the source option is copied through saveCloneEquip, which also
        // copies the rows that hang off it.
        String equipments = "SELECT PropEqID FROM esm_proposal_equipment where ProposalOptionID='" + OptionIDtoCopy + "'";
        Cursor EquipmentCursor = sqLiteDatabase.rawQuery(equipments, null);
        while (EquipmentCursor.moveToNext()) {
            saveCloneEquip(OptionIDtoCopy, EquipmentCursor.getString(EquipmentCursor.getColumnIndex("PropEqID")), newOptionID, false);
        }
        EquipmentCursor.close();


        // Called last, after every copied row is written.
        ESMUtils.updateSynchStatusMaster(activity, proposalID);
        return newOptionID;
    }

    // Copies one equipment row with its materials, material visits and rebates to the new option.
    private void saveCloneEquip(String OptionIDtoCopy, String PropEqID, String newOptionID, boolean IsFromEquipmentClone) {
        String equipment = "SELECT * FROM esm_proposal_equipment where ProposalOptionID='" + OptionIDtoCopy + "' AND PropEqID='" + PropEqID + "';";
        Cursor equipCursor = Utls.getDbObject(activity).rawQuery(equipment, null);
        if (equipCursor != null && equipCursor.moveToFirst()) {
            ContentValues contentValues = new ContentValues();
            int eqColumnCount = equipCursor.getColumnCount();
            // Every column is read as text and a NULL becomes an empty string, so the copy stores
            // "" where the source held NULL.
            for (int i = 0; i < eqColumnCount; i++) {
                String currentValue = equipCursor.getString(i);
                String currentColName = equipCursor.getColumnName(i);
                if (currentValue == null) {
                    currentValue = "";
                }

                // Skips the row's own keys, the option link, the sync fields and the dates, so
                // they can be set fresh below. PropEqPID and PropOptionPID get no value here and
                // are left for the table to fill.
                if (!currentColName.equalsIgnoreCase("PropEqPID") && !currentColName.equalsIgnoreCase("PropEqID") && !currentColName.equalsIgnoreCase("EditedDateForSync") && !currentColName.equalsIgnoreCase("CreatedDate") && !currentColName.equalsIgnoreCase("EditedDate") && !currentColName.equalsIgnoreCase("SynchStatus") && !currentColName.equalsIgnoreCase("ProposalOptionID")
                        && !currentColName.equalsIgnoreCase("PropOptionPID")) {
                    contentValues.put(currentColName, currentValue);
                }
            }
            // The new equipment row gets a fresh UUID and is tied to the new option, marked
            // unsynced (0), and stamped with the current time as both created and edited.
            String newPropEqID = UUID.randomUUID().toString();
            contentValues.put("PropEqID", newPropEqID);
            contentValues.put("ProposalOptionID", newOptionID);
            contentValues.put("SynchStatus", 0);
            contentValues.put("CreatedDate", InvoiceUtls.getCurrentDateTime());
            contentValues.put("EditedDate", InvoiceUtls.getCurrentDateTime());
            Utls.getDbObject(activity).insert("esm_proposal_equipment", null, contentValues);

            // Materials are matched on the source equipment and source option together. Each copy
            // gets a new PropMatID and is re-linked to the new equipment row and the new option.
            String propEqMaterial = "SELECT * FROM esm_proposal_materials where PropEqID='" + PropEqID + "' AND ProposalOptionID='" + OptionIDtoCopy + "';";
            Cursor materialCursor = Utls.getDbObject(activity).rawQuery(propEqMaterial, null);
            if (materialCursor != null && materialCursor.getCount() > 0) {
                while (materialCursor.moveToNext()) {
                    ContentValues matContentValues = new ContentValues();
                    int colCount = materialCursor.getColumnCount();
                    for (int i = 0; i < colCount; i++) {
                        String currentVal = materialCursor.getString(i);
                        String currentColName = materialCursor.getColumnName(i);
                        if (currentVal == null) {
                            currentVal = "";
                        }
                        if (!currentColName.equalsIgnoreCase("PropEqPID") && !currentColName.equalsIgnoreCase("PropEqID") && !currentColName.equalsIgnoreCase("EditedDateForSync") && !currentColName.equalsIgnoreCase("CreatedDate") && !currentColName.equalsIgnoreCase("EditedDate") && !currentColName.equalsIgnoreCase("SynchStatus") && !currentColName.equalsIgnoreCase("ProposalOptionID") && !currentColName.equalsIgnoreCase("PropOptionPID")
                                && !currentColName.equalsIgnoreCase("PropMatPID") && !currentColName.equalsIgnoreCase("PropMatID")) {
                            matContentValues.put(currentColName, currentVal);
                        }
                    }
                    String propMatID = UUID.randomUUID().toString();
                    matContentValues.put("PropEqID", newPropEqID);
                    matContentValues.put("PropMatID", propMatID);
                    matContentValues.put("ProposalOptionID", newOptionID);
                    matContentValues.put("SynchStatus", 0);
                    matContentValues.put("CreatedDate", InvoiceUtls.getCurrentDateTime());
                    matContentValues.put("EditedDate", InvoiceUtls.getCurrentDateTime());
                    Utls.getDbObject(activity).insert("esm_proposal_materials", null, matContentValues);
                }
                materialCursor.close();
            }
            // Visit rows use OptionID rather than ProposalOptionID as their option column.
            String materialVisitAdd = "Select * from esm_proposal_materials_visits where OptionID='" + OptionIDtoCopy + "' AND PropEqID='" + PropEqID + "'";
            Cursor materialVisitCursor = Utls.getDbObject(activity).rawQuery(materialVisitAdd, null);
            if (materialVisitCursor != null && materialVisitCursor.getCount() > 0) {
                while (materialVisitCursor.moveToNext()) {
                    ContentValues matVisiContentValues = new ContentValues();
                    int colCount = materialVisitCursor.getColumnCount();
                    for (int i = 0; i < colCount; i++) {
                        String currentVal = materialVisitCursor.getString(i);
                        String currentColName = materialVisitCursor.getColumnName(i);
                        if (currentVal == null) {
                            currentVal = "";
                        }
                        // Only the two link columns are replaced. Every other column, including
                        // any key the visit table has, is copied unchanged, and the copies get no
                        // new dates or sync status.
                        if (!currentColName.equalsIgnoreCase("PropEqID") && !currentColName.equalsIgnoreCase("OptionID")) {
                            matVisiContentValues.put(currentColName, currentVal);
                        }
                    }
                    matVisiContentValues.put("PropEqID", newPropEqID);
                    matVisiContentValues.put("OptionID", newOptionID);
                    Utls.getDbObject(activity).insert("esm_proposal_materials_visits", null, matVisiContentValues);
                }
                materialVisitCursor.close();
            }
            // Rebates follow the same pattern as materials, with a new PropRebateID per row, links
            // to the new equipment and option, SynchStatus 0 and current dates.
            String materialRebateAdd = "Select * from esm_proposal_option_rebate where ProposalOptionID='" + OptionIDtoCopy + "' AND PropEqID='" + PropEqID + "'";
            Cursor materialRebateCursor = Utls.getDbObject(activity).rawQuery(materialRebateAdd, null);
            if (materialRebateCursor != null && materialRebateCursor.getCount() > 0) {
                while (materialRebateCursor.moveToNext()) {
                    ContentValues matRebaContentValues = new ContentValues();
                    int colCount = materialRebateCursor.getColumnCount();
                    for (int i = 0; i < colCount; i++) {
                        String currentVal = materialRebateCursor.getString(i);
                        String currentColName = materialRebateCursor.getColumnName(i);
                        if (currentVal == null) {
                            currentVal = "";
                        }
                        if (!currentColName.equalsIgnoreCase("PropRebateID") && !currentColName.equalsIgnoreCase("PropEqID") && !currentColName.equalsIgnoreCase("PropEqPID") && !currentColName.equalsIgnoreCase("ProposalOptionID") && !currentColName.equalsIgnoreCase("PropOptionPID") && !currentColName.equalsIgnoreCase("CreatedDate") && !currentColName.equalsIgnoreCase("EditedDate") && !currentColName.equalsIgnoreCase("SynchStatus")) {
                            matRebaContentValues.put(currentColName, currentVal);
                        }
                    }
                    matRebaContentValues.put("PropRebateID", UUID.randomUUID().toString());
                    matRebaContentValues.put("PropEqID", newPropEqID);
                    matRebaContentValues.put("ProposalOptionID", newOptionID);
                    matRebaContentValues.put("SynchStatus", 0);

                    matRebaContentValues.put("CreatedDate", InvoiceUtls.getCurrentDateTime());
                    matRebaContentValues.put("EditedDate", InvoiceUtls.getCurrentDateTime());
                    Utls.getDbObject(activity).insert("esm_proposal_option_rebate", null, matRebaContentValues);
                }
                materialRebateCursor.close();
            }


            // The equipment cursor is closed only after all child tables are copied, inside the
            // branch that found the row.
            equipCursor.close();
        }

    }
}
