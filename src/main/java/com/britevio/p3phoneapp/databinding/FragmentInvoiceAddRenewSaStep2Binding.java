/*
 * Provides typed, final references to the views of fragment_invoice_add_renew_sa_step2. These are
 * eight AppCompatButton controls, two ConstraintLayout containers, an ImageView, four LinearLayout
 * groups, a ScrollView, five TextView fields, three TextViewDrawer fields and one plain View.
 * Callers obtain instances only through the static inflate and bind factories. They all route to
 * ViewDataBinding with R.layout.fragment_invoice_add_renew_sa_step2 and the default component
 * unless one is supplied. The constructor only stores views that a concrete subclass located
 * beforehand, so each field is fixed once the binding is built.
 */
package com.britevio.p3phoneapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.britevio.p3phoneapp.R;
import com.britevio.view.customviews.TextViewDrawer;

/**
 * Holds direct references to the views of fragment_invoice_add_renew_sa_step2, including three
 * TextViewDrawer views from com.britevio.view.customviews.
 */
public abstract class FragmentInvoiceAddRenewSaStep2Binding extends ViewDataBinding {
    @NonNull
    public final AppCompatButton btnBack;
    @NonNull
    public final AppCompatButton btnFive;
    @NonNull
    public final AppCompatButton btnFour;
    @NonNull
    public final AppCompatButton btnNext;
    /**
     * btnOne to btnSix are separate fields with no collection over them, so logic applying to all
     * six has to list each field.
     */
    @NonNull
    public final AppCompatButton btnOne;
    @NonNull
    public final AppCompatButton btnSix;
    @NonNull
    public final AppCompatButton btnThree;
    @NonNull
    public final AppCompatButton btnTwo;
    @NonNull
    public final ConstraintLayout cLInvoicePoMain;
    @NonNull
    public final ConstraintLayout gradient;
    @NonNull
    public final ImageView ivBack;
    @NonNull
    public final LinearLayout layoutMain;
    @NonNull
    public final LinearLayout llSystems;
    /**
     * selectSysTv, selectSystemsDropDown and titleSA share the TextViewDrawer type. Passing them
     * in the wrong order to the constructor still compiles.
     */
    @NonNull
    public final TextViewDrawer selectSysTv;
    @NonNull
    public final TextViewDrawer selectSystemsDropDown;
    @NonNull
    public final LinearLayout stepLL;
    /**
     * svSys is the only ScrollView here, and systemContainer is a separate LinearLayout field.
     * Content added at runtime goes into whichever one the calling code chooses.
     */
    @NonNull
    public final ScrollView svSys;
    @NonNull
    public final LinearLayout systemContainer;
    @NonNull
    public final TextView textViewSaDateHeader;
    @NonNull
    public final TextView textViewSaDesc;
    @NonNull
    public final TextView textViewServiceAddress;
    @NonNull
    public final TextView title;
    @NonNull
    public final TextViewDrawer titleSA;
    @NonNull
    public final TextView tvStartDate;
    @NonNull
    public final View view;

    /**
     * The twenty-five arguments match the field order. Several types repeat, such as eight
     * AppCompatButton and five TextView arguments, so a subclass must keep this exact order or
     * fields point at the wrong views. _localFieldCount sizes ViewDataBinding's observer tracking.
     */
    protected FragmentInvoiceAddRenewSaStep2Binding(Object _bindingComponent, View _root, int _localFieldCount,
            AppCompatButton btnBack,
            AppCompatButton btnFive,
            AppCompatButton btnFour,
            AppCompatButton btnNext,
            AppCompatButton btnOne,
            AppCompatButton btnSix,
            AppCompatButton btnThree,
            AppCompatButton btnTwo,
            ConstraintLayout cLInvoicePoMain,
            ConstraintLayout gradient,
            ImageView ivBack,
            LinearLayout layoutMain,
            LinearLayout llSystems,
            TextViewDrawer selectSysTv,
            TextViewDrawer selectSystemsDropDown,
            LinearLayout stepLL,
            ScrollView svSys,
            LinearLayout systemContainer,
            TextView textViewSaDateHeader,
            TextView textViewSaDesc,
            TextView textViewServiceAddress,
            TextView title,
            TextViewDrawer titleSA,
            TextView tvStartDate,
            View view) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnBack = btnBack;
        this.btnFive = btnFive;
        this.btnFour = btnFour;
        this.btnNext = btnNext;
        this.btnOne = btnOne;
        this.btnSix = btnSix;
        this.btnThree = btnThree;
        this.btnTwo = btnTwo;
        this.cLInvoicePoMain = cLInvoicePoMain;
        this.gradient = gradient;
        this.ivBack = ivBack;
        this.layoutMain = layoutMain;
        this.llSystems = llSystems;
        this.selectSysTv = selectSysTv;
        this.selectSystemsDropDown = selectSystemsDropDown;
        this.stepLL = stepLL;
        this.svSys = svSys;
        this.systemContainer = systemContainer;
        this.textViewSaDateHeader = textViewSaDateHeader;
        this.textViewSaDesc = textViewSaDesc;
        this.textViewServiceAddress = textViewServiceAddress;
        this.title = title;
        this.titleSA = titleSA;
        this.tvStartDate = tvStartDate;
        this.view = view;
    }

    @NonNull
    public static FragmentInvoiceAddRenewSaStep2Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Supplies the default component. With attachToRoot false the view stays detached, yet
        // root still supplies its layout params.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentInvoiceAddRenewSaStep2Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates the layout and returns the binding mapped to this layout id.
        // The cast assumes that binding is a subclass of this type.
        return (FragmentInvoiceAddRenewSaStep2Binding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_invoice_add_renew_sa_step2, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentInvoiceAddRenewSaStep2Binding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the top view is inflated detached and without layout params from
        // any container.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentInvoiceAddRenewSaStep2Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Behaves like the four-argument overload with root null and attachToRoot false.
        return (FragmentInvoiceAddRenewSaStep2Binding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_invoice_add_renew_sa_step2, null, false, component);
    }

    @NonNull
    public static FragmentInvoiceAddRenewSaStep2Binding bind(@NonNull View view) {
        // For a view hierarchy already inflated from fragment_invoice_add_renew_sa_step2, using
        // the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentInvoiceAddRenewSaStep2Binding bind(@NonNull View view,
            @Nullable Object component) {
        // Hands the view and layout id to ViewDataBinding's protected static bind, which creates
        // the concrete binding for that root.
        return (FragmentInvoiceAddRenewSaStep2Binding) bind(component, view, R.layout.fragment_invoice_add_renew_sa_step2);
    }
}
