/*
 * Sets the app's regular font on a text field in both constructors, so it applies whether the view
 * is made in code or from a layout.
 */
package com.britevio.view.customviews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The app's text field: an EditText in the app's regular font (the asset ProximaNova-Regular.ttf),
 * keeping the style that the layout gives, as TextViewDrawer does for text.
 */
public class EditTextCustom extends AppCompatEditText {

    public EditTextCustom(Context context) {
        super(context);
        setRegularFont();
    }

    public EditTextCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
        setRegularFont();
    }

    private void setRegularFont() {
        // The typeface read here is the one the layout attributes set during the super
        // constructor; with none, the style falls back to NORMAL.
        int style = getTypeface() == null ? Typeface.NORMAL : getTypeface().getStyle();
        setTypeface(Typeface.createFromAsset(getContext().getAssets(), "ProximaNova-Regular.ttf"), style);
    }
}
