/*
 * Lists the cart rows that belong to one bundle, shows a running total, and offers View, Edit and
 * Delete actions for each row. fetchData runs getData on an RxJava io thread; getData turns every
 * matching cart row into a JSONObject of string values and stores them in dataList. setCartItems
 * then runs on the main thread and inflates one row view per object. It sums the line totals of
 * the rows that are not declined. Each row's options icon carries its JSONObject as a tag, and
 * showOptions reads that tag to build the navigation arguments for the chosen action.
 */
package com.britevio.phoneApp.invoice;

import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.navigation.Navigation;

import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.databinding.FragmentInvoiceViewBundleBinding;
import com.britevio.p3phoneapp.databinding.ItemViewBundleBinding;
import com.britevio.phoneApp.BaseFragment;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class InvoiceViewBundleFragment extends BaseFragment {
    FragmentInvoiceViewBundleBinding binding;
    /**
     * Starts as an empty Bundle, so the getString calls in getData return null instead of throwing
     * when the fragment gets no arguments.
     */
    Bundle bundle = new Bundle();
    /**
     * getData replaces this list on the io thread, and setCartItems reads it on the main thread
     * only after the observable emits, which orders the write before the read.
     */
    ArrayList<JSONObject> dataList = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            bundle = getArguments();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_invoice_view_bundle, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUI();
    }

    private void initUI() {
        setTitle("View and Update Bundle Item");
        initBackButton();
        fetchData();
    }

    /**
     * The emitted Integer is ignored; it only signals that dataList is ready.
     */
    private void fetchData() {
        // load the cart rows off the main thread, then build the list on the main thread
        Observable.<Integer>create(c -> {
            try {
                c.onNext(getData());
                c.onCompleted();
            } catch (Exception e) {
                c.onError(e);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {
            setCartItems();
        });
    }

    private void setCartItems() {
        binding.llBundleCart.removeAllViews();
        float totalAmount = 0;
        // The try sits inside the loop, so a row that fails, for example one whose price text is
        // empty, is left out while the rest are still shown.
        for (JSONObject jsonObject : dataList) {
            try {
                // PreferredPrice here is the query alias for PreferredPrice*Quantity, the line
                // total: a unit price of 12.5 with quantity 2 gives 25, shown as "$25.00".
                float unitPrice = Float.parseFloat(jsonObject.getString("PreferredPrice"));
                ItemViewBundleBinding itemBinding = DataBindingUtil.inflate(LayoutInflater.from(getActivity()), R.layout.item_view_bundle, null, false);
                itemBinding.tvTaskID.setText(jsonObject.getString("TaskID"));
                itemBinding.tvRepairName.setText(jsonObject.getString("RepairName"));
                itemBinding.tvSystem.setText(jsonObject.getString("SystemName"));
                itemBinding.tvQty.setText(jsonObject.getString("Quantity"));
                String amount = NumberFormat.getCurrencyInstance(Locale.US).format(unitPrice);

                // A taxable row gets a "T" suffix, as in "$25.00T"; the suffix changes only the
                // text, never the sum.
                if (jsonObject.getString("IsTaxable").equalsIgnoreCase("1")) {
                    amount += "T";
                }
                itemBinding.tvAmount.setText(amount);
                // Replaces the formatted amount with "DECLINED" and keeps the row out of
                // totalAmount; all other rows add their line total.
                if (jsonObject.getString("IsDeclined").equalsIgnoreCase("1")) {
                    itemBinding.tvAmount.setText("DECLINED");
                    itemBinding.tvAmount.setTextColor(Color.RED);
                } else
                    totalAmount += unitPrice;

                // The tag gives the popup handlers the whole row, so they need no index into
                // dataList.
                itemBinding.ivOptions.setTag(jsonObject);
                itemBinding.ivOptions.setOnClickListener(v -> showOptions(v));
                binding.llBundleCart.addView(itemBinding.getRoot());

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        binding.tvTotalAmount.setText(NumberFormat.getCurrencyInstance(Locale.US).format(totalAmount));

    }

    /**
     * Builds a popup of three text entries anchored below the tapped icon. Each entry dismisses
     * the popup and then navigates with arguments taken from the row's JSONObject.
     */
    private void showOptions(View v) {
        try {
            v.setFocusable(true);
            JSONObject jsonObject = (JSONObject) v.getTag();

            PopupWindow popup = new PopupWindow(getActivity());
            LinearLayout layout = new LinearLayout(getActivity());

            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setPadding(10, 10, 20, 10);
            layout.setBackgroundResource(R.drawable.popup_layout_shade);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(10, 10, 10, 10);

            // menus
            TextView viewPartReplacement = new TextView(getActivity());
            setRegularFont(viewPartReplacement);
            viewPartReplacement.setTextSize(16);
            viewPartReplacement.setText("View");
            viewPartReplacement.setLayoutParams(params);
            layout.addView(viewPartReplacement);
            viewPartReplacement.setOnClickListener(v2 -> {
                popup.dismiss();
                try {
                    Bundle bundle = new Bundle();
                    // View passes only CartID to the bundle item details screen.
                    bundle.putString("CartID", jsonObject.getString("CartID"));
                    Navigation.findNavController(requireView()).navigate(R.id.action_invoiceViewBundleFragment_to_invoiceBundleItemDetailsFragment, bundle);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
            TextView edit = new TextView(getActivity());
            edit.setTextSize(16);
            edit.setText("Edit");
            edit.setLayoutParams(params);
            layout.addView(edit);
            edit.setOnClickListener(v2 -> {
                popup.dismiss();
                try {
                    Bundle bundle = new Bundle();
                    // getInt on a JSONObject throws when a key is absent or not numeric; the catch
                    // below then logs the error and no navigation happens.
                    bundle.putString("CustomerID", jsonObject.getString("CustomerID"));
                    bundle.putString("LocationID", jsonObject.getString("LocationID"));
                    bundle.putInt("CustomerPID", jsonObject.getInt("CustomerPID"));
                    bundle.putInt("LocationPID", jsonObject.getInt("LocationPID"));
                    bundle.putString("InvoiceID", jsonObject.getString("InvoiceID"));
                    bundle.putString("CartID", jsonObject.getString("CartID"));
                    // the price the item is charged at, which the edit screen ticks
                    bundle.putString("pricetoedit", jsonObject.getString("UnitPrice"));
                    bundle.putInt("Type", jsonObject.getInt("Type"));
                    // TaskIDFK is stored as text, and an empty value means the row has no task
                    // reference, so it is not passed.
                    if (!jsonObject.getString("TaskIDFK").isEmpty())
                        bundle.putInt("TaskIDFK", Integer.parseInt(jsonObject.getString("TaskIDFK")));

                    Navigation.findNavController(requireView()).navigate(R.id.action_invoiceViewBundleFragment_to_invoiceEditPriceFragment, bundle);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            });

            TextView descriptions = new TextView(getActivity());
            descriptions.setTextSize(16);
            descriptions.setText("Delete");
            descriptions.setLayoutParams(params);
            layout.addView(descriptions);
            // Delete sends the CartID under the key ItemID, with mIsBundleDelete set to false.
            descriptions.setOnClickListener(v2 -> {
                popup.dismiss();
                try {
                    Bundle bundle = new Bundle();
                    bundle.putString("InvoiceID", jsonObject.getString("InvoiceID"));
                    bundle.putString("CustomerID", jsonObject.getString("CustomerID"));
                    bundle.putString("ItemID", jsonObject.getString("CartID"));
                    bundle.putInt("Type", jsonObject.getInt("Type"));
                    bundle.putBoolean("mIsBundleDelete", false);
                    // CartListOrder is held as text, so an empty value makes parseInt throw and
                    // the screen is not opened.
                    bundle.putInt("mCartListOrder", Integer.parseInt(jsonObject.getString("CartListOrder")));
                    Navigation.findNavController(requireView()).navigate(R.id.action_invoiceViewBundleFragment_to_invoiceCartDeleteDeclineFragment, bundle);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });

            setRegularFont(viewPartReplacement, edit, descriptions);
            popup.setContentView(layout);
            popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // A focusable popup takes key and touch focus; together with the transparent
            // background set next, this lets a touch outside close it.
            popup.setFocusable(true);
            popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            int OFFSET_X = 0;
            int OFFSET_Y = 0;

            popup.showAsDropDown(v, OFFSET_X, OFFSET_Y, Gravity.CENTER);
            popup.setElevation(10);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the io thread. It copies every column of each cart row whose BundleID matches the
     * BundleUUID argument into a JSONObject and appends it to a fresh dataList.
     */
    private Integer getData() {
        dataList = new ArrayList<>();
        // Each price is read twice: the unit value under a *UnitPrice alias and the value times
        // Quantity under the plain name. SQLite resolves the ORDER BY name to the output alias, so
        // rows sort by line total, highest first.
        Cursor recordSet = getDataBase().rawQuery("SELECT " +
                "CartListOrder,CartID,ItemType,TaskID,TaskIDFK,RepairName,Description,Comments,SystemName,Quantity," +
                "PreferredPrice AS PreferredUnitPrice,RegularPrice AS RegularUnitPrice,Price AS UnitPrice," +
                "PreferredPrice*Quantity AS PreferredPrice,RegularPrice*Quantity AS RegularPrice,Price*Quantity AS Price, " +
                "IsDeclined, DeclinedText, IsTaxable,IsDiscApplied,ServAgrMasterPID ,DiscPerc " +
                "FROM hvac_inv_invoice_cart WHERE BundleID= ? ORDER BY Price DESC",
                new String[]{bundle.getString("BundleUUID")});
        int cc = recordSet.getColumnCount();
        while (recordSet.moveToNext()) {
            JSONObject jsonObject = new JSONObject();
            try {
                for (int i = 0; i < cc; i++) {
                    String columnData;
                    // SQL NULL becomes an empty string, so later getString calls find the key
                    // instead of throwing, and a check such as the TaskIDFK isEmpty test can tell
                    // the value is missing.
                    if (recordSet.getString(i) == null)
                        columnData = "";
                    else
                        columnData = recordSet.getString(i);

                    jsonObject.put(recordSet.getColumnName(i), columnData);
                }
                // Rows whose ItemType is "Part" get Type 6 and every other row gets 0; the Edit
                // and Delete screens receive this value.
                jsonObject.put("Type", jsonObject.getString("ItemType").equals("Part") ? 6 : 0);
                // The customer, location and invoice identifiers come from the fragment arguments
                // rather than the cart table, so every row carries the same values.
                jsonObject.put("CustomerID", bundle.getString("CustomerID"));
                jsonObject.put("CustomerPID", bundle.getString("CustomerPID"));
                jsonObject.put("LocationID", bundle.getString("LocationID"));
                jsonObject.put("LocationPID", bundle.getString("LocationPID"));
                jsonObject.put("InvoiceID", bundle.getString("InvoiceID"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            dataList.add(jsonObject);
        }
        recordSet.close();
        // The constant return only gives the observable a value to emit.
        return 1;
    }
}
