/*
 * Declares typed references to thirty views of the fragment_recurring_generic_call layout, almost
 * all of them TextViews, plus a save button, one EditText, a GridLayout and the containers around
 * them. Static factories create the binding by inflating that layout or by binding an existing
 * root view, and the convenience overloads pass DataBindingUtil's default component to the
 * deprecated ones. FragmentRecurringGenericCallBindingImpl fills these fields from a 31-slot array
 * and also keeps a private nested binding for the recurrence pattern row, which is not exposed
 * here.
 */
package com.britevio.p3phoneapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.britevio.p3phoneapp.R;

public abstract class FragmentRecurringGenericCallBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnSave;

  /**
   * clMain is a LinearLayout; FragmentRecurringGenericCallBindingImpl fills it from slot 0, the
   * root of the layout.
   */
  @NonNull
  public final LinearLayout clMain;

  /**
   * container is a ConstraintLayout that FragmentRecurringGenericCallBindingImpl takes from slot
   * 4.
   */
  @NonNull
  public final ConstraintLayout container;

  /**
   * etEndLimit is the only editable text view among these fields.
   */
  @NonNull
  public final EditText etEndLimit;

  /**
   * glChips is a GridLayout that FragmentRecurringGenericCallBindingImpl finds by id and stores in
   * slot 7.
   */
  @NonNull
  public final GridLayout glChips;

  /**
   * include2 is held as a plain View and located by its id, unlike the pattern row include, whose
   * binding stays private to FragmentRecurringGenericCallBindingImpl.
   */
  @NonNull
  public final View include2;

  /**
   * llPatternContainer hosts the included recurrence pattern row; only the container is public,
   * while the row's binding object is kept by FragmentRecurringGenericCallBindingImpl.
   */
  @NonNull
  public final LinearLayout llPatternContainer;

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

  /**
   * The thirty view arguments follow alphabetical field order, not slot order. For example,
   * btnSave comes first although FragmentRecurringGenericCallBindingImpl reads it from slot 30, so
   * any subclass must cast its slots in exactly this sequence.
   */
  protected FragmentRecurringGenericCallBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatButton btnSave, LinearLayout clMain,
      ConstraintLayout container, EditText etEndLimit, GridLayout glChips, View include2,
      LinearLayout llPatternContainer, TextView textView8, TextView tv1, TextView tv10,
      TextView tv11, TextView tv12, TextView tv13, TextView tv14, TextView tv2, TextView tv3,
      TextView tv4, TextView tv5, TextView tv6, TextView tv7, TextView tv9, TextView tvAmPm,
      TextView tvDurationHour, TextView tvDurationMin, TextView tvEndLimit, TextView tvEndType,
      TextView tvPattern, TextView tvStartDate, TextView tvStartHour, TextView tvStartMin) {
    // _localFieldCount is passed on unchanged, and FragmentRecurringGenericCallBindingImpl sends 0
    // because it observes nothing.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSave = btnSave;
    this.clMain = clMain;
    this.container = container;
    this.etEndLimit = etEndLimit;
    this.glChips = glChips;
    this.include2 = include2;
    this.llPatternContainer = llPatternContainer;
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
  }

  @NonNull
  public static FragmentRecurringGenericCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies the layout parameters of the inflated view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentRecurringGenericCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentRecurringGenericCallBinding>inflateInternal(inflater, R.layout.fragment_recurring_generic_call, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentRecurringGenericCallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentRecurringGenericCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflated with no parent and left detached, so the caller must add the returned root view.
    return ViewDataBinding.<FragmentRecurringGenericCallBinding>inflateInternal(inflater, R.layout.fragment_recurring_generic_call, null, false, component);
  }

  public static FragmentRecurringGenericCallBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentRecurringGenericCallBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of a fragment_recurring_generic_call inflation, because bind
    // resolves the binding by that layout id before the cast.
    return (FragmentRecurringGenericCallBinding)bind(component, view, R.layout.fragment_recurring_generic_call);
  }
}
