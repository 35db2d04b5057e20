/*
 * Pages are built on demand for a pager. Each page is a zoomable image view made from an entry's
 * bitmap. It is added to the container when created and removed again when the pager destroys it.
 * The page view also serves as the pager's key object for that position.
 */
package com.britevio.view.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.britevio.model.structure.Upload_diagimage_model;
import com.britevio.view.customviews.TouchImageView;

import java.util.ArrayList;

/**
 * Full-screen pages of already decoded diagnostic images, one zoomable page per entry.
 */
public class Diag_image_fullscreen_adapter extends PagerAdapter {

    private Activity activity;
    private ArrayList<Upload_diagimage_model> images;

    public Diag_image_fullscreen_adapter(Activity activity, ArrayList<Upload_diagimage_model> images) {
        this.activity = activity;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Each page gets a new view with no recycling, and zoom stops at four times the fitted
        // size.
        TouchImageView imgDisplay = new TouchImageView(activity);
        imgDisplay.setMaxZoom(4f);
        imgDisplay.setImageBitmap(images.get(position).getImage());
        // Filling the container makes the bitmap fill the page before any zoom.
        container.addView(imgDisplay, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imgDisplay;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // This comparison works only because instantiateItem returns the page view itself as the
        // key.
        return view == object;
    }
}
