/*
 * Holds typed references to the views of the fragment_invoice_edit_price layout, plus static
 * factories that inflate or bind that layout and return this binding type. The overloads without a
 * component pass DataBindingUtil.getDefaultComponent() on to their deprecated counterparts. Those
 * hand R.layout.fragment_invoice_edit_price to ViewDataBinding.inflateInternal or bind. A concrete
 * subclass such as FragmentInvoiceEditPriceBindingImpl then fills every final field once through
 * the protected constructor. After a factory returns, callers read the public fields directly;
 * being final, the fields never point at other views for the life of the binding.
 */
package com.britevio.p3phoneapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.britevio.p3phoneapp.R;

public abstract class FragmentInvoiceEditPriceBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton buttonSave;

  @NonNull
  public final ConstraintLayout cLInvoicePoMain;

  /**
   * Rows 1 to 3 repeat one structure: each has a RelativeLayout container, one amount EditText,
   * one price TextView, a currency TextView and four ImageViews. The fields are in
   * case-insensitive alphabetical order, not row order, so the three row groups are spread across
   * the list.
   */
  @NonNull
  public final EditText edEditAmountChangeRow1;

  @NonNull
  public final EditText edEditAmountChangeRow2;

  @NonNull
  public final EditText edEditAmountChangeRow3;

  @NonNull
  public final EditText etCommentNotes;

  @NonNull
  public final EditText etCustomerDesc;

  @NonNull
  public final EditText etHours;

  @NonNull
  public final EditText etNewPrice;

  @NonNull
  public final EditText etQuantity;

  @NonNull
  public final EditText etTotalPartCost;

  @NonNull
  public final ImageView imgEditAmountCancelRow1;

  @NonNull
  public final ImageView imgEditAmountCancelRow2;

  @NonNull
  public final ImageView imgEditAmountCancelRow3;

  @NonNull
  public final ImageView imgEditAmountRow1;

  @NonNull
  public final ImageView imgEditAmountRow2;

  @NonNull
  public final ImageView imgEditAmountRow3;

  @NonNull
  public final ImageView imgEditAmountSaveRow1;

  @NonNull
  public final ImageView imgEditAmountSaveRow2;

  @NonNull
  public final ImageView imgEditAmountSaveRow3;

  @NonNull
  public final ImageView imgEditAmountTickRow1;

  @NonNull
  public final ImageView imgEditAmountTickRow2;

  @NonNull
  public final ImageView imgEditAmountTickRow3;

  @NonNull
  public final LinearLayout layoutMain;

  @NonNull
  public final LinearLayout llOtf;

  @NonNull
  public final ListView lvPriceList;

  @NonNull
  public final RelativeLayout lytRow1;

  @NonNull
  public final RelativeLayout lytRow2;

  @NonNull
  public final RelativeLayout lytRow3;

  @NonNull
  public final RelativeLayout rlEditPrice;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final ToggleButton tbIsTaxable;

  @NonNull
  public final ToggleButton tbPriceMethod;

  @NonNull
  public final TextView textViewComments;

  @NonNull
  public final TextView textViewEditPrice;

  @NonNull
  public final TextView textViewPriceMethod;

  @NonNull
  public final TextView textViewPriceRow1;

  @NonNull
  public final TextView textViewPriceRow2;

  @NonNull
  public final TextView textViewPriceRow3;

  @NonNull
  public final TextView textViewQuantity;

  @NonNull
  public final TextView textViewTaxable;

  @NonNull
  public final TextView tvCustomerDesc;

  @NonNull
  public final TextView tvDoller;

  @NonNull
  public final TextView tvDoller1;

  @NonNull
  public final TextView tvDoller2;

  @NonNull
  public final TextView tvHours;

  @NonNull
  public final TextView tvProvideNewPrice;

  @NonNull
  public final TextView tvSAdoller;

  @NonNull
  public final TextView tvSelectPrice;

  @NonNull
  public final TextView tvTotalPartCost;

  /**
   * Each view argument lands in the field of the same name. Many neighbouring parameters share a
   * type, such as the run of EditText or ImageView parameters, so a swapped argument would still
   * type-check but point a field at the wrong view. _localFieldCount is the number of observable
   * fields the subclass tracks.
   */
  protected FragmentInvoiceEditPriceBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatButton buttonSave, ConstraintLayout cLInvoicePoMain,
      EditText edEditAmountChangeRow1, EditText edEditAmountChangeRow2,
      EditText edEditAmountChangeRow3, EditText etCommentNotes, EditText etCustomerDesc,
      EditText etHours, EditText etNewPrice, EditText etQuantity, EditText etTotalPartCost,
      ImageView imgEditAmountCancelRow1, ImageView imgEditAmountCancelRow2,
      ImageView imgEditAmountCancelRow3, ImageView imgEditAmountRow1, ImageView imgEditAmountRow2,
      ImageView imgEditAmountRow3, ImageView imgEditAmountSaveRow1, ImageView imgEditAmountSaveRow2,
      ImageView imgEditAmountSaveRow3, ImageView imgEditAmountTickRow1,
      ImageView imgEditAmountTickRow2, ImageView imgEditAmountTickRow3, LinearLayout layoutMain,
      LinearLayout llOtf, ListView lvPriceList, RelativeLayout lytRow1, RelativeLayout lytRow2,
      RelativeLayout lytRow3, RelativeLayout rlEditPrice, ScrollView scrollView,
      ToggleButton tbIsTaxable, ToggleButton tbPriceMethod, TextView textViewComments,
      TextView textViewEditPrice, TextView textViewPriceMethod, TextView textViewPriceRow1,
      TextView textViewPriceRow2, TextView textViewPriceRow3, TextView textViewQuantity,
      TextView textViewTaxable, TextView tvCustomerDesc, TextView tvDoller, TextView tvDoller1,
      TextView tvDoller2, TextView tvHours, TextView tvProvideNewPrice, TextView tvSAdoller,
      TextView tvSelectPrice, TextView tvTotalPartCost) {
    super(_bindingComponent, _root, _localFieldCount);
    // Each field is final and @NonNull, so the subclass must supply a real view for every argument
    // and cannot replace it later.
    this.buttonSave = buttonSave;
    this.cLInvoicePoMain = cLInvoicePoMain;
    this.edEditAmountChangeRow1 = edEditAmountChangeRow1;
    this.edEditAmountChangeRow2 = edEditAmountChangeRow2;
    this.edEditAmountChangeRow3 = edEditAmountChangeRow3;
    this.etCommentNotes = etCommentNotes;
    this.etCustomerDesc = etCustomerDesc;
    this.etHours = etHours;
    this.etNewPrice = etNewPrice;
    this.etQuantity = etQuantity;
    this.etTotalPartCost = etTotalPartCost;
    this.imgEditAmountCancelRow1 = imgEditAmountCancelRow1;
    this.imgEditAmountCancelRow2 = imgEditAmountCancelRow2;
    this.imgEditAmountCancelRow3 = imgEditAmountCancelRow3;
    this.imgEditAmountRow1 = imgEditAmountRow1;
    this.imgEditAmountRow2 = imgEditAmountRow2;
    this.imgEditAmountRow3 = imgEditAmountRow3;
    this.imgEditAmountSaveRow1 = imgEditAmountSaveRow1;
    this.imgEditAmountSaveRow2 = imgEditAmountSaveRow2;
    this.imgEditAmountSaveRow3 = imgEditAmountSaveRow3;
    this.imgEditAmountTickRow1 = imgEditAmountTickRow1;
    this.imgEditAmountTickRow2 = imgEditAmountTickRow2;
    this.imgEditAmountTickRow3 = imgEditAmountTickRow3;
    this.layoutMain = layoutMain;
    this.llOtf = llOtf;
    this.lvPriceList = lvPriceList;
    this.lytRow1 = lytRow1;
    this.lytRow2 = lytRow2;
    this.lytRow3 = lytRow3;
    this.rlEditPrice = rlEditPrice;
    this.scrollView = scrollView;
    this.tbIsTaxable = tbIsTaxable;
    this.tbPriceMethod = tbPriceMethod;
    this.textViewComments = textViewComments;
    this.textViewEditPrice = textViewEditPrice;
    this.textViewPriceMethod = textViewPriceMethod;
    this.textViewPriceRow1 = textViewPriceRow1;
    this.textViewPriceRow2 = textViewPriceRow2;
    this.textViewPriceRow3 = textViewPriceRow3;
    this.textViewQuantity = textViewQuantity;
    this.textViewTaxable = textViewTaxable;
    this.tvCustomerDesc = tvCustomerDesc;
    this.tvDoller = tvDoller;
    this.tvDoller1 = tvDoller1;
    this.tvDoller2 = tvDoller2;
    this.tvHours = tvHours;
    this.tvProvideNewPrice = tvProvideNewPrice;
    this.tvSAdoller = tvSAdoller;
    this.tvSelectPrice = tvSelectPrice;
    this.tvTotalPartCost = tvTotalPartCost;
  }

  /**
   * With attachToRoot true, the inflated tree is added to root; with false, root only supplies
   * layout parameters and the caller must add getRoot() itself. This overload behaves like the
   * four-argument form called with the default component.
   */
  @NonNull
  public static FragmentInvoiceEditPriceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * inflateInternal inflates R.layout.fragment_invoice_edit_price and returns the binding the
   * library associates with that layout. The explicit type argument types that result as this
   * class.
   */
  @Deprecated
  @NonNull
  public static FragmentInvoiceEditPriceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentInvoiceEditPriceBinding>inflateInternal(inflater, R.layout.fragment_invoice_edit_price, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and no attachment, so the root's layout parameters are not resolved
   * against any container; the caller attaches getRoot() where it is needed.
   */
  @NonNull
  public static FragmentInvoiceEditPriceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Same as the four-argument form called with a null root and attachToRoot false.
   */
  @Deprecated
  @NonNull
  public static FragmentInvoiceEditPriceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentInvoiceEditPriceBinding>inflateInternal(inflater, R.layout.fragment_invoice_edit_price, null, false, component);
  }

  /**
   * Binds a view that was already inflated from fragment_invoice_edit_price, such as a fragment's
   * root view, using the default component.
   */
  @NonNull
  public static FragmentInvoiceEditPriceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentInvoiceEditPriceBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The base bind takes the component, the view and the layout id and returns a ViewDataBinding,
    // so the cast narrows that result to this type.
    return (FragmentInvoiceEditPriceBinding)bind(component, view, R.layout.fragment_invoice_edit_price);
  }
}
