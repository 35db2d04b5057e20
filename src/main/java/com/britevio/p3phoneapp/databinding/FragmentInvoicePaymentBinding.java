/*
 * Gives typed access to the fragment_invoice_payment layout: four image and text views plus ten
 * bindings for the included payment-entry and invoice-detail layouts. All of these are final and
 * set once by the constructor. Because the includes are bindings rather than views, a caller
 * reaches a nested view through the include field, for example includeCashForm and then that
 * binding's own fields. Instances come from the static inflate and bind overloads, whose short
 * forms supply DataBindingUtil's default component to deprecated forms that pass
 * R.layout.fragment_invoice_payment to the data binding library.
 */
package com.britevio.p3phoneapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.britevio.p3phoneapp.R;

/**
 * Binding for R.layout.fragment_invoice_payment.
 */
public abstract class FragmentInvoicePaymentBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageViewSettings;

  /**
   * Each include field is the binding object of an included layout, not a view; its root and child
   * views are reached through it. The concrete subclass makes it a contained binding, so its
   * rebinds run inside this one.
   */
  @NonNull
  public final PaymentCcOtherEntryLayoutBinding includeCCOtherForm;

  @NonNull
  public final PaymentCashEntryLayoutBinding includeCashForm;

  @NonNull
  public final PaymentCheckEntryLayoutBinding includeCheckForm;

  @NonNull
  public final PaymentEcryptLayoutBinding includeEcryptForm;

  @NonNull
  public final PaymentEcryptReaderLayoutBinding includeEcryptReaderForm;

  @NonNull
  public final PaymentGeniusEntryLayoutBinding includeGeniusForm;

  @NonNull
  public final PaymentGeniusMiniEntryLayoutBinding includeGeniusMiniForm;

  @NonNull
  public final PaymentInvoiceDetailLayoutBinding includeInvoiceDetail;

  @NonNull
  public final PaymentManualSwipeEntryLayoutBinding includeManualSwipeForm;

  @NonNull
  public final PaymentOtherEntryLayoutBinding includePaymentOtherForm;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView optionInvoicePayment;

  @NonNull
  public final TextView textViewPaymentMethodHeader;

  @NonNull
  public final TextView textViewSwipeReaderWarning;

  /**
   * The parameter order must match the casts in FragmentInvoicePaymentBindingImpl, which passes
   * bindings[1] through bindings[15] in this order; swapping two parameters of the same type still
   * compiles but wires the wrong view.
   */
  protected FragmentInvoicePaymentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView imageViewSettings,
      PaymentCcOtherEntryLayoutBinding includeCCOtherForm,
      PaymentCashEntryLayoutBinding includeCashForm,
      PaymentCheckEntryLayoutBinding includeCheckForm, PaymentEcryptLayoutBinding includeEcryptForm,
      PaymentEcryptReaderLayoutBinding includeEcryptReaderForm,
      PaymentGeniusEntryLayoutBinding includeGeniusForm,
      PaymentGeniusMiniEntryLayoutBinding includeGeniusMiniForm,
      PaymentInvoiceDetailLayoutBinding includeInvoiceDetail,
      PaymentManualSwipeEntryLayoutBinding includeManualSwipeForm,
      PaymentOtherEntryLayoutBinding includePaymentOtherForm, ImageView ivBack,
      ImageView optionInvoicePayment, TextView textViewPaymentMethodHeader,
      TextView textViewSwipeReaderWarning) {
    // The local field count sets how many observable slots the base class keeps; the concrete
    // subclass passes 10, one per include, matching the ten cases of its onFieldChange.
    super(_bindingComponent, _root, _localFieldCount);
    this.imageViewSettings = imageViewSettings;
    this.includeCCOtherForm = includeCCOtherForm;
    this.includeCashForm = includeCashForm;
    this.includeCheckForm = includeCheckForm;
    this.includeEcryptForm = includeEcryptForm;
    this.includeEcryptReaderForm = includeEcryptReaderForm;
    this.includeGeniusForm = includeGeniusForm;
    this.includeGeniusMiniForm = includeGeniusMiniForm;
    this.includeInvoiceDetail = includeInvoiceDetail;
    this.includeManualSwipeForm = includeManualSwipeForm;
    this.includePaymentOtherForm = includePaymentOtherForm;
    this.ivBack = ivBack;
    this.optionInvoicePayment = optionInvoicePayment;
    this.textViewPaymentMethodHeader = textViewPaymentMethodHeader;
    this.textViewSwipeReaderWarning = textViewSwipeReaderWarning;
  }

  @NonNull
  public static FragmentInvoicePaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout parameters and the view comes back
    // unattached, following LayoutInflater.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use
   * {@link #inflate(LayoutInflater, ViewGroup, boolean)} if not using DataBindingComponent
   */
  @NonNull
  @Deprecated
  public static FragmentInvoicePaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentInvoicePaymentBinding>inflateInternal(inflater, R.layout.fragment_invoice_payment, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentInvoicePaymentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use
   * {@link #inflate(LayoutInflater)} if not using DataBindingComponent
   */
  @NonNull
  @Deprecated
  public static FragmentInvoicePaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The parent is null and attachToRoot is false, so the caller adds the returned root view to
    // its container.
    return ViewDataBinding.<FragmentInvoicePaymentBinding>inflateInternal(inflater, R.layout.fragment_invoice_payment, null, false, component);
  }

  @NonNull
  public static FragmentInvoicePaymentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use {@link #bind(View)} if not
   * using DataBindingComponent
   */
  @Deprecated
  public static FragmentInvoicePaymentBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects the root view of an inflated fragment_invoice_payment; the cast relies on the
    // library choosing the binding class from this layout id.
    return (FragmentInvoicePaymentBinding)bind(component, view, R.layout.fragment_invoice_payment);
  }
}
