/*
 * Gathers the options icon, four text views and a plain View from the item_recent_activity layout
 * into typed final fields. Static factories either inflate that layout or bind an inflated view.
 * Overloads that take no component supply DataBindingUtil's default one, and every path ends in a
 * ViewDataBinding call keyed by R.layout.item_recent_activity.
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

public abstract class ItemRecentActivityBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivOptions;

  @NonNull
  public final TextView tvAmount;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvReportNo;

  @NonNull
  public final TextView tvType;

  /**
   * Typed only as View, so callers get View methods without a cast.
   */
  @NonNull
  public final View view;

  protected ItemRecentActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      @NonNull ImageView ivOptions, @NonNull TextView tvAmount, @NonNull TextView tvDate,
      @NonNull TextView tvReportNo, @NonNull TextView tvType, @NonNull View view) {
    // The parent receives the component, the root and the observed local field count; the six view
    // references are set once after it.
    super(_bindingComponent, _root, _localFieldCount);
    this.ivOptions = ivOptions;
    this.tvAmount = tvAmount;
    this.tvDate = tvDate;
    this.tvReportNo = tvReportNo;
    this.tvType = tvType;
    this.view = view;
  }

  @NonNull
  public static ItemRecentActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passing a root with attachToRoot false gives the view root's layout parameters but does not
    // attach it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemRecentActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemRecentActivityBinding>inflateInternal(inflater, R.layout.item_recent_activity, root, attachToRoot, component);
  }

  @NonNull
  public static ItemRecentActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemRecentActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent leaves the view detached and without parent-derived layout parameters.
    return ViewDataBinding.<ItemRecentActivityBinding>inflateInternal(inflater, R.layout.item_recent_activity, null, false, component);
  }

  public static ItemRecentActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemRecentActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast requires the view to have been inflated from item_recent_activity.
    return (ItemRecentActivityBinding)bind(component, view, R.layout.item_recent_activity);
  }
}
