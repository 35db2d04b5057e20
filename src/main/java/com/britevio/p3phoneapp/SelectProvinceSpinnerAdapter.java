/*
 * Spinner adapter over a fixed list of 13 Canadian provinces and territories, each held as a
 * "code,name" string. Rows show only the name. getItem returns the whole string, and getItemId
 * returns the position.
 */
package com.britevio.p3phoneapp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class SelectProvinceSpinnerAdapter extends BaseAdapter {

    Context context;
    LayoutInflater inflater;
    /**
     * Each entry is a two-letter code, a comma and the full name; getView relies on exactly one
     * comma per entry.
     */
    List<Object> province;

    public  SelectProvinceSpinnerAdapter (Context context)
    {
        this.context =context;
        inflater = LayoutInflater.from(context);
        province=new ArrayList<>();

        province.add("AB,Alberta");
        province.add("BC,British Columbia");
        province.add("MB,Manitoba");
        province.add("NB,New Brunswick");
        province.add("NL,Newfoundland and Labrador");
        province.add("NT,Northwest Territories");
        province.add("NS,Nova Scotia");
        province.add("NU,Nunavut");
        province.add("ON,Ontario");
        province.add("PE,Prince Edward Island");
        province.add("QC,Québec");
        province.add("SK,Saskatchewan");
        province.add("YT,Yukon");
    }

    @Override
    public int getCount() {
        return province.size();
    }

    @Override
    public Object getItem(int i) {
        return province.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * A new row is inflated only when there is none to recycle, and its holder is kept in the
     * view's tag for reuse.
     */
    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        final  MyViewHolder mViewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.selectprovince_spinner_adapter, viewGroup, false);
            mViewHolder = new MyViewHolder(convertView);
            convertView.setTag(mViewHolder);
            // The holder's constructor sets nothing, so its text view is filled in here after
            // construction.
            mViewHolder.tv_select_province = (TextView)convertView.findViewById(R.id.tv_select_province);
        } else {
            mViewHolder = (MyViewHolder)convertView.getTag();
        }

        String provName = province.get(i).toString();
        // Splitting on the comma gives code then name, e.g. "NL,Newfoundland and Labrador" becomes
        // ["NL", "Newfoundland and Labrador"]; index 1 is displayed.
        String strArray[] = provName.split(",");

        mViewHolder.tv_select_province.setText(strArray[1]);

        return convertView;
    }

    class MyViewHolder {
        TextView tv_select_province;
        public MyViewHolder(View item) {
        }
    }
}
