/*
 * Gives typed access to the views of the fragment_invoice_bundle_edit layout: a description input,
 * a notes input, a submit button, an included top bar and two text views. The static inflate and
 * bind methods name this layout and let the data binding library build the binding, which passes
 * each view to the protected constructor.
 */
package com.britevio.p3phoneapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.britevio.p3phoneapp.R;

public abstract class FragmentInvoiceBundleEditBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnSubmit;

  @NonNull
  public final EditText etBundleDescription;

  @NonNull
  public final EditText etBundleNotes;

  /**
   * Plain View, so the top bar's own child views are reached through it rather than through fields
   * here.
   */
  @NonNull
  public final View topBarInclude;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tv2;

  /**
   * _localFieldCount is the number of observable fields the binding watches; the views follow in
   * field order.
   */
  protected FragmentInvoiceBundleEditBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatButton btnSubmit, EditText etBundleDescription,
      EditText etBundleNotes, View topBarInclude, TextView tv1, TextView tv2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSubmit = btnSubmit;
    this.etBundleDescription = etBundleDescription;
    this.etBundleNotes = etBundleNotes;
    this.topBarInclude = topBarInclude;
    this.tv1 = tv1;
    this.tv2 = tv2;
  }

  /**
   * Uses the default component. attachToRoot decides whether the inflated tree is added to root or
   * root only supplies layout parameters.
   */
  @NonNull
  public static FragmentInvoiceBundleEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated overload taking an explicit component, which it passes on together with this layout
   * id.
   */
  @NonNull
  @Deprecated
  public static FragmentInvoiceBundleEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentInvoiceBundleEditBinding>inflateInternal(inflater, R.layout.fragment_invoice_bundle_edit, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent, so no container layout parameters are applied.
   */
  @NonNull
  public static FragmentInvoiceBundleEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentInvoiceBundleEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentInvoiceBundleEditBinding>inflateInternal(inflater, R.layout.fragment_invoice_bundle_edit, null, false, component);
  }

  /**
   * Binds a view tree already inflated from this layout.
   */
  public static FragmentInvoiceBundleEditBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast is needed because the library returns the base binding type.
   */
  @Deprecated
  public static FragmentInvoiceBundleEditBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentInvoiceBundleEditBinding)bind(component, view, R.layout.fragment_invoice_bundle_edit);
  }
}
