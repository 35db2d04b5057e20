/*
 * Holds typed references to the five views of the item_customer_list layout: a select ImageView
 * and text views for name, address, email and phone. Callers get an instance from an inflate or
 * bind factory. Each factory passes the item_customer_list id to ViewDataBinding and casts the
 * result to this type. The fields are final and set once in the constructor, so later code can
 * only change view content, not which views are referenced.
 */
package com.britevio.p3phoneapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.britevio.p3phoneapp.R;

/**
 * Abstract; the ViewDataBinding base supplies the concrete subclass that the factories return.
 */
public abstract class ItemCustomerListBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivSelect;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvCustomerName;

  @NonNull
  public final TextView tvEmail;

  @NonNull
  public final TextView tvPhone;

  /**
   * Four of the parameters are TextViews, so the caller's argument order alone decides which field
   * gets which view.
   */
  protected ItemCustomerListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivSelect, TextView tvAddress, TextView tvCustomerName, TextView tvEmail,
      TextView tvPhone) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivSelect = ivSelect;
    this.tvAddress = tvAddress;
    this.tvCustomerName = tvCustomerName;
    this.tvEmail = tvEmail;
    this.tvPhone = tvPhone;
  }

  /**
   * Default-component inflate; when attachToRoot is true the new tree is added to root
   * immediately.
   */
  @NonNull
  public static ItemCustomerListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The other inflate paths funnel into this method or the two-argument component variant, both of
   * which name item_customer_list.
   */
  @Deprecated
  @NonNull
  public static ItemCustomerListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemCustomerListBinding>inflateInternal(inflater, R.layout.item_customer_list, root, attachToRoot, component);
  }

  @NonNull
  public static ItemCustomerListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Always inflates detached, with a null parent and false for attaching.
   */
  @Deprecated
  @NonNull
  public static ItemCustomerListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemCustomerListBinding>inflateInternal(inflater, R.layout.item_customer_list, null, false, component);
  }

  /**
   * For a view that already exists, such as a recycled list item.
   */
  @NonNull
  public static ItemCustomerListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast requires that view to be the root of item_customer_list.
   */
  @Deprecated
  @NonNull
  public static ItemCustomerListBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemCustomerListBinding)bind(component, view, R.layout.item_customer_list);
  }
}
