/*
 * Exposes the 24 views of the manual or swipe card payment layout as typed final fields and
 * provides the inflate and bind entry points for R.layout.payment_manual_swipe_entry_layout.
 * Inflating creates the view tree, and binding wraps an existing one. In both cases
 * ViewDataBinding builds the concrete subclass, which passes each view to the protected
 * constructor. The overloads without a component argument fetch
 * DataBindingUtil.getDefaultComponent() and forward, so every path ends at inflateInternal or the
 * library bind.
 */
package com.britevio.p3phoneapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.britevio.p3phoneapp.R;

/**
 * Binding for R.layout.payment_manual_swipe_entry_layout.
 */
public abstract class PaymentManualSwipeEntryLayoutBinding extends ViewDataBinding {
  /**
   * The fields are sorted by id name, and the constructor parameters follow the same sequence.
   */
  @NonNull
  public final AppCompatButton buttonCCPayment;

  @NonNull
  public final ConstraintLayout cLCCManuelOrSwipe;

  /**
   * The amount and each card detail are separate EditTexts. The expiry is split into
   * editTextExpMonth and editTextExpYear, so reading an expiry means reading both fields.
   */
  @NonNull
  public final EditText editTextCCAmount;

  @NonNull
  public final EditText editTextCCName;

  @NonNull
  public final EditText editTextCCNum;

  @NonNull
  public final EditText editTextCVVNum;

  @NonNull
  public final EditText editTextExpMonth;

  @NonNull
  public final EditText editTextExpYear;

  @NonNull
  public final EditText editTextStreet;

  @NonNull
  public final EditText editTextZipCode;

  @NonNull
  public final ImageView imageViewCCSign;

  @NonNull
  public final ImageView imageViewInfoCvv;

  @NonNull
  public final LinearLayout llTermsAndCondn;

  @NonNull
  public final TextView textViewCCNameHeader;

  @NonNull
  public final TextView textViewCCNumHeader;

  @NonNull
  public final TextView textViewCCSign;

  @NonNull
  public final TextView textViewCVVNumHeader;

  @NonNull
  public final TextView textViewCheckAmount;

  @NonNull
  public final TextView textViewErrorCcPayment;

  @NonNull
  public final TextView textViewExpHeader;

  @NonNull
  public final TextView textViewStreetHeader;

  @NonNull
  public final TextView textViewZipHeader;

  @NonNull
  public final TextView tvCCAuthorize;

  @NonNull
  public final TextView tvCCTermsAndCondition;

  /**
   * Takes twenty-four views plus the component, the root and the field count. If a subclass swaps
   * two views of the same type, such as editTextExpMonth and editTextExpYear, the code still
   * compiles but each field is wired to the wrong view.
   */
  protected PaymentManualSwipeEntryLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatButton buttonCCPayment, ConstraintLayout cLCCManuelOrSwipe,
      EditText editTextCCAmount, EditText editTextCCName, EditText editTextCCNum,
      EditText editTextCVVNum, EditText editTextExpMonth, EditText editTextExpYear,
      EditText editTextStreet, EditText editTextZipCode, ImageView imageViewCCSign,
      ImageView imageViewInfoCvv, LinearLayout llTermsAndCondn, TextView textViewCCNameHeader,
      TextView textViewCCNumHeader, TextView textViewCCSign, TextView textViewCVVNumHeader,
      TextView textViewCheckAmount, TextView textViewErrorCcPayment, TextView textViewExpHeader,
      TextView textViewStreetHeader, TextView textViewZipHeader, TextView tvCCAuthorize,
      TextView tvCCTermsAndCondition) {
    // The superclass receives the root and the observed-field count first, and the view fields are
    // assigned only after it returns.
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonCCPayment = buttonCCPayment;
    this.cLCCManuelOrSwipe = cLCCManuelOrSwipe;
    this.editTextCCAmount = editTextCCAmount;
    this.editTextCCName = editTextCCName;
    this.editTextCCNum = editTextCCNum;
    this.editTextCVVNum = editTextCVVNum;
    this.editTextExpMonth = editTextExpMonth;
    this.editTextExpYear = editTextExpYear;
    this.editTextStreet = editTextStreet;
    this.editTextZipCode = editTextZipCode;
    this.imageViewCCSign = imageViewCCSign;
    this.imageViewInfoCvv = imageViewInfoCvv;
    this.llTermsAndCondn = llTermsAndCondn;
    this.textViewCCNameHeader = textViewCCNameHeader;
    this.textViewCCNumHeader = textViewCCNumHeader;
    this.textViewCCSign = textViewCCSign;
    this.textViewCVVNumHeader = textViewCVVNumHeader;
    this.textViewCheckAmount = textViewCheckAmount;
    this.textViewErrorCcPayment = textViewErrorCcPayment;
    this.textViewExpHeader = textViewExpHeader;
    this.textViewStreetHeader = textViewStreetHeader;
    this.textViewZipHeader = textViewZipHeader;
    this.tvCCAuthorize = tvCCAuthorize;
    this.tvCCTermsAndCondition = tvCCTermsAndCondition;
  }

  @NonNull
  public static PaymentManualSwipeEntryLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot true adds the inflated tree to root at once. False only uses root for layout
    // parameters and leaves the add to the caller.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use
   * {@link #inflate(LayoutInflater, ViewGroup, boolean)} if not using DataBindingComponent
   */
  @NonNull
  @Deprecated
  public static PaymentManualSwipeEntryLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PaymentManualSwipeEntryLayoutBinding>inflateInternal(inflater, R.layout.payment_manual_swipe_entry_layout, root, attachToRoot, component);
  }

  @NonNull
  public static PaymentManualSwipeEntryLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the parentless deprecated overload below, called with the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use
   * {@link #inflate(LayoutInflater)} if not using DataBindingComponent
   */
  @NonNull
  @Deprecated
  public static PaymentManualSwipeEntryLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and false, the root view's layout parameters from the XML are not applied
    // until it is added to a container.
    return ViewDataBinding.<PaymentManualSwipeEntryLayoutBinding>inflateInternal(inflater, R.layout.payment_manual_swipe_entry_layout, null, false, component);
  }

  @NonNull
  public static PaymentManualSwipeEntryLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use {@link #bind(View)} if not
   * using DataBindingComponent
   */
  @Deprecated
  public static PaymentManualSwipeEntryLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps an existing tree. view must be the root inflated from this layout for the cast to
    // succeed.
    return (PaymentManualSwipeEntryLayoutBinding)bind(component, view, R.layout.payment_manual_swipe_entry_layout);
  }
}
