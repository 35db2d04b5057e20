/*
 * Holds typed references to the eight named views of the yearly recurrence row (three edit fields,
 * a radio group, one radio button and three labels) and gives static ways to get one. A caller can
 * inflate the layout or attach to a view already inflated from it. Every overload ends in
 * ViewDataBinding.inflateInternal or bind with this layout's resource id, so the object returned
 * is whichever subclass the data binding library builds for that layout. The overloads without a
 * component pass DataBindingUtil.getDefaultComponent().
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
 * Binding for R.layout.appt_tbl_row_recurrence_pattern_4.
 */
public abstract class ApptTblRowRecurrencePattern4Binding extends ViewDataBinding {
  @NonNull
  public final EditText etDay;

  @NonNull
  public final EditText etMonth;

  @NonNull
  public final EditText etYear;

  @NonNull
  public final RadioGroup radioGroupYearly;

  @NonNull
  public final RadioButton rb1;

  @NonNull
  public final TextView tvFirst;

  @NonNull
  public final TextView tvMonth;

  @NonNull
  public final TextView tvWeek;

  /**
   * _localFieldCount is the number of observable fields the subclass watches, and both subclasses
   * pass 0. The views arrive already cast from the subclass's mapped array, so a view of the wrong
   * type fails in the subclass, before this constructor runs.
   */
  protected ApptTblRowRecurrencePattern4Binding(Object _bindingComponent, View _root,
      int _localFieldCount, EditText etDay, EditText etMonth, EditText etYear,
      RadioGroup radioGroupYearly, RadioButton rb1, TextView tvFirst, TextView tvMonth, TextView tvWeek) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etDay = etDay;
    this.etMonth = etMonth;
    this.etYear = etYear;
    this.radioGroupYearly = radioGroupYearly;
    this.rb1 = rb1;
    this.tvFirst = tvFirst;
    this.tvMonth = tvMonth;
    this.tvWeek = tvWeek;
  }

  @NonNull
  public static ApptTblRowRecurrencePattern4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout parameters and the row is not added to
    // it; with true, the inflated row is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use
   * {@link #inflate(LayoutInflater, ViewGroup, boolean)} if not using DataBindingComponent
   */
  @NonNull
  @Deprecated
  public static ApptTblRowRecurrencePattern4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ApptTblRowRecurrencePattern4Binding>inflateInternal(inflater, R.layout.appt_tbl_row_recurrence_pattern_4, root, attachToRoot, component);
  }

  @NonNull
  public static ApptTblRowRecurrencePattern4Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use
   * {@link #inflate(LayoutInflater)} if not using DataBindingComponent
   */
  @NonNull
  @Deprecated
  public static ApptTblRowRecurrencePattern4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the root element's layout_ attributes have nothing to resolve against until
    // a caller adds the row to a container.
    return ViewDataBinding.<ApptTblRowRecurrencePattern4Binding>inflateInternal(inflater, R.layout.appt_tbl_row_recurrence_pattern_4, null, false, component);
  }

  @NonNull
  public static ApptTblRowRecurrencePattern4Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use {@link #bind(View)} if not
   * using DataBindingComponent
   */
  @Deprecated
  public static ApptTblRowRecurrencePattern4Binding bind(@NonNull View view, @Nullable Object component) {
    // The layout id decides which binding class the library builds, so the cast holds only when
    // view is the root of appt_tbl_row_recurrence_pattern_4.
    return (ApptTblRowRecurrencePattern4Binding)bind(component, view, R.layout.appt_tbl_row_recurrence_pattern_4);
  }
}
