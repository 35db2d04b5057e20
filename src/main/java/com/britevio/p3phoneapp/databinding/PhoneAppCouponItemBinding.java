/*
 * Exposes the image view, the four text views and the divider view of one coupon row as final
 * fields. Callers get an instance either by inflating phone_app_coupon_item through an inflate
 * overload or by wrapping an already inflated row with bind. Overloads without a component
 * argument pass DataBindingUtil.getDefaultComponent() to the Object-typed versions, which do the
 * work.
 */
package com.britevio.p3phoneapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.britevio.p3phoneapp.R;

public abstract class PhoneAppCouponItemBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView imageViewCouponOption;

  @NonNull
  public final android.widget.TextView textViewCouponAmount;

  @NonNull
  public final android.widget.TextView textViewCouponDesc;

  @NonNull
  public final android.widget.TextView textViewCouponPrice;

  @NonNull
  public final android.widget.TextView textViewCouponQty;

  @NonNull
  public final android.view.View view2Diag;

  /**
   * The base class keeps _localFieldCount observable slots, and the six views are stored in the
   * order they are passed.
   */
  protected PhoneAppCouponItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView imageViewCouponOption,
      android.widget.TextView textViewCouponAmount, android.widget.TextView textViewCouponDesc,
      android.widget.TextView textViewCouponPrice, android.widget.TextView textViewCouponQty,
      android.view.View view2Diag) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageViewCouponOption = imageViewCouponOption;
    this.textViewCouponAmount = textViewCouponAmount;
    this.textViewCouponDesc = textViewCouponDesc;
    this.textViewCouponPrice = textViewCouponPrice;
    this.textViewCouponQty = textViewCouponQty;
    this.view2Diag = view2Diag;
  }

  @NonNull
  public static PhoneAppCouponItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true, the new row is added to root at once. When it is false, the row
    // gets root's layout parameters but adding it is left to the caller.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static PhoneAppCouponItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PhoneAppCouponItemBinding>inflateInternal(inflater, R.layout.phone_app_coupon_item, root, attachToRoot, component);
  }

  @NonNull
  public static PhoneAppCouponItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the row's root layout parameters from the XML are dropped.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static PhoneAppCouponItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<PhoneAppCouponItemBinding>inflateInternal(inflater, R.layout.phone_app_coupon_item, null, false, component);
  }

  public static PhoneAppCouponItemBinding bind(@NonNull View view) {
    // Wraps an existing row view. The cast in the Object-typed overload assumes the view came from
    // phone_app_coupon_item.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static PhoneAppCouponItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (PhoneAppCouponItemBinding)bind(component, view, R.layout.phone_app_coupon_item);
  }
}
