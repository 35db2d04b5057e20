/*
 * Declares the typed handles to the five named views of fragment_invoice_edit_finance, together
 * with the static factories that produce a binding for that layout. Every inflate overload ends in
 * ViewDataBinding.inflateInternal with R.layout.fragment_invoice_edit_finance, and both bind
 * overloads end in ViewDataBinding.bind with the same id. When the caller gives no component,
 * DataBindingUtil.getDefaultComponent is used. The concrete subclass locates the views and passes
 * them through the protected constructor, so the fields are set once and never change afterwards.
 */
package com.britevio.p3phoneapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.britevio.p3phoneapp.R;

/**
 * Binding for R.layout.fragment_invoice_edit_finance.
 */
public abstract class FragmentInvoiceEditFinanceBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ListView lvFinance;

  @NonNull
  public final TextView textViewFinanceCompany;

  @NonNull
  public final TextView textViewFinanceOptionHeader;

  @NonNull
  public final TextView tvtotal;

  /**
   * Stores each view once in its final field. _localFieldCount is passed unchanged to
   * ViewDataBinding, so the subclass decides how many observed fields exist.
   */
  protected FragmentInvoiceEditFinanceBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivBack, ListView lvFinance, TextView textViewFinanceCompany,
      TextView textViewFinanceOptionHeader, TextView tvtotal) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
    this.lvFinance = lvFinance;
    this.textViewFinanceCompany = textViewFinanceCompany;
    this.textViewFinanceOptionHeader = textViewFinanceOptionHeader;
    this.tvtotal = tvtotal;
  }

  /**
   * Inflates the layout under the given parent and attaches it only when attachToRoot is true,
   * using the default component.
   */
  @NonNull
  public static FragmentInvoiceEditFinanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use
   * {@link #inflate(LayoutInflater, ViewGroup, boolean)} if not using DataBindingComponent
   */
  @NonNull
  @Deprecated
  public static FragmentInvoiceEditFinanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentInvoiceEditFinanceBinding>inflateInternal(inflater, R.layout.fragment_invoice_edit_finance, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, through the overload below.
   */
  @NonNull
  public static FragmentInvoiceEditFinanceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use
   * {@link #inflate(LayoutInflater)} if not using DataBindingComponent
   */
  @NonNull
  @Deprecated
  public static FragmentInvoiceEditFinanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The null parent and false flag are what make this overload produce a detached tree, so the
    // root gets no layout params from a parent.
    return ViewDataBinding.<FragmentInvoiceEditFinanceBinding>inflateInternal(inflater, R.layout.fragment_invoice_edit_finance, null, false, component);
  }

  /**
   * Wraps a view that is already inflated. The view is expected to be the root of
   * fragment_invoice_edit_finance.
   */
  @NonNull
  public static FragmentInvoiceEditFinanceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use {@link #bind(View)} if not
   * using DataBindingComponent
   */
  @Deprecated
  public static FragmentInvoiceEditFinanceBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the library returns this binding type when given this layout id.
    return (FragmentInvoiceEditFinanceBinding)bind(component, view, R.layout.fragment_invoice_edit_finance);
  }
}
