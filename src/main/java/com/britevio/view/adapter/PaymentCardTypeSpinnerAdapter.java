/*
 * Feeds a fixed array of card-type labels to an Android adapter view, one text row per array
 * entry, with each entry's index serving as its id.
 */
package com.britevio.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.britevio.p3phoneapp.R;

public class PaymentCardTypeSpinnerAdapter extends BaseAdapter {

    Context context;
    String[] arrCardtype;

    public PaymentCardTypeSpinnerAdapter(Context context, String[] arrCardtype) {
        this.arrCardtype = arrCardtype;
        this.context = context;
    }

    @Override
    public int getCount() {
        return arrCardtype.length;
    }

    @Override
    public Object getItem(int position) {
        return arrCardtype[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        TextView tv;
        // A recycled row keeps its TextView in the tag, so findViewById runs only when a row is
        // first inflated. getCount and getItem index the same array, so positions and labels stay
        // in step.
        if (convertView == null)
        {
            LayoutInflater inflter = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflter.inflate(R.layout.paymentcardtypespinneradapter, null);

            tv = convertView.findViewById(R.id.cardType1);
            convertView.setTag(tv);
        } else {
            tv = (TextView) convertView.getTag();
        }

        tv.setText(arrCardtype[position]);

        return convertView;
    }

}
