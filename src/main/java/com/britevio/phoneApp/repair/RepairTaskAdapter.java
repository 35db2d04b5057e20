/*
 * Lists repair tasks in one of two modes chosen by the type string. "customer", in any case, shows
 * the task name and a US-dollar price; any other type shows the technical description and,
 * optionally, labor hours. Tapping a card opens a popup anchored on its more icon. Each popup
 * entry reports through the SimpleCallback with status 1, a request code naming the action, and
 * the row's JSONObject. Whether cards react to taps at all is fixed when each holder is created,
 * from the type and the Dealer part-number display settings.
 */
package com.britevio.phoneApp.repair;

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
import com.britevio.p3phoneapp.databinding.ItemRepairTaskBinding;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.ppp.model.singleton.Dealer;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class RepairTaskAdapter extends RecyclerView.Adapter<RepairTaskAdapter.ViewHolder> {
    private LayoutInflater layoutInflater;
    String type = "";
    /**
     * Compared without regard to case against "1"; only that value shows labor hours in the
     * non-customer mode.
     */
    String IsDisplayHrs = "";
    Context context;
    ArrayList<JSONObject> data;
    SimpleCallback<Integer, String, Object> callback;

    public RepairTaskAdapter(Context context, String type, String IsDisplayHrs, ArrayList<JSONObject> data, SimpleCallback<Integer, String, Object> callback) {
        this.context = context;
        this.type = type;
        this.IsDisplayHrs = IsDisplayHrs;
        this.data = data;
        this.callback = callback;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (layoutInflater == null)
            layoutInflater = LayoutInflater.from(parent.getContext());
        ItemRepairTaskBinding binding = DataBindingUtil.inflate(layoutInflater, R.layout.item_repair_task, parent, false);
        return new ViewHolder(binding);
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        try {
            // equalsIgnoreCase means "Customer" or "CUSTOMER" also select the customer mode.
            if (type.equalsIgnoreCase("customer")) {
                holder.binding.tvRepairTask.setText(data.get(position).getString("Name"));
                holder.binding.ivMore.setVisibility(View.VISIBLE);

                // A non-numeric price leaves the price text empty.
                try {
                    float amount = Float.parseFloat(data.get(position).getString("DealerSpecific_Regular_Price"));
                    // With the US locale a stored "49.9" is shown as "$49.90".
                    holder.binding.tvRepairPrice.setText(NumberFormat.getCurrencyInstance(Locale.US).format(amount));
                } catch (NumberFormatException e) {
                    holder.binding.tvRepairPrice.setText("");
                }
            } else {
                // In this mode the price field holds hours instead of a price.
                holder.binding.tvRepairTask.setText(data.get(position).getString("Technical_Description"));

                if (IsDisplayHrs.equalsIgnoreCase("1")) {
                    // The stored text gets a suffix without being parsed, so "2.5" becomes "2.5
                    // Hrs" and a non-numeric value is shown as is.
                    String hrs = data.get(position).getString("Labor_Hours") + " Hrs";
                    holder.binding.tvRepairPrice.setText((hrs));
                } else {
                    holder.binding.tvRepairPrice.setVisibility(View.GONE);
                }

                // This matches the condition under which the holder attaches its click listener;
                // INVISIBLE keeps the icon's space in the layout, unlike GONE.
                if (Dealer.getInstance(context).getDisplayMfgPartNo() == 1 || Dealer.getInstance(context).getDisplayWholesalePartNo() == 1)
                    holder.binding.ivMore.setVisibility(View.VISIBLE);
                else
                    holder.binding.ivMore.setVisibility(View.INVISIBLE);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ItemRepairTaskBinding binding;

        public ViewHolder(ItemRepairTaskBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            // Customer mode always gets a listener; otherwise a holder created while both settings
            // were not 1 stays without a listener even if the settings change later.
            if (type.equalsIgnoreCase("customer") || Dealer.getInstance(context).getDisplayMfgPartNo() == 1 || Dealer.getInstance(context).getDisplayWholesalePartNo() == 1) {
                // The position is read when the card is tapped, so the popup acts on the row
                // currently in that slot.
                binding.cardView.setOnClickListener(view -> showOptions(binding.ivMore, getAdapterPosition()));
            }
        }
    }

    /**
     * Builds a new popup for each tap, choosing its entries with the same type check as binding,
     * and captures the tapped position for the entry handlers. Each entry dismisses the popup
     * before calling back, so the popup is already closed when the owner reacts.
     */
    private void showOptions(View v, int position) {

        v.setFocusable(true);
        PopupWindow popupWindow = new PopupWindow(context);

        LinearLayout parentLayout = new LinearLayout(context);
        parentLayout.setOrientation(LinearLayout.VERTICAL);
        // Padding and margins here are in raw pixels, not dp.
        parentLayout.setPadding(25, 10, 25, 10);
        parentLayout.setBackgroundResource(R.drawable.popup_layout_shade);

        LinearLayout.LayoutParams parentLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        parentLayout.setLayoutParams(parentLayoutParams);

        parentLayoutParams.setMargins(10, 10, 10, 10);

        // All entries share this one params object, so each spans the popup's width with 5 px
        // above and below.
        LinearLayout.LayoutParams childLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        childLayoutParams.setMargins(0, 5, 0, 5);

        try {

            if (type.equalsIgnoreCase("customer")) {
                TextView addToCart = new TextView(context);
                addToCart.setTextSize(16);
                addToCart.setText("Add to Cart");
                addToCart.setLayoutParams(childLayoutParams);
                addToCart.setPadding(2, 5, 2, 5);
                parentLayout.addView(addToCart);
                addToCart.setOnClickListener(view -> {
                    popupWindow.dismiss();
                    // The request codes "AddToCart", "RepairTaskView" and "PartDetailsView" tell
                    // the callback owner which action was chosen.
                    callback.simpleCallBack(1, "AddToCart", data.get(position));
                });

                TextView viewPricingDetail = new TextView(context);
                viewPricingDetail.setTextSize(16);
                viewPricingDetail.setText("Pricing Details");
                viewPricingDetail.setPadding(2, 5, 2, 5);
                viewPricingDetail.setLayoutParams(childLayoutParams);
                parentLayout.addView(viewPricingDetail);
                viewPricingDetail.setOnClickListener(view -> {
                    popupWindow.dismiss();
                    callback.simpleCallBack(1, "RepairTaskView", data.get(position));
                });
            } else {
                TextView viewPartDetails = new TextView(context);
                viewPartDetails.setTextSize(16);
                viewPartDetails.setText("Part Details");
                viewPartDetails.setPadding(2, 5, 2, 5);
                viewPartDetails.setLayoutParams(childLayoutParams);
                parentLayout.addView(viewPartDetails);
                viewPartDetails.setOnClickListener(view -> {
                    popupWindow.dismiss();
                    callback.simpleCallBack(1, "PartDetailsView", data.get(position));
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        popupWindow.setContentView(parentLayout);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A focusable popup with a background drawable set closes on an outside touch or Back.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The popup drops below the more icon, shifted 100 px to the left.
        popupWindow.showAsDropDown(v, -100, 0, Gravity.CENTER);
        popupWindow.setElevation(10);
    }

}
