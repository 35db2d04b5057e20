/*
 * List adapter over a database cursor in which column 0 holds an item's ID and column 1 its
 * display text. All methods share the one cursor and move it before reading, so callers must not
 * rely on its position between calls. getView shows column 1 as black text. getItemID and the two
 * getItemPosition overloads convert between list positions and IDs; the overloads scan from the
 * first row and stop at the first match. A null cursor is treated as an empty list.
 */
package com.britevio.p3phoneapp;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class Adapter extends BaseAdapter
{	
	int layout = R.layout.dialog_cart_tv;
	Context mContext;
	Cursor mCursor;
	/**
	 * One flag applies to every row at once through isEnabled; there is no per-row state.
	 */
	boolean enabled=true;
	
	public Adapter(Context ctx, Cursor cur) 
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
		// Out-of-range positions return an empty string instead of moving the cursor off its rows.
		if (mCursor != null && pos >=0 && pos < getCount()) {
			mCursor.moveToPosition(pos);
			itemID = mCursor.getString(0);
		}
		return itemID;
	}
	
	public int getItemPosition(String ID) {
		// -1 means no match, which includes a null or empty cursor.
		int pos = -1;
		if (mCursor != null) {
			if(mCursor.moveToFirst()) {
				do {
					Log.i("POS-ID", "" + mCursor.getString(0));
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
					// Compares against the named column instead of column 0, looking the column
					// index up on each row.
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
		// Returns the position itself, not the cursor's ID column; getItemID gives the stored ID.
		return pos;
	}
	
	public View getView(int pos, View convertView, ViewGroup parent) 
	{
		String temp;
		mCursor.moveToPosition(pos);
		// convertView is not reused: each call inflates a new row.
		View convertView1 = LayoutInflater.from(mContext).inflate(layout, parent, false);
		
		TextView textView = (TextView) convertView1.findViewById(R.id.checkedText);
		temp = mCursor.getString(1);
		textView.setText(temp);
		textView.setTextColor(Color.BLACK);
		
		return convertView1;
	}

}
