/*
 * Draws the circular image first and then a stroked ring over it, using the parent's radius so the
 * ring's outer edge meets the image's edge.
 */
package com.britevio.view.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * A CircularImageView with a ring drawn round the circle, in the width (pixels) and colour that the
 * caller sets; without setBorderWidth the ring has width 0 and is not drawn.
 */
public class CircularImageViewBorder extends CircularImageView {
    private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircularImageViewBorder(Context context) {
        super(context);
        // Both constructors set stroke style so that drawCircle gives a ring, not a filled disc.
        border.setStyle(Paint.Style.STROKE);
    }

    public CircularImageViewBorder(Context context, AttributeSet attrs) {
        super(context, attrs);
        border.setStyle(Paint.Style.STROKE);
    }

    public void setBorderWidth(int width) {
        border.setStrokeWidth(width);
    }

    public void setBorderColor(int color) {
        border.setColor(color);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = border.getStrokeWidth();
        // With radius 50 and width 4 the circle is drawn at radius 48, and the stroke, centred on
        // it, covers 46 to 50.
        if (width > 0) {
            // The ring lies inside the circle, so the clip of the image does not cut it.
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius() - width / 2, border);
        }
    }
}
