/*
 * Gives typed access to the item_service_agreement_list layout: a header container, an option
 * image, and text views for description, period from and to, status and system name. Callers
 * either inflate the layout through an inflate overload or bind a view that already holds it. The
 * overloads without a component fetch DataBindingUtil's default component and forward to the
 * deprecated versions that take an Object. Those versions name
 * R.layout.item_service_agreement_list when calling ViewDataBinding. The seven view fields are
 * final and assigned once in the protected constructor.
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

public abstract class ItemServiceAgreementListBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final ImageView ivOption;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvPeriodFrom;

  @NonNull
  public final TextView tvPeriodTo;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvSystemName;

  /**
   * Views arrive in alphabetical field order (header, ivOption, tvDescription, tvPeriodFrom,
   * tvPeriodTo, tvStatus, tvSystemName) after the base class stores the component, root and local
   * field count.
   */
  protected ItemServiceAgreementListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout header, ImageView ivOption, TextView tvDescription,
      TextView tvPeriodFrom, TextView tvPeriodTo, TextView tvStatus, TextView tvSystemName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.header = header;
    this.ivOption = ivOption;
    this.tvDescription = tvDescription;
    this.tvPeriodFrom = tvPeriodFrom;
    this.tvPeriodTo = tvPeriodTo;
    this.tvStatus = tvStatus;
    this.tvSystemName = tvSystemName;
  }

  @NonNull
  public static ItemServiceAgreementListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component may be null, and the overload taking it is marked Nullable.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ItemServiceAgreementListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the inflated row joins root; with false, root only provides
    // layout parameters.
    return ViewDataBinding.<ItemServiceAgreementListBinding>inflateInternal(inflater, R.layout.item_service_agreement_list, root, attachToRoot, component);
  }

  @NonNull
  public static ItemServiceAgreementListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ItemServiceAgreementListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with neither a parent nor attachment.
    return ViewDataBinding.<ItemServiceAgreementListBinding>inflateInternal(inflater, R.layout.item_service_agreement_list, null, false, component);
  }

  public static ItemServiceAgreementListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ItemServiceAgreementListBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view was inflated from item_service_agreement_list.
    return (ItemServiceAgreementListBinding)bind(component, view, R.layout.item_service_agreement_list);
  }
}
