/*
 * Gives direct, typed access to the seven id'd views of the appt_tbl_row_recurrence_pattern_3
 * layout, through static factories that either inflate that layout or attach to a view that is
 * already inflated. Every factory ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind
 * with the same layout resource id. A concrete subclass's constructor fills the final fields once,
 * so callers can read etDay, etMonth, radioButtonMonthly and the others without calling
 * findViewById. The shorter overloads only add DataBindingUtil.getDefaultComponent() and forward
 * to the deprecated ones.
 */
package com.britevio.p3phoneapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.britevio.p3phoneapp.R;

/**
 * Binding for R.layout.appt_tbl_row_recurrence_pattern_3.
 */
public abstract class ApptTblRowRecurrencePattern3Binding extends ViewDataBinding {
  @NonNull
  public final EditText etDay;

  @NonNull
  public final EditText etMonth;

  @NonNull
  public final EditText etMonth2;

  @NonNull
  public final RadioGroup radioButtonMonthly;

  @NonNull
  public final RadioButton rbReccEvery;

  @NonNull
  public final TextView tvOccr1;

  @NonNull
  public final TextView tvOccr2;

  /**
   * Subclasses pass in views they have already found in the inflated tree. _localFieldCount tells
   * the base class how many observable fields to track, and the concrete subclasses in this
   * package pass 0.
   */
  protected ApptTblRowRecurrencePattern3Binding(Object _bindingComponent, View _root,
      int _localFieldCount, EditText etDay, EditText etMonth, EditText etMonth2,
      RadioGroup radioButtonMonthly, RadioButton rbReccEvery, TextView tvOccr1, TextView tvOccr2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etDay = etDay;
    this.etMonth = etMonth;
    this.etMonth2 = etMonth2;
    this.radioButtonMonthly = radioButtonMonthly;
    this.rbReccEvery = rbReccEvery;
    this.tvOccr1 = tvOccr1;
    this.tvOccr2 = tvOccr2;
  }

  @NonNull
  public static ApptTblRowRecurrencePattern3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // If attachToRoot is true and root is non-null, the inflated row is added to root. If
    // attachToRoot is false, root only supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use
   * {@link #inflate(LayoutInflater, ViewGroup, boolean)} if not using DataBindingComponent
   */
  @NonNull
  @Deprecated
  public static ApptTblRowRecurrencePattern3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The component parameter is typed as Object and is handed through unchanged, so it is neither
    // checked nor cast here.
    return ViewDataBinding.<ApptTblRowRecurrencePattern3Binding>inflateInternal(inflater, R.layout.appt_tbl_row_recurrence_pattern_3, root, attachToRoot, component);
  }

  @NonNull
  public static ApptTblRowRecurrencePattern3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use
   * {@link #inflate(LayoutInflater)} if not using DataBindingComponent
   */
  @NonNull
  @Deprecated
  public static ApptTblRowRecurrencePattern3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false mean the returned root gets no container layout parameters and is
    // not attached anywhere, so the caller must add getRoot() itself.
    return ViewDataBinding.<ApptTblRowRecurrencePattern3Binding>inflateInternal(inflater, R.layout.appt_tbl_row_recurrence_pattern_3, null, false, component);
  }

  @NonNull
  public static ApptTblRowRecurrencePattern3Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use {@link #bind(View)} if not
   * using DataBindingComponent
   */
  @Deprecated
  public static ApptTblRowRecurrencePattern3Binding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated appt_tbl_row_recurrence_pattern_3 layout. The base
    // method returns a plain ViewDataBinding, and this cast narrows it to the type callers expect.
    return (ApptTblRowRecurrencePattern3Binding)bind(component, view, R.layout.appt_tbl_row_recurrence_pattern_3);
  }
}
