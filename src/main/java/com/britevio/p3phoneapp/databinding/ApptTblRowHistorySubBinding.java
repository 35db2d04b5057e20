/*
 * Holds typed references to the nineteen views of the appt_tbl_row_history_sub layout, so callers
 * can read and change them without looking each one up. The static inflate overloads build a new
 * view tree from that layout. The bind overloads attach to a tree already inflated from it. Both
 * routes end in the ViewDataBinding base class, which creates the concrete subclass, and that
 * subclass's constructor fills every final field. The overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent() to their deprecated Object-typed siblings, so both forms
 * share one code path.
 */
package com.britevio.p3phoneapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.britevio.p3phoneapp.R;

public abstract class ApptTblRowHistorySubBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivServCallArrow;

  @NonNull
  public final ConstraintLayout llCallDetails;

  @NonNull
  public final LinearLayout llServiceCall;

  @NonNull
  public final TextView tvCallDate;

  @NonNull
  public final TextView tvCallLabel;

  @NonNull
  public final TextView tvCallStatus;

  /**
   * tvCallType and the tvCalltype field below are separate views whose names differ only in letter
   * case. The subclass fills this one from slot 2 and tvCalltype from slot 8, so code that writes
   * to one leaves the other unchanged.
   */
  @NonNull
  public final TextView tvCallType;

  @NonNull
  public final TextView tvCalltype;

  @NonNull
  public final TextView tvDiagLabel;

  @NonNull
  public final TextView tvDiagNo;

  @NonNull
  public final TextView tvGreen;

  @NonNull
  public final TextView tvGrey;

  @NonNull
  public final TextView tvInvLabel;

  @NonNull
  public final TextView tvInvStatus;

  @NonNull
  public final TextView tvInvoiceNo;

  @NonNull
  public final TextView tvRed;

  @NonNull
  public final TextView tvTecLabel;

  @NonNull
  public final TextView tvTecName;

  @NonNull
  public final TextView tvYellow;

  /**
   * Receives views the subclass has already located, in this fixed parameter order, and stores
   * each in its final field. _localFieldCount is the number of observed fields handed to the base
   * class; the subclass shown passes 0.
   */
  protected ApptTblRowHistorySubBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivServCallArrow, ConstraintLayout llCallDetails, LinearLayout llServiceCall,
      TextView tvCallDate, TextView tvCallLabel, TextView tvCallStatus, TextView tvCallType,
      TextView tvCalltype, TextView tvDiagLabel, TextView tvDiagNo, TextView tvGreen, TextView tvGrey,
      TextView tvInvLabel, TextView tvInvStatus, TextView tvInvoiceNo, TextView tvRed,
      TextView tvTecLabel, TextView tvTecName, TextView tvYellow) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivServCallArrow = ivServCallArrow;
    this.llCallDetails = llCallDetails;
    this.llServiceCall = llServiceCall;
    this.tvCallDate = tvCallDate;
    this.tvCallLabel = tvCallLabel;
    this.tvCallStatus = tvCallStatus;
    this.tvCallType = tvCallType;
    this.tvCalltype = tvCalltype;
    this.tvDiagLabel = tvDiagLabel;
    this.tvDiagNo = tvDiagNo;
    this.tvGreen = tvGreen;
    this.tvGrey = tvGrey;
    this.tvInvLabel = tvInvLabel;
    this.tvInvStatus = tvInvStatus;
    this.tvInvoiceNo = tvInvoiceNo;
    this.tvRed = tvRed;
    this.tvTecLabel = tvTecLabel;
    this.tvTecName = tvTecName;
    this.tvYellow = tvYellow;
  }

  @NonNull
  public static ApptTblRowHistorySubBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root may be null. With attachToRoot false, LayoutInflater uses a non-null root only for
    // layout parameters and does not add the new view to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   */
  @Deprecated
  @NonNull
  public static ApptTblRowHistorySubBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate overload of this class ends here, so R.layout.appt_tbl_row_history_sub is the
    // only layout these overloads can produce.
    return ViewDataBinding.<ApptTblRowHistorySubBinding>inflateInternal(inflater, R.layout.appt_tbl_row_history_sub, root, attachToRoot, component);
  }

  @NonNull
  public static ApptTblRowHistorySubBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   */
  @Deprecated
  @NonNull
  public static ApptTblRowHistorySubBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add the returned root view
    // to a hierarchy itself.
    return ViewDataBinding.<ApptTblRowHistorySubBinding>inflateInternal(inflater, R.layout.appt_tbl_row_history_sub, null, false, component);
  }

  public static ApptTblRowHistorySubBinding bind(@NonNull View view) {
    // Use this when the row's view tree already exists, instead of inflating the layout a second
    // time.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   */
  @Deprecated
  public static ApptTblRowHistorySubBinding bind(@NonNull View view, @Nullable Object component) {
    // The lookup is keyed on R.layout.appt_tbl_row_history_sub, so the cast is meant for a view
    // that was inflated from that layout.
    return (ApptTblRowHistorySubBinding)bind(component, view, R.layout.appt_tbl_row_history_sub);
  }
}
