/*
 * Gives typed access to the item_repair_details layout, holding a header text view and a
 * LinearLayout container as final fields set once at construction. Callers get an instance either
 * by inflating the layout through an inflate overload or by binding to a view that already holds
 * that layout. Each non-deprecated factory looks up DataBindingUtil's default component and
 * forwards it to the overload that takes it as Object.
 */
package com.britevio.p3phoneapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.britevio.p3phoneapp.R;

public abstract class ItemRepairDetailsBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout llDetailsContainer;

  @NonNull
  public final TextView tvHeader;

  /**
   * Stores the container and header after the base class has recorded the component, root and
   * local field count.
   */
  protected ItemRepairDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout llDetailsContainer, TextView tvHeader) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llDetailsContainer = llDetailsContainer;
    this.tvHeader = tvHeader;
  }

  @NonNull
  public static ItemRepairDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ItemRepairDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot go straight to inflation: passing a parent with false keeps that
    // parent's layout parameters without adding the view to it.
    return ViewDataBinding.<ItemRepairDetailsBinding>inflateInternal(inflater, R.layout.item_repair_details, root, attachToRoot, component);
  }

  @NonNull
  public static ItemRepairDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ItemRepairDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached, with a null parent and no attachment.
    return ViewDataBinding.<ItemRepairDetailsBinding>inflateInternal(inflater, R.layout.item_repair_details, null, false, component);
  }

  public static ItemRepairDetailsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ItemRepairDetailsBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the result of the base bind, which matches this type only when view was inflated from
    // item_repair_details.
    return (ItemRepairDetailsBinding)bind(component, view, R.layout.item_repair_details);
  }
}
