/*
 * Lists plain strings, one per row, in the dropdownfinance_list layout, and reuses recycled rows
 * through a ViewHolder kept in the view's tag.
 */
package com.britevio.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.britevio.p3phoneapp.R;

import java.util.ArrayList;

public class DropDownFinance extends BaseAdapter {
    Context context;
    ArrayList<String> DropDownModel_Finance;


    public DropDownFinance(Context context, ArrayList<String> objects) {
        this.context = context;
        this.DropDownModel_Finance = objects;

    }

    @Override
    public int getCount() {
        return DropDownModel_Finance.size();
    }

    @Override
    public Object getItem(int position) {
        return DropDownModel_Finance.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so callers must identify rows by position.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View rowView = convertView;
        if (rowView == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.dropdownfinance_list, null);
            holder.tvItem=(TextView)rowView.findViewById(R.id.dropdownItem);
            rowView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) rowView.getTag();
        }

       // The text is set on every call, whether the row is new or recycled, so a reused row always
       // shows the string at the current position.
       holder.tvItem.setText(DropDownModel_Finance.get(position));
        return rowView;
    }

    /**
     * Caches the row's TextView so findViewById runs only when a row is first inflated.
     */
    private static class ViewHolder {
        TextView tvItem;
    }
}
