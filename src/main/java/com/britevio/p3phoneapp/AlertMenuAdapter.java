/*
 * Cursor-backed list adapter: column 0 is each row's ID and column 1 its displayed text, and every
 * method moves the shared cursor before reading. getItemID and the getItemPosition overloads
 * convert between positions and IDs, returning an empty string or -1 when nothing matches or the
 * cursor is null.
 */
package com.britevio.p3phoneapp;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class AlertMenuAdapter extends BaseAdapter {

	int layout = R.layout.dialog_cart_tv;
	Context mContext;
	Cursor mCursor;
	boolean enabled=true;
	
	public AlertMenuAdapter(Context ctx, Cursor cur) 
	{
		mContext = ctx;
		mCursor = cur;
	}
		
	@Override public boolean isEnabled(int position) {
		return enabled;
	}
	
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
	public int getCount() 
	{
		return (mCursor != null) ? mCursor.getCount() : 0;
	}
	
	public Object getItem(int pos) 
	{
		String str = null;
		if (mCursor != null) {
			mCursor.moveToPosition(pos);
			str = mCursor.getString(1);
		}
		return str;
	}
	
	public String getItemID(int pos) 
	{
		String itemID="";
		// Checks the range so a bad position gives an empty string instead of reading past the
		// cursor's rows.
		if (mCursor != null && pos >=0 && pos < getCount()) {
			mCursor.moveToPosition(pos);
			itemID = mCursor.getString(0);
		}
		return itemID;
	}
	
	public int getItemPosition(String ID) {
		int pos = -1;
		if (mCursor != null) {
			if(mCursor.moveToFirst()) {
				do {
					if(ID.equals(mCursor.getString(0))) {
						pos = mCursor.getPosition();
						return pos;
					}
				} while (mCursor.moveToNext());	
			}
		}
		return pos;
	}
	public int getItemPosition(String sColName, String ID) {
		int pos = -1;
		if (mCursor != null) {
			if(mCursor.moveToFirst()) {
				do {
					// Looks the column up by name on each row; the first match wins.
					if(ID.equals(mCursor.getString(mCursor.getColumnIndex(sColName)))) {
						pos = mCursor.getPosition();
						return pos;
					}
				} while (mCursor.moveToNext());	
			}
		}
		return pos;
	}
	
	public long getItemId(int pos) 
	{
		// The position, not the stored ID, is reported as the item ID.
		return pos;
	}
	
	public View getView(int pos, View convertView, ViewGroup parent) 
	{
		String temp;
		mCursor.moveToPosition(pos);
		// A new row is inflated on every call, and convertView is ignored.
		View convertView1 = LayoutInflater.from(mContext).inflate(layout, parent, false);
		TextView textView = (TextView) convertView1.findViewById(R.id.checkedText);
		temp = mCursor.getString(1);
		textView.setText(temp);
		textView.setTextColor(Color.BLACK);
		return convertView1;
	}

}
