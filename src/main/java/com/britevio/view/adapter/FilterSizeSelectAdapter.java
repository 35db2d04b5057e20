/*
 * Turns rows of a three-column filter-size cursor into Bundles keyed by column name, which the
 * shared select adapter hands out as items.
 */
package com.britevio.view.adapter;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;

/**
 * SystemSelectAdapter over a cursor of FilterSizeID, FilterSizeName, FilterSizeUUID (in that
 * order); items are Bundles under those three column names.
 */
public class FilterSizeSelectAdapter extends SystemSelectAdapter {

    public FilterSizeSelectAdapter(Context ctx, Cursor cur, int layoutRes, int resId) {
        super(ctx, cur, layoutRes, resId);
    }

    /**
     * Returns an empty Bundle when there is no cursor.
     */
    @Override
    public Object getItem(int position) {
        Bundle b = new Bundle();
        if (this.mCursor != null) {
            // This moves the cursor the adapter shares, so the reads below come from the row at
            // position. They read by column index, which is why the query's column order must stay
            // fixed.
            this.mCursor.moveToPosition(position);
            b.putString("FilterSizeID", this.mCursor.getString(0));
            b.putString("FilterSizeName", this.mCursor.getString(1));
            b.putString("FilterSizeUUID", this.mCursor.getString(2));
        }
        return b;
    }
}
