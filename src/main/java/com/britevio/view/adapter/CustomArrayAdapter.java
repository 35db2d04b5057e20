/*
 * Shows a list of Bundles as single TextViews, using each bundle's Name as the text and the
 * border_do_not_service2 background for bundles whose DoNotService value is "1". The layout id
 * given at construction must inflate to a TextView root, because getView casts the whole row view
 * to TextView.
 */
package com.britevio.view.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.britevio.p3phoneapp.R;

import java.util.ArrayList;

public class CustomArrayAdapter extends BaseAdapter
{
	Context context;
	ArrayList<Bundle> list;
	int resource;
	
	public CustomArrayAdapter(Context context, int resource, ArrayList<Bundle> list) {
		super();
		this.context = context;
		this.list = list;
		this.resource = resource;
	}
	
	LayoutInflater mInflater;

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		if (convertView == null) {
			mInflater = LayoutInflater.from(context);
			convertView = mInflater.inflate(resource, parent, false);
		}
		else
		{
			// Recycled views get the normal border back first; without this a row that once showed
			// a do-not-service item would keep that border. Freshly inflated views keep the
			// background from the layout.
			convertView.setBackground(context.getResources().getDrawable(R.drawable.border_costbenefit));
		}

		try
		{
			TextView tempView = (TextView) convertView;
			
			if(list.get(position).getString("DoNotService").equalsIgnoreCase("1"))
			{
				tempView.setBackground(context.getResources().getDrawable(R.drawable.border_do_not_service2));
			}
			
			tempView.setText(list.get(position).getString("Name"));
		}
		catch (ClassCastException e)
		{
			e.printStackTrace();
		}

		return convertView;
	}
}
