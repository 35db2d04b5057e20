/*
 * Exposes the two views with ids in the fragment_invoice_clone_bundle layout, a submit button and
 * an EditText. It also offers the static factories that produce the binding. The inflate and bind
 * overloads without a component fill in DataBindingUtil.getDefaultComponent() and delegate to the
 * deprecated variants. Those variants call into ViewDataBinding with
 * R.layout.fragment_invoice_clone_bundle. A concrete subclass supplies both views once through the
 * protected constructor.
 */
package com.britevio.p3phoneapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.britevio.p3phoneapp.R;

/**
 * Binding for R.layout.fragment_invoice_clone_bundle.
 */
public abstract class FragmentInvoiceCloneBundleBinding extends ViewDataBinding {
  /**
   * Assigned once in the constructor and never reassigned. The annotation marks it non-null for
   * callers.
   */
  @NonNull
  public final AppCompatButton btnSubmit;

  /**
   * Because this is an EditText, its text can be read directly from the binding without another
   * lookup.
   */
  @NonNull
  public final EditText etBundleName;

  /**
   * The views are positional: the subclass must pass the button first and the EditText second.
   */
  protected FragmentInvoiceCloneBundleBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatButton btnSubmit, EditText etBundleName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSubmit = btnSubmit;
    this.etBundleName = etBundleName;
  }

  @NonNull
  public static FragmentInvoiceCloneBundleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The parent and attach flag are forwarded unchanged. With attachToRoot false, the parent only
    // provides layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use
   * {@link #inflate(LayoutInflater, ViewGroup, boolean)} if not using DataBindingComponent
   */
  @NonNull
  @Deprecated
  public static FragmentInvoiceCloneBundleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The library inflates and selects the concrete class. This method supplies only the layout
    // id.
    return ViewDataBinding.<FragmentInvoiceCloneBundleBinding>inflateInternal(inflater, R.layout.fragment_invoice_clone_bundle, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentInvoiceCloneBundleBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent, because the overload below passes null and false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use
   * {@link #inflate(LayoutInflater)} if not using DataBindingComponent
   */
  @NonNull
  @Deprecated
  public static FragmentInvoiceCloneBundleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent the root receives no container layout params at inflation time.
    return ViewDataBinding.<FragmentInvoiceCloneBundleBinding>inflateInternal(inflater, R.layout.fragment_invoice_clone_bundle, null, false, component);
  }

  @NonNull
  public static FragmentInvoiceCloneBundleBinding bind(@NonNull View view) {
    // Binds a view already inflated from this layout, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use {@link #bind(View)} if not
   * using DataBindingComponent
   */
  @Deprecated
  public static FragmentInvoiceCloneBundleBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast narrows the library's ViewDataBinding result to this layout's binding type.
    return (FragmentInvoiceCloneBundleBinding)bind(component, view, R.layout.fragment_invoice_clone_bundle);
  }
}
