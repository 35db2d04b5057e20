/*
 * Gives typed access to the four views of the fragment_invoice_add_bundle layout: a submit button,
 * a bundle name text box, a label, and a top bar held as a plain View. inflate builds the tree
 * from the layout through inflateInternal, and bind wraps an existing tree. The overloads that
 * take no component pass DataBindingUtil's default component on. The protected constructor stores
 * each view once in a final field.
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

public abstract class FragmentInvoiceAddBundleBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatButton btnSubmit;
    @NonNull
    public final EditText etBundleName;
    @NonNull
    public final TextView textView1;
    @NonNull
    public final View topBarInclude;

    /**
     * The four views arrive by position after the component, root and observable-field count, and
     * those three go straight to ViewDataBinding.
     */
    protected FragmentInvoiceAddBundleBinding(Object _bindingComponent, View _root,
            int _localFieldCount, AppCompatButton btnSubmit, EditText etBundleName,
            TextView textView1, View topBarInclude) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnSubmit = btnSubmit;
        this.etBundleName = etBundleName;
        this.textView1 = textView1;
        this.topBarInclude = topBarInclude;
    }

    @NonNull
    public static FragmentInvoiceAddBundleBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // attachToRoot decides whether the new tree is added to root or only takes its layout
        // parameters.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent.
     */
    @NonNull
    @Deprecated
    public static FragmentInvoiceAddBundleBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentInvoiceAddBundleBinding>inflateInternal(inflater, R.layout.fragment_invoice_add_bundle, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentInvoiceAddBundleBinding inflate(@NonNull LayoutInflater inflater) {
        // The overload below passes a null root and false, so the view is created standalone with
        // no parent layout parameters.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent.
     */
    @NonNull
    @Deprecated
    public static FragmentInvoiceAddBundleBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.<FragmentInvoiceAddBundleBinding>inflateInternal(inflater, R.layout.fragment_invoice_add_bundle, null, false, component);
    }

    @NonNull
    public static FragmentInvoiceAddBundleBinding bind(@NonNull View view) {
        // Expects a view tree inflated from fragment_invoice_add_bundle.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent.
     */
    @Deprecated
    public static FragmentInvoiceAddBundleBinding bind(@NonNull View view,
            @Nullable Object component) {
        // The layout id selects the binding type, and the cast relies on it being this layout's.
        return (FragmentInvoiceAddBundleBinding)bind(component, view, R.layout.fragment_invoice_add_bundle);
    }
}
