/*
 * Exposes the four views of the appt_tbl_row_open_invoice layout, one image view and three text
 * views, as typed final fields. Each inflate overload ends by inflating that single layout through
 * ViewDataBinding.inflateInternal. Each bind overload attaches to a tree already inflated from it.
 * The overloads without a component argument pass DataBindingUtil.getDefaultComponent() to their
 * deprecated siblings.
 */
package com.britevio.p3phoneapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.britevio.p3phoneapp.R;

public abstract class ApptTblRowOpenInvoiceBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivCopy;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvInvStatus;

  @NonNull
  public final TextView tvInvoiceNo;

  /**
   * Stores the views in parameter order. Only a subclass can call this, after it has located the
   * views.
   */
  protected ApptTblRowOpenInvoiceBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivCopy, TextView tvDate, TextView tvInvStatus,
      TextView tvInvoiceNo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivCopy = ivCopy;
    this.tvDate = tvDate;
    this.tvInvStatus = tvInvStatus;
    this.tvInvoiceNo = tvInvoiceNo;
  }

  @NonNull
  public static ApptTblRowOpenInvoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, a non-null root only supplies layout parameters for the new row.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   */
  @Deprecated
  @NonNull
  public static ApptTblRowOpenInvoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // All inflate paths of this class reach this call with R.layout.appt_tbl_row_open_invoice.
    return ViewDataBinding.<ApptTblRowOpenInvoiceBinding>inflateInternal(inflater, R.layout.appt_tbl_row_open_invoice, root, attachToRoot, component);
  }

  @NonNull
  public static ApptTblRowOpenInvoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   */
  @Deprecated
  @NonNull
  public static ApptTblRowOpenInvoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the caller must add the returned root view to its own hierarchy.
    return ViewDataBinding.<ApptTblRowOpenInvoiceBinding>inflateInternal(inflater, R.layout.appt_tbl_row_open_invoice, null, false, component);
  }

  public static ApptTblRowOpenInvoiceBinding bind(@NonNull View view) {
    // Use this for a row view that already exists, instead of inflating the layout again.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   */
  @Deprecated
  public static ApptTblRowOpenInvoiceBinding bind(@NonNull View view, @Nullable Object component) {
    // The lookup is keyed on R.layout.appt_tbl_row_open_invoice, so the cast is meant for a view
    // inflated from that layout.
    return (ApptTblRowOpenInvoiceBinding)bind(component, view, R.layout.appt_tbl_row_open_invoice);
  }
}
