/*
 * Gives typed access to the system list's RecyclerView and its no-results text view, and supplies
 * static ways to inflate fragment_system_list or bind a view already made from it. The plain
 * overloads forward to deprecated ones with DataBindingUtil's default component. Those ask
 * ViewDataBinding to inflate or bind by layout id, which yields the concrete subclass with both
 * views passed to the protected constructor.
 */
package com.britevio.p3phoneapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.britevio.p3phoneapp.R;

/**
 * Binding for R.layout.fragment_system_list.
 */
public abstract class FragmentSystemListBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rvSystemList;

  @NonNull
  public final TextView tvNoResults;

  /**
   * Subclasses supply rvSystemList and tvNoResults already cast from the mapped views. The fields
   * are final, so they keep those views for the binding's whole life.
   */
  protected FragmentSystemListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView rvSystemList, TextView tvNoResults) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvSystemList = rvSystemList;
    this.tvNoResults = tvNoResults;
  }

  @NonNull
  public static FragmentSystemListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component. root may be null, in which case the inflated layout gets no
    // parent-derived layout params and is not attached.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use
   * {@link #inflate(LayoutInflater, ViewGroup, boolean)} if not using DataBindingComponent
   */
  @NonNull
  @Deprecated
  public static FragmentSystemListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentSystemListBinding>inflateInternal(inflater, R.layout.fragment_system_list, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSystemListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use
   * {@link #inflate(LayoutInflater)} if not using DataBindingComponent
   */
  @NonNull
  @Deprecated
  public static FragmentSystemListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, the same as inflate(inflater, null, false, component).
    return ViewDataBinding.<FragmentSystemListBinding>inflateInternal(inflater, R.layout.fragment_system_list, null, false, component);
  }

  @NonNull
  public static FragmentSystemListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use {@link #bind(View)} if not
   * using DataBindingComponent
   */
  @Deprecated
  public static FragmentSystemListBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentSystemListBinding)bind(component, view, R.layout.fragment_system_list);
  }
}
