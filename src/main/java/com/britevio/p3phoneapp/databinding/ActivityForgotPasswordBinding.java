/*
 * Holds the four views of the activity_forgot_password layout (a back image, a gradient container,
 * a TextViewDrawer title and a WebView) so callers reach them as typed fields instead of looking
 * them up by id. The static factories either inflate that layout or bind an already inflated view.
 * Every path ends in ViewDataBinding's inflateInternal or bind with
 * R.layout.activity_forgot_password. The overloads that take no component fill in
 * DataBindingUtil.getDefaultComponent().
 */
package com.britevio.p3phoneapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.britevio.p3phoneapp.R;
import com.britevio.view.customviews.TextViewDrawer;

public abstract class ActivityForgotPasswordBinding extends ViewDataBinding {

    @NonNull
    public final ImageView btnBack;

    @NonNull
    public final RelativeLayout gradient;

    @NonNull
    public final TextViewDrawer title;

    @NonNull
    public final WebView webView;

    /**
     * The views arrive ready-made from whoever maps the inflated tree, and are stored unchanged.
     * _localFieldCount tells the base class how many observable fields this binding watches.
     */
    protected ActivityForgotPasswordBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView btnBack, RelativeLayout gradient, TextViewDrawer title, WebView webView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnBack = btnBack;
        this.gradient = gradient;
        this.title = title;
        this.webView = webView;
    }

    @NonNull
    public static ActivityForgotPasswordBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Identical to the four-argument form with the process-wide default component, so ordinary
        // callers never pass one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityForgotPasswordBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // Inflates the layout under root, attaching it only when attachToRoot is true, and returns
        // the binding created for that layout.
        return ActivityForgotPasswordBinding.<ActivityForgotPasswordBinding>inflateInternal(inflater, R.layout.activity_forgot_password, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityForgotPasswordBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityForgotPasswordBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object bindingComponent) {
        // A null parent and false mean the tree is built detached. The caller must add the
        // binding's root view to a hierarchy itself.
        return ActivityForgotPasswordBinding.<ActivityForgotPasswordBinding>inflateInternal(inflater, R.layout.activity_forgot_password, null, false, bindingComponent);
    }

    @NonNull
    public static ActivityForgotPasswordBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityForgotPasswordBinding bind(@NonNull View view,
            @Nullable Object bindingComponent) {
        // Wraps a view tree that already exists rather than inflating a new one. The layout id
        // selects the binding type, which is what lets the cast succeed.
        return (ActivityForgotPasswordBinding)bind(bindingComponent, view, R.layout.activity_forgot_password);
    }
}
