/*
 * Gives typed access to thirteen views of the fragment_create_service_call layout: a RadioGroup
 * and two RadioButtons, a next button, TextViews for the hour, minutes and AM/PM, and the
 * surrounding layouts and headers. Every inflate overload ends in inflateInternal with
 * R.layout.fragment_create_service_call, while bind wraps a root inflated elsewhere. The overloads
 * without a component argument pass the DataBindingUtil default component on. The protected
 * constructor fills each field once, and a subclass must provide every view.
 */
package com.britevio.p3phoneapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.britevio.p3phoneapp.R;

public abstract class FragmentCreateServiceCallBinding extends ViewDataBinding {
  /**
   * Typed only as View, so callers reach its contents by looking them up from this view.
   */
  @NonNull
  public final View actionBar;

  @NonNull
  public final AppCompatButton btnNext;

  @NonNull
  public final ConstraintLayout cLInvoiceNoMain;

  @NonNull
  public final LinearLayout layoutMain;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final RadioButton rbCreateGc;

  @NonNull
  public final RadioButton rbCreateSc;

  @NonNull
  public final TextView startTimeHeader;

  @NonNull
  public final TextView textView13;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tvAmOrPm;

  @NonNull
  public final TextView tvHour;

  @NonNull
  public final TextView tvMinutes;

  /**
   * Views arrive in field-name order, so for example rbCreateGc comes before rbCreateSc here. A
   * subclass must match this order exactly, because the many same-typed TextView parameters would
   * otherwise be swapped without any error.
   */
  protected FragmentCreateServiceCallBinding(Object _bindingComponent, View _root,
      int _localFieldCount, View actionBar, AppCompatButton btnNext,
      ConstraintLayout cLInvoiceNoMain, LinearLayout layoutMain, RadioGroup radioGroup,
      RadioButton rbCreateGc, RadioButton rbCreateSc, TextView startTimeHeader, TextView textView13,
      TextView tv1, TextView tvAmOrPm, TextView tvHour, TextView tvMinutes) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionBar = actionBar;
    this.btnNext = btnNext;
    this.cLInvoiceNoMain = cLInvoiceNoMain;
    this.layoutMain = layoutMain;
    this.radioGroup = radioGroup;
    this.rbCreateGc = rbCreateGc;
    this.rbCreateSc = rbCreateSc;
    this.startTimeHeader = startTimeHeader;
    this.textView13 = textView13;
    this.tv1 = tv1;
    this.tvAmOrPm = tvAmOrPm;
    this.tvHour = tvHour;
    this.tvMinutes = tvMinutes;
  }

  @NonNull
  public static FragmentCreateServiceCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCreateServiceCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentCreateServiceCallBinding>inflateInternal(inflater, R.layout.fragment_create_service_call, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCreateServiceCallBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, so the caller adds the returned root to a
    // container itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCreateServiceCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentCreateServiceCallBinding>inflateInternal(inflater, R.layout.fragment_create_service_call, null, false, component);
  }

  public static FragmentCreateServiceCallBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCreateServiceCallBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view should be the root of fragment_create_service_call, whose layout id the helper uses
    // to choose the binding class.
    return (FragmentCreateServiceCallBinding)bind(component, view, R.layout.fragment_create_service_call);
  }
}
