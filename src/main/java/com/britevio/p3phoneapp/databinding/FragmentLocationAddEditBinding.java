/*
 * Gives typed access to R.layout.fragment_location_add_edit: a submit button, a container
 * LinearLayout, and one nested binding for an included layout. Static factories either inflate
 * that layout or wrap an existing view. All factories end in ViewDataBinding, which builds the
 * concrete subclass that fills the three fields through the protected constructor.
 */
package com.britevio.p3phoneapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.britevio.p3phoneapp.R;

public abstract class FragmentLocationAddEditBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnSubmit;

  @NonNull
  public final LinearLayout layout;

  /**
   * Typed as a nested binding rather than a plain View, so the included layout's views are reached
   * through this object's own fields.
   */
  @NonNull
  public final LayoutLocationAddEditBinding layout1;

  /**
   * Subclasses supply the three views in field order; _localFieldCount is how many observed slots
   * the base class reserves.
   */
  protected FragmentLocationAddEditBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatButton btnSubmit, LinearLayout layout,
      LayoutLocationAddEditBinding layout1) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSubmit = btnSubmit;
    this.layout = layout;
    this.layout1 = layout1;
  }

  @NonNull
  public static FragmentLocationAddEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component. attachToRoot decides whether the tree joins root or whether
    // root only lends layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use
   * {@link #inflate(LayoutInflater, ViewGroup, boolean)} if not using DataBindingComponent
   */
  @NonNull
  @Deprecated
  public static FragmentLocationAddEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentLocationAddEditBinding>inflateInternal(inflater, R.layout.fragment_location_add_edit, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentLocationAddEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use
   * {@link #inflate(LayoutInflater)} if not using DataBindingComponent
   */
  @NonNull
  @Deprecated
  public static FragmentLocationAddEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the new tree is returned detached.
    return ViewDataBinding.<FragmentLocationAddEditBinding>inflateInternal(inflater, R.layout.fragment_location_add_edit, null, false, component);
  }

  @NonNull
  public static FragmentLocationAddEditBinding bind(@NonNull View view) {
    // Wraps an existing tree inflated from fragment_location_add_edit, using the default
    // component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use {@link #bind(View)} if not
   * using DataBindingComponent
   */
  @Deprecated
  public static FragmentLocationAddEditBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the base class which concrete binding to build for this view.
    return (FragmentLocationAddEditBinding)bind(component, view, R.layout.fragment_location_add_edit);
  }
}
