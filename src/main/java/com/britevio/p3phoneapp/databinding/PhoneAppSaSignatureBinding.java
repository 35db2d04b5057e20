/*
 * Holds the views of the phone_app_sa_signature layout, its root ConstraintLayout and two
 * ImageViews, and offers static ways to get a binding for it. Every inflate overload ends in
 * inflateInternal with that layout id, and the shorter ones fill in DataBindingUtil's default
 * component. bind attaches to a view that has already been inflated from the layout. The fields
 * are assigned once in the constructor, which a concrete subclass calls with views it found in the
 * inflated tree.
 */
package com.britevio.p3phoneapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.britevio.p3phoneapp.R;

/**
 * Binding for R.layout.phone_app_sa_signature.
 */
public abstract class PhoneAppSaSignatureBinding extends ViewDataBinding {
  /**
   * Filled from slot 0 of the mapped views, which is the layout's root.
   */
  @NonNull
  public final ConstraintLayout clSaSign;

  @NonNull
  public final ImageView imageViewRefreshSaSign;

  @NonNull
  public final ImageView imageViewSaSign;

  protected PhoneAppSaSignatureBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clSaSign, ImageView imageViewRefreshSaSign, ImageView imageViewSaSign) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clSaSign = clSaSign;
    this.imageViewRefreshSaSign = imageViewRefreshSaSign;
    this.imageViewSaSign = imageViewSaSign;
  }

  @NonNull
  public static PhoneAppSaSignatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the process-wide default DataBindingComponent, which is null when none has been set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use
   * {@link #inflate(LayoutInflater, ViewGroup, boolean)} if not using DataBindingComponent
   */
  @NonNull
  @Deprecated
  public static PhoneAppSaSignatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PhoneAppSaSignatureBinding>inflateInternal(inflater, R.layout.phone_app_sa_signature, root, attachToRoot, component);
  }

  @NonNull
  public static PhoneAppSaSignatureBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach, so the caller must add the binding's root to a
    // hierarchy itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use
   * {@link #inflate(LayoutInflater)} if not using DataBindingComponent
   */
  @NonNull
  @Deprecated
  public static PhoneAppSaSignatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<PhoneAppSaSignatureBinding>inflateInternal(inflater, R.layout.phone_app_sa_signature, null, false, component);
  }

  @NonNull
  public static PhoneAppSaSignatureBinding bind(@NonNull View view) {
    // The view must come from phone_app_sa_signature: bind looks up the binding for that layout
    // id, and the result is cast to this type.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use {@link #bind(View)} if not
   * using DataBindingComponent
   */
  @Deprecated
  public static PhoneAppSaSignatureBinding bind(@NonNull View view, @Nullable Object component) {
    return (PhoneAppSaSignatureBinding)bind(component, view, R.layout.phone_app_sa_signature);
  }
}
