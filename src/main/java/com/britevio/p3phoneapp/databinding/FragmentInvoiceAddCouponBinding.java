/*
 * Gives typed access to the four views of the fragment_invoice_add_coupon layout: a submit button,
 * a coupon code text box, a top bar held as a plain View, and a label. The static inflate
 * overloads create the tree from that layout through inflateInternal, and bind wraps a tree that
 * already exists. Component-free overloads supply DataBindingUtil's default component and
 * delegate. The protected constructor keeps each view in a final field, assigned once.
 */
package com.britevio.p3phoneapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.britevio.p3phoneapp.R;

public abstract class FragmentInvoiceAddCouponBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatButton btnSubmit;
    @NonNull
    public final EditText etCouponCode;
    @NonNull
    public final View topBarInclude;
    @NonNull
    public final TextView tv1;

    /**
     * Views are taken by position in this order. The component, root and observable-field count
     * are handed to ViewDataBinding unchanged.
     */
    protected FragmentInvoiceAddCouponBinding(Object _bindingComponent, View _root,
            int _localFieldCount, AppCompatButton btnSubmit, EditText etCouponCode, View topBarInclude,
            TextView tv1) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnSubmit = btnSubmit;
        this.etCouponCode = etCouponCode;
        this.topBarInclude = topBarInclude;
        this.tv1 = tv1;
    }

    @NonNull
    public static FragmentInvoiceAddCouponBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true the tree joins root. Otherwise root only lends layout parameters.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent.
     */
    @NonNull
    @Deprecated
    public static FragmentInvoiceAddCouponBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentInvoiceAddCouponBinding>inflateInternal(inflater, R.layout.fragment_invoice_add_coupon, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentInvoiceAddCouponBinding inflate(@NonNull LayoutInflater inflater) {
        // The overload below inflates with a null root and false, leaving the view unattached.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent.
     */
    @NonNull
    @Deprecated
    public static FragmentInvoiceAddCouponBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.<FragmentInvoiceAddCouponBinding>inflateInternal(inflater, R.layout.fragment_invoice_add_coupon, null, false, component);
    }

    @NonNull
    public static FragmentInvoiceAddCouponBinding bind(@NonNull View view) {
        // For a view tree that already came from fragment_invoice_add_coupon.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent.
     */
    @Deprecated
    public static FragmentInvoiceAddCouponBinding bind(@NonNull View view,
            @Nullable Object component) {
        // Passing the layout id lets the superclass resolve the binding for that layout. The cast
        // assumes it is this type.
        return (FragmentInvoiceAddCouponBinding)bind(component, view, R.layout.fragment_invoice_add_coupon);
    }
}
