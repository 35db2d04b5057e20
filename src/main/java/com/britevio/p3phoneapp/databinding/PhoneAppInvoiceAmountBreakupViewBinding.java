/*
 * Holds typed references to the views of an invoice amount breakdown. These are label and value
 * text views for subtotal, taxable subtotal, tax, total, amount received and amount owed, plus
 * finance program and missed savings texts and a guideline. Each field is set once by the
 * protected constructor. The static inflate methods create the views from
 * phone_app_invoice_amount_breakup_view, and the bind methods attach to a breakdown already in the
 * view tree. The overloads without a component substitute DataBindingUtil.getDefaultComponent()
 * before delegating.
 */
package com.britevio.p3phoneapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.britevio.p3phoneapp.R;

public abstract class PhoneAppInvoiceAmountBreakupViewBinding extends ViewDataBinding {
  /**
   * An invisible ConstraintLayout helper that positions other views and is never drawn.
   */
  @NonNull
  public final androidx.constraintlayout.widget.Guideline guideline7;

  @NonNull
  public final android.widget.TextView textViewAmtOwed;

  @NonNull
  public final android.widget.TextView textViewAmtOwedValue;

  @NonNull
  public final android.widget.TextView textViewAmtRecieved;

  @NonNull
  public final android.widget.TextView textViewAmtRecievedValue;

  /**
   * Unlike the subtotal, tax and total views, this one and textViewMissedSav have no matching
   * ...Value field, so whatever they display goes into their own text.
   */
  @NonNull
  public final android.widget.TextView textViewFinanceProgram;

  @NonNull
  public final android.widget.TextView textViewMissedSav;

  @NonNull
  public final android.widget.TextView textViewSubTotal;

  @NonNull
  public final android.widget.TextView textViewSubTotalValue;

  @NonNull
  public final android.widget.TextView textViewTax;

  @NonNull
  public final android.widget.TextView textViewTaxValue;

  @NonNull
  public final android.widget.TextView textViewTaxableSubTotValue;

  @NonNull
  public final android.widget.TextView textViewTaxableTot;

  @NonNull
  public final android.widget.TextView textViewTotal;

  @NonNull
  public final android.widget.TextView textViewTotalValue;

  /**
   * Fifteen views follow the base arguments, in field order. Fourteen of them are TextView, so
   * passing two in the wrong order would still compile and silently swap what each field points
   * to.
   */
  protected PhoneAppInvoiceAmountBreakupViewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, androidx.constraintlayout.widget.Guideline guideline7,
      android.widget.TextView textViewAmtOwed, android.widget.TextView textViewAmtOwedValue,
      android.widget.TextView textViewAmtRecieved,
      android.widget.TextView textViewAmtRecievedValue,
      android.widget.TextView textViewFinanceProgram, android.widget.TextView textViewMissedSav,
      android.widget.TextView textViewSubTotal, android.widget.TextView textViewSubTotalValue,
      android.widget.TextView textViewTax, android.widget.TextView textViewTaxValue,
      android.widget.TextView textViewTaxableSubTotValue,
      android.widget.TextView textViewTaxableTot, android.widget.TextView textViewTotal,
      android.widget.TextView textViewTotalValue) {
    super(_bindingComponent, _root, _localFieldCount);
    this.guideline7 = guideline7;
    this.textViewAmtOwed = textViewAmtOwed;
    this.textViewAmtOwedValue = textViewAmtOwedValue;
    this.textViewAmtRecieved = textViewAmtRecieved;
    this.textViewAmtRecievedValue = textViewAmtRecievedValue;
    this.textViewFinanceProgram = textViewFinanceProgram;
    this.textViewMissedSav = textViewMissedSav;
    this.textViewSubTotal = textViewSubTotal;
    this.textViewSubTotalValue = textViewSubTotalValue;
    this.textViewTax = textViewTax;
    this.textViewTaxValue = textViewTaxValue;
    this.textViewTaxableSubTotValue = textViewTaxableSubTotValue;
    this.textViewTaxableTot = textViewTaxableTot;
    this.textViewTotal = textViewTotal;
    this.textViewTotalValue = textViewTotalValue;
  }

  @NonNull
  public static PhoneAppInvoiceAmountBreakupViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true, the breakdown is added to root immediately. When it is false,
    // adding it is left to the caller, but root is still used for layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static PhoneAppInvoiceAmountBreakupViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout by resource id and returns the binding created for it,
    // typed by the explicit type argument.
    return ViewDataBinding.<PhoneAppInvoiceAmountBreakupViewBinding>inflateInternal(inflater, R.layout.phone_app_invoice_amount_breakup_view, root, attachToRoot, component);
  }

  @NonNull
  public static PhoneAppInvoiceAmountBreakupViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root layout parameters from the XML are not applied at inflation time.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static PhoneAppInvoiceAmountBreakupViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<PhoneAppInvoiceAmountBreakupViewBinding>inflateInternal(inflater, R.layout.phone_app_invoice_amount_breakup_view, null, false, component);
  }

  public static PhoneAppInvoiceAmountBreakupViewBinding bind(@NonNull View view) {
    // Use this for a view tree already inflated from this layout that has no binding yet.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static PhoneAppInvoiceAmountBreakupViewBinding bind(@NonNull View view,
      @Nullable Object component) {
    // This is the Object-typed component overload, and its cast requires the view to belong to
    // phone_app_invoice_amount_breakup_view.
    return (PhoneAppInvoiceAmountBreakupViewBinding)bind(component, view, R.layout.phone_app_invoice_amount_breakup_view);
  }
}
