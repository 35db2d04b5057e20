/*
 * Declares the typed view fields for the fragment_invoice_renew_sa_step6 layout, plus static entry
 * points that inflate that layout or bind an existing tree to it. The concrete subclass finds each
 * view by ID and passes it into the protected constructor, which stores it in a final field. The
 * shorter inflate and bind overloads add DataBindingUtil's default component and call the longer
 * overloads marked deprecated.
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
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.britevio.p3phoneapp.R;
import com.britevio.view.customviews.TextViewDrawer;

public abstract class FragmentInvoiceRenewSaStep6Binding extends ViewDataBinding {
  /**
   * Each field is set once, in the constructor, to the view the subclass found for the same ID;
   * for example, billCycLL is the LinearLayout from slot 31 of the subclass's table.
   */
  @NonNull
  public final LinearLayout billCycLL;

  @NonNull
  public final TextViewDrawer billCycTitle;

  @NonNull
  public final TextViewDrawer billingCyclePriceTv;

  @NonNull
  public final TextViewDrawer billingCycleTv;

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
  public final LinearLayout date5LL;

  @NonNull
  public final ConstraintLayout gradient;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout layoutMain;

  @NonNull
  public final LinearLayout llsys;

  @NonNull
  public final LinearLayout sa5LL;

  @NonNull
  public final LinearLayout stepLL;

  @NonNull
  public final TextViewDrawer sysTitle;

  /**
   * textViewSaDesc, textViewServiceAddress and title are plain TextViews, while the price, date
   * and tune-up text fields use TextViewDrawer.
   */
  @NonNull
  public final TextView textViewSaDesc;

  @NonNull
  public final TextView textViewServiceAddress;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextViewDrawer titleSAHead;

  @NonNull
  public final TextViewDrawer tuneUpDesc;

  @NonNull
  public final TextViewDrawer tuneUpTitle;

  @NonNull
  public final LinearLayout tuneUpsLL;

  @NonNull
  public final TextViewDrawer tvDate;

  @NonNull
  public final TextViewDrawer tvDescription;

  @NonNull
  public final TextViewDrawer tvDiscount;

  @NonNull
  public final TextViewDrawer tvNoOfTuneUps;

  @NonNull
  public final TextViewDrawer tvNoOfYears;

  @NonNull
  public final TextViewDrawer tvSystems;

  /**
   * view through view3 are bare View instances, filled from slots 14, 18, 19 and 24 of the
   * subclass's table.
   */
  @NonNull
  public final View view;

  @NonNull
  public final View view1;

  @NonNull
  public final View view2;

  @NonNull
  public final View view3;

  /**
   * Parameters come in alphabetical order of field name, and the subclass must pass views in
   * exactly this order. Two parameters of the same type can be swapped without any compile error,
   * so take care when editing.
   */
  protected FragmentInvoiceRenewSaStep6Binding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout billCycLL, TextViewDrawer billCycTitle,
      TextViewDrawer billingCyclePriceTv, TextViewDrawer billingCycleTv, AppCompatButton btnBack,
      AppCompatButton btnFive, AppCompatButton btnFour, AppCompatButton btnNext,
      AppCompatButton btnOne, AppCompatButton btnSix, AppCompatButton btnThree,
      AppCompatButton btnTwo, ConstraintLayout cLInvoicePoMain, LinearLayout date5LL,
      ConstraintLayout gradient, ImageView ivBack, LinearLayout layoutMain, LinearLayout llsys,
      LinearLayout sa5LL, LinearLayout stepLL, TextViewDrawer sysTitle, TextView textViewSaDesc,
      TextView textViewServiceAddress, TextView title, TextViewDrawer titleSAHead,
      TextViewDrawer tuneUpDesc, TextViewDrawer tuneUpTitle, LinearLayout tuneUpsLL,
      TextViewDrawer tvDate, TextViewDrawer tvDescription, TextViewDrawer tvDiscount,
      TextViewDrawer tvNoOfTuneUps, TextViewDrawer tvNoOfYears, TextViewDrawer tvSystems, View view,
      View view1, View view2, View view3) {
    // _localFieldCount is the number of observed fields; the subclass passes 0 because nothing is
    // observed.
    super(_bindingComponent, _root, _localFieldCount);
    this.billCycLL = billCycLL;
    this.billCycTitle = billCycTitle;
    this.billingCyclePriceTv = billingCyclePriceTv;
    this.billingCycleTv = billingCycleTv;
    this.btnBack = btnBack;
    this.btnFive = btnFive;
    this.btnFour = btnFour;
    this.btnNext = btnNext;
    this.btnOne = btnOne;
    this.btnSix = btnSix;
    this.btnThree = btnThree;
    this.btnTwo = btnTwo;
    this.cLInvoicePoMain = cLInvoicePoMain;
    this.date5LL = date5LL;
    this.gradient = gradient;
    this.ivBack = ivBack;
    this.layoutMain = layoutMain;
    this.llsys = llsys;
    this.sa5LL = sa5LL;
    this.stepLL = stepLL;
    this.sysTitle = sysTitle;
    this.textViewSaDesc = textViewSaDesc;
    this.textViewServiceAddress = textViewServiceAddress;
    this.title = title;
    this.titleSAHead = titleSAHead;
    this.tuneUpDesc = tuneUpDesc;
    this.tuneUpTitle = tuneUpTitle;
    this.tuneUpsLL = tuneUpsLL;
    this.tvDate = tvDate;
    this.tvDescription = tvDescription;
    this.tvDiscount = tvDiscount;
    this.tvNoOfTuneUps = tvNoOfTuneUps;
    this.tvNoOfYears = tvNoOfYears;
    this.tvSystems = tvSystems;
    this.view = view;
    this.view1 = view1;
    this.view2 = view2;
    this.view3 = view3;
  }

  @NonNull
  public static FragmentInvoiceRenewSaStep6Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true, the inflated tree is added to root. With it false, root only
    // supplies layout parameters, following LayoutInflater's rules.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentInvoiceRenewSaStep6Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates this layout's resource and returns the binding built for the new
    // tree.
    return ViewDataBinding.<FragmentInvoiceRenewSaStep6Binding>inflateInternal(inflater, R.layout.fragment_invoice_renew_sa_step6, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentInvoiceRenewSaStep6Binding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout parameters from the XML are not applied until a
    // caller adds the view to a parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentInvoiceRenewSaStep6Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the four-argument form, but with a null root and attachToRoot false.
    return ViewDataBinding.<FragmentInvoiceRenewSaStep6Binding>inflateInternal(inflater, R.layout.fragment_invoice_renew_sa_step6, null, false, component);
  }

  public static FragmentInvoiceRenewSaStep6Binding bind(@NonNull View view) {
    // Use this for a tree that was already inflated from fragment_invoice_renew_sa_step6.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentInvoiceRenewSaStep6Binding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the view was inflated from this layout; the layout ID tells the binder
    // which binding class to build.
    return (FragmentInvoiceRenewSaStep6Binding)bind(component, view, R.layout.fragment_invoice_renew_sa_step6);
  }
}
