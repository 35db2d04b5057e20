/*
 * onCreate reads the extras and, when editing, hides the service-location block and fills the form
 * from the database. Save runs validate, then writes the customer row, then the location rows,
 * then sets the result and finishes. The static insertCustomer, locationValues and insertLocation
 * build rows with fresh random UUID keys and with author stamps from the Technician and Dealer
 * singletons. CustomerID is the shared state: null selects the insert path, and save assigns the
 * new ID to it before any location is written.
 */
package com.britevio.p3phoneapp;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.ppp.model.singleton.Technician;
import com.britevio.view.activity.CustomerDetailsNew;
import com.britevio.view.dialog.CustomerAddCustomerTypeDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

/**
 * Adds a customer with a billing address and a primary service location (the same address when
 * "same as billing" is checked), or, with a "CustomerID" extra, edits the customer and its billing
 * address. Rows are written with WebSynchFlag 0 for the next customer sync, and the customer and
 * service location become the active ones in "sharedPreferenceCustomer".
 * <p>
 * Pickers ("isReport" 1) and the ESM customer dialog ("IsFromESM", request 100) get RESULT_OK with
 * the new "customerID" and "LocationID" extras; opened on its own, a new customer is shown in
 * CustomerDetailsNew. Leaving without saving gives RESULT_CANCELED.
 */
public class CustomerAdd extends Activity implements View.OnClickListener {

    EditText etFirstName, etLastName, etCompanyName, etPrimaryPhone, etSecondaryPhone, etAlternativePhone,
            etOtherPhone, etPrimaryEmail, etSecondaryEmail, etComments;
    EditText etBillingStreet1, etBillingStreet2, etBillingCity, etBillingState, etBillingZip;
    EditText etLocationName, etStreet1, etStreet2, etCity, etState, etZip;
    TextView tvCustomerType;
    RadioGroup rgCommPref;
    CheckBox cbSameAsBilling;
    View llServiceLocation;

    /**
     * The customer being edited; null when adding.
     */
    String CustomerID;
    /**
     * This is the ID of the chosen hvac_customer_type row. It is 0 until a type is picked or
     * loaded, and it is saved as it stands, so a customer saved without a type gets 0.
     */
    int CustomerTypeID = 0;
    /**
     * Both flags only decide whether save opens CustomerDetailsNew after an insert; the result
     * intent is set either way.
     */
    boolean isReport, isFromESM;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_add);
        // A missing extra leaves CustomerID null, which keeps the screen in add mode for initUI,
        // loadCustomer and save.
        CustomerID = getIntent().getStringExtra("CustomerID");
        // getIntExtra defaults to 0, so a missing extra, or any value other than 1, counts as not
        // from a picker.
        isReport = getIntent().getIntExtra("isReport", 0) == 1;
        isFromESM = getIntent().getBooleanExtra("IsFromESM", false);
        initUI();
        if (CustomerID != null) {
            ((TextView) findViewById(R.id.tvTitle)).setText("Edit Customer");
            // Service-location fields are only written on insert, so they are hidden when editing;
            // an edit saves just the customer row and its billing row.
            llServiceLocation.setVisibility(View.GONE);
            loadCustomer();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Utls.checkTodayLogin(this);
    }

    private void initUI() {
        etFirstName = findViewById(R.id.etFirstName);
        etLastName = findViewById(R.id.etLastName);
        etCompanyName = findViewById(R.id.etCompanyName);
        etPrimaryPhone = findViewById(R.id.etPrimaryPhone);
        etSecondaryPhone = findViewById(R.id.etSecondaryPhone);
        etAlternativePhone = findViewById(R.id.etAlternativePhone);
        etOtherPhone = findViewById(R.id.etOtherPhone);
        etPrimaryEmail = findViewById(R.id.etPrimaryEmail);
        etSecondaryEmail = findViewById(R.id.etSecondaryEmail);
        etComments = findViewById(R.id.etComments);
        etBillingStreet1 = findViewById(R.id.etBillingStreet1);
        etBillingStreet2 = findViewById(R.id.etBillingStreet2);
        etBillingCity = findViewById(R.id.etBillingCity);
        etBillingState = findViewById(R.id.etBillingState);
        etBillingZip = findViewById(R.id.etBillingZip);
        etLocationName = findViewById(R.id.etLocationName);
        etStreet1 = findViewById(R.id.etStreet1);
        etStreet2 = findViewById(R.id.etStreet2);
        etCity = findViewById(R.id.etCity);
        etState = findViewById(R.id.etState);
        etZip = findViewById(R.id.etZip);
        tvCustomerType = findViewById(R.id.tvCustomerType);
        rgCommPref = findViewById(R.id.rgCommPref);
        cbSameAsBilling = findViewById(R.id.cbSameAsBilling);
        llServiceLocation = findViewById(R.id.llServiceLocation);

        View llServiceAddress = findViewById(R.id.llServiceAddress);
        // This only changes what is shown. Whether the service fields are read is decided in
        // validate and save by cbSameAsBilling.isChecked, not by their visibility.
        cbSameAsBilling.setOnCheckedChangeListener((buttonView, isChecked) ->
                llServiceAddress.setVisibility(isChecked ? View.GONE : View.VISIBLE));
        tvCustomerType.setOnClickListener(this);
        findViewById(R.id.btnSave).setOnClickListener(this);
        findViewById(R.id.btnCancel).setOnClickListener(this);
    }

    /**
     * Fills the form from the customer row and its billing location.
     */
    private void loadCustomer() {
        SQLiteDatabase db = Utls.getDbObject(this);
        // The LEFT JOIN keeps the customer even when its CustomerTypeID matches no type row.
        // CustomerType is then null, and the type label shows empty.
        Cursor c = db.rawQuery("SELECT customer.*, type.CustomerType FROM Hvac_customer AS customer LEFT JOIN hvac_customer_type AS type ON customer.CustomerTypeID = type.ID WHERE CustomerID = ?",
                new String[]{CustomerID});
        // With no matching row the form stays empty and CustomerTypeID stays 0; a later save then
        // updates no customer row for that ID.
        if (c.moveToFirst()) {
            etFirstName.setText(c.getString(c.getColumnIndex("FirstName")));
            etLastName.setText(c.getString(c.getColumnIndex("LastName")));
            etCompanyName.setText(c.getString(c.getColumnIndex("CompanyName")));
            etPrimaryPhone.setText(c.getString(c.getColumnIndex("PhoneCell")));
            etSecondaryPhone.setText(c.getString(c.getColumnIndex("PhoneHome")));
            etAlternativePhone.setText(c.getString(c.getColumnIndex("PhoneWork")));
            etOtherPhone.setText(c.getString(c.getColumnIndex("PhoneOther")));
            etPrimaryEmail.setText(c.getString(c.getColumnIndex("EmailPersonal")));
            etSecondaryEmail.setText(c.getString(c.getColumnIndex("EmailWork")));
            etComments.setText(c.getString(c.getColumnIndex("Comments")));
            CustomerTypeID = c.getInt(c.getColumnIndex("CustomerTypeID"));
            tvCustomerType.setText(c.getString(c.getColumnIndex("CustomerType")));
            // DoNotEmail holds the communication preference code: 1 email, 2 SMS, 3 both, anything
            // else none. getCommPref writes the same codes back.
            int doNotEmail = c.getInt(c.getColumnIndex("DoNotEmail"));
            if (doNotEmail == 1) rgCommPref.check(R.id.rbEmail);
            else if (doNotEmail == 2) rgCommPref.check(R.id.rbSms);
            else if (doNotEmail == 3) rgCommPref.check(R.id.rbBoth);
            else rgCommPref.check(R.id.rbNone);
        }
        c.close();
        // Only the billing location, IsBilling = 1, is loaded. If several such rows exist,
        // moveToFirst takes the first one SQLite returns.
        Cursor l = db.rawQuery("SELECT Street1, Street2, City, State, Zip FROM hvac_customer_location WHERE CustomerID = ? AND IsBilling = 1",
                new String[]{CustomerID});
        if (l.moveToFirst()) {
            // The columns are read by position, in the SELECT's order: 0 Street1, 1 Street2, 2
            // City, 3 State, 4 Zip.
            etBillingStreet1.setText(l.getString(0));
            etBillingStreet2.setText(l.getString(1));
            etBillingCity.setText(l.getString(2));
            etBillingState.setText(l.getString(3));
            etBillingZip.setText(l.getString(4));
        }
        l.close();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tvCustomerType) {
            selectCustomerType();
        } else if (id == R.id.btnSave) {
            save();
        } else if (id == R.id.btnCancel) {
            finish();
        }
    }

    /**
     * Active customer types in CustomerAddCustomerTypeDialog; the chosen row's ID is saved.
     */
    private void selectCustomerType() {
        ArrayList<HashMap<String, String>> types = new ArrayList<>();
        // Only active types are offered, sorted case-insensitively. A customer whose current type
        // is inactive keeps the label from loadCustomer, but that type cannot be picked again
        // here.
        Cursor c = Utls.getDbObject(this).rawQuery("SELECT ID, CustomerType FROM hvac_customer_type WHERE Active = 1 ORDER BY CustomerType COLLATE NOCASE", null);
        while (c.moveToNext()) {
            HashMap<String, String> type = new HashMap<>();
            type.put("ID", c.getString(0));
            type.put("CustomerType", c.getString(1));
            types.add(type);
        }
        c.close();
        final CustomerAddCustomerTypeDialog dialog = new CustomerAddCustomerTypeDialog(this, types, "CustomerType");
        // The choice is read when the dialog is dismissed; a null item leaves both CustomerTypeID
        // and the label unchanged.
        dialog.setOnDismissListener(d -> {
            HashMap<String, String> item = dialog.getItem();
            if (item != null) {
                // The ID arrives as text from the cursor, so it is parsed back to an int; a
                // non-numeric ID would throw NumberFormatException here.
                CustomerTypeID = Integer.parseInt(item.get("ID"));
                tvCustomerType.setText(item.get("CustomerType"));
            }
        });
        dialog.show();
    }

    private static String text(EditText et) {
        // Every field is trimmed before checks and saves, so a field of only spaces counts as
        // empty and stored values carry no outer whitespace.
        return et.getText().toString().trim();
    }

    /**
     * Returns false after telling the user the first missing or wrong field.
     */
    private boolean validate() {
        // The form needs both first and last name, or a company. For example, first name "Ann"
        // with an empty last name and an empty company fails, while company "Acme" alone passes.
        if ((text(etFirstName).isEmpty() || text(etLastName).isEmpty()) && text(etCompanyName).isEmpty()) {
            Utls.alertEmpty(this, "Please provide First and Last Name, or Company Name.");
            return false;
        }
        // An empty email is allowed; only a non-empty one must pass Utls.isEmailValid. && binds
        // tighter than ||, so each address is checked on its own.
        if (!text(etPrimaryEmail).isEmpty() && !Utls.isEmailValid(text(etPrimaryEmail))
                || !text(etSecondaryEmail).isEmpty() && !Utls.isEmailValid(text(etSecondaryEmail))) {
            Utls.alertEmpty(this, "Please provide a valid Email Address.");
            return false;
        }
        // The billing address is required when adding and when editing. It is checked before the
        // service address, so its message comes first.
        if (!validateAddress(etBillingStreet1, etBillingCity, etBillingState, etBillingZip, "Billing")) {
            return false;
        }
        // The service address is checked only when adding and not copying billing, which are
        // exactly the cases where save reads those fields.
        if (CustomerID == null && !cbSameAsBilling.isChecked()) {
            return validateAddress(etStreet1, etCity, etState, etZip, "Service");
        }
        return true;
    }

    /**
     * Checks Street 1, City, State and Zip in that order and reports only the first empty one;
     * Street 2 is optional. which goes into the message, for example "Please provide Service
     * City."
     */
    private boolean validateAddress(EditText street1, EditText city, EditText state, EditText zip, String which) {
        if (text(street1).isEmpty()) {
            Utls.alertEmpty(this, "Please provide " + which + " Street Address 1.");
        } else if (text(city).isEmpty()) {
            Utls.alertEmpty(this, "Please provide " + which + " City.");
        } else if (text(state).isEmpty()) {
            Utls.alertEmpty(this, "Please provide " + which + " State.");
        } else if (text(zip).isEmpty()) {
            Utls.alertEmpty(this, "Please provide " + which + " Zip Code.");
        } else {
            return true;
        }
        return false;
    }

    private int getCommPref() {
        // getCheckedRadioButtonId returns -1 when nothing is checked, which falls through to 0,
        // the same code loadCustomer maps to rbNone.
        int checked = rgCommPref.getCheckedRadioButtonId();
        if (checked == R.id.rbEmail) return 1;
        if (checked == R.id.rbSms) return 2;
        if (checked == R.id.rbBoth) return 3;
        return 0;
    }

    private void save() {
        if (!validate()) {
            return;
        }
        SQLiteDatabase db = Utls.getDbObject(this);
        // One timestamp is shared by every row of this save, so the customer and location rows get
        // matching EditedDate values, and matching CreatedDate values on insert.
        String date = InvoiceUtls.getCurrentDateTime();
        // This must be decided before insertCustomer assigns CustomerID, because the later steps
        // still need to know this save was an insert.
        boolean isInsert = CustomerID == null;
        String firstName = text(etFirstName), lastName = text(etLastName), companyName = text(etCompanyName);
        // trim drops the space when one part is empty: "Ann" and "" give "Ann". When both parts
        // are empty, FullName falls back to companyName.
        String fullName = (firstName + " " + lastName).trim();

        ContentValues cv = new ContentValues();
        cv.put("FirstName", firstName);
        cv.put("LastName", lastName);
        cv.put("CompanyName", companyName);
        cv.put("FullName", fullName.isEmpty() ? companyName : fullName);
        cv.put("PhoneCell", text(etPrimaryPhone));
        cv.put("PhoneHome", text(etSecondaryPhone));
        cv.put("PhoneWork", text(etAlternativePhone));
        cv.put("PhoneOther", text(etOtherPhone));
        cv.put("EmailPersonal", text(etPrimaryEmail));
        cv.put("EmailWork", text(etSecondaryEmail));
        cv.put("Comments", text(etComments));
        cv.put("CustomerTypeID", CustomerTypeID);
        cv.put("DoNotEmail", getCommPref());
        cv.put("EditedDate", date);
        cv.put("WebSynchFlag", 0);
        if (isInsert) {
            // insertCustomer adds CustomerID, DealerID, CreatedDate and IsDelete to cv before
            // inserting. On edit those columns are not in cv, so the update leaves them as they
            // were.
            CustomerID = insertCustomer(this, db, cv, date);
        } else {
            // No row matching CustomerID means nothing is changed.
            db.update("Hvac_customer", cv, "CustomerID = ?", new String[]{CustomerID});
        }

        // This set of values is used for both insert and update, so the billing row's LocationName
        // is written as empty on every save.
        ContentValues billing = locationValues(this, "", etBillingStreet1, etBillingStreet2, etBillingCity, etBillingState, etBillingZip, date);
        String LocationID;
        if (isInsert) {
            // On insert the billing row and the service row are separate locations, even when
            // their addresses are the same: the billing row is IsBilling 1, IsPrimary 0, and the
            // service row the reverse.
            billing.put("IsBilling", 1);
            billing.put("IsPrimary", 0);
            insertLocation(this, db, CustomerID, billing, date);
            // With "same as billing" checked, the service row copies the billing EditTexts but
            // still takes its name from etLocationName.
            ContentValues service = cbSameAsBilling.isChecked()
                    ? locationValues(this, text(etLocationName), etBillingStreet1, etBillingStreet2, etBillingCity, etBillingState, etBillingZip, date)
                    : locationValues(this, text(etLocationName), etStreet1, etStreet2, etCity, etState, etZip, date);
            service.put("IsBilling", 0);
            service.put("IsPrimary", 1);
            // Only the service location's ID is kept; it is the one returned and made active, and
            // the billing row's ID is not used.
            LocationID = insertLocation(this, db, CustomerID, service, date);
        } else {
            db.update("hvac_customer_location", billing, "CustomerID = ? AND IsBilling = 1", new String[]{CustomerID});
            // An edit writes no location except billing, so LocationID is passed back from the
            // launching intent; it is null if that extra was absent.
            LocationID = getIntent().getStringExtra("LocationID");
        }

        if (isInsert) {
            // Only a new customer becomes active; an edit leaves the active customer and location
            // as they were.
            Utls.setActiveCustomerAndLocation(this, CustomerID, LocationID);
        }
        Intent result = new Intent();
        result.putExtra("customerID", CustomerID);
        result.putExtra("LocationID", LocationID);
        // Cancel and back never reach this line, so on those paths the activity keeps the default
        // RESULT_CANCELED.
        setResult(RESULT_OK, result);
        // CustomerDetailsNew opens only for a new customer when this screen was opened on its own.
        // finish follows right after, so pressing back in the details screen skips this form.
        if (isInsert && !isReport && !isFromESM) {
            Intent details = new Intent(this, CustomerDetailsNew.class);
            details.putExtra("CustomerID", CustomerID);
            details.putExtra("LocationID", LocationID);
            startActivity(details);
        }
        finish();
    }

    /**
     * Inserts a new customer row with the form's values and a new CustomerID, and returns that ID.
     * The phone CustomerAddEditFragment saves through these helpers too.
     */
    public static String insertCustomer(Context context, SQLiteDatabase db, ContentValues cv, String date) {
        // The key is a random UUID made on the device, so the ID is known before the insert and no
        // database-assigned key is needed.
        String CustomerID = UUID.randomUUID().toString();
        cv.put("CustomerID", CustomerID);
        // cv is the caller's object and is changed in place, so the added keys are still in it
        // after the call returns.
        cv.put("DealerID", Dealer.getInstance(context).getID());
        cv.put("CreatedDate", date);
        cv.put("IsDelete", 0);
        db.insert("Hvac_customer", null, cv);
        LogUtils.saveTechnicianLog(context, "CustomerList", "Click-Add", "CustomerID", CustomerID, "Hvac_customer");
        return CustomerID;
    }

    public static ContentValues locationValues(Context context, String locationName, EditText street1, EditText street2, EditText city,
                                               EditText state, EditText zip, String date) {
        // Holds only columns that an update may change; insertLocation adds the key, owner,
        // creation and AddBy columns. The EditBy fields come from the Technician singleton at the
        // time of each call.
        ContentValues cv = new ContentValues();
        cv.put("LocationName", locationName);
        cv.put("Street1", text(street1));
        cv.put("Street2", text(street2));
        cv.put("City", text(city));
        cv.put("State", text(state));
        cv.put("Zip", text(zip));
        cv.put("EditedDate", date);
        cv.put("WebSynchFlag", 0);
        cv.put("EditByID", Technician.getInstance(context).getID());
        cv.put("EditByUName", Technician.getInstance(context).getName());
        return cv;
    }

    /**
     * Inserts a new location row of the customer as AddLocation does, and returns its LocationID.
     */
    public static String insertLocation(Context context, SQLiteDatabase db, String CustomerID, ContentValues cv, String date) {
        String LocationID = UUID.randomUUID().toString();
        // As in insertCustomer, the caller's cv is changed in place: a new UUID key, the owning
        // CustomerID and the creation stamps are added before the insert.
        cv.put("LocationID", LocationID);
        cv.put("CustomerID", CustomerID);
        cv.put("DeviceID", "");
        cv.put("CreatedDate", date);
        cv.put("IsDelete", 0);
        cv.put("DataStatus", 2);
        cv.put("AddByID", Technician.getInstance(context).getID());
        cv.put("AddByUName", Technician.getInstance(context).getName());
        db.insert("hvac_customer_location", null, cv);
        LogUtils.saveTechnicianLog(context, "CustomerList", "Click-Add", "LocationID", LocationID, "hvac_customer_location");
        return LocationID;
    }
}
