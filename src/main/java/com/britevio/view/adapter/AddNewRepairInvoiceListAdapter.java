/*
 * Shows a fixed list of ten repair task rows with an add-to-cart icon, filling every row with the
 * same literal strings whatever its position, because the adapter holds no data and getItem
 * returns null. getView inflates diag_addrepair_task_listrow only when no recycled view is passed
 * in, caches its child views in a ViewHolder stored as the view's tag, and on later calls takes
 * the holder back from that tag before setting the text.
 */
package com.britevio.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.britevio.p3phoneapp.R;

@SuppressWarnings("deprecation")
public class AddNewRepairInvoiceListAdapter extends BaseAdapter
{
	Context context;

	/**
	 * Created once in the constructor from the given context and reused for every new row.
	 */
	private LayoutInflater mInflater;

	private static class ViewHolder{
		TextView Name;
		TextView description;
		TextView TaskID;
		TextView vipSaving;
		TextView vipClub;
		TextView stdPrice;
		TextView otPrice;
		ImageView addtocart;
	}

	/**
	 * Kept as a field and overwritten on every getView call, so it only refers to the row
	 * currently being bound.
	 */
	private ViewHolder vHolder;

	public AddNewRepairInvoiceListAdapter(Context context)
	{
		this.context = context;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// Fixed count: the list always asks for positions 0 to 9, whatever the context holds.
		return 10;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{

		if(convertView == null){

			// Inflating with a null parent means layout_ attributes on the row's root element are
			// not applied.
			convertView = mInflater.inflate(R.layout.diag_addrepair_task_listrow, null);

			vHolder = new ViewHolder();
			vHolder.Name = (TextView) convertView.findViewById(R.id.tvRepairCategory_Name);
			vHolder.TaskID = (TextView) convertView.findViewById(R.id.tvRepairTaskID);
			vHolder.description = (TextView) convertView.findViewById(R.id.tvRepairDescreption);
			vHolder.vipSaving = (TextView) convertView.findViewById(R.id.tvRepairVIPsaving);
			vHolder.vipClub = (TextView) convertView.findViewById(R.id.tvRepairVIPclub);
			vHolder.stdPrice = (TextView) convertView.findViewById(R.id.tvRepairStdPrice);
			vHolder.otPrice = (TextView) convertView.findViewById(R.id.tvRepairOTPrice);
			vHolder.addtocart = (ImageView) convertView.findViewById(R.id.imgRepairAddtoCart);

			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}

		vHolder = (ViewHolder) convertView.getTag();

		// Tags the add-to-cart icon with its row index, so code that reads the icon's tag can tell
		// which row it belongs to.
		vHolder.addtocart.setTag(position);
		
		vHolder.Name.setText("sdfsdfsdfasgasdfasdfsdfagasgda");
		vHolder.TaskID.setText("123");
		vHolder.description.setText("nhsjdfjkasgjkbfsjkBCFHJABSDHJABSJDFHBdfgdsgsdgfdsgdgfdfgdsfggfdgfsdgASDHBJHV");
		vHolder.vipSaving.setText("bhjghjgj");
		vHolder.vipClub.setText("bhjghjgj");
		vHolder.stdPrice.setText("bhjghjgj");
		
		
		return convertView;
	}
}
