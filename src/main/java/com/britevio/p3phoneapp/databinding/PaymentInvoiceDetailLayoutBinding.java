/*
 * Holds the six text views of the invoice detail layout and the factory methods that produce a
 * binding for it. A caller gets an instance either by inflating
 * R.layout.payment_invoice_detail_layout or by binding an existing view inflated from it. Both
 * paths go through ViewDataBinding and return a concrete subclass, which supplies the views to the
 * protected constructor.
 */
package com.britevio.p3phoneapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.britevio.p3phoneapp.R;

/**
 * Binding for R.layout.payment_invoice_detail_layout.
 */
public abstract class PaymentInvoiceDetailLayoutBinding extends ViewDataBinding {
  /**
   * All six references are TextViews. The root container has no field here, so code that needs it
   * uses getRoot().
   */
  @NonNull
  public final TextView textViewAddressHeader;

  @NonNull
  public final TextView textViewCustomerName;

  @NonNull
  public final TextView textViewDate;

  @NonNull
  public final TextView textViewInvNo;

  @NonNull
  public final TextView tvCartItems;

  @NonNull
  public final TextView tvTotalCost;

  /**
   * Argument order must follow the field order. Each view is stored as given, and _localFieldCount
   * is handed to ViewDataBinding unchanged.
   */
  protected PaymentInvoiceDetailLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView textViewAddressHeader, TextView textViewCustomerName,
      TextView textViewDate, TextView textViewInvNo, TextView tvCartItems, TextView tvTotalCost) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textViewAddressHeader = textViewAddressHeader;
    this.textViewCustomerName = textViewCustomerName;
    this.textViewDate = textViewDate;
    this.textViewInvNo = textViewInvNo;
    this.tvCartItems = tvCartItems;
    this.tvTotalCost = tvTotalCost;
  }

  @NonNull
  public static PaymentInvoiceDetailLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default component, so a caller without a DataBindingComponent gets the
    // same result as from the deprecated overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use
   * {@link #inflate(LayoutInflater, ViewGroup, boolean)} if not using DataBindingComponent
   */
  @NonNull
  @Deprecated
  public static PaymentInvoiceDetailLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PaymentInvoiceDetailLayoutBinding>inflateInternal(inflater, R.layout.payment_invoice_detail_layout, root, attachToRoot, component);
  }

  @NonNull
  public static PaymentInvoiceDetailLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use
   * {@link #inflate(LayoutInflater)} if not using DataBindingComponent
   */
  @NonNull
  @Deprecated
  public static PaymentInvoiceDetailLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the returned root view is detached, and the
    // caller must add it to a container.
    return ViewDataBinding.<PaymentInvoiceDetailLayoutBinding>inflateInternal(inflater, R.layout.payment_invoice_detail_layout, null, false, component);
  }

  @NonNull
  public static PaymentInvoiceDetailLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use {@link #bind(View)} if not
   * using DataBindingComponent
   */
  @Deprecated
  public static PaymentInvoiceDetailLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if view comes from this layout. The layout id selects which binding
    // class the library creates.
    return (PaymentInvoiceDetailLayoutBinding)bind(component, view, R.layout.payment_invoice_detail_layout);
  }
}
