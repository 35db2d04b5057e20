/*
 * Gives typed access to the bundle invoice layout R.layout.fragment_invoice_view_bundle through
 * public final fields for its thirteen identified views. Static factories either inflate the
 * layout or wrap an inflated view. Each factory routes through ViewDataBinding, which builds the
 * concrete subclass that fills the fields via the protected constructor. Unlike the invoice
 * screen, none of these fields is a nested binding; the included top bar is exposed only as a
 * plain View.
 */
package com.britevio.p3phoneapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.britevio.p3phoneapp.R;

public abstract class FragmentInvoiceViewBundleBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout btmTotal;

  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final LinearLayout llBundleCart;

  /**
   * Typed as a plain View, so the children of the included top bar have no typed fields here.
   */
  @NonNull
  public final View topBarInclude;

  @NonNull
  public final TextView tvAmount;

  @NonNull
  public final TextView tvNoResults;

  @NonNull
  public final TextView tvQty;

  @NonNull
  public final TextView tvRepairName;

  @NonNull
  public final TextView tvSystem;

  @NonNull
  public final TextView tvTaskID;

  @NonNull
  public final TextView tvTotalAmount;

  @NonNull
  public final View view1;

  @NonNull
  public final View view2;

  /**
   * Subclasses pass the views in field order; the implementation passes 0 for _localFieldCount
   * because it observes nothing.
   */
  protected FragmentInvoiceViewBundleBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout btmTotal, ConstraintLayout header,
      LinearLayout llBundleCart, View topBarInclude, TextView tvAmount, TextView tvNoResults,
      TextView tvQty, TextView tvRepairName, TextView tvSystem, TextView tvTaskID,
      TextView tvTotalAmount, View view1, View view2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btmTotal = btmTotal;
    this.header = header;
    this.llBundleCart = llBundleCart;
    this.topBarInclude = topBarInclude;
    this.tvAmount = tvAmount;
    this.tvNoResults = tvNoResults;
    this.tvQty = tvQty;
    this.tvRepairName = tvRepairName;
    this.tvSystem = tvSystem;
    this.tvTaskID = tvTaskID;
    this.tvTotalAmount = tvTotalAmount;
    this.view1 = view1;
    this.view2 = view2;
  }

  @NonNull
  public static FragmentInvoiceViewBundleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component. attachToRoot decides whether the new tree is added to root
    // or whether root only supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use
   * {@link #inflate(LayoutInflater, ViewGroup, boolean)} if not using DataBindingComponent
   */
  @NonNull
  @Deprecated
  public static FragmentInvoiceViewBundleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // Inflates the fixed bundle layout id; the result must be a subclass of this class for the
    // cast to hold.
    return ViewDataBinding.<FragmentInvoiceViewBundleBinding>inflateInternal(inflater, R.layout.fragment_invoice_view_bundle, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentInvoiceViewBundleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use
   * {@link #inflate(LayoutInflater)} if not using DataBindingComponent
   */
  @NonNull
  @Deprecated
  public static FragmentInvoiceViewBundleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the returned tree is detached until the caller places it.
    return ViewDataBinding.<FragmentInvoiceViewBundleBinding>inflateInternal(inflater, R.layout.fragment_invoice_view_bundle, null, false, component);
  }

  @NonNull
  public static FragmentInvoiceViewBundleBinding bind(@NonNull View view) {
    // Wraps a tree already inflated from fragment_invoice_view_bundle, using the default
    // component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use {@link #bind(View)} if not
   * using DataBindingComponent
   */
  @Deprecated
  public static FragmentInvoiceViewBundleBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id lets the base class pick the concrete binding for this view before the cast.
    return (FragmentInvoiceViewBundleBinding)bind(component, view, R.layout.fragment_invoice_view_bundle);
  }
}
