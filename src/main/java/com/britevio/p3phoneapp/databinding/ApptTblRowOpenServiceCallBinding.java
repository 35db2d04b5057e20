/*
 * Exposes the four views of the appt_tbl_row_open_service_call layout, one image view and three
 * text views, as typed final fields. The inflate overloads create the tree from that layout
 * through ViewDataBinding.inflateInternal. The bind overloads attach to a tree that already
 * exists. Overloads without a component pass DataBindingUtil.getDefaultComponent() to their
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

public abstract class ApptTblRowOpenServiceCallBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivSelect;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvInvStatus;

  /**
   * tvDate and tvInvStatus share names with fields of ApptTblRowOpenInvoiceBinding, but they
   * belong to this class and its own layout.
   */
  @NonNull
  public final TextView tvServiceCallType;

  /**
   * Stores the located views in parameter order; only a subclass can call it.
   */
  protected ApptTblRowOpenServiceCallBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivSelect, TextView tvDate, TextView tvInvStatus,
      TextView tvServiceCallType) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivSelect = ivSelect;
    this.tvDate = tvDate;
    this.tvInvStatus = tvInvStatus;
    this.tvServiceCallType = tvServiceCallType;
  }

  @NonNull
  public static ApptTblRowOpenServiceCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // A null root is allowed. With attachToRoot false, a non-null root only lends layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   */
  @Deprecated
  @NonNull
  public static ApptTblRowOpenServiceCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate path of this class ends here with R.layout.appt_tbl_row_open_service_call.
    return ViewDataBinding.<ApptTblRowOpenServiceCallBinding>inflateInternal(inflater, R.layout.appt_tbl_row_open_service_call, root, attachToRoot, component);
  }

  @NonNull
  public static ApptTblRowOpenServiceCallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   */
  @Deprecated
  @NonNull
  public static ApptTblRowOpenServiceCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so attaching the returned root is left to the caller.
    return ViewDataBinding.<ApptTblRowOpenServiceCallBinding>inflateInternal(inflater, R.layout.appt_tbl_row_open_service_call, null, false, component);
  }

  public static ApptTblRowOpenServiceCallBinding bind(@NonNull View view) {
    // Binds to an already inflated row view rather than creating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   */
  @Deprecated
  public static ApptTblRowOpenServiceCallBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The lookup is keyed on R.layout.appt_tbl_row_open_service_call, so the cast is meant for a
    // view inflated from that layout.
    return (ApptTblRowOpenServiceCallBinding)bind(component, view, R.layout.appt_tbl_row_open_service_call);
  }
}
