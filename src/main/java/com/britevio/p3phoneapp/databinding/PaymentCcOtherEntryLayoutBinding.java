/*
 * Gives typed access to the eighteen views of the payment_cc_other_entry_layout layout: a
 * ConstraintLayout root, six text inputs, nine TextViews (headers, a card type label and a warning
 * label), an info ImageView and a payment button. The static inflate and bind methods hand the
 * work to ViewDataBinding and return an object of this type. PaymentCcOtherEntryLayoutBindingImpl
 * locates each view in the tree and passes it to the protected constructor, which stores it in a
 * final field. Code using the binding reads and writes these fields directly, as nothing is bound
 * by expression.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.britevio.p3phoneapp.R;

public abstract class PaymentCcOtherEntryLayoutBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton buttonCCOtherPayment;

  /**
   * Root view of the layout. PaymentCcOtherEntryLayoutBindingImpl fills it from slot 0 of the
   * mapped views, so it is the same view the binding returns as its root.
   */
  @NonNull
  public final ConstraintLayout cLCCOther;

  @NonNull
  public final EditText editTextAuthCode;

  @NonNull
  public final EditText editTextCCOtherAmount;

  @NonNull
  public final EditText editTextCCOtherCVVNum;

  /**
   * Expiry month and year are held in two separate inputs, so a reader needing both must query
   * each field.
   */
  @NonNull
  public final EditText editTextCCOtherExpMonth;

  @NonNull
  public final EditText editTextCCOtherExpYear;

  @NonNull
  public final EditText editTextCCOtherNum;

  /**
   * The only ImageView in the binding. The Impl reads it from slot 17, the highest slot, just
   * after the payment button at 16.
   */
  @NonNull
  public final ImageView imageViewInfoCvvCCOther;

  @NonNull
  public final TextView textViewAuthCodeHeader;

  @NonNull
  public final TextView textViewCCNumSubHeader;

  @NonNull
  public final TextView textViewCCOtherAmount;

  @NonNull
  public final TextView textViewCCOtherCVVNumHeader;

  @NonNull
  public final TextView textViewCCOtherNumHeader;

  @NonNull
  public final TextView textViewCardType;

  @NonNull
  public final TextView textViewCardTypeHeader;

  @NonNull
  public final TextView textViewExpHeaderCCOther;

  @NonNull
  public final TextView tvWarning;

  /**
   * Parameters are ordered by field name, which differs from the layout's slot order. Six of them
   * share the EditText type and nine the TextView type, so a swapped argument would compile and
   * cast without error and silently wire the wrong view, for example the auth code field receiving
   * the amount input.
   */
  protected PaymentCcOtherEntryLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatButton buttonCCOtherPayment, ConstraintLayout cLCCOther,
      EditText editTextAuthCode, EditText editTextCCOtherAmount, EditText editTextCCOtherCVVNum,
      EditText editTextCCOtherExpMonth, EditText editTextCCOtherExpYear,
      EditText editTextCCOtherNum, ImageView imageViewInfoCvvCCOther, TextView textViewAuthCodeHeader,
      TextView textViewCCNumSubHeader, TextView textViewCCOtherAmount,
      TextView textViewCCOtherCVVNumHeader, TextView textViewCCOtherNumHeader,
      TextView textViewCardType, TextView textViewCardTypeHeader, TextView textViewExpHeaderCCOther,
      TextView tvWarning) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonCCOtherPayment = buttonCCOtherPayment;
    this.cLCCOther = cLCCOther;
    this.editTextAuthCode = editTextAuthCode;
    this.editTextCCOtherAmount = editTextCCOtherAmount;
    this.editTextCCOtherCVVNum = editTextCCOtherCVVNum;
    this.editTextCCOtherExpMonth = editTextCCOtherExpMonth;
    this.editTextCCOtherExpYear = editTextCCOtherExpYear;
    this.editTextCCOtherNum = editTextCCOtherNum;
    this.imageViewInfoCvvCCOther = imageViewInfoCvvCCOther;
    this.textViewAuthCodeHeader = textViewAuthCodeHeader;
    this.textViewCCNumSubHeader = textViewCCNumSubHeader;
    this.textViewCCOtherAmount = textViewCCOtherAmount;
    this.textViewCCOtherCVVNumHeader = textViewCCOtherCVVNumHeader;
    this.textViewCCOtherNumHeader = textViewCCOtherNumHeader;
    this.textViewCardType = textViewCardType;
    this.textViewCardTypeHeader = textViewCardTypeHeader;
    this.textViewExpHeaderCCOther = textViewExpHeaderCCOther;
    this.tvWarning = tvWarning;
  }

  @NonNull
  public static PaymentCcOtherEntryLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default component. When attachToRoot is false, a non-null root only
    // supplies layout parameters for the inflated ConstraintLayout.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.payment_cc_other_entry_layout, root,
   *   attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static PaymentCcOtherEntryLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates payment_cc_other_entry_layout through DataBindingUtil with the
    // given component and casts the binding to this type.
    return ViewDataBinding.<PaymentCcOtherEntryLayoutBinding>inflateInternal(inflater, R.layout.payment_cc_other_entry_layout, root, attachToRoot, component);
  }

  @NonNull
  public static PaymentCcOtherEntryLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the returned binding's root must be added to a container by the
    // caller.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.payment_cc_other_entry_layout, null,
   *   false, component)
   */
  @NonNull
  @Deprecated
  public static PaymentCcOtherEntryLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<PaymentCcOtherEntryLayoutBinding>inflateInternal(inflater, R.layout.payment_cc_other_entry_layout, null, false, component);
  }

  /**
   * The view should be the root ConstraintLayout of a payment_cc_other_entry_layout tree, since
   * lookup is keyed by that layout id.
   */
  public static PaymentCcOtherEntryLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static PaymentCcOtherEntryLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on the base bind building the binding registered for
    // payment_cc_other_entry_layout.
    return (PaymentCcOtherEntryLayoutBinding)bind(component, view, R.layout.payment_cc_other_entry_layout);
  }
}
