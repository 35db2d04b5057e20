/*
 * Fills a ListView-style list with customer search results, one inflated data-binding row per
 * item, and reports a tapped customer through a callback set with setmCallback. Rows are recycled:
 * the binding travels in the view's tag, and the background is reset before the do-not-service
 * border is reapplied. The adapter remembers only the last tapped position, which decides the
 * checked icon the next time a row is drawn.
 */
package com.britevio.view.calender.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.databinding.DataBindingUtil;

import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.databinding.CustomerSearchListItemBinding;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.ppp.model.custimerList.CustomerSearchResponse;

import java.util.List;

public class SearchCustomerAdapter extends BaseAdapter {
    Context context;
    List<CustomerSearchResponse> arrItem;
    SimpleCallback<Integer, String, Object> mCallback;
    /**
     * Position of the last tapped row, or -1 before any tap; compared with the position in getView
     * to pick the filled or outline check box.
     */
    private int lastCheckedPosition = -1;
    public int itemId = -1;


    public SearchCustomerAdapter(Context context, List<CustomerSearchResponse> arrItem) {
        this.context = context;
        this.arrItem = arrItem;
    }

    public int getCount() {
        return arrItem.size();
    }

    @Override
    public Object getItem(int position) {
        return arrItem.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        CustomerSearchListItemBinding binding;

        if (convertView == null) {

            LayoutInflater infalInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.customer_search_list_item, null, false);
            convertView = binding.getRoot();
            // Storing the binding in the tag lets a recycled view reuse it without another lookup.
            convertView.setTag(binding);
        } else {
            binding = (CustomerSearchListItemBinding) convertView.getTag();
            // A recycled view may still carry the do-not-service border of its previous item, so
            // the plain background is restored first.
            convertView.setBackground(context.getDrawable(R.drawable.bg_white_dlg));
        }
        try {
            // A value of 1, in any letter case, marks a customer not to be serviced; a null flag
            // throws and is printed, leaving the plain background.
            if (arrItem.get(position).getDoNotService().equalsIgnoreCase("1")) {
                convertView.setBackground(context.getDrawable(R.drawable.border_do_not_service2));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            binding.tvFirstName.setText(arrItem.get(position).getFirstName());
            binding.tvLastName.setText(arrItem.get(position).getLastName());
            binding.tvCustomerName.setText(arrItem.get(position).getCustomerName());
            binding.tvPhone.setText(arrItem.get(position).getPhone());
            binding.tvBillingAddress.setText(arrItem.get(position).getAddress());
            binding.tvEmail.setText(arrItem.get(position).getEmailID());


        } catch (Exception e) {
            e.printStackTrace();
        }

        if (lastCheckedPosition == position) {
            binding.tvCustomerSelect.setImageResource(R.drawable.ic_check_box);
        } else {
            binding.tvCustomerSelect.setImageResource(R.drawable.ic_check_box_outline);
        }

        convertView.setOnClickListener(view -> {
            lastCheckedPosition = position;

            binding.tvCustomerSelect.setImageResource(R.drawable.ic_check_box);
            // The callback gets code 1, the string true and the tapped customer object.
            mCallback.simpleCallBack(1, "true", arrItem.get(position));
        });

        return convertView;
    }

    public void setmCallback(SimpleCallback<Integer, String, Object> mCallback) {
        this.mCallback = mCallback;
    }
}
