/*
 * Exposes the four views with ids in the fragment_invoice_cart_delete_decline layout: two
 * AppCompatButtons, an ImageButton and a RelativeLayout. It also offers static factories that
 * create a binding for that layout. The inflate overloads without a component supply
 * DataBindingUtil.getDefaultComponent() and delegate to the deprecated variants, which call
 * ViewDataBinding.inflateInternal with this layout id. bind(View) follows the same pattern for an
 * already inflated view. The fields are filled once by the protected constructor, which a concrete
 * subclass calls with views taken from the inflated tree.
 */
package com.britevio.p3phoneapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.britevio.p3phoneapp.R;

/**
 * Binding for R.layout.fragment_invoice_cart_delete_decline.
 */
public abstract class FragmentInvoiceCartDeleteDeclineBinding extends ViewDataBinding {
  /**
   * The view fields are final and marked non-null, and they are set once in the constructor, so
   * they stay valid for the life of the binding.
   */
  @NonNull
  public final AppCompatButton btnDecline;

  @NonNull
  public final AppCompatButton btnDelete;

  @NonNull
  public final ImageButton btnRefresh;

  /**
   * rlS is a container view (RelativeLayout) rather than a button, so it is the way to reach that
   * group's layout and children.
   */
  @NonNull
  public final RelativeLayout rlS;

  /**
   * btnDecline and btnDelete share the type AppCompatButton, so swapping the arguments would
   * compile but bind the wrong views. Subclasses must keep this order.
   */
  protected FragmentInvoiceCartDeleteDeclineBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatButton btnDecline, AppCompatButton btnDelete,
      ImageButton btnRefresh, RelativeLayout rlS) {
    // The superclass is built first, with the component, root and observed-field count, before any
    // view reference is stored.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnDecline = btnDecline;
    this.btnDelete = btnDelete;
    this.btnRefresh = btnRefresh;
    this.rlS = rlS;
  }

  @NonNull
  public static FragmentInvoiceCartDeleteDeclineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The parent and attach flag go through unchanged. With attachToRoot false, the parent only
    // supplies layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use
   * {@link #inflate(LayoutInflater, ViewGroup, boolean)} if not using DataBindingComponent
   */
  @NonNull
  @Deprecated
  public static FragmentInvoiceCartDeleteDeclineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The library does the inflation and picks the concrete binding class. This method fixes the
    // layout id.
    return ViewDataBinding.<FragmentInvoiceCartDeleteDeclineBinding>inflateInternal(inflater, R.layout.fragment_invoice_cart_delete_decline, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentInvoiceCartDeleteDeclineBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent. The overload below passes null and false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use
   * {@link #inflate(LayoutInflater)} if not using DataBindingComponent
   */
  @NonNull
  @Deprecated
  public static FragmentInvoiceCartDeleteDeclineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent means the root view gets no layout params from a container until a caller adds
    // it to one.
    return ViewDataBinding.<FragmentInvoiceCartDeleteDeclineBinding>inflateInternal(inflater, R.layout.fragment_invoice_cart_delete_decline, null, false, component);
  }

  @NonNull
  public static FragmentInvoiceCartDeleteDeclineBinding bind(@NonNull View view) {
    // Binds an existing view instead of inflating, using the same default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use {@link #bind(View)} if not
   * using DataBindingComponent
   */
  @Deprecated
  public static FragmentInvoiceCartDeleteDeclineBinding bind(@NonNull View view, @Nullable Object component) {
    // The library call is typed as ViewDataBinding, and the cast narrows it to this layout's
    // binding.
    return (FragmentInvoiceCartDeleteDeclineBinding)bind(component, view, R.layout.fragment_invoice_cart_delete_decline);
  }
}
