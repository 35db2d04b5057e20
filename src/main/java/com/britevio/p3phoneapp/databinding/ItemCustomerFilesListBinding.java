/*
 * Holds typed references to the five views of the item_customer_files_list layout: a header
 * ConstraintLayout, an options ImageView and three text views. Instances come only from the static
 * inflate and bind factories. These hand the layout id to ViewDataBinding and cast the result back
 * to this type. Callers, typically a list adapter, then write text and click handlers through the
 * public final fields.
 */
package com.britevio.p3phoneapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.britevio.p3phoneapp.R;

/**
 * Abstract, so every factory returns a subclass resolved by the ViewDataBinding base for
 * item_customer_files_list.
 */
public abstract class ItemCustomerFilesListBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final ImageView ivOptions;

  @NonNull
  public final TextView tvDateTime;

  @NonNull
  public final TextView tvFileName;

  @NonNull
  public final TextView tvUploadedBy;

  /**
   * Assigns each view once; subclasses must pass the views in this parameter order, since several
   * share the TextView type and a swap would not fail to compile.
   */
  protected ItemCustomerFilesListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout header, ImageView ivOptions, TextView tvDateTime,
      TextView tvFileName, TextView tvUploadedBy) {
    super(_bindingComponent, _root, _localFieldCount);
    this.header = header;
    this.ivOptions = ivOptions;
    this.tvDateTime = tvDateTime;
    this.tvFileName = tvFileName;
    this.tvUploadedBy = tvUploadedBy;
  }

  /**
   * Uses the default component; root supplies layout parameters, and the view is added to root
   * only when attachToRoot is true.
   */
  @NonNull
  public static ItemCustomerFilesListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Every inflate overload ends here or in the component-only variant, passing the fixed layout id
   * to inflateInternal.
   */
  @Deprecated
  @NonNull
  public static ItemCustomerFilesListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemCustomerFilesListBinding>inflateInternal(inflater, R.layout.item_customer_files_list, root, attachToRoot, component);
  }

  @NonNull
  public static ItemCustomerFilesListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passes a null parent and false, so the returned root is detached and carries no parent-derived
   * layout parameters.
   */
  @Deprecated
  @NonNull
  public static ItemCustomerFilesListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemCustomerFilesListBinding>inflateInternal(inflater, R.layout.item_customer_files_list, null, false, component);
  }

  /**
   * Wraps a view that is already inflated instead of creating a new tree.
   */
  @NonNull
  public static ItemCustomerFilesListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The view must be the root of item_customer_files_list, or the cast of the base result cannot
   * hold.
   */
  @Deprecated
  @NonNull
  public static ItemCustomerFilesListBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemCustomerFilesListBinding)bind(component, view, R.layout.item_customer_files_list);
  }
}
