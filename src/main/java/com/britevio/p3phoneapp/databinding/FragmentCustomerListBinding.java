/*
 * Exposes the views that carry ids in the customer list layout as typed final fields, and provides
 * the static entry points that create a binding for that layout. Every inflate and bind overload
 * ends in ViewDataBinding's inflateInternal or bind with R.layout.fragment_customer_list. The data
 * binding mapper uses that layout id to pick the concrete subclass it builds and returns. The
 * overloads without a component pass DataBindingUtil.getDefaultComponent() through.
 */
package com.britevio.p3phoneapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.britevio.p3phoneapp.R;

/**
 * Binding for R.layout.fragment_customer_list.
 */
public abstract class FragmentCustomerListBinding extends ViewDataBinding {
  /**
   * Each view field is assigned once, in the constructor, from the array of views found in the
   * inflated tree, and is never reassigned afterwards.
   */
  @NonNull
  public final ImageView btnNext;

  @NonNull
  public final ImageView btnPrevious;

  @NonNull
  public final ImageView btnSearchCloud;

  @NonNull
  public final LinearLayout focus;

  @NonNull
  public final LinearLayout llCustomer;

  @NonNull
  public final RelativeLayout rlPagination;

  @NonNull
  public final EditText search;

  @NonNull
  public final TextView tvPages;

  /**
   * Only the concrete subclass calls this, after it has located the eight views; _localFieldCount
   * is the number of observable fields the superclass watches.
   */
  protected FragmentCustomerListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView btnNext, ImageView btnPrevious, ImageView btnSearchCloud, LinearLayout focus,
      LinearLayout llCustomer, RelativeLayout rlPagination, EditText search, TextView tvPages) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnNext = btnNext;
    this.btnPrevious = btnPrevious;
    this.btnSearchCloud = btnSearchCloud;
    this.focus = focus;
    this.llCustomer = llCustomer;
    this.rlPagination = rlPagination;
    this.search = search;
    this.tvPages = tvPages;
  }

  @NonNull
  public static FragmentCustomerListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true, the inflated layout is added to root; otherwise root only
    // supplies layout parameters for the new view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use
   * {@link #inflate(LayoutInflater, ViewGroup, boolean)} if not using DataBindingComponent
   */
  @NonNull
  @Deprecated
  public static FragmentCustomerListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates fragment_customer_list through DataBindingUtil and returns the
    // binding that was attached to the new view tree.
    return ViewDataBinding.<FragmentCustomerListBinding>inflateInternal(inflater, R.layout.fragment_customer_list, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCustomerListBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root view gets no layout parameters from a container until
    // something adds it to one.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use
   * {@link #inflate(LayoutInflater)} if not using DataBindingComponent
   */
  @NonNull
  @Deprecated
  public static FragmentCustomerListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentCustomerListBinding>inflateInternal(inflater, R.layout.fragment_customer_list, null, false, component);
  }

  @NonNull
  public static FragmentCustomerListBinding bind(@NonNull View view) {
    // Use this for a view that was already inflated from fragment_customer_list, rather than
    // creating a new tree.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use {@link #bind(View)} if not
   * using DataBindingComponent
   */
  @Deprecated
  public static FragmentCustomerListBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects which binding class is built, so the cast holds when the view really
    // came from fragment_customer_list.
    return (FragmentCustomerListBinding)bind(component, view, R.layout.fragment_customer_list);
  }
}
