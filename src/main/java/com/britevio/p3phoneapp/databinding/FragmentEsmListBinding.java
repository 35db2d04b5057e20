/*
 * Exposes the views of the ESM list layout as public final fields, with static ways to obtain
 * them: inflating fragment_esm_list, or binding a view tree already built from it. Each inflate or
 * bind overload without a component argument looks up DataBindingUtil's default component and
 * forwards to the matching overload. That overload calls the shared ViewDataBinding helper with
 * this layout's id. A subclass finds the views by id and supplies them through the protected
 * constructor.
 */
package com.britevio.p3phoneapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.britevio.p3phoneapp.R;

public abstract class FragmentEsmListBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvProposalList;

  @NonNull
  public final View topBarInclude;

  @NonNull
  public final TextView tvAmount;

  @NonNull
  public final TextView tvNoResults;

  @NonNull
  public final TextView tvPropDate;

  @NonNull
  public final TextView tvPropEqTypeName;

  @NonNull
  public final TextView tvPropName;

  @NonNull
  public final TextView tvPropNo;

  @NonNull
  public final TextView tvPropStatus;

  @NonNull
  public final View view1;

  @NonNull
  public final View view2;

  /**
   * Arguments arrive in field-name order, which differs from the order of the views in the layout.
   * A caller must match each view to its parameter by name, and swapping two same-typed views,
   * such as two TextViews, still compiles.
   */
  protected FragmentEsmListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout header, ProgressBar progressBar, RecyclerView rvProposalList,
      View topBarInclude, TextView tvAmount, TextView tvNoResults, TextView tvPropDate,
      TextView tvPropEqTypeName, TextView tvPropName, TextView tvPropNo, TextView tvPropStatus,
      View view1, View view2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.header = header;
    this.progressBar = progressBar;
    this.rvProposalList = rvProposalList;
    this.topBarInclude = topBarInclude;
    this.tvAmount = tvAmount;
    this.tvNoResults = tvNoResults;
    this.tvPropDate = tvPropDate;
    this.tvPropEqTypeName = tvPropEqTypeName;
    this.tvPropName = tvPropName;
    this.tvPropNo = tvPropNo;
    this.tvPropStatus = tvPropStatus;
    this.view1 = view1;
    this.view2 = view2;
  }

  @NonNull
  public static FragmentEsmListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot decides whether the new tree becomes a child of root. In both cases the
    // binding's fields refer to views inside the inflated layout.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentEsmListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentEsmListBinding>inflateInternal(inflater, R.layout.fragment_esm_list, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentEsmListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentEsmListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as passing a null root with attachToRoot false: the tree stands alone until the caller
    // places it.
    return ViewDataBinding.<FragmentEsmListBinding>inflateInternal(inflater, R.layout.fragment_esm_list, null, false, component);
  }

  public static FragmentEsmListBinding bind(@NonNull View view) {
    // The view passed in must be the root of a fragment_esm_list tree, because that layout id
    // picks the binding type that is cast here.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentEsmListBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentEsmListBinding)bind(component, view, R.layout.fragment_esm_list);
  }
}
