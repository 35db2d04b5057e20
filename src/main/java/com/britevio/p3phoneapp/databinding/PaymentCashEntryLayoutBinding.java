/*
 * Gives typed access to the eight views of the payment_cash_entry_layout layout: a
 * ConstraintLayout container, two text inputs, one date text view, three header labels and a
 * payment button. The inflate methods build the tree from that layout, and the bind methods attach
 * to one that already exists. Both paths go through ViewDataBinding and return an object of this
 * type whose final fields are filled once through the protected constructor. Callers read input
 * values and attach listeners through these fields themselves, since no variables are declared
 * here.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.britevio.p3phoneapp.R;

public abstract class PaymentCashEntryLayoutBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton buttonCashPayment;

  @NonNull
  public final ConstraintLayout cLCash;

  @NonNull
  public final EditText editTextCashAmount;

  @NonNull
  public final EditText editTextCashComments;

  /**
   * Declared as a TextView rather than an EditText, so only TextView methods are available through
   * this field.
   */
  @NonNull
  public final TextView editTextCashDate;

  @NonNull
  public final TextView textViewCashAmount;

  @NonNull
  public final TextView textViewCashCommentsHeader;

  @NonNull
  public final TextView textViewCashDateHeader;

  /**
   * A subclass must pass the views in exactly this parameter order. The two EditText parameters
   * share a type, so swapping them would compile and cast without error and leave the amount and
   * comments fields holding each other's views.
   */
  protected PaymentCashEntryLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatButton buttonCashPayment, ConstraintLayout cLCash,
      EditText editTextCashAmount, EditText editTextCashComments, TextView editTextCashDate,
      TextView textViewCashAmount, TextView textViewCashCommentsHeader,
      TextView textViewCashDateHeader) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonCashPayment = buttonCashPayment;
    this.cLCash = cLCash;
    this.editTextCashAmount = editTextCashAmount;
    this.editTextCashComments = editTextCashComments;
    this.editTextCashDate = editTextCashDate;
    this.textViewCashAmount = textViewCashAmount;
    this.textViewCashCommentsHeader = textViewCashCommentsHeader;
    this.textViewCashDateHeader = textViewCashDateHeader;
  }

  /**
   * Delegates with the default component. attachToRoot decides whether the inflated tree is added
   * to root, or whether root only lends layout parameters.
   */
  @NonNull
  public static PaymentCashEntryLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.payment_cash_entry_layout, root,
   *   attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static PaymentCashEntryLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates payment_cash_entry_layout through DataBindingUtil with the given
    // component and casts the binding to this type.
    return ViewDataBinding.<PaymentCashEntryLayoutBinding>inflateInternal(inflater, R.layout.payment_cash_entry_layout, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the caller must add the binding's root view to a container before
   * it is shown.
   */
  @NonNull
  public static PaymentCashEntryLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.payment_cash_entry_layout, null,
   *   false, component)
   */
  @NonNull
  @Deprecated
  public static PaymentCashEntryLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<PaymentCashEntryLayoutBinding>inflateInternal(inflater, R.layout.payment_cash_entry_layout, null, false, component);
  }

  /**
   * The view should be the root of a payment_cash_entry_layout tree, since the binding is resolved
   * by that layout id.
   */
  public static PaymentCashEntryLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static PaymentCashEntryLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast to this type relies on the base bind building the binding registered for
    // payment_cash_entry_layout.
    return (PaymentCashEntryLayoutBinding)bind(component, view, R.layout.payment_cash_entry_layout);
  }
}
