/*
 * Edits one piece of a proposal at a time in a small popup, with the form chosen by the "popup"
 * extra and prefilled from the other extras. onCreate collects the views, including five generic
 * EditTexts. setForm then makes visible only what the form needs, through showFields for text and
 * showDate for a single date. The status and date texts open a picker list and a date picker that
 * write back into the same views. Save runs save(), which switches on the same popup number and
 * writes the proposal master, the customer table, the notes table or the proposal title, then
 * closes through onBackPressed. setForm and save both read popup and the extras, so their two
 * switches must stay in step.
 */
package com.britevio.view.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.britevio.control.util.ESMUtils;
import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.Utls;
import com.britevio.ppp.model.singleton.Technician;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * Bottom popup shared by the proposal edit and view screens. The "popup" extra picks the form:
 * 0 status, 1 email, 2 phone, 3 installation address, 4 customer, 5 note, 6 billing address,
 * 7 target installation date, 8 next follow-up date, 9 proposal date, 10 title. The other extras
 * carry the current values. Saving writes the proposal (or its customer) row and closes; the
 * callers reload in onResume.
 */
public class EditProposalPopupActivity extends Activity implements View.OnClickListener {

    /** Statuses a technician may set here; Won is set by accepting the proposal. */
    private static final String[] STATUSES = {"Draft", "Open", "Presented", "Lost", "Closed"};

    /**
     * Read once in onCreate; setForm and save both switch on it, and it is 0 when the extra is
     * missing.
     */
    int popup;
    String proposalID;
    TextView tvTitle, tvStatus, tvDate;
    /**
     * Shared input slots in layout order. showFields fills them from index 0 and save reads them
     * back by the same index through text(i), so a form's field order must match in both places.
     */
    EditText[] fields;
    /**
     * Opened lazily by getDB and reused across saves.
     */
    SQLiteDatabase database;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_proposal_popup_activity);

        popup = getIntent().getIntExtra("popup", 0);
        proposalID = getIntent().getStringExtra("ProposalID");

        tvTitle = (TextView) findViewById(R.id.tv_title_edit_proposal_popup);
        tvStatus = (TextView) findViewById(R.id.tv_status_edit_proposal_popup);
        tvDate = (TextView) findViewById(R.id.tv_date_edit_proposal_popup);
        fields = new EditText[]{
                (EditText) findViewById(R.id.edt_field1_edit_proposal_popup),
                (EditText) findViewById(R.id.edt_field2_edit_proposal_popup),
                (EditText) findViewById(R.id.edt_field3_edit_proposal_popup),
                (EditText) findViewById(R.id.edt_field4_edit_proposal_popup),
                (EditText) findViewById(R.id.edt_field5_edit_proposal_popup)};

        findViewById(R.id.btn_save_edit_proposal_status_esm_popup).setOnClickListener(this);
        findViewById(R.id.btn_cancel_edit_proposal_satus_esm_popup).setOnClickListener(this);
        findViewById(R.id.imgSearchEquipClose).setOnClickListener(this);
        tvStatus.setOnClickListener(this);
        tvDate.setOnClickListener(this);

        // Called last so all views and listeners exist before the form fills them.
        setForm();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Re-runs the daily login check each time the popup returns from the background.
        Utls.checkTodayLogin(this);
    }

    /**
     * Shows only the views of the chosen form and fills them from the extras.
     */
    private void setForm() {
        // A number outside 0 to 10 matches no case and leaves only the title bar and buttons; save
        // then returns false for it.
        switch (popup) {
            case 0:
                tvTitle.setText("Proposal Status");
                tvStatus.setVisibility(View.VISIBLE);
                tvStatus.setText(getIntent().getStringExtra("ProposalStatus"));
                break;
            case 1:
                tvTitle.setText("Email");
                showFields(new String[]{"Work Email", "Personal Email"}, new String[]{"EmailWork", "EmailPersonal"});
                break;
            case 2:
                tvTitle.setText("Phone Numbers");
                showFields(new String[]{"Work", "Home", "Cell"}, new String[]{"PhoneWork", "PhoneHome", "PhoneCell"});
                break;
            case 3:
                tvTitle.setText("Installation Address");
                showFields(new String[]{"Address 1", "Address 2", "City", "State", "Zip"},
                        new String[]{"ServiceAddress1", "ServiceAddress2", "ServiceCity", "ServiceState", "ServiceZip"});
                break;
            case 4:
                tvTitle.setText("Customer");
                showFields(new String[]{"Customer Name"}, new String[]{"customerName"});
                break;
            case 5:
                tvTitle.setText("Add Note");
                showFields(new String[]{"Note"}, new String[]{"Notes"});
                // The note form is the only text form that also shows the date view, which becomes
                // the note's follow-up date.
                tvDate.setVisibility(View.VISIBLE);
                tvDate.setHint("Follow-up Date");
                break;
            case 6:
                tvTitle.setText("Billing Address");
                showFields(new String[]{"Address 1", "Address 2", "City", "State", "Zip"},
                        new String[]{"BillingAddress1", "BillingAddress2", "BillingCity", "BillingState", "BillingZip"});
                break;
            case 7:
                showDate("Target Installation Date", "DesiredInstDate");
                break;
            case 8:
                showDate("Next Follow-up Date", "NextFollowupDate");
                break;
            case 9:
                showDate("Proposal Date", "ProposalDate");
                break;
            case 10:
                tvTitle.setText("Proposal Title");
                showFields(new String[]{"Proposal Title"}, new String[]{"ProposalTitle"});
                break;
        }
    }

    private void showFields(String[] hints, String[] extras) {
        // hints and extras must be the same length and at most five, the number of slots in
        // fields.
        for (int i = 0; i < hints.length; i++) {
            fields[i].setVisibility(View.VISIBLE);
            fields[i].setHint(hints[i]);
            String value = getIntent().getStringExtra(extras[i]);
            // Values read from the database may come as the text "null".
            if (value != null && !value.equals("null"))
                fields[i].setText(value);
        }
    }

    private void showDate(String title, String extra) {
        tvTitle.setText(title);
        tvDate.setVisibility(View.VISIBLE);
        // The callers pass the date already formatted as "MMMM dd, yyyy".
        tvDate.setText(getIntent().getStringExtra(extra));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save_edit_proposal_status_esm_popup:
                // Only a successful save shows the toast and closes; on false the popup stays open
                // with its entries after save's own toast.
                if (save()) {
                    ESMUtils.Toaster(this, "Saved Successfully");
                    onBackPressed();
                }
                break;
            case R.id.btn_cancel_edit_proposal_satus_esm_popup:
            case R.id.imgSearchEquipClose:
                onBackPressed();
                break;
            case R.id.tv_status_edit_proposal_popup:
                // Picking an item only changes the text; nothing is written until Save.
                new AlertDialog.Builder(this).setItems(STATUSES, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        tvStatus.setText(STATUSES[which]);
                    }
                }).show();
                break;
            case R.id.tv_date_edit_proposal_popup:
                Calendar calendar = Calendar.getInstance();
                // Reads the date already shown; when it is empty or unreadable, parse returns null
                // and the picker opens on today.
                Date shown = parse(tvDate.getText().toString(), "MMMM dd, yyyy");
                if (shown != null)
                    calendar.setTime(shown);
                new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        Calendar picked = Calendar.getInstance();
                        // DatePicker months are zero-based like Calendar's, so the values pass
                        // straight through; the time of day stays at now, but only the date
                        // reaches the text.
                        picked.set(year, month, dayOfMonth);
                        tvDate.setText(new SimpleDateFormat("MMMM dd, yyyy", Locale.ENGLISH).format(picked.getTime()));
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
                break;
        }
    }

    /**
     * Writes the form. Proposal rows are marked for sync through updateSynchStatusMaster, customer
     * rows through WebSynchFlag = 0. Returns false when a required value is missing.
     */
    private boolean save() {
        // Used only by the forms that update esm_proposal_master; the customer forms bind their
        // values directly in execSQL.
        ContentValues values = new ContentValues();
        switch (popup) {
            case 0:
                // The list holds only non-empty names, so this fails only when the caller sent no
                // status and none was picked.
                if (tvStatus.getText().toString().isEmpty()) {
                    Toast.makeText(this, "Please Select Status", Toast.LENGTH_SHORT).show();
                    return false;
                }
                values.put("ProposalStatus", tvStatus.getText().toString());
                return updateMaster(values);
            case 1:
                // Email and phone belong to the customer, keyed by the CustomerID extra, so they
                // change the customer row rather than the proposal row; empty fields overwrite
                // stored values with empty text.
                getDB().execSQL("UPDATE Hvac_customer SET WebSynchFlag = '0', EmailWork = ?, EmailPersonal = ? WHERE CustomerID = ?",
                        new Object[]{text(0), text(1), getIntent().getStringExtra("CustomerID")});
                return true;
            case 2:
                getDB().execSQL("UPDATE Hvac_customer SET WebSynchFlag = '0', PhoneWork = ?, PhoneHome = ?, PhoneCell = ? WHERE CustomerID = ?",
                        new Object[]{text(0), text(1), text(2), getIntent().getStringExtra("CustomerID")});
                return true;
            case 3:
                // Address fields are not required; blank ones are saved as empty strings.
                values.put("ServiceAddress1", text(0));
                values.put("ServiceAddress2", text(1));
                values.put("ServiceCity", text(2));
                values.put("ServiceState", text(3));
                values.put("ServiceZip", text(4));
                return updateMaster(values);
            case 4:
                if (text(0).isEmpty()) {
                    Toast.makeText(this, "Please Enter Customer Name", Toast.LENGTH_SHORT).show();
                    return false;
                }
                // The customer name is written on the proposal row, not on the customer table.
                values.put("CustomerName", text(0));
                return updateMaster(values);
            case 5:
                return insertNote();
            case 6:
                values.put("BillingAddress1", text(0));
                values.put("BillingAddress2", text(1));
                values.put("BillingCity", text(2));
                values.put("BillingState", text(3));
                values.put("BillingZip", text(4));
                return updateMaster(values);
            case 7:
                // An empty or unreadable date is stored as "" through toSqlDate.
                values.put("DesiredInstDate", toSqlDate(tvDate.getText().toString()));
                return updateMaster(values);
            case 8:
                values.put("NextFollowupDate", toSqlDate(tvDate.getText().toString()));
                return updateMaster(values);
            case 9:
                values.put("ProposalDate", toSqlDate(tvDate.getText().toString()));
                return updateMaster(values);
            case 10:
                if (text(0).isEmpty()) {
                    Toast.makeText(this, "Please Enter Proposal Title", Toast.LENGTH_SHORT).show();
                    return false;
                }
                // The title is kept per option, so the OptionID extra selects which title changes,
                // and both that option and the master are flagged for sync.
                String optionID = getIntent().getStringExtra("OptionID");
                ESMUtils.addProposalTitle(this, text(0), optionID);
                ESMUtils.updateSynchStatusOption(this, proposalID, optionID);
                ESMUtils.updateSynchStatusMaster(this, proposalID);
                return true;
        }
        // Reached only for a popup number outside 0 to 10.
        return false;
    }

    private boolean updateMaster(ContentValues values) {
        // Every master update is keyed only by ProposalID, and the sync flag is set right after.
        getDB().update("esm_proposal_master", values, "ProposalID = ?", new String[]{proposalID});
        ESMUtils.updateSynchStatusMaster(this, proposalID);
        return true;
    }

    /**
     * Adds a row to the proposal's notes, which the edit screens list newest first with their
     * follow-up date.
     */
    private boolean insertNote() {
        if (text(0).isEmpty()) {
            Toast.makeText(this, "Please Enter Note", Toast.LENGTH_SHORT).show();
            return false;
        }
        String propPID = "";
        // PropPID is copied from the proposal's master row; if no row matches, the note is stored
        // with an empty PropPID.
        Cursor cursor = getDB().rawQuery("SELECT PropPID FROM esm_proposal_master WHERE ProposalID = ?", new String[]{proposalID});
        if (cursor.moveToNext())
            propPID = cursor.getString(0);
        cursor.close();

        String now = InvoiceUtls.getCurrentDateTime();
        ContentValues values = new ContentValues();
        values.put("NotesID", UUID.randomUUID().toString());
        values.put("TechnicianID", Technician.getInstance(this).getID());
        values.put("PropPID", propPID);
        values.put("ProposalID", proposalID);
        values.put("Notes", text(0));
        // The column is spelled with three l's in the table.
        values.put("FolllowUpDate", toSqlDate(tvDate.getText().toString()));
        // One timestamp serves both dates, so a new note's created and edited times match.
        values.put("CreatedDate", now);
        values.put("EditedDate", now);
        values.put("SynchStatus", 0);
        getDB().insert("esm_proposal_notes", null, values);
        ESMUtils.updateSynchStatusMaster(this, proposalID);
        return true;
    }

    private String text(int i) {
        // Trimmed, so a field holding only spaces counts as empty for the required checks.
        return fields[i].getText().toString().trim();
    }

    /**
     * "MMMM dd, yyyy" as shown, to the "yyyy-MM-dd 00:00:00" form the proposal tables hold; an
     * empty or unreadable date is stored as "".
     */
    private String toSqlDate(String shown) {
        Date date = parse(shown, "MMMM dd, yyyy");
        if (date == null)
            return "";
        // The time part is fixed at midnight because the shown format carries no time.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(date) + " 00:00:00";
    }

    private Date parse(String value, String format) {
        try {
            // A new formatter on each call; ParseException or any other exception from parsing
            // yields null, which callers treat as no date.
            return new SimpleDateFormat(format, Locale.ENGLISH).parse(value);
        } catch (Exception e) {
            return null;
        }
    }

    private SQLiteDatabase getDB() {
        // Reopens the "hvac" database if it was never opened or has been closed since.
        if (database == null || !database.isOpen()) {
            database = openOrCreateDatabase("hvac", MODE_PRIVATE, null);
        }
        return database;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Slides the popup down; save also closes through here, so the exit looks the same.
        overridePendingTransition(R.anim.no_change, R.anim.top_to_bottom);
    }
}
