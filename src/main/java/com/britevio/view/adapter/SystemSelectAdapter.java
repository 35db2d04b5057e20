/*
 * Adapts a database Cursor of systems to a list. Column 0 is read as the system id, column 1 as
 * the display name, and column 2 as the flag tested by hasFilter. Every method that reads a row
 * first moves the shared cursor, so callers should not rely on the cursor's position after any
 * call. The short constructor uses the platform's checked list row; the long one takes any layout
 * plus the id of its TextView.
 */
package com.britevio.view.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class SystemSelectAdapter extends BaseAdapter {
    int layout, tvResId;
    Context mContext;
    Cursor mCursor;

    public SystemSelectAdapter(Context ctx, Cursor cur) {
        mContext = ctx;
        mCursor = cur;
        this.layout = android.R.layout.simple_list_item_checked;
        this.tvResId = android.R.id.text1;
    }

    public SystemSelectAdapter(Context ctx, Cursor cur, int layoutRes, int resId) {
        mContext = ctx;
        mCursor = cur;
        this.layout = layoutRes;
        this.tvResId = resId;
    }

    /**
     * Returns true only when column 2 of that row holds 1; any other value, or a missing cursor,
     * gives false.
     */
    public boolean hasFilter(int position) {
        boolean FilterU = false;
        if (this.mCursor != null) {
            this.mCursor.moveToPosition(position);
            if (this.mCursor.getInt(2) == 1) {
                FilterU = true;
            } else {
                FilterU = false;
            }
        }
        return FilterU;
    }

    public int getCount() {
        if (this.mCursor != null) {
            return this.mCursor.getCount();
        }
        return 0;
    }

    /**
     * Returns a Bundle with SystemID and SystemName as strings; with no cursor, the Bundle is
     * empty rather than null.
     */
    public Object getItem(int position) {
        Bundle b = new Bundle();
        if (this.mCursor != null) {
            this.mCursor.moveToPosition(position);
            b.putString("SystemID", this.mCursor.getString(0));
            b.putString("SystemName", this.mCursor.getString(1));
        }
        return b;
    }

    /**
     * Column 0 is read as a long, so ids must be numeric; -1 signals that there is no cursor.
     */
    public long getItemId(int position) {
        if (this.mCursor != null) {
            this.mCursor.moveToPosition(position);
            return this.mCursor.getLong(0);
        }
        return -1;
    }

    /**
     * Linear scan from the first row that returns the first matching position. It returns -1 when
     * nothing matches or the cursor is null or empty. SystemID must be non-null, since equals is
     * called on it.
     */
    public int getItemPosition(String SystemID) {
        int pos = -1;
        if (this.mCursor != null && this.mCursor.moveToFirst()) {
            do {
                if (SystemID.equals(this.mCursor.getString(0))) {
                    pos = this.mCursor.getPosition();
                    break;
                }
            } while (this.mCursor.moveToNext());
        }
        return pos;
    }

    public int getItemPosition(String key, String value) {
        int pos = -1;
        if (this.mCursor != null && this.mCursor.moveToFirst()) {
            do {
                // key names a column that getColumnIndex resolves on each row. value is the
                // receiver of equals, so a null value throws.
                if (value.equals(this.mCursor.getString(this.mCursor.getColumnIndex(key)))) {
                    pos = this.mCursor.getPosition();
                    break;
                }
            } while (this.mCursor.moveToNext());
        }
        return pos;
    }

    /**
     * Requires a non-null cursor, unlike the other methods. It inflates a new row on every call
     * instead of reusing convertView, and forces the text to black.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        this.mCursor.moveToPosition(position);
        View row = LayoutInflater.from(this.mContext).inflate(this.layout, parent, false);
        TextView tv = (TextView) row.findViewById(this.tvResId);
        tv.setText(this.mCursor.getString(1));
        tv.setTextColor(Color.BLACK);
        return row;
    }
}
