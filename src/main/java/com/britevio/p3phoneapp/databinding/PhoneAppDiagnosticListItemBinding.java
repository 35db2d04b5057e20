/*
 * Gives typed access to the views of one diagnostic list row: an option image; amount,
 * description, price and quantity texts; and a plain view2Diag view. Instances are created either
 * by inflating phone_app_diagnostic_list_item or by binding a row view that already exists. Each
 * convenience overload fills in DataBindingUtil.getDefaultComponent() and defers to the
 * Object-typed overload that calls the ViewDataBinding helper.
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

public abstract class PhoneAppDiagnosticListItemBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView imageViewDiagOption;

  @NonNull
  public final android.widget.TextView textViewDiagAmount;

  @NonNull
  public final android.widget.TextView textViewDiagDesc;

  @NonNull
  public final android.widget.TextView textViewDiagPrice;

  @NonNull
  public final android.widget.TextView textViewDiagQty;

  @NonNull
  public final android.view.View view2Diag;

  /**
   * Only subclasses call this constructor. The arguments must follow the field order so that each
   * view lands in its matching final field.
   */
  protected PhoneAppDiagnosticListItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, android.widget.ImageView imageViewDiagOption,
      android.widget.TextView textViewDiagAmount, android.widget.TextView textViewDiagDesc,
      android.widget.TextView textViewDiagPrice, android.widget.TextView textViewDiagQty,
      android.view.View view2Diag) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageViewDiagOption = imageViewDiagOption;
    this.textViewDiagAmount = textViewDiagAmount;
    this.textViewDiagDesc = textViewDiagDesc;
    this.textViewDiagPrice = textViewDiagPrice;
    this.textViewDiagQty = textViewDiagQty;
    this.view2Diag = view2Diag;
  }

  @NonNull
  public static PhoneAppDiagnosticListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot decides whether the row is added to root now; in either case, a non-null root
    // supplies the layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static PhoneAppDiagnosticListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout by its resource id and returns its binding, typed by the
    // explicit type argument.
    return ViewDataBinding.<PhoneAppDiagnosticListItemBinding>inflateInternal(inflater, R.layout.phone_app_diagnostic_list_item, root, attachToRoot, component);
  }

  @NonNull
  public static PhoneAppDiagnosticListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and attachToRoot false, so the caller must add the returned root view
    // itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static PhoneAppDiagnosticListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<PhoneAppDiagnosticListItemBinding>inflateInternal(inflater, R.layout.phone_app_diagnostic_list_item, null, false, component);
  }

  public static PhoneAppDiagnosticListItemBinding bind(@NonNull View view) {
    // Builds a binding over a row view that was inflated without one. The cast in the Object-typed
    // overload assumes the view came from this layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static PhoneAppDiagnosticListItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (PhoneAppDiagnosticListItemBinding)bind(component, view, R.layout.phone_app_diagnostic_list_item);
  }
}
