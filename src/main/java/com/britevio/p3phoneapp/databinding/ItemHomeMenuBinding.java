/*
 * Gives typed access to the card, icon and title views of the item_home_menu layout. Static
 * factories either inflate that layout or wrap a view that is already inflated. Overloads that
 * take no component pass DataBindingUtil's default one and reach the same ViewDataBinding call,
 * keyed by R.layout.item_home_menu.
 */
package com.britevio.p3phoneapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;
import com.britevio.p3phoneapp.R;

public abstract class ItemHomeMenuBinding extends ViewDataBinding {
  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final AppCompatImageView iconIV;

  @NonNull
  public final TextView titleTV;

  protected ItemHomeMenuBinding(Object _bindingComponent, View _root, int _localFieldCount,
      @NonNull MaterialCardView cardView, @NonNull AppCompatImageView iconIV,
      @NonNull TextView titleTV) {
    // Each of the three view fields is final, non-null and assigned once. The parent records the
    // component, the root and the count of observed local fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.cardView = cardView;
    this.iconIV = iconIV;
    this.titleTV = titleTV;
  }

  @NonNull
  public static ItemHomeMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // A non-null root with attachToRoot false supplies only layout parameters; true also adds the
    // inflated view to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemHomeMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemHomeMenuBinding>inflateInternal(inflater, R.layout.item_home_menu, root, attachToRoot, component);
  }

  @NonNull
  public static ItemHomeMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemHomeMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and attachToRoot false give a detached view with no parent-derived layout
    // parameters.
    return ViewDataBinding.<ItemHomeMenuBinding>inflateInternal(inflater, R.layout.item_home_menu, null, false, component);
  }

  public static ItemHomeMenuBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemHomeMenuBinding bind(@NonNull View view, @Nullable Object component) {
    // The result is cast to this type, so the view passed in is expected to come from
    // item_home_menu.
    return (ItemHomeMenuBinding)bind(component, view, R.layout.item_home_menu);
  }
}
