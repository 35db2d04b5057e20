/*
 * Gives typed access to the image view and name text of item_equipment_image and offers factories
 * that inflate that layout or bind an existing view to it. The default-component overloads forward
 * to the deprecated overloads, which call ViewDataBinding's inflateInternal or bind with
 * R.layout.item_equipment_image.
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
 * Binding for R.layout.item_equipment_image.
 */
public abstract class ItemEquipmentImageBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final TextView tvImageName;

  /**
   * Only subclasses call this; _localFieldCount is the number of observed fields the subclass
   * tracks, and the two views are stored as given.
   */
  protected ItemEquipmentImageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivImage, TextView tvImageName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivImage = ivImage;
    this.tvImageName = tvImageName;
  }

  @NonNull
  public static ItemEquipmentImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default component from DataBindingUtil, which is null when none has
    // been set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use
   * {@link #inflate(LayoutInflater, ViewGroup, boolean)} if not using DataBindingComponent
   */
  @NonNull
  @Deprecated
  public static ItemEquipmentImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemEquipmentImageBinding>inflateInternal(inflater, R.layout.item_equipment_image, root, attachToRoot, component);
  }

  @NonNull
  public static ItemEquipmentImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use
   * {@link #inflate(LayoutInflater)} if not using DataBindingComponent
   */
  @NonNull
  @Deprecated
  public static ItemEquipmentImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attach, so the returned root is detached and the caller must add it to a
    // parent.
    return ViewDataBinding.<ItemEquipmentImageBinding>inflateInternal(inflater, R.layout.item_equipment_image, null, false, component);
  }

  @NonNull
  public static ItemEquipmentImageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use {@link #bind(View)} if not
   * using DataBindingComponent
   */
  @Deprecated
  public static ItemEquipmentImageBinding bind(@NonNull View view, @Nullable Object component) {
    // Pass the root of an inflated item_equipment_image view; the fixed layout id tells
    // ViewDataBinding.bind which binding to build.
    return (ItemEquipmentImageBinding)bind(component, view, R.layout.item_equipment_image);
  }
}
