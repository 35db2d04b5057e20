/*
 * Shows a short toast through the application context, printing any exception instead of throwing
 * it.
 */
package com.britevio.control.util;

import android.content.Context;
import android.widget.Toast;

public class Toastyou {
	public static void showToast(Context context, String msg) {
		try 
		{	
			 Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
		} 		
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
}
