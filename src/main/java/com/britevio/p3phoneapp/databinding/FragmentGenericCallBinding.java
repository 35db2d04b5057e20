/*
 * Holds typed references to the views of the fragment_generic_call layout, so callers reach them
 * as fields instead of looking them up by id. The static inflate methods build the view tree from
 * that layout and return its binding, and bind wraps a view tree that already exists. Each
 * overload without a component argument supplies DataBindingUtil's default component and delegates
 * to the overload that takes one. A subclass locates the views and passes them to the protected
 * constructor, which stores each one once in a final field.
 */
package com.britevio.p3phoneapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.britevio.p3phoneapp.R;

public abstract class FragmentGenericCallBinding extends ViewDataBinding {
    /**
     * Every field below is final and set only in the constructor. include2 is typed as a plain
     * View, so the binding exposes nothing of that view beyond the View itself.
     */
    @NonNull
    public final AppCompatButton btnRecurring;
    @NonNull
    public final AppCompatButton btnSave;
    @NonNull
    public final LinearLayout clMain;
    @NonNull
    public final ConstraintLayout container;
    @NonNull
    public final EditText etDescription;
    @NonNull
    public final EditText etSubject;
    @NonNull
    public final View include2;
    @NonNull
    public final TextView textView13;
    @NonNull
    public final TextView tv5;
    @NonNull
    public final TextView tvDescLbl;
    @NonNull
    public final TextView tvDrtLbl;
    @NonNull
    public final TextView tvHour;
    @NonNull
    public final TextView tvMinutes;
    @NonNull
    public final TextView tvPhaseCode;
    @NonNull
    public final TextView tvPhaseLbl;
    @NonNull
    public final TextView tvSubLbl;

    /**
     * Views are matched to fields by position only, and most of them are TextViews, so swapping
     * two same-typed arguments would still compile and would quietly wire a label to the wrong
     * field. _localFieldCount goes to ViewDataBinding and tells it how many observable fields the
     * binding tracks.
     */
    protected FragmentGenericCallBinding(Object _bindingComponent, View _root, int _localFieldCount,
            AppCompatButton btnRecurring, AppCompatButton btnSave, LinearLayout clMain,
            ConstraintLayout container, EditText etDescription, EditText etSubject, View include2,
            TextView textView13, TextView tv5, TextView tvDescLbl, TextView tvDrtLbl, TextView tvHour,
            TextView tvMinutes, TextView tvPhaseCode, TextView tvPhaseLbl, TextView tvSubLbl) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnRecurring = btnRecurring;
        this.btnSave = btnSave;
        this.clMain = clMain;
        this.container = container;
        this.etDescription = etDescription;
        this.etSubject = etSubject;
        this.include2 = include2;
        this.textView13 = textView13;
        this.tv5 = tv5;
        this.tvDescLbl = tvDescLbl;
        this.tvDrtLbl = tvDrtLbl;
        this.tvHour = tvHour;
        this.tvMinutes = tvMinutes;
        this.tvPhaseCode = tvPhaseCode;
        this.tvPhaseLbl = tvPhaseLbl;
        this.tvSubLbl = tvSubLbl;
    }

    @NonNull
    public static FragmentGenericCallBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true the inflated tree is added to root. With false, root only
        // supplies layout parameters for the new root view.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent.
     */
    @NonNull
    @Deprecated
    public static FragmentGenericCallBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The explicit type argument gives inflateInternal's result this binding's type for
        // R.layout.fragment_generic_call.
        return ViewDataBinding.<FragmentGenericCallBinding>inflateInternal(inflater, R.layout.fragment_generic_call, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentGenericCallBinding inflate(@NonNull LayoutInflater inflater) {
        // Used when no parent is known. The overload below passes a null root and attachToRoot
        // false, so the new view is left unattached and gets no layout parameters from a parent.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent.
     */
    @NonNull
    @Deprecated
    public static FragmentGenericCallBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.<FragmentGenericCallBinding>inflateInternal(inflater, R.layout.fragment_generic_call, null, false, component);
    }

    @NonNull
    public static FragmentGenericCallBinding bind(@NonNull View view) {
        // Meant for a view tree that was already inflated from fragment_generic_call.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent.
     */
    @Deprecated
    public static FragmentGenericCallBinding bind(@NonNull View view, @Nullable Object component) {
        // The layout id lets the superclass find or create the binding for that layout. The cast
        // relies on the id being this binding's own layout.
        return (FragmentGenericCallBinding)bind(component, view, R.layout.fragment_generic_call);
    }
}
