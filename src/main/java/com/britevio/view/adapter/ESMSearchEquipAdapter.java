/*
 * Shows equipment search results held as JSON objects, one row per item with brand, series, model
 * number, an efficiency rating and a capacity. getView reuses rows through a ViewHolder in the
 * view tag, fills them from the JSON object at that position, and draws a green or gray tick
 * depending on lastCheckedPosition. Tapping a row stores its position in lastCheckedPosition and
 * itemId and asks the list to redraw, so afterwards only that row shows the green tick.
 */
package com.britevio.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.britevio.p3phoneapp.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ESMSearchEquipAdapter extends BaseAdapter {

    Context context;
    ArrayList<JSONObject> arrItem;
    private int lastCheckedPosition = -1;
    /**
     * Position of the last tapped row, -1 until a row is tapped; it is always set together with
     * lastCheckedPosition.
     */
    public int itemId = -1;

    /**
     * Chooses between the two row layouts; it is set only in the constructor, so a reused row
     * always has the layout this adapter inflates.
     */
    private boolean isFromNew;

    public ESMSearchEquipAdapter(Context context, ArrayList<JSONObject> sharedList, boolean isFromNew) {
        this.context = context;
        arrItem = sharedList;
        this.isFromNew  = isFromNew;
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

    static class ViewHolder {
        ImageView tvEquipSelect;
        TextView tvEquipBrand;
        TextView tvEquipSeries;
        TextView tvEquipModel;
        TextView tvEquipSeerAfu;
        TextView tvEquipTonnage;
    }

    private int getTvWidth() {
        int width = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        Log.i("ESMClosedAdapter", "Width: " + width);
        // Splits the screen width, less three m_20 margins, into six equal parts; for example a
        // 1080-pixel screen with a 40-pixel m_20 gives (1080 - 120) / 6 = 160.
        int tvWidth = (width - context.getResources().getDimensionPixelSize(R.dimen.m_20) * 3) / 6;
        Log.i("ESMClosedAdapter", "tvWidth: " + tvWidth);
        return tvWidth;
    }

    @SuppressLint("NewApi")
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            LayoutInflater mInflater = (LayoutInflater)
                    context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if(isFromNew){
                view = mInflater.inflate(R.layout.list_esm_search_equip_results_new, null);
            } else {
                view = mInflater.inflate(R.layout.list_esm_search_equip_results, null);
            }

            holder.tvEquipSelect = (ImageView) view.findViewById(R.id.tvEquipSelect);
            holder.tvEquipBrand = (TextView) view.findViewById(R.id.tvEquipBrand);
            holder.tvEquipSeries = (TextView) view.findViewById(R.id.tvEquipSeries);
            holder.tvEquipModel = (TextView) view.findViewById(R.id.tvEquipModel);
            holder.tvEquipSeerAfu = (TextView) view.findViewById(R.id.tvEquipSeerAfu);
            holder.tvEquipTonnage = (TextView) view.findViewById(R.id.tvEquipTonnage);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        try {
            holder.tvEquipBrand.setText(arrItem.get(position).getString("BrandName"));
            holder.tvEquipSeries.setText(arrItem.get(position).getString("ModelName"));
            holder.tvEquipModel.setText(arrItem.get(position).getString("ModelNo"));

            // Each rating starts at 0, so a missing key falls back to 0 through optDouble and is
            // shown as 0.0.
            Double seerHigh = Double.valueOf(0);
            Double seer2High = Double.valueOf(0);
            Double afuHigh = Double.valueOf(0);

            Double seerToken = Double.valueOf(0);

            // getInt throws JSONException when a key is missing, which skips the rest
            // of this try block and leaves any old text from a recycled row.
            seerHigh = arrItem.get(position).optDouble("SEERHigh", seerHigh);
            seer2High = arrItem.get(position).optDouble("SEER2High", seer2High);
            afuHigh = arrItem.get(position).optDouble("AFUE", afuHigh);

            int isGas = arrItem.get(position).getInt("IsGasAvailable");
            int isSeer2 = arrItem.get(position).getInt("IsSEER2");


            // Gas equipment shows AFUE whatever the SEER2 flag is; otherwise IsSEER2 equal to 1
            // picks SEER2High and any other value picks SEERHigh. For example IsGasAvailable 0,
            // IsSEER2 1 and SEER2High 16 display as 16.0.
            if (isGas == 1) {
                seerToken = afuHigh;
            } else if (isSeer2 == 1) {
                seerToken = seer2High;
            } else {
                seerToken = seerHigh;
            }
            // Concatenating the Double gives its Java text form, so whole numbers keep a trailing
            // .0.
            holder.tvEquipSeerAfu.setText("" + seerToken);
            // a recycled row may have been hidden for a tank-size item
            holder.tvEquipSeerAfu.setVisibility(View.VISIBLE);

            // CapacityType is matched ignoring case and picks which field and unit fill the
            // capacity column; a type matching none of the three sets no capacity text in this
            // bind.
            if (arrItem.get(position).getString("CapacityType").equalsIgnoreCase("Tonnage")) {
                holder.tvEquipTonnage.setText(arrItem.get(position).getString("Tonnage") + " Tons");
            } else if (arrItem.get(position).getString("CapacityType").equalsIgnoreCase("Input Rating")) {
                holder.tvEquipTonnage.setText(arrItem.get(position).getString("InputRating") + " MBTUH");
            } else if (arrItem.get(position).getString("CapacityType").equalsIgnoreCase("tank size")) {
                holder.tvEquipTonnage.setText(arrItem.get(position).getString("TankSize") + "gal");
                // INVISIBLE rather than GONE keeps the rating column's space in the row.
                holder.tvEquipSeerAfu.setVisibility(View.INVISIBLE);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        /*****
         * toggle checkbox
         *****/
        if (lastCheckedPosition == position) {
            // Only lastCheckedPosition decides the tick, so each bind redraws it from that field
            // and not from whatever image the reused row held.
            holder.tvEquipSelect.setImageResource(R.drawable.greentick);
        } else {
            holder.tvEquipSelect.setImageResource(R.drawable.graytick);
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the one captured at bind time; notifyDataSetChanged then rebinds the
                // visible rows so the green tick moves to this row.
                lastCheckedPosition = position;
                itemId = position;
                notifyDataSetChanged();
            }
        });

        return view;
    }
}
