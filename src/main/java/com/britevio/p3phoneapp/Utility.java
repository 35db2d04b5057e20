/*
 * Static helpers: read a cursor column as a string, falling back to "" on any exception; show a
 * short centered toast; and a touch listener that darkens an ImageView while it is pressed.
 */
package com.britevio.p3phoneapp;

import android.content.Context;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

public class Utility {

	/**
	 * Any exception thrown by the column lookup or the read yields "".
	 */
	public static String GetColumnValue(Cursor cur, String ColumnName) {
		try {
			return cur.getString(cur.getColumnIndex(ColumnName));
		} catch (Exception e) {
			return "";
		}
	}

	public static void ShowMessageBox(Context cont, String msg) {
		Toast toast = Toast.makeText(cont, msg, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	 * Applies a translucent black SRC_ATOP filter on press and clears it on release or cancel.
	 * performClick is called only on release. Returning true consumes every event, so clicks
	 * arrive only through this performClick.
	 */
	public static View.OnTouchListener IV_TAB_BUTTON_TOUCH_LISTENER = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			ImageView view;

			switch (event.getAction()) {

			case MotionEvent.ACTION_DOWN:
				view = (ImageView) v;
				view.setColorFilter(0x77000000, android.graphics.PorterDuff.Mode.SRC_ATOP);
				view.invalidate();

				break;

			case MotionEvent.ACTION_UP:

				ImageView iv = (ImageView) v;
				iv.clearColorFilter();
				iv.invalidate();

				v.performClick();
				break;

			case MotionEvent.ACTION_CANCEL:
				view = (ImageView) v;
				view.clearColorFilter();
				view.invalidate();
				break;
			}

			return true;
		}
	};

	/**
	 * Behaves the same as GetColumnValue.
	 */
	public static String getTechnicianColumn(Cursor cur, String ColumnName) {
		try {
			return cur.getString(cur.getColumnIndex(ColumnName));
		} catch (Exception e) {
			return "";
		}
	}
}
