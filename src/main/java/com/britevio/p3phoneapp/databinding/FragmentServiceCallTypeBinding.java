/*
 * Holds final references to the submit button and four text views of the service call type layout,
 * and offers static ways to get an instance: inflate the layout, with or without a parent, or bind
 * a view already inflated from it. Each non-deprecated entry point forwards to its deprecated twin
 * with DataBindingUtil's default component. That twin hands the layout id to ViewDataBinding,
 * which builds the concrete subclass and passes the views it found into the protected constructor.
 * Callers then read the public fields directly; nothing here sets text or listeners.
 */
package com.britevio.p3phoneapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.britevio.p3phoneapp.R;

/**
 * Binding for R.layout.fragment_service_call_type.
 */
public abstract class FragmentServiceCallTypeBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnSubmit;

  @NonNull
  public final TextView tvHour;

  @NonNull
  public final TextView tvLabel;

  @NonNull
  public final TextView tvMinutes;

  @NonNull
  public final TextView tvScType;

  /**
   * Only subclasses call this, with views already found in the inflated tree. The five view
   * arguments must come in the order the subclass passes its slots, or each field would hold the
   * wrong view.
   */
  protected FragmentServiceCallTypeBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatButton btnSubmit, TextView tvHour, TextView tvLabel,
      TextView tvMinutes, TextView tvScType) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSubmit = btnSubmit;
    this.tvHour = tvHour;
    this.tvLabel = tvLabel;
    this.tvMinutes = tvMinutes;
    this.tvScType = tvScType;
  }

  @NonNull
  public static FragmentServiceCallTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default component so the deprecated overload does the work. With attachToRoot
    // true the inflated layout is added to root; with false, root, if non-null, only supplies
    // layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use
   * {@link #inflate(LayoutInflater, ViewGroup, boolean)} if not using DataBindingComponent
   */
  @NonNull
  @Deprecated
  public static FragmentServiceCallTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentServiceCallTypeBinding>inflateInternal(inflater, R.layout.fragment_service_call_type, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentServiceCallTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use
   * {@link #inflate(LayoutInflater)} if not using DataBindingComponent
   */
  @NonNull
  @Deprecated
  public static FragmentServiceCallTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentServiceCallTypeBinding>inflateInternal(inflater, R.layout.fragment_service_call_type, null, false, component);
  }

  @NonNull
  public static FragmentServiceCallTypeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use {@link #bind(View)} if not
   * using DataBindingComponent
   */
  @Deprecated
  public static FragmentServiceCallTypeBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentServiceCallTypeBinding)bind(component, view, R.layout.fragment_service_call_type);
  }
}
