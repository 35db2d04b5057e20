/*
 * Feeds a ViewPager one zoomable page per path. instantiateItem creates a TouchImageView, lets
 * Picasso load the file into it in the background, adds it to the container at full size and
 * returns the view itself as the page's key; isViewFromObject therefore compares by identity, and
 * destroyItem removes that same view when the pager drops the page.
 */
package com.britevio.photo;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.britevio.view.customviews.TouchImageView;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

/**
 * One zoomable page per image file path, in list order.
 */
public class PhotoViewPagerAdapter extends PagerAdapter {

    /**
     * Held, not copied: whoever changes this list must give the pager a new adapter, since
     * getCount and instantiateItem read it live.
     */
    ArrayList<String> imagePaths;

    public PhotoViewPagerAdapter(ArrayList<String> imagePaths) {
        this.imagePaths = imagePaths;
    }

    @Override
    public int getCount() {
        return imagePaths.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        TouchImageView photoView = new TouchImageView(container.getContext());
        photoView.setMaxZoom(4f);
        Picasso.get().load(new File(imagePaths.get(position))).into(photoView);
        container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return photoView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
