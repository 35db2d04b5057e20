package com.britevio.view.calender;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.RectF;
import android.view.View;

/**
 * The type My drag shadow builder.
 * Class to build custom Drag Shadow.
 */
public class MyDragShadowBuilder extends View.DragShadowBuilder {
    /**
     * The View.
     */
    View view;
    /**
     * The Rectangle.
     */
    RectF rectF;

    /**
     * Instantiates a new My drag shadow builder.
     *
     * @param v         the View
     * @param rectangle the Rectangle
     */
    public MyDragShadowBuilder(View v, RectF rectangle) {
        super(v);
        view = v;
        rectF = rectangle;
    }

    @Override
    public void onProvideShadowMetrics(Point shadowSize, Point shadowTouchPoint) {
        int width = view.getWidth();
        int height = view.getHeight();
        shadowSize.set(width, height);
        // The touch point is the centre of rectF, so the finger stays over that rectangle in the
        // view, not over the view's centre.
        shadowTouchPoint.set((int) rectF.centerX(), (int) rectF.centerY());
    }

    @Override
    public void onDrawShadow(Canvas canvas) {
        // Draws the live view, so the shadow looks like it did when the drag began.
        view.draw(canvas);
    }
}
