/*
 * Declares typed references to the four views of the appt_tbl_row_history layout, plus the static
 * factories that produce its binding. inflate without a component forwards to the deprecated
 * overload with DataBindingUtil's default component. That overload calls inflateInternal with this
 * layout id, choosing whether to attach to root. bind follows the same path for a view that
 * already exists and casts the result to this type. The protected constructor takes the views from
 * a subclass and stores them in final fields.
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

import com.britevio.p3phoneapp.R;

/**
 * Binding for R.layout.appt_tbl_row_history.
 */
public abstract class ApptTblRowHistoryBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivMonthArrow;

  @NonNull
  public final LinearLayout llContainer;

  @NonNull
  public final LinearLayout llMonth;

  @NonNull
  public final TextView tvMonth;

  /**
   * llContainer and llMonth are both LinearLayout and are taken in that order. Swapping the two
   * arguments would still compile but would point each field at the wrong view.
   */
  protected ApptTblRowHistoryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivMonthArrow, LinearLayout llContainer, LinearLayout llMonth, TextView tvMonth) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivMonthArrow = ivMonthArrow;
    this.llContainer = llContainer;
    this.llMonth = llMonth;
    this.tvMonth = tvMonth;
  }

  @NonNull
  public static ApptTblRowHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use
   * {@link #inflate(LayoutInflater, ViewGroup, boolean)} if not using DataBindingComponent
   */
  @NonNull
  @Deprecated
  public static ApptTblRowHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The explicit type argument only fixes the return type. The layout id decides which tree is
    // inflated.
    return ViewDataBinding.<ApptTblRowHistoryBinding>inflateInternal(inflater, R.layout.appt_tbl_row_history, root, attachToRoot, component);
  }

  @NonNull
  public static ApptTblRowHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use
   * {@link #inflate(LayoutInflater)} if not using DataBindingComponent
   */
  @NonNull
  @Deprecated
  public static ApptTblRowHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent, the row root's layout attributes are not turned into layout parameters
    // at inflate time.
    return ViewDataBinding.<ApptTblRowHistoryBinding>inflateInternal(inflater, R.layout.appt_tbl_row_history, null, false, component);
  }

  @NonNull
  public static ApptTblRowHistoryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use {@link #bind(View)} if not
   * using DataBindingComponent
   */
  @Deprecated
  public static ApptTblRowHistoryBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view came from appt_tbl_row_history.
    return (ApptTblRowHistoryBinding)bind(component, view, R.layout.appt_tbl_row_history);
  }
}
