/*
 * Declares typed view fields for the add_recurring_call layout and the static ways to obtain them.
 * The inflate overloads build a new tree from that layout through ViewDataBinding.inflateInternal,
 * while the bind overloads wrap a tree already inflated from it. The overloads that take no
 * component fill in DataBindingUtil.getDefaultComponent(). The protected constructor only stores
 * the views it is handed, which AddRecurringCallBindingImpl finds in the view tree and passes in
 * by position.
 */
package com.britevio.p3phoneapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.britevio.p3phoneapp.R;

public abstract class AddRecurringCallBinding extends ViewDataBinding {

  @NonNull
  public final Button btnBack;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final LinearLayout containerOutside;

  @NonNull
  public final EditText etEndLimit;

  @NonNull
  public final GridLayout glChips;

  @NonNull
  public final ImageView ivClose;

  /**
   * This LinearLayout is the parent of the included appt_tbl_row_recurrence_pattern_2 layout,
   * according to the include table in AddRecurringCallBindingImpl.
   */
  @NonNull
  public final LinearLayout llPatternContainer;

  @NonNull
  public final RelativeLayout relativeLayout1;

  @NonNull
  public final TextView textView8;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tv10;

  @NonNull
  public final TextView tv11;

  @NonNull
  public final TextView tv12;

  @NonNull
  public final TextView tv13;

  @NonNull
  public final TextView tv14;

  @NonNull
  public final TextView tv2;

  @NonNull
  public final TextView tv3;

  @NonNull
  public final TextView tv4;

  @NonNull
  public final TextView tv5;

  @NonNull
  public final TextView tv6;

  @NonNull
  public final TextView tv7;

  @NonNull
  public final TextView tv9;

  @NonNull
  public final TextView tvAmPm;

  @NonNull
  public final TextView tvDurationHour;

  @NonNull
  public final TextView tvDurationMin;

  @NonNull
  public final TextView tvEndLimit;

  @NonNull
  public final TextView tvEndType;

  @NonNull
  public final TextView tvPattern;

  @NonNull
  public final TextView tvStartDate;

  @NonNull
  public final TextView tvStartHour;

  @NonNull
  public final TextView tvStartMin;

  @NonNull
  public final TextView tvTitle;

  /**
   * Parameters are in alphabetical field order and are filled by position from the subclass; most
   * are TextView, so a swapped pair compiles but points fields at the wrong views.
   */
  protected AddRecurringCallBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnBack, Button btnSave, ConstraintLayout container, LinearLayout containerOutside,
      EditText etEndLimit, GridLayout glChips, ImageView ivClose, LinearLayout llPatternContainer,
      RelativeLayout relativeLayout1, TextView textView8, TextView tv1, TextView tv10, TextView tv11,
      TextView tv12, TextView tv13, TextView tv14, TextView tv2, TextView tv3, TextView tv4,
      TextView tv5, TextView tv6, TextView tv7, TextView tv9, TextView tvAmPm,
      TextView tvDurationHour, TextView tvDurationMin, TextView tvEndLimit, TextView tvEndType,
      TextView tvPattern, TextView tvStartDate, TextView tvStartHour, TextView tvStartMin,
      TextView tvTitle) {
    // _localFieldCount sizes the superclass's table of observed fields;
    // AddRecurringCallBindingImpl passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBack = btnBack;
    this.btnSave = btnSave;
    this.container = container;
    this.containerOutside = containerOutside;
    this.etEndLimit = etEndLimit;
    this.glChips = glChips;
    this.ivClose = ivClose;
    this.llPatternContainer = llPatternContainer;
    this.relativeLayout1 = relativeLayout1;
    this.textView8 = textView8;
    this.tv1 = tv1;
    this.tv10 = tv10;
    this.tv11 = tv11;
    this.tv12 = tv12;
    this.tv13 = tv13;
    this.tv14 = tv14;
    this.tv2 = tv2;
    this.tv3 = tv3;
    this.tv4 = tv4;
    this.tv5 = tv5;
    this.tv6 = tv6;
    this.tv7 = tv7;
    this.tv9 = tv9;
    this.tvAmPm = tvAmPm;
    this.tvDurationHour = tvDurationHour;
    this.tvDurationMin = tvDurationMin;
    this.tvEndLimit = tvEndLimit;
    this.tvEndType = tvEndType;
    this.tvPattern = tvPattern;
    this.tvStartDate = tvStartDate;
    this.tvStartHour = tvStartHour;
    this.tvStartMin = tvStartMin;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static AddRecurringCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot follows LayoutInflater: when true the new tree is added to root, otherwise root
    // only supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AddRecurringCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id picks what is inflated, and the explicit type argument types the returned
    // binding.
    return ViewDataBinding.<AddRecurringCallBinding>inflateInternal(inflater, R.layout.add_recurring_call, root, attachToRoot, component);
  }

  @NonNull
  public static AddRecurringCallBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so root layout parameters from the XML are not resolved and the
    // caller must add the returned root view itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AddRecurringCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with attach false means no parent is involved in this inflation.
    return ViewDataBinding.<AddRecurringCallBinding>inflateInternal(inflater, R.layout.add_recurring_call, null, false, component);
  }

  public static AddRecurringCallBinding bind(@NonNull View view) {
    // For a view that already exists, such as one inflated by setContentView; the view should be
    // the root of add_recurring_call.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AddRecurringCallBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the library which binding to build for view, and the cast narrows the
    // result to this type.
    return (AddRecurringCallBinding)bind(component, view, R.layout.add_recurring_call);
  }
}
