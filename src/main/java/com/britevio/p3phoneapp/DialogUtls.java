/*
 * Stores an activity and its application context, and does nothing else.
 */
package com.britevio.p3phoneapp;

import android.app.Activity;
import android.content.Context;

public class DialogUtls
{
	Context mContext = null;
	Activity mActivity = null;
	
	public DialogUtls(Activity activity)
	{
		mActivity = activity;
		mContext = activity.getApplicationContext();
	}	
}
