/*
 * Lets the user choose which of the current customer's diagnostic reports are linked to the
 * current invoice. The constructor reads the invoice's existing links into a map keyed by report
 * ID. It then loads every report for the customer into a display list and a matching list of
 * bundles, and pre-checks the reports that are already linked. On save, onClick inserts a link row
 * for each newly checked report and keeps links that are still checked. It deletes each link that
 * was unchecked and logs the deletion, then writes the comma-joined reference numbers to the
 * invoice and marks the invoice for sync. Callers read isDone() and getDiagnosticRefNo() once the
 * dialog has been dismissed.
 */
package com.britevio.p3phoneapp;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

class DiagnosticReferenceNumberDialog extends Dialog implements android.view.View.OnClickListener, android.view.View.OnTouchListener {
    Context mContext;
    Button btnCancel;
    String InvoiceID;
    ArrayAdapter<String> adapter;
    ScrollView scrollView;
    ImageView ivSave;
    /**
     * Display text for each report; index i matches list position i and DiagReports.get(i).
     */
    ArrayList<String> items = new ArrayList<>();
    ArrayList<String> items_ID = new ArrayList<>();
    ListView lvDiagnostic;
    /**
     * Comma-joined reference numbers of the reports that are checked at save time; it stays empty
     * until the first save.
     */
    private String DiagnosticRefNo = "";
    private String DiagnosticReportID = "";
    /**
     * One bundle per report, in the same order as items, so a checked list position maps straight
     * to its report data.
     */
    ArrayList<Bundle> DiagReports = new ArrayList<>();
    /**
     * Set only on the save path, so a false value after dismissal means the user cancelled or
     * there was nothing to save.
     */
    private boolean isDone = false;
    ArrayList<Bundle> checkedDiagReports = new ArrayList<>();
    /**
     * Maps DiagnosticID to DiagInvRelationID for links that already exist on this invoice; if one
     * report is linked twice, only the last relation ID read is kept.
     */
    HashMap<String,String> checkedDiagReportIDs = new HashMap<String,String>();
    private Bundle bundle;



    public String getDiagnosticRefNo() {
        return DiagnosticRefNo;
    }

    public boolean isDone() {
        return isDone;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public DiagnosticReferenceNumberDialog(Context context, String input_DiagnosticRefNo) {
        super(context);
        mContext = context;
        InvoiceID = InvoiceUtls.getInvoiceID(mContext);
        // Touches outside the dialog do not close it; it closes only through Cancel or Save.
        setCanceledOnTouchOutside(false);
        getWindow().setBackgroundDrawableResource(R.drawable.border_button);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_diagnostic_reference_number);

        // Fixed pixel size from dimension resources, with the window behind dimmed to 80%.
        int width = mContext.getResources().getDimensionPixelSize(R.dimen._700dp);
        int height = mContext.getResources().getDimensionPixelSize(R.dimen._450dp);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(getWindow().getAttributes());
        lp.width = width;
        lp.height = height;
        lp.dimAmount = 0.8f;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        SharedPreferences sp = context.getSharedPreferences("sharedPreferenceCustomer", Context.MODE_PRIVATE);
        String CustomerID = sp.getString("CustomerID", "");

        SQLiteDatabase db = context.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);

        checkedDiagReportIDs.clear();
        Cursor diagInvcursor = db.rawQuery("SELECT DiagInvRelationID, DiagnosticID FROM hvac_diag_invoice_relation WHERE InvoiceID = ?",
                new String[]{String.valueOf(InvoiceID)});
        // The cursor starts before the first row, so moveToNext() alone steps through every row.
        if (diagInvcursor.getCount() != 0) {
            while (diagInvcursor.moveToNext()) {
                String rel_ID = diagInvcursor.getString(diagInvcursor.getColumnIndex("DiagInvRelationID"));
                String diagId = diagInvcursor.getString(diagInvcursor.getColumnIndex("DiagnosticID"));
                checkedDiagReportIDs.put(diagId, rel_ID);
            }
        }
        diagInvcursor.close();

        ArrayList<Integer> preCheckedList = new ArrayList<>();
        String diagQuery = "SELECT " +
                "ReportID," +
                "DiagnosticRefNo," +
                "SystemName," +
                "EquipmentName," +
                "CreatedDate FROM hvac_diag_report WHERE CustomerID = ?";
        Cursor diagReportCursor = db.rawQuery(diagQuery, new String[]{CustomerID});
        if (diagReportCursor.getCount() != 0) {
            diagReportCursor.moveToFirst();
            do {
                String ReportID = diagReportCursor.getString(diagReportCursor.getColumnIndex("ReportID"));
                String DiagnosticRefNo = diagReportCursor.getString(diagReportCursor.getColumnIndex("DiagnosticRefNo"));
                String KEY_DIAG_REPORT_SystemName = diagReportCursor.getString(diagReportCursor.getColumnIndex("SystemName"));
                String KEY_DIAG_REPORT_EquipmentName = diagReportCursor.getString(diagReportCursor.getColumnIndex("EquipmentName"));
                String KEY_DIAG_REPORT_CreatedDate = diagReportCursor.getString(diagReportCursor.getColumnIndex("CreatedDate"));
                // Reformats the stored date with a pattern that gives the full month name, day,
                // year, 12-hour time and AM/PM.
                String CreatedDate = Utls.formateDateFromSQL("MMMM d, yyyy - h:mm a", KEY_DIAG_REPORT_CreatedDate);

                // Builds the row text as "SystemName, EquipmentName, formatted date".
                String diagReport = KEY_DIAG_REPORT_SystemName + ", " + KEY_DIAG_REPORT_EquipmentName + ", " + CreatedDate;
                items.add(diagReport);

                String diagRel_ID = checkedDiagReportIDs.get(ReportID);

                // A report counts as already linked when the map has an entry for it. Each cursor
                // row adds exactly one item, so the cursor position equals the list position to
                // pre-check.
                if (diagRel_ID != null) {
                    preCheckedList.add(diagReportCursor.getPosition());
                }

                Bundle bundle = new Bundle();
                bundle.putString("ReportID", ReportID);
                bundle.putString("DiagnosticRefNo", DiagnosticRefNo);
                bundle.putString("SystemName", KEY_DIAG_REPORT_SystemName);

                bundle.putString("CreatedDate", CreatedDate);
                // Stays null for reports that are not yet linked; onClick relies on this null to
                // tell new links from existing ones.
                bundle.putString("DiagInvRelationID", diagRel_ID);
                DiagReports.add(bundle);

            } while (diagReportCursor.moveToNext());
        }
        diagReportCursor.close();
        db.close();

        scrollView = (ScrollView) findViewById(R.id.svDialog);
        lvDiagnostic = (ListView) findViewById(R.id.lvDiagnostic);
        // Multiple-choice mode is needed so getCheckedItemPositions() in onClick returns the
        // user's selections.
        lvDiagnostic.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        adapter = new ArrayAdapter<>(context, R.layout.dialog_cart_tv, items);
        lvDiagnostic.setAdapter(adapter);
        // Pre-checking happens after setAdapter so the positions refer to rows the list actually
        // holds.
        for (int i = 0, size = preCheckedList.size(); i < size; i++) {
            lvDiagnostic.setItemChecked(preCheckedList.get(i), true);
        }

        btnCancel = (Button) findViewById(R.id.btnCancel);
        btnCancel.setVisibility(View.VISIBLE);
        btnCancel.setOnClickListener(this);
        ivSave = (ImageView) findViewById(R.id.ivSave);
        ivSave.setOnClickListener(this);
        ivSave.setOnTouchListener(Utls.IV_BUTTON_TOUCH_LISTENER);

        scrollView.setOnTouchListener(this);
        lvDiagnostic.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (view.getId()) {
            case R.id.lvDiagnostic:
                scrollView.requestDisallowInterceptTouchEvent(true);
                break;
            case R.id.svDialog:
                scrollView.requestDisallowInterceptTouchEvent(false);
                break;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnCancel) {
            dismiss();
        } else if (id == R.id.ivSave) {
            // With no reports, Save does nothing and the dialog stays open.
            if (lvDiagnostic.getCount() != 0) {
                SQLiteDatabase db = mContext.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
                // Positions the user unchecked can stay in this array with the value false, while
                // positions never touched are absent. This is why the loop reads each value and
                // not just the keys.
                SparseBooleanArray checkedPos = lvDiagnostic.getCheckedItemPositions();
                int size = checkedPos.size();
                // Reset so a second save rebuilds the joined strings from scratch instead of
                // appending to the last ones.
                DiagnosticRefNo = "";
                DiagnosticReportID = "";


                // Keys come in ascending position order, so the joined string follows list order.
                // For example, checked refs "A" and then "B" become "A,B".
                for (int i = 0; i < size; i++) {
                    int position = checkedPos.keyAt(i);
                    boolean checked = checkedPos.get(position);

                    Bundle bundle = DiagReports.get(position);
                    String DiagnosticRefNo = bundle.getString("DiagnosticRefNo");
                    String ReportID = bundle.getString("ReportID");
                    String DiagInvRelationID = bundle.getString("DiagInvRelationID");

                    // Three cases. A newly checked report gets a new relation row with a random
                    // UUID. A report that was already linked and is still checked is only added to
                    // the joined strings. A linked report that is now unchecked has its relation
                    // row deleted.
                    if (checked && DiagInvRelationID == null) {
                        String RelationID = UUID.randomUUID().toString();

                        if (!this.DiagnosticRefNo.isEmpty()) {
                            this.DiagnosticRefNo += ",";
                        }
                        if (!DiagnosticReportID.isEmpty()) {
                            DiagnosticReportID += ",";
                        }
                        this.DiagnosticRefNo += DiagnosticRefNo;
                        this.DiagnosticReportID += ReportID;

                        ContentValues contentValues = new ContentValues();
                        contentValues.put("DiagInvRelationID", RelationID);
                        contentValues.put("InvoiceID", InvoiceID);
                        contentValues.put("DiagnosticID", ReportID);

                        db.insert("hvac_diag_invoice_relation", null, contentValues);
                    } else if (checked) {

                        if (!this.DiagnosticRefNo.isEmpty()) {
                            this.DiagnosticRefNo += ",";
                        }
                        if (!DiagnosticReportID.isEmpty()) {
                            DiagnosticReportID += ",";
                        }
                        this.DiagnosticRefNo += DiagnosticRefNo;
                        this.DiagnosticReportID += ReportID;
                    } else if (DiagInvRelationID != null) {
                        // Deletes the link and records the table, key column, key value and time
                        // in hvac_delete_tbl_log.
                        db.delete("hvac_diag_invoice_relation",
                                "DiagInvRelationID = ?", new String[]{DiagInvRelationID});
                        String _ID = UUID.randomUUID().toString();

                        ContentValues contentValues = new ContentValues();
                        contentValues.put("DeviceResponseID", _ID);
                        contentValues.put("TableName", "hvac_diag_invoice_relation");
                        contentValues.put("FieldName", "DiagInvRelationID");
                        contentValues.put("PrimaryID", DiagInvRelationID);
                        contentValues.put("DeletedDate", InvoiceUtls.getCurrentDateTime());

                        db.insert("hvac_delete_tbl_log", null, contentValues);
                    }
                }

                LogUtils.saveTechnicianLog(mContext, "Invoice", "Click-Invoice-EditDiagnostic", "DiagnosticReportID", DiagnosticReportID, "hvac_inv_invoice_master");
                // Writes the joined reference numbers to the invoice. WebSynchFlag 0 marks the
                // invoice row as changed locally.
                ContentValues values = new ContentValues();
                values.put("DiagnosticRefNo", this.DiagnosticRefNo);
                values.put("EditedDate", InvoiceUtls.getCurrentDateTime());
                values.put("WebSynchFlag", 0);
                db.update("hvac_inv_invoice_master", values, "InvoiceID = ?", new String[]{String.valueOf(InvoiceID)});

                db.close();
                // Set before dismiss() so any dismiss listener already sees the completed state.
                isDone = true;
                dismiss();
            }
        }
    }
}
