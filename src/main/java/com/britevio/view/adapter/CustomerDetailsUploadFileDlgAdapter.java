/*
 * Lists images picked for a customer upload dialog, each row showing the file's custom name, a
 * downsampled thumbnail decoded from the stored path, and a delete icon. The adapter is the delete
 * icon's click listener: the icon is tagged with its row's JSONObject, and a click removes that
 * object from the list and redraws. The constructor keeps the caller's list rather than a copy, so
 * deletions show up in the caller's list too.
 */
package com.britevio.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.britevio.p3phoneapp.R;

import java.util.ArrayList;

import org.json.JSONObject;

public class CustomerDetailsUploadFileDlgAdapter extends BaseAdapter implements View.OnClickListener
{
	Context context;
	ArrayList<JSONObject> arrImages;
	public CustomerDetailsUploadFileDlgAdapter(Context context, ArrayList<JSONObject> arrImages)
	{
		this.context = context;
		this.arrImages = arrImages;
	}

	@Override
	public int getCount()
	{
		return arrImages.size() ;
	}
	@Override
	public Object getItem(int position)
	{
		return null;
	}
	@Override
	public long getItemId(int position)
	{
		return 0;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// A new row is inflated on every call and convertView is never reused, so each row's views
		// and listener are set up anew.
		ViewHolder holder = new ViewHolder();
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View vi = inflater.inflate(R.layout.customer_upload_file_dlg_list_item, null);

		holder.tvCustImgName = (TextView) vi.findViewById(R.id.tvCustImgName);
		holder.imgCustImg = (ImageView) vi.findViewById(R.id.imgCustImg);
		holder.imgCustImgDelete = (ImageView) vi.findViewById(R.id.imgCustImgDelete);
		
		vi.setTag(holder);
		
		try
		{
			holder.tvCustImgName.setText(arrImages.get(position).getString("CustomFileName"));
			holder.imgCustImg.setImageBitmap(getImage(arrImages.get(position).getString("ImageUri"),arrImages.get(position).getString("ImageFrom")));
			holder.imgCustImgDelete.setTag(arrImages.get(position));
			holder.imgCustImgDelete.setOnClickListener(this);
		}
		catch(Exception e)
		{
			// Any exception here, such as a missing key, is printed and leaves the row partly
			// filled.
			e.printStackTrace();
		}
		return vi;
	}
	static class ViewHolder
	{
		TextView tvCustImgName;
		ImageView imgCustImg;
		ImageView imgCustImgDelete;
	}
	
	private Bitmap getImage(String imgDecodableString, String imageFrom)
	{
		Log.e("customer_image_path", imgDecodableString);
		
		// Decode a downsampled thumbnail to keep memory use low
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 12;
		// decodeFile returns null when the path cannot be decoded, and setImageBitmap then shows
		// no image.
		Bitmap bitmap = BitmapFactory.decodeFile(imgDecodableString,options);

		return bitmap;
	}
	@Override
	public void onClick(View v) 
	{
		switch(v.getId())
		{
		case R.id.imgCustImgDelete:

			// The tag is the very JSONObject taken from arrImages in getView, so indexOf finds its
			// current index even after earlier rows were deleted.
			int index=arrImages.indexOf((JSONObject)v.getTag());
			arrImages.remove(index);
			// Redraws the list so the rows below the removed one move up.
			notifyDataSetChanged();
			
			break;
		}
	}
}
