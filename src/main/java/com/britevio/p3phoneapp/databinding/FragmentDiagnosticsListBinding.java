/*
 * Holds typed references to the five views that have ids in the diagnostics list layout: a
 * container, a progress bar and three text views. It provides the static factories that create the
 * matching binding. All inflate and bind paths reach ViewDataBinding with
 * R.layout.fragment_diagnostics_list, and the mapper builds the concrete class from that layout
 * id. The public fields are final and set once, by the constructor of the subclass that found the
 * views.
 */
package com.britevio.p3phoneapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.britevio.p3phoneapp.R;

/**
 * Binding for R.layout.fragment_diagnostics_list.
 */
public abstract class FragmentDiagnosticsListBinding extends ViewDataBinding {
  /**
   * The list container is a plain LinearLayout, so code that fills it adds child views directly
   * instead of using an adapter.
   */
  @NonNull
  public final LinearLayout llDiagList;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvCustomerName;

  @NonNull
  public final TextView tvLocation;

  @NonNull
  public final TextView tvNoResults;

  /**
   * Arguments follow the order of the view ids, matching slots 1 to 5 in the subclass.
   */
  protected FragmentDiagnosticsListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout llDiagList, ProgressBar progressBar,
      TextView tvCustomerName, TextView tvLocation, TextView tvNoResults) {
    // The superclass keeps the component and root view, and tracks _localFieldCount observed
    // fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.llDiagList = llDiagList;
    this.progressBar = progressBar;
    this.tvCustomerName = tvCustomerName;
    this.tvLocation = tvLocation;
    this.tvNoResults = tvNoResults;
  }

  @NonNull
  public static FragmentDiagnosticsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default component; when attachToRoot is false, root only provides layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use
   * {@link #inflate(LayoutInflater, ViewGroup, boolean)} if not using DataBindingComponent
   */
  @NonNull
  @Deprecated
  public static FragmentDiagnosticsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the diagnostics list layout and returns its binding.
    return ViewDataBinding.<FragmentDiagnosticsListBinding>inflateInternal(inflater, R.layout.fragment_diagnostics_list, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentDiagnosticsListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, leaving the root view unattached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use
   * {@link #inflate(LayoutInflater)} if not using DataBindingComponent
   */
  @NonNull
  @Deprecated
  public static FragmentDiagnosticsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null root with attachToRoot false means the caller must attach the returned root view
    // itself.
    return ViewDataBinding.<FragmentDiagnosticsListBinding>inflateInternal(inflater, R.layout.fragment_diagnostics_list, null, false, component);
  }

  @NonNull
  public static FragmentDiagnosticsListBinding bind(@NonNull View view) {
    // Binds a view that already exists, with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use {@link #bind(View)} if not
   * using DataBindingComponent
   */
  @Deprecated
  public static FragmentDiagnosticsListBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds for views inflated from fragment_diagnostics_list, the layout id that selects
    // the binding class.
    return (FragmentDiagnosticsListBinding)bind(component, view, R.layout.fragment_diagnostics_list);
  }
}
