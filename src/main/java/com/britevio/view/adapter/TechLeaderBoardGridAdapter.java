/*
 * Shows one row of a leaderboard cursor as a grid of header/value cells, one cell per column after
 * the first three. The adapter never moves the cursor, so the caller must position it on the
 * wanted row before the grid draws.
 */
package com.britevio.view.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.britevio.p3phoneapp.R;

public class TechLeaderBoardGridAdapter extends BaseAdapter {

    LayoutInflater inflter;
    Context context;
    Cursor cursor;

    public TechLeaderBoardGridAdapter(Context applicationContext, Cursor cursor) {
        this.context = applicationContext;
        this.cursor = cursor;
        inflter = (LayoutInflater.from(applicationContext));
    }

    @Override
    public int getCount() {
        // Columns 0 to 2 are skipped, so grid index i maps to column i + 3.
        return cursor.getColumnCount() - 3;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        view = inflter.inflate(R.layout.layout_leaderboard_details, null);
        TextView tvValue = view.findViewById(R.id.tv_value);
        TextView tvHeader = view.findViewById(R.id.tv_header);
        String key = cursor.getColumnName(i + 3);
        // A "$" in the column name puts a dollar sign before the value, and a "%" puts a percent
        // sign after it. For example, column "Sales$" with value 1200 shows "$1200" under the
        // header "Sales". When a name has both, "$" wins for the value, and both signs are still
        // stripped from the header.
        if(key.contains("$")){
            tvValue.setText("$" +cursor.getString(cursor.getColumnIndex(cursor.getColumnName(i + 3))));
        }else if(key.contains("%")){
            tvValue.setText(cursor.getString(cursor.getColumnIndex(cursor.getColumnName(i + 3))) +"%");
        }else {
            tvValue.setText(cursor.getString(cursor.getColumnIndex(cursor.getColumnName(i + 3))));
        }
        key= key.replace("$","");
        key= key.replace("%","");
        tvHeader.setText(key);
        return view;
    }
}
