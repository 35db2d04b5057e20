/*
 * Creates or edits one row of hvac_diag_system for a customer. A non-blank system ID switches on
 * edit mode, in which init reads the stored name, description, customer and location; otherwise
 * the customer comes from shared preferences. init then lists the customer's non-deleted,
 * non-billing locations and checks one. Done validates the name, the checked location and name
 * uniqueness, then updates or inserts the row, logs additions, sets isDone and dismisses, so
 * callers read isDone once the dialog closes.
 */
package com.britevio.view.dialog;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.LogUtils;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.Utls;
import com.britevio.ppp.model.singleton.Technician;

import java.util.ArrayList;
import java.util.UUID;

public class AddEditSystemDialog extends Dialog implements View.OnClickListener, View.OnTouchListener {
    TextView tvSystemName, dialogHeader;
    EditText etSystemName, etDescription;
    /**
     * items and locations are parallel: the list row at index i shows the address string items[i]
     * built from the bundle locations[i].
     */
    ArrayList<String> items = new ArrayList<String>();
    ListView lvAddress;
    ArrayAdapter<String> adapter;
    Button btnDone, btnCancel;
    ArrayList<Bundle> locations = new ArrayList<Bundle>();
    /**
     * pos is the list index of the system's current location, -1 while none matches; primaryLocPos
     * is the index of the location flagged IsPrimary, -1 if there is none.
     */
    int pos = -1;
    int primaryLocPos = -1;
    /**
     * Set only after a successful insert or update, just before dismiss.
     */
    public boolean isDone = false;
    Bundle b;
    Context mContext;
    String CustomerID = "", LocationID = "";
    ScrollView scrollView;

    public boolean editMode = false;
    String mSystemID = "";

    /**
     * With this constructor LocationID starts empty, so in add mode no row matches it and the
     * primary location is checked. A system ID of only spaces counts as none.
     */
    public AddEditSystemDialog(Context context, String systemID) {
        super(context);
        this.mContext = context;

        if (systemID != null && !systemID.trim().equals("")) {
            editMode = true;
            mSystemID = systemID.trim();
        }

        init();
    }

    /**
     * locationID picks the location to check in add mode; in edit mode init replaces it with the
     * stored LocationID when the system row is found.
     */
    public AddEditSystemDialog(Context context, String locationID,
                               String systemID) {
        super(context);

        this.mContext = context;
        this.LocationID = locationID;

        if (systemID != null && !systemID.trim().equals("")) {
            editMode = true;
            mSystemID = systemID.trim();
        }

        init();
    }

    public void init() {
        this.setCanceledOnTouchOutside(false);

        this.getWindow().setBackgroundDrawableResource(R.drawable.border_button);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.dialog_add_new_system);

        // The window gets a fixed size from dimension resources and a 0.8 dim behind it; the
        // current attributes are copied first so the other window settings are kept.
        final int dialog_width = mContext.getResources().getDimensionPixelSize(R.dimen._600dp);
        final int dialog_height = mContext.getResources()
                .getDimensionPixelSize(R.dimen._350dp);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(getWindow().getAttributes());
        lp.width = dialog_width;
        lp.height = dialog_height;
        lp.dimAmount = 0.8f;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        String name = "", description = "";

        SQLiteDatabase invoiceDB = mContext.openOrCreateDatabase("hvac",
                Context.MODE_PRIVATE, null);

        Cursor c = null;

        if (editMode) {
            c = invoiceDB.rawQuery("SELECT SystemID, SystemName, CustomerID, LocationID, Description FROM hvac_diag_system WHERE SystemID = ?",
                    new String[]{mSystemID});

            // If no row has this SystemID, name, description and CustomerID stay empty, and the
            // location query below runs with that empty customer ID.
            if (c != null && c.moveToFirst()) {
                name = c.getString(c.getColumnIndex("SystemName"));
                description = c.getString(c.getColumnIndex("Description"));
                Log.w("sysdes", "v" + description);
                CustomerID = c.getString(c.getColumnIndex("CustomerID"));
                LocationID = c.getString(c.getColumnIndex("LocationID"));
            }

            c.close();
        } else {
            // In add mode the customer is the one stored under CustomerID in the
            // sharedPreferenceCustomer preferences, or empty if absent.
            SharedPreferences sp = mContext.getSharedPreferences(
                    "sharedPreferenceCustomer", Context.MODE_PRIVATE);
            CustomerID = sp.getString("CustomerID", "");
        }

        // Only locations with isDelete 0 and IsBilling 0 are offered.
        c = invoiceDB
                .rawQuery(
                        "SELECT LocationID,Street1,Street2,City,State,Zip,IsPrimary FROM hvac_customer_location WHERE isDelete = 0 AND IsBilling = 0 AND CustomerID = ?",
                        new String[]{String.valueOf(CustomerID)});

        if (c.getCount() != 0) {
            c.moveToFirst();
            do {
                String strLocationID = c.getString(c
                        .getColumnIndex("LocationID"));
                String street1 = c.getString(c
                        .getColumnIndex("Street1"));
                String street2 = c.getString(c
                        .getColumnIndex("Street2"));
                String city = c.getString(c
                        .getColumnIndex("City"));
                String state = c.getString(c
                        .getColumnIndex("State"));
                String zip = c.getString(c
                        .getColumnIndex("Zip"));
                int isPrimary = c.getInt(c.getColumnIndex("IsPrimary"));

                Bundle bloc = new Bundle();
                bloc.putString("LocationID", strLocationID);
                bloc.putString("Street1", street1);
                bloc.putString("Street2", street2);
                bloc.putString("City", city);
                bloc.putString("State", state);
                bloc.putString("Zip", zip);

                // A blank Street2 is left out: Street1 A, Street2 B, City C, State D, Zip E gives
                // A, B, C, D E, while a null or all-space Street2 gives A, C, D E. Street2 is
                // trimmed, but the other parts are used as stored.
                String address = "";
                if (street2 != null) {
                    String temp_Street2 = street2.trim();
                    if (!temp_Street2.equals("")) {
                        address = street1 + ", " + temp_Street2 + ", " + city
                                + ", " + state + " " + zip;
                    } else {
                        address = street1 + ", " + city + ", " + state + " "
                                + zip;
                    }
                } else {
                    address = street1 + ", " + city + ", " + state + " " + zip;
                }
                items.add(address);
                locations.add(bloc);

                // Rows are appended in cursor order, so the cursor position is also the row's list
                // index.
                if (isPrimary == 1)
                    primaryLocPos = c.getPosition();

                if (LocationID.equals(strLocationID))
                    pos = c.getPosition();

            } while (c.moveToNext());
            c.close();
        }
        // The database is closed before the views are set up; onClick opens its own handle.
        invoiceDB.close();

        lvAddress = findViewById(R.id.lvAddress);

        adapter = new ArrayAdapter<String>(mContext, R.layout.dialog_cart_tv, items);
        lvAddress.setAdapter(adapter);

        // The checked row is the system's own location, else the primary one, else the first; for
        // example, no match with the primary at index 2 gives 2, and neither gives 0.
        pos = (pos == -1) ? ((primaryLocPos == -1) ? 0 : primaryLocPos) : pos;

        lvAddress.setItemChecked(pos, true);
        lvAddress.smoothScrollToPosition(pos);

        etSystemName = findViewById(R.id.etSystemName);
        etDescription = findViewById(R.id.etDescription);

        etSystemName.setFilters(new InputFilter[]{Utls.FILTER});

        etSystemName.setText(name);
        etDescription.setText(description);

        btnCancel = findViewById(R.id.btnCancel);
        btnCancel.setVisibility(View.VISIBLE);
        btnCancel.setOnClickListener(this);

        btnDone = findViewById(R.id.btnDone);
        btnDone.setOnClickListener(this);

        // onTouch returns false, so touches on the list are not consumed and the list still
        // scrolls and checks rows itself.
        lvAddress.setOnTouchListener(this);
    }

    public boolean isDone() {
        return isDone;
    }

    public Bundle getBundle() {
        return b;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnCancel:
                dismiss();
                break;
            case R.id.btnDone:
                // The name is trimmed and must not be empty; the description is saved as typed,
                // spaces included.
                String name = etSystemName.getText().toString().trim();
                String descrtiption = etDescription.getText().toString();
                if (name == null || name.equals("")) {
                    Utls.alertEmpty(mContext, "Please provide System Name");
                    etSystemName.requestFocus();
                } else {
                    SQLiteDatabase invoiceDB = mContext.openOrCreateDatabase(
                            "hvac", Context.MODE_PRIVATE, null);

                    // The saved location is the one checked in the list, which may differ from
                    // the system's earlier location. With an empty list nothing is saved and the
                    // user is asked to pick one.
                    int selection = lvAddress.getCheckedItemPosition();
                    if (selection < 0 || selection >= locations.size()) {
                        invoiceDB.close();
                        Utls.alertEmpty(mContext, "Please select a location");
                        break;
                    }

                    Bundle test = locations.get(selection);

                    // A bundle without a LocationID falls back to an empty string.
                    String strLocationID = (test.getString("LocationID") != null) ? test
                            .getString("LocationID") : "";

                    // This bundle only feeds the duplicate name check; it carries the
                    // LocationID now picked in the list.
                    Bundle data = new Bundle();
                    data.putBoolean("editMode", editMode);
                    data.putString("SystemID", mSystemID);
                    data.putString("SystemName", name);
                    data.putString("CustomerID", CustomerID);
                    data.putString("LocationID", strLocationID);

                    // InvoiceUtls.checkSystemNameExists decides from the data bundle; when it
                    // reports a clash, the dialog stays open with the entered text.
                    if (InvoiceUtls.checkSystemNameExists(mContext, invoiceDB,
                            data)) {
                        Utls.alertEmpty(
                                mContext,
                                "You already have same system name against this customer location. Please provide new system name.");
                    } else {

                        // One timestamp fills EditedDate, and CreatedDate as well on insert.
                        String CreatedDate = InvoiceUtls.getCurrentDateTime();

                        ContentValues cv = new ContentValues();
                        cv.put("LocationID", strLocationID);
                        cv.put("CustomerID", CustomerID);
                        cv.put("SystemName", name);
                        cv.put("Description", descrtiption);
                        // Status, SyncStatus and WebSynchFlag take the same fixed values in both
                        // branches, so an edit resets them too.
                        cv.put("Status", 1);
                        cv.put("SyncStatus", 0);
                        cv.put("WebSynchFlag", 0);

                        cv.put("EditedDate", CreatedDate);

                        // An update changes only the columns above plus the EditBy fields, so
                        // SystemID, CreatedDate and the AddBy fields keep their stored values.
                        if (editMode) {
                            cv.put("EditByID", Technician.getInstance(mContext)
                                    .getID());
                            cv.put("EditByUName", Technician.getInstance(
                                    mContext).getName());

                            invoiceDB.update("hvac_diag_system", cv,
                                    "SystemID = ?", new String[]{mSystemID});
                        } else {
                            // A new system gets a random UUID as its SystemID, and the current
                            // technician is recorded as both adder and editor.
                            String systemID = UUID.randomUUID()
                                    .toString();

                            cv.put("CreatedDate", CreatedDate);
                            cv.put("SystemID", systemID);

                            cv.put("AddByID", Technician.getInstance(mContext)
                                    .getID());
                            cv.put("AddByUName", Technician.getInstance(
                                    mContext).getName());
                            cv.put("EditByID", Technician.getInstance(mContext)
                                    .getID());
                            cv.put("EditByUName", Technician.getInstance(
                                    mContext).getName());

                            invoiceDB.insert("hvac_diag_system", null, cv);

                            // The three log entries share one master ID, tying the location,
                            // customer and new system to a single add action; edits write no log
                            // here.
                            String tLogmasterId = UUID.randomUUID()
                                    .toString();

                            LogUtils.saveTechnicianLog(mContext,
                                    "CustomerDetails", "Click-System-Add",
                                    "LocationID", strLocationID,
                                    "hvac_customer_location", tLogmasterId);

                            LogUtils.saveTechnicianLog(mContext,
                                    "CustomerDetails", "Click-System-Add",
                                    "CustomerID", CustomerID, "Hvac_customer",
                                    tLogmasterId);

                            LogUtils.saveTechnicianLog(mContext,
                                    "CustomerDetails", "Click-System-Add",
                                    "SystemID", systemID, "hvac_diag_system",
                                    tLogmasterId);

                        }
                        invoiceDB.close();

                        // isDone is set before dismiss, so anything run on dismissal already sees
                        // the saved state.
                        isDone = true;

                        AddEditSystemDialog.this.dismiss();
                    }
                }
        }

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
