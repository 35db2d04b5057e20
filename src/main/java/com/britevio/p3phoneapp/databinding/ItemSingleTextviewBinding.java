/*
 * Gives typed access to the item_single_textview layout, which holds two text views: a bullet and
 * the text beside it. Both are final fields set once at construction. Instances come from
 * inflating the layout or binding an existing view of it. The plain overloads look up
 * DataBindingUtil's default component and forward to the deprecated overloads that take it as
 * Object.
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

import com.britevio.p3phoneapp.R;

public abstract class ItemSingleTextviewBinding extends ViewDataBinding {
  @NonNull
  public final TextView bullet;

  @NonNull
  public final TextView tvText;

  /**
   * The base class records component, root and local field count before the bullet and text views
   * are stored.
   */
  protected ItemSingleTextviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView bullet, TextView tvText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bullet = bullet;
    this.tvText = tvText;
  }

  @NonNull
  public static ItemSingleTextviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // getDefaultComponent can yield null, which the next overload accepts.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ItemSingleTextviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root supplies layout parameters but the view is not added to it.
    return ViewDataBinding.<ItemSingleTextviewBinding>inflateInternal(inflater, R.layout.item_single_textview, root, attachToRoot, component);
  }

  @NonNull
  public static ItemSingleTextviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ItemSingleTextviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so no layout parameters come from a container.
    return ViewDataBinding.<ItemSingleTextviewBinding>inflateInternal(inflater, R.layout.item_single_textview, null, false, component);
  }

  public static ItemSingleTextviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ItemSingleTextviewBinding bind(@NonNull View view, @Nullable Object component) {
    // Only a view whose layout is item_single_textview casts to this type.
    return (ItemSingleTextviewBinding)bind(component, view, R.layout.item_single_textview);
  }
}
