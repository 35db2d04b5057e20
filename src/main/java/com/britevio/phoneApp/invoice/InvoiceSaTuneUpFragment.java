/*
 * Shows the tune-up visits of one service agreement as a checkable list and lets the user mark
 * them complete. onCreate reads the agreement and invoice identifiers from the arguments, and
 * onViewCreated calls setTuneDateList to load the agreement's rows from the local "hvac" SQLite
 * database. The loaded rows go into three lists kept in step by position, and rows already
 * completed are pre-checked. On save, onClick writes a completion status and timestamp for each
 * newly checked row, then navigates to the invoice view with the same customer, location and
 * invoice identifiers.
 */
package com.britevio.phoneApp.invoice;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.navigation.Navigation;

import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.databinding.FragmentInvoiceSaTuneUpBinding;
import com.britevio.phoneApp.BaseFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class InvoiceSaTuneUpFragment extends BaseFragment implements View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    String ServiceAgreementUID;
    String customerId, locationId, invoiceId;
    int customerPId, locationPId;
    FragmentInvoiceSaTuneUpBinding binding;
    /**
     * items, TuneDate and checkedPos are filled together in cursor order, so index i of items and
     * of TuneDate, and each value in checkedPos, refer to the same list row; onClick depends on
     * this to map a checked position to its TuneUpID.
     */
    ArrayList<String> items = new ArrayList<>();
    ArrayAdapter<String> adapter;
    ArrayList<Integer> checkedPos = new ArrayList<>();
    ArrayList<Bundle> TuneDate = new ArrayList<>();
    int doNotEmailFlag;
    private String mParam1;
    private String mParam2;
    public InvoiceSaTuneUpFragment() {

    }


    public static InvoiceSaTuneUpFragment newInstance(String param1, String param2) {
        InvoiceSaTuneUpFragment fragment = new InvoiceSaTuneUpFragment();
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
            ServiceAgreementUID = getArguments().getString("ServiceAgreementID");
            customerId = getArguments().getString("CustomerID");
            locationId = getArguments().getString("LocationID");
            invoiceId = getArguments().getString("InvoiceID");
            customerPId = getArguments().getInt("CustomerPID");
            locationPId = getArguments().getInt("LocationPID");
            doNotEmailFlag = getArguments().getInt("DoNotEmailFlag");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_invoice_sa_tune_up, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        binding.buttonSave.setOnClickListener(this);

        binding.ivBack.setOnClickListener(this);

        // Runs here rather than in onCreate because it sets the adapter on binding.lvTuneList,
        // which exists only after onCreateView has inflated the layout.
        setTuneDateList();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int viewId = parent.getId();

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Returning false leaves the touch event unconsumed, so normal view handling still runs.
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                dismiss();
                break;


            case R.id.buttonSave:
                Log.d("save button", "in save button");
                SQLiteDatabase db = getContext().openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
                // One timestamp is taken before the loop, so every row saved in a single click
                // gets the same completion date.
                String updatedDate = InvoiceUtls.getCurrentDateTime();
                int cnt = binding.lvTuneList.getCount();
                // Rows that were already completed are pre-checked; they are skipped so their
                // original completion date is kept.
                SparseBooleanArray checked = binding.lvTuneList.getCheckedItemPositions();
                for (int i = 0; i < cnt; i++) {
                    // SparseBooleanArray.get returns false for a position that was never set. Only
                    // checked rows are written, so unchecking a completed row leaves its stored
                    // status unchanged.
                    if (checked.get(i) && !"1".equals(TuneDate.get(i).getString("TuneupCompletedStatus"))) {
                        String TuneUpId = TuneDate.get(i).getString("TuneUpID");
                        Log.d("save button tune id", TuneUpId);
                        // Bound parameters carry the timestamp and the TuneUpID, and WebSynchFlag
                        // is set to 0 on the same row.
                        db.execSQL("UPDATE hvac_inv_customer_service_agreement_tuneup SET TuneupCompletedStatus = '1', TuneupCompletedDate = ?, WebSynchFlag = 0 " +
                                " WHERE TuneUpID = ?", new Object[]{updatedDate, TuneUpId});
                    }
                }
                // Forwards the identifiers received in onCreate, so the invoice view opens for the
                // same customer, location and invoice.
                Bundle bundle = new Bundle();
                bundle.putString("CustomerID", customerId);
                bundle.putString("LocationID", locationId);
                bundle.putString("InvoiceID", invoiceId);
                bundle.putInt("CustomerPID", customerPId);
                bundle.putInt("LocationPID", locationPId);
                bundle.putInt("DoNotEmailFlag", doNotEmailFlag);
                Navigation.findNavController(requireView()).navigate(R.id.action_invoiceSaTuneUpFragment_to_invoiceViewFragment2, bundle);
                break;
        }
    }

    /**
     * Fills items, TuneDate and checkedPos from the tune-up table and binds them to lvTuneList.
     */
    public void setTuneDateList() {
        items.clear();
        SQLiteDatabase db = getContext().openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        SimpleDateFormat curFormat = new SimpleDateFormat("yyyy-MM-dd");
        // A stored value in yyyy-MM-dd form becomes the full month name, the day without a leading
        // zero, and the four-digit year.
        SimpleDateFormat newFormat = new SimpleDateFormat("MMMM d, yyyy");
        // An empty agreement ID skips the query, so the list is bound with no rows, because items
        // was cleared above.
        if (!ServiceAgreementUID.equals("")) {
            Cursor recordSet1 = db.rawQuery("SELECT TuneupDate , TuneupCompletedStatus , TuneUpID,TuneUpLabel FROM hvac_inv_customer_service_agreement_tuneup WHERE ServAgrID = ? ORDER BY TuneupDate", new String[]{ServiceAgreementUID});
            if (recordSet1.getCount() != 0) {
                if (recordSet1.moveToFirst()) {
                    // Counts from 1, so the third row with no label is shown as "Tune Up #3"
                    // followed by its formatted date.
                    int cnt = 0;
                    do {
                        cnt++;
                        String TuneUpDate = recordSet1.getString(recordSet1.getColumnIndex("TuneupDate"));
                        try {
                            Date date = curFormat.parse(TuneUpDate);
                            TuneUpDate = newFormat.format(date);
                        } catch (ParseException e) {
                            // On a parse failure the raw stored text stays in TuneUpDate and is
                            // displayed as is.
                            e.printStackTrace();
                        }
                        String tuneupCompletedStatus =
                                recordSet1.getString(recordSet1.getColumnIndex("TuneupCompletedStatus"));
                        Log.d("TuneupCompletedStatus",tuneupCompletedStatus);
                        String TuneUpID = recordSet1.getString(recordSet1.getColumnIndex("TuneUpID"));
                        String tuneLabel = recordSet1.getString(recordSet1.getColumnIndex("TuneUpLabel"));
                        Bundle bundle = new Bundle();
                        bundle.putString("TuneUpDate", TuneUpDate);
                        bundle.putString("TuneupCompletedStatus",tuneupCompletedStatus);
                        bundle.putString("TuneUpID", TuneUpID);
                        TuneDate.add(bundle);
                        String item;
                        // A null or empty label falls back to the numbered
                        // name.
                        if (tuneLabel != null && !tuneLabel.isEmpty())
                            item = tuneLabel + " " + TuneUpDate;
                        else
                            item = "Tune Up #" + cnt + " " + TuneUpDate;
                        items.add(item);
                        // getPosition is zero-based and each row adds exactly one item, so the
                        // cursor position equals the list index that setItemChecked uses below.
                        if(tuneupCompletedStatus.equals("1"))
                            checkedPos.add(recordSet1.getPosition());
                    } while (recordSet1.moveToNext());
                }
            }
            recordSet1.close();
            db.close();
        }
        // Built outside the agreement check so that an empty list still gets an adapter.
        adapter = new ArrayAdapter<>(getContext(),
                R.layout.dialog_cart_tv, items);
        binding.lvTuneList.setAdapter(adapter);
        for (int i =0; i < checkedPos.size(); i++)
        {
            binding.lvTuneList.setItemChecked(checkedPos.get(i),true);
        }
    }


}
