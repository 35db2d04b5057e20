/*
 * Gives typed access to six views of the appt_tbl_row_recommendations layout: an image view, four
 * text views and one plain View. The inflate overloads create the tree from that layout through
 * ViewDataBinding.inflateInternal. The bind overloads attach to an existing tree. Overloads
 * without a component argument pass DataBindingUtil.getDefaultComponent() to their deprecated
 * siblings.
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

public abstract class ApptTblRowRecommendationsBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvInvoiceDate;

  @NonNull
  public final TextView tvInvoiceNotes;

  @NonNull
  public final TextView tvInvoiceNum;

  @NonNull
  public final TextView tvInvoiceStatus;

  /**
   * Declared as plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View vline;

  /**
   * Stores the six views in parameter order. Only a subclass can call it, once the views are
   * found.
   */
  protected ApptTblRowRecommendationsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivIcon, TextView tvInvoiceDate, TextView tvInvoiceNotes,
      TextView tvInvoiceNum, TextView tvInvoiceStatus, View vline) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivIcon = ivIcon;
    this.tvInvoiceDate = tvInvoiceDate;
    this.tvInvoiceNotes = tvInvoiceNotes;
    this.tvInvoiceNum = tvInvoiceNum;
    this.tvInvoiceStatus = tvInvoiceStatus;
    this.vline = vline;
  }

  @NonNull
  public static ApptTblRowRecommendationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root may be null. With attachToRoot false, a non-null root only provides layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   */
  @Deprecated
  @NonNull
  public static ApptTblRowRecommendationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // All inflate overloads of this class end in this call with
    // R.layout.appt_tbl_row_recommendations.
    return ViewDataBinding.<ApptTblRowRecommendationsBinding>inflateInternal(inflater, R.layout.appt_tbl_row_recommendations, root, attachToRoot, component);
  }

  @NonNull
  public static ApptTblRowRecommendationsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   */
  @Deprecated
  @NonNull
  public static ApptTblRowRecommendationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the caller must attach the returned root view.
    return ViewDataBinding.<ApptTblRowRecommendationsBinding>inflateInternal(inflater, R.layout.appt_tbl_row_recommendations, null, false, component);
  }

  public static ApptTblRowRecommendationsBinding bind(@NonNull View view) {
    // Wraps an already inflated row view instead of inflating the layout again.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   */
  @Deprecated
  public static ApptTblRowRecommendationsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The lookup is keyed on R.layout.appt_tbl_row_recommendations, so the cast is meant for a
    // view inflated from that layout.
    return (ApptTblRowRecommendationsBinding)bind(component, view, R.layout.appt_tbl_row_recommendations);
  }
}
