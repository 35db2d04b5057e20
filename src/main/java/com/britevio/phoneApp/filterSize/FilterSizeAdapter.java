/*
 * Shows a list of filter-size records, each a JSONObject, as rows with system, filter size, filter
 * type and quantity text. Each row has an options icon that opens a small popup with Edit and Sync
 * entries. Either entry closes the popup and passes that row's object to the callback with code
 * 1000 and the tag "FilterEdit" or "FilterSync", so the caller decides what the action does. The
 * constructor keeps the caller's list itself, so the row count and the clicks read whatever that
 * list holds at the time.
 */
package com.britevio.phoneApp.filterSize;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.databinding.ItemFilterListBinding;
import com.britevio.ppp.interfaces.SimpleCallback;

import java.util.ArrayList;

import org.json.JSONObject;

public class FilterSizeAdapter extends RecyclerView.Adapter<FilterSizeAdapter.ViewHolder> {
    /**
     * Rows are read by position from this list, both when binding and later when a popup entry is
     * clicked.
     */
    ArrayList<JSONObject> data;
    Context context;
    private LayoutInflater layoutInflater;
    SimpleCallback<Integer,String,Object> callback;

    public FilterSizeAdapter(Context context, ArrayList<JSONObject> data,SimpleCallback<Integer,String,Object> callback) {
        this.context = context;
        this.data = data;
        this.callback = callback;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Created once from the parent's context on the first call, then reused for every later
        // row.
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.getContext());
        }
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        ItemFilterListBinding binding =
                DataBindingUtil.inflate(layoutInflater, R.layout.item_filter_list, parent, false);
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // optString yields an empty string when a key is missing, so every field of the row is
        // still set; any other exception is only logged.
        try{
            holder.binding.tvSystemName.setText(data.get(position).optString("SystemName"));
            holder.binding.tvFilterSize.setText(data.get(position).optString("FilterSizeName"));
            holder.binding.tvFilterType.setText(data.get(position).optString("FilterTypeName"));
            holder.binding.tvQty.setText(data.get(position).optString("Qty"));
            // The lambda keeps the position from bind time, so the popup acts on data.get of that
            // index when it is clicked.
            holder.binding.ivOptions.setOnClickListener(v -> showOptions(v,position));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Builds the popup in code on each click, so every tap creates a new PopupWindow and layout.
     */
    private void showOptions(View v, int position) {
        v.setFocusable(true);
        PopupWindow popupWindow = new PopupWindow(context);
        LinearLayout lLayout = new LinearLayout(context);
        lLayout.setOrientation(LinearLayout.VERTICAL);
        lLayout.setPadding(25, 10, 25, 10);
        lLayout.setBackgroundResource(R.drawable.popup_layout_shade);
        LinearLayout.LayoutParams llContent = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lLayout.setLayoutParams(llContent);
        llContent.setMargins(10,10,10,10);
        // One params object is shared by both entries, giving each the full width and 5 px above
        // and below.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = 5;
        params.bottomMargin = 5;
        try {
            TextView txtAddress = new TextView(context);
            txtAddress.setTextSize(16);
            txtAddress.setText("Edit");
            txtAddress.setPadding(2,5,2,5);
            txtAddress.setLayoutParams(params);
            lLayout.addView(txtAddress);
            txtAddress.setOnClickListener(v1 -> {
                popupWindow.dismiss();
                // The popup is dismissed first, then the row object goes to the caller with code
                // 1000 and "FilterEdit".
                callback.simpleCallBack(1000,"FilterEdit",data.get(position));
            });
            TextView txtPhoneNumber = new TextView(context);
            txtPhoneNumber.setTextSize(16);
            txtPhoneNumber.setText("Sync");
            txtPhoneNumber.setPadding(2,5,2,5);
            txtPhoneNumber.setLayoutParams(params);
            lLayout.addView(txtPhoneNumber);
            txtPhoneNumber.setOnClickListener(v1 -> {
                popupWindow.dismiss();
                // Same code 1000 as Edit; only the "FilterSync" tag lets the caller tell the two
                // actions apart.
                callback.simpleCallBack(1000,"FilterSync",data.get(position));
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        popupWindow.setContentView(lLayout);
        popupWindow.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // Focusable with a background drawable set, so the popup takes focus and closes on an
        // outside touch.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Anchored below the icon and shifted 100 px to the left.
        popupWindow.showAsDropDown(v, -100, 0, Gravity.CENTER);
        popupWindow.setElevation(10);
    }
    /**
     * Keeps the row's data binding so onBindViewHolder can set the row's views directly through
     * its fields.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ItemFilterListBinding binding;

        public ViewHolder(@NonNull ItemFilterListBinding itemView) {
            super(itemView.getRoot());
            binding = itemView;
        }
    }
}
