/*
 * Shows the active billing terms from the local "hvac" database as a single-choice list and saves
 * the picked term onto one invoice. onCreate reads the invoice id and current BillingTermID from
 * the arguments, setBillingTermsList fills two parallel lists (names for display, id-and-name
 * bundles for saving) and checks the current term, and save writes the checked row's id and name
 * to the invoice master.
 */
package com.britevio.phoneApp.invoice;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.databinding.DataBindingUtil;

import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.databinding.FragmentInvoiceEditBillingTermsBinding;
import com.britevio.phoneApp.BaseFragment;

import java.util.ArrayList;

public class InvoiceEditBillingTermsFragment  extends BaseFragment implements View.OnClickListener {


    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;

    FragmentInvoiceEditBillingTermsBinding binding;
    String customerId, locationId, invoiceId;
    /**
     * Current term of the invoice; onCreate uses 0 when the argument is absent, and that value
     * then matches only a term whose id is 0.
     */
    int billingTermID;

    ArrayAdapter<String> listAdapter;
    ArrayList<String> listItems = new ArrayList<>();
    ArrayList<Bundle> listItemsDetails = new ArrayList<>();
    SharedPreferences sharedPreferenceCustomer;
    private boolean isDone = false;
    /**
     * Row to check when the list opens; setBillingTermsList sets it before use.
     */
    int   defaultPos = -1;
    Bundle bundle = null;

    public static InvoiceEditBillingTermsFragment newInstance(String param1, String param2) {
        InvoiceEditBillingTermsFragment fragment = new InvoiceEditBillingTermsFragment();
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
            billingTermID = getArguments().getInt("BillingTermID", 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_invoice_edit_billing_terms, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUi();
    }

    private void initUi() {
        // Single choice makes getCheckedItemPosition in save return one row index, or -1 when none
        // is checked.
        binding.listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        binding.ivBack.setOnClickListener(this);
        binding.buttonSave.setOnClickListener(this);
        setBillingTermsList();
    }

    public void setBillingTermsList(){
        // With no matching term the second row, index 1, is checked by default; with one row or
        // none that index does not exist in the list, and no row is checked.
        defaultPos = 1;
        SQLiteDatabase database = getContext().openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        // Only active terms, sorted by name, so a list position matches the row order of this
        // query.
        Cursor cr = database.rawQuery("SELECT BillingTermID,BillingTermName FROM hvac_inv_billing_terms WHERE IsActive = '1'" +
                " ORDER BY BillingTermName ",null);
        // moveToFirst is false for an empty result, so the loop is skipped and the list stays
        // empty.
        if(cr!=null && cr.moveToFirst()){
            do{
                int BillingTermIDtemp = cr.getInt(cr.getColumnIndex("BillingTermID"));
                String BillingTermName = cr.getString(cr.getColumnIndex("BillingTermName"));

                Bundle bundle = new Bundle();
                bundle.putInt("BillingTermID", BillingTermIDtemp);
                bundle.putString("BillingTermName", BillingTermName);

                listItemsDetails.add(bundle);
                listItems.add(BillingTermName);

                // The cursor position equals the list index because each row adds exactly one
                // entry to both lists.
                if (billingTermID == BillingTermIDtemp) defaultPos= cr.getPosition();
            }while (cr.moveToNext());
        }

        cr.close();

        listAdapter = new ArrayAdapter<>(getContext(), R.layout.dialog_cart_tv, listItems);
        binding.listView.setAdapter(listAdapter);
        // Guards setItemChecked against a default position past the end of the list, e.g. index 1
        // when only one term exists.
        if (defaultPos < listItems.size())
            binding.listView.setItemChecked(defaultPos, true);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buttonSave:
                save();
                break;

            case R.id.ivBack:
                dismiss();
                break;

        }
    }

    private void save() {

        int position = binding.listView.getCheckedItemPosition();
        // Nothing is written when no row is checked.
        if(position ==-1){
            return;
        }

        // listItemsDetails is indexed in step with listItems, so the checked position gives the
        // bundle of the row shown.
        bundle = listItemsDetails.get(position);
        if(bundle!=null){
            int billingTermId = bundle.getInt("BillingTermID");
            String billingTermName = bundle.getString("BillingTermName");
            // A term without a name is not saved.
            if(billingTermName==null) return;

            // Update billing terms
            SQLiteDatabase db2 = getContext().openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);

            String editedDate = InvoiceUtls.getCurrentDateTime();

            // Bound arguments fill the four placeholders in order; the id is passed as text, and
            // WebSynchFlag=0 marks the invoice as changed locally.
            db2.execSQL("UPDATE hvac_inv_invoice_master SET BillingTerms = ?, " +
                    "BillingTermsID = ?, EditedDate = ?, WebSynchFlag=0 " +
                    "WHERE InvoiceID = ?",
                    new Object[]{billingTermName, String.valueOf(billingTermId), editedDate, invoiceId});
            db2.close();

            // Call dismiss dialog
            dismiss();

        }
    }
}
