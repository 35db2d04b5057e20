/*
 * Holds typed references to the submit button, the results RecyclerView and the no-results
 * TextView of fragment_search_customer. Static factories return an instance either by inflating
 * that layout or by binding a view that is already inflated. Every non-deprecated overload passes
 * DataBindingUtil's default component to its deprecated counterpart. That counterpart hands the
 * layout id to ViewDataBinding, which builds the concrete subclass for it.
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
import androidx.recyclerview.widget.RecyclerView;

import com.britevio.p3phoneapp.R;

/**
 * Binding for R.layout.fragment_search_customer.
 */
public abstract class FragmentSearchCustomerBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnSubmit;

  @NonNull
  public final RecyclerView rvSearchResults;

  @NonNull
  public final TextView tvNoResults;

  /**
   * Subclasses pass in views they have already found in the inflated tree. The fields are final,
   * so each reference stays fixed for the life of the binding.
   */
  protected FragmentSearchCustomerBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatButton btnSubmit, RecyclerView rvSearchResults,
      TextView tvNoResults) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSubmit = btnSubmit;
    this.rvSearchResults = rvSearchResults;
    this.tvNoResults = tvNoResults;
  }

  @NonNull
  public static FragmentSearchCustomerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated layout is added to root. With false, root only supplies
    // layout parameters and the caller must attach the returned view itself.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use
   * {@link #inflate(LayoutInflater, ViewGroup, boolean)} if not using DataBindingComponent
   */
  @NonNull
  @Deprecated
  public static FragmentSearchCustomerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentSearchCustomerBinding>inflateInternal(inflater, R.layout.fragment_search_customer, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSearchCustomerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use
   * {@link #inflate(LayoutInflater)} if not using DataBindingComponent
   */
  @NonNull
  @Deprecated
  public static FragmentSearchCustomerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes no parent and false for attachment, so the root view comes back detached and without
    // parent layout parameters.
    return ViewDataBinding.<FragmentSearchCustomerBinding>inflateInternal(inflater, R.layout.fragment_search_customer, null, false, component);
  }

  @NonNull
  public static FragmentSearchCustomerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use {@link #bind(View)} if not
   * using DataBindingComponent
   */
  @Deprecated
  public static FragmentSearchCustomerBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the binding that ViewDataBinding looks up for this layout id; view is expected to be
    // the root of fragment_search_customer.
    return (FragmentSearchCustomerBinding)bind(component, view, R.layout.fragment_search_customer);
  }
}
