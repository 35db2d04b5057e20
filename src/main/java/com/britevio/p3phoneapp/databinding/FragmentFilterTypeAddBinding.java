/*
 * Gives typed access to the submit button and name field of the fragment_filter_type_add layout,
 * and creates instances either by inflating that layout or by binding a view tree that is already
 * inflated. Every inflate overload ends in inflateInternal with this layout id, and every bind
 * overload ends in the base bind with the same id. Overloads that take no component pass
 * DataBindingUtil's default one. The class is abstract and its constructor protected, so instances
 * only come from these factories.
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
 * Binding for R.layout.fragment_filter_type_add.
 */
public abstract class FragmentFilterTypeAddBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnSubmit;

  @NonNull
  public final EditText etName;

  /**
   * Stores the views the subclass has already found in final fields, so each binding sets them
   * once and never changes them; _localFieldCount goes to the base class unchanged.
   */
  protected FragmentFilterTypeAddBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton btnSubmit, EditText etName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSubmit = btnSubmit;
    this.etName = etName;
  }

  @NonNull
  public static FragmentFilterTypeAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated layout is added to root; with false, root only supplies
    // layout parameters and the caller adds the view later.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use
   * {@link #inflate(LayoutInflater, ViewGroup, boolean)} if not using DataBindingComponent
   */
  @NonNull
  @Deprecated
  public static FragmentFilterTypeAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // A null component is allowed and is handed on to inflateInternal as given.
    return ViewDataBinding.<FragmentFilterTypeAddBinding>inflateInternal(inflater, R.layout.fragment_filter_type_add, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentFilterTypeAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use
   * {@link #inflate(LayoutInflater)} if not using DataBindingComponent
   */
  @NonNull
  @Deprecated
  public static FragmentFilterTypeAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attach, so the caller must add the returned root view to a container
    // itself.
    return ViewDataBinding.<FragmentFilterTypeAddBinding>inflateInternal(inflater, R.layout.fragment_filter_type_add, null, false, component);
  }

  @NonNull
  public static FragmentFilterTypeAddBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use {@link #bind(View)} if not
   * using DataBindingComponent
   */
  @Deprecated
  public static FragmentFilterTypeAddBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id lets the base bind pick the concrete binding for this view; the cast holds
    // only if the view was inflated from fragment_filter_type_add.
    return (FragmentFilterTypeAddBinding)bind(component, view, R.layout.fragment_filter_type_add);
  }
}
