/*
 * Gives typed access to the views of the fragment_invoice_bundle_item_details layout. These are
 * text views for task id, repair name, system, description, quantity, tax and amounts, plus two
 * row containers named for premium and VIP pricing. The static inflate and bind methods resolve
 * this layout id and let the data binding library create the binding, which passes each view to
 * the protected constructor. All twelve fields are @NonNull, and the class keeps no other state.
 */
package com.britevio.p3phoneapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.britevio.p3phoneapp.R;

public abstract class FragmentInvoiceBundleItemDetailsBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout llPremiumRow;

  @NonNull
  public final LinearLayout llVipRow;

  @NonNull
  public final TextView tvAmount;

  @NonNull
  public final TextView tvAmountPq;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvPrefPricePq;

  @NonNull
  public final TextView tvPrefPriceTotal;

  @NonNull
  public final TextView tvQty;

  @NonNull
  public final TextView tvRepairName;

  @NonNull
  public final TextView tvSystem;

  @NonNull
  public final TextView tvTaskID;

  @NonNull
  public final TextView tvTax;

  /**
   * Views arrive in the same order as the fields. _localFieldCount tells the base class how many
   * observable fields to track.
   */
  protected FragmentInvoiceBundleItemDetailsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout llPremiumRow, LinearLayout llVipRow, TextView tvAmount,
      TextView tvAmountPq, TextView tvDescription, TextView tvPrefPricePq, TextView tvPrefPriceTotal,
      TextView tvQty, TextView tvRepairName, TextView tvSystem, TextView tvTaskID, TextView tvTax) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llPremiumRow = llPremiumRow;
    this.llVipRow = llVipRow;
    this.tvAmount = tvAmount;
    this.tvAmountPq = tvAmountPq;
    this.tvDescription = tvDescription;
    this.tvPrefPricePq = tvPrefPricePq;
    this.tvPrefPriceTotal = tvPrefPriceTotal;
    this.tvQty = tvQty;
    this.tvRepairName = tvRepairName;
    this.tvSystem = tvSystem;
    this.tvTaskID = tvTaskID;
    this.tvTax = tvTax;
  }

  /**
   * Uses the default component. With attachToRoot true the tree is added to root; otherwise root
   * only lends its layout parameters.
   */
  @NonNull
  public static FragmentInvoiceBundleItemDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated overload for an explicit component; it forwards to inflateInternal with this layout
   * id.
   */
  @NonNull
  @Deprecated
  public static FragmentInvoiceBundleItemDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentInvoiceBundleItemDetailsBinding>inflateInternal(inflater, R.layout.fragment_invoice_bundle_item_details, root, attachToRoot, component);
  }

  /**
   * No parent and no attachment, so the root gets no container layout parameters.
   */
  @NonNull
  public static FragmentInvoiceBundleItemDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Same as the overload above, but with an explicit component.
   */
  @NonNull
  @Deprecated
  public static FragmentInvoiceBundleItemDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentInvoiceBundleItemDetailsBinding>inflateInternal(inflater, R.layout.fragment_invoice_bundle_item_details, null, false, component);
  }

  /**
   * Binds an already inflated tree of this layout, using the default component.
   */
  public static FragmentInvoiceBundleItemDetailsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The library returns the base ViewDataBinding, so the result is cast to this type.
   */
  @Deprecated
  public static FragmentInvoiceBundleItemDetailsBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentInvoiceBundleItemDetailsBinding)bind(component, view, R.layout.fragment_invoice_bundle_item_details);
  }
}
