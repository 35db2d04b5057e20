/*
 * Gives typed access to the views of fragment_invoice_edit_recurring, plus static factories that
 * inflate or bind that layout. The overloads without a component supply
 * DataBindingUtil.getDefaultComponent() and forward to the deprecated overloads. Those call
 * ViewDataBinding.inflateInternal or bind with R.layout.fragment_invoice_edit_recurring. A
 * concrete subclass such as FragmentInvoiceEditRecurringBindingImpl then sets each final field
 * once through the protected constructor.
 */
package com.britevio.p3phoneapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.britevio.p3phoneapp.R;
import com.britevio.view.customviews.TextViewDrawer;

public abstract class FragmentInvoiceEditRecurringBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton buttonSave;

  @NonNull
  public final ConstraintLayout cLInvoiceBillingTermMain;

  @NonNull
  public final TextView endDateHeader;

  @NonNull
  public final EditText etDescription;

  @NonNull
  public final EditText etDuration;

  @NonNull
  public final TextView frequencyDropDown;

  @NonNull
  public final ConstraintLayout gradient;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout layoutMain;

  @NonNull
  public final ToggleButton tbEndDate;

  @NonNull
  public final TextView textView37;

  @NonNull
  public final TextView textView38;

  @NonNull
  public final TextView textView42;

  @NonNull
  public final TextView title;

  /**
   * tvEndDate is the only field whose type is the app's own TextViewDrawer rather than a platform
   * or androidx widget.
   */
  @NonNull
  public final TextViewDrawer tvEndDate;

  /**
   * Parameters follow the field order. Several TextView parameters sit side by side, so their
   * order must match the fields exactly; a swap would still type-check.
   */
  protected FragmentInvoiceEditRecurringBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatButton buttonSave, ConstraintLayout cLInvoiceBillingTermMain,
      TextView endDateHeader, EditText etDescription, EditText etDuration,
      TextView frequencyDropDown, ConstraintLayout gradient, ImageView ivBack,
      LinearLayout layoutMain, ToggleButton tbEndDate, TextView textView37, TextView textView38,
      TextView textView42, TextView title, TextViewDrawer tvEndDate) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonSave = buttonSave;
    this.cLInvoiceBillingTermMain = cLInvoiceBillingTermMain;
    this.endDateHeader = endDateHeader;
    this.etDescription = etDescription;
    this.etDuration = etDuration;
    this.frequencyDropDown = frequencyDropDown;
    this.gradient = gradient;
    this.ivBack = ivBack;
    this.layoutMain = layoutMain;
    this.tbEndDate = tbEndDate;
    this.textView37 = textView37;
    this.textView38 = textView38;
    this.textView42 = textView42;
    this.title = title;
    this.tvEndDate = tvEndDate;
  }

  /**
   * With attachToRoot true, the inflated tree is added to root; with false, root only supplies
   * layout parameters.
   */
  @NonNull
  public static FragmentInvoiceEditRecurringBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentInvoiceEditRecurringBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentInvoiceEditRecurringBinding>inflateInternal(inflater, R.layout.fragment_invoice_edit_recurring, root, attachToRoot, component);
  }

  /**
   * No parent is used, so the caller must attach getRoot() itself.
   */
  @NonNull
  public static FragmentInvoiceEditRecurringBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentInvoiceEditRecurringBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentInvoiceEditRecurringBinding>inflateInternal(inflater, R.layout.fragment_invoice_edit_recurring, null, false, component);
  }

  /**
   * Binds a view already inflated from fragment_invoice_edit_recurring, using the default
   * component.
   */
  @NonNull
  public static FragmentInvoiceEditRecurringBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentInvoiceEditRecurringBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The base bind returns a ViewDataBinding, so the cast narrows it to this type.
    return (FragmentInvoiceEditRecurringBinding)bind(component, view, R.layout.fragment_invoice_edit_recurring);
  }
}
