/*
 * Backs an image-upload dialog list: one row per JSON image entry, followed by one extra row with
 * its own layout. Image rows show a custom file name and a downsampled thumbnail decoded from the
 * stored file path. Their delete icon removes the entry from the shared list and refreshes the
 * view. Every call inflates a fresh view, so no row is recycled.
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

public class EquipmentUploadImageDlgAdapter extends BaseAdapter implements View.OnClickListener{

    Context context;
    ArrayList<JSONObject> arrImages;

    public EquipmentUploadImageDlgAdapter(Context context, ArrayList<JSONObject> arrImage) {
        this.context = context;
        arrImages = arrImage;

    }

    @Override
    public int getCount() {
        // One more than the image count because the last position is the extra row, so an empty
        // list still shows that row.
        return arrImages.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    static class ViewHolder {
        TextView tvEqpmntImgName;
        ImageView imgEqpmntImg;
        ImageView imgEqpmntImgDelete;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;

        // A position equal to the list size is the extra row that getCount adds.
        if (position == arrImages.size()) {

            LayoutInflater mInflater =(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = mInflater.inflate(R.layout.customer_upload_file_dialog_et, null);

        } else {

            holder = new ViewHolder();
            LayoutInflater mInflater =(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated anew even when a view is passed in, because image rows and the extra row
            // use different layouts and the list could hand either one back.
            view = mInflater.inflate(R.layout.equipment_upload_image_dlg_list_item, null);

            holder.tvEqpmntImgName = view.findViewById(R.id.tvEqpmntImgName);
            holder.imgEqpmntImg = view.findViewById(R.id.imgEqpmntImg);
            holder.imgEqpmntImgDelete = view.findViewById(R.id.imgEqpmntImgDelete);

            view.setTag(holder);

            try {

                holder.tvEqpmntImgName.setText(arrImages.get(position).getString("CustomFileName"));
                holder.imgEqpmntImg.setImageBitmap(getImage(arrImages.get(position).getString("ImageUri"),
                        arrImages.get(position).getString("ImageFrom")));

                // The delete icon carries its own JSON entry so onClick can find what to remove
                // without knowing a position.
                holder.imgEqpmntImgDelete.setTag(arrImages.get(position));
                holder.imgEqpmntImgDelete.setOnClickListener(this);

            } catch(Exception e){
                e.printStackTrace();
            }
        }

        return view;
    }

    private Bitmap getImage(String imgDecodableString, String imageFrom) {

        BitmapFactory.Options options = new BitmapFactory.Options();
        // Subsampling shrinks the decoded bitmap to thumbnail size; decodeFile returns null when
        // the path cannot be decoded, which leaves the image empty.
        options.inSampleSize = 12;
        return BitmapFactory.decodeFile(imgDecodableString, options);
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.imgEqpmntImgDelete) {
            // indexOf matches the tagged object itself, since JSONObject does not override equals;
            // the list given to the constructor is changed in place, so the caller's list loses
            // the entry too.
            arrImages.remove(arrImages.indexOf((JSONObject)view.getTag()));
            notifyDataSetChanged();
        }
    }
}
