/*
 * Gives typed access to the views of the item_repair_customer_list layout: a selection image and
 * three text views for a customer's name, email and phone. Static factories either inflate the
 * layout or attach to a view that already holds it. The inflate(inflater, root, attach),
 * inflate(inflater) and bind(View) calls fetch DataBindingUtil's default component and pass it to
 * the deprecated overloads that take it as Object. Those overloads call into ViewDataBinding with
 * R.layout.item_repair_customer_list. The view fields are final and are set once by the protected
 * constructor from views a subclass passes in.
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

public abstract class ItemRepairCustomerListBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivSelect;

  @NonNull
  public final TextView tvCustomerName;

  @NonNull
  public final TextView tvEmail;

  @NonNull
  public final TextView tvPhone;

  /**
   * Lets ViewDataBinding record the component, root view and number of observed local fields
   * first, then stores each view reference; because the fields are final they cannot be replaced
   * later.
   */
  protected ItemRepairCustomerListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivSelect, TextView tvCustomerName, TextView tvEmail, TextView tvPhone) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivSelect = ivSelect;
    this.tvCustomerName = tvCustomerName;
    this.tvEmail = tvEmail;
    this.tvPhone = tvPhone;
  }

  @NonNull
  public static ItemRepairCustomerListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // getDefaultComponent returns whatever component was registered with DataBindingUtil, which
    // may be null; the overload below accepts null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ItemRepairCustomerListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated row is added to root. With false, root only supplies
    // layout parameters, which is the usual choice when a list adapter attaches the row itself.
    return ViewDataBinding.<ItemRepairCustomerListBinding>inflateInternal(inflater, R.layout.item_repair_customer_list, root, attachToRoot, component);
  }

  @NonNull
  public static ItemRepairCustomerListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ItemRepairCustomerListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with a null parent and attachToRoot false, so the row's layout parameters are not
    // resolved against any container.
    return ViewDataBinding.<ItemRepairCustomerListBinding>inflateInternal(inflater, R.layout.item_repair_customer_list, null, false, component);
  }

  public static ItemRepairCustomerListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ItemRepairCustomerListBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only if view is the root of an item_repair_customer_list layout, since bind
    // resolves the binding by that layout id.
    return (ItemRepairCustomerListBinding)bind(component, view, R.layout.item_repair_customer_list);
  }
}
