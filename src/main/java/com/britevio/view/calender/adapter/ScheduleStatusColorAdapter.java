/*
 * Binds each row of a database cursor to a round status chip in a RecyclerView, tinting it with
 * the row's StatusColor and tagging it with its CustomStatusName. The adapter reads the cursor it
 * is given by position and neither requeries nor closes it, so the cursor must stay open and
 * unchanged while the list shows it. Tapping a chip opens a short-lived balloon popup with the
 * tagged name.
 */
package com.britevio.view.calender.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.britevio.p3phoneapp.R;
import com.skydoves.balloon.ArrowOrientation;
import com.skydoves.balloon.Balloon;

public class ScheduleStatusColorAdapter extends RecyclerView.Adapter<ScheduleStatusColorAdapter.ViewHolder> {

    /**
     * Shared cursor whose row count sets the item count; each bind moves it to the row being
     * drawn.
     */
    Cursor c;
    Context context;

    public ScheduleStatusColorAdapter(Context context, Cursor cursor) {
        c = cursor;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.schedule_status_color_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // Moving only when needed skips a cursor seek when rows are bound in order.
        if (c.getPosition() != position) {
            c.moveToPosition(position);
        }

        // The tag holds the status name shown in the popup; it is set before the color step so
        // every chip has its own row's text even when the color cannot be read.
        viewHolder.imageViewScheduleStatusColor.setTag(c.getString(c.getColumnIndex("CustomStatusName")));

        try {
            // Only the last six characters are used as RRGGBB, so a value such as FF336699 becomes
            // #336699; a null, shorter or non-hex value throws and lands in the catch.
            String color = c.getString(c.getColumnIndex("StatusColor"));
            color = color.substring(color.length() - 6, color.length());
            viewHolder.imageViewScheduleStatusColor.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#" + color)));
        } catch (Exception e) {
            //if status color not available than show default grey color
            viewHolder.imageViewScheduleStatusColor.setBackgroundColor(Color.parseColor("#7a7878"));
        }

        viewHolder.imageViewScheduleStatusColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup text comes from the chip's tag rather than the cursor, because the
                // cursor may sit on another row by the time the chip is tapped; the text is parsed
                // as HTML.
                final Balloon balloon = new Balloon.Builder(context)
                        .setArrowSize(10)
                        .setArrowOrientation(ArrowOrientation.RIGHT)
                        .setArrowPosition(0.5f)
                        .setHeight(36)
                        .setTextSize(15f)
                        .setCornerRadius(4f)
                        .setAlpha(0.9f)
                        .setText(v.getTag().toString())
                        .setTextColorResource(R.color.white)
                        .setTextIsHtml(true)
                        .setBackgroundColorResource(R.color.gray)
                        .setPaddingLeft(4)
                        .setPaddingRight(4)
                        .build();

                balloon.showAlignLeft(v);
                // The popup closes itself one second after it opens.
                balloon.dismissWithDelay(1000);
            }
        });
    }

    @Override
    public int getItemCount() {
        return c.getCount();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        FloatingActionButton imageViewScheduleStatusColor;

        public ViewHolder(View itemView) {
            super(itemView);
            this.imageViewScheduleStatusColor = (FloatingActionButton) itemView.findViewById(R.id.imageViewScheduleStatusColor);

        }
    }
}
