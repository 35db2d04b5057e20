/*
 * Lists images to upload for an equipment diagnostic, with one row per image plus a final row
 * holding a file name input. Image rows show the custom name, a downsampled thumbnail and a delete
 * icon; the adapter handles the icon's click by removing the tagged JSONObject from the caller's
 * list and redrawing. Every getView call inflates a new view.
 */
package com.britevio.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.britevio.p3phoneapp.R;

import java.util.ArrayList;

import org.json.JSONObject;

public class DiagnosticUploadImageDlgAdapter extends BaseAdapter implements View.OnClickListener
{
	Context context;
	ArrayList<JSONObject> arrImages;
	public DiagnosticUploadImageDlgAdapter(Context context, ArrayList<JSONObject> arrImages)
	{
		this.context = context;
		this.arrImages = arrImages;
	}

	// One extra row at the end holds the file name input
	@Override
	public int getCount()
	{
		// Example: three images give a count of 4, where positions 0 to 2 are image rows and
		// position 3 is the input row.
		return arrImages.size() + 1;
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
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View vi;

		// Checked first so that position == size never reaches arrImages.get, which would be out
		// of range.
		if(position == arrImages.size())
		{
			// The input row gets no holder or tag and is inflated anew on each call.
			vi = inflater.inflate(R.layout.customer_upload_file_dialog_et, null);
		}
		else
		{
			ViewHolder holder = new ViewHolder();

			vi = inflater.inflate(R.layout.equipment_upload_image_dlg_list_item, null);

			holder.tvEqpmntImgName = (TextView) vi.findViewById(R.id.tvEqpmntImgName);
			holder.imgEqpmntImg = (ImageView) vi.findViewById(R.id.imgEqpmntImg);
			holder.imgEqpmntImgDelete = (ImageView) vi.findViewById(R.id.imgEqpmntImgDelete);

			vi.setTag(holder);

			try
			{
				holder.tvEqpmntImgName.setText(arrImages.get(position).getString("CustomFileName"));
				holder.imgEqpmntImg.setImageBitmap(getImage(arrImages.get(position).getString("ImageUri"),arrImages.get(position).getString("ImageFrom")));
				holder.imgEqpmntImgDelete.setTag(arrImages.get(position));
				holder.imgEqpmntImgDelete.setOnClickListener(this);
			}
			catch(Exception e)
			{
				// Any exception, such as a missing key, is printed and leaves the image row partly
				// filled.
				e.printStackTrace();
			}
		}

		return vi;
	}
	static class ViewHolder
	{
		TextView tvEqpmntImgName;
		ImageView imgEqpmntImg;
		ImageView imgEqpmntImgDelete;
	}

	private Bitmap getImage(String imgDecodableString, String imageFrom)
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 12;
		// decodeFile returns null for a path it cannot decode, leaving the thumbnail empty.
		Bitmap bitmap = BitmapFactory.decodeFile(imgDecodableString,options);
		return bitmap;
	}
	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
		case R.id.imgEqpmntImgDelete:

			// The tag is the same JSONObject taken from arrImages in getView, so indexOf finds its
			// current index even after earlier deletions.
			int index=arrImages.indexOf((JSONObject)v.getTag());
			arrImages.remove(index);
			notifyDataSetChanged();

			break;
		}
	}
}
