/*
 * Lists complete-system search results as single-choice rows. Each row shows an AHRI number, two
 * efficiency ratings, tonnage and three equipment names read from a JSONObject. The isFromSearch
 * flag picks the key names: true reads AHRICertRefNo and SEERHigh/EERHigh, false reads AHRINo and
 * SEER/EER. Both read SEER2/EER2 instead when IsSEER2 is 1. A tap on a row stores its position in
 * lastCheckedPosition and the public itemId, then redraws the list so only that row shows the
 * green tick.
 */
package com.britevio.view.adapter;

import android.content.Context;
import android.util.Log;
import android.view.Display;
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

public class ESMCompleteSystemSearchAdapter extends BaseAdapter {
    /**
     * -1 matches no position, so every row shows the gray tick until the first tap.
     */
    private int lastCheckedPosition = -1;
    /**
     * Public copy of the tapped position, for callers to read the selection; -1 means no row has
     * been tapped.
     */
    public int itemId = -1;
    Context context;
    ArrayList<JSONObject> arrItem;
    private boolean isFromSearch;

    public ESMCompleteSystemSearchAdapter(Context context, ArrayList<JSONObject> arrItem, boolean isFromSearch) {
        this.context = context;
        this.arrItem = arrItem;
        this.isFromSearch = isFromSearch;
    }

    @Override
    public int getCount() {
        return arrItem.size();
    }

    @Override
    public Object getItem(int i) {
        return arrItem.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * Splits the screen width, less three m_20 margins, into six columns. For example, a width of
     * 1080 with m_20 at 40 gives (1080 - 120) / 6 = 160.
     */
    private int getTvWidth() {
        WindowManager windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        int screenWidth = display.getWidth();
        Log.i("ESMClosedAdapter", "Width: " + screenWidth);
        int tvWidth = (screenWidth - 3 * context.getResources().getDimensionPixelSize(R.dimen.m_20)) / 6;
        Log.i("ESMClosedAdapter", "tvWidth: " + tvWidth);
        return tvWidth;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        View rowView = convertView;
        if (rowView == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.list_esm_cs_equipment_result, null);

            holder.tvEquipSelect = (ImageView) rowView.findViewById(R.id.tvEquipSelect);
            holder.tvAHRI = (TextView) rowView.findViewById(R.id.tvAHRI);
            holder.tvSEER = (TextView) rowView.findViewById(R.id.tvSEER);
            holder.tvEER = (TextView) rowView.findViewById(R.id.tvEER);
            holder.tvEQTYPE1Header = (TextView) rowView.findViewById(R.id.tvEQTYPE1Header);
            holder.tvEQTYPE2Header = (TextView) rowView.findViewById(R.id.tvEQTYPE2Header);
            holder.tvEQTYPE3Header = (TextView) rowView.findViewById(R.id.tvEQTYPE3Header);
            holder.tvEquipTonnage = (TextView) rowView.findViewById(R.id.tvEquipTonnage);

            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }

        try {
            if (isFromSearch) {
                holder.tvAHRI.setText(arrItem.get(i).getString("AHRICertRefNo"));
                // getInt throws if IsSEER2 is missing or not numeric. The catch below then leaves
                // the ratings and every later field in the row unset.
                if (arrItem.get(i).getInt("IsSEER2") == 1) {
                    holder.tvSEER.setText(arrItem.get(i).getString("SEER2"));
                    holder.tvEER.setText(arrItem.get(i).getString("EER2"));
                } else {
                    holder.tvSEER.setText(arrItem.get(i).getString("SEERHigh"));
                    holder.tvEER.setText(arrItem.get(i).getString("EERHigh"));
                }
            } else {
                holder.tvAHRI.setText(arrItem.get(i).getString("AHRINo"));
                if (arrItem.get(i).getInt("IsSEER2") == 1) {
                    holder.tvSEER.setText(arrItem.get(i).getString("SEER2"));
                    holder.tvEER.setText(arrItem.get(i).getString("EER2"));
                } else {
                    holder.tvSEER.setText(arrItem.get(i).getString("SEER"));
                    holder.tvEER.setText(arrItem.get(i).getString("EER"));
                }
            }

            // These four keys are read the same way for both sources.
            holder.tvEquipTonnage.setText(arrItem.get(i).getString("Tonnage"));
            holder.tvEQTYPE1Header.setText(arrItem.get(i).getString("Equip1"));
            holder.tvEQTYPE2Header.setText(arrItem.get(i).getString("Equip2"));
            holder.tvEQTYPE3Header.setText(arrItem.get(i).getString("Equip3"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The tick is chosen on every bind, so a recycled row never keeps a tick from another
        // position.
        if (lastCheckedPosition == i) {
            holder.tvEquipSelect.setImageResource(R.drawable.greentick);
        } else {
            holder.tvEquipSelect.setImageResource(R.drawable.graytick);
        }
        // A new listener is attached on each bind and captures the final i, so a tap always
        // selects the position the row was last bound to.
        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lastCheckedPosition = i;
                itemId = i;
                // notifyDataSetChanged makes the list bind its visible rows again, which moves the
                // green tick to the tapped row and grays out the one before.
                notifyDataSetChanged();
            }
        });
        return rowView;
    }

    static class ViewHolder {
        ImageView tvEquipSelect;
        TextView tvAHRI;
        TextView tvSEER;
        TextView tvEER;
        TextView tvEQTYPE1Header;
        TextView tvEQTYPE2Header;
        TextView tvEQTYPE3Header;
        TextView tvEquipTonnage;
    }
}
