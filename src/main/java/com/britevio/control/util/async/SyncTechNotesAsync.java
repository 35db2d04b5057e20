/*
 * Posts technician notes through SynchUtls.postTechNote on a background thread; execute arguments
 * are ignored and the result is always null.
 */
package com.britevio.control.util.async;

import android.content.Context;
import android.os.AsyncTask;

import com.britevio.p3phoneapp.SynchUtls;

public class SyncTechNotesAsync extends AsyncTask<String, Void, String> 
{
	Context context;
	public SyncTechNotesAsync(Context context) 
	{
		this.context=context;
	}

	@Override
	protected String doInBackground(String... params)
	{
		new SynchUtls(context).postTechNote();
		return null;
	}	

}
