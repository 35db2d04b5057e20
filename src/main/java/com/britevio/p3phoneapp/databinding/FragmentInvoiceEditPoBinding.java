/*
 * Exposes the button, edit field, image and two text views of fragment_invoice_edit_po as typed
 * final fields, along with static factories for creating the binding. The two-argument and
 * four-argument inflate overloads, and the one-argument and two-argument ones, form delegating
 * pairs that end in ViewDataBinding.inflateInternal with R.layout.fragment_invoice_edit_po. The
 * bind overloads follow the same pattern through ViewDataBinding.bind. The subclass supplies the
 * concrete views through the protected constructor.
 */
package com.britevio.p3phoneapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.britevio.p3phoneapp.R;

/**
 * Binding for R.layout.fragment_invoice_edit_po.
 */
public abstract class FragmentInvoiceEditPoBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton buttonSavePoNo;

  @NonNull
  public final EditText editTextInvoicePo;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView textViewPOHeader;

  @NonNull
  public final TextView title;

  /**
   * Each view is assigned once after the superclass is set up. _localFieldCount goes straight to
   * ViewDataBinding.
   */
  protected FragmentInvoiceEditPoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton buttonSavePoNo, EditText editTextInvoicePo, ImageView ivBack,
      TextView textViewPOHeader, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonSavePoNo = buttonSavePoNo;
    this.editTextInvoicePo = editTextInvoicePo;
    this.ivBack = ivBack;
    this.textViewPOHeader = textViewPOHeader;
    this.title = title;
  }

  /**
   * Inflates under the given parent using the default component. The tree is attached to that
   * parent only when attachToRoot is true.
   */
  @NonNull
  public static FragmentInvoiceEditPoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use
   * {@link #inflate(LayoutInflater, ViewGroup, boolean)} if not using DataBindingComponent
   */
  @NonNull
  @Deprecated
  public static FragmentInvoiceEditPoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentInvoiceEditPoBinding>inflateInternal(inflater, R.layout.fragment_invoice_edit_po, root, attachToRoot, component);
  }

  /**
   * Produces a detached tree by delegating to the overload that passes a null parent.
   */
  @NonNull
  public static FragmentInvoiceEditPoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use
   * {@link #inflate(LayoutInflater)} if not using DataBindingComponent
   */
  @NonNull
  @Deprecated
  public static FragmentInvoiceEditPoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false means the inflated root is returned unattached and
    // gets no parent layout params.
    return ViewDataBinding.<FragmentInvoiceEditPoBinding>inflateInternal(inflater, R.layout.fragment_invoice_edit_po, null, false, component);
  }

  /**
   * Wraps an existing view, which should be the root of fragment_invoice_edit_po, using the
   * default component.
   */
  @NonNull
  public static FragmentInvoiceEditPoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use {@link #bind(View)} if not
   * using DataBindingComponent
   */
  @Deprecated
  public static FragmentInvoiceEditPoBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the library returning a binding of this type for
    // R.layout.fragment_invoice_edit_po.
    return (FragmentInvoiceEditPoBinding)bind(component, view, R.layout.fragment_invoice_edit_po);
  }
}
