/*
 * Gives typed access to the invoice screen layout R.layout.fragment_invoice_view. Each identified
 * view is exposed as a public final field. Static factories either inflate that layout or wrap a
 * view tree that is already inflated. Every factory ends in a ViewDataBinding call, which builds
 * the concrete subclass for the layout; that subclass fills the fields through the protected
 * constructor. Seven of the fields hold nested bindings for included layouts, so the views inside
 * those layouts are reached through the nested objects rather than from this class.
 */
package com.britevio.p3phoneapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.britevio.p3phoneapp.R;

public abstract class FragmentInvoiceViewBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout dataMainLayout;

  @NonNull
  public final ConstraintLayout gradient;

  @NonNull
  public final ImageView imageViewInvOption2;

  /**
   * Typed as a plain View rather than a binding, so the children of this included header have no
   * typed fields here; includeCartItem is handled the same way.
   */
  @NonNull
  public final View includeCartItem;

  /**
   * First of the seven nested bindings; each one owns the views of its included layout, and the
   * implementation refreshes all of them whenever this binding is refreshed.
   */
  @NonNull
  public final PhoneAppCouponItemBinding includeCouponListItem;

  @NonNull
  public final PhoneAppDiagnosticListItemBinding includeDiagListItem;

  @NonNull
  public final View includeHeader;

  @NonNull
  public final InvoiceDetailLayoutPhoneBinding includeInvoiceDetail;

  @NonNull
  public final PhoneAppInvoiceAmountBreakupViewBinding includeInvoiceamtbreakup;

  @NonNull
  public final PhoneAppSaSignatureBinding includeSaSign;

  @NonNull
  public final PhoneAppWorkAuthSignatureBinding includeWaSign;

  @NonNull
  public final PhoneAppWorkCompSignatureBinding includeWcSign;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout layoutMain;

  @NonNull
  public final LinearLayout llCart;

  @NonNull
  public final ImageView optionInvoice;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView textViewCustNotesHeading;

  @NonNull
  public final TextView textViewCustomerNotes;

  @NonNull
  public final TextView textViewInvNo;

  @NonNull
  public final TextView textViewInvStatus;

  @NonNull
  public final TextView title;

  /**
   * Only subclasses call this, and they pass the views in the same order as the field list.
   * _localFieldCount tells the base class how many observed slots to reserve; the invoice
   * implementation passes seven, one per nested binding.
   */
  protected FragmentInvoiceViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout dataMainLayout, ConstraintLayout gradient, ImageView imageViewInvOption2,
      View includeCartItem, PhoneAppCouponItemBinding includeCouponListItem,
      PhoneAppDiagnosticListItemBinding includeDiagListItem, View includeHeader,
      InvoiceDetailLayoutPhoneBinding includeInvoiceDetail,
      PhoneAppInvoiceAmountBreakupViewBinding includeInvoiceamtbreakup,
      PhoneAppSaSignatureBinding includeSaSign,
      PhoneAppWorkAuthSignatureBinding includeWaSign,
      PhoneAppWorkCompSignatureBinding includeWcSign, ImageView ivBack, LinearLayout layoutMain,
      LinearLayout llCart, ImageView optionInvoice, ScrollView scrollView,
      TextView textViewCustNotesHeading, TextView textViewCustomerNotes, TextView textViewInvNo,
      TextView textViewInvStatus, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dataMainLayout = dataMainLayout;
    this.gradient = gradient;
    this.imageViewInvOption2 = imageViewInvOption2;
    this.includeCartItem = includeCartItem;
    this.includeCouponListItem = includeCouponListItem;
    this.includeDiagListItem = includeDiagListItem;
    this.includeHeader = includeHeader;
    this.includeInvoiceDetail = includeInvoiceDetail;
    this.includeInvoiceamtbreakup = includeInvoiceamtbreakup;
    this.includeSaSign = includeSaSign;
    this.includeWaSign = includeWaSign;
    this.includeWcSign = includeWcSign;
    this.ivBack = ivBack;
    this.layoutMain = layoutMain;
    this.llCart = llCart;
    this.optionInvoice = optionInvoice;
    this.scrollView = scrollView;
    this.textViewCustNotesHeading = textViewCustNotesHeading;
    this.textViewCustomerNotes = textViewCustomerNotes;
    this.textViewInvNo = textViewInvNo;
    this.textViewInvStatus = textViewInvStatus;
    this.title = title;
  }

  @NonNull
  public static FragmentInvoiceViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the app-wide default component so callers need not pass one. With attachToRoot true
    // the new tree is added to root; with false, root only supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use
   * {@link #inflate(LayoutInflater, ViewGroup, boolean)} if not using DataBindingComponent
   */
  @NonNull
  @Deprecated
  public static FragmentInvoiceViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // inflateInternal inflates the fixed layout id and returns the binding attached to the new
    // tree, so that layout must map to a subclass of this class for the cast to hold.
    return ViewDataBinding.<FragmentInvoiceViewBinding>inflateInternal(inflater, R.layout.fragment_invoice_view, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentInvoiceViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use
   * {@link #inflate(LayoutInflater)} if not using DataBindingComponent
   */
  @NonNull
  @Deprecated
  public static FragmentInvoiceViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the returned tree is detached and carries no parent
    // layout parameters until the caller adds it somewhere.
    return ViewDataBinding.<FragmentInvoiceViewBinding>inflateInternal(inflater, R.layout.fragment_invoice_view, null, false, component);
  }

  @NonNull
  public static FragmentInvoiceViewBinding bind(@NonNull View view) {
    // Wraps a view tree inflated from fragment_invoice_view, using the default component, instead
    // of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use {@link #bind(View)} if not
   * using DataBindingComponent
   */
  @Deprecated
  public static FragmentInvoiceViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the base class which concrete binding to build for this view, and the
    // result is cast back to this type.
    return (FragmentInvoiceViewBinding)bind(component, view, R.layout.fragment_invoice_view);
  }
}
