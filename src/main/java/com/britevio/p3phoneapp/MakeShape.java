/*
 * Builds a two-tone gradient background for a button from one base color: a lighter HSV variant at
 * the top fading to a darker one at the bottom, with a one-pixel border in the dark shade. The
 * inner Symbol class draws fixed gray outlined text into a new 500 by 500 bitmap when it is
 * constructed.
 */
package com.britevio.p3phoneapp;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.widget.Button;

public class MakeShape {

    public void makeShapes(int color, int _color, Button back_btn)
    {
        // back button
        float[] lightHsv = new float[3];
        Color.colorToHSV(color, lightHsv);
        // Scales the HSV value (brightness) component, so a value of 0.3 becomes 0.75; hue and
        // saturation stay as they were.
        lightHsv[2] *= 2.5f;
        int lightColor     = Color.HSVToColor(lightHsv);
        float[] darkHsv = new float[3];
        Color.colorToHSV(color, darkHsv);
        // Darkens the same base color, so a value of 0.8 becomes 0.52; this shade is used for both
        // the gradient bottom and the border.
        darkHsv[2] *= 0.65f;
        int backButtonColor = Color.HSVToColor(darkHsv);

        GradientDrawable back = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                new int[] {lightColor, backButtonColor});
        back.setCornerRadius(4);
        back.setStroke(1, backButtonColor); // set stroke width and stroke color
        // View.setBackground exists only from API 16 (Jelly Bean), so older devices fall back to
        // the deprecated setBackgroundDrawable.
        if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.JELLY_BEAN)
            back_btn.setBackground(back);
        else
            back_btn.setBackgroundDrawable(back);

    }

    public class Symbol {

        /**
         * The field initializer runs before the constructor body, so the bitmap already exists
         * when the Canvas wraps it.
         */
        public Bitmap b = Bitmap.createBitmap(500, 500, Bitmap.Config.ARGB_8888);
        public Symbol() {


            Canvas canvas = new Canvas(b);
            Paint paint = new Paint();

            paint.setColor(Color.GRAY);
            paint.setStyle(Paint.Style.STROKE);
            paint.setTextSize(25.0f);

            paint.setStrokeWidth(4.0f);

            // Pen paint
            paint.setDither(true);
            paint.setStrokeJoin(Paint.Join.ROUND); // set the join to round you want
            paint.setStrokeCap(Paint.Cap.ROUND); // set the paint cap to round too
            paint.setAntiAlias(true); // set anti alias so it smooths

            // Because the style is STROKE, only the glyph outlines are drawn, with the text
            // baseline starting at the bitmap's center point.
            canvas.drawText("TestStr", 250, 250, paint);
        }

    }
}
