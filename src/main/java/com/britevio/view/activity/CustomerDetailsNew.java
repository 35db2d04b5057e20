/*
 * Finds the customer and location from the intent, falling back to the customer preference, and
 * reloads both from SQLite on every resume. selectLocation copies the active location into the
 * preference, so every screen opened from here sees the same choice. All buttons go through one
 * onClick, and the actions that need a location first pass hasLocation. Results come back through
 * the location dialog's dismiss listener, simpleCallBack for syncs, and onActivityResult for the
 * upload dialog. Each of these either reloads the screen or hands the result on.
 */
package com.britevio.view.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.britevio.control.util.DealerPriority;
import com.britevio.control.util.ESMUtils;
import com.britevio.p3phoneapp.CustomerAdd;
import com.britevio.p3phoneapp.CustomerList;
import com.britevio.p3phoneapp.DiagnosticAnalysisNew;
import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.Utls;
import com.britevio.p3phoneapp.ViewCart;
import com.britevio.phoneApp.sync.CustomerLocationSync;
import com.britevio.phoneApp.sync.CustomerReportRowSync;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.view.dialog.AddLocation;
import com.britevio.view.dialog.CustomerUploadFileDialog;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Tablet customer hub, the counterpart of the phone's CustomerDetailsFragment: the active customer
 * ("CustomerID" extra, else "sharedPreferenceCustomer") with its phones and emails, a picker of its
 * service locations ("LocationID" extra or preference first), and the customer's actions: edit
 * customer, add/edit location, new diagnostic, new invoice, file upload from camera or gallery,
 * location sync, and the customer list. With no active customer it opens the customer list
 * instead. "Disableback" (after a payment) turns the system back key off.
 * <p>
 * CustomerUploadFileDialog starts its picker and camera through this activity, so their results
 * are handed back to the dialog in onActivityResult.
 */
public class CustomerDetailsNew extends Activity implements View.OnClickListener, SimpleCallback<Integer, String, Object> {

    SharedPreferences sharedPreferenceCustomer;
    /**
     * LocationID follows the spinner through selectLocation, and actions gated by hasLocation read
     * it.
     */
    String CustomerID = "", LocationID = "", billingLocationID = "", customerName = "";
    /**
     * The numeric ID columns of the customer and location rows, passed to the sync classes with
     * the string IDs. They are filled by loadCustomer and selectLocation.
     */
    int CustomerPID = 0, LocationPID = 0, IsPrimary = 0;

    TextView tvCustomerName, tvPhones, tvEmails;
    Spinner spLocation;
    /**
     * One Bundle per service location, primary first; each holds LocationID, ID and IsPrimary.
     */
    ArrayList<Bundle> locations = new ArrayList<>();
    CustomerUploadFileDialog uploadFileDialog;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedPreferenceCustomer = getSharedPreferences("sharedPreferenceCustomer", MODE_PRIVATE);
        CustomerID = getIntent().getStringExtra("CustomerID");
        LocationID = getIntent().getStringExtra("LocationID");
        if (CustomerID == null || CustomerID.isEmpty()) {
            CustomerID = sharedPreferenceCustomer.getString("CustomerID", "");
        }
        // The stored location is used only when the stored customer is this customer, so another
        // customer's location is never applied.
        if ((LocationID == null || LocationID.isEmpty())
                && TextUtils.equals(CustomerID, sharedPreferenceCustomer.getString("CustomerID", ""))) {
            LocationID = sharedPreferenceCustomer.getString("LocationID", "");
        }
        // Still empty after the fallback means there is no active customer. onResume checks
        // CustomerID too before loading anything.
        if (CustomerID == null || CustomerID.isEmpty()) {
            startActivity(new Intent(this, CustomerList.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_customer_details_new);
        initUI();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Utls.checkTodayLogin(this);
        // Reloading on each resume picks up changes made in the screens opened from here.
        if (CustomerID != null && !CustomerID.isEmpty()) {
            loadCustomer();
            loadLocations();
        }
    }

    private void initUI() {
        tvCustomerName = findViewById(R.id.tvCustomerName);
        tvPhones = findViewById(R.id.tvPhones);
        tvEmails = findViewById(R.id.tvEmails);
        spLocation = findViewById(R.id.spLocation);
        spLocation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Spinner positions match locations indexes because loadLocations fills names and
                // locations in the same loop.
                selectLocation(locations.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        findViewById(R.id.ll_back).setOnClickListener(this);
        findViewById(R.id.btnCustomerList).setOnClickListener(this);
        findViewById(R.id.btnEditCustomer).setOnClickListener(this);
        findViewById(R.id.btnAddLocation).setOnClickListener(this);
        findViewById(R.id.btnEditLocation).setOnClickListener(this);
        findViewById(R.id.btnCreateDiagnostic).setOnClickListener(this);
        findViewById(R.id.btnCreateInvoice).setOnClickListener(this);
        findViewById(R.id.btnUploadCamera).setOnClickListener(this);
        findViewById(R.id.btnUploadGallery).setOnClickListener(this);
        findViewById(R.id.btnSync).setOnClickListener(this);
    }

    private void loadCustomer() {
        ArrayList<String> phones = new ArrayList<>();
        ArrayList<String> emails = new ArrayList<>();
        Cursor c = Utls.getDbObject(this).rawQuery("SELECT ID, PhoneCell, PhoneHome, PhoneWork, PhoneOther, EmailPersonal, EmailWork FROM Hvac_customer WHERE CustomerID = ?",
                new String[]{CustomerID});
        if (c.moveToFirst()) {
            CustomerPID = c.getInt(0);
            // Following the SELECT order, columns 1 to 4 are phones and 5 to 6 are emails. Blank
            // values are skipped and the rest are trimmed.
            for (int i = 1; i <= 4; i++) {
                if (c.getString(i) != null && !c.getString(i).trim().isEmpty()) phones.add(c.getString(i).trim());
            }
            for (int i = 5; i <= 6; i++) {
                if (c.getString(i) != null && !c.getString(i).trim().isEmpty()) emails.add(c.getString(i).trim());
            }
        }
        c.close();
        customerName = new DealerPriority(this).getCustomerNamePriorityOrder(CustomerID);
        tvCustomerName.setText(customerName);
        tvPhones.setText(TextUtils.join(", ", phones));
        tvEmails.setText(TextUtils.join(", ", emails));
    }

    /**
     * Lists the customer's non-billing locations as the phone hub does (primary first, then by
     * address) and selects LocationID, or the first one when it is not among them.
     */
    private void loadLocations() {
        // A fresh list, so the spinner listener always indexes the list behind the current
        // adapter.
        locations = new ArrayList<>();
        ArrayList<String> names = new ArrayList<>();
        int selected = 0;
        Cursor cursor = Utls.getDbObject(this).rawQuery("SELECT ID,LocationID,Street1,Street2,City,State,Zip,IsPrimary FROM hvac_customer_location WHERE CustomerID = ? AND IsBilling = 0 ORDER BY IsPrimary DESC, Street1 COLLATE NOCASE ,Street2 COLLATE NOCASE ,City COLLATE NOCASE ,State COLLATE NOCASE",
                new String[]{CustomerID});
        while (cursor.moveToNext()) {
            String street2 = cursor.getString(cursor.getColumnIndex("Street2"));
            // Street1 "A", a blank Street2, City "C", State "S" and Zip "Z" give "A, C, S Z".
            String displayText = cursor.getString(cursor.getColumnIndex("Street1"))
                    + (street2 == null || street2.trim().isEmpty() ? "" : ", " + street2.trim())
                    + ", " + cursor.getString(cursor.getColumnIndex("City"))
                    + ", " + cursor.getString(cursor.getColumnIndex("State"))
                    + " " + cursor.getString(cursor.getColumnIndex("Zip"));
            displayText = Utls.method(displayText.trim());
            if (cursor.getInt(cursor.getColumnIndex("IsPrimary")) == 1) {
                displayText = displayText + " (Primary Location) ";
            }
            Bundle item = new Bundle();
            item.putString("LocationID", cursor.getString(cursor.getColumnIndex("LocationID")));
            item.putInt("ID", cursor.getInt(cursor.getColumnIndex("ID")));
            item.putInt("IsPrimary", cursor.getInt(cursor.getColumnIndex("IsPrimary")));
            // If nothing matches, selected stays 0. That is the first row, which is the primary
            // location when one exists because of the ORDER BY.
            if (item.getString("LocationID").equals(LocationID)) {
                selected = locations.size();
            }
            locations.add(item);
            names.add(displayText);
        }
        cursor.close();
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spLocation.setAdapter(adapter);
        // With no locations, the previous LocationID stays and nothing is written to the
        // preference.
        if (!locations.isEmpty()) {
            spLocation.setSelection(selected);
            // Called directly so the fields and preference are current at once, without waiting
            // for the spinner's listener.
            selectLocation(locations.get(selected));
        }
    }

    /**
     * Makes the location the active one of the customer, as the screens opened from here read it.
     */
    private void selectLocation(Bundle item) {
        LocationID = item.getString("LocationID");
        LocationPID = item.getInt("ID");
        IsPrimary = item.getInt("IsPrimary");
        // Runs on every selection, so the preference always names the location shown.
        ESMUtils.setSharedPreferanceCustomer(this, CustomerID, LocationID);
    }

    private boolean hasLocation() {
        // Null or empty stops the action after showing an alert.
        if (LocationID == null || LocationID.isEmpty()) {
            Utls.alertEmpty(this, "Please Select Location");
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_back) {
            onBackPressed();
        } else if (id == R.id.btnCustomerList) {
            startActivity(new Intent(this, CustomerList.class));
        } else if (id == R.id.btnEditCustomer) {
            Intent intent = new Intent(this, CustomerAdd.class);
            intent.putExtra("CustomerID", CustomerID);
            intent.putExtra("LocationID", LocationID);
            startActivity(intent);
        } else if (id == R.id.btnAddLocation) {
            // AddLocation gets an empty location ID when adding and the current one when editing.
            showLocationDialog(new AddLocation(this, CustomerID, "", true));
        } else if (id == R.id.btnEditLocation) {
            if (hasLocation()) showLocationDialog(new AddLocation(this, CustomerID, LocationID, false));
        } else if (id == R.id.btnCreateDiagnostic) {
            if (hasLocation()) {
                Intent intent = new Intent(this, DiagnosticAnalysisNew.class);
                intent.putExtra("IsNewDiagnostic", true);
                intent.putExtra("ComingFrom", "CustomerDetailsNew");
                startActivity(intent);
            }
        } else if (id == R.id.btnCreateInvoice) {
            if (hasLocation()) createInvoice();
        } else if (id == R.id.btnUploadCamera) {
            if (hasLocation()) showUploadFileDialog(CustomerUploadFileDialog.UPLOAD_FROM_CAMERA);
        } else if (id == R.id.btnUploadGallery) {
            if (hasLocation()) showUploadFileDialog(CustomerUploadFileDialog.UPLOAD_FROM_GALLERY);
        } else if (id == R.id.btnSync) {
            if (hasLocation()) syncLocation();
        }
    }

    /**
     * A location added or edited in the dialog becomes the selected one.
     */
    private void showLocationDialog(final AddLocation dialog) {
        dialog.setOnDismissListener(d -> {
            // If the dialog left a LocationID, it replaces the current one, so loadLocations
            // selects it. Otherwise the current selection is kept.
            if (dialog.LocationID != null && !dialog.LocationID.isEmpty()) {
                LocationID = dialog.LocationID;
            }
            loadLocations();
        });
        dialog.show();
    }

    private void showUploadFileDialog(String uploadFrom) {
        // Kept in a field so onActivityResult can pass the picker and camera results to this
        // instance.
        uploadFileDialog = new CustomerUploadFileDialog(this, uploadFrom, CustomerID, LocationID);
        uploadFileDialog.show();
    }

    /**
     * Creates an invoice for the active customer and location and opens it in the cart, as the
     * appointment screen's new invoice does.
     */
    private void createInvoice() {
        String InvoiceID = InvoiceUtls.createInvoice(this, 0, "NEXT", 0);
        // The customer and new invoice are stored in the customer preference before ViewCart
        // opens. commit writes them at once rather than in the background.
        SharedPreferences.Editor editor = sharedPreferenceCustomer.edit();
        editor.putString("CustomerID", CustomerID);
        editor.putString("InvoiceID", InvoiceID);
        editor.commit();
        startActivity(new Intent(this, ViewCart.class));
    }

    /**
     * Uploads and downloads the selected location like the phone hub's Sync option; the result
     * comes back in simpleCallBack.
     */
    private void syncLocation() {
        // The network check comes first, so no progress dialog appears when offline.
        if (!Utls.hasNetwork(this)) {
            Utls.alertEmpty(this, "Please connect to internet in order to synchronize with server...");
            return;
        }
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Synchronizing " + customerName);
        progressDialog.setCancelable(false);
        progressDialog.show();
        // The progress dialog shown above is closed in simpleCallBack when this sync reports back.
        new CustomerLocationSync(this, this, CustomerID, CustomerPID, LocationPID, LocationID, IsPrimary, 0, null, "").locationSync();
    }

    /**
     * Uploads one report of the selected location and downloads it again, through
     * CustomerReportRowSync, which reports back to simpleCallBack.
     */
    public void createRetrofitDataUploadTableSync(String ReportId, String Reporttype, String LastSyncDate, String fullDataIDs,
                                                  String scheduleID, int SyncType, String ID) {
        new CustomerReportRowSync(this, new JSONObject(), this, CustomerID, CustomerPID, LocationPID, LocationID,
                billingLocationID, IsPrimary, Reporttype, ReportId)
                .createRetrofitDataUploadTableSync(ReportId, Reporttype, LastSyncDate, fullDataIDs, scheduleID, SyncType, ID);
    }

    @Override
    public void simpleCallBack(Integer status, String requestCode, Object response) {
        // Report syncs call back without showing a dialog, so the dialog may be null or already
        // closed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Only status 1 reloads the screen, and any other value shows the failure toast. The
        // request code is not looked at.
        if (status == 1) {
            loadCustomer();
            loadLocations();
        } else {
            Toast.makeText(this, "Sync failed. Please try again.", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A canceled pick, or a result arriving when no upload dialog was opened, is ignored.
        if (uploadFileDialog == null || resultCode != RESULT_OK) {
            return;
        }
        // Request codes are matched against CustomerUploadFileDialog's constants, because that
        // dialog starts the picker and the camera.
        if (requestCode == CustomerUploadFileDialog.RESULT_LOAD_IMG) {
            uploadFileDialog.setActivityResultGallery(requestCode, resultCode, data);
        } else if (requestCode == CustomerUploadFileDialog.TAKE_PIC_REQUEST_CODE) {
            uploadFileDialog.setActivityResultCamera(requestCode, resultCode, data);
        }
    }

    /**
     * After a payment ("Disableback") the system back key does nothing, as on ViewCart.
     */
    @Override
    public void onBackPressed() {
        // The extra defaults to false, so without it the back key behaves normally.
        if (!getIntent().getBooleanExtra("Disableback", false)) {
            super.onBackPressed();
        }
    }
}
