/*
 * Holds typed, non-null references to the views of the layout
 * R.layout.fragment_invoice_edit_billing_address. It can create them in two ways: the inflate
 * overloads build a new view tree from that layout, and the bind overloads wrap a tree that
 * already exists. Each overload without a component argument fetches
 * DataBindingUtil.getDefaultComponent() and forwards to the deprecated overload that takes one.
 * That leaves the four-argument inflate and the two-argument bind to call into ViewDataBinding.
 * The concrete subclass finds each view and hands it to the protected constructor, which stores it
 * once in a final field.
 */
package com.britevio.p3phoneapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.britevio.p3phoneapp.R;

public abstract class FragmentInvoiceEditBillingAddressBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton buttonSaveDiagRefNo;

  @NonNull
  public final ConstraintLayout cLDaigRefMain;

  @NonNull
  public final EditText editTextCity;

  @NonNull
  public final EditText editTextState;

  @NonNull
  public final EditText editTextStreet2;

  @NonNull
  public final EditText editTextStrret1;

  @NonNull
  public final EditText editTextZip;

  @NonNull
  public final Guideline guideline8;

  @NonNull
  public final LinearLayout layoutMain;

  @NonNull
  public final ListView lvBillingLocation;

  @NonNull
  public final TextView textView35;

  @NonNull
  public final TextView textView36;

  @NonNull
  public final TextView textView39;

  @NonNull
  public final TextView textView40;

  @NonNull
  public final TextView textView41;

  @NonNull
  public final TextView textViewStreet1;

  @NonNull
  public final TextView textViewStreet2;

  /**
   * Receives every view already located by the subclass, whose arguments must follow this exact
   * parameter order. _localFieldCount goes unchanged to ViewDataBinding as the number of observed
   * fields, and the subclass passes 0.
   */
  protected FragmentInvoiceEditBillingAddressBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatButton buttonSaveDiagRefNo, ConstraintLayout cLDaigRefMain,
      EditText editTextCity, EditText editTextState, EditText editTextStreet2,
      EditText editTextStrret1, EditText editTextZip, Guideline guideline8, LinearLayout layoutMain,
      ListView lvBillingLocation, TextView textView35, TextView textView36, TextView textView39,
      TextView textView40, TextView textView41, TextView textViewStreet1, TextView textViewStreet2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonSaveDiagRefNo = buttonSaveDiagRefNo;
    this.cLDaigRefMain = cLDaigRefMain;
    this.editTextCity = editTextCity;
    this.editTextState = editTextState;
    this.editTextStreet2 = editTextStreet2;
    this.editTextStrret1 = editTextStrret1;
    this.editTextZip = editTextZip;
    this.guideline8 = guideline8;
    this.layoutMain = layoutMain;
    this.lvBillingLocation = lvBillingLocation;
    this.textView35 = textView35;
    this.textView36 = textView36;
    this.textView39 = textView39;
    this.textView40 = textView40;
    this.textView41 = textView41;
    this.textViewStreet1 = textViewStreet1;
    this.textViewStreet2 = textViewStreet2;
  }

  /**
   * Creates the view tree without a parent, so the caller adds getRoot() to a container itself.
   */
  @NonNull
  public static FragmentInvoiceEditBillingAddressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentInvoiceEditBillingAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false leaves the tree detached, and LayoutInflater has no
    // parent to build the root view's layout parameters from.
    return ViewDataBinding.<FragmentInvoiceEditBillingAddressBinding>inflateInternal(inflater, R.layout.fragment_invoice_edit_billing_address, null, false, component);
  }

  /**
   * With a non-null root, the root view's layout parameters are built for that parent, and
   * attachToRoot true also adds the view to it.
   */
  @NonNull
  public static FragmentInvoiceEditBillingAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentInvoiceEditBillingAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // All inflate paths end here, passing the layout id together with the parent, attach choice
    // and component to ViewDataBinding.
    return ViewDataBinding.<FragmentInvoiceEditBillingAddressBinding>inflateInternal(inflater, R.layout.fragment_invoice_edit_billing_address, root, attachToRoot, component);
  }

  /**
   * Wraps an existing tree instead of inflating one, using the default component.
   */
  public static FragmentInvoiceEditBillingAddressBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentInvoiceEditBillingAddressBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Passes the layout id with the view so the library can match the view to this binding's
    // layout, and casts the result to this type.
    return (FragmentInvoiceEditBillingAddressBinding)bind(component, view, R.layout.fragment_invoice_edit_billing_address);
  }
}
