/*
 * Holds typed references to the sixteen identified views of the invoice_detail_layout_phone
 * layout: the header and value text views, the tag containers and a guideline. Callers get an
 * instance from an inflate or bind factory, all of which hand the layout id to the ViewDataBinding
 * base. The base class builds the concrete binding and returns it cast to this type. After
 * construction, callers read the public fields to fill the views. The fields are final and set
 * once in the constructor, so they always point at the views of the layout instance that was
 * inflated or bound.
 */
package com.britevio.p3phoneapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.britevio.p3phoneapp.R;

/**
 * Abstract so that callers depend only on the view fields, while a subclass supplies the binding
 * behaviour; every factory below returns such a subclass through the base class.
 */
public abstract class InvoiceDetailLayoutPhoneBinding extends ViewDataBinding {
  @NonNull
  public final GridLayout glTags;

  @NonNull
  public final Guideline guideline9;

  @NonNull
  public final LinearLayout llTags;

  @NonNull
  public final TextView textViewBillingAddHeader;

  @NonNull
  public final TextView textViewBillingAddress;

  @NonNull
  public final TextView textViewBillingTerms;

  @NonNull
  public final TextView textViewBillingTermsHeader;

  @NonNull
  public final TextView textViewDate;

  @NonNull
  public final TextView textViewDateHeader;

  @NonNull
  public final TextView textViewDiagRef;

  @NonNull
  public final TextView textViewDiagRefHeader;

  @NonNull
  public final TextView textViewPO;

  @NonNull
  public final TextView textViewPOHeader;

  @NonNull
  public final TextView textViewServiceAddHeader;

  @NonNull
  public final TextView textViewServiceAddress;

  @NonNull
  public final TextView tvTags;

  /**
   * Only stores the references passed in, so the argument order must match the field order that
   * subclasses pass; two swapped TextView arguments would still compile but would fill the wrong
   * views.
   */
  protected InvoiceDetailLayoutPhoneBinding(Object _bindingComponent, View _root,
      int _localFieldCount, GridLayout glTags, Guideline guideline9, LinearLayout llTags,
      TextView textViewBillingAddHeader, TextView textViewBillingAddress,
      TextView textViewBillingTerms, TextView textViewBillingTermsHeader, TextView textViewDate,
      TextView textViewDateHeader, TextView textViewDiagRef, TextView textViewDiagRefHeader,
      TextView textViewPO, TextView textViewPOHeader, TextView textViewServiceAddHeader,
      TextView textViewServiceAddress, TextView tvTags) {
    super(_bindingComponent, _root, _localFieldCount);
    this.glTags = glTags;
    this.guideline9 = guideline9;
    this.llTags = llTags;
    this.textViewBillingAddHeader = textViewBillingAddHeader;
    this.textViewBillingAddress = textViewBillingAddress;
    this.textViewBillingTerms = textViewBillingTerms;
    this.textViewBillingTermsHeader = textViewBillingTermsHeader;
    this.textViewDate = textViewDate;
    this.textViewDateHeader = textViewDateHeader;
    this.textViewDiagRef = textViewDiagRef;
    this.textViewDiagRefHeader = textViewDiagRefHeader;
    this.textViewPO = textViewPO;
    this.textViewPOHeader = textViewPOHeader;
    this.textViewServiceAddHeader = textViewServiceAddHeader;
    this.textViewServiceAddress = textViewServiceAddress;
    this.tvTags = tvTags;
  }

  /**
   * Uses the default binding component, so callers need not supply one; when attachToRoot is true
   * the inflated tree is added to root, and root otherwise only provides layout parameters.
   */
  @NonNull
  public static InvoiceDetailLayoutPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * All other inflate overloads end here or in the two-argument component variant, and this one
   * passes the layout id, parent and attach flag to inflateInternal.
   */
  @Deprecated
  @NonNull
  public static InvoiceDetailLayoutPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<InvoiceDetailLayoutPhoneBinding>inflateInternal(inflater, R.layout.invoice_detail_layout_phone, root, attachToRoot, component);
  }

  /**
   * For views built without a parent, for example a dialog body; layout parameters from the XML
   * root are then not resolved against any container.
   */
  @NonNull
  public static InvoiceDetailLayoutPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passes a null parent and false, so the returned root is never attached and the caller must add
   * it to a hierarchy.
   */
  @Deprecated
  @NonNull
  public static InvoiceDetailLayoutPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<InvoiceDetailLayoutPhoneBinding>inflateInternal(inflater, R.layout.invoice_detail_layout_phone, null, false, component);
  }

  /**
   * Wraps a view that is already inflated, such as a RecyclerView item, instead of inflating a new
   * one.
   */
  @NonNull
  public static InvoiceDetailLayoutPhoneBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static InvoiceDetailLayoutPhoneBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of invoice_detail_layout_phone, because the cast assumes the base
    // bind call resolves against that layout id.
    return (InvoiceDetailLayoutPhoneBinding)bind(component, view, R.layout.invoice_detail_layout_phone);
  }
}
