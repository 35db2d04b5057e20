/*
 * Typed handle for layout_location_add_edit: six EditTexts and six TextViews held as final,
 * non-null fields that the protected constructor sets once. The static inflate overloads build the
 * tree and binding through inflateInternal. The bind overloads wrap a tree already inflated from
 * that layout. Overloads without a component argument fetch DataBindingUtil's default component
 * and forward to the deprecated forms that take it as Object.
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

public abstract class LayoutLocationAddEditBinding extends ViewDataBinding {
    @NonNull
    public final EditText etCity;
    @NonNull
    public final EditText etLocationName;
    @NonNull
    public final EditText etState;
    @NonNull
    public final EditText etStreet1;
    @NonNull
    public final EditText etStreet2;
    @NonNull
    public final EditText etZip;
    @NonNull
    public final TextView tvLocationCity;
    @NonNull
    public final TextView tvLocationState;
    @NonNull
    public final TextView tvLocationZip;
    @NonNull
    public final TextView tvSalesTax;
    @NonNull
    public final TextView tvStreet2;
    /**
     * This field is separate from tvLocationState despite the one-letter difference; each holds
     * the view of its own id.
     */
    @NonNull
    public final TextView tvsLocationState;
    /**
     * A subclass supplies views in this parameter order. Six EditText and six TextView slots of
     * the same type each mean a misordered argument still compiles.
     */
    protected LayoutLocationAddEditBinding(Object _bindingComponent, View _root,
        int _localFieldCount, EditText etCity, EditText etLocationName, EditText etState,
        EditText etStreet1, EditText etStreet2, EditText etZip, TextView tvLocationCity,
        TextView tvLocationState, TextView tvLocationZip, TextView tvSalesTax, TextView tvStreet2,
        TextView tvsLocationState) {
        // The base class sizes its observed-field tracking from _localFieldCount.
        super(_bindingComponent, _root, _localFieldCount);
        this.etCity = etCity;
        this.etLocationName = etLocationName;
        this.etState = etState;
        this.etStreet1 = etStreet1;
        this.etStreet2 = etStreet2;
        this.etZip = etZip;
        this.tvLocationCity = tvLocationCity;
        this.tvLocationState = tvLocationState;
        this.tvLocationZip = tvLocationZip;
        this.tvSalesTax = tvSalesTax;
        this.tvStreet2 = tvStreet2;
        this.tvsLocationState = tvsLocationState;
    }

    /**
     * root supplies layout parameters, and the tree joins root only when attachToParent is true.
     */
    @NonNull
    public static LayoutLocationAddEditBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToParent) {
        return inflate(inflater, root, attachToParent, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static LayoutLocationAddEditBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToParent, @Nullable Object component) {
        // All inflate paths that take a parent end here, with R.layout.layout_location_add_edit
        // selecting the layout.
        return ViewDataBinding.<LayoutLocationAddEditBinding>inflateInternal(inflater, R.layout.layout_location_add_edit, root, attachToParent, component);
    }
    @NonNull
    public static LayoutLocationAddEditBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with no parent and without attaching, matching the single-argument overload.
     */
    @NonNull
    @Deprecated
    public static LayoutLocationAddEditBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        return ViewDataBinding.<LayoutLocationAddEditBinding>inflateInternal(inflater, R.layout.layout_location_add_edit, null, false, component);
    }
    /**
     * Wraps an already inflated tree instead of inflating a new one.
     */
    public static LayoutLocationAddEditBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static LayoutLocationAddEditBinding bind(@NonNull View view,
        @Nullable Object component) {
        // The cast to this class holds only for a view that came from layout_location_add_edit.
        return (LayoutLocationAddEditBinding)bind(component, view, R.layout.layout_location_add_edit);
    }
}
