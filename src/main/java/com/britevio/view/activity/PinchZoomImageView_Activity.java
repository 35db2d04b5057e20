/*
 * Full-screen pinch-zoom viewer for one image whose URL arrives in the "picture" extra.
 */
package com.britevio.view.activity;

import android.app.Activity;
import android.os.Bundle;

import com.britevio.view.customviews.TouchImageView;
import com.squareup.picasso.Picasso;

public class PinchZoomImageView_Activity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadUrl();
    }

    //Creates the image using TouchImageView and loads the image from the url using Picasso
    private void loadUrl() {
        try {
            TouchImageView img = new TouchImageView(this);
            String image_url = getIntent().getStringExtra("picture");
            Picasso.get()
                    .load(image_url)
                    .into(img);
            // Picasso loads asynchronously, so the view is shown first and filled later; zoom is
            // capped at four times, and any exception in this block is swallowed, leaving no
            // content view.
            img.setMaxZoom(4f);
            setContentView(img);
        } catch (Exception e) {
        }
    }
}
