/*
 * Shows the pricing details of one invoice cart line, looked up by the CartID passed in the
 * fragment arguments. After the view is created, fetchData runs getData on an IO thread. getData
 * copies the matching hvac_inv_invoice_cart row into the shared obj field as strings. setData then
 * runs on the main thread and reads obj to fill the bound views, building a styled description
 * whose layout depends on whether the line was declined. The query must finish before setData
 * runs, because obj is only filled by getData.
 */
package com.britevio.phoneApp.invoice;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.britevio.p3phoneapp.InvoiceUtls;
import org.json.JSONObject;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.databinding.FragmentInvoiceBundleItemDetailsBinding;
import com.britevio.phoneApp.BaseFragment;

import java.text.NumberFormat;
import java.util.Locale;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class InvoiceBundleItemDetailsFragment extends BaseFragment {


    FragmentInvoiceBundleItemDetailsBinding binding;

    /**
     * Defaults to empty when no arguments were supplied, so the query still runs with a non-null
     * bind value.
     */
    String CartID = "";
    /**
     * Holds one row with each column name mapped to a string value; stays null until getData finds
     * a matching row.
     */
    JSONObject obj;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(getArguments() != null) {
            CartID = getArguments().getString("CartID", "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_invoice_bundle_item_details, container, false);

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        setTitle("Pricing Details");
        initBackButton();

        // Needs binding to be set, so it can only run after onCreateView has inflated the layout.
        fetchData();

    }

    private void fetchData() {

        Observable.create(subscriber -> {

            try {

                // getData runs here on the IO scheduler; its return value is only a signal, since
                // the row itself is handed over through obj.
                subscriber.onNext(getData());
                subscriber.onCompleted();

            } catch (Exception e) {
                subscriber.onError(e);
            }


        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(o -> {

            // The emitted value is ignored; setData runs on the main thread and reads obj
            // directly.
            setData();
        });
    }

    private void setData() {

        try {

            // If no row matched, obj is null and this line throws; the catch at the end then
            // leaves every view unfilled.
            binding.tvTaskID.setText(obj.getString("TaskID"));
            binding.tvRepairName.setText(obj.getString("RepairName"));

            // The query turns null columns into "", so an empty flag makes parseInt throw, and the
            // views after that point stay unset.
            int IsDeclined = Integer.parseInt(obj.getString("IsDeclined"));
            String serviceAgreementPID = obj.getString("ServAgrMasterPID");
            int isDiscApplied = Integer.parseInt(obj.getString("IsDiscApplied"));
            String descText = obj.getString("Description");
            String notesText = obj.getString("Comments");
            String discPerc = obj.getString("DiscPerc");
            // This is the line total, because the query aliases PreferredPrice*Quantity as
            // PreferredPrice; for unit price 20 and quantity 3 it is 60.
            float preferredPrice = Float.parseFloat(obj.getString("PreferredPrice"));
            String BottompText = "";


            // Non-declined lines show description, then notes, then an optional service-agreement
            // discount note. Declined lines instead put the preferred total in brackets after the
            // description.
            if (IsDeclined == 0) {

                descText = descText.trim();

                //comments
                if (notesText == null || notesText == "") {
                    notesText = "";
                } else {
                    notesText = notesText.trim();
                    if(!notesText.trim().equals("")) {
                        // Whitespace-only notes end up as "" and get no prefix, so they take no
                        // space in the span.
                        notesText = "\nNotes: " + notesText;
                    }
                }

                //discount
                if (isDiscApplied == 1 && !serviceAgreementPID.equalsIgnoreCase("0") && InvoiceUtls.IsDisplaySADiscPercInv(getActivity(), serviceAgreementPID) == 1) {
                    // Added only when a discount applies, the line has a real service agreement,
                    // and InvoiceUtls reports that this agreement shows its percentage.
                    BottompText = "\n( " + InvoiceUtls.getServiceAgreementName(getActivity(), serviceAgreementPID) + " - " + discPerc + "% Discount )";
                }

                SpannableString span = new SpannableString(descText + notesText + BottompText);

                // Span offsets follow the concatenation order. For the description "Replace
                // filter" (14 chars) and the notes "\nNotes: dirty" (13 chars), the notes cover 14
                // to 27 and any discount text starts at 27.
                if(notesText.length() != 0) {

                    //format note
                    span.setSpan(new RelativeSizeSpan(0.80f), descText.length(), descText.length() + notesText.length(), 0);
                    span.setSpan(new StyleSpan(Typeface.ITALIC), descText.length(), descText.length() + notesText.length(), 0);
                    span.setSpan(new ForegroundColorSpan(Color.RED), descText.length(), notesText.length() + descText.length(), 0);

                    //format bottom text
                    if (BottompText.length() != 0) {

                        span.setSpan(new RelativeSizeSpan(0.80f), descText.length() + notesText.length(), descText.length() + notesText.length() + BottompText.length(), 0);
                        span.setSpan(new StyleSpan(Typeface.ITALIC), descText.length() + notesText.length(), descText.length() + notesText.length() + BottompText.length(), 0);
                    }
                }else {
                    // Here notesText is empty, so start and end are both descText.length() and the
                    // spans have zero width.
                    span.setSpan(new RelativeSizeSpan(0.80f), descText.length(), descText.length() + notesText.length(), 0);
                    span.setSpan(new StyleSpan(Typeface.ITALIC), descText.length(), descText.length() + notesText.length(), 0);
                    span.setSpan(new ForegroundColorSpan(Color.RED), descText.length(), notesText.length() + descText.length(), 0);

                    //format bottom text
                    if (BottompText.length() != 0) {

                        span.setSpan(new RelativeSizeSpan(0.80f), descText.length() + notesText.length(), descText.length() + notesText.length() + BottompText.length(), 0);
                        span.setSpan(new StyleSpan(Typeface.ITALIC), descText.length() + notesText.length(), descText.length() + notesText.length() + BottompText.length(), 0);
                    }
                }

                binding.tvDescription.setText(span);

            } else {
                // Float concatenation prints the shortest form, so a total of 45.5 gives " ( $45.5
                // )" and 60 gives " ( $60.0 )".
                String DeclinedText = " ( $" + preferredPrice + " )";

                if (notesText == null || notesText == "") {
                    notesText = "";
                } else {
                    notesText = notesText.trim();
                    if(!notesText.trim().equals("")) {
                        notesText = "\nNotes: " + notesText;
                    }
                }

                // BottompText is still "" in this branch, so it adds nothing to the offsets below.
                SpannableString span2 = new SpannableString(descText + DeclinedText + notesText);

                if(notesText.length() != 0) {

                    //format Declined Text
                    span2.setSpan(new RelativeSizeSpan(0.80f), descText.length(), descText.length() + DeclinedText.length() + BottompText.length() + notesText.length(), 0);
                    // Shrinks and italicises everything after the description, but colours red
                    // only the bracketed price and the notes.
                    span2.setSpan(new StyleSpan(Typeface.ITALIC), descText.length(), descText.length() + DeclinedText.length() + BottompText.length() + notesText.length(), 0);
                    span2.setSpan(new ForegroundColorSpan(Color.RED), descText.length(), DeclinedText.length() + descText.length(), 0);

                    // Starts at the end of the bracketed price, so with the description at 14
                    // chars and the bracket at 10, the notes are red from 24 onward.
                    span2.setSpan(new ForegroundColorSpan(Color.RED), DeclinedText.length() + descText.length() + BottompText.length(), DeclinedText.length() + descText.length() + BottompText.length() + notesText.length(), 0);
                }else{
                    //format Declined Text
                    span2.setSpan(new RelativeSizeSpan(0.80f), descText.length(), descText.length() + DeclinedText.length() + BottompText.length(), 0);
                    span2.setSpan(new StyleSpan(Typeface.ITALIC), descText.length(), descText.length() + DeclinedText.length() + BottompText.length(), 0);
                    span2.setSpan(new ForegroundColorSpan(Color.RED), descText.length(), DeclinedText.length() + descText.length(), 0);

                    span2.setSpan(new ForegroundColorSpan(Color.RED), DeclinedText.length() + descText.length() + BottompText.length(), DeclinedText.length() + descText.length() + BottompText.length() , 0);
                }

                binding.tvDescription.setText(span2);
            }

            binding.tvSystem.setText(obj.getString("SystemName"));

            String taxableValue = obj.getString("IsTaxable");

            // Only the exact value "1" (ignoring case) counts as taxable; any other value,
            // including "", shows "NT".
            if (taxableValue.equalsIgnoreCase("1")) {
                binding.tvTax.setText("T");
            } else {
                binding.tvTax.setText("NT");
            }

            binding.tvQty.setText(obj.getString("Quantity"));

            // These per-unit values come from the aliased columns. RegularPrice here is the
            // quantity-multiplied regular total.
            float preferredUnitPrice = Float.parseFloat(obj.getString("PreferredUnitPrice"));
            float UnitPrice = Float.parseFloat(obj.getString("UnitPrice"));
            float RegularPrice = Float.parseFloat(obj.getString("RegularPrice"));

            // Locale.US formatting renders 20.0f as "$20.00" whatever the device locale is.
            binding.tvPrefPricePq.setText(NumberFormat.getCurrencyInstance(Locale.US).format(preferredUnitPrice));

            binding.tvAmountPq.setText(NumberFormat.getCurrencyInstance(Locale.US).format(UnitPrice));

            binding.tvPrefPriceTotal.setText(NumberFormat.getCurrencyInstance(Locale.US).format(preferredPrice));
            // Price is the quantity-multiplied line amount, unlike UnitPrice, which is shown per
            // quantity above.
            binding.tvAmount.setText(NumberFormat.getCurrencyInstance(Locale.US).format(Float.parseFloat(obj.getString("Price"))));

        } catch (Exception e) {
            // Any failure stops filling at that point, so the views set before it keep their
            // values.
            e.printStackTrace();
        }
    }

    private Integer getData() {

        SQLiteDatabase dataBase = this.getDataBase();

        // Each price column is returned twice, as a per-unit alias and as a total multiplied by
        // Quantity. setData depends on these exact alias names.
        String selectSQL = "SELECT CartListOrder,CartID,ItemType,TaskID,TaskIDFK,RepairName,Description,Comments,SystemName,Quantity,PreferredPrice AS PreferredUnitPrice,RegularPrice AS RegularUnitPrice,Price AS UnitPrice,PreferredPrice*Quantity AS PreferredPrice,RegularPrice*Quantity AS RegularPrice,Price*Quantity AS Price, IsDeclined, DeclinedText, IsTaxable,IsDiscApplied,ServAgrMasterPID ,DiscPerc FROM hvac_inv_invoice_cart WHERE CartID = ?";

        // CartID is passed as a bind argument rather than being concatenated into the SQL.
        Cursor rawQuery = dataBase.rawQuery(selectSQL, new String[]{CartID});

        int countColumns = rawQuery.getColumnCount();
        // only the first matching row is read
        while (rawQuery.moveToNext()) {
            // A new object is made per row, but the break at the end of the loop means at most one
            // row is ever stored.
            obj = new JSONObject();

            for (int i = 0; i < countColumns; i++) {
                try {
                    String value = rawQuery.getString(i);
                    if (value == null)
                        value = "";
                    // Keys are the aliased column names, so obj holds PreferredUnitPrice and
                    // PreferredPrice as separate entries.
                    obj.put(rawQuery.getColumnName(i), value);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failing column stops the copy, so later columns are missing and any later
                    // getString for them throws in setData.
                    break;
                }
            }
            break;
        }
        // Closed after the loop, so it is released whether the query returned zero rows or many.
        rawQuery.close();

        return 1;
    }
}
