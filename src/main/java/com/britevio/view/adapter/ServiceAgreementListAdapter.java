/*
 * Shows service agreement options as a single-choice list and stores the chosen one in the "SA"
 * shared preferences. Each render marks a row checked when it is the last row tapped or when its
 * ServiceAgreementID matches the saved "ID", so a choice saved earlier shows again when a new
 * adapter is built. A tap saves the row's fields, redraws the list and then notifies the host
 * through the callback.
 */
package com.britevio.view.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.britevio.p3phoneapp.R;
import com.britevio.ppp.interfaces.SimpleCallback;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceAgreementListAdapter extends BaseAdapter {

    Context context;
    /**
     * Row tapped during this adapter's lifetime. It stays -1 until the first tap, so before then
     * only the stored ID decides the check mark.
     */
    private int lastCheckedPosition = -1;
    /**
     * Public so the host can read which row is checked. It is set on tap and again by getView
     * whenever a checked row is drawn, so it holds the last checked row that was rendered.
     */
    public int itemId = -1;
    SharedPreferences sharedPreferences;
    ArrayList<JSONObject> arrItem;
    SimpleCallback<Integer, String, Object> simpleCallback;



    public ServiceAgreementListAdapter(Context context, ArrayList<JSONObject> arrItem, SimpleCallback<Integer, String, Object> simpleCallback) {
        this.context = context;
        this.arrItem = arrItem;
        this.simpleCallback = simpleCallback;
    }

    @Override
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

        ViewHolder holder;
        // Fetched on every call; the click listener below reuses this field to get its editor.
        sharedPreferences = context.getSharedPreferences("SA", Context.MODE_PRIVATE);


        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater inflter = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflter.inflate(R.layout.item_sa_list_new, null);

            holder.llMain = convertView.findViewById(R.id.llMain);
            holder.ivSelect = convertView.findViewById(R.id.ivSelect);

            holder.ivSelect = convertView.findViewById(R.id.ivSelect);
            holder.tvDescription = convertView.findViewById(R.id.tvDescription);
            holder.tvNoOfTuneUps = convertView.findViewById(R.id.tvNoOfTuneUps);
            holder.tvNoOfYears = convertView.findViewById(R.id.tvNoOfYears);
            holder.tvDiscount = convertView.findViewById(R.id.tvDiscount);
            holder.tvSAType = convertView.findViewById(R.id.tvSAType);


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        try {
            // getString throws on a missing key, and the catch then leaves the remaining fields of
            // this row showing whatever a recycled view last held.
            holder.tvDescription.setText(arrItem.get(position).getString("Description"));
            holder.tvNoOfTuneUps.setText(arrItem.get(position).getString("NoOfTuneUp"));
            holder.tvNoOfYears.setText(arrItem.get(position).getString("Years"));
            holder.tvDiscount.setText(arrItem.get(position).getString("DiscPerc"));
            holder.tvSAType.setText(arrItem.get(position).getString("SAType"));
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        try {
            // Either condition checks the row. Before any tap, only the stored ID can check a row.
            // After a tap, the tapped row and the row matching the stored ID are both checked, and
            // they are the same row when the save succeeded. The ID match ignores case.
            if (lastCheckedPosition != position && !sharedPreferences.getString("ID", "").equalsIgnoreCase(arrItem.get(position).getString("ServiceAgreementID")))
                holder.ivSelect.setImageResource(R.drawable.cb_uncheck);
            else{
                holder.ivSelect.setImageResource(R.drawable.cb_check);
                itemId = position;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // position is the final parameter captured by this listener. Each rebind installs
                // a new listener, so a recycled view always reports its current row.
                lastCheckedPosition = position;
                itemId = position;

                SharedPreferences.Editor editor = sharedPreferences.edit();
                try {
                    editor.putString("ID", arrItem.get(position).getString("ServiceAgreementID"));
                    editor.putString("Years", arrItem.get(position).getString("Years"));
                    editor.putString("BillingCycle", "");
                    editor.putString("PricingTierBasedOn", arrItem.get(position).getString("PricingTierBasedOn"));
                    editor.putString("SAType", arrItem.get(position).getString("SAType"));
                    // Step is written last, so it is stored only when every earlier getString
                    // found its key. Values put before a failing key are still committed below.
                    editor.putInt("Step", 3);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // commit writes synchronously, so the new ID is in place before
                // notifyDataSetChanged redraws the rows and before the callback runs.
                editor.commit();

                notifyDataSetChanged();
                // The callback fires even when saving threw, with code 0, the "step" tag and no
                // payload.
                simpleCallback.simpleCallBack(0, "step", null);
            }
        });

        return convertView;
    }

    static class ViewHolder {
        LinearLayout llMain;
        ImageView ivSelect;
        TextView tvDescription, tvNoOfTuneUps, tvNoOfYears, tvDiscount, tvSAType;
    }
}
