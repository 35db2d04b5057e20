/*
 * Shows one card per part JSON object, with its manufacturer part number, wholesale part number
 * and a US-dollar price. Rows are read straight from the list given to the constructor, so the
 * caller owns that list and must notify the adapter after changing it. On every bind, the Dealer
 * settings decide whether each part-number field is hidden.
 */
package com.britevio.phoneApp.repair;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.databinding.ItemPartDetailsBinding;
import com.britevio.ppp.model.singleton.Dealer;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class PartDetailAdapter extends RecyclerView.Adapter<PartDetailAdapter.ViewHolder> {
    private LayoutInflater layoutInflater;
    Context context;
    ArrayList<JSONObject> data;

    public PartDetailAdapter(Context context, ArrayList<JSONObject> data) {
        this.context = context;
        this.data = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The inflater is created once, from the first parent's context, and reused for every
        // later holder.
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.getContext());
        }
        ItemPartDetailsBinding binding = DataBindingUtil.inflate(layoutInflater, R.layout.item_part_details, parent, false);
        return new ViewHolder(binding);
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        try {
            // getString throws JSONException for a missing key, which skips the rest of this bind,
            // including the price and the visibility checks.
            holder.binding.tvManfPartNo.setText(data.get(position).getString("MfgPartNo"));
            holder.binding.tvWhSalePartNo.setText(data.get(position).getString("WholesalePartNo"));
            // The price arrives as text; a non-numeric value throws NumberFormatException, which
            // the handler below also catches.
            float amount = Float.parseFloat(data.get(position).getString("DealerSpecific_Regular_Price"));
            // The US locale is used whatever the device setting, so a stored "12.5" shows as
            // "$12.50".
            holder.binding.tvPrice.setText(NumberFormat.getCurrencyInstance(Locale.US).format(amount));

            // A setting of 0 hides the field; any other value leaves the field's visibility as it
            // already was.
            if(Dealer.getInstance(context).getDisplayMfgPartNo()==0)
                holder.binding.tvManfPartNo.setVisibility(View.GONE);
            if(Dealer.getInstance(context).getDisplayWholesalePartNo()==0)
                holder.binding.tvWhSalePartNo.setVisibility(View.GONE);
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * The holder keeps the binding so that binds can reach the row's views directly.
         */
        ItemPartDetailsBinding binding;

        public ViewHolder(ItemPartDetailsBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
