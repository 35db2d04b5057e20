/*
 * Presents the rows of a database cursor of eq types as list rows, reading column 0 as the id,
 * column 1 as the shown name and column 2 as a flag. Every accessor first moves the one shared
 * cursor to the row it needs, so the cursor's position after any call is wherever that call left
 * it. The lookup methods scan from the first row and return a row position, or -1 when nothing
 * matches.
 */
package com.britevio.p3phoneapp;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class DiagEQTypeAdapter extends BaseAdapter {
    Context mContext;
    Cursor mCursor;
    int layout, tvResId;

    /**
     * Uses the platform's checked single-line row and writes the name into its text1 view.
     */
    public DiagEQTypeAdapter(Context context, Cursor cursor) {
        mContext = context;
        mCursor = cursor;
        layout = android.R.layout.simple_list_item_checked;
        tvResId = android.R.id.text1;
    }

    public DiagEQTypeAdapter(Context context, Cursor cursor, int resource, int textViewResourceId) {
        mContext = context;
        mCursor = cursor;
        layout = resource;
        tvResId = textViewResourceId;
    }

    /**
     * True only when column 2 of row i holds 1; with no cursor the answer is false.
     */
    public boolean hasFilter(int i) {
        boolean result = false;
        if (mCursor != null) {
            mCursor.moveToPosition(i);
            int ivalue = mCursor.getInt(2);
            result = (ivalue == 1);
        }
        return result;
    }

    @Override
    public int getCount() {
        int cnt = 0;
        if (mCursor != null) {
            cnt = mCursor.getCount();
        }
        return cnt;
    }

    @Override
    public Object getItem(int i) {
        String item = null;
        if (mCursor != null) {
            mCursor.moveToPosition(i);

            // eq type: 0: id, 1: typeName, 2: system filter
            item = mCursor.getString(1);
        }
        return item;
    }

    @Override
    public long getItemId(int i) {
        long itemId = -1;
        if (mCursor != null) {
            mCursor.moveToPosition(i);
            itemId = mCursor.getLong(0);
        }
        return itemId;
    }

    /**
     * Compares column 0 of each row with id and returns the first match's position; an empty or
     * null cursor gives -1.
     */
    public int getItemPosition(int id) {
        int pos = -1;
        if (mCursor != null) {
            if (mCursor.moveToFirst()) {
                do {
                    int v = mCursor.getInt(0);
                    if (id == v) {
                        pos = mCursor.getPosition();
                        break;
                    }
                } while (mCursor.moveToNext());
            }
        }
        return pos;
    }

    /**
     * colVal must be non-null because equals is called on it, and a null cell never matches.
     */
    public int getItemPosition(String colName, String colVal) {
        int pos = -1;
        if (mCursor != null) {
            if (mCursor.moveToFirst()) {
                do {
                    String v = mCursor.getString(mCursor.getColumnIndex(colName));
                    if (colVal.equals(v)) {
                        pos = mCursor.getPosition();
                        break;
                    }
                } while (mCursor.moveToNext());
            }
        }
        return pos;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Unlike the other accessors, this one has no null check, so it needs a cursor to be set.
        mCursor.moveToPosition(i);

        // Inflates a fresh row on each call instead of reusing the passed-in view, then forces
        // black text.
        View item = LayoutInflater.from(mContext).inflate(layout, viewGroup, false);
        TextView tView = item.findViewById(tvResId);
        tView.setText(mCursor.getString(1));
        tView.setTextColor(Color.BLACK);

        return item;
    }
}
