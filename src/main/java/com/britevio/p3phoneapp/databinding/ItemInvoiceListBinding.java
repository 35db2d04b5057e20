/*
 * Exposes the header, options icon and seven text views of the item_invoice_list layout as final
 * typed fields. Instances come only from the static factories, which either inflate the layout or
 * bind an inflated view. Overloads without a component forward DataBindingUtil's default
 * component, so each path reaches one of two ViewDataBinding calls keyed by
 * R.layout.item_invoice_list.
 */
package com.britevio.p3phoneapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.britevio.p3phoneapp.R;

public abstract class ItemInvoiceListBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final ImageView ivOptions;

  @NonNull
  public final TextView tvAmount;

  @NonNull
  public final TextView tvAmtOwed;

  @NonNull
  public final TextView tvInvDate;

  @NonNull
  public final TextView tvInvName;

  @NonNull
  public final TextView tvInvNo;

  @NonNull
  public final TextView tvInvStatus;

  @NonNull
  public final TextView tvPayment;

  protected ItemInvoiceListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      @NonNull ConstraintLayout header, @NonNull ImageView ivOptions, @NonNull TextView tvAmount,
      @NonNull TextView tvAmtOwed, @NonNull TextView tvInvDate, @NonNull TextView tvInvName,
      @NonNull TextView tvInvNo, @NonNull TextView tvInvStatus, @NonNull TextView tvPayment) {
    // The parent stores the component, the root and the observed local field count. After that,
    // the nine view references are assigned once and never change.
    super(_bindingComponent, _root, _localFieldCount);
    this.header = header;
    this.ivOptions = ivOptions;
    this.tvAmount = tvAmount;
    this.tvAmtOwed = tvAmtOwed;
    this.tvInvDate = tvInvDate;
    this.tvInvName = tvInvName;
    this.tvInvNo = tvInvNo;
    this.tvInvStatus = tvInvStatus;
    this.tvPayment = tvPayment;
  }

  @NonNull
  public static ItemInvoiceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passing a container with attachToRoot false sizes the view from that container's layout
    // parameters without adding the view to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemInvoiceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The component argument is handed to inflateInternal unchanged, together with
    // R.layout.item_invoice_list.
    return ViewDataBinding.<ItemInvoiceListBinding>inflateInternal(inflater, R.layout.item_invoice_list, root, attachToRoot, component);
  }

  @NonNull
  public static ItemInvoiceListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemInvoiceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Here the parent is null and attachToRoot is false, so the result is detached and gets no
    // parent layout parameters.
    return ViewDataBinding.<ItemInvoiceListBinding>inflateInternal(inflater, R.layout.item_invoice_list, null, false, component);
  }

  public static ItemInvoiceListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemInvoiceListBinding bind(@NonNull View view, @Nullable Object component) {
    // Returns this binding type for a view that is already inflated; the cast expects
    // item_invoice_list as its source layout.
    return (ItemInvoiceListBinding)bind(component, view, R.layout.item_invoice_list);
  }
}
