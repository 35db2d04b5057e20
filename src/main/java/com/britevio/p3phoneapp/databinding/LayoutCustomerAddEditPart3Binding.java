/*
 * Declares a typed handle for layout_customer_add_edit_part3: one final, non-null field per view
 * with an id, filled once through the protected constructor by a subclass that has located the
 * views. The static inflate overloads create the view tree and its binding together through
 * inflateInternal. The bind overloads attach to a view already inflated from the same layout. The
 * overloads without a component argument fetch DataBindingUtil's default component and forward to
 * the deprecated ones that accept it as Object.
 */
package com.britevio.p3phoneapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.britevio.p3phoneapp.R;

public abstract class LayoutCustomerAddEditPart3Binding extends ViewDataBinding {
    /**
     * The fields carry the names of the layout's view ids. They are public and final so callers
     * read the views directly without findViewById.
     */
    @NonNull
    public final CheckBox cbSameAsBilling;
    @NonNull
    public final EditText etCity;
    @NonNull
    public final EditText etLocationName;
    @NonNull
    public final EditText etPrimaryCity;
    @NonNull
    public final EditText etPrimaryLocationName;
    @NonNull
    public final EditText etPrimaryState;
    @NonNull
    public final EditText etPrimaryStreetAddress1;
    @NonNull
    public final EditText etPrimaryStreetAddress2;
    @NonNull
    public final EditText etPrimaryZip;
    @NonNull
    public final EditText etState;
    @NonNull
    public final EditText etStreetAddress1;
    @NonNull
    public final EditText etStreetAddress2;
    @NonNull
    public final EditText etZip;
    @NonNull
    public final TextView tvBillingCity;
    @NonNull
    public final TextView tvBillingState;
    @NonNull
    public final TextView tvBillingStreet1;
    @NonNull
    public final TextView tvBillingZip;
    @NonNull
    public final TextView tvCity;
    @NonNull
    public final TextView tvPrimaryLocationName;
    @NonNull
    public final TextView tvSalesTax;
    @NonNull
    public final TextView tvSalesTaxLbl;
    @NonNull
    public final TextView tvState;
    @NonNull
    public final TextView tvStreet1;
    @NonNull
    public final TextView tvZip;
    /**
     * Parameters follow the fields in alphabetical order, and the subclass must match them cast by
     * cast. Swapping two same-typed parameters would still compile but bind the wrong views.
     */
    protected LayoutCustomerAddEditPart3Binding(Object _bindingComponent, View _root,
        int _localFieldCount, CheckBox cbSameAsBilling, EditText etCity, EditText etLocationName,
        EditText etPrimaryCity, EditText etPrimaryLocationName, EditText etPrimaryState,
        EditText etPrimaryStreetAddress1, EditText etPrimaryStreetAddress2, EditText etPrimaryZip,
        EditText etState, EditText etStreetAddress1, EditText etStreetAddress2, EditText etZip,
        TextView tvBillingCity, TextView tvBillingState, TextView tvBillingStreet1,
        TextView tvBillingZip, TextView tvCity, TextView tvPrimaryLocationName, TextView tvSalesTax,
        TextView tvSalesTaxLbl, TextView tvState, TextView tvStreet1, TextView tvZip) {
        // The base class uses _localFieldCount to size its tracking of observed fields; the
        // subclass passes 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.cbSameAsBilling = cbSameAsBilling;
        this.etCity = etCity;
        this.etLocationName = etLocationName;
        this.etPrimaryCity = etPrimaryCity;
        this.etPrimaryLocationName = etPrimaryLocationName;
        this.etPrimaryState = etPrimaryState;
        this.etPrimaryStreetAddress1 = etPrimaryStreetAddress1;
        this.etPrimaryStreetAddress2 = etPrimaryStreetAddress2;
        this.etPrimaryZip = etPrimaryZip;
        this.etState = etState;
        this.etStreetAddress1 = etStreetAddress1;
        this.etStreetAddress2 = etStreetAddress2;
        this.etZip = etZip;
        this.tvBillingCity = tvBillingCity;
        this.tvBillingState = tvBillingState;
        this.tvBillingStreet1 = tvBillingStreet1;
        this.tvBillingZip = tvBillingZip;
        this.tvCity = tvCity;
        this.tvPrimaryLocationName = tvPrimaryLocationName;
        this.tvSalesTax = tvSalesTax;
        this.tvSalesTaxLbl = tvSalesTaxLbl;
        this.tvState = tvState;
        this.tvStreet1 = tvStreet1;
        this.tvZip = tvZip;
    }

    /**
     * With attachToParent false, root only supplies layout parameters and the returned tree is not
     * added to it.
     */
    @NonNull
    public static LayoutCustomerAddEditPart3Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToParent) {
        return inflate(inflater, root, attachToParent, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates R.layout.layout_customer_add_edit_part3 and returns the binding the data binding
     * runtime creates for it, typed as this class.
     */
    @NonNull
    @Deprecated
    public static LayoutCustomerAddEditPart3Binding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToParent, @Nullable Object component) {
        // Both inflate paths that take a parent end here. root and attachToParent pass through
        // unchanged.
        return ViewDataBinding.<LayoutCustomerAddEditPart3Binding>inflateInternal(inflater, R.layout.layout_customer_add_edit_part3, root, attachToParent, component);
    }
    @NonNull
    public static LayoutCustomerAddEditPart3Binding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the inflated root gets no layout parameters from a container until
        // it is added to one.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static LayoutCustomerAddEditPart3Binding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        return ViewDataBinding.<LayoutCustomerAddEditPart3Binding>inflateInternal(inflater, R.layout.layout_customer_add_edit_part3, null, false, component);
    }
    /**
     * For a view already inflated from this layout, returns a binding for it instead of inflating
     * again.
     */
    public static LayoutCustomerAddEditPart3Binding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static LayoutCustomerAddEditPart3Binding bind(@NonNull View view,
        @Nullable Object component) {
        // The layout id tells the runtime which binding type to produce for the view, and the
        // result is cast to this class.
        return (LayoutCustomerAddEditPart3Binding)bind(component, view, R.layout.layout_customer_add_edit_part3);
    }
}
