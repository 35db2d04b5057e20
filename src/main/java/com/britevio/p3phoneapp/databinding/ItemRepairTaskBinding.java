/*
 * Gives typed access to the item_repair_task layout: a card view, a "more" image, and text views
 * for the repair task and its price. Instances come from inflating the layout or from binding an
 * existing view of it. The overloads without a component look up DataBindingUtil's default
 * component and forward to the deprecated overloads taking it as Object. The four view fields are
 * final and set once in the protected constructor.
 */
package com.britevio.p3phoneapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.britevio.p3phoneapp.R;

public abstract class ItemRepairTaskBinding extends ViewDataBinding {
  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final TextView tvRepairPrice;

  @NonNull
  public final TextView tvRepairTask;

  /**
   * Receives the already-located views in alphabetical order (cardView, ivMore, tvRepairPrice,
   * tvRepairTask); a subclass must pass them in exactly this order.
   */
  protected ItemRepairTaskBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView cardView, ImageView ivMore, TextView tvRepairPrice, TextView tvRepairTask) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardView = cardView;
    this.ivMore = ivMore;
    this.tvRepairPrice = tvRepairPrice;
    this.tvRepairTask = tvRepairTask;
  }

  @NonNull
  public static ItemRepairTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component may be null, and the deprecated overload accepts that.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ItemRepairTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the inflated card to root. With false, root only provides layout
    // parameters.
    return ViewDataBinding.<ItemRepairTaskBinding>inflateInternal(inflater, R.layout.item_repair_task, root, attachToRoot, component);
  }

  @NonNull
  public static ItemRepairTaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ItemRepairTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment.
    return ViewDataBinding.<ItemRepairTaskBinding>inflateInternal(inflater, R.layout.item_repair_task, null, false, component);
  }

  public static ItemRepairTaskBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ItemRepairTaskBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is valid only for a view whose layout is item_repair_task.
    return (ItemRepairTaskBinding)bind(component, view, R.layout.item_repair_task);
  }
}
