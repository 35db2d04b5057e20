/*
 * Holds typed references to the views of the item_filter_list layout, and creates them either by
 * inflating that layout or by binding a view that is already inflated. Every factory ends in one
 * of two ViewDataBinding calls keyed by R.layout.item_filter_list. The overloads without a
 * component fill in DataBindingUtil's default component and then delegate, so callers get a
 * concrete subclass through this abstract type.
 */
package com.britevio.p3phoneapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.britevio.p3phoneapp.R;

public abstract class ItemFilterListBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final ImageView ivOptions;

  @NonNull
  public final TextView tvFilterSize;

  @NonNull
  public final TextView tvFilterType;

  @NonNull
  public final TextView tvQty;

  @NonNull
  public final TextView tvSystemName;

  protected ItemFilterListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      @NonNull ConstraintLayout header, @NonNull ImageView ivOptions,
      @NonNull TextView tvFilterSize, @NonNull TextView tvFilterType, @NonNull TextView tvQty,
      @NonNull TextView tvSystemName) {
    // The parent keeps the component, the root and the number of observed local fields. The six
    // view fields are final and set only here, so a binding keeps pointing at the same views for
    // its whole life.
    super(_bindingComponent, _root, _localFieldCount);
    this.header = header;
    this.ivOptions = ivOptions;
    this.tvFilterSize = tvFilterSize;
    this.tvFilterType = tvFilterType;
    this.tvQty = tvQty;
    this.tvSystemName = tvSystemName;
  }

  @NonNull
  public static ItemFilterListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // If root is non-null and attachToRoot is false, root only supplies layout parameters and the
    // inflated view is not added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemFilterListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemFilterListBinding>inflateInternal(inflater, R.layout.item_filter_list, root, attachToRoot, component);
  }

  @NonNull
  public static ItemFilterListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemFilterListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent, no container supplies layout parameters and the view stays detached.
    return ViewDataBinding.<ItemFilterListBinding>inflateInternal(inflater, R.layout.item_filter_list, null, false, component);
  }

  public static ItemFilterListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemFilterListBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from item_filter_list.
    return (ItemFilterListBinding)bind(component, view, R.layout.item_filter_list);
  }
}
