/*
 * Lets the user pick a new service location for an invoice and saves it. The screen lists the
 * customer's locations that are not deleted and not billing locations. Tapping a row and
 * confirming with Yes stores that row's Bundle in selectedLocation. Save then copies its address
 * and its sales tax details into hvac_inv_invoice_master and rebuilds the invoice's rows in
 * hvac_diag_invoice_relation. onCreate must read CustomerID and InvoiceID from the arguments
 * before initUi runs its query and before Save is pressed.
 */
package com.britevio.phoneApp.invoice;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.Utls;
import com.britevio.p3phoneapp.databinding.FragmentInvoiceEditServiceAddressBinding;
import com.britevio.phoneApp.BaseFragment;

import java.util.ArrayList;
import java.util.UUID;

public class InvoiceEditServiceAddressFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    FragmentInvoiceEditServiceAddressBinding binding;
    String customerId, locationId, invoiceId;
    private String mParam1;
    private String mParam2;
    ArrayAdapter<String> mAdapter;
    ArrayList<String> items = new ArrayList<>();
    ArrayList<String> LocationIDs = new ArrayList<>();
    /**
     * Locations, LocationIDs and items are filled together in initUi, one entry per cursor row, so
     * a ListView position indexes all three alike.
     */
    ArrayList<Bundle> Locations = new ArrayList<>();
    /**
     * Stays null until the user confirms a row with Yes; Save only writes when it is set.
     */
    Bundle selectedLocation = null;


    public static InvoiceEditServiceAddressFragment newInstance(String param1, String param2) {
        InvoiceEditServiceAddressFragment fragment = new InvoiceEditServiceAddressFragment();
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
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_invoice_edit_service_address, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUi();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                dismiss();
                break;
            case R.id.buttonSaveServAdd:
                // With no confirmed location, Save writes nothing and just closes the screen.
                if (selectedLocation != null) {
                    ContentValues cv = new ContentValues();
                    cv.put("ServiceLocationID", selectedLocation.getString("LocationID"));
                    cv.put("ServiceAddrStreet1", selectedLocation.getString("Street1"));
                    cv.put("ServiceAddrStreet2", selectedLocation.getString("Street2"));
                    cv.put("ServiceAddrCity", selectedLocation.getString("City"));
                    cv.put("ServiceAddrState", selectedLocation.getString("State"));
                    cv.put("ServiceAddrZip", selectedLocation.getString("Zip"));

                    // The tax details are looked up by the chosen location's SalesTaxCode, so the
                    // invoice's sales tax fields are replaced along with the address.
                    Bundle taxbundle = InvoiceUtls.getSalesTaxDetails(getContext(), selectedLocation.getString("SalesTaxCode"));
                    cv.put("SalesTaxID", taxbundle.getInt("ID"));
                    cv.put("SalesTaxCode", taxbundle.getString("TaxCode"));
                    cv.put("SalesTaxPercentage", taxbundle.getFloat("TaxRate"));
                    cv.put("SalesTaxDescription", taxbundle.getString("TaxDescription"));
                    cv.put("STApplicableOnly", taxbundle.getString("ApplicableOnly"));
                    cv.put("SalesTaxApplicableFor", taxbundle.getString("SalesTaxApplicableFor"));

                    SQLiteDatabase db = getContext().openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
                    // One timestamp is shared by every deletion log row written in this save.
                    String deletedDate = InvoiceUtls.getCurrentDateTime();
                    //delete the existing records from hvac_diag_invoice_relation
                    Cursor diag_inv_rel_cursor = db.rawQuery("SELECT DiagInvRelationID FROM hvac_diag_invoice_relation WHERE InvoiceID = ?", new String[]{String.valueOf(invoiceId)});
                    // Each relation ID is copied into hvac_delete_tbl_log under a fresh UUID
                    // before the rows are deleted below, because the IDs can no longer be read
                    // once the rows are gone.
                    if (diag_inv_rel_cursor != null) {
                        while (diag_inv_rel_cursor.moveToNext()) {
                            String insertQuery = "INSERT INTO hvac_delete_tbl_log (DeviceResponseID,TableName,FieldName,PrimaryID,DeletedDate) VALUES ('" + UUID.randomUUID().toString() + "','hvac_diag_invoice_relation','DiagInvRelationID','" + diag_inv_rel_cursor.getString(diag_inv_rel_cursor.getColumnIndex("DiagInvRelationID")) + "','" + deletedDate + "')";
                            db.execSQL(insertQuery);
                        }
                        diag_inv_rel_cursor.close();
                    }
                    db.delete("hvac_diag_invoice_relation", "InvoiceID = ?", new String[]{String.valueOf(invoiceId)});

                    // Collects the diagnostics' reference numbers, separated by commas; a comma is
                    // added only once the text is non-empty, so refs "", "B2" give "B2", while
                    // "A1", null, "B2" give "A1,,B2".
                    String DiagnosticRefNo = "";
                    // Diagnostics are fetched for the newly chosen location, not for the
                    // locationId the screen was opened with.
                    ArrayList<Bundle> diagnosticList = InvoiceUtls.getDiagnosticsRelatedToInvoice(getContext(), customerId, selectedLocation.getString("LocationID"));
                    for (int i = 0; i < diagnosticList.size(); i++) {
                        Bundle row = diagnosticList.get(i);
                        String reportID = row.getString("ReportID");
                        if (reportID == null)
                            reportID = "";
                        else
                            reportID = reportID.trim();
                        String ReferenceNo = row.getString("DiagnosticRefNo");
                        if (ReferenceNo == null)
                            ReferenceNo = "";
                        else
                            ReferenceNo = ReferenceNo.trim();

                        DiagnosticRefNo += (DiagnosticRefNo.equals("") ? "" : ",") + ReferenceNo;

                        // Every reference number goes into DiagnosticRefNo, but a relation row is
                        // added only for a diagnostic with a non-empty ReportID.
                        if (!reportID.isEmpty()) {
                            //hvac_diag_invoice_relation (DiagInvRelationID ,InvoiceID,DiagnosticID)

                            String insertID = UUID.randomUUID().toString();
                            ContentValues diagInvRel = new ContentValues();
                            diagInvRel.put("DiagInvRelationID", insertID);
                            diagInvRel.put("InvoiceID", invoiceId);
                            diagInvRel.put("DiagnosticID", reportID);
                            db.insert("hvac_diag_invoice_relation", null, diagInvRel);
                        }
                    }
                    // EditedDate, WebSynchFlag and the joined reference numbers go into the same
                    // update as the address and tax fields, so the invoice row changes in a single
                    // update.
                    cv.put("EditedDate", InvoiceUtls.getCurrentDateTime());
                    cv.put("WebSynchFlag", 0);
                    cv.put("DiagnosticRefNo", DiagnosticRefNo);
                    db.update("hvac_inv_invoice_master", cv, "InvoiceID = ?", new String[]{String.valueOf(invoiceId)});
                }

                // Runs after Save whether or not a location was chosen.
                dismiss();
                break;

        }
    }

    private void initUi() {

        // Sorting by LocationName and then Street1 sets the list order, and that order is the same
        // as the order of Locations.
        String sql = "SELECT LocationID,LocationName,Street1,Street2,City,State,Zip,SalesTaxCode FROM hvac_customer_location WHERE isDelete = 0 AND IsBilling = 0 AND CustomerID = ? ORDER BY LocationName,Street1 ASC";
        SQLiteDatabase db = getContext().openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        Cursor locCuror = db.rawQuery(sql, new String[]{String.valueOf(customerId)});
        if (locCuror != null && locCuror.moveToFirst()) {
            do {
                String id = locCuror.getString(locCuror.getColumnIndex("LocationID"));
                String locationName = locCuror.getString(locCuror.getColumnIndex("LocationName"));
                String street1 = locCuror.getString(locCuror.getColumnIndex("Street1"));
                String street2 = locCuror.getString(locCuror.getColumnIndex("Street2"));
                String city = locCuror.getString(locCuror.getColumnIndex("City"));
                String state = locCuror.getString(locCuror.getColumnIndex("State"));
                String zip = locCuror.getString(locCuror.getColumnIndex("Zip"));
                String SalesTaxCode = locCuror.getString(locCuror.getColumnIndex("SalesTaxCode"));
                Bundle b = new Bundle();
                b.putString("LocationID", id);
                b.putString("LocationName", locationName);
                b.putString("Street1", street1);
                b.putString("Street2", street2);
                b.putString("City", city);
                b.putString("State", state);
                b.putString("Zip", zip);
                b.putString("SalesTaxCode", SalesTaxCode);

                String address = "";

                String location = "";
                // A location name that is null or empty adds no prefix and no leading comma.
                if (locationName != null && !locationName.equals("")) {
                    location = locationName + ", ";
                }
                // Street2 is trimmed first, so a value of spaces counts as empty. For example,
                // "Main", "1 Elm", " ", "Austin", "TX", "78701" gives "Main, 1 Elm, Austin, TX
                // 78701".
                if (street2 != null) {
                    street2 = street2.trim();
                    if (!street2.equals(""))
                        address = location + street1 + ", " + street2 + ", " + city + ", " + state + " " + zip;
                    else
                        address = location + street1 + ", " + city + ", " + state + " " + zip;
                } else
                    address = location + street1 + ", " + city + ", " + state + " " + zip;

                address = address.trim();
                // The trimmed address is passed through Utls.method, and that result is what the
                // list shows and what is stored under Address.
                address = Utls.method(address);

                b.putString("Address", address);
                Locations.add(b);
                LocationIDs.add(id);
                items.add(address);
            } while (locCuror.moveToNext());
            db.close();
        }
        locCuror.close();

        // The adapter shows items in cursor order, which keeps each row's position in line with
        // Locations.
        mAdapter = new ArrayAdapter<String>(getContext(), R.layout.dialog_customer_tv, items);
        binding.lvServiceLocation.setAdapter(mAdapter);

        binding.lvServiceLocation.setOnItemClickListener(this);

        binding.ivBack.setOnClickListener(this);
        binding.buttonSaveServAdd.setOnClickListener(this);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Yes chooses the location; No keeps the one chosen before. Only Save writes it to the invoice.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage("On change of service location your current Sales Tax Code will reset and invoice will be recalculated based on the new service location tax code. Do you wish to proceed?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // position comes from the tapped row and indexes Locations, because both lists
                // were filled in the same order.
                selectedLocation = Locations.get(position);
                dialog.dismiss();
            }
        });

        // No leaves selectedLocation as it was, and the dialog closes on its own.
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.show();
    }
}
