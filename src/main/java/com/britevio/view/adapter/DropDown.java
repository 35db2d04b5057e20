/*
 * Shows a list of plain strings as drop-down rows, one dropdown_list view per item, and recycles
 * row views through a ViewHolder kept in the view's tag.
 */
package com.britevio.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.britevio.p3phoneapp.R;

import java.util.ArrayList;

public class DropDown extends BaseAdapter 
{
	Context context;
	ArrayList<String> dropdownItems;

	public DropDown(Context context,ArrayList<String> dropdownItems)
	{
		this.context=context;
		this.dropdownItems=dropdownItems;
	}
	@Override
	public int getCount() 
	{
		return dropdownItems.size();
	}

	@Override
	public Object getItem(int position) 
	{
		return dropdownItems.get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		// All rows report id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View vi = convertView;
	    final ViewHolder holder;
	    if (convertView == null)
	    {
	    	holder = new ViewHolder();
	    	LayoutInflater inflater = (LayoutInflater) context
	                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        // Inflated with no parent, so layout_ attributes on the row's root element are not
	        // applied.
	        vi = inflater.inflate(R.layout.dropdown_list, null);
	        
			holder.tvItem = (TextView) vi.findViewById(R.id.dropdownItem);
	    	vi.setTag(holder);
	    }
	    else
	    {
	    	holder=(ViewHolder)convertView.getTag();
	    }
	    
	    // Set on every call so a recycled view shows the string for its new position.
	    holder.tvItem.setText(dropdownItems.get(position));
	    
		return vi;
	}
	
	private static class ViewHolder
	{
		TextView tvItem;
	}
}
