/*
 * Provides typed access to the create button and the invoice RecyclerView in
 * fragment_select_invoice. It also offers static factories that either inflate that layout or bind
 * a view that is already inflated. The short overloads pass DataBindingUtil's default component on
 * to deprecated overloads. Those call ViewDataBinding with the layout id, and ViewDataBinding
 * returns the concrete subclass already holding both views.
 */
package com.britevio.p3phoneapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.britevio.p3phoneapp.R;

/**
 * Binding for R.layout.fragment_select_invoice.
 */
public abstract class FragmentSelectInvoiceBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton buttonCreate;

  @NonNull
  public final RecyclerView rvInvoiceList;

  /**
   * The subclass hands over views found in the inflated tree. Both are stored in final fields, so
   * they cannot be replaced later.
   */
  protected FragmentSelectInvoiceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton buttonCreate, RecyclerView rvInvoiceList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonCreate = buttonCreate;
    this.rvInvoiceList = rvInvoiceList;
  }

  @NonNull
  public static FragmentSelectInvoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true the inflated layout becomes a child of root. When false, root
    // contributes only layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use
   * {@link #inflate(LayoutInflater, ViewGroup, boolean)} if not using DataBindingComponent
   */
  @NonNull
  @Deprecated
  public static FragmentSelectInvoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.fragment_select_invoice and builds the matching binding,
    // which the type argument fixes as FragmentSelectInvoiceBinding.
    return ViewDataBinding.<FragmentSelectInvoiceBinding>inflateInternal(inflater, R.layout.fragment_select_invoice, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSelectInvoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use
   * {@link #inflate(LayoutInflater)} if not using DataBindingComponent
   */
  @NonNull
  @Deprecated
  public static FragmentSelectInvoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the returned root view is unattached.
    return ViewDataBinding.<FragmentSelectInvoiceBinding>inflateInternal(inflater, R.layout.fragment_select_invoice, null, false, component);
  }

  @NonNull
  public static FragmentSelectInvoiceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use {@link #bind(View)} if not
   * using DataBindingComponent
   */
  @Deprecated
  public static FragmentSelectInvoiceBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the binding found for an existing view by this layout id; the view is expected to be
    // the root of fragment_select_invoice.
    return (FragmentSelectInvoiceBinding)bind(component, view, R.layout.fragment_select_invoice);
  }
}
