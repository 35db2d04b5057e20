/*
 * Binds a list of diagnostic report summaries, each a JSONObject, to RecyclerView rows showing the
 * reference number, system, equipment and four status counts. The row's option icon depends on
 * DataStatus: "1" shows a download icon whose tap reports DiagDownload, and anything else opens a
 * popup menu of Edit, Email, SMS and Sync. Every action goes back through the single
 * SimpleCallback with code 1000, an action name and the row's JSONObject, so the owning screen
 * does the work.
 */
package com.britevio.phoneApp.diagnostics;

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

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.databinding.ItemDiagnosticsListBinding;
import com.britevio.ppp.interfaces.SimpleCallback;

import java.util.ArrayList;

import org.json.JSONObject;

public class DiagnosticsListAdapter extends RecyclerView.Adapter<DiagnosticsListAdapter.ViewHolder> {
    Context context;
    /**
     * Receives every row action; the adapter itself changes no data.
     */
    SimpleCallback<Integer, String, Object> callback;
    ArrayList<JSONObject> data;
    private LayoutInflater layoutInflater;

    public DiagnosticsListAdapter(Context cont, ArrayList<JSONObject> values, SimpleCallback<Integer, String, Object> callback) {
        super();

        context = cont;
        // The caller's list is held by reference, not copied. Changes to it show in the rows only
        // after the adapter is notified.
        data = values;

        this.callback = callback;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One inflater is created from the first parent and reused for all later rows.
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.getContext());
        }
        ItemDiagnosticsListBinding binding = DataBindingUtil.inflate(layoutInflater, R.layout.item_diagnostics_list, parent, false);
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(final DiagnosticsListAdapter.ViewHolder holder, final int position) {

        // A missing key throws and stops binding for this row at that point. Fields after it keep
        // whatever a recycled holder showed before.
        try {
            holder.binding.tvDiagNo.setText(data.get(position).getString("DiagnosticRefNo"));
            holder.binding.tvDiagSysName.setText(data.get(position).getString("SystemName"));
            holder.binding.tvDiagEquip.setText(data.get(position).getString("EquipmentName"));
            holder.binding.tvGreen.setText(data.get(position).getString("GoodCount"));
            holder.binding.tvRed.setText(data.get(position).getString("MustRepairCount"));
            holder.binding.tvYellow.setText(data.get(position).getString("ShouldRepairCount"));
            holder.binding.tvGrey.setText(data.get(position).getString("NotCheckedCount"));


            // DataStatus is compared as text, and the value "1" routes the icon tap to
            // DiagDownload instead of the menu.
            if (data.get(position).getString("DataStatus").equalsIgnoreCase("1")) {
                holder.binding.ivOptions.setImageResource(R.drawable.icon_customer_details_row_download);
            } else {
                holder.binding.ivOptions.setImageResource(R.drawable.ic_baseline_more_vert_grey_24);
            }

            // The listener captures position at bind time and reads DataStatus again on click, so
            // it acts on whatever object sits at that index when tapped.
            holder.binding.ivOptions.setOnClickListener(v -> {
                try {
                    if (data.get(position).getString("DataStatus").equalsIgnoreCase("1")) {
                        callback.simpleCallBack(1000, "DiagDownload", data.get(position));
                    } else {
                        showOptions(v, position);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showOptions(View v, int position) {
        v.setFocusable(true);
        final PopupWindow pw = new PopupWindow(context);
        // The menu is built in code as a vertical LinearLayout with the popup_layout_shade
        // background, holding four text entries.
        LinearLayout viewGroup = new LinearLayout(context);
        viewGroup.setOrientation(LinearLayout.VERTICAL);

        viewGroup.setPadding(25, 10, 25, 10);
        viewGroup.setBackgroundResource(R.drawable.popup_layout_shade);
        LinearLayout.LayoutParams mainParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        viewGroup.setLayoutParams(mainParam);
        mainParam.setMargins(10, 10, 10, 10);

        LinearLayout.LayoutParams param7 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        param7.topMargin = 5;
        param7.bottomMargin = 5;

        try {
            TextView tvEdit = new TextView(context);
            tvEdit.setTextSize(16);
            tvEdit.setText("Edit");
            tvEdit.setLayoutParams(param7);
            tvEdit.setPadding(2, 5, 2, 5);
            viewGroup.addView(tvEdit);
            // Each entry dismisses the popup before calling back, then passes the same row object
            // with its own action name.
            tvEdit.setOnClickListener(view -> {
                pw.dismiss();
                callback.simpleCallBack(1000, "DiagEdit", data.get(position));
            });

            TextView tvEmail = new TextView(context);
            tvEmail.setTextSize(16);
            tvEmail.setText("Email");
            tvEmail.setLayoutParams(param7);
            tvEmail.setPadding(2, 5, 2, 5);
            viewGroup.addView(tvEmail);
            tvEmail.setOnClickListener(view -> {
                pw.dismiss();
                callback.simpleCallBack(1000, "DiagEmail", data.get(position));
            });

            TextView tvSMS = new TextView(context);
            tvSMS.setTextSize(16);
            tvSMS.setText("SMS");
            tvSMS.setPadding(2, 5, 2, 5);
            tvSMS.setLayoutParams(param7);
            viewGroup.addView(tvSMS);
            tvSMS.setOnClickListener(view -> {
                pw.dismiss();
                callback.simpleCallBack(1000, "DiagSMS", data.get(position));
            });

            TextView tvSync = new TextView(context);
            tvSync.setTextSize(16);
            tvSync.setText("Sync");
            tvSync.setPadding(2, 5, 2, 5);
            tvSync.setLayoutParams(param7);
            viewGroup.addView(tvSync);
            tvSync.setOnClickListener(view -> {
                pw.dismiss();
                callback.simpleCallBack(1000, "DiagSync", data.get(position));
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        pw.setContentView(viewGroup);
        pw.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        pw.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        pw.setFocusable(true);
        pw.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The popup opens below the icon, shifted 100 pixels left. Because it is focusable and has
        // a background, a tap outside dismisses it.
        pw.showAsDropDown(v, -100, 0, Gravity.CENTER);
        pw.setElevation(10);
    }

    @Override
    public int getItemCount() {
        // The row count follows the current size of the shared list.
        return data.size();
    }

    /**
     * Holds the row binding so onBindViewHolder reaches the row's views directly.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ItemDiagnosticsListBinding binding;

        public ViewHolder(ItemDiagnosticsListBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
