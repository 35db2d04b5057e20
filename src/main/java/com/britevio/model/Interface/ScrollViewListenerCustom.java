/*
 * Listener that receives the new and previous scroll offsets of a ScrollViewCustom.
 */
package com.britevio.model.Interface;

import com.britevio.view.customviews.ScrollViewCustom;

public interface ScrollViewListenerCustom {
    void onScrollChanged(ScrollViewCustom scrollView,
                         int x, int y, int oldx, int oldy);
}
