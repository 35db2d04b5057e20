/*
 * Reads the technician row on a background thread through TestAdapter and passes its DiagRefCount,
 * as text, to SynchUtls.updateTechnicianSynchDate; the task always returns null.
 */
package com.britevio.p3phoneapp;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;

class UpdateDaigAndInvCountAsync extends AsyncTask<String, String, String> {
     Context mContext;

    public UpdateDaigAndInvCountAsync(Context c) {
        mContext = c;
    }

    @Override
    protected String doInBackground(String... params) {

        TestAdapter mDbHelper = new TestAdapter(mContext);
        mDbHelper.open();

        Cursor mCur = mDbHelper.getTechnician();
        // getTechnician already moved the cursor to its first row, so this reads that row
        // directly.
        int DiagCount = mCur.getInt(mCur.getColumnIndex("DiagRefCount"));
        mCur.getInt(mCur.getColumnIndex("InvoiceRefCount"));
        mCur.getInt(mCur.getColumnIndex("ProposalStarting"));

        mDbHelper.close();

        SynchUtls.updateTechnicianSynchDate(mContext, "DiagRefCount", "" + DiagCount);
        return null;
    }
}
