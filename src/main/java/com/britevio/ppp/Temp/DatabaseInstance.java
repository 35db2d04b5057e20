/*
 * Keeps a single handle to the read-write "hvac" database and opens it on first use or again after
 * it has been closed; closeDB closes it only while it is open.
 */
package com.britevio.ppp.Temp;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class DatabaseInstance {
    SQLiteDatabase dB_;
    public SQLiteDatabase getDB(Context context) {
        if (dB_ == null) {
            dB_ = context.openOrCreateDatabase("hvac", SQLiteDatabase.OPEN_READWRITE, null);
        }
        if(!dB_.isOpen()){
            dB_ = context.openOrCreateDatabase("hvac", SQLiteDatabase.OPEN_READWRITE, null);
        }
        return dB_;
    }
    public void closeDB(){
        if(dB_!=null && dB_.isOpen()) {
           dB_.close();
        }

    }
}
