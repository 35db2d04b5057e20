/*
 * Lists JSON option items for a selection dialog, labelling each by its DisplayName and shading
 * the rows whose IsSelected flag is true. The DialogFor string, fixed at construction, picks the
 * labelling rule: Equipment rows that are not system items get a Generic or Specific suffix, while
 * Model rows show the bare name. Row views are recycled through a ViewHolder kept in the view's
 * tag.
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

public class CreateProposalOptionAdapter extends BaseAdapter 
{
	Context context;
	ArrayList<JSONObject> arrItems;
	/**
	 * Compared ignoring case against "Equipment" and "Model"; any other value leaves the label
	 * text as it is.
	 */
	String DialogFor;

	public CreateProposalOptionAdapter(Context context,ArrayList<JSONObject> arrItems, String DialogFor)
	{
		this.context=context;
		this.arrItems=arrItems;
		this.DialogFor = DialogFor;
	}
	@Override
	public int getCount() 
	{
		return arrItems.size();
	}

	@Override
	public Object getItem(int position) 
	{
		return arrItems.get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		// Every row reports id 0, so item ids cannot tell rows apart.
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
	        // Inflating against the parent with attachToRoot false applies the row's layout params
	        // without adding it to the list itself.
	        vi = inflater.inflate(R.layout.create_proposal_option_item, parent,false);
			holder.tvItem = (TextView) vi.findViewById(R.id.tvItem);
	    	vi.setTag(holder);
	    }
	    else
	    {
	    	holder=(ViewHolder)convertView.getTag();
	    }

		try 
	    {
	    	if(DialogFor.equalsIgnoreCase("Equipment"))
	    	{
				// Example: DisplayName "Pump" with IsSysOrEquipment "0" and IsSpecific "1" gives
				// "Pump(Specific)"; with IsSysOrEquipment "1" it gives plain "Pump".
				if(arrItems.get(position).getString("IsSysOrEquipment").equalsIgnoreCase("0"))
	    		{
	    			if(arrItems.get(position).getString("IsSpecific").equalsIgnoreCase("0"))
	    			{
	    				holder.tvItem.setText(arrItems.get(position).getString("DisplayName")+"(Generic)");
	    			}
	    			else
	    			{
	    				holder.tvItem.setText(arrItems.get(position).getString("DisplayName")+"(Specific)");
	    			}
	    		}
	    		else
	    		{
	    			holder.tvItem.setText(arrItems.get(position).getString("DisplayName"));
	    		}
	    	}
	    	else if(DialogFor.equalsIgnoreCase("Model"))
	    	{
	    		holder.tvItem.setText(arrItems.get(position).getString("DisplayName"));
	    	}
	    	
		    // The background is set on both branches because a recycled view may still carry the
		    // shade of the row it showed before; a missing IsSelected key counts as not selected.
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
			// A missing key throws JSONException, which is printed and skips the remaining steps,
			// so the row keeps whatever text and background it had.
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
