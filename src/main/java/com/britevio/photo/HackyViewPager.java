/*
 * Passes construction straight to ViewPager and changes only touch interception, turning the
 * pointer-index exception into a plain refusal to intercept.
 */
package com.britevio.photo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager for pages of zoomable images. A pinch on a page can hand the pager a pointer index it
 * no longer tracks, and ViewPager then throws IllegalArgumentException while intercepting; that
 * touch is simply not intercepted.
 */
public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            // Returning false leaves the event with the page's own view, so the zoom gesture
            // continues instead of the pager taking over the touch.
            return false;
        }
    }
}
