/*
 * Gives typed access to the ten views of R.layout.payment_ecrypt_reader_layout: a button, the root
 * ConstraintLayout, one EditText, one ImageView, a LinearLayout and five TextViews. Instances come
 * from the static inflate and bind methods. Those methods pass DataBindingUtil's default component
 * to the deprecated overloads, which call ViewDataBinding.inflateInternal or bind with this layout
 * id. A concrete subclass maps the views and passes them to the protected constructor. The class
 * keeps no state apart from these final fields.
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
public abstract class PaymentEcryptReaderLayoutBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton buttonEcryptReaderPayment;

  @NonNull
  public final ConstraintLayout clEcryptReader;

  @NonNull
  public final EditText editTextEcryptReaderAmount;

  @NonNull
  public final ImageView imageViewWaSignEcryptReader;

  @NonNull
  public final LinearLayout llTermsAndCondnGenius;

  @NonNull
  public final TextView textViewCCSignEcryptReader;

  @NonNull
  public final TextView textViewEcryptReaderAmount;

  @NonNull
  public final TextView textViewErrorEcryptReaderPayment;

  @NonNull
  public final TextView tvCCAuthorizeEcryptReader;

  @NonNull
  public final TextView tvCCTermsAndCondition;

  /**
   * _localFieldCount is forwarded to ViewDataBinding unchanged. The ten views are stored in
   * parameter order, so a subclass must pass them in that order. TextViews given in swapped
   * positions would compile but bind the wrong views.
   */
  protected PaymentEcryptReaderLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatButton buttonEcryptReaderPayment,
      ConstraintLayout clEcryptReader, EditText editTextEcryptReaderAmount,
      ImageView imageViewWaSignEcryptReader, LinearLayout llTermsAndCondnGenius,
      TextView textViewCCSignEcryptReader, TextView textViewEcryptReaderAmount,
      TextView textViewErrorEcryptReaderPayment, TextView tvCCAuthorizeEcryptReader,
      TextView tvCCTermsAndCondition) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonEcryptReaderPayment = buttonEcryptReaderPayment;
    this.clEcryptReader = clEcryptReader;
    this.editTextEcryptReaderAmount = editTextEcryptReaderAmount;
    this.imageViewWaSignEcryptReader = imageViewWaSignEcryptReader;
    this.llTermsAndCondnGenius = llTermsAndCondnGenius;
    this.textViewCCSignEcryptReader = textViewCCSignEcryptReader;
    this.textViewEcryptReaderAmount = textViewEcryptReaderAmount;
    this.textViewErrorEcryptReaderPayment = textViewErrorEcryptReaderPayment;
    this.tvCCAuthorizeEcryptReader = tvCCAuthorizeEcryptReader;
    this.tvCCTermsAndCondition = tvCCTermsAndCondition;
  }

  /**
   * Uses the default component. With attachToRoot false, root only provides layout parameters and
   * does not receive the inflated view.
   */
  @NonNull
  public static PaymentEcryptReaderLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates without a parent, so the caller has to attach getRoot() itself.
   */
  @NonNull
  public static PaymentEcryptReaderLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Wraps a view that is already inflated instead of inflating a new one.
   */
  @NonNull
  public static PaymentEcryptReaderLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PaymentEcryptReaderLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // All inflate paths end here: inflateInternal inflates R.layout.payment_ecrypt_reader_layout
    // and the result is cast to this type.
    return (PaymentEcryptReaderLayoutBinding) ViewDataBinding.inflateInternal(inflater, R.layout.payment_ecrypt_reader_layout, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static PaymentEcryptReaderLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Equivalent to the four-argument form with a null parent and no attachment.
    return (PaymentEcryptReaderLayoutBinding) ViewDataBinding.inflateInternal(inflater, R.layout.payment_ecrypt_reader_layout, null, false, component);
  }

  @NonNull
  @Deprecated
  public static PaymentEcryptReaderLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view passed in must come from R.layout.payment_ecrypt_reader_layout for the cast to this
    // type to hold.
    return (PaymentEcryptReaderLayoutBinding) bind(component, view, R.layout.payment_ecrypt_reader_layout);
  }
}
