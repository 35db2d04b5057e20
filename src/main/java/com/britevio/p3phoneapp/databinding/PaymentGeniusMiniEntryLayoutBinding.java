/*
 * Declares the typed view references for the Genius mini payment entry layout and the static ways
 * to obtain a binding. The inflate overloads create the views from
 * R.layout.payment_genius_mini_entry_layout, and bind wraps views already inflated from that
 * layout. Both routes end in ViewDataBinding helpers that return a concrete subclass, which fills
 * the fields through the protected constructor. The non-deprecated overloads only supply
 * DataBindingUtil.getDefaultComponent() and forward to the deprecated ones that take a component.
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

/**
 * Binding for R.layout.payment_genius_mini_entry_layout.
 */
public abstract class PaymentGeniusMiniEntryLayoutBinding extends ViewDataBinding {
  /**
   * Each field is final and set once in the constructor, so a binding points at the same view
   * objects for its whole life.
   */
  @NonNull
  public final AppCompatButton buttonGeniusMiniPayment;

  @NonNull
  public final ConstraintLayout cLGeniusMini;

  @NonNull
  public final EditText editTextGeniusMiniAmount;

  @NonNull
  public final ImageView imageViewWaSignGeniusMini;

  @NonNull
  public final TextView textViewErrorGeniusMiniPayment;

  @NonNull
  public final TextView textViewGeniusMiniAmount;

  @NonNull
  public final TextView tvCCAuthorizeGeniusMini;

  /**
   * Parameters arrive in the same order the fields are declared, and a subclass must pass them in
   * exactly that order. _localFieldCount goes straight to ViewDataBinding as the number of
   * observed local fields.
   */
  protected PaymentGeniusMiniEntryLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatButton buttonGeniusMiniPayment, ConstraintLayout cLGeniusMini,
      EditText editTextGeniusMiniAmount, ImageView imageViewWaSignGeniusMini,
      TextView textViewErrorGeniusMiniPayment, TextView textViewGeniusMiniAmount,
      TextView tvCCAuthorizeGeniusMini) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonGeniusMiniPayment = buttonGeniusMiniPayment;
    this.cLGeniusMini = cLGeniusMini;
    this.editTextGeniusMiniAmount = editTextGeniusMiniAmount;
    this.imageViewWaSignGeniusMini = imageViewWaSignGeniusMini;
    this.textViewErrorGeniusMiniPayment = textViewErrorGeniusMiniPayment;
    this.textViewGeniusMiniAmount = textViewGeniusMiniAmount;
    this.tvCCAuthorizeGeniusMini = tvCCAuthorizeGeniusMini;
  }

  @NonNull
  public static PaymentGeniusMiniEntryLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout parameters and the caller adds the
    // returned root view itself. With true, the new view is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use
   * {@link #inflate(LayoutInflater, ViewGroup, boolean)} if not using DataBindingComponent
   */
  @NonNull
  @Deprecated
  public static PaymentGeniusMiniEntryLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PaymentGeniusMiniEntryLayoutBinding>inflateInternal(inflater, R.layout.payment_genius_mini_entry_layout, root, attachToRoot, component);
  }

  @NonNull
  public static PaymentGeniusMiniEntryLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use
   * {@link #inflate(LayoutInflater)} if not using DataBindingComponent
   */
  @NonNull
  @Deprecated
  public static PaymentGeniusMiniEntryLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the inflated root has no parent and gets no layout
    // parameters from one.
    return ViewDataBinding.<PaymentGeniusMiniEntryLayoutBinding>inflateInternal(inflater, R.layout.payment_genius_mini_entry_layout, null, false, component);
  }

  @NonNull
  public static PaymentGeniusMiniEntryLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use {@link #bind(View)} if not
   * using DataBindingComponent
   */
  @Deprecated
  public static PaymentGeniusMiniEntryLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view was inflated from this layout. The layout id tells the library which
    // binding class to build for the view.
    return (PaymentGeniusMiniEntryLayoutBinding)bind(component, view, R.layout.payment_genius_mini_entry_layout);
  }
}
