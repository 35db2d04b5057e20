/*
 * Holds the twelve views with IDs in item_equipment_list, including the LinearLayout llHolder and
 * a HackyViewPager from com.britevio.photo, and supplies the static entry points that create a
 * binding for that layout. Callers either inflate through the three- or one-argument inflate, or
 * wrap an existing root through bind. The inflate overloads add DataBindingUtil's default
 * component and fall through to inflateInternal. The view fields are final and filled only by the
 * constructor, so they cannot be swapped after creation.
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
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.britevio.p3phoneapp.R;
import com.britevio.photo.HackyViewPager;

/**
 * Binding for R.layout.item_equipment_list.
 */
public abstract class ItemEquipmentListBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivEquipmentImage;

  @NonNull
  public final ImageView ivOption;

  @NonNull
  public final LinearLayout llHolder;

  @NonNull
  public final TextView tvEquipmentDesc;

  @NonNull
  public final TextView tvEquipmentExpDate;

  @NonNull
  public final TextView tvEquipmentInstallDate;

  @NonNull
  public final TextView tvEquipmentMake;

  @NonNull
  public final TextView tvEquipmentModel;

  @NonNull
  public final TextView tvEquipmentSerial;

  @NonNull
  public final TextView tvEquipmentTypeName;

  @NonNull
  public final TextView tvEquipmentTypeNameTitle;

  /**
   * Typed as HackyViewPager rather than a framework pager, so the layout must declare that class
   * for the subclass's cast to succeed.
   */
  @NonNull
  public final HackyViewPager vpImageHolder;

  /**
   * The parameters are alphabetical by ID, the same order in which the subclass reads them from
   * its bindings array, slots 1 to 12.
   */
  protected ItemEquipmentListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivEquipmentImage, ImageView ivOption, LinearLayout llHolder,
      TextView tvEquipmentDesc, TextView tvEquipmentExpDate, TextView tvEquipmentInstallDate,
      TextView tvEquipmentMake, TextView tvEquipmentModel, TextView tvEquipmentSerial,
      TextView tvEquipmentTypeName, TextView tvEquipmentTypeNameTitle,
      HackyViewPager vpImageHolder) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivEquipmentImage = ivEquipmentImage;
    this.ivOption = ivOption;
    this.llHolder = llHolder;
    this.tvEquipmentDesc = tvEquipmentDesc;
    this.tvEquipmentExpDate = tvEquipmentExpDate;
    this.tvEquipmentInstallDate = tvEquipmentInstallDate;
    this.tvEquipmentMake = tvEquipmentMake;
    this.tvEquipmentModel = tvEquipmentModel;
    this.tvEquipmentSerial = tvEquipmentSerial;
    this.tvEquipmentTypeName = tvEquipmentTypeName;
    this.tvEquipmentTypeNameTitle = tvEquipmentTypeNameTitle;
    this.vpImageHolder = vpImageHolder;
  }

  @NonNull
  public static ItemEquipmentListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form with the default component; attachToRoot follows
    // LayoutInflater, so true adds the row to root immediately.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use
   * {@link #inflate(LayoutInflater, ViewGroup, boolean)} if not using DataBindingComponent
   */
  @NonNull
  @Deprecated
  public static ItemEquipmentListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemEquipmentListBinding>inflateInternal(inflater, R.layout.item_equipment_list, root, attachToRoot, component);
  }

  @NonNull
  public static ItemEquipmentListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use
   * {@link #inflate(LayoutInflater)} if not using DataBindingComponent
   */
  @NonNull
  @Deprecated
  public static ItemEquipmentListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the inflated root is returned unattached.
    return ViewDataBinding.<ItemEquipmentListBinding>inflateInternal(inflater, R.layout.item_equipment_list, null, false, component);
  }

  @NonNull
  public static ItemEquipmentListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use {@link #bind(View)} if not
   * using DataBindingComponent
   */
  @Deprecated
  public static ItemEquipmentListBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an already inflated view; the layout id is fixed, so the view should come from
    // item_equipment_list.
    return (ItemEquipmentListBinding)bind(component, view, R.layout.item_equipment_list);
  }
}
