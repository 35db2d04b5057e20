/*
 * Shows one value per row from a list of string maps, picking the entry under the key given to the
 * constructor. Row views are recycled, with a ViewHolder kept in each view's tag. When the key is
 * "CustomerDetails", rows whose DoNotService entry is "1" get a highlighted background.
 */
package com.britevio.p3phoneapp;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

class HashMapArrayAdapter extends BaseAdapter {

    Context mContext = null;
    ArrayList<HashMap<String, String>> mList = null;
    /**
     * Every row is inflated from this layout, and the text is looked up by the id checkedText.
     */
    int layout = R.layout.dialog_cart_tv;
    String mKey = null;

    public HashMapArrayAdapter(Context c, ArrayList<HashMap<String, String>> list, String key) {
        mContext = c;
        mList = list;
        mKey = key;
    }

    @Override
    public int getCount() {
        if (mList == null) {
            return 0;
        }
        return mList.size();
    }

    @Override
    public Object getItem(int pos) {
        if (mList == null) {
            return 0;
        }
        return mList.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A holder is built only when a new view is inflated; recycled views reuse the one stored
        // in their tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(layout, parent, false);

            ViewHolder holder = new ViewHolder();

            holder.title = (TextView) convertView.findViewById(R.id.checkedText);

            convertView.setTag(holder);
        } else {
            // A recycled view is reset to the normal border, so a highlight left over from the
            // previous row does not carry over.
            convertView.setBackground(mContext.getDrawable(R.drawable.border_list_item));
        }

        try {
            // requireNonNull throws when a map has no DoNotService entry; the catch below swallows
            // it, and the row keeps the background it already has.
            if (mKey.equalsIgnoreCase("CustomerDetails") && Objects.requireNonNull(mList.get(position).get("DoNotService")).equalsIgnoreCase("1")) {
                convertView.setBackground(mContext.getDrawable(R.drawable.border_do_not_service2));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();

        // Setting all values in listview
        holder.title.setText(mList.get(position).get(mKey));
        holder.title.setTextColor(Color.BLACK);

        return convertView;
    }
}
