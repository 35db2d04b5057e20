/*
 * Gives typed access to the save button, the back image and the service-location list of
 * fragment_invoice_edit_service_address, together with static factories that build the binding.
 * Every inflate overload forwards to ViewDataBinding.inflateInternal with
 * R.layout.fragment_invoice_edit_service_address, and both bind overloads forward to
 * ViewDataBinding.bind with the same id. DataBindingUtil's default component is used whenever the
 * caller passes none. The views come from the concrete subclass through the protected constructor
 * and are fixed from then on.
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
 * Binding for R.layout.fragment_invoice_edit_service_address.
 */
public abstract class FragmentInvoiceEditServiceAddressBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton buttonSaveServAdd;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ListView lvServiceLocation;

  /**
   * The three views are stored in final fields. _localFieldCount goes unchanged to
   * ViewDataBinding.
   */
  protected FragmentInvoiceEditServiceAddressBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatButton buttonSaveServAdd, ImageView ivBack,
      ListView lvServiceLocation) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonSaveServAdd = buttonSaveServAdd;
    this.ivBack = ivBack;
    this.lvServiceLocation = lvServiceLocation;
  }

  /**
   * Inflates under the given parent with the default component, attaching only when attachToRoot
   * is true.
   */
  @NonNull
  public static FragmentInvoiceEditServiceAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use
   * {@link #inflate(LayoutInflater, ViewGroup, boolean)} if not using DataBindingComponent
   */
  @NonNull
  @Deprecated
  public static FragmentInvoiceEditServiceAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentInvoiceEditServiceAddressBinding>inflateInternal(inflater, R.layout.fragment_invoice_edit_service_address, root, attachToRoot, component);
  }

  /**
   * Takes just an inflater and ends up with a detached tree, through the overload below.
   */
  @NonNull
  public static FragmentInvoiceEditServiceAddressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use
   * {@link #inflate(LayoutInflater)} if not using DataBindingComponent
   */
  @NonNull
  @Deprecated
  public static FragmentInvoiceEditServiceAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The null parent and false flag leave the root unattached, so it gets no layout params from a
    // parent.
    return ViewDataBinding.<FragmentInvoiceEditServiceAddressBinding>inflateInternal(inflater, R.layout.fragment_invoice_edit_service_address, null, false, component);
  }

  /**
   * Wraps an existing view, which should be the root of fragment_invoice_edit_service_address.
   */
  @NonNull
  public static FragmentInvoiceEditServiceAddressBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use {@link #bind(View)} if not
   * using DataBindingComponent
   */
  @Deprecated
  public static FragmentInvoiceEditServiceAddressBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the library returning this binding type for this layout id.
    return (FragmentInvoiceEditServiceAddressBinding)bind(component, view, R.layout.fragment_invoice_edit_service_address);
  }
}
