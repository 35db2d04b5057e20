/*
 * Exposes typed references to seven views of the fragment_part_detail_view layout: a header
 * LinearLayout, the RecyclerView for part details, three TextViews and two plain Views. It
 * provides static factories that inflate that layout or bind an already inflated view. The
 * non-deprecated overloads supply DataBindingUtil's default component and delegate to the
 * deprecated ones.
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
import androidx.recyclerview.widget.RecyclerView;

import com.britevio.p3phoneapp.R;

public abstract class FragmentPartDetailViewBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout lltaskHeader;

  @NonNull
  public final RecyclerView rvPartDetails;

  @NonNull
  public final TextView tvManfPartNo;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvWhSalePartNo;

  /**
   * view and view1 are kept as plain View, so no widget-specific methods are available on them
   * without a cast.
   */
  @NonNull
  public final View view;

  @NonNull
  public final View view1;

  /**
   * The parameter order is alphabetical and fixed, and a subclass must pass the views in this
   * order for each field to receive the right one.
   */
  protected FragmentPartDetailViewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout lltaskHeader, RecyclerView rvPartDetails,
      TextView tvManfPartNo, TextView tvPrice, TextView tvWhSalePartNo, View view, View view1) {
    super(_bindingComponent, _root, _localFieldCount);
    this.lltaskHeader = lltaskHeader;
    this.rvPartDetails = rvPartDetails;
    this.tvManfPartNo = tvManfPartNo;
    this.tvPrice = tvPrice;
    this.tvWhSalePartNo = tvWhSalePartNo;
    this.view = view;
    this.view1 = view1;
  }

  @NonNull
  public static FragmentPartDetailViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passing root with attachToRoot false still lets the inflated view take layout parameters
    // from root without being added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPartDetailViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentPartDetailViewBinding>inflateInternal(inflater, R.layout.fragment_part_detail_view, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentPartDetailViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPartDetailViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The parent is null and attachment is off, so the returned root view has to be placed by the
    // caller.
    return ViewDataBinding.<FragmentPartDetailViewBinding>inflateInternal(inflater, R.layout.fragment_part_detail_view, null, false, component);
  }

  public static FragmentPartDetailViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentPartDetailViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id must match the layout the view was inflated from, because bind looks up the
    // binding by that id before the cast.
    return (FragmentPartDetailViewBinding)bind(component, view, R.layout.fragment_part_detail_view);
  }
}
