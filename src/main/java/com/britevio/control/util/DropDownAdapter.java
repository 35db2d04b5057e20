/*
 * List adapter that shows each JSONObject in a dropdown row by its "DisplayName" and highlights
 * rows whose "IsSelected" is true. getView reuses recycled row views through a ViewHolder kept in
 * the view's tag.
 */
package com.britevio.control.util;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.britevio.p3phoneapp.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class DropDownAdapter extends BaseAdapter {

    Context context;
    ArrayList<JSONObject> arrItems;

    public DropDownAdapter(Context context, ArrayList<JSONObject> arrItems) {
        this.context = context;
        this.arrItems = arrItems;
    }

    @Override
    public int getCount() {
        return arrItems.size();
    }

    @Override
    public JSONObject getItem(int i) {
        return arrItems.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {

        ViewHolder holder;
        View view;
        // A new row is inflated only when there is no recycled view; otherwise its holder is read
        // back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater linflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = linflater.inflate(R.layout.dropdown_list, parent, false);
            holder.tvItem = (TextView) view.findViewById(R.id.dropdownItem);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        try {
            holder.tvItem.setText(arrItems.get(i).getString("DisplayName"));

            if (arrItems.get(i).has("IsSelected") && arrItems.get(i).getBoolean("IsSelected")) {
                view.setBackgroundColor(Color.parseColor("#B1D4EC"));
            } else view.setBackgroundColor(Color.TRANSPARENT);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return view;
    }

    public static class ViewHolder {
        TextView tvItem;
        boolean IsSelected = false;
    }
}
