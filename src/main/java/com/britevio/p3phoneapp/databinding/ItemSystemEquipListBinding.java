/*
 * Gives typed access to the item_system_equip_list layout, which holds a MaterialCardView and a
 * title text view as final fields set once at construction. Callers inflate the layout or bind a
 * view that already has it. The overloads without a component use DataBindingUtil's default
 * component and forward to the deprecated overloads that take an Object.
 */
package com.britevio.p3phoneapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;
import com.britevio.p3phoneapp.R;

public abstract class ItemSystemEquipListBinding extends ViewDataBinding {
  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final TextView titleTV;

  /**
   * Stores the card and title after ViewDataBinding has recorded the component, root and local
   * field count.
   */
  protected ItemSystemEquipListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialCardView cardView, TextView titleTV) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardView = cardView;
    this.titleTV = titleTV;
  }

  @NonNull
  public static ItemSystemEquipListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component may be null and is passed on unchanged.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ItemSystemEquipListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the card to root; false only borrows root's layout parameters.
    return ViewDataBinding.<ItemSystemEquipListBinding>inflateInternal(inflater, R.layout.item_system_equip_list, root, attachToRoot, component);
  }

  @NonNull
  public static ItemSystemEquipListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ItemSystemEquipListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with a null parent and no attachment.
    return ViewDataBinding.<ItemSystemEquipListBinding>inflateInternal(inflater, R.layout.item_system_equip_list, null, false, component);
  }

  public static ItemSystemEquipListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ItemSystemEquipListBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast requires view to come from item_system_equip_list.
    return (ItemSystemEquipListBinding)bind(component, view, R.layout.item_system_equip_list);
  }
}
