/*
 * Gives typed access to the ten views that have ids in the diagnostic add layout, and offers the
 * static factories that inflate or attach a binding for it. The inflate and bind overloads with a
 * component argument do the work by calling ViewDataBinding with R.layout.fragment_diagnostic_add.
 * The overloads without one forward DataBindingUtil.getDefaultComponent() to them. The constructor
 * only stores views that a concrete subclass has already located, so all fields are final and set
 * for the binding's whole life.
 */
package com.britevio.p3phoneapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.britevio.p3phoneapp.R;

/**
 * Binding for R.layout.fragment_diagnostic_add.
 */
public abstract class FragmentDiagnosticAddBinding extends ViewDataBinding {
  /**
   * The button is typed as AppCompatButton, so a view with this id must be an AppCompatButton or
   * one of its subclasses, or the subclass cast fails.
   */
  @NonNull
  public final AppCompatButton btnNext;

  @NonNull
  public final TextView checklistTV;

  @NonNull
  public final TextView equipTV;

  @NonNull
  public final ImageView ivEquipmentAdd;

  @NonNull
  public final ImageView ivSystemAdd;

  /**
   * The ProgressBar is kept as a field like the other views; this binding never changes its
   * visibility itself.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvChecklist;

  @NonNull
  public final TextView tvEquipment;

  @NonNull
  public final TextView tvSystem;

  @NonNull
  public final TextView tvWarning;

  /**
   * Views arrive in alphabetical id order, matching slots 1 to 10 that the subclass fills.
   */
  protected FragmentDiagnosticAddBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton btnNext, TextView checklistTV, TextView equipTV, ImageView ivEquipmentAdd,
      ImageView ivSystemAdd, ProgressBar progressBar, TextView tvChecklist, TextView tvEquipment,
      TextView tvSystem, TextView tvWarning) {
    // The superclass records the component and root; local fields here number zero, as the
    // subclass passes.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnNext = btnNext;
    this.checklistTV = checklistTV;
    this.equipTV = equipTV;
    this.ivEquipmentAdd = ivEquipmentAdd;
    this.ivSystemAdd = ivSystemAdd;
    this.progressBar = progressBar;
    this.tvChecklist = tvChecklist;
    this.tvEquipment = tvEquipment;
    this.tvSystem = tvSystem;
    this.tvWarning = tvWarning;
  }

  @NonNull
  public static FragmentDiagnosticAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default component; attachToRoot controls whether the new tree is added to
    // root or only takes its layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use
   * {@link #inflate(LayoutInflater, ViewGroup, boolean)} if not using DataBindingComponent
   */
  @NonNull
  @Deprecated
  public static FragmentDiagnosticAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates fragment_diagnostic_add and returns the binding already attached to the resulting
    // views.
    return ViewDataBinding.<FragmentDiagnosticAddBinding>inflateInternal(inflater, R.layout.fragment_diagnostic_add, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentDiagnosticAddBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent view, so the result is not attached to anything.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use
   * {@link #inflate(LayoutInflater)} if not using DataBindingComponent
   */
  @NonNull
  @Deprecated
  public static FragmentDiagnosticAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing a null root with attachToRoot false leaves the caller to add the returned root view
    // to a container.
    return ViewDataBinding.<FragmentDiagnosticAddBinding>inflateInternal(inflater, R.layout.fragment_diagnostic_add, null, false, component);
  }

  @NonNull
  public static FragmentDiagnosticAddBinding bind(@NonNull View view) {
    // Wraps a view that already exists, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use {@link #bind(View)} if not
   * using DataBindingComponent
   */
  @Deprecated
  public static FragmentDiagnosticAddBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having been inflated from fragment_diagnostic_add, since that
    // layout id decides the binding type.
    return (FragmentDiagnosticAddBinding)bind(component, view, R.layout.fragment_diagnostic_add);
  }
}
