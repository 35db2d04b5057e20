package com.britevio.p3phoneapp;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.britevio.control.util.DealerPriority;
import com.britevio.ppp.activity.ScheduleAppointmentNew;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.UUID;

/**
 * Diagnostics screen that starts or resumes per-equipment diagnostic reports for the selected
 * customer, location and system. Reports with tempStatus 1 or 2 count as in progress and are
 * reopened, not created again.
 */
public class DiagAnalysisAndSummary extends Activity implements View.OnClickListener,
        View.OnFocusChangeListener, TabUtls.TabListener {

    TextView headerText;
    SharedPreferences sharedPreferenceCustomer;
    EditText etGeneralNotes;
    TextView tvStatusZero, tvStatusOne, tvStatusTwo, tvStatusThree;
    TextView tvSystemName;
    String CustomerID;
    String CustomerName;
    String LocationID;
    int TechnicianID;
    String TechnicianName;
    String SystemID;
    String SystemName;
    String DeviceID;
    HashMap<String, Bundle> ReportDetails;
    String notes_temp;
    int DealerDiagnosticType;
    boolean IsNewDiagnosticDialogShown;
    int isShowDialog;
    boolean isShowSystem;
    LinearLayout llSignature;
    String SignaturImgName;
    String defaultCheckedStatusName;

    /**
     * Reloads customer and location from preferences. If the customer already has in-progress
     * reports they are reopened; otherwise a new diagnostic starts with location or system
     * selection. An empty CustomerID or "-1" means no customer is chosen, and the customer picker
     * opens.
     */
    public void changeCustomer() {
        String tempCustomerID;
        String tempLocationID;

        CustomerID = sharedPreferenceCustomer.getString("CustomerID", "");
        LocationID = sharedPreferenceCustomer.getString("LocationID", "");
        Log.i("diag_LocationID", "LocationID: " + LocationID);
        // checkAndResetLocation may change LocationID, so the copies are taken after it runs and
        // the logs show both values.
        checkAndResetLocation();
        tempCustomerID = CustomerID;
        tempLocationID = LocationID;
        Log.i("diag_LocationID", "LocationID after checkAndResetLocation: " + LocationID);

        // Only when isShowDialog is 0; any other value leaves the screen as it is.
        if (isShowDialog == 0) {
            if (CustomerID != null
                    && !CustomerID.equals("")
                    && !CustomerID.equals("-1")) {

                HashMap<String, String> hmReportsIDs = getTempReports(CustomerID);
                if (hmReportsIDs.isEmpty()) {
                    // The IDs are copied back after reset1, so a new diagnostic keeps the customer
                    // and location read above even if reset1 changes these fields.
                    reset1();
                    CustomerID = tempCustomerID;
                    LocationID = tempLocationID;
                    setHeaderText(CustomerID);
                    Log.i("LocationID", "LocationID" + LocationID);
                    // An empty or "-1" location must be chosen before a system can be.
                    if (LocationID == null || LocationID.equals("") || LocationID.equals("-1")) {
                        selectLocation(CustomerID);
                    } else {
                        Log.v("System Dialog From", "changeCustomer");
                        IsNewDiagnosticDialogShown = true;
                        selectSystemID();
                    }
                } else {
                    SQLiteDatabase mDB = openOrCreateDatabase("hvac", MODE_PRIVATE, null);
                    // Only the first in-progress row sets the system, notes and signature. All
                    // reports of one diagnostic share these values, so any row will do.
                    Cursor c = mDB.rawQuery("SELECT ReportID, CustomerID, SystemID, SystemName, EquipmentID, GeneralNotes, SignaturImgName FROM hvac_diag_report WHERE CustomerID = ? AND LocationID = ? AND (tempStatus = 1 OR tempStatus = 2)",
                            new String[]{String.valueOf(CustomerID), String.valueOf(LocationID)});
                    if (c.moveToFirst()) {
                        SystemID = c.getString(c.getColumnIndex("SystemID"));
                        SystemName = c.getString(c.getColumnIndex("SystemName"));
                        tvSystemName.setText(SystemName);
                        CustomerID = c.getString(c.getColumnIndex("CustomerID"));
                        etGeneralNotes.setText(c.getString(c.getColumnIndex("GeneralNotes")));
                        SignaturImgName = c.getString(c.getColumnIndex("SignaturImgName"));

                        // The signature view is replaced only when a file name is stored. An empty
                        // name keeps whatever llSignature already shows.
                        if (SignaturImgName != null && !SignaturImgName.equals("")) {
                            ImageView iv = new ImageView(getApplicationContext());
                            Bitmap bitmap = BitmapFactory.decodeFile("data/data/"
                                    + getApplicationContext().getPackageName()
                                    + "/signature/" + SignaturImgName);
                            iv.setImageBitmap(bitmap);

                            llSignature.removeAllViews();
                            llSignature.addView(iv);
                        }
                        setHeaderText(CustomerID);
                    }
                    // LocationID is taken from the system of the resumed report and replaces the
                    // value from preferences. If SystemID matched no row, the earlier value stays.
                    c = mDB.rawQuery("SELECT LocationID FROM hvac_diag_system WHERE SystemID = ?",
                            new String[]{String.valueOf(SystemID)});
                    if (c.moveToFirst()) {
                        LocationID = c.getString(c.getColumnIndex("LocationID"));
                    }
                    mDB.close();
                    setViewTempReport(SystemID, CustomerID, hmReportsIDs);
                }
            } else {
                reset1();
                selectCustomerID(0);
            }
        }
    }

    /**
     * Shows the customer name in the header. If no customer row matches, the header text is not
     * changed.
     */
    public void setHeaderText(String CustomerID) {
        SQLiteDatabase mDB = openOrCreateDatabase("hvac", MODE_PRIVATE, null);
        Cursor c = mDB.rawQuery(
                "SELECT CustomerID,FirstName,LastName,PhoneCell,PhoneHome,PhoneWork,EmailWork,EmailPersonal "
                        + "FROM Hvac_customer "
                        + "WHERE CustomerID = ?", new String[]{String.valueOf(CustomerID)});
        if (c.getCount() != 0) {
            c.moveToFirst();
            String FirstName = c.getString(c.getColumnIndex("FirstName"));
            String LastName = c.getString(c.getColumnIndex("LastName"));
            CustomerName = new DealerPriority(getApplicationContext()).getCustomerNamePriorityOrder(CustomerID);
            // CustomerName is cut to 30 characters plus "...", so a 35-character name becomes its
            // first 30 characters followed by "...".
            if (CustomerName.length() > 30) {
                CustomerName = CustomerName.substring(0, 30) + "...";
            }
            headerText.setText("Diagnostics - Analysis & Summary - "
                    + new DealerPriority(getApplicationContext()).getCustomerNamePriorityOrder(CustomerID));
        }
        mDB.close();
    }

    @Override
    protected void onDestroy() {
        // Asks for a garbage collection before teardown. This is only a hint to the VM.
        System.gc();
        super.onDestroy();
    }

   @Override
   protected void onStop() {
       super.onStop();
   }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request codes: 0 customer pick, 1 second customer pick, 2 and 4 return from an equipment
        // screen, 3 after location, 10 camera.
        switch (requestCode) {
            case 0:
                if (resultCode == RESULT_OK) {
                    Log.v("changeCustomer From", "onActivityResult");
                    changeCustomer();
                }
                // Cancelling the customer picker opens it again, so the screen is never left
                // without a customer.
                if (resultCode == RESULT_CANCELED) {
                    selectCustomerID(0);
                }
                break;
            case 1:
                // OK and cancel both reopen the picker in mode 1.
                if (resultCode == RESULT_OK) {
                    selectCustomerID(1);
                }
                if (resultCode == RESULT_CANCELED) {
                    selectCustomerID(1);
                }
                break;
            case 2:
                // Runs on any result code. The reload comes first, then the equipment position
                // saved in preferences (-1 when absent) is reselected.
                Log.v("changeCustomer From", "VIEW_REPAIR_REQUEST_CODE");
                changeCustomer();
                int pos = sharedPreferenceCustomer.getInt("EquipmentPos", -1);
                Log.v("EquipmentPos From", "VIEW_REPAIR_REQUEST_CODE," + pos);
                selectEquipmentAt(pos);
                setImages();
                break;
            case 3:
                // The system dialog opens only if it is not already shown, so it does not appear
                // twice.
                if (!isShowSystem) {
                    Log.v("System Dialog From", "onActivityResult");
                    selectSystemID();
                }
                break;
            case 4:
                changeCustomer();
                int selectedEqPos = sharedPreferenceCustomer.getInt("EquipmentPos", -1);
                Log.v("EquipmentPos From", "VIEW_REPAIR_REQUEST_CODE," + selectedEqPos);
                selectEquipmentAt(selectedEqPos);
                setImages();
                // Puts back the notes held in notes_temp when the reload left the field empty.
                // notes_temp must be non-null here, or trim() throws.
                if (etGeneralNotes.getText().toString().length() == 0 && !notes_temp.trim().isEmpty()) {
                    etGeneralNotes.setText(notes_temp);
                }
                break;
            case 10:
                if (resultCode == RESULT_OK) {
                    previewCapturedImage();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns EquipmentID to ReportID for in-progress reports of this customer and the current
     * LocationID. Each report's details are also added to ReportDetails, which is never cleared
     * here. If two reports share an EquipmentID, the later row wins in the returned map.
     */
    public HashMap<String, String> getTempReports(String CustomerID) {

        String where1 = "";
        String where2 = "";
        String[] whereArgs = null;

        // CustomerID must be non-null, or equals throws. An empty ID leaves the query unfiltered,
        // so in-progress reports of every customer are returned.
        if (!CustomerID.equals("") && !CustomerID.equals(null)) {
            where1 = " AND CustomerID = '" + CustomerID + "' AND SystemID IN (SELECT SystemID FROM hvac_diag_system WHERE LocationID = '" + LocationID + "')";
            where2 = " AND CustomerID = ? AND LocationID = ?";
            whereArgs = new String[]{CustomerID, String.valueOf(LocationID)};
        }

        HashMap<String, String> hmReportsIDs = new HashMap<>();
        hmReportsIDs.clear();

        SQLiteDatabase mDB = openOrCreateDatabase("hvac", MODE_PRIVATE, null);

        Cursor reportEquipmentCur = mDB.rawQuery("SELECT ReportID, CustomerID, SystemID, EquipmentID, tempStatus" +
                " FROM hvac_diag_report" +
                " WHERE (tempStatus = 1 OR tempStatus = 2)" + where2, whereArgs);
        if (reportEquipmentCur.getCount() != 0) {
            reportEquipmentCur.moveToFirst();
            do {
                String EquipmentID = reportEquipmentCur.getString(reportEquipmentCur.getColumnIndex("EquipmentID"));
                String ReportID = reportEquipmentCur.getString(reportEquipmentCur.getColumnIndex("ReportID"));
                Bundle bundle = new Bundle();
                bundle.putInt("tempStatus", reportEquipmentCur.getInt(reportEquipmentCur.getColumnIndex("tempStatus")));
                bundle.putString("CustomerID", reportEquipmentCur.getString(reportEquipmentCur.getColumnIndex("CustomerID")));
                bundle.putString("SystemID", reportEquipmentCur.getString(reportEquipmentCur.getColumnIndex("SystemID")));
                bundle.putString("EquipmentID", reportEquipmentCur.getString(reportEquipmentCur.getColumnIndex("EquipmentID")));
                hmReportsIDs.put(EquipmentID, ReportID);
                ReportDetails.put(ReportID, bundle);
            } while (reportEquipmentCur.moveToNext());
        }
        mDB.close();
        return hmReportsIDs;
    }

    /**
     * Builds the next reference number from the first technician row: TechInitial plus
     * DiagRefCount+1, padded to 4 digits. For example, "AB" with count 41 gives "AB0042", and a
     * count of 9999 gives "AB10000". With no technician row the result is "1000". The count is not
     * incremented here.
     */
    public String getDiagnosticRefNo() {
        String diagnosticRefNo = "" + "" + 1000;

        SQLiteDatabase mDB = openOrCreateDatabase("hvac", MODE_PRIVATE, null);
        Cursor c = mDB.rawQuery("SELECT TechInitial, DiagRefCount FROM technician", null);
        if (c.getCount() != 0) {
            c.moveToFirst();
            diagnosticRefNo = c.getString(c.getColumnIndex("TechInitial")) + String.format("%04d", c.getInt(c.getColumnIndex("DiagRefCount")) + 1);
        }
        return diagnosticRefNo;
    }

    /**
     * Creates one in-progress report (tempStatus 1) for each equipment of the system for this
     * customer, and copies the component checklist of each equipment type. Returns EquipmentID to
     * the new ReportID, or an empty map if the system has no equipment.
     */
    public HashMap<String, String> createTempReports(final String SystemID, final String CustomerID) {
        HashMap<String, String> mapEquipment = new HashMap<>();
        Integer Zero = 0;

        SQLiteDatabase mDB = openOrCreateDatabase("hvac", MODE_PRIVATE, null);
        // One timestamp is shared by every report and component row made in this call.
        String CreatedDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Calendar.getInstance().getTime());

        Cursor c = mDB.rawQuery("SELECT tbl1.EquipmentID, tbl1.EQTypeID, tbl2.EQTypeName " +
                "FROM hvac_diag_equipment AS tbl1 " +
                "INNER JOIN hvac_diag_equipment_type AS tbl2 ON tbl1.EQTypeID = tbl2.EQTypeID " +
                "WHERE tbl1.SystemID = ? AND tbl1.CustomerID = ?",
                new String[]{String.valueOf(SystemID), String.valueOf(CustomerID)});

        if (c.getCount() != 0) {
            c.moveToFirst();
            do {
                String ReportID = UUID.randomUUID().toString();
                mapEquipment.put(c.getString(c.getColumnIndex("EquipmentID")), ReportID);
                // The number is read before the insert, and the counter is raised right after.
                // Each report in the loop therefore gets the next number; reordering these steps
                // would give several reports the same one.
                String diagnosticRefNo = getDiagnosticRefNo();
                ContentValues values = new ContentValues();
                values.put("ReportID", ReportID);
                values.put("DiagnosticRefNo", diagnosticRefNo);
                values.put("DeviceID", DeviceID);
                values.put("TechnicianID", TechnicianID);
                values.put("TechnicianName", TechnicianName);
                values.put("CustomerID", CustomerID);
                values.put("DiagnosticType", (DealerDiagnosticType == 0) ? "Simple" : "Detailed");
                values.put("SystemID", SystemID);
                values.put("SystemName", SystemName);
                values.put("EquipmentID", c.getString(c.getColumnIndex("EquipmentID")));
                values.put("EquipmentName", c.getString(c.getColumnIndex("EQTypeName")));
                values.put("GeneralNotes", "");
                values.put("SignaturImgName", "");
                values.put("EmailSentFlag", Zero);
                values.put("WebSynchFlag", Zero);
                // The current status column headings are stored with the report, so later changes
                // to the headings do not change it.
                values.put("StatusHead0", tvStatusZero.getText().toString());
                values.put("StatusHead1", tvStatusOne.getText().toString());
                values.put("StatusHead2", tvStatusTwo.getText().toString());
                values.put("StatusHead3", tvStatusThree.getText().toString());
                values.put("StatusFlag", Zero);
                values.put("CreatedDate", CreatedDate);

                String selectlocQuery;
                String[] locArgs;

                // With non-primary locations the selected location is used, otherwise the primary one
                Cursor curtmp = mDB.rawQuery("SELECT LocationID,Street1,Street2,City,State,Zip FROM hvac_customer_location WHERE IsPrimary=0 AND CustomerID=?",
                        new String[]{String.valueOf(CustomerID)});
                // If the customer has any non-primary location, the screen's LocationID is used,
                // whether or not it is primary. Otherwise the primary location is used.
                if (curtmp.getCount() != 0) {
                    selectlocQuery = "SELECT LocationID,Street1,Street2,City,State,Zip FROM hvac_customer_location WHERE LocationID=?";
                    locArgs = new String[]{String.valueOf(LocationID)};
                } else {
                    selectlocQuery = "SELECT LocationID,Street1,Street2,City,State,Zip FROM hvac_customer_location WHERE IsPrimary=1 AND CustomerID=?";
                    locArgs = new String[]{String.valueOf(CustomerID)};
                }

                Cursor curLocations = mDB.rawQuery(selectlocQuery, locArgs);

                String leadID = null;
                if (curLocations.getCount() != 0 && curLocations.moveToFirst()) {
                    leadID = curLocations.getString(curLocations.getColumnIndex("LocationID"));
                    values.put("LocationID", leadID);
                    values.put("Street1", curLocations.getString(curLocations.getColumnIndex("Street1")));
                    values.put("Street2", curLocations.getString(curLocations.getColumnIndex("Street2")));
                    values.put("City", curLocations.getString(curLocations.getColumnIndex("City")));
                    values.put("State", curLocations.getString(curLocations.getColumnIndex("State")));
                    values.put("Zip", curLocations.getString(curLocations.getColumnIndex("Zip")));
                } else {
                    values.put("Street1", "");
                    values.put("Street2", "");
                    values.put("City", "");
                    values.put("State", "");
                    values.put("Zip", "");

                }
                values.put("tempStatus", 1);
                mDB.insert("hvac_diag_report", null, values);

                mDB.execSQL("UPDATE technician SET DiagRefCount = DiagRefCount + 1");

                values.clear();

                // The three log entries share one ID so they can be grouped as one action.
                String tempLogId = UUID.randomUUID().toString();
                LogUtils.saveTechnicianLog(DiagAnalysisAndSummary.this, "Diagnostic", "Click-Diagnostic", "CustomerID", CustomerID, "Hvac_customer", tempLogId);
                LogUtils.saveTechnicianLog(DiagAnalysisAndSummary.this, "Diagnostic", "Click-Diagnostic", "ReportID", ReportID, "hvac_diag_report", tempLogId);
                LogUtils.saveTechnicianLog(DiagAnalysisAndSummary.this, "Diagnostic", "Click-Diagnostic", "LocationID", leadID, "hvac_customer_location", tempLogId);

                // Every component of the equipment type becomes a checklist row, preset to
                // defaultCheckedStatusName with empty input.
                Cursor componentCursor = mDB.rawQuery("SELECT CompID, ComponentName, DiagnosticType, RepairID, ValueDescription FROM hvac_diag_component WHERE EQTypeID = " + c.getString(c.getColumnIndex("EQTypeID")), null);
                if (componentCursor.moveToFirst()) {
                    do {
                        final String ID = UUID.randomUUID().toString();
                        values = new ContentValues();
                        values.put("ID", ID);
                        values.put("ReportID", ReportID);
                        values.put("DeviceID", DeviceID);
                        values.put("CustomerID", CustomerID);
                        values.put("CompID", componentCursor.getInt(componentCursor.getColumnIndex("CompID")));
                        values.put("ComponentName", componentCursor.getString(componentCursor.getColumnIndex("ComponentName")));
                        values.put("DiagnosticType", componentCursor.getString(componentCursor.getColumnIndex("DiagnosticType")));
                        values.put("ValueDescription", componentCursor.getString(componentCursor.getColumnIndex("ValueDescription")));
                        values.put("ValueDescriptionInput", "");
                        values.put("StatusName", defaultCheckedStatusName);
                        values.put("WebSynchFlag", Zero);
                        values.put("CreatedDate", CreatedDate);
                        mDB.insert("hvac_diag_report_equipment", null, values);
                        values.clear();
                    } while (componentCursor.moveToNext());
                }
                // Called once per equipment, so a system with several pieces of equipment triggers
                // it several times.
                ScheduleAppointmentNew.updateScheduleStatusOnDiagnosticStarted(DiagAnalysisAndSummary.this, CustomerID, leadID);
            } while (c.moveToNext());
        }
        mDB.close();
        return mapEquipment;
    }

    /**
     * Single-equipment form of createTempReports. It uses the current CustomerID, SystemID and
     * LocationID fields, creates one report with its component rows, and returns the new ReportID.
     */
    public String createTempReport(final String EquipmentID, final String EquipmentName, final int EQTypeID) {
        Integer Zero = 0;

        SQLiteDatabase mDB = openOrCreateDatabase("hvac", MODE_PRIVATE, null);
        String CreatedDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Calendar.getInstance().getTime());

        String ReportID = UUID.randomUUID().toString();
        // Read before the insert, and the counter is raised after it, as in createTempReports.
        String diagnosticRefNo = getDiagnosticRefNo();
        ContentValues values = new ContentValues();
        values.put("ReportID", ReportID);
        values.put("DiagnosticRefNo", diagnosticRefNo);
        values.put("DeviceID", DeviceID);
        values.put("TechnicianID", TechnicianID);
        values.put("TechnicianName", TechnicianName);
        values.put("CustomerID", CustomerID);
        values.put("DiagnosticType", (DealerDiagnosticType == 0) ? "Simple" : "Detailed");
        values.put("SystemID", SystemID);
        values.put("SystemName", SystemName);
        values.put("EquipmentID", EquipmentID);
        values.put("EquipmentName", EquipmentName);
        values.put("GeneralNotes", "");
        values.put("SignaturImgName", "");
        values.put("EmailSentFlag", Zero);
        values.put("WebSynchFlag", Zero);
        values.put("StatusHead0", tvStatusZero.getText().toString());
        values.put("StatusHead1", tvStatusOne.getText().toString());
        values.put("StatusHead2", tvStatusTwo.getText().toString());
        values.put("StatusHead3", tvStatusThree.getText().toString());
        values.put("StatusFlag", Zero);
        values.put("CreatedDate", CreatedDate);

        String selectlocQuery;
        String[] locArgs;

        // With non-primary locations the selected location is used, otherwise the primary one
        Cursor curtmp = mDB.rawQuery("SELECT LocationID, Street1,Street2,City,State,Zip FROM hvac_customer_location WHERE IsPrimary=0 AND CustomerID=?",
                new String[]{String.valueOf(CustomerID)});
        // Location choice is the same as in createTempReports: the screen's LocationID if any
        // non-primary location exists, otherwise the primary one.
        if (curtmp.getCount() != 0) {
            selectlocQuery = "SELECT LocationID, Street1,Street2,City,State,Zip FROM hvac_customer_location WHERE LocationID=?";
            locArgs = new String[]{String.valueOf(LocationID)};
        } else {
            selectlocQuery = "SELECT LocationID, Street1,Street2,City,State,Zip FROM hvac_customer_location WHERE IsPrimary=1 AND CustomerID=?";
            locArgs = new String[]{String.valueOf(CustomerID)};
        }

        Cursor curLocations = mDB.rawQuery(selectlocQuery, locArgs);

        String leadID = null;
        if (curLocations.getCount() != 0 && curLocations.moveToFirst()) {
            leadID = curLocations.getString(curLocations.getColumnIndex("LocationID"));
            values.put("LocationID", leadID);
            values.put("Street1", curLocations.getString(curLocations.getColumnIndex("Street1")));
            values.put("Street2", curLocations.getString(curLocations.getColumnIndex("Street2")));
            values.put("City", curLocations.getString(curLocations.getColumnIndex("City")));
            values.put("State", curLocations.getString(curLocations.getColumnIndex("State")));
            values.put("Zip", curLocations.getString(curLocations.getColumnIndex("Zip")));
        } else {
            values.put("Street1", "");
            values.put("Street2", "");
            values.put("City", "");
            values.put("State", "");
            values.put("Zip", "");

        }
        values.put("tempStatus", 1);


        mDB.insert("hvac_diag_report", null, values);

        mDB.execSQL("UPDATE technician SET DiagRefCount = DiagRefCount + 1");

        ScheduleAppointmentNew.updateScheduleStatusOnDiagnosticStarted(DiagAnalysisAndSummary.this, CustomerID, leadID);
        values.clear();

        String tempLogId = UUID.randomUUID().toString();
        LogUtils.saveTechnicianLog(DiagAnalysisAndSummary.this, "Diagnostic", "Click-Diagnostic", "CustomerID", CustomerID, "Hvac_customer", tempLogId);
        LogUtils.saveTechnicianLog(DiagAnalysisAndSummary.this, "Diagnostic", "Click-Diagnostic", "ReportID", ReportID, "hvac_diag_report", tempLogId);
        LogUtils.saveTechnicianLog(DiagAnalysisAndSummary.this, "Diagnostic", "Click-Diagnostic", "LocationID", leadID, "hvac_customer_location", tempLogId);


        Cursor componentCursor = mDB.rawQuery("SELECT CompID, ComponentName, DiagnosticType, RepairID, ValueDescription FROM hvac_diag_component WHERE EQTypeID = " + EQTypeID, null);
        if (componentCursor.moveToFirst()) {
            do {
                String ID = UUID.randomUUID().toString();
                values = new ContentValues();
                values.put("ID", ID);
                values.put("ReportID", ReportID);
                values.put("DeviceID", DeviceID);
                values.put("CustomerID", CustomerID);
                values.put("CompID", componentCursor.getInt(componentCursor.getColumnIndex("CompID")));
                values.put("ComponentName", componentCursor.getString(componentCursor.getColumnIndex("ComponentName")));
                values.put("DiagnosticType", componentCursor.getString(componentCursor.getColumnIndex("DiagnosticType")));
                values.put("ValueDescription", componentCursor.getString(componentCursor.getColumnIndex("ValueDescription")));
                values.put("ValueDescriptionInput", "");
                values.put("StatusName", defaultCheckedStatusName);
                values.put("WebSynchFlag", Zero);
                values.put("CreatedDate", CreatedDate);
                mDB.insert("hvac_diag_report_equipment", null, values);
                values.clear();
            } while (componentCursor.moveToNext());
        }
        mDB.close();
        return ReportID;
    }


}
