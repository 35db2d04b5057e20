/*
 * Declares the view fields and factory methods for the customer details layout: ten views named by
 * id in the layout, each exposed as a final public field. Callers get an instance either by
 * inflating the layout or by binding a view that was already inflated. Both routes end in library
 * calls keyed by R.layout.fragment_customer_details, and the concrete subclass fills the fields
 * through the protected constructor.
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
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.britevio.p3phoneapp.R;

/**
 * Binding for R.layout.fragment_customer_details.
 */
public abstract class FragmentCustomerDetailsBinding extends ViewDataBinding {
  /**
   * Every field is final and assigned once in the constructor, so a binding always refers to the
   * views of the one layout instance it was created for.
   */
  @NonNull
  public final AppCompatButton btnLocNext;

  @NonNull
  public final LinearLayout llDns;

  @NonNull
  public final LinearLayout llInitLocation;

  @NonNull
  public final LinearLayout llRecentHistory;

  @NonNull
  public final LinearLayout locationHolder;

  @NonNull
  public final LinearLayout menuHolder;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LinearLayout recentHistory;

  @NonNull
  public final TextView tvInitLocation;

  @NonNull
  public final TextView tvLocation;

  /**
   * Only a subclass calls this, passing the views in the same order as the parameters;
   * _localFieldCount says how many observed fields that subclass tracks.
   */
  protected FragmentCustomerDetailsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatButton btnLocNext, LinearLayout llDns,
      LinearLayout llInitLocation, LinearLayout llRecentHistory, LinearLayout locationHolder,
      LinearLayout menuHolder, ProgressBar progressBar, LinearLayout recentHistory,
      TextView tvInitLocation, TextView tvLocation) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnLocNext = btnLocNext;
    this.llDns = llDns;
    this.llInitLocation = llInitLocation;
    this.llRecentHistory = llRecentHistory;
    this.locationHolder = locationHolder;
    this.menuHolder = menuHolder;
    this.progressBar = progressBar;
    this.recentHistory = recentHistory;
    this.tvInitLocation = tvInitLocation;
    this.tvLocation = tvLocation;
  }

  @NonNull
  public static FragmentCustomerDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component from DataBindingUtil and delegates to the four-argument form.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use
   * {@link #inflate(LayoutInflater, ViewGroup, boolean)} if not using DataBindingComponent
   */
  @NonNull
  @Deprecated
  public static FragmentCustomerDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // As with LayoutInflater, attachToRoot true adds the view to root, while false uses root only
    // for layout parameters.
    return ViewDataBinding.<FragmentCustomerDetailsBinding>inflateInternal(inflater, R.layout.fragment_customer_details, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCustomerDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // The parentless form supplies the default component and goes through the two-argument
    // overload.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use
   * {@link #inflate(LayoutInflater)} if not using DataBindingComponent
   */
  @NonNull
  @Deprecated
  public static FragmentCustomerDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root view is inflated detached and without parent layout
    // parameters; the caller must add it to a container.
    return ViewDataBinding.<FragmentCustomerDetailsBinding>inflateInternal(inflater, R.layout.fragment_customer_details, null, false, component);
  }

  @NonNull
  public static FragmentCustomerDetailsBinding bind(@NonNull View view) {
    // Binds a view that is already inflated, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use {@link #bind(View)} if not
   * using DataBindingComponent
   */
  @Deprecated
  public static FragmentCustomerDetailsBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having been inflated from fragment_customer_details, since that
    // layout id is what the library matches against.
    return (FragmentCustomerDetailsBinding)bind(component, view, R.layout.fragment_customer_details);
  }
}
