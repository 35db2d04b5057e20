/*
 * Exposes the views of the activity_help layout as typed fields: four account text views, two
 * containers, a contact section, a TextViewDrawer title and email, phone and URL text views. A
 * caller obtains an instance through one of the static inflate or bind factories. Each factory
 * resolves to ViewDataBinding's inflateInternal or bind with R.layout.activity_help.
 * ActivityHelpBindingImpl performs the actual view lookup and passes the results into the
 * protected constructor.
 */
package com.britevio.p3phoneapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.britevio.p3phoneapp.R;
import com.britevio.view.customviews.TextViewDrawer;

public abstract class ActivityHelpBinding extends ViewDataBinding {

    @NonNull
    public final TextView accMeeting;

    @NonNull
    public final TextView accName;

    @NonNull
    public final TextView accPhone;

    @NonNull
    public final TextView accTitle;

    @NonNull
    public final RelativeLayout gradient;

    @NonNull
    public final LinearLayout layoutMain;

    @NonNull
    public final LinearLayout llContactUs;

    @NonNull
    public final TextViewDrawer title;

    @NonNull
    public final TextView tvEmail;

    @NonNull
    public final TextView tvPhone;

    @NonNull
    public final TextView tvUrl;

    /**
     * Parameters are positional. ActivityHelpBindingImpl passes entries of its bindings array in
     * exactly this order, so reordering or adding a parameter here must be mirrored there or the
     * casts will hit the wrong views.
     */
    protected ActivityHelpBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView accMeeting, TextView accName, TextView accPhone, TextView accTitle,
            RelativeLayout gradient, LinearLayout layoutMain, LinearLayout llContactUs,
            TextViewDrawer title, TextView tvEmail, TextView tvPhone, TextView tvUrl) {
        // The base class must be set up before any view field is assigned.
        super(_bindingComponent, _root, _localFieldCount);
        this.accMeeting = accMeeting;
        this.accName = accName;
        this.accPhone = accPhone;
        this.accTitle = accTitle;
        this.gradient = gradient;
        this.layoutMain = layoutMain;
        this.llContactUs = llContactUs;
        this.title = title;
        this.tvEmail = tvEmail;
        this.tvPhone = tvPhone;
        this.tvUrl = tvUrl;
    }

    @NonNull
    public static ActivityHelpBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates to the four-argument overload with the default component, so both give the
        // same result.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityHelpBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // When attachToRoot is false, root only supplies layout parameters and the new tree stays
        // unattached.
        return ActivityHelpBinding.<ActivityHelpBinding>inflateInternal(inflater, R.layout.activity_help, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityHelpBinding inflate(@NonNull LayoutInflater inflater) {
        // Builds a detached tree through the two-argument form with the default component.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityHelpBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object bindingComponent) {
        // Passing null and false here means no parent is consulted and nothing is attached.
        return ActivityHelpBinding.<ActivityHelpBinding>inflateInternal(inflater, R.layout.activity_help, null, false, bindingComponent);
    }

    @NonNull
    public static ActivityHelpBinding bind(@NonNull View view) {
        // Use this when the help layout was inflated elsewhere and only needs wrapping.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityHelpBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // bind resolves the binding for this layout id; the cast relies on that id matching
        // ActivityHelpBinding.
        return (ActivityHelpBinding)bind(bindingComponent, view, R.layout.activity_help);
    }
}
