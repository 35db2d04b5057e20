/*
 * Holds typed references to the twenty-four named views of the fragment_invoice_add_new_repair
 * layout: five EditTexts, two ToggleButtons, an ImageView, a submit button, a set of TextViews,
 * and two plain Views (topBarInclude and view). The static inflate overloads build the tree from
 * that layout through inflateInternal, and bind wraps a tree that already exists. Every overload
 * without a component supplies DataBindingUtil's default component and delegates to the one that
 * takes it. A subclass locates the views and passes them positionally to the protected
 * constructor, which stores each in a final field.
 */
package com.britevio.p3phoneapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.britevio.p3phoneapp.R;

public abstract class FragmentInvoiceAddNewRepairBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatButton btnSubmit;
    @NonNull
    public final EditText etCustomerDesc;
    @NonNull
    public final EditText etQuantity;
    @NonNull
    public final EditText etRegularPrice;
    @NonNull
    public final EditText etServAgrprice;
    @NonNull
    public final EditText etTaskID;
    /**
     * ImageView is the only image type among these fields, while tbPriceMethod and tbTaxable below
     * are ToggleButtons, so their checked state is read from the widget itself.
     */
    @NonNull
    public final ImageView ivSystemAdd;
    @NonNull
    public final ToggleButton tbPriceMethod;
    @NonNull
    public final ToggleButton tbTaxable;
    @NonNull
    public final TextView textViewDesc;
    @NonNull
    public final TextView textViewPriceMethod;
    @NonNull
    public final TextView textViewQuantity;
    @NonNull
    public final TextView textViewRegPrice;
    @NonNull
    public final TextView textViewSaPrice;
    @NonNull
    public final TextView textViewSelectSystem;
    @NonNull
    public final TextView textViewServiceLoc;
    @NonNull
    public final TextView textViewServiceLocHeader;
    @NonNull
    public final TextView textViewSystemHeader;
    @NonNull
    public final TextView textViewTaskId;
    @NonNull
    public final TextView textViewTaxable;
    /**
     * topBarInclude and view are typed as plain View, so only View methods are available on them
     * through this binding.
     */
    @NonNull
    public final View topBarInclude;
    @NonNull
    public final TextView tvRegulardoller;
    @NonNull
    public final TextView tvSAdoller;
    @NonNull
    public final View view;

    /**
     * Parameters are positional, and long runs share a type: five EditTexts in a row and thirteen
     * of the TextViews. Swapping any two of the same type would compile and silently connect a
     * field to the wrong view, so the caller's argument order must track this list exactly.
     */
    protected FragmentInvoiceAddNewRepairBinding(Object _bindingComponent, View _root,
            int _localFieldCount, AppCompatButton btnSubmit, EditText etCustomerDesc,
            EditText etQuantity, EditText etRegularPrice, EditText etServAgrprice, EditText etTaskID,
            ImageView ivSystemAdd, ToggleButton tbPriceMethod, ToggleButton tbTaxable,
            TextView textViewDesc, TextView textViewPriceMethod, TextView textViewQuantity,
            TextView textViewRegPrice, TextView textViewSaPrice, TextView textViewSelectSystem,
            TextView textViewServiceLoc, TextView textViewServiceLocHeader,
            TextView textViewSystemHeader, TextView textViewTaskId, TextView textViewTaxable,
            View topBarInclude, TextView tvRegulardoller, TextView tvSAdoller, View view) {
        // The component, root and observable-field count belong to ViewDataBinding. Only the views
        // after them are kept here.
        super(_bindingComponent, _root, _localFieldCount);
        this.btnSubmit = btnSubmit;
        this.etCustomerDesc = etCustomerDesc;
        this.etQuantity = etQuantity;
        this.etRegularPrice = etRegularPrice;
        this.etServAgrprice = etServAgrprice;
        this.etTaskID = etTaskID;
        this.ivSystemAdd = ivSystemAdd;
        this.tbPriceMethod = tbPriceMethod;
        this.tbTaxable = tbTaxable;
        this.textViewDesc = textViewDesc;
        this.textViewPriceMethod = textViewPriceMethod;
        this.textViewQuantity = textViewQuantity;
        this.textViewRegPrice = textViewRegPrice;
        this.textViewSaPrice = textViewSaPrice;
        this.textViewSelectSystem = textViewSelectSystem;
        this.textViewServiceLoc = textViewServiceLoc;
        this.textViewServiceLocHeader = textViewServiceLocHeader;
        this.textViewSystemHeader = textViewSystemHeader;
        this.textViewTaskId = textViewTaskId;
        this.textViewTaxable = textViewTaxable;
        this.topBarInclude = topBarInclude;
        this.tvRegulardoller = tvRegulardoller;
        this.tvSAdoller = tvSAdoller;
        this.view = view;
    }

    @NonNull
    public static FragmentInvoiceAddNewRepairBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true the inflated tree is added to root. With false, root only
        // supplies layout parameters.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent.
     */
    @NonNull
    @Deprecated
    public static FragmentInvoiceAddNewRepairBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates R.layout.fragment_invoice_add_new_repair, and the type argument
        // gives the result this binding's type.
        return ViewDataBinding.<FragmentInvoiceAddNewRepairBinding>inflateInternal(inflater, R.layout.fragment_invoice_add_new_repair, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentInvoiceAddNewRepairBinding inflate(@NonNull LayoutInflater inflater) {
        // The overload below passes a null root and false, so the view is created unattached,
        // without parent layout parameters.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent.
     */
    @NonNull
    @Deprecated
    public static FragmentInvoiceAddNewRepairBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.<FragmentInvoiceAddNewRepairBinding>inflateInternal(inflater, R.layout.fragment_invoice_add_new_repair, null, false, component);
    }

    @NonNull
    public static FragmentInvoiceAddNewRepairBinding bind(@NonNull View view) {
        // For a view tree that was already inflated from fragment_invoice_add_new_repair.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent.
     */
    @Deprecated
    public static FragmentInvoiceAddNewRepairBinding bind(@NonNull View view,
            @Nullable Object component) {
        // The layout id lets the superclass find or create that layout's binding. The cast relies
        // on the id matching this type.
        return (FragmentInvoiceAddNewRepairBinding)bind(component, view, R.layout.fragment_invoice_add_new_repair);
    }
}
