/*
 * Turns each bitmap Picasso loads into a same-sized copy whose image shows only inside a rounded
 * rectangle. It gives Picasso a key that keeps results for different radius and margin values
 * cached apart.
 */
package com.britevio.view.customviews;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Picasso transformation that draws the loaded image with rounded corners of the given radius,
 * inset by the given margin, the same drawing as TechnicianLeaderBoardActivity.setCircularImage
 * does for the fallback image.
 */
public class Circle_TransForm implements Transformation {
    private final int radius;
    private final int margin;

    public Circle_TransForm(int radius, int margin) {
        this.radius = radius;
        this.margin = margin;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // The new ARGB_8888 bitmap starts fully transparent, so the margin strip and the cut
        // corners stay transparent.
        Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        // With CLAMP tiling the shader paints each source pixel at its own position. For a 100x100
        // source with margin 5 and radius 10, the rectangle runs from (5,5) to (95,95).
        canvas.drawRoundRect(new RectF(margin, margin, source.getWidth() - margin, source.getHeight() - margin), radius, radius, paint);
        // Picasso requires the source to be recycled when a new bitmap is returned.
        if (source != output) {
            source.recycle();
        }
        return output;
    }

    /** Picasso caches the result under this key, so it names both parameters. */
    @Override
    public String key() {
        return "rounded(radius=" + radius + ", margin=" + margin + ")";
    }
}
