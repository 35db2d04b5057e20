/*
 * Exposes two ImageViews of the phone_app_work_auth_signature layout, plus the static factories
 * that create a binding for it. The inflate overloads without a component argument add
 * DataBindingUtil's default one and forward to the deprecated forms, which call inflateInternal
 * with this layout's id. bind wraps a view that has already been inflated from that layout. Unlike
 * the SA signature binding, the root is not a field here, so callers reach it through getRoot().
 */
package com.britevio.p3phoneapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.britevio.p3phoneapp.R;

/**
 * Binding for R.layout.phone_app_work_auth_signature.
 */
public abstract class PhoneAppWorkAuthSignatureBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageViewRefreshWorkAuth;

  @NonNull
  public final ImageView imageViewWaSign;

  /**
   * The local field count goes to ViewDataBinding unchanged; the concrete binding passes 0,
   * meaning no observable is watched.
   */
  protected PhoneAppWorkAuthSignatureBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView imageViewRefreshWorkAuth, ImageView imageViewWaSign) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageViewRefreshWorkAuth = imageViewRefreshWorkAuth;
    this.imageViewWaSign = imageViewWaSign;
  }

  @NonNull
  public static PhoneAppWorkAuthSignatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the new view is added to root; with a null root there is nothing to
    // attach to.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use
   * {@link #inflate(LayoutInflater, ViewGroup, boolean)} if not using DataBindingComponent
   */
  @NonNull
  @Deprecated
  public static PhoneAppWorkAuthSignatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PhoneAppWorkAuthSignatureBinding>inflateInternal(inflater, R.layout.phone_app_work_auth_signature, root, attachToRoot, component);
  }

  @NonNull
  public static PhoneAppWorkAuthSignatureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use
   * {@link #inflate(LayoutInflater)} if not using DataBindingComponent
   */
  @NonNull
  @Deprecated
  public static PhoneAppWorkAuthSignatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // root is null and attachToRoot is false, so the new view has no parent and gets no layout
    // params from one.
    return ViewDataBinding.<PhoneAppWorkAuthSignatureBinding>inflateInternal(inflater, R.layout.phone_app_work_auth_signature, null, false, component);
  }

  @NonNull
  public static PhoneAppWorkAuthSignatureBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use {@link #bind(View)} if not
   * using DataBindingComponent
   */
  @Deprecated
  public static PhoneAppWorkAuthSignatureBinding bind(@NonNull View view, @Nullable Object component) {
    return (PhoneAppWorkAuthSignatureBinding)bind(component, view, R.layout.phone_app_work_auth_signature);
  }
}
