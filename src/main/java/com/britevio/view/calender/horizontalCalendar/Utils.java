/*
 * Looks up the theme's primary and primary-dark colors for the horizontal calendar, preferring an
 * attribute the app declares itself, then the platform or AppCompat attribute, then a bundled
 * default color.
 */
package com.britevio.view.calender.horizontalCalendar;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

import com.britevio.p3phoneapp.R;

/**
 * Util Class for internal use.  
 */
final class Utils {

    private Utils() {
    }

    static int getPrimaryColor(Context context) {
        // getIdentifier returns 0 when the app package declares no colorPrimary attribute, which
        // sends the lookup to the fallbacks below.
        int attrId = context.getResources().getIdentifier("colorPrimary", "attr", context.getPackageName());
        if (attrId != 0) {
            //Resolve colorPrimary defined in the app's own theme
            TypedValue typedValue = new TypedValue();
            context.getTheme().resolveAttribute(attrId, typedValue, true);
            // With reference resolution on, data holds the final color value rather than a
            // resource reference.
            return typedValue.data;
        }
        int colorAttr;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            colorAttr = android.R.attr.colorPrimary;
        } else {
            //Get colorPrimary defined for AppCompat
            colorAttr = androidx.transition.R.attr.colorPrimary;
        }
        TypedArray a = context.obtainStyledAttributes(new int[]{colorAttr});
        // The default color is used when the current theme leaves the attribute unset.
        int color = a.getColor(0, ContextCompat.getColor(context, R.color.mti_default_primary));
        // The TypedArray must be recycled after use so the shared instance can be reused.
        a.recycle();
        return color;
    }

    static int getPrimaryDarkColor(Context context) {
        // Same three-step lookup as getPrimaryColor, for the darker variant.
        int attrId = context.getResources().getIdentifier("colorPrimaryDark", "attr", context.getPackageName());
        if (attrId != 0) {
            //Resolve colorPrimaryDark defined in the app's own theme
            TypedValue typedValue = new TypedValue();
            context.getTheme().resolveAttribute(attrId, typedValue, true);
            return typedValue.data;
        }
        int colorAttr;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            colorAttr = android.R.attr.colorPrimaryDark;
        } else {
            //Get colorPrimaryDark defined for AppCompat
            colorAttr = androidx.appcompat.R.attr.colorPrimaryDark;
        }
        TypedArray a = context.obtainStyledAttributes(new int[]{colorAttr});
        int color = a.getColor(0, ContextCompat.getColor(context, R.color.mti_default_primary_dark));
        a.recycle();
        return color;
    }


}
