/*
 * Gives typed access to the dialog_recurring_errors layout's back button, close icon and error
 * ListView through final fields. Each static inflate or bind method fixes that layout id and
 * delegates to ViewDataBinding, which builds the concrete subclass and feeds the views it found
 * into the protected constructor. Methods without a component argument supply DataBindingUtil's
 * default component and call the deprecated overloads, so every path ends in inflateInternal or
 * the base bind.
 */
package com.britevio.p3phoneapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.britevio.p3phoneapp.R;

/**
 * Binding for R.layout.dialog_recurring_errors.
 */
public abstract class DialogRecurringErrorsBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnBack;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ListView lvErrors;

  /**
   * The three views arrive in slot order from DialogRecurringErrorsBindingImpl, which passes 0 for
   * _localFieldCount because nothing is observed.
   */
  protected DialogRecurringErrorsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton btnBack, ImageView ivClose, ListView lvErrors) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBack = btnBack;
    this.ivClose = ivClose;
    this.lvErrors = lvErrors;
  }

  @NonNull
  public static DialogRecurringErrorsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use
   * {@link #inflate(LayoutInflater, ViewGroup, boolean)} if not using DataBindingComponent
   */
  @NonNull
  @Deprecated
  public static DialogRecurringErrorsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The result always describes dialog_recurring_errors, whatever root is given. lvErrors shows
    // no rows until an adapter is set on it.
    return ViewDataBinding.<DialogRecurringErrorsBinding>inflateInternal(inflater, R.layout.dialog_recurring_errors, root, attachToRoot, component);
  }

  @NonNull
  public static DialogRecurringErrorsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use
   * {@link #inflate(LayoutInflater)} if not using DataBindingComponent
   */
  @NonNull
  @Deprecated
  public static DialogRecurringErrorsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the root has no parent layout parameters until the caller
    // attaches getRoot() somewhere.
    return ViewDataBinding.<DialogRecurringErrorsBinding>inflateInternal(inflater, R.layout.dialog_recurring_errors, null, false, component);
  }

  @NonNull
  public static DialogRecurringErrorsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use {@link #bind(View)} if not
   * using DataBindingComponent
   */
  @Deprecated
  public static DialogRecurringErrorsBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view already inflated from dialog_recurring_errors instead of inflating a new one.
    return (DialogRecurringErrorsBinding)bind(component, view, R.layout.dialog_recurring_errors);
  }
}
