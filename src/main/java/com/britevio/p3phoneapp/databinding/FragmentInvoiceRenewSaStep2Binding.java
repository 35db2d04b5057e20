/*
 * Holds typed references to the thirteen views of the fragment_invoice_renew_sa_step2 layout, and
 * offers static factories that either inflate that layout or attach to a view tree already
 * inflated from it. Every inflate and bind overload ends in the ViewDataBinding base with
 * R.layout.fragment_invoice_renew_sa_step2. The base then builds the concrete subclass for that
 * layout, and that subclass supplies the views through the protected constructor. The overloads
 * without a component argument fill in DataBindingUtil's default component.
 */
package com.britevio.p3phoneapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.britevio.p3phoneapp.R;

/**
 * Binding for R.layout.fragment_invoice_renew_sa_step2: the views InvoiceRenewSaStep2Fragment uses.
 */
public abstract class FragmentInvoiceRenewSaStep2Binding extends ViewDataBinding {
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
  public final ImageView ivBack;

  /**
   * This class sets no adapter or data on this ListView, so filling its rows is left to whoever
   * holds the binding.
   */
  @NonNull
  public final ListView lvSA;

  @NonNull
  public final TextView textViewServiceAddress;

  @NonNull
  public final TextView tvEmptyContainer;

  @NonNull
  public final TextView tvStartDate;

  /**
   * _localFieldCount is the number of observable fields the subclass tracks, passed straight to
   * the base. The view parameters follow field-name order, not layout order. Eight of them share
   * the AppCompatButton type, so passing two buttons in swapped positions would still compile and
   * would wire the wrong button to the field.
   */
  protected FragmentInvoiceRenewSaStep2Binding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton btnBack, AppCompatButton btnFive, AppCompatButton btnFour, AppCompatButton btnNext, AppCompatButton btnOne, AppCompatButton btnSix, AppCompatButton btnThree, AppCompatButton btnTwo, ImageView ivBack, ListView lvSA, TextView textViewServiceAddress, TextView tvEmptyContainer, TextView tvStartDate) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBack = btnBack;
    this.btnFive = btnFive;
    this.btnFour = btnFour;
    this.btnNext = btnNext;
    this.btnOne = btnOne;
    this.btnSix = btnSix;
    this.btnThree = btnThree;
    this.btnTwo = btnTwo;
    this.ivBack = ivBack;
    this.lvSA = lvSA;
    this.textViewServiceAddress = textViewServiceAddress;
    this.tvEmptyContainer = tvEmptyContainer;
    this.tvStartDate = tvStartDate;
  }

  @NonNull
  public static FragmentInvoiceRenewSaStep2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true the inflated tree is added to root; otherwise root only supplies
    // layout parameters, and a null root supplies none.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use
   * {@link #inflate(LayoutInflater, ViewGroup, boolean)} if not using DataBindingComponent
   */
  @NonNull
  @Deprecated
  public static FragmentInvoiceRenewSaStep2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout resource and returns its binding; the explicit type
    // argument gives the result this method's return type.
    return ViewDataBinding.<FragmentInvoiceRenewSaStep2Binding>inflateInternal(inflater, R.layout.fragment_invoice_renew_sa_step2, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentInvoiceRenewSaStep2Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the returned root is detached and has no container layout
    // parameters.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use
   * {@link #inflate(LayoutInflater)} if not using DataBindingComponent
   */
  @NonNull
  @Deprecated
  public static FragmentInvoiceRenewSaStep2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentInvoiceRenewSaStep2Binding>inflateInternal(inflater, R.layout.fragment_invoice_renew_sa_step2, null, false, component);
  }

  @NonNull
  public static FragmentInvoiceRenewSaStep2Binding bind(@NonNull View view) {
    // Use this for a view that is already inflated, with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use {@link #bind(View)} if not
   * using DataBindingComponent
   */
  @Deprecated
  public static FragmentInvoiceRenewSaStep2Binding bind(@NonNull View view, @Nullable Object component) {
    // The base bind resolves the binding registered for this layout id, and the cast assumes the
    // view really came from this layout.
    return (FragmentInvoiceRenewSaStep2Binding)bind(component, view, R.layout.fragment_invoice_renew_sa_step2);
  }
}
