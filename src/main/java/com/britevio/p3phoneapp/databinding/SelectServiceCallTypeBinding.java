/*
 * Holds the views of select_service_call_type, among them tvHour, tvMinutes and tvScType, as final
 * public fields. It also offers static helpers that inflate the layout or attach a binding to an
 * existing view. Each inflate overload ends in inflateInternal with this layout id, and each bind
 * overload ends in ViewDataBinding.bind; overloads without a component use
 * DataBindingUtil.getDefaultComponent(). SelectServiceCallTypeBindingImpl supplies the actual
 * views through the protected constructor.
 */
package com.britevio.p3phoneapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.britevio.p3phoneapp.R;

/**
 * Binding for R.layout.select_service_call_type.
 */
public abstract class SelectServiceCallTypeBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnBack;

  @NonNull
  public final AppCompatButton btnSubmit;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView tvHour;

  @NonNull
  public final TextView tvLabel;

  @NonNull
  public final TextView tvMinutes;

  @NonNull
  public final TextView tvScType;

  @NonNull
  public final TextView tvTitle;

  /**
   * Each field is assigned once here and never changes. The parameter order must match the casts
   * in the subclass constructor.
   */
  protected SelectServiceCallTypeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton btnBack, AppCompatButton btnSubmit, ImageView ivClose, TextView tvHour,
      TextView tvLabel, TextView tvMinutes, TextView tvScType, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBack = btnBack;
    this.btnSubmit = btnSubmit;
    this.ivClose = ivClose;
    this.tvHour = tvHour;
    this.tvLabel = tvLabel;
    this.tvMinutes = tvMinutes;
    this.tvScType = tvScType;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static SelectServiceCallTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use
   * {@link #inflate(LayoutInflater, ViewGroup, boolean)} if not using DataBindingComponent
   */
  @NonNull
  @Deprecated
  public static SelectServiceCallTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot go straight to inflateInternal. With attachToRoot true, the inflated
    // tree is added to root.
    return ViewDataBinding.<SelectServiceCallTypeBinding>inflateInternal(inflater, R.layout.select_service_call_type, root, attachToRoot, component);
  }

  @NonNull
  public static SelectServiceCallTypeBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the two-argument form, which inflates with no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use
   * {@link #inflate(LayoutInflater)} if not using DataBindingComponent
   */
  @NonNull
  @Deprecated
  public static SelectServiceCallTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<SelectServiceCallTypeBinding>inflateInternal(inflater, R.layout.select_service_call_type, null, false, component);
  }

  @NonNull
  public static SelectServiceCallTypeBinding bind(@NonNull View view) {
    // Uses the same default component that the parameterless inflate paths use.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use {@link #bind(View)} if not
   * using DataBindingComponent
   */
  @Deprecated
  public static SelectServiceCallTypeBinding bind(@NonNull View view, @Nullable Object component) {
    return (SelectServiceCallTypeBinding)bind(component, view, R.layout.select_service_call_type);
  }
}
