/*
 * Exposes the image, title and card views of the item_repair_category layout as final typed
 * fields. Instances come from static factories that inflate the layout or bind a view that is
 * already inflated. Overloads without a component fall back to DataBindingUtil's default, reaching
 * one of two ViewDataBinding calls keyed by R.layout.item_repair_category.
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

import com.google.android.material.card.MaterialCardView;
import com.britevio.p3phoneapp.R;

public abstract class ItemRepairCategoryBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivRepair;

  @NonNull
  public final TextView tvTitle;

  /**
   * Typed as MaterialCardView, so card methods are available here without a cast.
   */
  @NonNull
  public final MaterialCardView view;

  protected ItemRepairCategoryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      @NonNull ImageView ivRepair, @NonNull TextView tvTitle, @NonNull MaterialCardView view) {
    // The parent stores the component, the root and the observed local field count; the three view
    // fields are then fixed.
    super(_bindingComponent, _root, _localFieldCount);
    this.ivRepair = ivRepair;
    this.tvTitle = tvTitle;
    this.view = view;
  }

  @NonNull
  public static ItemRepairCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // A root with attachToRoot false provides layout parameters only; the view is not attached to
    // it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemRepairCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemRepairCategoryBinding>inflateInternal(inflater, R.layout.item_repair_category, root, attachToRoot, component);
  }

  @NonNull
  public static ItemRepairCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemRepairCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent the view is detached and gets no parent-derived layout parameters.
    return ViewDataBinding.<ItemRepairCategoryBinding>inflateInternal(inflater, R.layout.item_repair_category, null, false, component);
  }

  public static ItemRepairCategoryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemRepairCategoryBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having been inflated from item_repair_category.
    return (ItemRepairCategoryBinding)bind(component, view, R.layout.item_repair_category);
  }
}
