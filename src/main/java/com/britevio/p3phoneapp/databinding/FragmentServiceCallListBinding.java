/*
 * Gives typed access to the progress bar, the RecyclerView and the no-results TextView of
 * fragment_service_call_list. Static factories inflate that layout or bind an existing view of it.
 * Each short overload supplies DataBindingUtil's default component and defers to a deprecated
 * overload. That overload passes R.layout.fragment_service_call_list to ViewDataBinding, which
 * creates the concrete subclass holding all three views.
 */
package com.britevio.p3phoneapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.britevio.p3phoneapp.R;

/**
 * Binding for R.layout.fragment_service_call_list.
 */
public abstract class FragmentServiceCallListBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvScheduleList;

  @NonNull
  public final TextView tvNoResults;

  /**
   * The subclass supplies the views found in the inflated tree. They go into final fields, so they
   * stay the same for the binding's lifetime.
   */
  protected FragmentServiceCallListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ProgressBar progressBar, RecyclerView rvScheduleList,
      TextView tvNoResults) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progressBar = progressBar;
    this.rvScheduleList = rvScheduleList;
    this.tvNoResults = tvNoResults;
  }

  @NonNull
  public static FragmentServiceCallListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // If attachToRoot is true the inflated layout is added under root. Otherwise root only
    // provides layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use
   * {@link #inflate(LayoutInflater, ViewGroup, boolean)} if not using DataBindingComponent
   */
  @NonNull
  @Deprecated
  public static FragmentServiceCallListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentServiceCallListBinding>inflateInternal(inflater, R.layout.fragment_service_call_list, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentServiceCallListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use
   * {@link #inflate(LayoutInflater)} if not using DataBindingComponent
   */
  @NonNull
  @Deprecated
  public static FragmentServiceCallListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, leaving the caller to place the returned root
    // view.
    return ViewDataBinding.<FragmentServiceCallListBinding>inflateInternal(inflater, R.layout.fragment_service_call_list, null, false, component);
  }

  @NonNull
  public static FragmentServiceCallListBinding bind(@NonNull View view) {
    // Binds a view that is already inflated using the default component; the view must be the root
    // of fragment_service_call_list.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use {@link #bind(View)} if not
   * using DataBindingComponent
   */
  @Deprecated
  public static FragmentServiceCallListBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentServiceCallListBinding)bind(component, view, R.layout.fragment_service_call_list);
  }
}
