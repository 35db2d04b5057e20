/*
 * Gives typed access to the 38 identified views of the fragment_invoice_add_renew_sa_step6 layout
 * through the androidx data binding library. This includes the step buttons, the service-address
 * text, the summary rows and the back and next buttons. A caller gets an instance by inflating
 * that layout with an inflate overload or by attaching to a tree already inflated with bind. Both
 * paths go through ViewDataBinding, which builds the concrete subclass and passes the views it
 * finds to the protected constructor. Each field is final and assigned exactly once there, so
 * references stay fixed while the binding lives.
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
import androidx.databinding.ViewDataBinding;

import com.britevio.p3phoneapp.R;
import com.britevio.view.customviews.TextViewDrawer;

/**
 * Abstract, so instances come only through the static factories below, which return the concrete
 * subclass chosen for this layout.
 */
public abstract class FragmentInvoiceAddRenewSaStep6Binding extends ViewDataBinding {
  @NonNull
  public final LinearLayout billCycLL;

  @NonNull
  public final TextViewDrawer billCycTitle;

  /**
   * Like most text fields here, this is typed as the app's TextViewDrawer rather than TextView, so
   * the concrete binding casts its slot to that class.
   */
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

  @NonNull
  public final TextView textViewSaDesc;

  @NonNull
  public final TextView textViewServiceAddress;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextViewDrawer titleSAHead;

  /**
   * Filled from the view whose id is tune_up_desc; the field name drops the underscores.
   */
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
   * view through view3 are typed only as View, so calling widget-specific methods on them needs a
   * cast.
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
   * Stores each view in the field of the same name. The arguments come in alphabetical field
   * order, not layout order, so a subclass must pass all 38 in exactly this sequence. Otherwise
   * views of one type, such as the TextViewDrawers or the eight buttons, would be swapped without
   * any cast failing. _localFieldCount is the number of observable fields the subclass tracks.
   */
  protected FragmentInvoiceAddRenewSaStep6Binding(Object _bindingComponent, View _root,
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
      TextViewDrawer tvNoOfTuneUps, TextViewDrawer tvNoOfYears, TextViewDrawer tvSystems,
      View view, View view1, View view2, View view3) {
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
  public static FragmentInvoiceAddRenewSaStep6Binding inflate(@NonNull LayoutInflater inflater) {
    // Fills in the default component from DataBindingUtil and inflates with no parent, so the root
    // gets no parent layout params.
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentInvoiceAddRenewSaStep6Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default component. root and attachToRoot mean the same as in
    // LayoutInflater.inflate.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentInvoiceAddRenewSaStep6Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates by the step-six resource id. The cast holds because the library maps that id to
    // this binding type.
    return (FragmentInvoiceAddRenewSaStep6Binding)ViewDataBinding.<FragmentInvoiceAddRenewSaStep6Binding>inflateInternal(inflater, R.layout.fragment_invoice_add_renew_sa_step6, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentInvoiceAddRenewSaStep6Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attachToRoot false; the one-argument inflate takes this path.
    return (FragmentInvoiceAddRenewSaStep6Binding)ViewDataBinding.<FragmentInvoiceAddRenewSaStep6Binding>inflateInternal(inflater, R.layout.fragment_invoice_add_renew_sa_step6, null, false, component);
  }

  public static FragmentInvoiceAddRenewSaStep6Binding bind(@NonNull View view) {
    // Attaches to a view already inflated from this layout, using the default component.
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentInvoiceAddRenewSaStep6Binding bind(@NonNull View view,
      @Nullable Object component) {
    // Hands the layout id to ViewDataBinding, which uses it to pick the concrete binding class for
    // the given view.
    return (FragmentInvoiceAddRenewSaStep6Binding)bind(component, view, R.layout.fragment_invoice_add_renew_sa_step6);
  }
}
