/*
 * Declares the typed view fields for a payment form with amount, date and comment entries, and the
 * static entry points that produce them. Every inflate overload funnels into inflateInternal with
 * the payment_other_entry_layout resource and fills in the default binding component when none is
 * given. The bind overloads do the same for a view tree that already exists. The class is
 * abstract, so each returned object is a subclass instance that passes its views into the
 * protected constructor.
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

public abstract class PaymentOtherEntryLayoutBinding extends ViewDataBinding {
  @NonNull
  public final androidx.appcompat.widget.AppCompatButton buttonOtherPayment;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout cLPaymentOther;

  @NonNull
  public final android.widget.EditText editTextOtherAmount;

  @NonNull
  public final android.widget.EditText editTextOtherComments;

  /**
   * Despite its name, this field is typed as TextView rather than EditText, so getText() gives
   * callers a CharSequence, not an Editable.
   */
  @NonNull
  public final android.widget.TextView editTextOtherDate;

  @NonNull
  public final android.widget.TextView textViewOtherAmount;

  @NonNull
  public final android.widget.TextView textViewOtherCommentsHeader;

  @NonNull
  public final android.widget.TextView textViewOtherDateHeader;

  /**
   * Subclasses pass the views in this exact order. _localFieldCount tells the base class how many
   * observable fields to track.
   */
  protected PaymentOtherEntryLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, androidx.appcompat.widget.AppCompatButton buttonOtherPayment,
      androidx.constraintlayout.widget.ConstraintLayout cLPaymentOther,
      android.widget.EditText editTextOtherAmount, android.widget.EditText editTextOtherComments,
      android.widget.TextView editTextOtherDate, android.widget.TextView textViewOtherAmount,
      android.widget.TextView textViewOtherCommentsHeader,
      android.widget.TextView textViewOtherDateHeader) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonOtherPayment = buttonOtherPayment;
    this.cLPaymentOther = cLPaymentOther;
    this.editTextOtherAmount = editTextOtherAmount;
    this.editTextOtherComments = editTextOtherComments;
    this.editTextOtherDate = editTextOtherDate;
    this.textViewOtherAmount = textViewOtherAmount;
    this.textViewOtherCommentsHeader = textViewOtherCommentsHeader;
    this.textViewOtherDateHeader = textViewOtherDateHeader;
  }

  @NonNull
  public static PaymentOtherEntryLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component. When attachToRoot is true, the inflated view is added
    // to root; when it is false, root only supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static PaymentOtherEntryLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PaymentOtherEntryLayoutBinding>inflateInternal(inflater, R.layout.payment_other_entry_layout, root, attachToRoot, component);
  }

  @NonNull
  public static PaymentOtherEntryLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the layout parameters on the XML root element are not resolved
    // until the caller adds the view somewhere.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static PaymentOtherEntryLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<PaymentOtherEntryLayoutBinding>inflateInternal(inflater, R.layout.payment_other_entry_layout, null, false, component);
  }

  public static PaymentOtherEntryLayoutBinding bind(@NonNull View view) {
    // Use this when the view tree was inflated already. The result is cast to this type, so the
    // view must come from payment_other_entry_layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static PaymentOtherEntryLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (PaymentOtherEntryLayoutBinding)bind(component, view, R.layout.payment_other_entry_layout);
  }
}
