/*
 * Declares typed fields for the fragment_invoice_sa_tune_up layout: a save button, a tune-up
 * ListView, a price text view and header views. It also provides static inflate and bind entry
 * points. The subclass supplies the views, and the shorter overloads call the deprecated ones with
 * DataBindingUtil's default component.
 */
package com.britevio.p3phoneapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.britevio.p3phoneapp.R;

public abstract class FragmentInvoiceSaTuneUpBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton buttonSave;

  @NonNull
  public final ConstraintLayout cLInvoicePoMain;

  @NonNull
  public final ConstraintLayout gradient;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout layoutMain;

  @NonNull
  public final ListView lvTuneList;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvSelectPrice;

  /**
   * Parameters follow the alphabetical order of the field names, and the subclass must match it.
   * The two ConstraintLayout parameters, and the two TextView ones, can be swapped without a
   * compile error.
   */
  protected FragmentInvoiceSaTuneUpBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatButton buttonSave, ConstraintLayout cLInvoicePoMain,
      ConstraintLayout gradient, ImageView ivBack, LinearLayout layoutMain, ListView lvTuneList,
      TextView title, TextView tvSelectPrice) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonSave = buttonSave;
    this.cLInvoicePoMain = cLInvoicePoMain;
    this.gradient = gradient;
    this.ivBack = ivBack;
    this.layoutMain = layoutMain;
    this.lvTuneList = lvTuneList;
    this.title = title;
    this.tvSelectPrice = tvSelectPrice;
  }

  @NonNull
  public static FragmentInvoiceSaTuneUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true, the new tree is added to root. Otherwise root only supplies layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentInvoiceSaTuneUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates this layout's resource and returns its binding.
    return ViewDataBinding.<FragmentInvoiceSaTuneUpBinding>inflateInternal(inflater, R.layout.fragment_invoice_sa_tune_up, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentInvoiceSaTuneUpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentInvoiceSaTuneUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root means the XML root's layout parameters are not applied until the view is added
    // to a parent.
    return ViewDataBinding.<FragmentInvoiceSaTuneUpBinding>inflateInternal(inflater, R.layout.fragment_invoice_sa_tune_up, null, false, component);
  }

  public static FragmentInvoiceSaTuneUpBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentInvoiceSaTuneUpBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must come from fragment_invoice_sa_tune_up, or this cast does not hold.
    return (FragmentInvoiceSaTuneUpBinding)bind(component, view, R.layout.fragment_invoice_sa_tune_up);
  }
}
