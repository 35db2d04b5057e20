/*
 * Holds typed references to the views of the fragment_invoice_add_renew_sa_step4 layout and offers
 * static factories that either inflate that layout or attach to a view already inflated from it.
 * Every factory ends in ViewDataBinding.inflateInternal or the library bind call with
 * R.layout.fragment_invoice_add_renew_sa_step4. The shorter overloads only add
 * DataBindingUtil.getDefaultComponent(). The protected constructor is the only place the view
 * fields are set, so a concrete subclass must pass each view it finds in the inflated tree, in
 * parameter order. After construction the references never change.
 */
package com.britevio.p3phoneapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.britevio.p3phoneapp.R;
import com.britevio.view.customviews.TextViewDrawer;

/**
 * Binding for R.layout.fragment_invoice_add_renew_sa_step4.
 */
public abstract class FragmentInvoiceAddRenewSaStep4Binding extends ViewDataBinding {
  /**
   * The view fields are final and marked non-null, and each is assigned once in the constructor.
   * Callers can read them for the life of the binding without reassigning or re-finding them.
   */
  @NonNull
  public final TextViewDrawer billCycleDropDown;

  @NonNull
  public final AppCompatButton btnBack;

  @NonNull
  public final AppCompatButton btnFive;

  @NonNull
  public final AppCompatButton btnFour;

  @NonNull
  public final AppCompatButton btnNext;

  @NonNull
  public final AppCompatButton btnOne;

  @NonNull
  public final AppCompatButton btnSix;

  @NonNull
  public final AppCompatButton btnThree;

  @NonNull
  public final AppCompatButton btnTwo;

  @NonNull
  public final TextView textViewServiceAddress;

  @NonNull
  public final TextViewDrawer totalAmountTv;

  /**
   * _localFieldCount is passed to ViewDataBinding unchanged. The views are matched by position, so
   * the subclass must pass them in exactly this order. Two TextViewDrawer and nine AppCompatButton
   * parameters sit side by side, so a swapped argument of the same type would still compile.
   */
  protected FragmentInvoiceAddRenewSaStep4Binding(Object _bindingComponent, View _root,
      int _localFieldCount, TextViewDrawer billCycleDropDown, AppCompatButton btnBack,
      AppCompatButton btnFive, AppCompatButton btnFour, AppCompatButton btnNext,
      AppCompatButton btnOne, AppCompatButton btnSix, AppCompatButton btnThree,
      AppCompatButton btnTwo, TextView textViewServiceAddress, TextViewDrawer totalAmountTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.billCycleDropDown = billCycleDropDown;
    this.btnBack = btnBack;
    this.btnFive = btnFive;
    this.btnFour = btnFour;
    this.btnNext = btnNext;
    this.btnOne = btnOne;
    this.btnSix = btnSix;
    this.btnThree = btnThree;
    this.btnTwo = btnTwo;
    this.textViewServiceAddress = textViewServiceAddress;
    this.totalAmountTv = totalAmountTv;
  }

  @NonNull
  public static FragmentInvoiceAddRenewSaStep4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The parent and attach flag are forwarded as given. With attachToRoot false, LayoutInflater
    // uses the parent only for layout params and does not add the view to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use
   * {@link #inflate(LayoutInflater, ViewGroup, boolean)} if not using DataBindingComponent
   */
  @NonNull
  @Deprecated
  public static FragmentInvoiceAddRenewSaStep4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The library inflates the layout and picks the concrete binding class. This method only
    // supplies the layout id, which is repeated in the other inflate overload and in bind.
    return ViewDataBinding.<FragmentInvoiceAddRenewSaStep4Binding>inflateInternal(inflater, R.layout.fragment_invoice_add_renew_sa_step4, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentInvoiceAddRenewSaStep4Binding inflate(@NonNull LayoutInflater inflater) {
    // This has no parent: the overload below passes null and false for it.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use
   * {@link #inflate(LayoutInflater)} if not using DataBindingComponent
   */
  @NonNull
  @Deprecated
  public static FragmentInvoiceAddRenewSaStep4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent the inflated root gets no layout params from a container until a caller
    // adds it to one.
    return ViewDataBinding.<FragmentInvoiceAddRenewSaStep4Binding>inflateInternal(inflater, R.layout.fragment_invoice_add_renew_sa_step4, null, false, component);
  }

  @NonNull
  public static FragmentInvoiceAddRenewSaStep4Binding bind(@NonNull View view) {
    // Attaches to an existing view rather than inflating a new one, using the same default
    // component as the inflate paths.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use {@link #bind(View)} if not
   * using DataBindingComponent
   */
  @Deprecated
  public static FragmentInvoiceAddRenewSaStep4Binding bind(@NonNull View view, @Nullable Object component) {
    // The library returns a ViewDataBinding, hence the cast. The cast holds when the layout id
    // resolves to a subclass of this type.
    return (FragmentInvoiceAddRenewSaStep4Binding)bind(component, view, R.layout.fragment_invoice_add_renew_sa_step4);
  }
}
