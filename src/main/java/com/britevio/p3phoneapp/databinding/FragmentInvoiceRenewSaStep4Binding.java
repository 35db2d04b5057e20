/*
 * Gives typed access to the views of fragment_invoice_renew_sa_step4, including one EditText and
 * four TextViewDrawer fields, and static methods that inflate or bind that layout. Inflation goes
 * through ViewDataBinding.inflateInternal and binding through ViewDataBinding.bind, both keyed by
 * the same layout id. The overload a caller picks only changes the parent, the attach flag and the
 * component. A subclass supplies every view once through the protected constructor, and the final
 * fields keep those references from then on.
 */
package com.britevio.p3phoneapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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

/**
 * Callers hold this abstract type, and the concrete instance comes back from inflate or bind.
 */
public abstract class FragmentInvoiceRenewSaStep4Binding extends ViewDataBinding {
  /**
   * LL comes first because the constructor orders views by field name, and uppercase letters sort
   * before lowercase ones.
   */
  @NonNull
  public final LinearLayout LL;

  @NonNull
  public final TextViewDrawer amountTv;

  @NonNull
  public final TextViewDrawer billCycleDropDown;

  @NonNull
  public final TextViewDrawer billCyctv;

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
  public final EditText etOccurrence;

  @NonNull
  public final ConstraintLayout gradient;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout layoutMain;

  @NonNull
  public final LinearLayout llOccurance;

  @NonNull
  public final LinearLayout stepLL;

  @NonNull
  public final TextView textViewSaDesc;

  @NonNull
  public final TextView textViewServiceAddress;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextViewDrawer totalAmountTv;

  @NonNull
  public final View view;

  /**
   * The parameters are ordered by field name. billCycleDropDown comes before billCyctv because 'l'
   * sorts before 't' at the eighth character. Four parameters are TextViewDrawer, eight are
   * AppCompatButton and four are LinearLayout, so reordering within one of those groups compiles
   * but binds the wrong view.
   */
  protected FragmentInvoiceRenewSaStep4Binding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout LL, TextViewDrawer amountTv,
      TextViewDrawer billCycleDropDown, TextViewDrawer billCyctv, AppCompatButton btnBack,
      AppCompatButton btnFive, AppCompatButton btnFour, AppCompatButton btnNext,
      AppCompatButton btnOne, AppCompatButton btnSix, AppCompatButton btnThree,
      AppCompatButton btnTwo, ConstraintLayout cLInvoicePoMain, EditText etOccurrence,
      ConstraintLayout gradient, ImageView ivBack, LinearLayout layoutMain, LinearLayout llOccurance,
      LinearLayout stepLL, TextView textViewSaDesc, TextView textViewServiceAddress, TextView title,
      TextViewDrawer totalAmountTv, View view) {
    // The field assignments below run only after ViewDataBinding has been set up with the
    // component, root and field count.
    super(_bindingComponent, _root, _localFieldCount);
    this.LL = LL;
    this.amountTv = amountTv;
    this.billCycleDropDown = billCycleDropDown;
    this.billCyctv = billCyctv;
    this.btnBack = btnBack;
    this.btnFive = btnFive;
    this.btnFour = btnFour;
    this.btnNext = btnNext;
    this.btnOne = btnOne;
    this.btnSix = btnSix;
    this.btnThree = btnThree;
    this.btnTwo = btnTwo;
    this.cLInvoicePoMain = cLInvoicePoMain;
    this.etOccurrence = etOccurrence;
    this.gradient = gradient;
    this.ivBack = ivBack;
    this.layoutMain = layoutMain;
    this.llOccurance = llOccurance;
    this.stepLL = stepLL;
    this.textViewSaDesc = textViewSaDesc;
    this.textViewServiceAddress = textViewServiceAddress;
    this.title = title;
    this.totalAmountTv = totalAmountTv;
    this.view = view;
  }

  @NonNull
  public static FragmentInvoiceRenewSaStep4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The parent and attach flag pass through unchanged; only the component is filled in from
    // DataBindingUtil's default.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentInvoiceRenewSaStep4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.fragment_invoice_renew_sa_step4 and returns the binding
    // created for it, typed by the explicit type argument.
    return ViewDataBinding.<FragmentInvoiceRenewSaStep4Binding>inflateInternal(inflater, R.layout.fragment_invoice_renew_sa_step4, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentInvoiceRenewSaStep4Binding inflate(@NonNull LayoutInflater inflater) {
    // One-argument form: without a parent, the result is never attached to anything.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentInvoiceRenewSaStep4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Fixed null and false, so the returned root has no parent and no parent-derived layout
    // parameters.
    return ViewDataBinding.<FragmentInvoiceRenewSaStep4Binding>inflateInternal(inflater, R.layout.fragment_invoice_renew_sa_step4, null, false, component);
  }

  public static FragmentInvoiceRenewSaStep4Binding bind(@NonNull View view) {
    // Meant for a view already inflated from this layout, which gets wrapped instead of inflated
    // again.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentInvoiceRenewSaStep4Binding bind(@NonNull View view,
      @Nullable Object component) {
    // ViewDataBinding.bind builds the binding for the given layout id, and the result is cast down
    // to this type.
    return (FragmentInvoiceRenewSaStep4Binding)bind(component, view, R.layout.fragment_invoice_renew_sa_step4);
  }
}
