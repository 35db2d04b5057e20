/*
 * Posts technician notes through SynchUtls on a worker thread, with no dialog or callback and a
 * null result, so callers get no outcome.
 */
package com.britevio.control.async;

import android.content.Context;
import android.os.AsyncTask;

import com.britevio.p3phoneapp.SynchUtls;

public class SyncTechNotesAsync extends AsyncTask<String, Void, String> {

    Context context;

    public SyncTechNotesAsync(Context context) {
        this.context = context;
    }

    @Override
    protected String doInBackground(String... string) {
        SynchUtls synchUtls = new SynchUtls(context);
        synchUtls.postTechNote();
        return null;
    }
}
