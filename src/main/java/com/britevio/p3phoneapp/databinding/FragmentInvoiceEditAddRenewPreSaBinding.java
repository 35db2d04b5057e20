/*
 * Exposes the seven views with ids in the fragment_invoice_edit_add_renew_pre_sa layout: a save
 * button, a back ImageView, four TextViews and one EditText. It also offers the static factories
 * that create the binding. The inflate and bind overloads without a component fill in
 * DataBindingUtil.getDefaultComponent() and forward to the deprecated variants, which call
 * ViewDataBinding with this layout id. All view fields are set once by the protected constructor,
 * in parameter order, from a concrete subclass that has found them in the inflated tree.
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
 * Binding for R.layout.fragment_invoice_edit_add_renew_pre_sa.
 */
public abstract class FragmentInvoiceEditAddRenewPreSaBinding extends ViewDataBinding {
  /**
   * The fields are final and marked non-null, and they are assigned only in the constructor.
   */
  @NonNull
  public final AppCompatButton buttonSave;

  /**
   * ivBack is an ImageView rather than a button, so click handling has to be attached to it
   * directly.
   */
  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView textViewEndDate;

  @NonNull
  public final TextView textViewPriceDetails;

  @NonNull
  public final TextView textViewSelectSystem;

  @NonNull
  public final TextView textViewServiceLoc;

  /**
   * Typed as EditText, unlike the other textView fields, which are TextView. It is the only text
   * field on this screen that is editable through the binding.
   */
  @NonNull
  public final EditText textViewStartDate;

  /**
   * Four consecutive TextView parameters share a type, so a swap would compile but bind the wrong
   * views. Subclasses must follow this order.
   */
  protected FragmentInvoiceEditAddRenewPreSaBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatButton buttonSave, ImageView ivBack, TextView textViewEndDate,
      TextView textViewPriceDetails, TextView textViewSelectSystem, TextView textViewServiceLoc,
      EditText textViewStartDate) {
    // The superclass is set up before any view reference is stored.
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonSave = buttonSave;
    this.ivBack = ivBack;
    this.textViewEndDate = textViewEndDate;
    this.textViewPriceDetails = textViewPriceDetails;
    this.textViewSelectSystem = textViewSelectSystem;
    this.textViewServiceLoc = textViewServiceLoc;
    this.textViewStartDate = textViewStartDate;
  }

  @NonNull
  public static FragmentInvoiceEditAddRenewPreSaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The parent and attach flag pass through unchanged. With attachToRoot false, the parent only
    // contributes layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use
   * {@link #inflate(LayoutInflater, ViewGroup, boolean)} if not using DataBindingComponent
   */
  @NonNull
  @Deprecated
  public static FragmentInvoiceEditAddRenewPreSaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The library performs inflation and picks the concrete class. This method fixes only the
    // layout id.
    return ViewDataBinding.<FragmentInvoiceEditAddRenewPreSaBinding>inflateInternal(inflater, R.layout.fragment_invoice_edit_add_renew_pre_sa, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentInvoiceEditAddRenewPreSaBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent, because the overload below uses null and false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use
   * {@link #inflate(LayoutInflater)} if not using DataBindingComponent
   */
  @NonNull
  @Deprecated
  public static FragmentInvoiceEditAddRenewPreSaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent leaves the root without container layout params until a caller adds it
    // somewhere.
    return ViewDataBinding.<FragmentInvoiceEditAddRenewPreSaBinding>inflateInternal(inflater, R.layout.fragment_invoice_edit_add_renew_pre_sa, null, false, component);
  }

  @NonNull
  public static FragmentInvoiceEditAddRenewPreSaBinding bind(@NonNull View view) {
    // Binds an existing view from this layout instead of inflating, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use {@link #bind(View)} if not
   * using DataBindingComponent
   */
  @Deprecated
  public static FragmentInvoiceEditAddRenewPreSaBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast narrows the library's ViewDataBinding result to this binding type.
    return (FragmentInvoiceEditAddRenewPreSaBinding)bind(component, view, R.layout.fragment_invoice_edit_add_renew_pre_sa);
  }
}
