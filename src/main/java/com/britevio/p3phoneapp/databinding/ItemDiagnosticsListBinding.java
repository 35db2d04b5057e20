/*
 * Exposes the eight views with IDs in item_diagnostics_list as final fields and offers static
 * factories that either inflate the layout or wrap an already inflated root. Each non-deprecated
 * factory forwards to its deprecated twin with DataBindingUtil's default component. Those twins
 * reach ViewDataBinding's inflateInternal or bind with R.layout.item_diagnostics_list, so every
 * path yields a binding for that one layout. The fields are set once in the constructor, which a
 * subclass calls after it has located the views.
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
 * Binding for R.layout.item_diagnostics_list.
 */
public abstract class ItemDiagnosticsListBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivOptions;

  @NonNull
  public final TextView tvDiagEquip;

  @NonNull
  public final TextView tvDiagNo;

  @NonNull
  public final TextView tvDiagSysName;

  @NonNull
  public final TextView tvGreen;

  @NonNull
  public final TextView tvGrey;

  @NonNull
  public final TextView tvRed;

  @NonNull
  public final TextView tvYellow;

  /**
   * The views are stored in parameter order, so a subclass must pass them in exactly this order;
   * two TextView arguments swapped would still compile but fill the wrong fields.
   */
  protected ItemDiagnosticsListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivOptions, TextView tvDiagEquip, TextView tvDiagNo, TextView tvDiagSysName,
      TextView tvGreen, TextView tvGrey, TextView tvRed, TextView tvYellow) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivOptions = ivOptions;
    this.tvDiagEquip = tvDiagEquip;
    this.tvDiagNo = tvDiagNo;
    this.tvDiagSysName = tvDiagSysName;
    this.tvGreen = tvGreen;
    this.tvGrey = tvGrey;
    this.tvRed = tvRed;
    this.tvYellow = tvYellow;
  }

  /**
   * With attachToRoot true the row is added to root at once; with false, root only supplies layout
   * parameters.
   */
  @NonNull
  public static ItemDiagnosticsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use
   * {@link #inflate(LayoutInflater, ViewGroup, boolean)} if not using DataBindingComponent
   */
  @NonNull
  @Deprecated
  public static ItemDiagnosticsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemDiagnosticsListBinding>inflateInternal(inflater, R.layout.item_diagnostics_list, root, attachToRoot, component);
  }

  @NonNull
  public static ItemDiagnosticsListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use
   * {@link #inflate(LayoutInflater)} if not using DataBindingComponent
   */
  @NonNull
  @Deprecated
  public static ItemDiagnosticsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false mean the layout parameters declared on the XML root are not applied
    // until the view is added to a parent.
    return ViewDataBinding.<ItemDiagnosticsListBinding>inflateInternal(inflater, R.layout.item_diagnostics_list, null, false, component);
  }

  @NonNull
  public static ItemDiagnosticsListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use {@link #bind(View)} if not
   * using DataBindingComponent
   */
  @Deprecated
  public static ItemDiagnosticsListBinding bind(@NonNull View view, @Nullable Object component) {
    // The component argument is typed as Object and passed through to ViewDataBinding.bind; null
    // is accepted.
    return (ItemDiagnosticsListBinding)bind(component, view, R.layout.item_diagnostics_list);
  }
}
