/*
 * Gives typed access to the twelve views of the payment_check_entry_layout layout: a
 * ConstraintLayout container, four text inputs, a date text view, five header labels and a payment
 * button. The inflate methods build the tree from that layout, and the bind methods attach to an
 * existing one. Both paths go through ViewDataBinding and return an object of this type. Its final
 * fields are filled once through the protected constructor and stay fixed for the life of the
 * binding. Callers read the inputs and attach listeners through these fields, since no variables
 * are declared here.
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

public abstract class PaymentCheckEntryLayoutBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton buttonCheckPayment;

  @NonNull
  public final ConstraintLayout cLCheck;

  @NonNull
  public final EditText editTextCheckAmount;

  @NonNull
  public final EditText editTextCheckBankName;

  @NonNull
  public final EditText editTextCheckComments;

  /**
   * Declared as a TextView rather than an EditText, so only TextView methods are available through
   * this field.
   */
  @NonNull
  public final TextView editTextCheckDate;

  @NonNull
  public final EditText editTextCheckNum;

  @NonNull
  public final TextView textViewCheckAmount;

  @NonNull
  public final TextView textViewCheckBankNameHeader;

  @NonNull
  public final TextView textViewCheckCommentsHeader;

  @NonNull
  public final TextView textViewCheckDateHeader;

  @NonNull
  public final TextView textViewCheckNumHeader;

  /**
   * A subclass must pass views in exactly this parameter order, which is by field name. Four
   * parameters share the EditText type, so swapping two would compile and cast without error and,
   * for example, leave the check number field holding the bank name input.
   */
  protected PaymentCheckEntryLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatButton buttonCheckPayment, ConstraintLayout cLCheck,
      EditText editTextCheckAmount, EditText editTextCheckBankName, EditText editTextCheckComments,
      TextView editTextCheckDate, EditText editTextCheckNum, TextView textViewCheckAmount,
      TextView textViewCheckBankNameHeader, TextView textViewCheckCommentsHeader,
      TextView textViewCheckDateHeader, TextView textViewCheckNumHeader) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonCheckPayment = buttonCheckPayment;
    this.cLCheck = cLCheck;
    this.editTextCheckAmount = editTextCheckAmount;
    this.editTextCheckBankName = editTextCheckBankName;
    this.editTextCheckComments = editTextCheckComments;
    this.editTextCheckDate = editTextCheckDate;
    this.editTextCheckNum = editTextCheckNum;
    this.textViewCheckAmount = textViewCheckAmount;
    this.textViewCheckBankNameHeader = textViewCheckBankNameHeader;
    this.textViewCheckCommentsHeader = textViewCheckCommentsHeader;
    this.textViewCheckDateHeader = textViewCheckDateHeader;
    this.textViewCheckNumHeader = textViewCheckNumHeader;
  }

  @NonNull
  public static PaymentCheckEntryLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component. attachToRoot decides whether the new tree joins root,
    // or whether root only lends layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.payment_check_entry_layout, root,
   *   attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static PaymentCheckEntryLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates payment_check_entry_layout through DataBindingUtil with the given
    // component and casts the binding to this type.
    return ViewDataBinding.<PaymentCheckEntryLayoutBinding>inflateInternal(inflater, R.layout.payment_check_entry_layout, root, attachToRoot, component);
  }

  @NonNull
  public static PaymentCheckEntryLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the caller must place the binding's root view in a container
    // itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.payment_check_entry_layout, null,
   *   false, component)
   */
  @NonNull
  @Deprecated
  public static PaymentCheckEntryLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<PaymentCheckEntryLayoutBinding>inflateInternal(inflater, R.layout.payment_check_entry_layout, null, false, component);
  }

  /**
   * The view should be the root of a payment_check_entry_layout tree, because the binding is
   * resolved by that layout id.
   */
  public static PaymentCheckEntryLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static PaymentCheckEntryLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast to this type relies on the base bind building the binding registered for
    // payment_check_entry_layout.
    return (PaymentCheckEntryLayoutBinding)bind(component, view, R.layout.payment_check_entry_layout);
  }
}
