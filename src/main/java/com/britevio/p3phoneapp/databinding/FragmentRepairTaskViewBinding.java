/*
 * Gives typed access to the views of the repair task layout, and static entry points that create a
 * binding for it. A binding is made either by inflating the layout or by attaching to a view that
 * was already inflated from it. Each inflate and bind overload without a component argument
 * fetches the default component from DataBindingUtil and forwards to its deprecated twin. Only
 * those deprecated overloads call into the ViewDataBinding base class. The view fields are filled
 * once, in the constructor, by the concrete subclass that maps the inflated tree, and they never
 * change afterwards.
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

/**
 * Binding for R.layout.fragment_repair_task_view.
 */
public abstract class FragmentRepairTaskViewBinding extends ViewDataBinding {
  /**
   * Typed as LinearLayout, so changing this container to another view type in the layout means
   * changing this field and the matching cast in the subclass together.
   */
  @NonNull
  public final LinearLayout llPremiumRow;

  /**
   * Like every view field here, this is set only by the constructor and is never reassigned, so a
   * binding always points at the views of the tree it was made from.
   */
  @NonNull
  public final TextView tvTaskName;

  @NonNull
  public final TextView tvTaskPremiumLabel;

  @NonNull
  public final TextView tvTaskPremiumPrice;

  @NonNull
  public final TextView tvTaskRegularLabel;

  @NonNull
  public final TextView tvTaskRegularPrice;

  @NonNull
  public final TextView tvTaskVipLabel;

  @NonNull
  public final TextView tvTaskVipPrice;

  @NonNull
  public final TextView tvTaskVipSavings;

  @NonNull
  public final TextView tvTaskVipSavingsLabel;

  /**
   * The parameter order must match the order in which the subclass reads its bindings array.
   * Swapping two TextView parameters would still compile, but would bind the wrong views.
   */
  protected FragmentRepairTaskViewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout llPremiumRow, TextView tvTaskName,
      TextView tvTaskPremiumLabel, TextView tvTaskPremiumPrice, TextView tvTaskRegularLabel,
      TextView tvTaskRegularPrice, TextView tvTaskVipLabel, TextView tvTaskVipPrice,
      TextView tvTaskVipSavings, TextView tvTaskVipSavingsLabel) {
    // The base class receives _localFieldCount, the number of observable fields to track. The
    // subclass passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.llPremiumRow = llPremiumRow;
    this.tvTaskName = tvTaskName;
    this.tvTaskPremiumLabel = tvTaskPremiumLabel;
    this.tvTaskPremiumPrice = tvTaskPremiumPrice;
    this.tvTaskRegularLabel = tvTaskRegularLabel;
    this.tvTaskRegularPrice = tvTaskRegularPrice;
    this.tvTaskVipLabel = tvTaskVipLabel;
    this.tvTaskVipPrice = tvTaskVipPrice;
    this.tvTaskVipSavings = tvTaskVipSavings;
    this.tvTaskVipSavingsLabel = tvTaskVipSavingsLabel;
  }

  @NonNull
  public static FragmentRepairTaskViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component so callers need not pass one. The inflation itself happens in
    // the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use
   * {@link #inflate(LayoutInflater, ViewGroup, boolean)} if not using DataBindingComponent
   */
  @NonNull
  @Deprecated
  public static FragmentRepairTaskViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout into root, attaches the result only when attachToRoot is
    // true, and returns the binding created for it.
    return ViewDataBinding.<FragmentRepairTaskViewBinding>inflateInternal(inflater, R.layout.fragment_repair_task_view, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentRepairTaskViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use
   * {@link #inflate(LayoutInflater)} if not using DataBindingComponent
   */
  @NonNull
  @Deprecated
  public static FragmentRepairTaskViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and false for attach, the view is inflated standalone and gets no layout
    // params from a parent.
    return ViewDataBinding.<FragmentRepairTaskViewBinding>inflateInternal(inflater, R.layout.fragment_repair_task_view, null, false, component);
  }

  @NonNull
  public static FragmentRepairTaskViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use {@link #bind(View)} if not
   * using DataBindingComponent
   */
  @Deprecated
  public static FragmentRepairTaskViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind returns the binding for an existing view of this layout. The cast narrows that
    // general result to this type.
    return (FragmentRepairTaskViewBinding)bind(component, view, R.layout.fragment_repair_task_view);
  }
}
