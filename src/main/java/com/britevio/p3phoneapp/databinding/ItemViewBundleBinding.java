/*
 * Abstract binding for item_view_bundle that holds one options image view and five text views as
 * public final fields. Its static factories inflate or attach that layout. The overloads without a
 * component look up DataBindingUtil's default component and forward to the deprecated overloads,
 * which hand R.layout.item_view_bundle to ViewDataBinding. Views reach the fields only through the
 * protected constructor called by the concrete subclass.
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
 * Binding for R.layout.item_view_bundle.
 */
public abstract class ItemViewBundleBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivOptions;

  @NonNull
  public final TextView tvAmount;

  @NonNull
  public final TextView tvQty;

  @NonNull
  public final TextView tvRepairName;

  @NonNull
  public final TextView tvSystem;

  @NonNull
  public final TextView tvTaskID;

  /**
   * The five TextView parameters share a type, so a caller that swaps two of them still compiles
   * but wires the wrong views. Each field is set once.
   */
  protected ItemViewBundleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivOptions, TextView tvAmount, TextView tvQty, TextView tvRepairName,
      TextView tvSystem, TextView tvTaskID) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivOptions = ivOptions;
    this.tvAmount = tvAmount;
    this.tvQty = tvQty;
    this.tvRepairName = tvRepairName;
    this.tvSystem = tvSystem;
    this.tvTaskID = tvTaskID;
  }

  @NonNull
  public static ItemViewBundleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use
   * {@link #inflate(LayoutInflater, ViewGroup, boolean)} if not using DataBindingComponent
   */
  @NonNull
  @Deprecated
  public static ItemViewBundleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id fixes which layout is inflated, and root with attachToRoot decide whether the
    // result is added to root.
    return ViewDataBinding.<ItemViewBundleBinding>inflateInternal(inflater, R.layout.item_view_bundle, root, attachToRoot, component);
  }

  @NonNull
  public static ItemViewBundleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use
   * {@link #inflate(LayoutInflater)} if not using DataBindingComponent
   */
  @NonNull
  @Deprecated
  public static ItemViewBundleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and false, the returned view is detached; the caller must place it in a
    // container.
    return ViewDataBinding.<ItemViewBundleBinding>inflateInternal(inflater, R.layout.item_view_bundle, null, false, component);
  }

  @NonNull
  public static ItemViewBundleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use {@link #bind(View)} if not
   * using DataBindingComponent
   */
  @Deprecated
  public static ItemViewBundleBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if the view is the root of item_view_bundle, because the layout id
    // selects the binding class.
    return (ItemViewBundleBinding)bind(component, view, R.layout.item_view_bundle);
  }
}
