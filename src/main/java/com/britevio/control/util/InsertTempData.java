/*
 * Runs one SQL statement against the private "hvac" database, opening or creating it first and
 * closing it afterwards.
 */
package com.britevio.control.util;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;

public class InsertTempData {

    public static void insert(Activity mActivity,String query,String table) {
        SQLiteDatabase dbInsert = mActivity.openOrCreateDatabase("hvac", mActivity.MODE_PRIVATE, null);
        dbInsert.execSQL(query);
        dbInsert.close();
    }
}
