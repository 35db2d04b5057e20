/*
 * Typed view holder for the customer-search layout: the static inflate and bind helpers create or
 * attach the binding, and the base class receives the three view references. The overloads without
 * a component pass DataBindingUtil's default component to the deprecated ones, which do the work.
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
 * Binding for R.layout.appt_search_customer.
 */
public abstract class ApptSearchCustomerBinding extends ViewDataBinding {
  /**
   * Close icon, results list and empty-results label, marked non-null and set once in the
   * constructor.
   */
  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ListView lvsearchResults;

  @NonNull
  public final TextView tvNoResults;

  /**
   * Stores the three views; _localFieldCount goes to the base class unchanged.
   */
  protected ApptSearchCustomerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivClose, ListView lvsearchResults, TextView tvNoResults) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivClose = ivClose;
    this.lvsearchResults = lvsearchResults;
    this.tvNoResults = tvNoResults;
  }

  @NonNull
  public static ApptSearchCustomerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use
   * {@link #inflate(LayoutInflater, ViewGroup, boolean)} if not using DataBindingComponent
   */
  @NonNull
  @Deprecated
  public static ApptSearchCustomerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates appt_search_customer into root; attachToRoot decides whether the new view is added
    // to it.
    return ViewDataBinding.<ApptSearchCustomerBinding>inflateInternal(inflater, R.layout.appt_search_customer, root, attachToRoot, component);
  }

  @NonNull
  public static ApptSearchCustomerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use
   * {@link #inflate(LayoutInflater)} if not using DataBindingComponent
   */
  @NonNull
  @Deprecated
  public static ApptSearchCustomerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the caller must add the returned binding's root view to a container itself.
    return ViewDataBinding.<ApptSearchCustomerBinding>inflateInternal(inflater, R.layout.appt_search_customer, null, false, component);
  }

  @NonNull
  public static ApptSearchCustomerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use {@link #bind(View)} if not
   * using DataBindingComponent
   */
  @Deprecated
  public static ApptSearchCustomerBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an existing view tree by the appt_search_customer layout id and casts the result to
    // this type.
    return (ApptSearchCustomerBinding)bind(component, view, R.layout.appt_search_customer);
  }
}
