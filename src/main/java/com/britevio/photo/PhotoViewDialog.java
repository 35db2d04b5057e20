/*
 * Shows a list of image paths in a swipeable pager inside a borderless dialog, opening at the
 * given position. Tapping outside the dialog or pressing the back button dismisses it. The window
 * is sized from the display metrics, leaving a fixed margin on each axis.
 */
package com.britevio.photo;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.britevio.p3phoneapp.R;

import java.util.ArrayList;

public class PhotoViewDialog extends Dialog {
    public PhotoViewDialog(@NonNull Context context, ArrayList<String> imagesList, final int pos) {
        super(context);
        setCanceledOnTouchOutside(true);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.dialog_view_pager);
        HackyViewPager viewPager = findViewById(R.id.view_pager);
        Log.d("pos", pos + "");
        viewPager.setAdapter(new PhotoViewPagerAdapter(imagesList));
        // If moving to the requested page throws, the pager falls back to the first image.
        try {
            viewPager.setCurrentItem(pos);
        } catch (Exception e) {
            viewPager.setCurrentItem(0);
        }
        findViewById(R.id.ivBackBtn).setOnClickListener(view -> dismiss());

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Copying the current attributes first means only width and height change when they are
        // set back.
        lp.copyFrom(getWindow().getAttributes());

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        // The window is 40 px narrower and 80 px shorter than the display. For example, a 1080 by
        // 1920 display gives a 1040 by 1840 window.
        lp.width = width - 40;
        lp.height = (height - 80);
        getWindow().setAttributes(lp);

    }
}
