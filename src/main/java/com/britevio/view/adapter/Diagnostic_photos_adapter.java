/*
 * Shows diagnostic photos as framed thumbnails with reference numbers. A tap opens the full image
 * screen and a long press marks a photo for upload. Marks go into two lists: the static
 * upload_filename, which collects image names for other classes to read, and the private pos,
 * which records marked row positions so getView can paint those frames blue. Each new adapter
 * starts both lists empty, and this class only ever adds to them.
 */
package com.britevio.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.britevio.control.util.Temp;
import com.britevio.model.structure.Upload_diagimage_model;
import com.britevio.p3phoneapp.R;
import com.britevio.view.activity.DiagnosticFullImage;

import java.util.ArrayList;

public class Diagnostic_photos_adapter extends BaseAdapter {

    /**
     * Static, so one list is shared by every instance and replaced each time the constructor runs;
     * a photo long-pressed twice appears here twice.
     */
    public static ArrayList<String> upload_filename;
    private Context context;
    private ArrayList<Upload_diagimage_model> data;
    /**
     * Overwritten on each getView call, so it only holds the row currently being bound.
     */
    private ViewHolder holder = null;

    static class ViewHolder
    {
        LinearLayout fram;
        ImageView image;
        TextView imageTitle;
        /**
         * The frame's background as inflated, saved so an unmarked row can get it back after its
         * recycled view showed a marked row.
         */
        Drawable background;
    }

    public Diagnostic_photos_adapter(Context context, ArrayList<Upload_diagimage_model> data) {
        super();
        this.data = new ArrayList<Upload_diagimage_model>();
        upload_filename = new ArrayList<String>();
        this.context = context;
        this.data = data;
        pos = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Positions long-pressed since construction; a position can be added more than once, and
     * contains only checks whether it is present.
     */
    private ArrayList<Integer> pos = null;

    @Override
    public View getView(final int position, View row, ViewGroup parent)
    {
        if (row == null) {
            holder = new ViewHolder();

            // The context must be an Activity here; the cast throws otherwise.
            LayoutInflater inf = ((Activity) context).getLayoutInflater();
            row = inf.inflate(R.layout.row_diagnostic_photos, parent, false);

            holder.fram = (LinearLayout) row.findViewById(R.id.image_fram);
            holder.background = holder.fram.getBackground();
            holder.image = (ImageView) row.findViewById(R.id.image);
            holder.imageTitle = (TextView) row.findViewById(R.id.image_title);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }
		ImageView imgView = holder.image;
		Bitmap image = data.get(position).getImage();

        imgView.setImageBitmap(image);

        holder.imageTitle.setText(data.get(position).getRef_no());
        // Tags the image with its row index so code that reads the tag can find the matching entry
        // in data.
        holder.image.setTag(position);


        holder.fram.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent i=new Intent(context,DiagnosticFullImage.class);
                // The full image screen pages through the list in Temp.filename, starting at the
                // row index passed.
                Temp.filename = data;
                i.putExtra("position",position);
                context.startActivity(i);
                v.setSelected(false);

            }
        });
        // Long press marks the image for upload
        holder.fram.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v)
            {
                Log.i("image_name_row",data.get(position).getImagename());

                upload_filename.add(data.get(position).getImagename());
                pos.add(position);
                Log.i("image_arr_size",""+upload_filename.size());

                // This only sets the selected state; the blue background appears the next time
                // this position is bound, because nothing here calls notifyDataSetChanged.
                v.setSelected(true);

                Log.i("image_position",""+position);

                // Returning true consumes the long press, so the click listener does not also
                // fire.
                return true;
            }
        });


        // Marked rows get the blue background; other rows get their original background back.
        if (pos.contains(position)) {
            holder.fram.setBackgroundResource(R.color.blue);
        } else {
            holder.fram.setBackgroundDrawable(holder.background);
        }
        return row;
    }

}
