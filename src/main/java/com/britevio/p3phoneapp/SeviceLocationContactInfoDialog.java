/*
 * Shows a form for one contact of a service location and writes it to hvac_location_contactinfo
 * when Save passes its checks. Both constructors set the mode fields first and then call init,
 * which builds the views, fills the person type spinner from hvac_person_type and, when editing,
 * loads the stored row into the fields. save validates the input and builds one ContentValues with
 * the columns both modes share. It then either adds the columns only a new row needs and inserts,
 * or updates the row by ContactInfoID. Cancel dismisses without writing anything.
 */
package com.britevio.p3phoneapp;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.britevio.ppp.model.singleton.Technician;

import java.util.ArrayList;
import java.util.UUID;

/**
 * Adds a contact to a service location (CustomerID, LocationID) or edits one (ContactInfoID) in
 * hvac_location_contactinfo: name, person type, phone, email and comments. Saved rows get
 * WebSynchFlag 0 for the next customer sync. Callers read isDone after dismissal to tell a save
 * from a cancel.
 */
class SeviceLocationContactInfoDialog extends Dialog implements View.OnClickListener {

    /**
     * Stays false on Cancel and on a save stopped by validation, since only the end of save sets
     * it.
     */
    public boolean isDone = false;

    Context mContext;
    String ContactInfoID, CustomerID, LocationID;
    boolean isInsert;
    EditText etName, etPhone, etEmail, etComments;
    Spinner spPersonType;
    /**
     * Runs parallel to the spinner's labels: position i of the spinner stands for
     * personTypeIDs.get(i). This is how save turns the selection into a CustomerTypeID and init
     * turns a stored ID back into a position.
     */
    ArrayList<Integer> personTypeIDs = new ArrayList<>();

    /**
     * Edits the contact ContactInfoID.
     */
    public SeviceLocationContactInfoDialog(Context context, String ContactInfoID) {
        super(context);
        this.ContactInfoID = ContactInfoID;
        // The mode fields are set before init, which reads isInsert for the title and to decide
        // whether to load a row.
        isInsert = false;
        init(context);
    }

    /**
     * Adds a contact to the location.
     */
    public SeviceLocationContactInfoDialog(Context context, String CustomerID, String LocationID) {
        super(context);
        this.CustomerID = CustomerID;
        // Same order as the edit constructor: CustomerID, LocationID and isInsert must be set
        // before init runs.
        this.LocationID = LocationID;
        isInsert = true;
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        setCanceledOnTouchOutside(false);
        // The no-title feature has to be requested before setContentView, because Android refuses
        // window features once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_service_location_contact_info);
        etName = findViewById(R.id.etName);
        etPhone = findViewById(R.id.etPhone);
        etEmail = findViewById(R.id.etEmail);
        etComments = findViewById(R.id.etComments);
        spPersonType = findViewById(R.id.spPersonType);
        ((TextView) findViewById(R.id.tvTitle)).setText(isInsert ? "Add Contact Info" : "Edit Contact Info");
        findViewById(R.id.btnCancel).setOnClickListener(this);
        findViewById(R.id.btnSave).setOnClickListener(this);

        SQLiteDatabase db = Utls.getDbObject(mContext);
        // Position 0 is "no type" (CustomerTypeID 0).
        ArrayList<String> personTypes = new ArrayList<>();
        personTypes.add("Select");
        personTypeIDs.add(0);
        // Only active types are listed, sorted by name without regard to case. With active types B
        // (ID 3) and A (ID 7) the spinner reads Select, A, B and personTypeIDs holds 0, 7, 3.
        Cursor c = db.rawQuery("SELECT ID, PersonType FROM hvac_person_type WHERE Active = 1 ORDER BY PersonType COLLATE NOCASE", null);
        while (c.moveToNext()) {
            personTypeIDs.add(c.getInt(0));
            personTypes.add(c.getString(1));
        }
        c.close();
        ArrayAdapter<String> adapter = new ArrayAdapter<>(mContext, android.R.layout.simple_spinner_item, personTypes);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spPersonType.setAdapter(adapter);

        if (!isInsert) {
            Cursor cursor = db.rawQuery("SELECT Name, Phone, Email, Comments, CustomerTypeID FROM hvac_location_contactinfo WHERE ContactInfoID = ?",
                    new String[]{String.valueOf(ContactInfoID)});
            // With no row for the ID the fields stay empty and the spinner stays on Select.
            if (cursor.moveToFirst()) {
                etName.setText(cursor.getString(0));
                etPhone.setText(cursor.getString(1));
                etEmail.setText(cursor.getString(2));
                etComments.setText(cursor.getString(3));
                // indexOf compares the boxed Integers by value, and a stored 0 matches the Select
                // entry. An ID whose type is no longer active gives -1 and leaves Select chosen,
                // so a save then writes 0 unless a type is picked.
                int pos = personTypeIDs.indexOf(cursor.getInt(4));
                if (pos != -1) {
                    spPersonType.setSelection(pos);
                }
            }
            cursor.close();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnCancel) {
            dismiss();
        } else if (v.getId() == R.id.btnSave) {
            save();
        }
    }

    private void save() {
        String name = etName.getText().toString().trim();
        String phone = etPhone.getText().toString().trim();
        String email = etEmail.getText().toString().trim();
        // Only Name is required. Email is checked only when one is given, while Phone and Comments
        // are stored as typed, trimmed. A failed check shows an alert and returns with the dialog
        // still open.
        if (name.isEmpty()) {
            Utls.alertEmpty(mContext, "Please provide Name.");
            return;
        }
        if (!email.isEmpty() && !Utls.isEmailValid(email)) {
            Utls.alertEmpty(mContext, "Please provide a valid Email Address.");
            return;
        }
        // One timestamp serves EditedDate and, for a new row, CreatedDate, so both match on
        // insert.
        String date = InvoiceUtls.getCurrentDateTime();
        ContentValues cv = new ContentValues();
        cv.put("Name", name);
        cv.put("Phone", phone);
        cv.put("Email", email);
        cv.put("Comments", etComments.getText().toString().trim());
        cv.put("CustomerTypeID", personTypeIDs.get(spPersonType.getSelectedItemPosition()));
        cv.put("EditedDate", date);
        cv.put("WebSynchFlag", 0);
        cv.put("EditByID", Technician.getInstance(mContext).getID());
        cv.put("EditByUName", Technician.getInstance(mContext).getName());

        SQLiteDatabase db = Utls.getDbObject(mContext);
        // An update writes only the columns put above, so an edited row keeps its CustomerID,
        // LocationID, creation columns and Add* columns.
        if (isInsert) {
            // The new row's key is a random UUID made on the device.
            cv.put("ContactInfoID", UUID.randomUUID().toString());
            cv.put("CustomerID", CustomerID);
            cv.put("LocationID", LocationID);
            cv.put("CreatedDate", date);
            cv.put("DataStatus", 2);
            cv.put("IsArchived", 0);
            cv.put("AddByID", Technician.getInstance(mContext).getID());
            cv.put("AddByUName", Technician.getInstance(mContext).getName());
            db.insert("hvac_location_contactinfo", null, cv);
        } else {
            db.update("hvac_location_contactinfo", cv, "ContactInfoID = ?", new String[]{ContactInfoID});
        }
        // isDone is set only after the insert or update call has returned.
        isDone = true;
        dismiss();
    }
}
