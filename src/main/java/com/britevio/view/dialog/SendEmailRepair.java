/*
 * An AsyncTask whose constructor ignores its arguments and whose background step does nothing and
 * returns null.
 */
package com.britevio.view.dialog;

import android.content.Context;
import android.os.AsyncTask;

public class SendEmailRepair extends AsyncTask<Void, Void, Void> {

	public SendEmailRepair(Context context, String customerID,String markettingID, String Email) {

	}

	@Override
	protected Void doInBackground(Void... params) {
		return null;
	}

}
