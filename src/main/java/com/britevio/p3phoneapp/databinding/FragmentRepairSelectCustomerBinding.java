/*
 * Gives typed access to the views of the customer-selection layout,
 * fragment_repair_select_customer. These are a search EditText in a search bar, a results
 * RecyclerView with a no-results TextView, customer name, phone and email TextViews with an
 * ImageView, a Barrier, a submit button, and the plain views topBarInclude, v1 and v2. Instances
 * come only from the static inflate and bind methods, which pass this layout id to
 * ViewDataBinding. FragmentRepairSelectCustomerBindingImpl fills the thirteen final fields through
 * the protected constructor.
 */
package com.britevio.p3phoneapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.britevio.p3phoneapp.R;

public abstract class FragmentRepairSelectCustomerBinding extends ViewDataBinding {
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final AppCompatButton btnSubmit;

  @NonNull
  public final ImageView ivSelect;

  @NonNull
  public final LinearLayout llSearchBar;

  @NonNull
  public final RecyclerView rvSearchResults;

  @NonNull
  public final EditText search;

  /**
   * Typed as a plain View with no nested binding, because the subclass passes null includes. Any
   * child views inside it must be found through this View.
   */
  @NonNull
  public final View topBarInclude;

  @NonNull
  public final TextView tvCustomerName;

  @NonNull
  public final TextView tvEmail;

  @NonNull
  public final TextView tvNoResults;

  @NonNull
  public final TextView tvPhone;

  @NonNull
  public final View v1;

  @NonNull
  public final View v2;

  /**
   * Argument order is alphabetical by field name and must match what the subclass passes. barrier
   * comes first even though the subclass finds it in slot 9.
   */
  protected FragmentRepairSelectCustomerBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Barrier barrier, AppCompatButton btnSubmit, ImageView ivSelect,
      LinearLayout llSearchBar, RecyclerView rvSearchResults, EditText search, View topBarInclude,
      TextView tvCustomerName, TextView tvEmail, TextView tvNoResults, TextView tvPhone, View v1,
      View v2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.barrier = barrier;
    this.btnSubmit = btnSubmit;
    this.ivSelect = ivSelect;
    this.llSearchBar = llSearchBar;
    this.rvSearchResults = rvSearchResults;
    this.search = search;
    this.topBarInclude = topBarInclude;
    this.tvCustomerName = tvCustomerName;
    this.tvEmail = tvEmail;
    this.tvNoResults = tvNoResults;
    this.tvPhone = tvPhone;
    this.v1 = v1;
    this.v2 = v2;
  }

  /**
   * With attachToRoot false, root only lends layout parameters and the view stays detached from
   * it.
   */
  @NonNull
  public static FragmentRepairSelectCustomerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentRepairSelectCustomerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentRepairSelectCustomerBinding>inflateInternal(inflater, R.layout.fragment_repair_select_customer, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and attachToRoot false, using the default component, which may be
   * null.
   */
  @NonNull
  public static FragmentRepairSelectCustomerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentRepairSelectCustomerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentRepairSelectCustomerBinding>inflateInternal(inflater, R.layout.fragment_repair_select_customer, null, false, component);
  }

  /**
   * The view must be a fragment_repair_select_customer root. The two-argument overload casts
   * whatever binding is found for that layout id to this type.
   */
  public static FragmentRepairSelectCustomerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentRepairSelectCustomerBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentRepairSelectCustomerBinding)bind(component, view, R.layout.fragment_repair_select_customer);
  }
}
