/*
 * Exposes the create button and the diagnostic RecyclerView of fragment_select_diagnostic as typed
 * fields. Callers get an instance from static inflate or bind factories rather than the
 * constructor. Each short overload supplies DataBindingUtil's default component and defers to a
 * deprecated overload. That overload passes R.layout.fragment_select_diagnostic to
 * ViewDataBinding, which creates and fills the concrete subclass.
 */
package com.britevio.p3phoneapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.britevio.p3phoneapp.R;

/**
 * Binding for R.layout.fragment_select_diagnostic.
 */
public abstract class FragmentSelectDiagnosticBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton buttonCreate;

  @NonNull
  public final RecyclerView rvDiagnosticList;

  /**
   * Receives the two views already located by the subclass and stores them in final fields. The
   * local field count goes straight to ViewDataBinding.
   */
  protected FragmentSelectDiagnosticBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatButton buttonCreate, RecyclerView rvDiagnosticList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonCreate = buttonCreate;
    this.rvDiagnosticList = rvDiagnosticList;
  }

  @NonNull
  public static FragmentSelectDiagnosticBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot decides whether the inflated layout is added to root or only given its layout
    // parameters; either way the binding for the new tree is returned.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use
   * {@link #inflate(LayoutInflater, ViewGroup, boolean)} if not using DataBindingComponent
   */
  @NonNull
  @Deprecated
  public static FragmentSelectDiagnosticBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentSelectDiagnosticBinding>inflateInternal(inflater, R.layout.fragment_select_diagnostic, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSelectDiagnosticBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent, so the caller must later add the returned root view to a
    // container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use
   * {@link #inflate(LayoutInflater)} if not using DataBindingComponent
   */
  @NonNull
  @Deprecated
  public static FragmentSelectDiagnosticBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentSelectDiagnosticBinding>inflateInternal(inflater, R.layout.fragment_select_diagnostic, null, false, component);
  }

  @NonNull
  public static FragmentSelectDiagnosticBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use {@link #bind(View)} if not
   * using DataBindingComponent
   */
  @Deprecated
  public static FragmentSelectDiagnosticBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up the binding for an existing view by this layout id and casts it; the view should be
    // the root of fragment_select_diagnostic.
    return (FragmentSelectDiagnosticBinding)bind(component, view, R.layout.fragment_select_diagnostic);
  }
}
