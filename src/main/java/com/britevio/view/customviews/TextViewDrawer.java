/*
 * Sets the regular font in both constructors, after the layout attributes are applied, so every
 * instance gets it without further calls.
 */
package com.britevio.view.customviews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The app's text view. It draws its text in the app's regular font (the asset
 * ProximaNova-Regular.ttf), keeping the style (bold, italic) that the layout gives; the newer
 * screens that replaced it set that font by hand (BaseFragment.setRegularFont). Its drawables are
 * TextView's own compound drawables, set in the layout or with
 * setCompoundDrawablesWithIntrinsicBounds.
 */
public class TextViewDrawer extends AppCompatTextView {

    public TextViewDrawer(Context context) {
        super(context);
        setRegularFont();
    }

    public TextViewDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setRegularFont();
    }

    private void setRegularFont() {
        // Taking the style from the typeface the layout set keeps bold or italic text styled; a
        // view with no typeface gets NORMAL.
        int style = getTypeface() == null ? Typeface.NORMAL : getTypeface().getStyle();
        // A new Typeface is loaded from the assets for each view created.
        setTypeface(Typeface.createFromAsset(getContext().getAssets(), "ProximaNova-Regular.ttf"), style);
    }
}
