/*
 * Gives typed access to five views of the appt_tbl_row_recurrence_pattern_1 layout: an EditText, a
 * RadioGroup, two RadioButtons and a TextView. The inflate overloads build the tree from that
 * layout through ViewDataBinding.inflateInternal. The bind overloads attach to a tree already
 * inflated from it. Overloads without a component argument forward
 * DataBindingUtil.getDefaultComponent() to their deprecated siblings.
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

public abstract class ApptTblRowRecurrencePattern1Binding extends ViewDataBinding {
  /**
   * The subclass's executeBindings sets no view values, so this field's text is only what the user
   * types or what other code writes.
   */
  @NonNull
  public final EditText etDay;

  @NonNull
  public final RadioGroup radioGroupDaily;

  @NonNull
  public final RadioButton rbReccEvery;

  @NonNull
  public final RadioButton rbReccEveryWeekDay;

  @NonNull
  public final TextView tv1;

  /**
   * Stores the views in parameter order. The subclass passes them from slots 4, 1, 2, 3 and 5
   * respectively.
   */
  protected ApptTblRowRecurrencePattern1Binding(Object _bindingComponent, View _root,
      int _localFieldCount, EditText etDay, RadioGroup radioGroupDaily, RadioButton rbReccEvery,
      RadioButton rbReccEveryWeekDay, TextView tv1) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etDay = etDay;
    this.radioGroupDaily = radioGroupDaily;
    this.rbReccEvery = rbReccEvery;
    this.rbReccEveryWeekDay = rbReccEveryWeekDay;
    this.tv1 = tv1;
  }

  @NonNull
  public static ApptTblRowRecurrencePattern1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, a non-null root only supplies layout parameters for the new view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   */
  @Deprecated
  @NonNull
  public static ApptTblRowRecurrencePattern1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate overload here reaches this call with
    // R.layout.appt_tbl_row_recurrence_pattern_1.
    return ViewDataBinding.<ApptTblRowRecurrencePattern1Binding>inflateInternal(inflater, R.layout.appt_tbl_row_recurrence_pattern_1, root, attachToRoot, component);
  }

  @NonNull
  public static ApptTblRowRecurrencePattern1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   */
  @Deprecated
  @NonNull
  public static ApptTblRowRecurrencePattern1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the caller must add the returned root view to a hierarchy.
    return ViewDataBinding.<ApptTblRowRecurrencePattern1Binding>inflateInternal(inflater, R.layout.appt_tbl_row_recurrence_pattern_1, null, false, component);
  }

  public static ApptTblRowRecurrencePattern1Binding bind(@NonNull View view) {
    // Wraps a view tree that already exists instead of inflating the layout again.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   */
  @Deprecated
  public static ApptTblRowRecurrencePattern1Binding bind(@NonNull View view,
      @Nullable Object component) {
    // The lookup is keyed on R.layout.appt_tbl_row_recurrence_pattern_1, so the cast is meant for
    // views inflated from that layout.
    return (ApptTblRowRecurrencePattern1Binding)bind(component, view, R.layout.appt_tbl_row_recurrence_pattern_1);
  }
}
