/*
 * Exposes the views of the fragment_customer_add_edit layout: a submit button, a LinearLayout, a
 * ProgressBar and four nested bindings of the LayoutCustomerAddEditPart types. Instances come from
 * the inflate overloads, which inflate R.layout.fragment_customer_add_edit, or from bind on an
 * existing root of that layout. Overloads without a component pass the DataBindingUtil default
 * component on. The constructor sets each field once.
 */
package com.britevio.p3phoneapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.britevio.p3phoneapp.R;

public abstract class FragmentCustomerAddEditBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnSubmit;

  @NonNull
  public final LinearLayout layout;

  @Nullable
  public final LayoutCustomerAddEditPart1Binding layout1;

  @Nullable
  public final LayoutCustomerAddEditPart2Binding layout2;

  @Nullable
  public final LayoutCustomerAddEditPart3Binding layout3;

  @Nullable
  public final LayoutCustomerAddEditPart4Binding layout4;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * The nested bindings are passed in like views and stored as given, so a subclass decides
   * whether each one is present.
   */
  protected FragmentCustomerAddEditBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatButton btnSubmit, LinearLayout layout,
      LayoutCustomerAddEditPart1Binding layout1, LayoutCustomerAddEditPart2Binding layout2,
      LayoutCustomerAddEditPart3Binding layout3, LayoutCustomerAddEditPart4Binding layout4,
      ProgressBar progressBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSubmit = btnSubmit;
    this.layout = layout;
    this.layout1 = layout1;
    this.layout2 = layout2;
    this.layout3 = layout3;
    this.layout4 = layout4;
    this.progressBar = progressBar;
  }

  @NonNull
  public static FragmentCustomerAddEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCustomerAddEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentCustomerAddEditBinding>inflateInternal(inflater, R.layout.fragment_customer_add_edit, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCustomerAddEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller adds the returned root to its
    // container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCustomerAddEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentCustomerAddEditBinding>inflateInternal(inflater, R.layout.fragment_customer_add_edit, null, false, component);
  }

  public static FragmentCustomerAddEditBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCustomerAddEditBinding bind(@NonNull View view, @Nullable Object component) {
    // The view should be the root of fragment_customer_add_edit, since that layout id is what the
    // helper uses to choose the binding class.
    return (FragmentCustomerAddEditBinding)bind(component, view, R.layout.fragment_customer_add_edit);
  }
}
