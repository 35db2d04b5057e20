/*
 * Gives typed access to the views of the fragment_invoice_add_renew_sa_step5 layout through the
 * androidx data binding library. A caller gets an instance in one of two ways: it inflates the
 * layout with one of the inflate overloads, or it attaches to a tree that is already inflated with
 * bind. Both routes end in ViewDataBinding, which builds the concrete subclass for this layout id
 * and passes the views it finds to the protected constructor. Each field is final and set once
 * there, so the references stay fixed for the life of the binding.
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
import androidx.databinding.ViewDataBinding;

import com.britevio.p3phoneapp.R;

/**
 * Abstract, so instances come only through the static factories below, which return the concrete
 * subclass chosen for this layout.
 */
public abstract class FragmentInvoiceAddRenewSaStep5Binding extends ViewDataBinding {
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
   * Stores each view in the field of the same name. The arguments come in alphabetical field
   * order, not layout order, so a subclass must pass them in exactly this sequence. Otherwise
   * views of the same type, such as the eight AppCompatButtons, would be swapped without any cast
   * failing. _localFieldCount is the number of observable fields the subclass tracks.
   */
  protected FragmentInvoiceAddRenewSaStep5Binding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatButton btnBack, AppCompatButton btnFive,
      AppCompatButton btnFour, AppCompatButton btnNext, AppCompatButton btnOne,
      AppCompatButton btnSix, AppCompatButton btnThree, AppCompatButton btnTwo,
      ConstraintLayout cLInvoicePoMain, ConstraintLayout gradient, ImageView ivBack,
      LinearLayout layoutMain, LinearLayout stepLL, NestedScrollView svtuneUps,
      LinearLayout systemTuneUpLL, TextView textViewSaDesc, TextView textViewServiceAddress,
      TextView title, View view) {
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
  public static FragmentInvoiceAddRenewSaStep5Binding inflate(@NonNull LayoutInflater inflater) {
    // Fills in the default component from DataBindingUtil and inflates with no parent, so the root
    // gets no parent layout params.
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentInvoiceAddRenewSaStep5Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default component. root and attachToRoot mean the same as in
    // LayoutInflater.inflate.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentInvoiceAddRenewSaStep5Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates by this layout's resource id. The cast holds because the library maps that id to
    // this binding type.
    return (FragmentInvoiceAddRenewSaStep5Binding)ViewDataBinding.<FragmentInvoiceAddRenewSaStep5Binding>inflateInternal(inflater, R.layout.fragment_invoice_add_renew_sa_step5, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentInvoiceAddRenewSaStep5Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attachToRoot false; the one-argument inflate takes this path.
    return (FragmentInvoiceAddRenewSaStep5Binding)ViewDataBinding.<FragmentInvoiceAddRenewSaStep5Binding>inflateInternal(inflater, R.layout.fragment_invoice_add_renew_sa_step5, null, false, component);
  }

  public static FragmentInvoiceAddRenewSaStep5Binding bind(@NonNull View view) {
    // Attaches to a view already inflated from this layout, using the default component.
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentInvoiceAddRenewSaStep5Binding bind(@NonNull View view,
      @Nullable Object component) {
    // Hands the layout id to ViewDataBinding, which uses it to pick the concrete binding class for
    // the given view.
    return (FragmentInvoiceAddRenewSaStep5Binding)bind(component, view, R.layout.fragment_invoice_add_renew_sa_step5);
  }
}
