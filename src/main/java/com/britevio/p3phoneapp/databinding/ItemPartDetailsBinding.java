/*
 * Declares typed fields for the card and three text views of the item_part_details layout, and
 * static factories that inflate or bind it. ItemPartDetailsBindingImpl below extends this class,
 * maps the views and passes them to this constructor. Overloads without a component supply
 * DataBindingUtil's default one and then delegate.
 */
package com.britevio.p3phoneapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.britevio.p3phoneapp.R;

public abstract class ItemPartDetailsBinding extends ViewDataBinding {
  @NonNull
  public final CardView cardView;

  @NonNull
  public final TextView tvManfPartNo;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvWhSalePartNo;

  protected ItemPartDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      @NonNull CardView cardView, @NonNull TextView tvManfPartNo, @NonNull TextView tvPrice,
      @NonNull TextView tvWhSalePartNo) {
    // The parent keeps the component, the root and the local field count; each of the four view
    // fields is set once here.
    super(_bindingComponent, _root, _localFieldCount);
    this.cardView = cardView;
    this.tvManfPartNo = tvManfPartNo;
    this.tvPrice = tvPrice;
    this.tvWhSalePartNo = tvWhSalePartNo;
  }

  @NonNull
  public static ItemPartDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passing a root with attachToRoot false takes root's layout parameters but does not add the
    // view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemPartDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemPartDetailsBinding>inflateInternal(inflater, R.layout.item_part_details, root, attachToRoot, component);
  }

  @NonNull
  public static ItemPartDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemPartDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent gives a detached view with no parent-derived layout parameters.
    return ViewDataBinding.<ItemPartDetailsBinding>inflateInternal(inflater, R.layout.item_part_details, null, false, component);
  }

  public static ItemPartDetailsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemPartDetailsBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from item_part_details.
    return (ItemPartDetailsBinding)bind(component, view, R.layout.item_part_details);
  }
}
