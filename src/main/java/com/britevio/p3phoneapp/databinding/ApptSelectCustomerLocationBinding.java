/*
 * Declares the typed view references for the appt_select_customer_location layout and the static
 * ways to get a binding for it. Each inflate overload without a component argument fills in
 * DataBindingUtil's default component and forwards to the deprecated overload that takes one. That
 * overload calls inflateInternal with this layout's id. bind does the same for a view that is
 * already inflated. Subclasses hand the four views to the protected constructor, which stores them
 * once in final fields.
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
 * Binding for R.layout.appt_select_customer_location.
 */
public abstract class ApptSelectCustomerLocationBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnBack;

  @NonNull
  public final AppCompatButton btnSubmit;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView tvLocation;

  /**
   * _localFieldCount is the number of observable fields the subclass tracks. The concrete subclass
   * passes 0 here.
   */
  protected ApptSelectCustomerLocationBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatButton btnBack, AppCompatButton btnSubmit, ImageView ivClose,
      TextView tvLocation) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBack = btnBack;
    this.btnSubmit = btnSubmit;
    this.ivClose = ivClose;
    this.tvLocation = tvLocation;
  }

  @NonNull
  public static ApptSelectCustomerLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot follows LayoutInflater. When true, the inflated tree is added to root. When
    // false, root only supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use
   * {@link #inflate(LayoutInflater, ViewGroup, boolean)} if not using DataBindingComponent
   */
  @NonNull
  @Deprecated
  public static ApptSelectCustomerLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ApptSelectCustomerLocationBinding>inflateInternal(inflater, R.layout.appt_select_customer_location, root, attachToRoot, component);
  }

  @NonNull
  public static ApptSelectCustomerLocationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use
   * {@link #inflate(LayoutInflater)} if not using DataBindingComponent
   */
  @NonNull
  @Deprecated
  public static ApptSelectCustomerLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the new tree comes back detached and without layout
    // parameters from a container.
    return ViewDataBinding.<ApptSelectCustomerLocationBinding>inflateInternal(inflater, R.layout.appt_select_customer_location, null, false, component);
  }

  @NonNull
  public static ApptSelectCustomerLocationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use {@link #bind(View)} if not
   * using DataBindingComponent
   */
  @Deprecated
  public static ApptSelectCustomerLocationBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if the view was inflated from appt_select_customer_location.
    return (ApptSelectCustomerLocationBinding)bind(component, view, R.layout.appt_select_customer_location);
  }
}
