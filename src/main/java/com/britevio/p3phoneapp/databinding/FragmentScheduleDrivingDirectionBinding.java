/*
 * Binds the schedule driving direction layout to typed fields for its two buttons and one text
 * view. Static inflate overloads create the view tree and its binding together, and bind overloads
 * attach a binding to an existing view of this layout. The overloads without a component fetch
 * DataBindingUtil's default component and forward to the deprecated overloads. The deprecated
 * overloads call ViewDataBinding. The subclass supplies the three views once, through the
 * protected constructor.
 */
package com.britevio.p3phoneapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.britevio.p3phoneapp.R;

/**
 * Binding for R.layout.fragment_schedule_driving_direction.
 */
public abstract class FragmentScheduleDrivingDirectionBinding extends ViewDataBinding {
  /**
   * btnBack and btnNext are AppCompatButton, so the layout must inflate that type for the
   * subclass's casts to succeed.
   */
  @NonNull
  public final AppCompatButton btnBack;

  @NonNull
  public final AppCompatButton btnNext;

  /**
   * The binding sets no text on this view. Its content comes from the layout or from the code
   * holding the binding.
   */
  @NonNull
  public final TextView tvApplication;

  /**
   * The parameters btnBack, btnNext and tvApplication must keep the order in which the subclass
   * passes slots 1, 2 and 3.
   */
  protected FragmentScheduleDrivingDirectionBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatButton btnBack, AppCompatButton btnNext,
      TextView tvApplication) {
    // _localFieldCount arrives as 0 from the subclass, so no observable fields are tracked.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBack = btnBack;
    this.btnNext = btnNext;
    this.tvApplication = tvApplication;
  }

  @NonNull
  public static FragmentScheduleDrivingDirectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component, then delegates the actual inflation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use
   * {@link #inflate(LayoutInflater, ViewGroup, boolean)} if not using DataBindingComponent
   */
  @NonNull
  @Deprecated
  public static FragmentScheduleDrivingDirectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.fragment_schedule_driving_direction into root, attaching it only when
    // attachToRoot is true.
    return ViewDataBinding.<FragmentScheduleDrivingDirectionBinding>inflateInternal(inflater, R.layout.fragment_schedule_driving_direction, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentScheduleDrivingDirectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience path for inflating without a parent view.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use
   * {@link #inflate(LayoutInflater)} if not using DataBindingComponent
   */
  @NonNull
  @Deprecated
  public static FragmentScheduleDrivingDirectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false attach give a detached tree with no layout params taken from a
    // parent.
    return ViewDataBinding.<FragmentScheduleDrivingDirectionBinding>inflateInternal(inflater, R.layout.fragment_schedule_driving_direction, null, false, component);
  }

  @NonNull
  public static FragmentScheduleDrivingDirectionBinding bind(@NonNull View view) {
    // Binds an existing view using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use {@link #bind(View)} if not
   * using DataBindingComponent
   */
  @Deprecated
  public static FragmentScheduleDrivingDirectionBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast turns the base class's general binding into this typed one.
    return (FragmentScheduleDrivingDirectionBinding)bind(component, view, R.layout.fragment_schedule_driving_direction);
  }
}
