/*
 * Runs SynchUtls.checkAndSendDeviceInfo on a background thread with the given context; it ignores
 * its arguments and returns nothing.
 */
package com.britevio.p3phoneapp;

import android.content.Context;
import android.os.AsyncTask;

class SendDeviceInfo extends AsyncTask<String, String, String>
{
	Context mContext;
	
	public SendDeviceInfo(Context context)
	{
		mContext = context;
	}
	
	@Override
	protected String doInBackground(String... aurl)
	{
		SynchUtls mSynchUtls = new SynchUtls(mContext);
		mSynchUtls.checkAndSendDeviceInfo();
		return null;
	}
}
