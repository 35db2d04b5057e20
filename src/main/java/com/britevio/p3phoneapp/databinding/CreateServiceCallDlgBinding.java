/*
 * Gives direct, typed access to the five id'd views of the create_service_call_dlg layout: two
 * AppCompatButton buttons, an ImageView and two RadioButton options. Static factories inflate that
 * layout or bind an existing root, and all of them route to ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind with R.layout.create_service_call_dlg. A concrete subclass supplies the
 * views to the protected constructor, which sets each final field once. The shorter overloads just
 * fill in DataBindingUtil.getDefaultComponent().
 */
package com.britevio.p3phoneapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.britevio.p3phoneapp.R;

/**
 * Binding for R.layout.create_service_call_dlg.
 */
public abstract class CreateServiceCallDlgBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnBack;

  @NonNull
  public final AppCompatButton btnSubmit;

  /**
   * Typed as ImageView, so click handling is attached through View methods rather than
   * button-specific ones.
   */
  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final RadioButton rbCreateGc;

  @NonNull
  public final RadioButton rbCreateSc;

  /**
   * The views must be passed in declared order from the tree being bound. Subclasses here pass 0
   * for _localFieldCount, so the base class tracks no observable fields.
   */
  protected CreateServiceCallDlgBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton btnBack, AppCompatButton btnSubmit, ImageView ivClose, RadioButton rbCreateGc,
      RadioButton rbCreateSc) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBack = btnBack;
    this.btnSubmit = btnSubmit;
    this.ivClose = ivClose;
    this.rbCreateGc = rbCreateGc;
    this.rbCreateSc = rbCreateSc;
  }

  @NonNull
  public static CreateServiceCallDlgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true and a non-null root, the inflated layout is added to root. Otherwise
    // root only supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use
   * {@link #inflate(LayoutInflater, ViewGroup, boolean)} if not using DataBindingComponent
   */
  @NonNull
  @Deprecated
  public static CreateServiceCallDlgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The Object-typed component is passed along unchanged.
    return ViewDataBinding.<CreateServiceCallDlgBinding>inflateInternal(inflater, R.layout.create_service_call_dlg, root, attachToRoot, component);
  }

  @NonNull
  public static CreateServiceCallDlgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use
   * {@link #inflate(LayoutInflater)} if not using DataBindingComponent
   */
  @NonNull
  @Deprecated
  public static CreateServiceCallDlgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attachToRoot false, so the root is returned detached and without
    // container layout parameters.
    return ViewDataBinding.<CreateServiceCallDlgBinding>inflateInternal(inflater, R.layout.create_service_call_dlg, null, false, component);
  }

  @NonNull
  public static CreateServiceCallDlgBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use {@link #bind(View)} if not
   * using DataBindingComponent
   */
  @Deprecated
  public static CreateServiceCallDlgBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated create_service_call_dlg layout. The cast narrows
    // the base's ViewDataBinding result.
    return (CreateServiceCallDlgBinding)bind(component, view, R.layout.create_service_call_dlg);
  }
}
