/*
 * Adds or edits one customer filter-size record in the hvac_customer_filter_size table, linking a
 * system, a filter size, a filter type and a quantity. setData reads the intent extras first, and
 * onCreate then wires the views. In edit mode it also loads the stored ids and UUIDs for the given
 * CusFSID. The picker and add-new dialogs each write their choice back into the shared fields when
 * they are dismissed. save then checks the visible labels and either updates the existing row or
 * inserts a new one under a fresh random CusFSID.
 */
package com.britevio.p3phoneapp;

import android.app.Activity;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.britevio.ppp.model.singleton.Technician;
import com.britevio.view.dialog.AddNewFilterSizeDialogue;
import com.britevio.view.dialog.AddNewFilterTypeDialogue;
import com.britevio.view.dialog.FilterSizeSelectDialogue;
import com.britevio.view.dialog.FilterTypeSelectDialogue;
import com.britevio.view.dialog.SystemSelectDialog;

import java.util.UUID;

public class FilterSizeAddEdit extends Activity implements View.OnClickListener {

    Button btnBack, btnSave, btnAddNewFilterSize, btnAddNewFilterType;
    String CustomerID = null;
    String SystemID = null;
    String LocationID = null;
    String SystemName = null;
    /**
     * Picker ids are strings: a picker returning "-1" clears the label, and "0" marks a size just
     * created through the add-new dialog rather than picked from the list.
     */
    String FilterSizeId = null;
    String FilterSizeName = null;
    String FilterTypeId = null;
    String FilterTypeName = null;
    String Quantity = null;
    String CusFSID = null;
    /**
     * Empty until a type is picked, created or loaded in edit mode; it is stored alongside the
     * numeric id on save.
     */
    String filterTypeUUID = "";
    String filterSizeUUID = "";
    TextView tvTitle, tvSystemName, lvFilterSize, lvFilterType;
    ScrollView scrollView;
    boolean hasFilter = false;
    /**
     * Taken from the intent extras; it decides both whether onCreate loads an existing row and
     * whether save updates or inserts.
     */
    boolean editMode = false;
    EditText lvQuantity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_filter_size_add_edit);

        // Sets up the shared tab bar; the two colours are opaque ARGB greys, from lighter to
        // darker, for the gradient.
        TabUtls tab = new TabUtls(FilterSizeAddEdit.this);
        tab.setGradient(0xff7f7f7f, 0xff3f3f3f);
        tab.setTabs(R.id.welcome_tab8);
        tab.setDrawer1(true);

        // Must run before the editMode check below, because editMode, CusFSID and the display
        // names all come from the intent.
        setData();

        btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(this);

        btnSave = findViewById(R.id.btnSave);
        btnSave.setOnClickListener(this);

        tvTitle = findViewById(R.id.tvTitle);
        scrollView = findViewById(R.id.scrollView);

        tvSystemName = findViewById(R.id.tvSystemName);
        tvSystemName.setOnClickListener(this);
        lvFilterSize = findViewById(R.id.lvFilterSize);
        lvFilterSize.setOnClickListener(this);
        lvFilterType = findViewById(R.id.lvFilterType);
        lvFilterType.setOnClickListener(this);

        btnAddNewFilterSize = findViewById(R.id.filter_size_add_new_button);
        btnAddNewFilterSize.setOnClickListener(this);
        btnAddNewFilterType = findViewById(R.id.filter_type_add_new_button);
        btnAddNewFilterType.setOnClickListener(this);

        lvQuantity = findViewById(R.id.lvFilterQuantity);

        // In edit mode the ids and UUIDs come from the database, while the labels and quantity
        // come from the intent extras.
        if (editMode) {
            tvTitle.setText("Edit Filter Size");
            String getCusFilSizeQry = "SELECT SysID,FilterTypeID,FilterSizeID,Qty,LocationID,FilterTypeUUID,FilterSizeUUID FROM hvac_customer_filter_size WHERE CusFSID=?;";
            SQLiteDatabase db = Utls.getDbObject(FilterSizeAddEdit.this);
            // Expects a row with this CusFSID to exist, because the first row is read directly
            // after moveToFirst.
            Cursor crsFilters = db.rawQuery(getCusFilSizeQry, new String[]{String.valueOf(CusFSID)});
            crsFilters.moveToFirst();
            SystemID = crsFilters.getString(crsFilters.getColumnIndex("SysID"));
            Log.e("edit mode systemid", SystemID);
            FilterTypeId = crsFilters.getString(crsFilters.getColumnIndex("FilterTypeID"));
            Log.e("edit mode FilterTypeId", FilterTypeId);
            FilterSizeId = crsFilters.getString(crsFilters.getColumnIndex("FilterSizeID"));
            Log.e("edit mode FilterSizeId", FilterSizeId);
            filterTypeUUID = crsFilters.getString(crsFilters.getColumnIndex("FilterTypeUUID"));
            filterSizeUUID = crsFilters.getString(crsFilters.getColumnIndex("FilterSizeUUID"));
            crsFilters.close();

            // Filling the labels here lets save pass its empty-label checks without the user
            // reopening any picker.
            tvSystemName.setText(SystemName);
            lvFilterSize.setText(FilterSizeName);
            lvFilterType.setText(FilterTypeName);
            lvQuantity.setText(Quantity);
        }

    }

    /**
     * With no extras, every field stays null and getBoolean is never reached, so editMode stays
     * false and the screen opens in add mode.
     */
    public void setData() {
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            Bundle b = intent.getExtras();
            CustomerID = b.getString("CustomerID");
            Quantity = b.getString("Quantity");
            CusFSID = b.getString("CusFSID");
            FilterSizeName = b.getString("FilterSizeName");
            FilterTypeName = b.getString("FilterTypeName");
            editMode = b.getBoolean("editMode");
            Log.v("FilterSizeAddEdit", "customerId=" + CustomerID);
            LocationID = b.getString("LocationID");
            SystemName = b.getString("SystemName");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvSystemName:
                // The current SystemID is passed so the dialog can start from it; the result is
                // read back from the dialog's public fields once it is dismissed.
                final SystemSelectDialog dialog8 = new SystemSelectDialog(FilterSizeAddEdit.this, editMode, CustomerID, LocationID, SystemID);
                dialog8.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // SystemID is taken from the dialog even when no name comes back; an id of
                        // "-1" empties the label, and save then rejects the form.
                        SystemID = dialog8.SystemID;
                        if (dialog8.SystemName != null && !dialog8.SystemName.equals("")) {
                            if (SystemID.trim().equalsIgnoreCase("-1")) {
                                tvSystemName.setText("");
                            } else {
                                SystemName = dialog8.SystemName;
                                tvSystemName.setText(SystemName);
                            }
                        }
                    }
                });
                dialog8.show();
                break;
            case R.id.lvFilterSize:
                // Like the system picker, the chosen size is read from dialog0's fields in
                // onDismiss rather than returned from show().
                final FilterSizeSelectDialogue dialog0 = new FilterSizeSelectDialogue(FilterSizeAddEdit.this, editMode, FilterSizeId);
                dialog0.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        FilterSizeId = dialog0.FilterSizeId;
                        // A size is accepted only when both its name and UUID are non-empty;
                        // FilterSizeId has already been overwritten by this point either way.
                        if (dialog0.FilterSizeName != null && !dialog0.FilterSizeName.equals("") && !dialog0.FilterSizeUUID.equals("")) {
                            if (FilterSizeId.trim().equalsIgnoreCase("-1")) {
                                lvFilterSize.setText("");
                            } else {
                                FilterSizeName = dialog0.FilterSizeName;
                                filterSizeUUID = dialog0.FilterSizeUUID;
                                lvFilterSize.setText(FilterSizeName);
                            }
                        }
                    }
                });
                dialog0.show();
                break;
            case R.id.lvFilterType:
                Log.v("FilterSizeAddEdit", "FilterType Clicked");
                final FilterTypeSelectDialogue dialog00 = new FilterTypeSelectDialogue(FilterSizeAddEdit.this, editMode, FilterTypeId);
                dialog00.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        FilterTypeId = dialog00.FilterTypeId;
                        // The type label and UUID are replaced only when the dialog returns a
                        // non-empty name and UUID.
                        if (dialog00.FilterTypeId != null && !dialog00.FilterTypeName.equals("") && !dialog00.FilterTypeUUID.equals("")) {
                            if (FilterTypeId.trim().equalsIgnoreCase("-1")) {
                                lvFilterType.setText("");
                            } else {
                                FilterTypeName = dialog00.FilterTypeName;
                                filterTypeUUID = dialog00.FilterTypeUUID;
                                lvFilterType.setText(FilterTypeName);
                            }
                        }
                    }
                });
                dialog00.show();
                break;
            case R.id.filter_type_add_new_button:
                final AddNewFilterTypeDialogue addNewFilterTypeDialogue = new AddNewFilterTypeDialogue(FilterSizeAddEdit.this);
                addNewFilterTypeDialogue.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Only a dialog that produced a name and a UUID changes the form, so a
                        // cancelled add-new dialog leaves the current type in place.
                        if (addNewFilterTypeDialogue.filterTypeName != null && !addNewFilterTypeDialogue.filterTypeName.equals("") && !addNewFilterTypeDialogue.filterTypeUUID.equals("")) {
                            FilterTypeName = addNewFilterTypeDialogue.filterTypeName;
                            filterTypeUUID = addNewFilterTypeDialogue.filterTypeUUID;
                            // "0" stands in the id column for a type that has just been created,
                            // which is then identified by its UUID.
                            FilterTypeId = "0";
                            lvFilterType.setText(FilterTypeName);
                        }
                    }
                });
                addNewFilterTypeDialogue.show();
                break;
            case R.id.filter_size_add_new_button:
                final AddNewFilterSizeDialogue addNewFilterSizeDialogue = new AddNewFilterSizeDialogue(FilterSizeAddEdit.this);
                addNewFilterSizeDialogue.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (addNewFilterSizeDialogue.filterSizeName != null && !addNewFilterSizeDialogue.filterSizeName.equals("") && !addNewFilterSizeDialogue.filterSizeUUID.equals("")) {
                            FilterSizeName = addNewFilterSizeDialogue.filterSizeName;
                            filterSizeUUID = addNewFilterSizeDialogue.filterSizeUUID;
                            // As with new types, "0" plus the new UUID records a size that was
                            // created here instead of picked.
                            FilterSizeId = "0";
                            lvFilterSize.setText(FilterSizeName);
                        }
                    }
                });
                addNewFilterSizeDialogue.show();
                break;
            case R.id.btnSave:
                // When save returns false it has already shown an alert, and the activity stays
                // open for correction.
                if (save()) {
                    Toast.makeText(getApplicationContext(), "Data saved successfully", Toast.LENGTH_LONG).show();
                    finish();
                }
                break;
            case R.id.btnBack:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * Checks the system, size, type and quantity in that order and stops at the first empty one
     * with an alert. It then writes one row and returns true.
     */
    private boolean save() {

        if (tvSystemName.getText().equals("")) {
            Utls.alertEmpty(FilterSizeAddEdit.this, "Please select a System");
            return false;
        }

        if (lvFilterSize.getText().equals("")) {
            Utls.alertEmpty(FilterSizeAddEdit.this, "Please select a Filter Size");
            return false;
        }

        if (lvFilterType.getText().equals("")) {
            Utls.alertEmpty(FilterSizeAddEdit.this, "Please select a Filter Type");
            return false;
        }

        if (lvQuantity.getText().toString().equals("")) {
            Utls.alertEmpty(FilterSizeAddEdit.this, "Please enter Quantity");
            return false;
        }

        // The quantity is stored trimmed, as text, in the Qty column.
        Quantity = lvQuantity.getText().toString().trim();

        String currentDateTime = InvoiceUtls.getCurrentDateTime();
        // Opens the private database named "hvac" directly, instead of through Utls.getDbObject as
        // onCreate does.
        SQLiteDatabase db = FilterSizeAddEdit.this.openOrCreateDatabase("hvac", MODE_PRIVATE, null);
        ContentValues cv = new ContentValues();
        cv.put("SysID", SystemID);
        cv.put("FilterTypeID", FilterTypeId);
        cv.put("FilterSizeID", FilterSizeId);
        cv.put("CustomerID", CustomerID);
        cv.put("LocationID", LocationID);
        // LocPID is always written as an empty string on both insert and update.
        cv.put("LocPID", "");
        cv.put("Qty", Quantity);
        cv.put("DateEdited", currentDateTime);
        cv.put("FilterTypeUUID", filterTypeUUID);
        cv.put("FilterSizeUUID", filterSizeUUID);

        // An update keeps the creation fields, resets WebSynchFlag to 0 and stamps the current
        // technician as the editor.
        if (editMode) {
            // update
            cv.put("WebSynchFlag", 0);
            cv.put("EditByID", Technician.getInstance(FilterSizeAddEdit.this).getID());
            cv.put("EditByUName", Technician.getInstance(FilterSizeAddEdit.this).getName());
            db.update("hvac_customer_filter_size", cv, "CusFSID = ?", new String[]{String.valueOf(CusFSID)});
        } else {
            // insert
            CusFSID = UUID.randomUUID().toString();
            cv.put("CusFSID", CusFSID);
            cv.put("DateCreated", currentDateTime);
            cv.put("AddByID", Technician.getInstance(FilterSizeAddEdit.this).getID());
            cv.put("AddByUName", Technician.getInstance(FilterSizeAddEdit.this).getName());
            cv.put("EditByID", Technician.getInstance(FilterSizeAddEdit.this).getID());
            cv.put("EditByUName", Technician.getInstance(FilterSizeAddEdit.this).getName());
            db.insert("hvac_customer_filter_size", null, cv);
        }
        cv.clear();
        return true;
    }

}
