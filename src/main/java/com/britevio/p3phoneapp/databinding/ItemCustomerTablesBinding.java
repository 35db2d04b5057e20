/*
 * Holds typed references to the four views of the item_customer_tables layout: a MaterialCardView,
 * an icon, a title and a count text view. The static inflate and bind factories hand the layout id
 * to ViewDataBinding and cast the returned binding to this type. Callers then set the icon, title
 * and count through the public fields. Each field is final and assigned once in the constructor.
 */
package com.britevio.p3phoneapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;
import com.britevio.p3phoneapp.R;

/**
 * Abstract; the concrete binding comes from the ViewDataBinding base for item_customer_tables.
 */
public abstract class ItemCustomerTablesBinding extends ViewDataBinding {
  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final AppCompatImageView iconIV;

  @NonNull
  public final TextView titleTV;

  @NonNull
  public final AppCompatTextView tvCount;

  /**
   * titleTV is typed as a plain TextView and tvCount as an AppCompatTextView, so the subclass must
   * pass views whose layout types match these parameters.
   */
  protected ItemCustomerTablesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialCardView cardView, AppCompatImageView iconIV, TextView titleTV,
      AppCompatTextView tvCount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardView = cardView;
    this.iconIV = iconIV;
    this.titleTV = titleTV;
    this.tvCount = tvCount;
  }

  /**
   * Default-component inflate; root provides layout parameters, and it receives the view only if
   * attachToRoot is true.
   */
  @NonNull
  public static ItemCustomerTablesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Every inflate path reaches here or the component-only variant, and both pass the fixed layout
   * id to inflateInternal.
   */
  @Deprecated
  @NonNull
  public static ItemCustomerTablesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemCustomerTablesBinding>inflateInternal(inflater, R.layout.item_customer_tables, root, attachToRoot, component);
  }

  @NonNull
  public static ItemCustomerTablesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Null parent and false attach flag, so the caller must place the returned root in a hierarchy.
   */
  @Deprecated
  @NonNull
  public static ItemCustomerTablesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemCustomerTablesBinding>inflateInternal(inflater, R.layout.item_customer_tables, null, false, component);
  }

  /**
   * Binds an existing view tree instead of inflating a new one.
   */
  @NonNull
  public static ItemCustomerTablesBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The view must be the root of item_customer_tables for the cast to hold.
   */
  @Deprecated
  @NonNull
  public static ItemCustomerTablesBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemCustomerTablesBinding)bind(component, view, R.layout.item_customer_tables);
  }
}
