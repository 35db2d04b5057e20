/*
 * Shows a list of string maps as rows of black text in dialog_cart_tv, taking each row's text from
 * the map entry under the key given at construction. A null list shows as empty, and row views are
 * recycled through a ViewHolder kept in the view's tag.
 */
package com.britevio.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.britevio.p3phoneapp.R;

import java.util.ArrayList;
import java.util.HashMap;

public class CustomerTypeAdapter extends BaseAdapter
{

	Context mContext = null;
	ArrayList<HashMap<String, String>> mList = null;
	int layout = R.layout.dialog_cart_tv;
	/**
	 * Example: with key "Name", a row map holding Name -> "Retail" shows "Retail"; a map without
	 * the key gives null text, which a TextView shows as empty.
	 */
	String mKey = null;

	public CustomerTypeAdapter(Context context, ArrayList<HashMap<String, String>> value,String key)
	{
		mContext = context;
		mList = value;
		mKey = key;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		// With a null list this returns the boxed Integer 0 instead of a map.
		return mList == null ? 0 : mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	class ViewHolder {
		TextView title;
	}

	@SuppressLint({ "InflateParams", "ViewHolder" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		if (convertView == null) {
			LayoutInflater vi = LayoutInflater.from(mContext);
			convertView = vi.inflate(layout, parent, false);
			ViewHolder holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.checkedText);
			convertView.setTag(holder);
		}

		// Read back after the null check so new and recycled views take the same path.
		ViewHolder holder = (ViewHolder) convertView.getTag();
		holder.title.setText(mList.get(position).get(mKey));
		holder.title.setTextColor(Color.BLACK);

		return convertView;
	}

}
