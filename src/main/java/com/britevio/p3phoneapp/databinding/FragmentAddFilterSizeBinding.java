/*
 * Gives typed access to the fragment_add_filter_size layout: a submit button, a quantity EditText,
 * three ImageViews, a ProgressBar and three TextViews for system, filter type and filter size.
 * Each static inflate or bind method fixes that layout id and delegates to ViewDataBinding, which
 * creates the concrete subclass and hands the nine views it found to the protected constructor.
 * The overloads without a component argument supply DataBindingUtil's default component and call
 * the deprecated forms, so every path finishes in inflateInternal or the base bind.
 */
package com.britevio.p3phoneapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.britevio.p3phoneapp.R;

/**
 * Binding for R.layout.fragment_add_filter_size.
 */
public abstract class FragmentAddFilterSizeBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnSubmit;

  @NonNull
  public final EditText etQuantity;

  @NonNull
  public final ImageView ivFilterSizeAdd;

  @NonNull
  public final ImageView ivFilterTypeAdd;

  @NonNull
  public final ImageView ivSystemAdd;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvFilterSize;

  @NonNull
  public final TextView tvFilterType;

  @NonNull
  public final TextView tvSystem;

  /**
   * The nine views must arrive in the order in which FragmentAddFilterSizeBindingImpl casts slots
   * 1 to 9. The three ImageView parameters share a type, as do the three TextView parameters, so a
   * swap would compile and cross the fields.
   */
  protected FragmentAddFilterSizeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton btnSubmit, EditText etQuantity, ImageView ivFilterSizeAdd,
      ImageView ivFilterTypeAdd, ImageView ivSystemAdd, ProgressBar progressBar,
      TextView tvFilterSize, TextView tvFilterType, TextView tvSystem) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSubmit = btnSubmit;
    this.etQuantity = etQuantity;
    this.ivFilterSizeAdd = ivFilterSizeAdd;
    this.ivFilterTypeAdd = ivFilterTypeAdd;
    this.ivSystemAdd = ivSystemAdd;
    this.progressBar = progressBar;
    this.tvFilterSize = tvFilterSize;
    this.tvFilterType = tvFilterType;
    this.tvSystem = tvSystem;
  }

  @NonNull
  public static FragmentAddFilterSizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the tree joins root. With false, root supplies only layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use
   * {@link #inflate(LayoutInflater, ViewGroup, boolean)} if not using DataBindingComponent
   */
  @NonNull
  @Deprecated
  public static FragmentAddFilterSizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentAddFilterSizeBinding>inflateInternal(inflater, R.layout.fragment_add_filter_size, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentAddFilterSizeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use
   * {@link #inflate(LayoutInflater)} if not using DataBindingComponent
   */
  @NonNull
  @Deprecated
  public static FragmentAddFilterSizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root has no parent layout parameters until the caller attaches
    // getRoot().
    return ViewDataBinding.<FragmentAddFilterSizeBinding>inflateInternal(inflater, R.layout.fragment_add_filter_size, null, false, component);
  }

  @NonNull
  public static FragmentAddFilterSizeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use {@link #bind(View)} if not
   * using DataBindingComponent
   */
  @Deprecated
  public static FragmentAddFilterSizeBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view already inflated from fragment_add_filter_size instead of inflating again.
    return (FragmentAddFilterSizeBinding)bind(component, view, R.layout.fragment_add_filter_size);
  }
}
