/*
 * Holds the save button, invoice-number EditText and back image of fragment_invoice_no_edit as
 * final fields, set once in the constructor from views the concrete subclass finds in the tree.
 * Instances come from the static inflate and bind overloads. The short forms add DataBindingUtil's
 * default component and call the deprecated forms, which pass R.layout.fragment_invoice_no_edit to
 * the data binding library so it builds the matching class.
 */
package com.britevio.p3phoneapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.britevio.p3phoneapp.R;

/**
 * Binding for R.layout.fragment_invoice_no_edit.
 */
public abstract class FragmentInvoiceNoEditBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton buttonSaveInvNo;

  @NonNull
  public final EditText editTextInvoiceNo;

  @NonNull
  public final ImageView ivBack;

  protected FragmentInvoiceNoEditBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton buttonSaveInvNo, EditText editTextInvoiceNo, ImageView ivBack) {
    // FragmentInvoiceNoEditBindingImpl passes 0 for the local field count, since it observes no
    // fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonSaveInvNo = buttonSaveInvNo;
    this.editTextInvoiceNo = editTextInvoiceNo;
    this.ivBack = ivBack;
  }

  @NonNull
  public static FragmentInvoiceNoEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot true adds the view to root; false leaves it detached, with root used only for
    // layout parameters, as in LayoutInflater.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use
   * {@link #inflate(LayoutInflater, ViewGroup, boolean)} if not using DataBindingComponent
   */
  @NonNull
  @Deprecated
  public static FragmentInvoiceNoEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentInvoiceNoEditBinding>inflateInternal(inflater, R.layout.fragment_invoice_no_edit, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentInvoiceNoEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use
   * {@link #inflate(LayoutInflater)} if not using DataBindingComponent
   */
  @NonNull
  @Deprecated
  public static FragmentInvoiceNoEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent, the root view's layout_ attributes are not applied until the caller adds
    // it to a container.
    return ViewDataBinding.<FragmentInvoiceNoEditBinding>inflateInternal(inflater, R.layout.fragment_invoice_no_edit, null, false, component);
  }

  @NonNull
  public static FragmentInvoiceNoEditBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use {@link #bind(View)} if not
   * using DataBindingComponent
   */
  @Deprecated
  public static FragmentInvoiceNoEditBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated fragment_invoice_no_edit; the cast holds because
    // the library chooses the binding class by layout id.
    return (FragmentInvoiceNoEditBinding)bind(component, view, R.layout.fragment_invoice_no_edit);
  }
}
