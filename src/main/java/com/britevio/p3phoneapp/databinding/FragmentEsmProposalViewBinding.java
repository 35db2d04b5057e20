/*
 * Gives typed access to the views of the ESM proposal view layout, plus the static entry points
 * that produce a binding for it. The protected constructor receives thirty-nine views and stores
 * each in the final field of the same name. The inflate overloads create a new tree from
 * R.layout.fragment_esm_proposal_view, while bind wraps one that already exists. Overloads without
 * a component argument read DataBindingUtil's default component and delegate, so every path
 * reaches inflateInternal or the inherited bind with this layout's id.
 */
package com.britevio.p3phoneapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.britevio.p3phoneapp.R;
import com.britevio.view.customviews.CircularImageView;

public abstract class FragmentEsmProposalViewBinding extends ViewDataBinding {
  /**
   * Typed as TextView, so code using it gets only TextView and View methods unless it casts.
   */
  @NonNull
  public final TextView btnCompanyBrochureEsmInvoice;

  /**
   * Also a TextView rather than an EditText, so getText returns a CharSequence, not an Editable.
   */
  @NonNull
  public final TextView edtNotesInvoiceEsm;

  @NonNull
  public final ImageView imgExpncddIcon;

  @NonNull
  public final ImageView imgExpndIcon;

  @NonNull
  public final ImageView imgExpndIcon1;

  /**
   * Its type comes from the app's own view package, so callers may use only the members that type
   * declares or inherits.
   */
  @NonNull
  public final CircularImageView ivCusFooterProposalInvoice;

  @NonNull
  public final LinearLayout llContainerWhatsnext;

  @NonNull
  public final LinearLayout llContainerWhyus;

  @NonNull
  public final LinearLayout llEquipmentProposalInvoiceEsmContainer;

  @NonNull
  public final LinearLayout llTechnicianDetails;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout rlNotesInvoice;

  /**
   * Typed as LinearLayout, unlike the TableLayout below, so children added here are laid out in a
   * line without table column alignment.
   */
  @NonNull
  public final LinearLayout tbllEquipmentsummaryInvoiceEsm;

  /**
   * As a TableLayout, it aligns the cells of TableRow children into shared columns across rows.
   */
  @NonNull
  public final TableLayout tbllPriceContainerProposalInvoiceEsm;

  /**
   * Typed as plain View, so the views inside it have to be looked up by id through this reference.
   */
  @NonNull
  public final View topBarInclude;

  @NonNull
  public final TextView tvAddressFooterProposalInvoice;

  @NonNull
  public final TextView tvAddressProposalInvoiceEsm;

  @NonNull
  public final TextView tvBrand;

  @NonNull
  public final TextView tvCusNameFooterProposalInvoice;

  @NonNull
  public final TextView tvCustomerProposalInvoiceEsm;

  @NonNull
  public final TextView tvDateProposalInvoiceEsm;

  @NonNull
  public final TextView tvDisclaimerInvoiceEsm;

  @NonNull
  public final TextView tvEmailFooterProposalInvoice;

  @NonNull
  public final TextView tvEmailProposalInvoiceEsm;

  @NonNull
  public final TextView tvEmiProposalInvoiceEsm;

  @NonNull
  public final TextView tvExpDateProposalInvoiceEsm;

  @NonNull
  public final TextView tvExpLabel;

  /**
   * tvExpandTitle, tvExpandTitle1 and tvExpansdTitle are three distinct views despite their
   * similar names, so pick each by its exact name.
   */
  @NonNull
  public final TextView tvExpandTitle;

  @NonNull
  public final TextView tvExpandTitle1;

  @NonNull
  public final TextView tvExpansdTitle;

  @NonNull
  public final TextView tvFinanceDescInvoiceProposalEsm;

  @NonNull
  public final TextView tvNotesInvoiceEsm;

  @NonNull
  public final TextView tvOptionnameProposalInvoice;

  @NonNull
  public final TextView tvPhoneFooterProposalInvoice;

  @NonNull
  public final TextView tvPhoneProposalInvoiceEsm;

  @NonNull
  public final TextView tvPronumProposalInvoiceEsm;

  @NonNull
  public final TextView tvSeervalueProposalInvoice;

  @NonNull
  public final TextView tvWhyusProposalInvoice;

  @NonNull
  public final View view1;

  /**
   * Stores each argument in the field of the same name without checks. Parameters follow
   * field-name order, so passing two same-typed views in swapped positions compiles but wires the
   * wrong views.
   */
  protected FragmentEsmProposalViewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView btnCompanyBrochureEsmInvoice, TextView edtNotesInvoiceEsm,
      ImageView imgExpncddIcon, ImageView imgExpndIcon, ImageView imgExpndIcon1,
      CircularImageView ivCusFooterProposalInvoice, LinearLayout llContainerWhatsnext,
      LinearLayout llContainerWhyus, LinearLayout llEquipmentProposalInvoiceEsmContainer,
      LinearLayout llTechnicianDetails, ProgressBar progressBar, RelativeLayout rlNotesInvoice,
      LinearLayout tbllEquipmentsummaryInvoiceEsm, TableLayout tbllPriceContainerProposalInvoiceEsm,
      View topBarInclude, TextView tvAddressFooterProposalInvoice,
      TextView tvAddressProposalInvoiceEsm, TextView tvBrand,
      TextView tvCusNameFooterProposalInvoice, TextView tvCustomerProposalInvoiceEsm,
      TextView tvDateProposalInvoiceEsm, TextView tvDisclaimerInvoiceEsm,
      TextView tvEmailFooterProposalInvoice, TextView tvEmailProposalInvoiceEsm,
      TextView tvEmiProposalInvoiceEsm, TextView tvExpDateProposalInvoiceEsm, TextView tvExpLabel,
      TextView tvExpandTitle, TextView tvExpandTitle1, TextView tvExpansdTitle,
      TextView tvFinanceDescInvoiceProposalEsm, TextView tvNotesInvoiceEsm,
      TextView tvOptionnameProposalInvoice, TextView tvPhoneFooterProposalInvoice,
      TextView tvPhoneProposalInvoiceEsm, TextView tvPronumProposalInvoiceEsm,
      TextView tvSeervalueProposalInvoice, TextView tvWhyusProposalInvoice, View view1) {
    // The local field count is handed to ViewDataBinding, which sizes its field-observer storage
    // from it.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCompanyBrochureEsmInvoice = btnCompanyBrochureEsmInvoice;
    this.edtNotesInvoiceEsm = edtNotesInvoiceEsm;
    this.imgExpncddIcon = imgExpncddIcon;
    this.imgExpndIcon = imgExpndIcon;
    this.imgExpndIcon1 = imgExpndIcon1;
    this.ivCusFooterProposalInvoice = ivCusFooterProposalInvoice;
    this.llContainerWhatsnext = llContainerWhatsnext;
    this.llContainerWhyus = llContainerWhyus;
    this.llEquipmentProposalInvoiceEsmContainer = llEquipmentProposalInvoiceEsmContainer;
    this.llTechnicianDetails = llTechnicianDetails;
    this.progressBar = progressBar;
    this.rlNotesInvoice = rlNotesInvoice;
    this.tbllEquipmentsummaryInvoiceEsm = tbllEquipmentsummaryInvoiceEsm;
    this.tbllPriceContainerProposalInvoiceEsm = tbllPriceContainerProposalInvoiceEsm;
    this.topBarInclude = topBarInclude;
    this.tvAddressFooterProposalInvoice = tvAddressFooterProposalInvoice;
    this.tvAddressProposalInvoiceEsm = tvAddressProposalInvoiceEsm;
    this.tvBrand = tvBrand;
    this.tvCusNameFooterProposalInvoice = tvCusNameFooterProposalInvoice;
    this.tvCustomerProposalInvoiceEsm = tvCustomerProposalInvoiceEsm;
    this.tvDateProposalInvoiceEsm = tvDateProposalInvoiceEsm;
    this.tvDisclaimerInvoiceEsm = tvDisclaimerInvoiceEsm;
    this.tvEmailFooterProposalInvoice = tvEmailFooterProposalInvoice;
    this.tvEmailProposalInvoiceEsm = tvEmailProposalInvoiceEsm;
    this.tvEmiProposalInvoiceEsm = tvEmiProposalInvoiceEsm;
    this.tvExpDateProposalInvoiceEsm = tvExpDateProposalInvoiceEsm;
    this.tvExpLabel = tvExpLabel;
    this.tvExpandTitle = tvExpandTitle;
    this.tvExpandTitle1 = tvExpandTitle1;
    this.tvExpansdTitle = tvExpansdTitle;
    this.tvFinanceDescInvoiceProposalEsm = tvFinanceDescInvoiceProposalEsm;
    this.tvNotesInvoiceEsm = tvNotesInvoiceEsm;
    this.tvOptionnameProposalInvoice = tvOptionnameProposalInvoice;
    this.tvPhoneFooterProposalInvoice = tvPhoneFooterProposalInvoice;
    this.tvPhoneProposalInvoiceEsm = tvPhoneProposalInvoiceEsm;
    this.tvPronumProposalInvoiceEsm = tvPronumProposalInvoiceEsm;
    this.tvSeervalueProposalInvoice = tvSeervalueProposalInvoice;
    this.tvWhyusProposalInvoice = tvWhyusProposalInvoice;
    this.view1 = view1;
  }

  @NonNull
  public static FragmentEsmProposalViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With a non-null root and attachToRoot false, root supplies layout parameters but the tree is
    // not added, so the caller must add getRoot() itself.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentEsmProposalViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates this layout id and returns the binding created for it, cast to this
    // type.
    return ViewDataBinding.<FragmentEsmProposalViewBinding>inflateInternal(inflater, R.layout.fragment_esm_proposal_view, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentEsmProposalViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentEsmProposalViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with attachToRoot false leaves the tree detached and without parent layout
    // parameters.
    return ViewDataBinding.<FragmentEsmProposalViewBinding>inflateInternal(inflater, R.layout.fragment_esm_proposal_view, null, false, component);
  }

  public static FragmentEsmProposalViewBinding bind(@NonNull View view) {
    // Use this when the view tree already exists. The view must be the root of this layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentEsmProposalViewBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast depends on the layout id resolving to a subclass of this type.
    return (FragmentEsmProposalViewBinding)bind(component, view, R.layout.fragment_esm_proposal_view);
  }
}
