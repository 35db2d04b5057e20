/*
 * Gives typed access to the item_schedule_list layout: a header container, an options image, and
 * text views for date, status, service call type, name and who booked the entry. Callers obtain it
 * by inflating the layout or by binding a view that already contains it. The plain overloads fetch
 * DataBindingUtil's default component and forward to the deprecated overloads that take an Object
 * component. Those overloads pass R.layout.item_schedule_list to ViewDataBinding. All seven view
 * fields are final and filled once by the protected constructor.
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

public abstract class ItemScheduleListBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final ImageView ivOptions;

  @NonNull
  public final TextView tvBookedBy;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvScheduleDate;

  @NonNull
  public final TextView tvServiceCallType;

  @NonNull
  public final TextView tvStatus;

  /**
   * Takes the views in alphabetical field order: header, ivOptions, tvBookedBy, tvName,
   * tvScheduleDate, tvServiceCallType, tvStatus. A subclass that maps views by other indices must
   * reorder them before calling this constructor.
   */
  protected ItemScheduleListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout header, ImageView ivOptions, TextView tvBookedBy, TextView tvName,
      TextView tvScheduleDate, TextView tvServiceCallType, TextView tvStatus) {
    super(_bindingComponent, _root, _localFieldCount);
    this.header = header;
    this.ivOptions = ivOptions;
    this.tvBookedBy = tvBookedBy;
    this.tvName = tvName;
    this.tvScheduleDate = tvScheduleDate;
    this.tvServiceCallType = tvServiceCallType;
    this.tvStatus = tvStatus;
  }

  @NonNull
  public static ItemScheduleListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component may be null; the overload below is annotated to accept it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ItemScheduleListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // If attachToRoot is true the row is added to root; if false, root only lends its layout
    // parameters.
    return ViewDataBinding.<ItemScheduleListBinding>inflateInternal(inflater, R.layout.item_schedule_list, root, attachToRoot, component);
  }

  @NonNull
  public static ItemScheduleListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ItemScheduleListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates standalone, with no parent and no attachment.
    return ViewDataBinding.<ItemScheduleListBinding>inflateInternal(inflater, R.layout.item_schedule_list, null, false, component);
  }

  public static ItemScheduleListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ItemScheduleListBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast succeeds only for a view inflated from item_schedule_list.
    return (ItemScheduleListBinding)bind(component, view, R.layout.item_schedule_list);
  }
}
