/*
 * Exposes the views of the repair details layout, fragment_repair_details_view, as final fields.
 * These are the repair and preventable images, the detail and support-material containers, a task
 * header, title and price text, a task RecyclerView, footer text, and the plain views named view
 * and view1. The static inflate and bind methods pass R.layout.fragment_repair_details_view to
 * ViewDataBinding. FragmentRepairDetailsViewBindingImpl maps each view id to an array slot and
 * feeds those slots into the protected constructor, so the constructor's argument order must match
 * the field list.
 */
package com.britevio.p3phoneapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.britevio.p3phoneapp.R;

public abstract class FragmentRepairDetailsViewBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivDummy;

  @NonNull
  public final ImageView ivPreventableImage;

  @NonNull
  public final ImageView ivRepairImage;

  @NonNull
  public final LinearLayout llRepairDetailsContainer;

  @NonNull
  public final LinearLayout llSupportMaterialsContainer;

  @NonNull
  public final LinearLayout lltaskHeader;

  @NonNull
  public final RecyclerView rvRepairTask;

  @NonNull
  public final TextView tvFooterText;

  @NonNull
  public final TextView tvRepairPriceTitle;

  @NonNull
  public final TextView tvRepairTitle;

  @NonNull
  public final View view;

  @NonNull
  public final View view1;

  /**
   * Stores the twelve views in the order listed. A subclass that passes them in another order
   * still compiles wherever neighbours share a type: swapping the two View arguments, for example,
   * would put view1's widget into view.
   */
  protected FragmentRepairDetailsViewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivDummy, ImageView ivPreventableImage, ImageView ivRepairImage,
      LinearLayout llRepairDetailsContainer, LinearLayout llSupportMaterialsContainer,
      LinearLayout lltaskHeader, RecyclerView rvRepairTask, TextView tvFooterText,
      TextView tvRepairPriceTitle, TextView tvRepairTitle, View view, View view1) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivDummy = ivDummy;
    this.ivPreventableImage = ivPreventableImage;
    this.ivRepairImage = ivRepairImage;
    this.llRepairDetailsContainer = llRepairDetailsContainer;
    this.llSupportMaterialsContainer = llSupportMaterialsContainer;
    this.lltaskHeader = lltaskHeader;
    this.rvRepairTask = rvRepairTask;
    this.tvFooterText = tvFooterText;
    this.tvRepairPriceTitle = tvRepairPriceTitle;
    this.tvRepairTitle = tvRepairTitle;
    this.view = view;
    this.view1 = view1;
  }

  /**
   * Inflates with the given parent for layout parameters. The default component is whatever
   * DataBindingUtil currently holds, and that may be null.
   */
  @NonNull
  public static FragmentRepairDetailsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentRepairDetailsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentRepairDetailsViewBinding>inflateInternal(inflater, R.layout.fragment_repair_details_view, root, attachToRoot, component);
  }

  /**
   * Goes through the component overload with a null parent and attachToRoot false, so the root
   * gets no parent layout parameters.
   */
  @NonNull
  public static FragmentRepairDetailsViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentRepairDetailsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentRepairDetailsViewBinding>inflateInternal(inflater, R.layout.fragment_repair_details_view, null, false, component);
  }

  /**
   * Binds a root that has already been inflated from fragment_repair_details_view. The cast relies
   * on the layout id matching this type.
   */
  public static FragmentRepairDetailsViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentRepairDetailsViewBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentRepairDetailsViewBinding)bind(component, view, R.layout.fragment_repair_details_view);
  }
}
