/*
 * Holds the views of fragment_invoice_renew_sa_step5 in 19 public final fields, among them a
 * NestedScrollView, and offers static methods to inflate or bind that layout. Every inflate
 * overload reaches ViewDataBinding.inflateInternal with this layout id, and both bind overloads
 * reach ViewDataBinding.bind. The fields are filled once by a subclass through the protected
 * constructor.
 */
package com.britevio.p3phoneapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.britevio.p3phoneapp.R;

/**
 * Abstract, so the object callers receive from inflate or bind is always an instance of a
 * subclass.
 */
public abstract class FragmentInvoiceRenewSaStep5Binding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnBack;

  @NonNull
  public final AppCompatButton btnFive;

  @NonNull
  public final AppCompatButton btnFour;

  @NonNull
  public final AppCompatButton btnNext;

  @NonNull
  public final AppCompatButton btnOne;

  @NonNull
  public final AppCompatButton btnSix;

  @NonNull
  public final AppCompatButton btnThree;

  @NonNull
  public final AppCompatButton btnTwo;

  @NonNull
  public final ConstraintLayout cLInvoicePoMain;

  @NonNull
  public final ConstraintLayout gradient;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout layoutMain;

  @NonNull
  public final LinearLayout stepLL;

  @NonNull
  public final NestedScrollView svtuneUps;

  @NonNull
  public final LinearLayout systemTuneUpLL;

  @NonNull
  public final TextView textViewSaDesc;

  @NonNull
  public final TextView textViewServiceAddress;

  @NonNull
  public final TextView title;

  @NonNull
  public final View view;

  /**
   * Parameters follow the field names alphabetically. For example, svtuneUps precedes
   * systemTuneUpLL because 'v' sorts before 'y'. The eight AppCompatButton parameters in a row are
   * the easiest to misorder without a compile error.
   */
  protected FragmentInvoiceRenewSaStep5Binding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatButton btnBack, AppCompatButton btnFive,
      AppCompatButton btnFour, AppCompatButton btnNext, AppCompatButton btnOne,
      AppCompatButton btnSix, AppCompatButton btnThree, AppCompatButton btnTwo,
      ConstraintLayout cLInvoicePoMain, ConstraintLayout gradient, ImageView ivBack,
      LinearLayout layoutMain, LinearLayout stepLL, NestedScrollView svtuneUps,
      LinearLayout systemTuneUpLL, TextView textViewSaDesc, TextView textViewServiceAddress,
      TextView title, View view) {
    // The superclass is set up first, so the views are not reachable through these fields until
    // the assignments below have run.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBack = btnBack;
    this.btnFive = btnFive;
    this.btnFour = btnFour;
    this.btnNext = btnNext;
    this.btnOne = btnOne;
    this.btnSix = btnSix;
    this.btnThree = btnThree;
    this.btnTwo = btnTwo;
    this.cLInvoicePoMain = cLInvoicePoMain;
    this.gradient = gradient;
    this.ivBack = ivBack;
    this.layoutMain = layoutMain;
    this.stepLL = stepLL;
    this.svtuneUps = svtuneUps;
    this.systemTuneUpLL = systemTuneUpLL;
    this.textViewSaDesc = textViewSaDesc;
    this.textViewServiceAddress = textViewServiceAddress;
    this.title = title;
    this.view = view;
  }

  @NonNull
  public static FragmentInvoiceRenewSaStep5Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Keeps the caller's parent and attach flag and adds DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentInvoiceRenewSaStep5Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.fragment_invoice_renew_sa_step5; attachToRoot true adds the tree to root,
    // and false uses root only for layout parameters.
    return ViewDataBinding.<FragmentInvoiceRenewSaStep5Binding>inflateInternal(inflater, R.layout.fragment_invoice_renew_sa_step5, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentInvoiceRenewSaStep5Binding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the two-argument form below inflates unattached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentInvoiceRenewSaStep5Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null root and false, the caller must add the returned root view to a parent itself.
    return ViewDataBinding.<FragmentInvoiceRenewSaStep5Binding>inflateInternal(inflater, R.layout.fragment_invoice_renew_sa_step5, null, false, component);
  }

  public static FragmentInvoiceRenewSaStep5Binding bind(@NonNull View view) {
    // Wraps an existing view from this layout using the default component, without inflating
    // again.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentInvoiceRenewSaStep5Binding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id selects the binding that ViewDataBinding.bind builds, and the cast returns it
    // as this type.
    return (FragmentInvoiceRenewSaStep5Binding)bind(component, view, R.layout.fragment_invoice_renew_sa_step5);
  }
}
