/*
 * Gives access to the phone_app_work_comp_signature layout: its root ConstraintLayout and two
 * ImageViews, held as final fields set once by the constructor. The static inflate and bind
 * methods are the entry points. Each short form adds DataBindingUtil's default component and
 * forwards to a deprecated form, which passes R.layout.phone_app_work_comp_signature to
 * inflateInternal or bind and returns the result typed as this class. It mirrors the SA signature
 * binding apart from the layout and field names.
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
 * Binding for R.layout.phone_app_work_comp_signature.
 */
public abstract class PhoneAppWorkCompSignatureBinding extends ViewDataBinding {
  /**
   * Filled from slot 0 of the mapped views, which is the layout's root.
   */
  @NonNull
  public final ConstraintLayout clWorkCompSign;

  @NonNull
  public final ImageView imageViewRefreshWorkCompleted;

  @NonNull
  public final ImageView imageViewWcSign;

  protected PhoneAppWorkCompSignatureBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout clWorkCompSign,
      ImageView imageViewRefreshWorkCompleted, ImageView imageViewWcSign) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clWorkCompSign = clWorkCompSign;
    this.imageViewRefreshWorkCompleted = imageViewRefreshWorkCompleted;
    this.imageViewWcSign = imageViewWcSign;
  }

  @NonNull
  public static PhoneAppWorkCompSignatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot decides whether the new view is added to root; root may be null, and then
    // nothing is attached.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use
   * {@link #inflate(LayoutInflater, ViewGroup, boolean)} if not using DataBindingComponent
   */
  @NonNull
  @Deprecated
  public static PhoneAppWorkCompSignatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PhoneAppWorkCompSignatureBinding>inflateInternal(inflater, R.layout.phone_app_work_comp_signature, root, attachToRoot, component);
  }

  @NonNull
  public static PhoneAppWorkCompSignatureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use
   * {@link #inflate(LayoutInflater)} if not using DataBindingComponent
   */
  @NonNull
  @Deprecated
  public static PhoneAppWorkCompSignatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Detached inflate: there is no parent, so the caller adds getRoot() wherever it belongs.
    return ViewDataBinding.<PhoneAppWorkCompSignatureBinding>inflateInternal(inflater, R.layout.phone_app_work_comp_signature, null, false, component);
  }

  @NonNull
  public static PhoneAppWorkCompSignatureBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use {@link #bind(View)} if not
   * using DataBindingComponent
   */
  @Deprecated
  public static PhoneAppWorkCompSignatureBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts what bind finds for this layout id, so the view passed in must have been inflated from
    // this layout.
    return (PhoneAppWorkCompSignatureBinding)bind(component, view, R.layout.phone_app_work_comp_signature);
  }
}
