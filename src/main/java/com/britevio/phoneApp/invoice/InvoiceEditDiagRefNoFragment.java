/*
 * Links a customer's diagnostic reports to an invoice through the hvac_diag_invoice_relation table
 * in the local "hvac" database. initUi maps the invoice's existing links from report id to
 * relation id, lists every report of the customer and pre-checks the linked ones. On save, onClick
 * compares each checked or unchecked row with its stored link. It inserts new links, deletes
 * unchecked ones with an entry in the delete log, and writes the comma-joined reference numbers of
 * all checked reports to the invoice master. DiagReports and items are filled in step, so list
 * positions index both.
 */
package com.britevio.phoneApp.invoice;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.databinding.DataBindingUtil;

import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.LogUtils;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.Utls;
import com.britevio.p3phoneapp.databinding.FragmentInvoiceEditDiagRefNoBinding;
import com.britevio.phoneApp.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

public class InvoiceEditDiagRefNoFragment extends BaseFragment implements View.OnClickListener {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;

    FragmentInvoiceEditDiagRefNoBinding binding;

    String customerId, locationId, invoiceId;

    ArrayAdapter<String> adapter;
    ArrayList<String> items = new ArrayList<>();
    /**
     * One bundle per report row, in list order, holding the report id, reference number and the
     * existing relation id (null when the report is not yet linked).
     */
    ArrayList<Bundle> DiagReports = new ArrayList<>();

    /**
     * Comma-joined reference numbers and report ids of the checked rows, rebuilt from empty on
     * each save.
     */
    private String DiagnosticRefNo = "";
    private String DiagnosticReportID = "";
    private boolean isDone = false;
    ArrayList<Bundle> checkedDiagReports = new ArrayList<>();

    private Bundle bundle;
    /**
     * Maps DiagnosticID to DiagInvRelationID for this invoice; initUi clears and refills it, then
     * looks it up with each report's ReportID.
     */
    HashMap<String, String> checkedDiagReportIDs = new HashMap<>();


    public InvoiceEditDiagRefNoFragment() {
    }

    public static InvoiceEditDiagRefNoFragment newInstance(String param1, String param2) {
        InvoiceEditDiagRefNoFragment fragment = new InvoiceEditDiagRefNoFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            customerId = getArguments().getString("CustomerID");
            locationId = getArguments().getString("LocationID");
            invoiceId = getArguments().getString("InvoiceID");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_invoice_edit_diag_ref_no, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUi();
    }

    private void initUi() {
        setTitle("Edit Diagnostic");
        initBackButton();

        SQLiteDatabase db = getContext().openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);

        //*** For checking add diagnostic report save in relation table or not
        checkedDiagReportIDs.clear();
        // All links already stored for this invoice; the getCount check lets the while loop run
        // only when there are rows.
        Cursor cur0 = db.rawQuery("SELECT DiagInvRelationID, DiagnosticID FROM hvac_diag_invoice_relation " +
                "WHERE InvoiceID = '" + invoiceId + "'", null);

        if (cur0.getCount() != 0) {

            while (cur0.moveToNext()) {
                String DiagInvRelationID = cur0.getString(cur0.getColumnIndex("DiagInvRelationID"));
                String DiagnosticID = cur0.getString(cur0.getColumnIndex("DiagnosticID"));
                checkedDiagReportIDs.put(DiagnosticID, DiagInvRelationID);
            }
        }
        cur0.close();


        ArrayList<Integer> checkedDiagList = new ArrayList<>();
        // Every diagnostic report of the customer, linked or not, in the order the query returns
        // them.
        Cursor cursor1 = db.rawQuery("SELECT ReportID,DiagnosticRefNo,SystemName,EquipmentName,CreatedDate " +
                "FROM hvac_diag_report WHERE CustomerID = '" + customerId + "'", null);

        if (cursor1.getCount() != 0) {
            cursor1.moveToFirst();

            do {
                String ReportID = cursor1.getString(cursor1.getColumnIndex("ReportID"));
                String DiagnosticRefNo = cursor1.getString(cursor1.getColumnIndex("DiagnosticRefNo"));
                String SystemName = cursor1.getString(cursor1.getColumnIndex("SystemName"));
                String EquipmentName = cursor1.getString(cursor1.getColumnIndex("EquipmentName"));
                String CreatedDate = cursor1.getString(cursor1.getColumnIndex("CreatedDate"));
                // The date is reformatted before use, so both the row title and the bundle's
                // CreatedDate hold the display form.
                CreatedDate = Utls.formateDateFromSQL("MMMM d, yyyy - h:mm a",CreatedDate);

                String title = SystemName + ", " + EquipmentName + ", " + CreatedDate;
                items.add(title);
                // A non-null relation id means the report is already linked; its cursor position,
                // equal to its list index, is kept for pre-checking.
                String DiagInvRelationID= checkedDiagReportIDs.get(ReportID);
                if(DiagInvRelationID !=null){
                    checkedDiagList.add(cursor1.getPosition());
                }

                Bundle bundle = new Bundle();
                bundle.putString("ReportID", ReportID);
                bundle.putString("DiagnosticRefNo", DiagnosticRefNo);
                bundle.putString("SystemName", SystemName);
                bundle.putString("CreatedDate", CreatedDate);
                // Stored even when null; onClick uses null versus non-null to choose between
                // insert, keep and delete.
                bundle.putString("DiagInvRelationID", DiagInvRelationID);

                DiagReports.add(bundle);

            } while (cursor1.moveToNext());
        }

        //Cursor closes here!!
        cursor1.close();
        db.close();

        // Multiple choice lets several reports be linked at once and makes getCheckedItemPositions
        // available in onClick.
        binding.lvDiagnostic.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

        adapter = new ArrayAdapter<>(getContext(), R.layout.dialog_cart_tv, items);
        binding.lvDiagnostic.setAdapter(adapter);

        // Check the reports already linked to this invoice
        int size = checkedDiagList.size();
        // Pre-checking gives every linked report an entry in the checked-positions array, so
        // unchecking it later leaves a false entry that onClick can detect.
        for (int i = 0; i < size; i++) {
            int position = checkedDiagList.get(i);
            binding.lvDiagnostic.setItemChecked(position, true);
        }

        binding.buttonSaveDiagRefNo.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.buttonSaveDiagRefNo:
                // With no reports in the list, save neither writes nor dismisses.
                if (binding.lvDiagnostic.getCount() != 0) {
                    SQLiteDatabase db = getContext().openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);

                    // The array holds only rows whose checked state was set, keyed by position,
                    // with false for rows unchecked again; rows never touched are absent and
                    // skipped by the loop.
                    SparseBooleanArray checkedItems = binding.lvDiagnostic.getCheckedItemPositions();
                    int checkedItemsCount = checkedItems.size();

                    DiagnosticRefNo = "";
                    DiagnosticReportID = "";
                    for (int i = 0; i < checkedItemsCount; i++) {
                        int position = checkedItems.keyAt(i);
                        // Item checked state
                        boolean isChecked = checkedItems.get(position);
                        Bundle bundle = DiagReports.get(position);

                        String DRefNo = bundle.getString("DiagnosticRefNo");
                        String ReportID = bundle.getString("ReportID");
                        String DiagInvRelationID = bundle.getString("DiagInvRelationID");

                        // A new link gets a random UUID as its relation id.
                        if (isChecked && DiagInvRelationID == null) { // Checked and not saved in db yet then save it

                            // Add to diagnostic report relation
                            String relationID = UUID.randomUUID().toString();

                            // A comma goes in front of every entry but the first, e.g. references
                            // "R1" then "R2" give "R1,R2".
                            if (!DiagnosticRefNo.isEmpty()) DiagnosticRefNo = DiagnosticRefNo + ",";

                            if (!DiagnosticReportID.isEmpty()) DiagnosticReportID = DiagnosticReportID + ",";

                            DiagnosticRefNo = DiagnosticRefNo + DRefNo;
                            DiagnosticReportID = DiagnosticReportID + ReportID;

                            // Save the relation to the invoice
                            ContentValues cv = new ContentValues();
                            cv.put("DiagInvRelationID", relationID);
                            cv.put("InvoiceID", invoiceId);
                            cv.put("DiagnosticID", ReportID);
                            db.insert("hvac_diag_invoice_relation", null, cv);

                        } else if (isChecked) { // checked but already saved in db
                            if (!DiagnosticRefNo.isEmpty()) DiagnosticRefNo = DiagnosticRefNo + ",";

                            if (!DiagnosticReportID.isEmpty()) DiagnosticReportID = DiagnosticReportID + ",";

                            DiagnosticRefNo = DiagnosticRefNo + DRefNo;
                            DiagnosticReportID = DiagnosticReportID + ReportID;

                        } else if (!isChecked && DiagInvRelationID != null) { //unChecked but already saved in db... remove it from db

                            // Delete from db
                            db.delete("hvac_diag_invoice_relation", "DiagInvRelationID = '" + DiagInvRelationID + "'", null);

                            // Record the deletion in the delete log table
                            String deviceResponseID = UUID.randomUUID().toString();

                            // Generate entry to hvac_delete_tbl_log Table - Table Name, Primary Field Name, Primary Field ID.
                            ContentValues cvDelete = new ContentValues();
                            // The log row records table, key field and key value of the deleted
                            // link with the deletion time.
                            cvDelete.put("DeviceResponseID", deviceResponseID);
                            cvDelete.put("TableName", "hvac_diag_invoice_relation");
                            cvDelete.put("FieldName", "DiagInvRelationID");
                            cvDelete.put("PrimaryID", DiagInvRelationID);
                            String deletedDate = InvoiceUtls.getCurrentDateTime();
                            cvDelete.put("DeletedDate", deletedDate);
                            db.insert("hvac_delete_tbl_log", null, cvDelete);

                        }

                    }

                    // Logs the joined report ids of all checked rows before the invoice update.
                    LogUtils.saveTechnicianLog(getContext(), "Invoice", "Click-Invoice-EditDiagnostic", "DiagnosticReportID", DiagnosticReportID, "hvac_inv_invoice_master");

                    ContentValues cv = new ContentValues();
                    // Overwrites the invoice's reference numbers with the joined list, which is
                    // empty when nothing is checked, and clears WebSynchFlag to mark the invoice
                    // as changed locally.
                    cv.put("DiagnosticRefNo", DiagnosticRefNo);
                    String editedDate = InvoiceUtls.getCurrentDateTime();
                    cv.put("EditedDate", editedDate);
                    cv.put("WebSynchFlag", 0);
                    db.update("hvac_inv_invoice_master", cv, "InvoiceID = '" + invoiceId + "'", null);

                    // Call dismiss dialog
                    isDone = true;
                    dismiss();
                }

                break;

            case R.id.btnCancel:
                dismiss();
                break;


        }

    }
}
