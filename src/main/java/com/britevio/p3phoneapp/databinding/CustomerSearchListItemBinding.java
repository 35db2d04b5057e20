/*
 * Gives direct, typed access to the seven id'd views of the customer_search_list_item layout. Six
 * of them are text views for name, address, email and phone, and one is an ImageView. Static
 * factories inflate that layout or bind an already inflated root, always through
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with R.layout.customer_search_list_item.
 * A concrete subclass passes the located views to the protected constructor, which assigns each
 * final field once. The non-deprecated overloads only add DataBindingUtil.getDefaultComponent().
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
 * Binding for R.layout.customer_search_list_item.
 */
public abstract class CustomerSearchListItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvBillingAddress;

  @NonNull
  public final TextView tvCustomerName;

  /**
   * Despite its tv prefix, this field is an ImageView, so TextView methods such as setText are not
   * available on it.
   */
  @NonNull
  public final ImageView tvCustomerSelect;

  @NonNull
  public final TextView tvEmail;

  @NonNull
  public final TextView tvFirstName;

  @NonNull
  public final TextView tvLastName;

  @NonNull
  public final TextView tvPhone;

  /**
   * The view arguments follow the field order and must belong to the tree being bound. The
   * subclass here passes 0 for _localFieldCount, so nothing is observed.
   */
  protected CustomerSearchListItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView tvBillingAddress, TextView tvCustomerName,
      ImageView tvCustomerSelect, TextView tvEmail, TextView tvFirstName, TextView tvLastName,
      TextView tvPhone) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvBillingAddress = tvBillingAddress;
    this.tvCustomerName = tvCustomerName;
    this.tvCustomerSelect = tvCustomerSelect;
    this.tvEmail = tvEmail;
    this.tvFirstName = tvFirstName;
    this.tvLastName = tvLastName;
    this.tvPhone = tvPhone;
  }

  @NonNull
  public static CustomerSearchListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // A non-null root with attachToRoot true adds the inflated item to root. With false, root only
    // provides layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use
   * {@link #inflate(LayoutInflater, ViewGroup, boolean)} if not using DataBindingComponent
   */
  @NonNull
  @Deprecated
  public static CustomerSearchListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The component argument is Object-typed and is handed through untouched.
    return ViewDataBinding.<CustomerSearchListItemBinding>inflateInternal(inflater, R.layout.customer_search_list_item, root, attachToRoot, component);
  }

  @NonNull
  public static CustomerSearchListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use
   * {@link #inflate(LayoutInflater)} if not using DataBindingComponent
   */
  @NonNull
  @Deprecated
  public static CustomerSearchListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and attachToRoot false, the item comes back detached, and it has no container
    // layout parameters.
    return ViewDataBinding.<CustomerSearchListItemBinding>inflateInternal(inflater, R.layout.customer_search_list_item, null, false, component);
  }

  @NonNull
  public static CustomerSearchListItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use {@link #bind(View)} if not
   * using DataBindingComponent
   */
  @Deprecated
  public static CustomerSearchListItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated customer_search_list_item layout. The cast narrows
    // the ViewDataBinding that the base returns.
    return (CustomerSearchListItemBinding)bind(component, view, R.layout.customer_search_list_item);
  }
}
