/*
 * Gives typed access to the two views of the activity_phone_app_main layout, a
 * BottomNavigationView and a FragmentContainerView. Instances come from the static inflate or bind
 * factories. Those factories route into ViewDataBinding's inflateInternal or bind with
 * R.layout.activity_phone_app_main, and the protected constructor receives the views that were
 * found.
 */
package com.britevio.p3phoneapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.britevio.p3phoneapp.R;

public abstract class ActivityPhoneAppMainBinding extends ViewDataBinding {

    @NonNull
    public final BottomNavigationView bottomNavigation;

    @NonNull
    public final FragmentContainerView container;

    /**
     * The view references are stored as passed. The base constructor runs first so the root and
     * component are in place before the fields are set.
     */
    protected ActivityPhoneAppMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
            BottomNavigationView bottomNavigation, FragmentContainerView container) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bottomNavigation = bottomNavigation;
        this.container = container;
    }

    @NonNull
    public static ActivityPhoneAppMainBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Supplies DataBindingUtil.getDefaultComponent(), so callers need not hold a component of
        // their own.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityPhoneAppMainBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // Inflates the main layout and, only when attachToRoot is true, adds it to root before
        // returning the binding.
        return ActivityPhoneAppMainBinding.<ActivityPhoneAppMainBinding>inflateInternal(inflater, R.layout.activity_phone_app_main, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityPhoneAppMainBinding inflate(@NonNull LayoutInflater inflater) {
        // Produces a detached tree via the two-argument form.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityPhoneAppMainBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object bindingComponent) {
        // With a null parent and false, the returned root has no parent, so the caller must attach
        // it.
        return ActivityPhoneAppMainBinding.<ActivityPhoneAppMainBinding>inflateInternal(inflater, R.layout.activity_phone_app_main, null, false, bindingComponent);
    }

    @NonNull
    public static ActivityPhoneAppMainBinding bind(@NonNull View view) {
        // For a main layout that was already inflated, this wraps its views without inflating
        // again.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityPhoneAppMainBinding bind(@NonNull View view,
            @Nullable Object bindingComponent) {
        // The layout id passed to bind decides which binding class is built, which is why the cast
        // to this type holds.
        return (ActivityPhoneAppMainBinding)bind(bindingComponent, view, R.layout.activity_phone_app_main);
    }
}
