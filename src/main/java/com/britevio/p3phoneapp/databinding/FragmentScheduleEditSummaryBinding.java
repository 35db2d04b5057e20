/*
 * Binds the schedule edit summary layout to typed fields for its submit button and notes input.
 * Static inflate overloads create the view tree with its binding, and bind overloads wrap a view
 * already inflated from this layout. The plain overloads fetch DataBindingUtil's default component
 * and forward to the deprecated overloads, which call ViewDataBinding. The two view fields are set
 * once, by the subclass, through the protected constructor.
 */
package com.britevio.p3phoneapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.britevio.p3phoneapp.R;

/**
 * Binding for R.layout.fragment_schedule_edit_summary.
 */
public abstract class FragmentScheduleEditSummaryBinding extends ViewDataBinding {
  /**
   * Typed AppCompatButton. The layout's view must be of that type for the subclass's cast from
   * slot 1 to succeed.
   */
  @NonNull
  public final AppCompatButton btnSubmit;

  /**
   * The binding never reads or writes this EditText's text. Callers get the entered notes from the
   * view directly.
   */
  @NonNull
  public final EditText etNotes;

  /**
   * btnSubmit must come before etNotes, matching slots 1 and 2 in the subclass.
   */
  protected FragmentScheduleEditSummaryBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatButton btnSubmit, EditText etNotes) {
    // The subclass passes 0 observable fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSubmit = btnSubmit;
    this.etNotes = etNotes;
  }

  @NonNull
  public static FragmentScheduleEditSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component and defers to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use
   * {@link #inflate(LayoutInflater, ViewGroup, boolean)} if not using DataBindingComponent
   */
  @NonNull
  @Deprecated
  public static FragmentScheduleEditSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.fragment_schedule_edit_summary into root, attaching only when attachToRoot
    // is true.
    return ViewDataBinding.<FragmentScheduleEditSummaryBinding>inflateInternal(inflater, R.layout.fragment_schedule_edit_summary, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentScheduleEditSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use
   * {@link #inflate(LayoutInflater)} if not using DataBindingComponent
   */
  @NonNull
  @Deprecated
  public static FragmentScheduleEditSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // null and false produce a detached tree with no parent layout params.
    return ViewDataBinding.<FragmentScheduleEditSummaryBinding>inflateInternal(inflater, R.layout.fragment_schedule_edit_summary, null, false, component);
  }

  @NonNull
  public static FragmentScheduleEditSummaryBinding bind(@NonNull View view) {
    // Wraps an existing view using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use {@link #bind(View)} if not
   * using DataBindingComponent
   */
  @Deprecated
  public static FragmentScheduleEditSummaryBinding bind(@NonNull View view, @Nullable Object component) {
    // Narrows the base bind result to this binding type.
    return (FragmentScheduleEditSummaryBinding)bind(component, view, R.layout.fragment_schedule_edit_summary);
  }
}
