/*
 * Holds typed references to the views of the repair list layout, fragment_repair: a search
 * EditText inside a search bar, the RecyclerView list, a no-results TextView and the
 * ConstraintLayout named right. Callers get an instance only through the static inflate or bind
 * methods, which pass that layout id to ViewDataBinding. A subclass then fills the final fields
 * through the protected constructor. Every field is final and @NonNull, so each of these views
 * must exist in the layout whenever this class is built.
 */
package com.britevio.p3phoneapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.britevio.p3phoneapp.R;

public abstract class FragmentRepairBinding extends ViewDataBinding {
  @NonNull
  public final EditText etSearch;

  @NonNull
  public final LinearLayout llSearchBar;

  @NonNull
  public final ConstraintLayout right;

  @NonNull
  public final RecyclerView rvRepairList;

  @NonNull
  public final TextView tvNoResults;

  /**
   * Takes the views in alphabetical field order rather than layout order. _localFieldCount goes
   * straight to ViewDataBinding, which uses it to size its tracking of observed fields.
   */
  protected FragmentRepairBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText etSearch, LinearLayout llSearchBar, ConstraintLayout right,
      RecyclerView rvRepairList, TextView tvNoResults) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etSearch = etSearch;
    this.llSearchBar = llSearchBar;
    this.right = right;
    this.rvRepairList = rvRepairList;
    this.tvNoResults = tvNoResults;
  }

  /**
   * With attachToRoot false, root only supplies layout parameters and the inflated view is not
   * added to it.
   */
  @NonNull
  public static FragmentRepairBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentRepairBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentRepairBinding>inflateInternal(inflater, R.layout.fragment_repair, root, attachToRoot, component);
  }

  /**
   * Goes through the component overload with a null parent and attachToRoot false, so no parent
   * layout parameters apply until the root view is added somewhere.
   */
  @NonNull
  public static FragmentRepairBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentRepairBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentRepairBinding>inflateInternal(inflater, R.layout.fragment_repair, null, false, component);
  }

  /**
   * The view must be the root of a fragment_repair layout, because the cast in the two-argument
   * overload assumes the binding found for that layout id is of this type.
   */
  public static FragmentRepairBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentRepairBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentRepairBinding)bind(component, view, R.layout.fragment_repair);
  }
}
