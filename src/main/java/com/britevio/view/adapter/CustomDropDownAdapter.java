/*
 * Fills a drop-down list from JSON items, showing each one's DisplayName at text size 15 and
 * shading rows marked IsSelected. When built with the three-argument constructor and the flag set,
 * it also paints the label red with white text for items whose HasNonSyncItems is true, and black
 * on transparent otherwise. Row views are recycled through a ViewHolder kept in the view's tag.
 */
package com.britevio.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.britevio.p3phoneapp.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomDropDownAdapter extends BaseAdapter 
{
	Context context;
	ArrayList<JSONObject> arrItems;
	/**
	 * Stays false when the two-argument constructor is used, which turns the sync highlight off.
	 */
	boolean isFromCustomerDetailsFragment;

	public CustomDropDownAdapter(Context context,ArrayList<JSONObject> arrItems)
	{
		this.context=context;
		this.arrItems=arrItems;
	}
	
	public CustomDropDownAdapter(Context context,ArrayList<JSONObject> arrItems, boolean isFromCustomerDetailsFragment)
	{
		this.context=context;
		this.arrItems=arrItems;
		this.isFromCustomerDetailsFragment = isFromCustomerDetailsFragment;
	}
	@Override
	public int getCount() 
	{
		return arrItems.size();
	}

	@Override
	public JSONObject getItem(int position) 
	{
		return arrItems.get(position);
	}

	@Override
	public long getItemId(int position) 
	{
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
	        vi = inflater.inflate(R.layout.dropdown_list, parent,false);
			holder.tvItem = (TextView) vi.findViewById(R.id.dropdownItem);
			// The one-argument setTextSize uses scaled pixels, so 15 follows the user's font size
			// setting.
			holder.tvItem.setTextSize(15);
	    	vi.setTag(holder);
	    }
	    else
	    {
	    	holder=(ViewHolder)convertView.getTag();
	    }

		try 
	    {
			holder.tvItem.setText(arrItems.get(position).getString("DisplayName"));
			// In this mode HasNonSyncItems must be present: getBoolean throws on a missing key,
			// and the catch below then skips the selection shading too.
			if(isFromCustomerDetailsFragment)
			{
				if(arrItems.get(position).getBoolean("HasNonSyncItems"))
				{
					// The red goes on the label while the selection shade below goes on the whole
					// row, so both can show at once.
					holder.tvItem.setBackgroundColor(context.getResources().getColor(R.color.diagnostic_status_red));
					holder.tvItem.setTextColor(context.getResources().getColor(R.color.white));
				}
				else
				{
					holder.tvItem.setBackgroundColor(Color.TRANSPARENT);
					holder.tvItem.setTextColor(context.getResources().getColor(R.color.black));
				}
			}
			
		    // Set on both branches so a recycled view does not keep the shade of the item it
		    // showed before.
		    if(arrItems.get(position).has("IsSelected") && arrItems.get(position).getBoolean("IsSelected"))
		    {
		    	vi.setBackgroundColor(Color.parseColor("#B1D4EC"));
		    }
		    else
		    {
		    	vi.setBackgroundColor(Color.TRANSPARENT);
		    }
		    
	    }
	    catch (JSONException e)
	    {
			e.printStackTrace();
		}

		return vi;
	}

	public static class ViewHolder
	{
		TextView tvItem;
		boolean IsSelected = false;
	}
}
