/*
 * Typed handle for layout_customer_add_edit_part4, holding one EditText and six TextViews as
 * final, non-null fields set once by the protected constructor. The static inflate overloads
 * create the tree and binding through inflateInternal. The bind overloads wrap a view already
 * inflated from that layout. The forms without a component argument forward DataBindingUtil's
 * default component.
 */
package com.britevio.p3phoneapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.britevio.p3phoneapp.R;

public abstract class LayoutCustomerAddEditPart4Binding extends ViewDataBinding {
    @NonNull
    public final EditText etComments;
    @NonNull
    public final TextView tvBillingTerms;
    @NonNull
    public final TextView tvCustomerType;
    @NonNull
    public final TextView tvCutomerTypeTtl;
    @NonNull
    public final TextView tvInvTemplate;
    @NonNull
    public final TextView tvLeadSource;
    @NonNull
    public final TextView tvLeadSourceLbl;
    /**
     * A subclass must pass views in this parameter order, which matches the field order. The six
     * TextView arguments share a type, so a swapped pair compiles but binds the wrong views.
     */
    protected LayoutCustomerAddEditPart4Binding(Object _bindingComponent, View _root,
        int _localFieldCount, EditText etComments, TextView tvBillingTerms, TextView tvCustomerType,
        TextView tvCutomerTypeTtl, TextView tvInvTemplate, TextView tvLeadSource,
        TextView tvLeadSourceLbl) {
        // The base class uses _localFieldCount to size its tracking of observed fields.
        super(_bindingComponent, _root, _localFieldCount);
        this.etComments = etComments;
        this.tvBillingTerms = tvBillingTerms;
        this.tvCustomerType = tvCustomerType;
        this.tvCutomerTypeTtl = tvCutomerTypeTtl;
        this.tvInvTemplate = tvInvTemplate;
        this.tvLeadSource = tvLeadSource;
        this.tvLeadSourceLbl = tvLeadSourceLbl;
    }

    /**
     * Inflates using root's layout parameters; the tree is added to root only when attachToParent
     * is true.
     */
    @NonNull
    public static LayoutCustomerAddEditPart4Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToParent) {
        return inflate(inflater, root, attachToParent, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static LayoutCustomerAddEditPart4Binding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToParent, @Nullable Object component) {
        // Routes through the runtime with R.layout.layout_customer_add_edit_part4, so the returned
        // object is whatever binding the runtime maps to that layout.
        return ViewDataBinding.<LayoutCustomerAddEditPart4Binding>inflateInternal(inflater, R.layout.layout_customer_add_edit_part4, root, attachToParent, component);
    }
    @NonNull
    public static LayoutCustomerAddEditPart4Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with no parent and no attachment, as the single-argument overload does.
     */
    @NonNull
    @Deprecated
    public static LayoutCustomerAddEditPart4Binding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        return ViewDataBinding.<LayoutCustomerAddEditPart4Binding>inflateInternal(inflater, R.layout.layout_customer_add_edit_part4, null, false, component);
    }
    /**
     * Reuses a view already inflated from layout_customer_add_edit_part4 rather than inflating a
     * new one.
     */
    public static LayoutCustomerAddEditPart4Binding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static LayoutCustomerAddEditPart4Binding bind(@NonNull View view,
        @Nullable Object component) {
        // The result is cast to this class, so the view must come from this layout.
        return (LayoutCustomerAddEditPart4Binding)bind(component, view, R.layout.layout_customer_add_edit_part4);
    }
}
