/*
 * Exposes the save button, tag grid and add-tag image of the fragment_invoice_edit_tag layout as
 * final fields, set once by the constructor from views the concrete subclass finds. The static
 * inflate and bind overloads are the way to get an instance. The short forms pass
 * DataBindingUtil's default component to the deprecated long forms. Those hand
 * R.layout.fragment_invoice_edit_tag to the data binding library, so the layout id picks the
 * concrete class.
 */
package com.britevio.p3phoneapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.britevio.p3phoneapp.R;

/**
 * Binding for R.layout.fragment_invoice_edit_tag.
 */
public abstract class FragmentInvoiceEditTagBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton buttonSave;

  @NonNull
  public final GridLayout glTags;

  @NonNull
  public final ImageView ivAddTag;

  protected FragmentInvoiceEditTagBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatButton buttonSave, GridLayout glTags, ImageView ivAddTag) {
    // The local field count is the number of observable slots the base class reserves;
    // FragmentInvoiceEditTagBindingImpl passes 0 because it observes nothing.
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonSave = buttonSave;
    this.glTags = glTags;
    this.ivAddTag = ivAddTag;
  }

  @NonNull
  public static FragmentInvoiceEditTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false and a non-null root, the root only supplies layout parameters and
    // the view comes back unattached, as with LayoutInflater.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use
   * {@link #inflate(LayoutInflater, ViewGroup, boolean)} if not using DataBindingComponent
   */
  @NonNull
  @Deprecated
  public static FragmentInvoiceEditTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentInvoiceEditTagBinding>inflateInternal(inflater, R.layout.fragment_invoice_edit_tag, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentInvoiceEditTagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use
   * {@link #inflate(LayoutInflater)} if not using DataBindingComponent
   */
  @NonNull
  @Deprecated
  public static FragmentInvoiceEditTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the layout_ attributes on the layout's root view are not turned into layout
    // parameters until the caller adds the view to a container.
    return ViewDataBinding.<FragmentInvoiceEditTagBinding>inflateInternal(inflater, R.layout.fragment_invoice_edit_tag, null, false, component);
  }

  @NonNull
  public static FragmentInvoiceEditTagBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use {@link #bind(View)} if not
   * using DataBindingComponent
   */
  @Deprecated
  public static FragmentInvoiceEditTagBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated fragment_invoice_edit_tag; the cast relies on the
    // library returning the binding class for that layout id.
    return (FragmentInvoiceEditTagBinding)bind(component, view, R.layout.fragment_invoice_edit_tag);
  }
}
