/*
 * Exposes the views of the fragment_invoice_renew_sa_step3 layout as public final fields, and
 * offers static methods that create or attach that binding. Every inflate overload ends in
 * ViewDataBinding.inflateInternal with the same layout id, and both bind overloads end in
 * ViewDataBinding.bind. Callers therefore get typed views without looking each one up by id. The
 * fields are assigned once in the constructor and never change afterwards, and the concrete
 * subclass decides which inflated view goes into which field.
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
import com.britevio.view.customviews.TextViewDrawer;

/**
 * Being abstract, instances only come from a subclass calling the protected constructor; inflate
 * and bind hand those instances back typed as this class.
 */
public abstract class FragmentInvoiceRenewSaStep3Binding extends ViewDataBinding {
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
  public final TextViewDrawer hint;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout layoutMain;

  @NonNull
  public final ListView lvSA;

  @NonNull
  public final LinearLayout saLL;

  @NonNull
  public final LinearLayout stepLL;

  @NonNull
  public final TextView textViewSaDesc;

  @NonNull
  public final TextView textViewSaHeader;

  @NonNull
  public final TextView textViewServiceAddress;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextViewDrawer tvEmptyContainer;

  @NonNull
  public final View view;

  @NonNull
  public final View view1;

  @NonNull
  public final View view2;

  @NonNull
  public final LinearLayout warning;

  /**
   * Parameters after _localFieldCount follow the field names in alphabetical order, from btnBack
   * to warning. Eight of them are AppCompatButton and three are plain View, so swapping two of the
   * same type still compiles but wires the wrong view to a field.
   */
  protected FragmentInvoiceRenewSaStep3Binding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatButton btnBack, AppCompatButton btnFive,
      AppCompatButton btnFour, AppCompatButton btnNext, AppCompatButton btnOne,
      AppCompatButton btnSix, AppCompatButton btnThree, AppCompatButton btnTwo,
      ConstraintLayout cLInvoicePoMain, ConstraintLayout gradient, TextViewDrawer hint,
      ImageView ivBack, LinearLayout layoutMain, ListView lvSA, LinearLayout saLL,
      LinearLayout stepLL, TextView textViewSaDesc, TextView textViewSaHeader,
      TextView textViewServiceAddress, TextView title, TextViewDrawer tvEmptyContainer, View view,
      View view1, View view2, LinearLayout warning) {
    // The superclass constructor runs before any field below is assigned, so none of these views
    // can be reached through the fields while it runs.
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
    this.hint = hint;
    this.ivBack = ivBack;
    this.layoutMain = layoutMain;
    this.lvSA = lvSA;
    this.saLL = saLL;
    this.stepLL = stepLL;
    this.textViewSaDesc = textViewSaDesc;
    this.textViewSaHeader = textViewSaHeader;
    this.textViewServiceAddress = textViewServiceAddress;
    this.title = title;
    this.tvEmptyContainer = tvEmptyContainer;
    this.view = view;
    this.view1 = view1;
    this.view2 = view2;
    this.warning = warning;
  }

  @NonNull
  public static FragmentInvoiceRenewSaStep3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies DataBindingUtil's process-wide default component, then follows the same path as the
    // deprecated four-argument form.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentInvoiceRenewSaStep3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // As with LayoutInflater, attachToRoot true adds the inflated tree to root, while false only
    // uses root for layout parameters; a null root attaches nothing.
    return ViewDataBinding.<FragmentInvoiceRenewSaStep3Binding>inflateInternal(inflater, R.layout.fragment_invoice_renew_sa_step3, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentInvoiceRenewSaStep3Binding inflate(@NonNull LayoutInflater inflater) {
    // With no parent at all, this goes through the two-argument overload, which inflates with a
    // null root and attachToRoot false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentInvoiceRenewSaStep3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The fixed null and false mean the returned root view has no parent until the caller adds it
    // somewhere.
    return ViewDataBinding.<FragmentInvoiceRenewSaStep3Binding>inflateInternal(inflater, R.layout.fragment_invoice_renew_sa_step3, null, false, component);
  }

  public static FragmentInvoiceRenewSaStep3Binding bind(@NonNull View view) {
    // Wraps a view that is already inflated instead of inflating a new one; the view is expected
    // to be the root of fragment_invoice_renew_sa_step3.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentInvoiceRenewSaStep3Binding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id tells ViewDataBinding.bind which binding to build for the view, and the result
    // is cast to this type before it is returned.
    return (FragmentInvoiceRenewSaStep3Binding)bind(component, view, R.layout.fragment_invoice_renew_sa_step3);
  }
}
