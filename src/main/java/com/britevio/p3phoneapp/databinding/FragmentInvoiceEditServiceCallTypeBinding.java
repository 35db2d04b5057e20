/*
 * Declares typed fields for the save button and list view of
 * fragment_invoice_edit_service_call_type, and static factories that create the binding. The
 * inflate overloads go through ViewDataBinding.inflateInternal with
 * R.layout.fragment_invoice_edit_service_call_type, and the bind overloads go through
 * ViewDataBinding.bind with the same id. The shorter variants fill in DataBindingUtil's default
 * component. A concrete subclass supplies both views through the protected constructor, after
 * which they never change.
 */
package com.britevio.p3phoneapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.britevio.p3phoneapp.R;

/**
 * Binding for R.layout.fragment_invoice_edit_service_call_type.
 */
public abstract class FragmentInvoiceEditServiceCallTypeBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton buttonSave;

  @NonNull
  public final ListView listView;

  /**
   * Stores the two views after the superclass is built. _localFieldCount is passed on unchanged.
   */
  protected FragmentInvoiceEditServiceCallTypeBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatButton buttonSave, ListView listView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonSave = buttonSave;
    this.listView = listView;
  }

  /**
   * Inflates under the given parent with the default component. The tree is attached only if
   * attachToRoot is true.
   */
  @NonNull
  public static FragmentInvoiceEditServiceCallTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use
   * {@link #inflate(LayoutInflater, ViewGroup, boolean)} if not using DataBindingComponent
   */
  @NonNull
  @Deprecated
  public static FragmentInvoiceEditServiceCallTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentInvoiceEditServiceCallTypeBinding>inflateInternal(inflater, R.layout.fragment_invoice_edit_service_call_type, root, attachToRoot, component);
  }

  /**
   * Produces a detached tree through the overload below.
   */
  @NonNull
  public static FragmentInvoiceEditServiceCallTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use
   * {@link #inflate(LayoutInflater)} if not using DataBindingComponent
   */
  @NonNull
  @Deprecated
  public static FragmentInvoiceEditServiceCallTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Because the parent is null and attachToRoot is false, the root is returned unattached and
    // gets no layout params from a parent.
    return ViewDataBinding.<FragmentInvoiceEditServiceCallTypeBinding>inflateInternal(inflater, R.layout.fragment_invoice_edit_service_call_type, null, false, component);
  }

  /**
   * Wraps an already inflated view, which should be the root of this layout, using the default
   * component.
   */
  @NonNull
  public static FragmentInvoiceEditServiceCallTypeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use {@link #bind(View)} if not
   * using DataBindingComponent
   */
  @Deprecated
  public static FragmentInvoiceEditServiceCallTypeBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the library returns this binding type for
    // R.layout.fragment_invoice_edit_service_call_type.
    return (FragmentInvoiceEditServiceCallTypeBinding)bind(component, view, R.layout.fragment_invoice_edit_service_call_type);
  }
}
