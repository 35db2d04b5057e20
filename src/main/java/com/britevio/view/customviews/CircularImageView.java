/*
 * Clips an ImageView's normal drawing to a circle, and the bordered subclass reuses radius() so
 * its ring matches the clip.
 */
package com.britevio.view.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView that shows its image cut to the largest circle centred in the view, as for the
 * technician's and the customer's profile pictures.
 */
public class CircularImageView extends AppCompatImageView {
    /**
     * Reused across draws and rebuilt in each one, since the view size can change between draws.
     */
    private final Path circle = new Path();

    public CircularImageView(Context context) {
        super(context);
    }

    public CircularImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Radius of the circle: half the smaller side of the view. */
    float radius() {
        // A 200x100 view gives 50: a circle centred at (100, 50) that touches the top and bottom
        // edges.
        return Math.min(getWidth(), getHeight()) / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        circle.reset();
        circle.addCircle(getWidth() / 2f, getHeight() / 2f, radius(), Path.Direction.CW);
        // save and restore keep the clip to the image drawing alone.
        canvas.save();
        canvas.clipPath(circle);
        super.onDraw(canvas);
        canvas.restore();
    }
}
