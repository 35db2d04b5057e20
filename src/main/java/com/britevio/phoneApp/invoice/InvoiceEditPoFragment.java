/*
 * Edits the purchase-order number of one invoice in the local "hvac" SQLite database. onCreate
 * takes the invoice ID, the current PO number and the label for the field from the arguments, and
 * initUi puts the label in the header and title and prefills the editor. Save checks that the
 * trimmed input is not empty, writes it with an edit timestamp and a WebSynchFlag of 0, and closes
 * the screen only when an invoice row was updated.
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
import com.britevio.p3phoneapp.databinding.FragmentInvoiceEditPoBinding;
import com.britevio.phoneApp.BaseFragment;

public class InvoiceEditPoFragment extends BaseFragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    FragmentInvoiceEditPoBinding fragmentInvoiceEditPoBinding;

    String invoiceId;
    String poNumber;
    String poLabel;

    public InvoiceEditPoFragment() {
        // Required empty public constructor
    }

    /**
     * Stores its two strings under the "param1" and "param2" keys, which onCreate never reads, so
     * a caller must supply "InvoiceID", "PONumber" and "PONumberLabel" some other way.
     */
    public static InvoiceEditPoFragment newInstance(String param1, String param2) {
        InvoiceEditPoFragment fragment = new InvoiceEditPoFragment();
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
            invoiceId = getArguments().getString("InvoiceID");
            poNumber = getArguments().getString("PONumber");
            poLabel = getArguments().getString("PONumberLabel");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        fragmentInvoiceEditPoBinding = DataBindingUtil.inflate(inflater,R.layout.fragment_invoice_edit_po,container,false);
        return fragmentInvoiceEditPoBinding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUi();
    }

    private void initUi() {
        // poLabel names the field in the header, the title and the empty-input alert, so one
        // screen serves whatever the PO field is called.
        fragmentInvoiceEditPoBinding.textViewPOHeader.setText(poLabel);
        fragmentInvoiceEditPoBinding.title.setText(poLabel);
        fragmentInvoiceEditPoBinding.editTextInvoicePo.setText(poNumber);
        fragmentInvoiceEditPoBinding.buttonSavePoNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });

        fragmentInvoiceEditPoBinding.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void save() {
        // Trimming means input made only of spaces counts as empty and is refused below.
        String poNo = fragmentInvoiceEditPoBinding.editTextInvoicePo.getText().toString().trim();

        if (poNo.equals("")) {
            Utls.alertEmpty(getContext(),"Please provide " + poLabel);
            return;
        }

        SQLiteDatabase db = getContext().openOrCreateDatabase("hvac",Context.MODE_PRIVATE,null);
        ContentValues contentValues = new ContentValues();
        contentValues.put("PONumber",poNo);
        contentValues.put("EditedDate", InvoiceUtls.getCurrentDateTime());
        contentValues.put("WebSynchFlag",0);

        String where = "InvoiceID = ?";
        String[] args = new String[]{invoiceId};
        // update returns the number of rows changed; it is 0 when no invoice has this ID, and then
        // the screen stays open.
        int result = db.update("hvac_inv_invoice_master",contentValues,where,args);

        if (result > 0) {
            dismiss();
        }
    }
}
