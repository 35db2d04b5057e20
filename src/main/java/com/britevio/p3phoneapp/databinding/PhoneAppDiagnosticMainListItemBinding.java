/*
 * Provides typed references to a diagnostic report card: a title, a date, a nested RecyclerView of
 * rows, a guideline, two plain views and a set of summary text views. The fields are assigned once
 * in the protected constructor and never change. Instances come from the static inflate and bind
 * methods. These route through ViewDataBinding.inflateInternal or bind with the
 * phone_app_diagnostic_main_list_item resource id, using the default binding component when none
 * is supplied.
 */
package com.britevio.p3phoneapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.britevio.p3phoneapp.R;

public abstract class PhoneAppDiagnosticMainListItemBinding extends ViewDataBinding {
  /**
   * A Guideline is an invisible ConstraintLayout helper that only positions other views and draws
   * nothing.
   */
  @NonNull
  public final androidx.constraintlayout.widget.Guideline guideline;

  @NonNull
  public final android.widget.TextView reportTitle;

  /**
   * A nested list inside the card. As with any RecyclerView, the caller must set an adapter and a
   * layout manager before it shows any rows.
   */
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvDiagList;

  @NonNull
  public final android.widget.TextView tvDate;

  @NonNull
  public final android.widget.TextView tvEqC;

  @NonNull
  public final android.widget.TextView tvEqChecked;

  @NonNull
  public final android.widget.TextView tvEqGood;

  @NonNull
  public final android.widget.TextView tvEqNeedAttention;

  @NonNull
  public final android.widget.TextView tvEqNeedFutureAttention;

  @NonNull
  public final android.widget.TextView tvEqNotChecked;

  @NonNull
  public final android.widget.TextView tvGC;

  @NonNull
  public final android.widget.TextView tvNC;

  @NonNull
  public final android.widget.TextView tvRFA;

  @NonNull
  public final android.widget.TextView tvRUA;

  @NonNull
  public final android.widget.TextView tvSummary;

  @NonNull
  public final android.view.View view1;

  @NonNull
  public final android.view.View view3;

  /**
   * Seventeen views follow the three base arguments, in the same alphabetical order as the fields.
   * Subclasses must keep that order, because most of these views share the TextView type and a
   * swap would still compile.
   */
  protected PhoneAppDiagnosticMainListItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, androidx.constraintlayout.widget.Guideline guideline,
      android.widget.TextView reportTitle,
      androidx.recyclerview.widget.RecyclerView rvDiagList, android.widget.TextView tvDate,
      android.widget.TextView tvEqC, android.widget.TextView tvEqChecked,
      android.widget.TextView tvEqGood, android.widget.TextView tvEqNeedAttention,
      android.widget.TextView tvEqNeedFutureAttention, android.widget.TextView tvEqNotChecked,
      android.widget.TextView tvGC, android.widget.TextView tvNC, android.widget.TextView tvRFA,
      android.widget.TextView tvRUA, android.widget.TextView tvSummary, android.view.View view1,
      android.view.View view3) {
    // The base class keeps the component and root and sizes its observer slots from
    // _localFieldCount.
    super(_bindingComponent, _root, _localFieldCount);
    this.guideline = guideline;
    this.reportTitle = reportTitle;
    this.rvDiagList = rvDiagList;
    this.tvDate = tvDate;
    this.tvEqC = tvEqC;
    this.tvEqChecked = tvEqChecked;
    this.tvEqGood = tvEqGood;
    this.tvEqNeedAttention = tvEqNeedAttention;
    this.tvEqNeedFutureAttention = tvEqNeedFutureAttention;
    this.tvEqNotChecked = tvEqNotChecked;
    this.tvGC = tvGC;
    this.tvNC = tvNC;
    this.tvRFA = tvRFA;
    this.tvRUA = tvRUA;
    this.tvSummary = tvSummary;
    this.view1 = view1;
    this.view3 = view3;
  }

  @NonNull
  public static PhoneAppDiagnosticMainListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // A shortcut that supplies the default component. When attachToRoot is false, root is still
    // used to resolve layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static PhoneAppDiagnosticMainListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The type argument fixes the return type, and inflateInternal does the inflation with this
    // layout id.
    return ViewDataBinding.<PhoneAppDiagnosticMainListItemBinding>inflateInternal(inflater, R.layout.phone_app_diagnostic_main_list_item, root, attachToRoot, component);
  }

  @NonNull
  public static PhoneAppDiagnosticMainListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the card's root layout parameters from the XML are not applied until the
    // card is added to a parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static PhoneAppDiagnosticMainListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<PhoneAppDiagnosticMainListItemBinding>inflateInternal(inflater, R.layout.phone_app_diagnostic_main_list_item, null, false, component);
  }

  public static PhoneAppDiagnosticMainListItemBinding bind(@NonNull View view) {
    // Use this for a card whose views are already inflated.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static PhoneAppDiagnosticMainListItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the view was inflated from phone_app_diagnostic_main_list_item.
    return (PhoneAppDiagnosticMainListItemBinding)bind(component, view, R.layout.phone_app_diagnostic_main_list_item);
  }
}
