/*
 * Gives typed access to the ten views of R.layout.payment_genius_entry_layout: a button, the root
 * ConstraintLayout, one EditText, one ImageView, a LinearLayout and five TextViews. Static inflate
 * and bind methods create instances. They pass DataBindingUtil's default component to the
 * deprecated overloads, which call ViewDataBinding.inflateInternal or bind with this layout id. A
 * concrete subclass supplies the mapped views through the protected constructor. The class holds
 * no other state.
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

@SuppressWarnings("unchecked")
public abstract class PaymentGeniusEntryLayoutBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton buttonGeniusPayment;

  @NonNull
  public final ConstraintLayout cLGenius;

  @NonNull
  public final EditText editTextGeniusAmount;

  @NonNull
  public final ImageView imageViewWaSignGenius;

  @NonNull
  public final LinearLayout llTermsAndCondnGenius;

  @NonNull
  public final TextView textViewCCSignGenius;

  @NonNull
  public final TextView textViewErrorGeniusPayment;

  @NonNull
  public final TextView textViewGeniusAmount;

  @NonNull
  public final TextView tvCCAuthorizeGenius;

  @NonNull
  public final TextView tvCCTermsAndCondition;

  /**
   * _localFieldCount is forwarded unchanged. The views are stored in parameter order, so a
   * subclass must keep that order. Swapping two TextView arguments would compile but attach the
   * wrong view to a field.
   */
  protected PaymentGeniusEntryLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatButton buttonGeniusPayment, ConstraintLayout cLGenius,
      EditText editTextGeniusAmount, ImageView imageViewWaSignGenius,
      LinearLayout llTermsAndCondnGenius, TextView textViewCCSignGenius,
      TextView textViewErrorGeniusPayment, TextView textViewGeniusAmount,
      TextView tvCCAuthorizeGenius, TextView tvCCTermsAndCondition) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonGeniusPayment = buttonGeniusPayment;
    this.cLGenius = cLGenius;
    this.editTextGeniusAmount = editTextGeniusAmount;
    this.imageViewWaSignGenius = imageViewWaSignGenius;
    this.llTermsAndCondnGenius = llTermsAndCondnGenius;
    this.textViewCCSignGenius = textViewCCSignGenius;
    this.textViewErrorGeniusPayment = textViewErrorGeniusPayment;
    this.textViewGeniusAmount = textViewGeniusAmount;
    this.tvCCAuthorizeGenius = tvCCAuthorizeGenius;
    this.tvCCTermsAndCondition = tvCCTermsAndCondition;
  }

  /**
   * Uses the default component. With attachToRoot false, root only supplies layout parameters.
   */
  @NonNull
  public static PaymentGeniusEntryLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates without a parent, so the caller has to add getRoot() to a hierarchy itself.
   */
  @NonNull
  public static PaymentGeniusEntryLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Wraps an existing view of this layout instead of inflating a new one.
   */
  @NonNull
  public static PaymentGeniusEntryLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PaymentGeniusEntryLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // Every inflate path ends here, inflating R.layout.payment_genius_entry_layout and casting the
    // result to this type.
    return (PaymentGeniusEntryLayoutBinding) ViewDataBinding.inflateInternal(inflater, R.layout.payment_genius_entry_layout, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static PaymentGeniusEntryLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (PaymentGeniusEntryLayoutBinding) ViewDataBinding.inflateInternal(inflater, R.layout.payment_genius_entry_layout, null, false, component);
  }

  @NonNull
  @Deprecated
  public static PaymentGeniusEntryLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view passed in must come from R.layout.payment_genius_entry_layout for the cast to this
    // type to hold.
    return (PaymentGeniusEntryLayoutBinding) bind(component, view, R.layout.payment_genius_entry_layout);
  }
}
