/*
 * Holds typed references to the views of the fragment_help layout: several TextViews, a contact
 * LinearLayout and a top bar held as a plain View. The static inflate overloads create the tree
 * from R.layout.fragment_help through inflateInternal, and bind wraps a tree that already exists.
 * Each overload without a component supplies DataBindingUtil's default component before
 * delegating. A subclass passes the views by position to the protected constructor, which stores
 * each one once in a final field.
 */
package com.britevio.p3phoneapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.britevio.p3phoneapp.R;

public abstract class FragmentHelpBinding extends ViewDataBinding {
    @NonNull
    public final TextView accMeeting;
    @NonNull
    public final TextView accName;
    @NonNull
    public final TextView accPhone;
    @NonNull
    public final TextView accTitle;
    @NonNull
    public final LinearLayout llContactUs;
    @NonNull
    public final View topBar;
    @NonNull
    public final TextView tvEmail;
    @NonNull
    public final TextView tvPhone;
    @NonNull
    public final TextView tvUrl;

    /**
     * The order accMeeting through tvUrl must be kept. Seven of the nine views are TextViews, so a
     * swapped argument would compile and silently bind the wrong view.
     */
    protected FragmentHelpBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView accMeeting, TextView accName, TextView accPhone, TextView accTitle,
            LinearLayout llContactUs, View topBar, TextView tvEmail, TextView tvPhone, TextView tvUrl) {
        super(_bindingComponent, _root, _localFieldCount);
        this.accMeeting = accMeeting;
        this.accName = accName;
        this.accPhone = accPhone;
        this.accTitle = accTitle;
        this.llContactUs = llContactUs;
        this.topBar = topBar;
        this.tvEmail = tvEmail;
        this.tvPhone = tvPhone;
        this.tvUrl = tvUrl;
    }

    @NonNull
    public static FragmentHelpBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // attachToRoot true adds the inflated tree to root. False uses root only for layout
        // parameters.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent.
     */
    @NonNull
    @Deprecated
    public static FragmentHelpBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentHelpBinding>inflateInternal(inflater, R.layout.fragment_help, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentHelpBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent. The overload below passes a null root and false, so the
        // result is unattached and gets no parent layout parameters.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent.
     */
    @NonNull
    @Deprecated
    public static FragmentHelpBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.<FragmentHelpBinding>inflateInternal(inflater, R.layout.fragment_help, null, false, component);
    }

    @NonNull
    public static FragmentHelpBinding bind(@NonNull View view) {
        // For a view tree that already came from fragment_help.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent.
     */
    @Deprecated
    public static FragmentHelpBinding bind(@NonNull View view, @Nullable Object component) {
        // The layout id lets the superclass find or build the binding for that layout. The cast
        // relies on this being that layout's binding type.
        return (FragmentHelpBinding)bind(component, view, R.layout.fragment_help);
    }
}
