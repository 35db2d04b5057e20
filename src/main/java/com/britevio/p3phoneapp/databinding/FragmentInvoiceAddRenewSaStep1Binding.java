/*
 * Exposes typed, final references to the views of fragment_invoice_add_renew_sa_step1: nine
 * AppCompatButton controls, two ConstraintLayout containers, an ImageView, two LinearLayout
 * groups, three TextView fields and one plain View. Instances come only from the static inflate
 * and bind factories. Each of them hands R.layout.fragment_invoice_add_renew_sa_step1 to
 * ViewDataBinding, with the default component unless one is given. The constructor only keeps
 * views that a concrete subclass has already found, so these references never change once the
 * binding exists.
 */
package com.britevio.p3phoneapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.britevio.p3phoneapp.R;

public abstract class FragmentInvoiceAddRenewSaStep1Binding extends ViewDataBinding {
    @NonNull
    public final AppCompatButton btnCreate;
    @NonNull
    public final AppCompatButton btnFive;
    @NonNull
    public final AppCompatButton btnFour;
    /**
     * btnOne to btnSix are six separate fields with no array over them, so code that acts on all
     * of them must name each one.
     */
    @NonNull
    public final AppCompatButton btnOne;
    @NonNull
    public final AppCompatButton btnRenew;
    @NonNull
    public final AppCompatButton btnSix;
    @NonNull
    public final AppCompatButton btnThree;
    @NonNull
    public final AppCompatButton btnTwo;
    @NonNull
    public final AppCompatButton buttonSave;
    @NonNull
    public final ConstraintLayout cLInvoicePoMain;
    @NonNull
    public final ConstraintLayout gradient;
    @NonNull
    public final ImageView ivBack;
    /**
     * This is not the top view of the layout. getRoot() returns the enclosing container, and
     * layoutMain sits below it.
     */
    @NonNull
    public final LinearLayout layoutMain;
    @NonNull
    public final LinearLayout stepLL;
    @NonNull
    public final TextView textViewSaDesc;
    @NonNull
    public final TextView textViewServiceAddress;
    @NonNull
    public final TextView title;
    @NonNull
    public final View view;

    /**
     * Arguments follow field order. Nine of them share the AppCompatButton type, so putting any
     * two in the wrong place still compiles but misbinds them. _localFieldCount goes to
     * ViewDataBinding to size its observer tracking.
     */
    protected FragmentInvoiceAddRenewSaStep1Binding(Object _bindingComponent, View _root, int _localFieldCount,
            AppCompatButton btnCreate,
            AppCompatButton btnFive,
            AppCompatButton btnFour,
            AppCompatButton btnOne,
            AppCompatButton btnRenew,
            AppCompatButton btnSix,
            AppCompatButton btnThree,
            AppCompatButton btnTwo,
            AppCompatButton buttonSave,
            ConstraintLayout cLInvoicePoMain,
            ConstraintLayout gradient,
            ImageView ivBack,
            LinearLayout layoutMain,
            LinearLayout stepLL,
            TextView textViewSaDesc,
            TextView textViewServiceAddress,
            TextView title,
            View view) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnCreate = btnCreate;
        this.btnFive = btnFive;
        this.btnFour = btnFour;
        this.btnOne = btnOne;
        this.btnRenew = btnRenew;
        this.btnSix = btnSix;
        this.btnThree = btnThree;
        this.btnTwo = btnTwo;
        this.buttonSave = buttonSave;
        this.cLInvoicePoMain = cLInvoicePoMain;
        this.gradient = gradient;
        this.ivBack = ivBack;
        this.layoutMain = layoutMain;
        this.stepLL = stepLL;
        this.textViewSaDesc = textViewSaDesc;
        this.textViewServiceAddress = textViewServiceAddress;
        this.title = title;
        this.view = view;
    }

    @NonNull
    public static FragmentInvoiceAddRenewSaStep1Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component. When attachToRoot is true the inflated view is also added to
        // root.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentInvoiceAddRenewSaStep1Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates the layout and returns the binding the library maps to this
        // layout id. The cast assumes that binding extends this class.
        return (FragmentInvoiceAddRenewSaStep1Binding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_invoice_add_renew_sa_step1, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentInvoiceAddRenewSaStep1Binding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the top view stays detached and has no container-derived
        // layout params.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentInvoiceAddRenewSaStep1Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Fixes root to null and attachToRoot to false, then follows the same path as the
        // four-argument overload.
        return (FragmentInvoiceAddRenewSaStep1Binding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_invoice_add_renew_sa_step1, null, false, component);
    }

    @NonNull
    public static FragmentInvoiceAddRenewSaStep1Binding bind(@NonNull View view) {
        // Wraps an already inflated view, which must be the top of a
        // fragment_invoice_add_renew_sa_step1 hierarchy, using the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentInvoiceAddRenewSaStep1Binding bind(@NonNull View view,
            @Nullable Object component) {
        // ViewDataBinding's protected static bind builds the concrete binding for this layout id
        // around the given view.
        return (FragmentInvoiceAddRenewSaStep1Binding) bind(component, view, R.layout.fragment_invoice_add_renew_sa_step1);
    }
}
