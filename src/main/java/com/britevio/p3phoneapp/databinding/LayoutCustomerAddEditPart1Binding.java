/*
 * Abstract binding for layout_customer_add_edit_part1 that exposes the company, first-name and
 * last-name EditText views as public final fields. The static inflate overloads without a
 * component fetch DataBindingUtil's default component and forward to deprecated overloads, which
 * pass R.layout.layout_customer_add_edit_part1 to ViewDataBinding.inflateInternal. The bind
 * overloads do the same for a view that is already inflated. The subclass supplies the three views
 * through the protected constructor.
 */
package com.britevio.p3phoneapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.britevio.p3phoneapp.R;

/**
 * Binding for R.layout.layout_customer_add_edit_part1.
 */
public abstract class LayoutCustomerAddEditPart1Binding extends ViewDataBinding {
  @NonNull
  public final EditText etCompanyName;

  @NonNull
  public final EditText etFirstName;

  @NonNull
  public final EditText etLastName;

  /**
   * All three parameters are EditText, so order alone decides which field gets which view:
   * company, then first name, then last name.
   */
  protected LayoutCustomerAddEditPart1Binding(Object _bindingComponent, View _root,
      int _localFieldCount, EditText etCompanyName, EditText etFirstName, EditText etLastName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etCompanyName = etCompanyName;
    this.etFirstName = etFirstName;
    this.etLastName = etLastName;
  }

  @NonNull
  public static LayoutCustomerAddEditPart1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use
   * {@link #inflate(LayoutInflater, ViewGroup, boolean)} if not using DataBindingComponent
   */
  @NonNull
  @Deprecated
  public static LayoutCustomerAddEditPart1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // A non-null root gives the inflated root view its layout params, and attachToRoot true also
    // adds it to root.
    return ViewDataBinding.<LayoutCustomerAddEditPart1Binding>inflateInternal(inflater, R.layout.layout_customer_add_edit_part1, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutCustomerAddEditPart1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use
   * {@link #inflate(LayoutInflater)} if not using DataBindingComponent
   */
  @NonNull
  @Deprecated
  public static LayoutCustomerAddEditPart1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The null parent and false leave the returned view unattached, so the caller adds it
    // somewhere.
    return ViewDataBinding.<LayoutCustomerAddEditPart1Binding>inflateInternal(inflater, R.layout.layout_customer_add_edit_part1, null, false, component);
  }

  @NonNull
  public static LayoutCustomerAddEditPart1Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use {@link #bind(View)} if not
   * using DataBindingComponent
   */
  @Deprecated
  public static LayoutCustomerAddEditPart1Binding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects the binding class, so the view must be the root of
    // layout_customer_add_edit_part1 for the cast to hold.
    return (LayoutCustomerAddEditPart1Binding)bind(component, view, R.layout.layout_customer_add_edit_part1);
  }
}
