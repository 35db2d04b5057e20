/*
 * Lets the user choose an invoice's service call type and saves that choice. The screen lists the
 * active types from hvac_service_call_type, sorted by name without regard to case, and checks the
 * row whose ID matches the ServiceCallTypeID passed in. listItems holds the names for the adapter,
 * and listItemsDetails holds the ID and name in the same order. Save reads the checked position,
 * looks up the ID at that position and writes it, with EditedDate and WebSynchFlag=0, to
 * hvac_inv_invoice_master.
 */
package com.britevio.phoneApp.invoice;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.databinding.FragmentInvoiceEditServiceCallTypeBinding;
import com.britevio.phoneApp.BaseFragment;

import java.util.ArrayList;

public class InvoiceEditServiceCallTypeFragment extends BaseFragment implements View.OnClickListener {

    FragmentInvoiceEditServiceCallTypeBinding binding;

    String customerId, locationId, invoiceId;
    /**
     * Holds the invoice's current type for preselection; save overwrites it with the ID the user
     * picked.
     */
    int serviceCallTypeID = 0;


    ArrayAdapter<String> listAdapter;
    ArrayList<String> listItems = new ArrayList<>();
    ArrayList<Bundle> listItemsDetails = new ArrayList<>();

    int defaultPos = -1;
    Bundle bundle = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            customerId = getArguments().getString("CustomerID");
            locationId = getArguments().getString("LocationID");
            invoiceId = getArguments().getString("InvoiceID");
            // Defaults to 0 when the argument is absent. If no row's ID matches, no row is
            // checked.
            serviceCallTypeID = getArguments().getInt("ServiceCallTypeID", 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_invoice_edit_service_call_type, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUi();
    }

    private void initUi() {
        initBackButton();
        setTitle("Service Call Type");
        // Single choice mode lets getCheckedItemPosition in save return the one row picked.
        binding.listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        binding.buttonSave.setOnClickListener(this);
        setServiceCallTypeList();
    }

    private void setServiceCallTypeList() {
        // Stays -1 when no row matches the invoice's current type, so no row is checked.
        defaultPos = -1;
        SQLiteDatabase db = getContext().openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        String sql = "SELECT * FROM hvac_service_call_type WHERE Status = 1 Order By ServiceCallType COLLATE NOCASE ";
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    // getColumnIndexOrThrow throws if the table has no such column, instead of
                    // returning -1.
                    int ServiceCallTypeID = cursor.getInt(cursor.getColumnIndexOrThrow("ID"));
                    String ServiceCallType = cursor.getString(cursor.getColumnIndexOrThrow("ServiceCallType"));
                    Bundle rowBundle = new Bundle();
                    rowBundle.putInt("ID", ServiceCallTypeID);
                    rowBundle.putString("ServiceCallType", ServiceCallType);
                    listItemsDetails.add(rowBundle);
                    listItems.add(ServiceCallType);

                    // If more than one row has the matching ID, the last one wins.
                    if (ServiceCallTypeID == serviceCallTypeID) {
                        // Rows are appended in cursor order, so the cursor position is also the
                        // list index; a match on the third row gives 2, and the third row is
                        // checked.
                        defaultPos = cursor.getPosition();
                    }
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        listAdapter = new ArrayAdapter<String>(getContext(), R.layout.dialog_cart_tv, listItems);
        binding.listView.setAdapter(listAdapter);
        if (defaultPos != -1) {
            binding.listView.setItemChecked(defaultPos, true);
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.buttonSave) {
            save();
        }
    }

    private void save() {
        // Returns -1 when nothing is checked; Save then does nothing and the screen stays open.
        int pos = binding.listView.getCheckedItemPosition();
        if (pos == -1) {
            return;
        }
        bundle = listItemsDetails.get(pos);
        if (bundle != null) {
            serviceCallTypeID = bundle.getInt("ID");
            // A row with a null name skips the update, but the screen is still dismissed below.
            if (bundle.getString("ServiceCallType") != null) {
                SQLiteDatabase db = getContext().openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
                // The chosen ID and the timestamp are written into the SQL text, and only
                // InvoiceID is passed as a bound argument.
                String sql = "UPDATE hvac_inv_invoice_master SET ServiceCallTypeID ='" + serviceCallTypeID + "', EditedDate = '" + InvoiceUtls.getCurrentDateTime() + "', WebSynchFlag=0 WHERE InvoiceID = ?";
                db.execSQL(sql, new Object[]{String.valueOf(invoiceId)});
                db.close();
            }
        }
        dismiss();
    }
}
