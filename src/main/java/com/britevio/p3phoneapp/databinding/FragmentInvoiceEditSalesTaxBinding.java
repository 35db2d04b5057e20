/*
 * Holds typed references to the submit button and the sales-tax text view of
 * fragment_invoice_edit_sales_tax, and offers static ways to create that binding. Each inflate
 * variant ends in ViewDataBinding.inflateInternal with R.layout.fragment_invoice_edit_sales_tax,
 * and each bind variant ends in ViewDataBinding.bind with the same id. When the caller passes no
 * component, DataBindingUtil.getDefaultComponent fills it in. The concrete subclass finds the two
 * views and passes them through the protected constructor.
 */
package com.britevio.p3phoneapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.britevio.p3phoneapp.R;

/**
 * Binding for R.layout.fragment_invoice_edit_sales_tax.
 */
public abstract class FragmentInvoiceEditSalesTaxBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnSubmit;

  @NonNull
  public final TextView tvSalesTax;

  /**
   * Both views are stored in final fields. _localFieldCount is passed on unchanged to
   * ViewDataBinding.
   */
  protected FragmentInvoiceEditSalesTaxBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatButton btnSubmit, TextView tvSalesTax) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSubmit = btnSubmit;
    this.tvSalesTax = tvSalesTax;
  }

  /**
   * Uses the default component. The parent and attachToRoot are passed through unchanged.
   */
  @NonNull
  public static FragmentInvoiceEditSalesTaxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use
   * {@link #inflate(LayoutInflater, ViewGroup, boolean)} if not using DataBindingComponent
   */
  @NonNull
  @Deprecated
  public static FragmentInvoiceEditSalesTaxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentInvoiceEditSalesTaxBinding>inflateInternal(inflater, R.layout.fragment_invoice_edit_sales_tax, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, through the overload below.
   */
  @NonNull
  public static FragmentInvoiceEditSalesTaxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use
   * {@link #inflate(LayoutInflater)} if not using DataBindingComponent
   */
  @NonNull
  @Deprecated
  public static FragmentInvoiceEditSalesTaxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing null and false here returns the root detached, with no layout params from a parent.
    return ViewDataBinding.<FragmentInvoiceEditSalesTaxBinding>inflateInternal(inflater, R.layout.fragment_invoice_edit_sales_tax, null, false, component);
  }

  /**
   * Wraps a view that is already inflated. It should be the root of
   * fragment_invoice_edit_sales_tax.
   */
  @NonNull
  public static FragmentInvoiceEditSalesTaxBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use {@link #bind(View)} if not
   * using DataBindingComponent
   */
  @Deprecated
  public static FragmentInvoiceEditSalesTaxBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts on the assumption that the library returns this binding type for this layout id.
    return (FragmentInvoiceEditSalesTaxBinding)bind(component, view, R.layout.fragment_invoice_edit_sales_tax);
  }
}
