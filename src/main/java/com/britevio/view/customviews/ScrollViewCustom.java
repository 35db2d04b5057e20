/*
 * Passes each scroll change on to at most one listener, the one set last.
 */
package com.britevio.view.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.britevio.model.Interface.ScrollViewListenerCustom;

/**
 * A ScrollView that reports each scroll change to the ScrollViewListenerCustom set on it.
 */
public class ScrollViewCustom extends ScrollView {
    private ScrollViewListenerCustom scrollViewListener;

    public ScrollViewCustom(Context context) {
        super(context);
    }

    public ScrollViewCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(ScrollViewListenerCustom scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        // With no listener set, ScrollView still handles the change; it is just not reported.
        if (scrollViewListener != null) {
            // Passing the view itself lets one listener serve several scroll views and tell them
            // apart.
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }
}
