/*
 * Lets the user choose a diagnostic fee, a customer location and a system at that location, and
 * writes the choice into the current invoice's row in hvac_inv_invoice_master. The constructor
 * loads every fee row into two parallel lists, display strings and Bundles, in the same order, and
 * preselects the row matching the fee and label it was given. It then fills the location list and
 * then the system list; the system query filters on the LocationID field that the location step
 * leaves behind. Clicking a location reloads the systems. On save, the fee charged depends on
 * whether the chosen system has an active service agreement. isDone() and getBundle() expose the
 * result after the dialog closes.
 */
package com.britevio.view.dialog;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.britevio.p3phoneapp.Adapter;
import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.LogUtils;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.Utls;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class UpadateDiagFeeDialog extends Dialog implements View.OnClickListener, View.OnTouchListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {
    Context mContext;
    EditText etComments;
    ListView lvDiagnosticFee;
    ListView lvLocationList_diagFee;
    ListView lvSystemList_diagFee;
    TextView imgCreateNewSys;
    ScrollView scrollView;
    ImageView ivSave;
    SharedPreferences sharedPreferenceCustomer;
    /**
     * Display text for each fee row, kept index-aligned with diagnosticFees so a checked list
     * position selects the matching Bundle.
     */
    ArrayList<String> items = new ArrayList<>();
    ArrayList<Bundle> diagnosticFees = new ArrayList<>();
    /**
     * Stays null until a save, then references the chosen fee's Bundle with comments and the
     * regular fee added.
     */
    Bundle bundle = null;
    ArrayAdapter<String> adapter;
    String LocationID = "";
    String SystemID = "";
    String InvoiceID = "";
    /**
     * Index of the preselected fee row; stays 0, the first row, when no row matches the fee and
     * label passed in.
     */
    int pos = 0;
    String ServiceAgreementID = "";
    /**
     * Becomes true only after the invoice row has been updated on save.
     */
    boolean mDone = false;

    public UpadateDiagFeeDialog(Context context, float DiagnoticFee, String DiagnoticFeeLabel, String Comments, String DiagSystemID, String LocationID) {
        super(context);
        mContext = context;

        this.setCanceledOnTouchOutside(false);
        this.getWindow().setBackgroundDrawableResource(R.drawable.border_button);
        // Android requires requestWindowFeature to be called before setContentView, so this order
        // must be kept.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.dialog_update_diagnostic_fee);
        int width = mContext.getResources().getDimensionPixelSize(R.dimen._600dp);
        int height = mContext.getResources().getDimensionPixelSize(R.dimen._480dp);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(this.getWindow().getAttributes());
        lp.width = width;
        lp.height = height;
        lp.dimAmount = 0.8f;
        this.getWindow().setAttributes(lp);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        sharedPreferenceCustomer = mContext.getSharedPreferences("sharedPreferenceCustomer", Context.MODE_PRIVATE);
        SQLiteDatabase database = context.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        // Sorting by Description fixes the row order, so each cursor position equals the index of
        // the same row in items and diagnosticFees.
        Cursor cursor = database.rawQuery("SELECT DiagnosticFeeID, DiagnosticFee, Description, IsDefault, PrefDiagFee,EstTime,IsTaxable FROM hvac_inv_diagnostic_fee order by Description", null);
        Log.d("Count", cursor.getCount() + "");
        // With an empty fee table both lists stay empty, and save later returns without writing
        // anything.
        if (cursor.getCount() != 0) {
            cursor.moveToFirst();
            do {
                String diagnosticFeeID = cursor.getString(cursor.getColumnIndex("DiagnosticFeeID")),
                        description = cursor.getString(cursor.getColumnIndex("Description"));
                float diagnosticFee = cursor.getFloat(cursor.getColumnIndex("DiagnosticFee")),
                        prefDiagFee = cursor.getFloat(cursor.getColumnIndex("PrefDiagFee"));
                String est_time = cursor.getString(cursor.getColumnIndex("EstTime"));
                int isDefault = cursor.getInt(cursor.getColumnIndex("IsDefault")), isTaxable = cursor.getInt(cursor.getColumnIndex("IsTaxable"));
                // For a regular fee of 89 and a preferred fee of 69, this yields "$89.00
                // (Regular), $69.00 (Preffered) - " followed by the description.
                items.add(NumberFormat.getCurrencyInstance(Locale.US).format(diagnosticFee) + " (Regular), " + NumberFormat.getCurrencyInstance(Locale.US).format(prefDiagFee) + " (Preffered) - " + description);
                // This local Bundle shadows the bundle field; each row gets its own instance in
                // diagnosticFees.
                Bundle bundle = new Bundle();
                bundle.putString("DiagnosticFeeID", diagnosticFeeID);
                bundle.putFloat("DiagnosticFee", diagnosticFee);
                bundle.putString("Description", description);
                bundle.putString("EstTime", est_time);
                bundle.putInt("IsDefault", isDefault);
                bundle.putFloat("PrefDiagFee", prefDiagFee);
                bundle.putInt("IsTaxable", isTaxable);
                diagnosticFees.add(bundle);
                // The match needs exact float equality and an identical label; if several rows
                // match, the last one wins because pos is overwritten. A null label throws
                // NullPointerException here when the table has rows.
                if ((DiagnoticFee == diagnosticFee) && DiagnoticFeeLabel.equals(description)) {
                    pos = cursor.getPosition();
                }
                Log.i("DiagnosticFee", DiagnoticFee + "--" + diagnosticFee + "--" + DiagnoticFeeLabel + "--" + description);
            } while (cursor.moveToNext());
        }
        cursor.close();
        database.close();
        Button btnCancel = findViewById(R.id.btnCancel);
        btnCancel.setVisibility(View.VISIBLE);
        btnCancel.setOnClickListener(this);

        scrollView = findViewById(R.id.svDialog_diagFee);
        scrollView.setOnTouchListener(this);
        ivSave = findViewById(R.id.ivSave);
        ivSave.setOnTouchListener(Utls.IV_BUTTON_TOUCH_LISTENER);
        ivSave.setOnClickListener(this);
        imgCreateNewSys = findViewById(R.id.imgCreateNewSys);
        imgCreateNewSys.setOnClickListener(this);

        etComments = findViewById(R.id.etComments);
        etComments.setText(Comments);

        adapter = new ArrayAdapter<>(context, R.layout.dialog_cart_tv, items);
        lvDiagnosticFee = findViewById(R.id.lvDiagnosticFee);
        lvLocationList_diagFee = findViewById(R.id.lvLocationList_diagFee);
        lvSystemList_diagFee = findViewById(R.id.lvSystemList_diagFee);
        lvDiagnosticFee.setAdapter(adapter);
        // Checks the matched fee row, or row 0 when nothing matched.
        lvDiagnosticFee.setItemChecked(pos, true);
        lvDiagnosticFee.setOnItemClickListener(this);
        lvDiagnosticFee.setOnTouchListener(this);

        lvLocationList_diagFee.setOnItemClickListener(this);
        lvLocationList_diagFee.setOnTouchListener(this);

        lvSystemList_diagFee.setOnItemClickListener(this);
        lvSystemList_diagFee.setOnTouchListener(this);
        this.SystemID = DiagSystemID;
        this.LocationID = LocationID;
        // The check is on the parameter, which shadows the field. With no location, both IDs are
        // cleared so the system list is not preselected from a system that belongs to no chosen
        // location.
        if (LocationID == null || LocationID.equals("")) {
            this.SystemID = "";
            this.LocationID = "";
        }
        // setLocationList runs first because it may rewrite LocationID, which setSystemList then
        // uses in its query.
        setLocationList();
        setSystemList();

        // Read last; getServiceAgreementID uses this field in its cart query.
        InvoiceID = InvoiceUtls.getInvoiceID(mContext);
    }

    /**
     * Looks up the location that owns a system and returns an empty string when no row matches.
     */
    public String getLocationID(String SystemID) {
        String LocationID = "";
        SQLiteDatabase database = mContext.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        Cursor cursor = database.rawQuery("SELECT LocationID FROM hvac_diag_system WHERE SystemID = '" + SystemID + "'", null);
        if (cursor != null && cursor.moveToFirst()) {
            LocationID = cursor.getString(cursor.getColumnIndex("LocationID"));
        }
        cursor.close();
        database.close();

        return LocationID;
    }

    public void setLocationList() {
        SQLiteDatabase database = mContext.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        // Builds one address string per non-billing location of the current customer, placing ", "
        // after each non-empty part except Zip. For example, name "Home", Street1 "1 Main", Zip
        // "12345" and all other parts empty give "Home, 1 Main, 12345".
        String query = "SELECT LocationID,(IFNULL(LocationName,'') ||(CASE WHEN (LocationName IS NULL OR LocationName ='')THEN '' ELSE ', ' END) || IFNULL(Street1,'') || (CASE WHEN (Street1 IS NULL OR Street1 ='')THEN '' ELSE ', ' END ) || IFNULL(Street2,'') ||  (CASE WHEN (Street2 IS NULL OR  Street2 = '') THEN '' ELSE ', '  END)  ||  IFNULL(City,'')|| (CASE WHEN (City IS NULL OR  City = '') THEN '' ELSE ', '  END) ||  IFNULL(State,'') ||(CASE WHEN (State IS NULL OR  State = '') THEN '' ELSE ', '  END) ||  IFNULL(Zip,'')) AS Address FROM hvac_customer_location WHERE CustomerID = '" + sharedPreferenceCustomer.getString("CustomerID", "") + "' AND IsBilling =0";
        Cursor cursor;

        cursor = database.rawQuery(query + " ORDER BY LocationName,Street1", null);
        Log.i("rowcount", cursor.getCount() + "");
        Adapter customerLocationAdapter = new Adapter(mContext, cursor);
        lvLocationList_diagFee.setAdapter(customerLocationAdapter);

        // pos stays -1 when no LocationID is set; otherwise the adapter supplies the row position
        // for that ID.
        int pos = -1;
        if (!LocationID.equals("")) {
            pos = customerLocationAdapter.getItemPosition(LocationID);
        }

        if (pos != -1) {
            lvLocationList_diagFee.setItemChecked(pos, true);
            lvLocationList_diagFee.smoothScrollToPosition(pos);
        } else {
            lvLocationList_diagFee.setItemChecked(pos, true);
            lvLocationList_diagFee.smoothScrollToPosition(pos);
        }
        // LocationID is replaced by the adapter's ID for pos, even when pos is -1, so the system
        // list is queried with this value.
        LocationID = customerLocationAdapter.getItemID(pos);

        database.close();
    }

    public void setSystemList() {
        SQLiteDatabase database = mContext.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        // Lists only the current customer's systems at the LocationID set by setLocationList or by
        // a location click, sorted by name case-insensitively.
        String query = "SELECT SystemID, SystemName FROM hvac_diag_system WHERE CustomerID = '" + sharedPreferenceCustomer.getString("CustomerID", "") + "' AND LocationID = '" + LocationID + "'";
        Cursor cursor;
        cursor = database.rawQuery(query + " ORDER BY SystemName COLLATE NOCASE", null);
        Adapter customerLocationSystemAdapter = new Adapter(mContext, cursor);
        lvSystemList_diagFee.setAdapter(customerLocationSystemAdapter);

        int pos = -1;
        if (!SystemID.equals("")) {
            pos = customerLocationSystemAdapter.getItemPosition(SystemID);
        }

        if (pos != -1) {
            lvSystemList_diagFee.setItemChecked(pos, true);
            lvSystemList_diagFee.smoothScrollToPosition(pos);
        } else {
            // When the location has no systems, the list is left unchecked instead of checked.
            if (lvSystemList_diagFee.getCount() == 0) {
                lvSystemList_diagFee.setItemChecked(pos, false);
                lvSystemList_diagFee.smoothScrollToPosition(pos);
            } else {
                lvSystemList_diagFee.setItemChecked(pos, true);
                lvSystemList_diagFee.smoothScrollToPosition(pos);
            }
        }
        // SystemID is rewritten from the adapter for pos; save writes this value and uses it to
        // decide the fee.
        SystemID = customerLocationSystemAdapter.getItemID(pos);

        database.close();
    }

    public boolean isDone() {
        return mDone;
    }

    public Bundle getBundle() {
        return bundle;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnCancel:
            case R.id.ivCancel: {
                dismiss();
                break;
            }
            case (R.id.imgCreateNewSys): {
                // A location must be chosen before a new system can be added to it.
                if (LocationID == "") {
                    Toast.makeText(mContext, "Select Locaton", Toast.LENGTH_SHORT).show();
                } else {
                    AddSystemInvoiceDialogNew asidn = new AddSystemInvoiceDialogNew(mContext, LocationID, null);
                    // Once the add-system dialog closes, SystemID is read from the "SavedSystem"
                    // preferences and the system list is rebuilt, so setSystemList checks that
                    // system if it appears at the current location.
                    asidn.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            SystemID = getSelectedSystemFromDiagnostic();
                            setSystemList();
                        }
                    });
                    asidn.show();
                }
                break;
            }
            case (R.id.ivSave): {
                // Without fee rows, getCheckedItemPosition has nothing to index, so the click is
                // ignored and the dialog stays open.
                if (lvDiagnosticFee.getCount() == 0) {
                    return;
                }
                // The Bundle is the same instance held in diagnosticFees, so the puts below also
                // change the stored entry.
                bundle = diagnosticFees.get(lvDiagnosticFee.getCheckedItemPosition());

                float prefDiagFee = bundle.getFloat("PrefDiagFee");
                float DiagnosticFee = bundle.getFloat("DiagnosticFee");
                String EstTime = bundle.getString("EstTime");
                String DiagnosticFeeID = bundle.getString("DiagnosticFeeID");
                // Systems under an active service agreement are charged the preferred fee
                float diagnosticFee = !hasServiceAgreement(SystemID) ? bundle.getFloat("DiagnosticFee") : bundle.getFloat("PrefDiagFee");
                String description = bundle.getString("Description");
                int isTaxable = bundle.getInt("IsTaxable");
                String comments = etComments.getText().toString().trim();

                // RegDiagFee always records the regular fee, even when the preferred fee is the
                // one charged.
                bundle.putFloat("RegDiagFee", DiagnosticFee);
                bundle.putString("Comments", comments);
                bundle.putString("EstTime", EstTime);
                bundle.putString("DiagnosticFeeID", DiagnosticFeeID);

                LogUtils.saveTechnicianLog(mContext, "Invoice", "Click-Invoice-Edit-DiagFee", "DiagnosticFee", "" + diagnosticFee, "hvac_inv_invoice_master");

                // This local shadows the InvoiceID field and is read again at save time to pick
                // the invoice row to update.
                String InvoiceID = InvoiceUtls.getInvoiceID(mContext);
                SQLiteDatabase database = mContext.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
                ContentValues values = new ContentValues();
                values.put("DiagnosticFeeID", DiagnosticFeeID);
                values.put("DiagnosticFee", diagnosticFee);
                values.put("RegDiagFee", DiagnosticFee);
                values.put("PrefDiagFee", prefDiagFee);
                values.put("EstTime", EstTime);
                values.put("DiagnoticFeeLabel", description);
                values.put("DiagnosticFeeComments", comments);
                values.put("DiagSystemID", SystemID);
                values.put("EditedDate", InvoiceUtls.getCurrentDateTime());
                values.put("IsDiagnosticFeeTaxable", isTaxable);
                values.put("WebSynchFlag", "0");
                // Only the row whose InvoiceID matches is updated; if none matches, nothing
                // changes but the dialog still reports success.
                database.update("hvac_inv_invoice_master", values, "InvoiceID='" + InvoiceID + "'", null);
                database.close();
                // Set before dismiss() so that a dismiss listener sees the save as done.
                mDone = true;
                dismiss();
                break;
            }
        }
    }

    private String getSelectedSystemFromDiagnostic() {
        return mContext.getApplicationContext().getSharedPreferences("SavedSystem", Context.MODE_PRIVATE).getString("SystemID", "");
    }

    /**
     * Has a side effect: it stores the found agreement ID in ServiceAgreementID.
     */
    public boolean hasServiceAgreement(String SystemID) {
        ServiceAgreementID = getServiceAgreementID(SystemID);
        return !ServiceAgreementID.equals("");
    }

    public String getServiceAgreementID(String SystemID) {
        // An agreement counts when today falls within PeriodFrom..PeriodTo and it is neither
        // cancelled nor deleted. An undeclined "Service Agreement" item in this invoice's cart
        // also counts. UNION removes duplicate IDs, and the first row's ID is returned, or "" when
        // there is none.
        ServiceAgreementID = "";
        String currentDate = InvoiceUtls.getCurrentDate();
        SQLiteDatabase database = mContext.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        Cursor cursor = database.rawQuery(
                "SELECT ServiceAgreementID " +
                        "FROM hvac_inv_customer_service_agreement " +
                        "WHERE Date(PeriodFrom) <= Date('" + currentDate + "') " +
                        "AND Date(PeriodTo) >= Date('" + currentDate + "') " +
                        "AND SystemID = '" + SystemID + "' AND IsCancelled = 0 " +
                        "AND IsDeleted = 0 " +
                        " UNION " +
                        "SELECT ServiceAgreementID " +
                        "FROM hvac_inv_invoice_cart " +
                        "WHERE Date(PeriodFrom) <= Date('" + currentDate + "') " +
                        "AND Date(PeriodTo) >= Date('" + currentDate + "') " +
                        "AND SystemID = '" + SystemID + "' AND ItemType = 'Service Agreement' AND IsDeclined = 0 " +
                        "AND InvoiceID = '" + InvoiceID + "'", null);
        if (cursor.moveToFirst()) {
            ServiceAgreementID = cursor.getString(cursor.getColumnIndex("ServiceAgreementID"));
        }
        cursor.close();
        database.close();

        return ServiceAgreementID;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (view.getId()) {
            case R.id.lvDiagnosticFee: {
                scrollView.requestDisallowInterceptTouchEvent(true);
                break;
            }
            case R.id.lvLocationList_diagFee: {
                scrollView.requestDisallowInterceptTouchEvent(true);
                break;
            }
            case R.id.lvSystemList_diagFee: {
                scrollView.requestDisallowInterceptTouchEvent(true);
                break;
            }
            case R.id.svDialog: {
                scrollView.requestDisallowInterceptTouchEvent(false);
                break;
            }
        }
        return false;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        switch (adapterView.getId()) {
            case R.id.lvDiagnosticFee: {
                scrollView.requestDisallowInterceptTouchEvent(true);
                break;
            }
            case R.id.lvLocationList_diagFee: {
                scrollView.requestDisallowInterceptTouchEvent(true);
                break;
            }
            case R.id.lvSystemList_diagFee: {
                scrollView.requestDisallowInterceptTouchEvent(true);
                break;
            }
            case R.id.svDialog: {
                scrollView.requestDisallowInterceptTouchEvent(false);
                break;
            }
        }
    }
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
        switch (adapterView.getId()) {
            case R.id.lvDiagnosticFee: {
                scrollView.requestDisallowInterceptTouchEvent(true);
                break;
            }
            case R.id.lvLocationList_diagFee: {
                scrollView.requestDisallowInterceptTouchEvent(true);
                break;
            }
            case R.id.lvSystemList_diagFee: {
                scrollView.requestDisallowInterceptTouchEvent(true);
                break;
            }
            case R.id.svDialog: {
                scrollView.requestDisallowInterceptTouchEvent(false);
                break;
            }
        }
    }
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        switch (adapterView.getId()) {
            case (R.id.lvLocationList_diagFee): {
                LocationID = ((Adapter) lvLocationList_diagFee.getAdapter()).getItemID(position);
                setSystemList();
                break;
            }
            case (R.id.lvSystemList_diagFee): {
                SystemID = ((Adapter) lvSystemList_diagFee.getAdapter()).getItemID(position);
                break;
            }
        }
    }
}
