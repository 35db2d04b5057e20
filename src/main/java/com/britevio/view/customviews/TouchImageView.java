/*
 * Keeps one matrix that is applied to the whole canvas before the ImageView draws, so zoom and pan
 * move the view's content without touching the image matrix. Pinches scale the matrix around the
 * pinch centre, and one-finger moves translate it. Both then call keepInside, which clamps the
 * translation and redraws.
 */
package com.britevio.view.customviews;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView that the user zooms with two fingers, from the fitted image (1x) up to the
 * maximum set with setMaxZoom, and moves with one finger while zoomed. The zoom stays within the
 * view: it never shrinks the image below its fitted size nor moves it off an edge.
 */
public class TouchImageView extends AppCompatImageView {
    private final Matrix zoom = new Matrix();
    /**
     * Scratch buffer shared by currentScale and keepInside.
     */
    private final float[] values = new float[9];
    private final ScaleGestureDetector scaleDetector;
    // Without setMaxZoom the image stays at its fitted size.
    private float maxZoom = 1f;
    /**
     * Finger position from the last event handled, the starting point of the next pan step.
     */
    private float lastX, lastY;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = currentScale();
                // The gesture factor is applied to the current scale and the result clamped to 1
                // through maxZoom. At 1.5 with factor 2 and maxZoom 2, newScale is 2 and the
                // matrix is scaled by 2/1.5.
                float newScale = Math.max(1f, Math.min(maxZoom, scale * detector.getScaleFactor()));
                zoom.postScale(newScale / scale, newScale / scale, detector.getFocusX(), detector.getFocusY());
                keepInside();
                return true;
            }
        });
    }

    public void setMaxZoom(float maxZoom) {
        this.maxZoom = maxZoom;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger that stays down goes on moving the image.
                int stays = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(stays);
                lastY = event.getY(stays);
                break;
            case MotionEvent.ACTION_MOVE:
                // Panning pauses during a pinch, but lastX and lastY still update so the next pan
                // starts from where the finger is.
                if (!scaleDetector.isInProgress()) {
                    zoom.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    keepInside();
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
        }
        return true;
    }

    private float currentScale() {
        zoom.getValues(values);
        // Scaling is always uniform, so the x scale stands for both axes.
        return values[Matrix.MSCALE_X];
    }

    /** Moves the zoomed view back so that it still covers the whole view, then redraws. */
    private void keepInside() {
        zoom.getValues(values);
        float scale = values[Matrix.MSCALE_X];
        // The translation may run from the view size minus the zoomed size up to 0. At scale 2 in
        // a 400-pixel-wide view that is -400 to 0; at scale 1 it is only 0, so the fitted image
        // cannot move.
        values[Matrix.MTRANS_X] = Math.min(0, Math.max(getWidth() - getWidth() * scale, values[Matrix.MTRANS_X]));
        values[Matrix.MTRANS_Y] = Math.min(0, Math.max(getHeight() - getHeight() * scale, values[Matrix.MTRANS_Y]));
        zoom.setValues(values);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.concat(zoom);
        super.onDraw(canvas);
        canvas.restore();
    }
}
