/*
 * Lets the user change one invoice's number and writes it straight to the local SQLite table.
 * onCreate reads the invoice ID and current number from the "InvoiceID" and "InvoiceNo" argument
 * keys. onCreateView inflates the binding, and onViewCreated then fills the field and wires Save
 * and Back; this order ensures the binding exists before initUi uses it. Save checks the input,
 * updates the row, and closes the screen only when the update matched a row.
 */
package com.britevio.phoneApp.invoice;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.Utls;
import com.britevio.p3phoneapp.databinding.FragmentInvoiceNoEditBinding;
import com.britevio.phoneApp.BaseFragment;

public class InvoiceNoEditFragment extends BaseFragment{

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    FragmentInvoiceNoEditBinding fragmentInvoiceNoEditBinding;
    String invoiceId,invoiceNo;

    public InvoiceNoEditFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment InvoiceNoEditFragment.
     */
    public static InvoiceNoEditFragment newInstance(String param1, String param2) {
        InvoiceNoEditFragment fragment = new InvoiceNoEditFragment();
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
            // Only these two keys are read. If no arguments are set, both stay null and the text
            // field starts empty.
            invoiceId = getArguments().getString("InvoiceID");
            invoiceNo = getArguments().getString("InvoiceNo");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        fragmentInvoiceNoEditBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_invoice_no_edit, container, false);

        return fragmentInvoiceNoEditBinding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUi();
    }

    private void initUi() {
        // Pre-fills the field with the current number so the user edits it rather than retyping
        // it.
        fragmentInvoiceNoEditBinding.editTextInvoiceNo.setText(invoiceNo);

        fragmentInvoiceNoEditBinding.buttonSaveInvNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        fragmentInvoiceNoEditBinding.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void save() {
        // Trimming makes an all-whitespace entry count as empty, so it triggers the alert instead
        // of being saved.
        String invNo = fragmentInvoiceNoEditBinding.editTextInvoiceNo.getText().toString().trim();
        if (invNo.equals("")){
            Utls.alertEmpty(getContext(),"Please provide Invoice Number.");
        }else {

            // Opens the app-private "hvac" database, creating it if it does not exist yet.
            SQLiteDatabase db = getContext().openOrCreateDatabase("hvac", Context.MODE_PRIVATE,null);

            ContentValues cv=new ContentValues();
            cv.put("InvoiceNo",invNo);


            cv.put("EditedDate", InvoiceUtls.getCurrentDateTime());
            // Each save also stamps EditedDate with the current time and sets WebSynchFlag to 0
            // alongside the new number.
            cv.put("WebSynchFlag", 0);


            // update returns the number of matching rows. If invoiceId matches no row, it returns
            // 0 and the fragment stays open without any message.
            int rowsAffected=db.update("hvac_inv_invoice_master", cv, "InvoiceID = ?", new String[]{invoiceId});
            if (rowsAffected > 0) {
                dismiss();
            }
        }

    }
}
