/*
 * Exposes typed references to the eight views of R.layout.fragment_invoice_edit_billing_terms: a
 * button, two ConstraintLayouts, an ImageView, a LinearLayout, a ListView and two TextViews. The
 * inflate overloads build a new tree, and the bind overloads wrap one that already exists. Each
 * overload without a component argument fills in DataBindingUtil.getDefaultComponent() and
 * forwards to its deprecated counterpart, which calls into ViewDataBinding. A subclass finds the
 * views and passes them to the protected constructor, which stores them in final fields.
 */
package com.britevio.p3phoneapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.britevio.p3phoneapp.R;

public abstract class FragmentInvoiceEditBillingTermsBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton buttonSave;

  @NonNull
  public final ConstraintLayout cLInvoiceBillingTermMain;

  @NonNull
  public final ConstraintLayout gradient;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout layoutMain;

  @NonNull
  public final ListView listView;

  @NonNull
  public final TextView textView35;

  @NonNull
  public final TextView title;

  /**
   * Assigns each located view once. The subclass must pass the views in this parameter order, and
   * _localFieldCount goes unchanged to ViewDataBinding.
   */
  protected FragmentInvoiceEditBillingTermsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatButton buttonSave, ConstraintLayout cLInvoiceBillingTermMain,
      ConstraintLayout gradient, ImageView ivBack, LinearLayout layoutMain, ListView listView,
      TextView textView35, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonSave = buttonSave;
    this.cLInvoiceBillingTermMain = cLInvoiceBillingTermMain;
    this.gradient = gradient;
    this.ivBack = ivBack;
    this.layoutMain = layoutMain;
    this.listView = listView;
    this.textView35 = textView35;
    this.title = title;
  }

  @NonNull
  public static FragmentInvoiceEditBillingTermsBinding inflate(@NonNull LayoutInflater inflater) {
    // Adds the default component and inflates with no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentInvoiceEditBillingTermsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the returned root is detached, and the caller
    // places getRoot() itself.
    return ViewDataBinding.<FragmentInvoiceEditBillingTermsBinding>inflateInternal(inflater, R.layout.fragment_invoice_edit_billing_terms, null, false, component);
  }

  @NonNull
  public static FragmentInvoiceEditBillingTermsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // A non-null root lets the root view's layout parameters be built for that parent, and
    // attachToRoot true also adds the view there.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentInvoiceEditBillingTermsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Both inflate paths end here with the same layout id, differing only in parent, attach choice
    // and component.
    return ViewDataBinding.<FragmentInvoiceEditBillingTermsBinding>inflateInternal(inflater, R.layout.fragment_invoice_edit_billing_terms, root, attachToRoot, component);
  }

  public static FragmentInvoiceEditBillingTermsBinding bind(@NonNull View view) {
    // Wraps an existing tree, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentInvoiceEditBillingTermsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id lets the library match the view to this layout, and the result is cast to this
    // binding type.
    return (FragmentInvoiceEditBillingTermsBinding)bind(component, view, R.layout.fragment_invoice_edit_billing_terms);
  }
}
