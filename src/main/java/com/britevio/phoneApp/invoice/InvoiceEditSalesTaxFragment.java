/*
 * Lets the user pick a sales tax for an invoice and writes it to the invoice's master row. On view
 * creation, loadData reads the active taxes on an io thread into taxArray. Each row becomes a
 * JSONObject of column strings plus a DisplayName, and the row whose ID matches the SalesTaxID
 * argument is preselected. Tapping the field opens a dropdown of taxArray, and choosing an item
 * sets selectedTax. save copies selectedTax into the invoice's tax columns before dismissing.
 */
package com.britevio.phoneApp.invoice;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.britevio.control.util.DropDownAdapter;
import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.databinding.FragmentInvoiceEditSalesTaxBinding;
import com.britevio.phoneApp.BaseFragment;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class InvoiceEditSalesTaxFragment extends BaseFragment  {

    FragmentInvoiceEditSalesTaxBinding binding;

    /**
     * Filled by loadSalesTax off the main thread. It stays empty until loading finishes, and
     * showTaxCode opens nothing while it is empty.
     */
    ArrayList<JSONObject> taxArray = new ArrayList<>();
   /**
    * The tax row that save writes. It is set by preselection in loadSalesTax or by a dropdown
    * choice, and is null until then.
    */
   JSONObject selectedTax = null;

    /**
     * SalesTaxID starts as the invoice's current tax id from the arguments and is overwritten with
     * the ID of each dropdown choice.
     */
    String InvoiceID;
    String SalesTaxID;

    public InvoiceEditSalesTaxFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

            InvoiceID = getArguments().getString("InvoiceID");
            SalesTaxID = getArguments().getString("SalesTaxID");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_invoice_edit_sales_tax,container,false);
        return  binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUI();
    }

    private void initUI(){


        setTitle("Sales Tax");
        initBackButton();

        loadData();

        // Taps on the field open the dropdown of loaded taxes; the button writes the selection.
        binding.tvSalesTax.setOnClickListener(view -> {
            showTaxCode(binding.tvSalesTax);
        });

        binding.btnSubmit.setOnClickListener(view -> {
            save();
        });


    }

    private void save(){

        // Without a selection only a toast shows, and the fragment stays open.
        if (selectedTax == null){

            showToast("Please Select Sales Tax Code");

        }else {

            try {
                ContentValues values = new ContentValues();
                // ID is held as a string in the row, but getInt converts a numeric string; the
                // other values come straight from the row's column strings.
                values.put("SalesTaxID", selectedTax.getInt("ID"));
                values.put("SalesTaxCode", selectedTax.getString("TaxCode"));
                values.put("SalesTaxPercentage", selectedTax.getString("TaxRate"));
                values.put("SalesTaxDescription", selectedTax.getString("TaxDescription"));
                values.put("STApplicableOnly", selectedTax.getString("ApplicableOnly"));
                values.put("SalesTaxApplicableFor", selectedTax.getString("SalesTaxApplicableFor"));
                values.put("EditedDate", InvoiceUtls.getCurrentDateTime());
                values.put("WebSynchFlag", 0);

                getDataBase().update("hvac_inv_invoice_master", values, "InvoiceID = ?", new String[]{InvoiceID});

                dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void showTaxCode(final TextView tv){

        if (taxArray.size() > 0) {
            tv.setFocusable(true);

            int width = tv.getWidth();
            tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_up_black, 0);


            // This is the same list object as taxArray, so the rows offered here are the ones
            // loadSalesTax built, DisplayName included.
            final  ArrayList<JSONObject> jsonArrayList = taxArray;

            final PopupWindow popup = new PopupWindow(getActivity());
            LinearLayout layout = (LinearLayout) getActivity().findViewById(R.id.popup);
            View layout1 = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_layout_esm, layout);

            ListView list = (ListView) layout1.findViewById(R.id.list);


                final DropDownAdapter dropdownAdapter = new DropDownAdapter(getActivity(), jsonArrayList);
                list.setAdapter(dropdownAdapter);
                // Choosing a row shows its DisplayName, stores the whole row as both the tag and
                // selectedTax, and records its ID in SalesTaxID.
                list.setOnItemClickListener((parent, view, position, id) -> {
                    JSONObject jsonObject = dropdownAdapter.getItem(position);
                    try {
                        tv.setTag(null);
                        tv.setText(jsonObject.get("DisplayName").toString());
                        SalesTaxID = jsonObject.getString("ID");
                        tv.setTag(jsonObject);
                        selectedTax = jsonObject;

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    popup.dismiss();
                });


            popup.setContentView(layout1);
            popup.setWidth(width);
            // The height follows the list's content.
            popup.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);

            popup.setFocusable(true);

            popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            popup.showAsDropDown(tv);

            popup.setOnDismissListener(() -> tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_down_black, 0));
        }

    }

    /**
     * Runs loadSalesTax on an io thread; the result is ignored and an error is only printed.
     */
    private void loadData() {
        // The useful work lies in loadSalesTax's side effects: it refills taxArray and may set
        // selectedTax.
        Observable.create(subscriber -> {
            try {
                subscriber.onNext(loadSalesTax());
                subscriber.onCompleted();
            }catch (Exception e){
                subscriber.onError(e);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((resultModel) -> {

                }, throwable -> throwable.printStackTrace());
    }

    /**
     * Rebuilds taxArray from the active taxes (TaxStatus 1), sorted by TaxCode ignoring case. Each
     * row is a JSONObject keyed by column name, with every value read as a string and nulls stored
     * as empty strings. It also gets a DisplayName such as "ST - 7.5%" for code ST and rate 7.5; a
     * whole rate prints as 7.0 because it is read as a float.
     */
    private Integer loadSalesTax() {

        taxArray = new ArrayList<>();
        JSONObject row;
       String Query = " SELECT ID, TaxCode, TaxDescription, TaxRate, TaxStatus, ApplicableOnly, SalesTaxApplicableFor " +
                " FROM hvac_sales_tax_master WHERE TaxStatus = 1 ORDER BY TaxCode COLLATE NOCASE";

        Cursor cursor = getDataBase().rawQuery(Query, null);
        int cols = cursor.getColumnCount();
        int columnIndex = cursor.getColumnIndexOrThrow("TaxCode");
        int rateIndex = cursor.getColumnIndexOrThrow("TaxRate");

        String  displayName;
        while (cursor.moveToNext()){
            row = new JSONObject();
            try {
                for (int i = 0; i < cols; i++) {
                    String s = cursor.getString(i);
                    s = s == null ? "" : s;
                    row.put(cursor.getColumnName(i), s);

                }
                displayName = cursor.getString(columnIndex) + " - " + cursor.getFloat(rateIndex) + "%";
                row.put("DisplayName", displayName);

                // Preselects the invoice's current tax. The view's text and tag are set on the
                // main thread.
                if (row.getString("ID").equalsIgnoreCase(SalesTaxID)){
                    selectedTax = row;
                    final JSONObject matchedRow = row;
                    final String matchedName = displayName;
                    binding.tvSalesTax.post(() -> {
                        binding.tvSalesTax.setTag(matchedRow);
                        binding.tvSalesTax.setText(matchedName);
                    });
                }

            }catch (Exception e){
                e.printStackTrace();
            }

            taxArray.add(row);
        }
        cursor.close();
        closeDataBase();
        // The returned 2 is the value that loadData emits and ignores.
        return 2;

    }
}
