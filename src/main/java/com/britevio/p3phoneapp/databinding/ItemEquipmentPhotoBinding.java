/*
 * Wraps item_equipment_photo, exposing three image views (ivDelete, ivImage, ivRetake) and
 * tvImageName. Static factories either inflate the layout or bind an existing root. All of them go
 * through ViewDataBinding with R.layout.item_equipment_photo, and the non-deprecated ones add
 * DataBindingUtil's default component.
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

/**
 * Binding for R.layout.item_equipment_photo.
 */
public abstract class ItemEquipmentPhotoBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final ImageView ivRetake;

  @NonNull
  public final TextView tvImageName;

  /**
   * Stores the views exactly as passed; the subclass supplies them from bindings slots 1 to 4 in
   * this same order.
   */
  protected ItemEquipmentPhotoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivDelete, ImageView ivImage, ImageView ivRetake, TextView tvImageName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivDelete = ivDelete;
    this.ivImage = ivImage;
    this.ivRetake = ivRetake;
    this.tvImageName = tvImageName;
  }

  @NonNull
  public static ItemEquipmentPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument form; with attachToRoot false the row is returned without
    // being added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use
   * {@link #inflate(LayoutInflater, ViewGroup, boolean)} if not using DataBindingComponent
   */
  @NonNull
  @Deprecated
  public static ItemEquipmentPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.item_equipment_photo into root through inflateInternal; the component may
    // be null.
    return ViewDataBinding.<ItemEquipmentPhotoBinding>inflateInternal(inflater, R.layout.item_equipment_photo, root, attachToRoot, component);
  }

  @NonNull
  public static ItemEquipmentPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use
   * {@link #inflate(LayoutInflater)} if not using DataBindingComponent
   */
  @NonNull
  @Deprecated
  public static ItemEquipmentPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent and no attach: the view comes back detached.
    return ViewDataBinding.<ItemEquipmentPhotoBinding>inflateInternal(inflater, R.layout.item_equipment_photo, null, false, component);
  }

  @NonNull
  public static ItemEquipmentPhotoBinding bind(@NonNull View view) {
    // Uses the default component and the fixed layout id; the view should be a root inflated from
    // item_equipment_photo.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use {@link #bind(View)} if not
   * using DataBindingComponent
   */
  @Deprecated
  public static ItemEquipmentPhotoBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemEquipmentPhotoBinding)bind(component, view, R.layout.item_equipment_photo);
  }
}
