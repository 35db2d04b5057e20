/*
 * Lists equipment entries held as JSONObjects. Each row shows a thumbnail read from a file, the
 * DisplayName text, and a light-blue background when the object's IsSelected flag is true. Rows
 * are recycled through a ViewHolder kept in the view's tag, so every visual property is set again
 * on each bind.
 */
package com.britevio.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.Utls;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ESMBrowseEquipAdapter extends BaseAdapter {
    Context context;
    ArrayList<JSONObject> arrItems;


    public ESMBrowseEquipAdapter(Context context, ArrayList<JSONObject> arrItems) {
        this.context = context;
        this.arrItems = arrItems;

    }

    @Override
    public int getCount() {
        return arrItems.size();
    }

    @Override
    public Object getItem(int position) {
        return arrItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View rowView = convertView;
        if (rowView == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.dropdown_list_esm_image, parent, false);
            holder.tvItem = (TextView) rowView.findViewById(R.id.dropdownItem);
            holder.tvItemImage = (ImageView) rowView.findViewById(R.id.dropdownItemImage);

            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }
        try {
            String ThumbImage = arrItems.get(position).getString("ThumbImage");
            // The file path is the string from Utls.getEsmEquipmentPath joined directly to the
            // ThumbImage value, with nothing inserted between them.
            File f = new File(Utls.getEsmEquipmentPath(context) + ThumbImage);
            if (f.exists()) {
                // The file is decoded at full size each time a row is bound, with no caching
                // between binds.
                Bitmap bitmap = BitmapFactory.decodeFile(f.getAbsolutePath());
                holder.tvItemImage.setImageBitmap(bitmap);
            } else {
                // A missing file shows the placeholder. This also replaces any bitmap a recycled
                // row still held.
                holder.tvItemImage.setImageResource(R.drawable.img_placeholder_eqimage);
            }


            holder.tvItem.setText(arrItems.get(position).getString("DisplayName"));

            // The has() check treats objects without the key as unselected instead of letting
            // getBoolean throw.
            if (arrItems.get(position).has("IsSelected") && arrItems.get(position).getBoolean("IsSelected")) {
                rowView.setBackgroundColor(Color.parseColor("#B1D4EC"));
            } else {
                // Clears a highlight that a recycled row may carry from its earlier position.
                rowView.setBackgroundColor(Color.TRANSPARENT);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rowView;
    }

    public static class ViewHolder {
        TextView tvItem;
        ImageView tvItemImage;
        boolean IsSelected = false;
    }
}
