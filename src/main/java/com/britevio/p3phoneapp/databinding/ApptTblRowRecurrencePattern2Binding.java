/*
 * Declares typed references to the appt_tbl_row_recurrence_pattern_2 layout: seven day CheckBoxes
 * and the etDay EditText. The component-free inflate and bind overloads pass DataBindingUtil's
 * default component to the deprecated overloads. Those overloads call inflateInternal or bind with
 * this layout id and cast the result to this type. A subclass supplies all eight views through the
 * protected constructor, which stores each in a final field.
 */
package com.britevio.p3phoneapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.britevio.p3phoneapp.R;

/**
 * Binding for R.layout.appt_tbl_row_recurrence_pattern_2.
 */
public abstract class ApptTblRowRecurrencePattern2Binding extends ViewDataBinding {
  /**
   * The seven checkboxes, cbFriday through cbWednDay, are declared in name order rather than week
   * order, and the constructor takes them in that same name order.
   */
  @NonNull
  public final CheckBox cbFriday;

  @NonNull
  public final CheckBox cbMonday;

  @NonNull
  public final CheckBox cbSaturday;

  @NonNull
  public final CheckBox cbSunday;

  @NonNull
  public final CheckBox cbThursday;

  @NonNull
  public final CheckBox cbTuesday;

  @NonNull
  public final CheckBox cbWednDay;

  /**
   * etDay is the only EditText, and it is the last constructor argument.
   */
  @NonNull
  public final EditText etDay;

  /**
   * Seven arguments share the CheckBox type, so passing them in the wrong order compiles but binds
   * each field to the wrong day. The order must match the slot casts in the subclass.
   */
  protected ApptTblRowRecurrencePattern2Binding(Object _bindingComponent, View _root,
      int _localFieldCount, CheckBox cbFriday, CheckBox cbMonday, CheckBox cbSaturday,
      CheckBox cbSunday, CheckBox cbThursday, CheckBox cbTuesday, CheckBox cbWednDay,
      EditText etDay) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cbFriday = cbFriday;
    this.cbMonday = cbMonday;
    this.cbSaturday = cbSaturday;
    this.cbSunday = cbSunday;
    this.cbThursday = cbThursday;
    this.cbTuesday = cbTuesday;
    this.cbWednDay = cbWednDay;
    this.etDay = etDay;
  }

  @NonNull
  public static ApptTblRowRecurrencePattern2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component so callers need not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use
   * {@link #inflate(LayoutInflater, ViewGroup, boolean)} if not using DataBindingComponent
   */
  @NonNull
  @Deprecated
  public static ApptTblRowRecurrencePattern2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ApptTblRowRecurrencePattern2Binding>inflateInternal(inflater, R.layout.appt_tbl_row_recurrence_pattern_2, root, attachToRoot, component);
  }

  @NonNull
  public static ApptTblRowRecurrencePattern2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use
   * {@link #inflate(LayoutInflater)} if not using DataBindingComponent
   */
  @NonNull
  @Deprecated
  public static ApptTblRowRecurrencePattern2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false return the tree unattached, and layout attributes on its root are
    // not applied as parameters.
    return ViewDataBinding.<ApptTblRowRecurrencePattern2Binding>inflateInternal(inflater, R.layout.appt_tbl_row_recurrence_pattern_2, null, false, component);
  }

  @NonNull
  public static ApptTblRowRecurrencePattern2Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use {@link #bind(View)} if not
   * using DataBindingComponent
   */
  @Deprecated
  public static ApptTblRowRecurrencePattern2Binding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view was inflated from appt_tbl_row_recurrence_pattern_2.
    return (ApptTblRowRecurrencePattern2Binding)bind(component, view, R.layout.appt_tbl_row_recurrence_pattern_2);
  }
}
