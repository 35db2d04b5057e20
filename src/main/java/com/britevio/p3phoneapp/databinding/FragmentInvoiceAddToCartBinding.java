/*
 * Keeps direct typed references to the views of the fragment_invoice_add_to_cart layout, for
 * fragment code to use without findViewById. Those views are the service location text, system and
 * bundle pickers with their add icons, quantity and comment inputs, and the add-to-cart button.
 * The static inflate and bind methods name this layout and let the data binding library create the
 * Impl subclass, which finds each view and passes it to the protected constructor. Every field
 * carries @NonNull, and the class itself holds no rebind logic.
 */
package com.britevio.p3phoneapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.britevio.p3phoneapp.R;

public abstract class FragmentInvoiceAddToCartBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnAddtoCart;

  @NonNull
  public final ConstraintLayout cLInvoicePoMain;

  @NonNull
  public final EditText etCommentNotes;

  @NonNull
  public final EditText etQuantity;

  @NonNull
  public final ImageView ivBundleAdd;

  @NonNull
  public final ImageView ivSystemAdd;

  /**
   * Root of the layout; the Impl fills it from slot 0 of its bindings array.
   */
  @NonNull
  public final LinearLayout layoutMain;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView textViewBundleHeader;

  @NonNull
  public final TextView textViewComments;

  @NonNull
  public final TextView textViewQuantity;

  @NonNull
  public final TextView textViewSelectBundle;

  @NonNull
  public final TextView textViewSelectSystem;

  @NonNull
  public final TextView textViewServiceLoc;

  @NonNull
  public final TextView textViewServiceLocHeader;

  @NonNull
  public final TextView textViewSystemHeader;

  /**
   * The subclass passes _localFieldCount as 0 because nothing here is observed. The remaining
   * arguments arrive in the same order in which the fields are assigned.
   */
  protected FragmentInvoiceAddToCartBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatButton btnAddtoCart, ConstraintLayout cLInvoicePoMain,
      EditText etCommentNotes, EditText etQuantity, ImageView ivBundleAdd, ImageView ivSystemAdd,
      LinearLayout layoutMain, ScrollView scrollView, TextView textViewBundleHeader,
      TextView textViewComments, TextView textViewQuantity, TextView textViewSelectBundle,
      TextView textViewSelectSystem, TextView textViewServiceLoc, TextView textViewServiceLocHeader,
      TextView textViewSystemHeader) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAddtoCart = btnAddtoCart;
    this.cLInvoicePoMain = cLInvoicePoMain;
    this.etCommentNotes = etCommentNotes;
    this.etQuantity = etQuantity;
    this.ivBundleAdd = ivBundleAdd;
    this.ivSystemAdd = ivSystemAdd;
    this.layoutMain = layoutMain;
    this.scrollView = scrollView;
    this.textViewBundleHeader = textViewBundleHeader;
    this.textViewComments = textViewComments;
    this.textViewQuantity = textViewQuantity;
    this.textViewSelectBundle = textViewSelectBundle;
    this.textViewSelectSystem = textViewSelectSystem;
    this.textViewServiceLoc = textViewServiceLoc;
    this.textViewServiceLocHeader = textViewServiceLocHeader;
    this.textViewSystemHeader = textViewSystemHeader;
  }

  /**
   * Uses the default component. If attachToRoot is true, the inflated tree is added to root; if
   * false, root only lends its layout parameters.
   */
  @NonNull
  public static FragmentInvoiceAddToCartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated overload for callers that supply their own binding component; it passes straight to
   * inflateInternal with this layout id.
   */
  @NonNull
  @Deprecated
  public static FragmentInvoiceAddToCartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentInvoiceAddToCartBinding>inflateInternal(inflater, R.layout.fragment_invoice_add_to_cart, root, attachToRoot, component);
  }

  /**
   * No parent is given and attachToRoot is false, so the root view gets no container layout
   * parameters.
   */
  @NonNull
  public static FragmentInvoiceAddToCartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Same as the overload above, but with an explicit component.
   */
  @NonNull
  @Deprecated
  public static FragmentInvoiceAddToCartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentInvoiceAddToCartBinding>inflateInternal(inflater, R.layout.fragment_invoice_add_to_cart, null, false, component);
  }

  /**
   * Wraps a view tree already inflated from this layout, using the default component.
   */
  public static FragmentInvoiceAddToCartBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The library call returns a base ViewDataBinding, so the result is cast to this type.
   */
  @Deprecated
  public static FragmentInvoiceAddToCartBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentInvoiceAddToCartBinding)bind(component, view, R.layout.fragment_invoice_add_to_cart);
  }
}
