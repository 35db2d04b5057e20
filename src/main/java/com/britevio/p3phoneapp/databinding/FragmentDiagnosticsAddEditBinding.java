/*
 * Gives typed field access to the 44 id-tagged views of the fragment_diagnostics_add_edit layout,
 * of many widget types from TextViews to a HackyViewPager. All fields are final and set once by
 * the protected constructor, which a concrete subclass calls with views taken from the inflated
 * tree. The inflate overloads create that tree and the bind overloads wrap one that already
 * exists. Those without a component pass DataBindingUtil's default one on to the deprecated forms,
 * which name the layout id.
 */
package com.britevio.p3phoneapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.britevio.p3phoneapp.R;
import com.britevio.photo.HackyViewPager;

/**
 * Abstract: a subclass supplies the views, and inflate and bind return whichever subclass
 * ViewDataBinding creates for this layout.
 */
public abstract class FragmentDiagnosticsAddEditBinding extends ViewDataBinding {
  @NonNull
  public final Barrier barrier;

  /**
   * Declared as TextView, so only TextView methods are reachable here without a cast.
   */
  @NonNull
  public final TextView etNotes;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final ImageView ivEquipmentImage;

  @NonNull
  public final ImageView ivOption;

  @NonNull
  public final ImageView ivOptionPhoto;

  @NonNull
  public final ImageView ivRemoveSignature;

  @NonNull
  public final ImageView ivSignatureImage;

  @NonNull
  public final LinearLayout llComponents;

  @NonNull
  public final LinearLayout llHeader;

  @NonNull
  public final LinearLayout llHolder;

  @NonNull
  public final LinearLayout llImages;

  /**
   * Typed ImageView, not LinearLayout like the fields next to it, so code that adds children to it
   * will not compile.
   */
  @NonNull
  public final ImageView llSignature;

  @NonNull
  public final TextView noteTitle;

  @NonNull
  public final TextView photosTitle;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LinearLayout statusLayout;

  /**
   * Typed as plain View, so calls specific to the included layout's root type need a cast.
   */
  @NonNull
  public final View topBarInclude;

  /**
   * From here the TextViews come in pairs, a value field and a matching Lbl field. Each is bound
   * to its own view and set independently.
   */
  @NonNull
  public final TextView tvCustomerName;

  @NonNull
  public final TextView tvCustomerNameLbl;

  @NonNull
  public final TextView tvEquipmentDesc;

  @NonNull
  public final TextView tvEquipmentDescLbl;

  @NonNull
  public final TextView tvEquipmentExpDate;

  @NonNull
  public final TextView tvEquipmentExpDateLbl;

  @NonNull
  public final TextView tvEquipmentInstallDate;

  @NonNull
  public final TextView tvEquipmentInstallDateLbl;

  @NonNull
  public final TextView tvEquipmentMake;

  @NonNull
  public final TextView tvEquipmentMakeLbl;

  @NonNull
  public final TextView tvEquipmentModel;

  @NonNull
  public final TextView tvEquipmentModelLbl;

  @NonNull
  public final TextView tvEquipmentSerial;

  @NonNull
  public final TextView tvEquipmentSerialLbl;

  @NonNull
  public final TextView tvEquipmentTypeName;

  @NonNull
  public final TextView tvEquipmentTypeNameLbl;

  @NonNull
  public final TextView tvSystemName;

  @NonNull
  public final TextView tvSystemNameLbl;

  @NonNull
  public final View view1;

  @NonNull
  public final View view2;

  @NonNull
  public final View view3;

  @NonNull
  public final View view4;

  @NonNull
  public final View view7;

  @NonNull
  public final View view8;

  /**
   * HackyViewPager comes from com.britevio.photo. The layout must declare that class at this id
   * for the subclass cast to succeed.
   */
  @NonNull
  public final HackyViewPager vpImageHolder;

  /**
   * Takes 44 views after the local field count, by position in alphabetical field order. With this
   * many TextView parameters, a subclass that shifted one argument would still compile but bind
   * the fields to the wrong views.
   */
  protected FragmentDiagnosticsAddEditBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Barrier barrier, TextView etNotes, Guideline guideline,
      Guideline guideline2, ImageView ivEquipmentImage, ImageView ivOption, ImageView ivOptionPhoto,
      ImageView ivRemoveSignature, ImageView ivSignatureImage, LinearLayout llComponents,
      LinearLayout llHeader, LinearLayout llHolder, LinearLayout llImages, ImageView llSignature,
      TextView noteTitle, TextView photosTitle, ProgressBar progressBar,
      LinearLayout statusLayout, View topBarInclude, TextView tvCustomerName,
      TextView tvCustomerNameLbl, TextView tvEquipmentDesc, TextView tvEquipmentDescLbl,
      TextView tvEquipmentExpDate, TextView tvEquipmentExpDateLbl, TextView tvEquipmentInstallDate,
      TextView tvEquipmentInstallDateLbl, TextView tvEquipmentMake, TextView tvEquipmentMakeLbl,
      TextView tvEquipmentModel, TextView tvEquipmentModelLbl, TextView tvEquipmentSerial,
      TextView tvEquipmentSerialLbl, TextView tvEquipmentTypeName, TextView tvEquipmentTypeNameLbl,
      TextView tvSystemName, TextView tvSystemNameLbl, View view1, View view2, View view3,
      View view4, View view7, View view8, HackyViewPager vpImageHolder) {
    super(_bindingComponent, _root, _localFieldCount);
    this.barrier = barrier;
    this.etNotes = etNotes;
    this.guideline = guideline;
    this.guideline2 = guideline2;
    this.ivEquipmentImage = ivEquipmentImage;
    this.ivOption = ivOption;
    this.ivOptionPhoto = ivOptionPhoto;
    this.ivRemoveSignature = ivRemoveSignature;
    this.ivSignatureImage = ivSignatureImage;
    this.llComponents = llComponents;
    this.llHeader = llHeader;
    this.llHolder = llHolder;
    this.llImages = llImages;
    this.llSignature = llSignature;
    this.noteTitle = noteTitle;
    this.photosTitle = photosTitle;
    this.progressBar = progressBar;
    this.statusLayout = statusLayout;
    this.topBarInclude = topBarInclude;
    this.tvCustomerName = tvCustomerName;
    this.tvCustomerNameLbl = tvCustomerNameLbl;
    this.tvEquipmentDesc = tvEquipmentDesc;
    this.tvEquipmentDescLbl = tvEquipmentDescLbl;
    this.tvEquipmentExpDate = tvEquipmentExpDate;
    this.tvEquipmentExpDateLbl = tvEquipmentExpDateLbl;
    this.tvEquipmentInstallDate = tvEquipmentInstallDate;
    this.tvEquipmentInstallDateLbl = tvEquipmentInstallDateLbl;
    this.tvEquipmentMake = tvEquipmentMake;
    this.tvEquipmentMakeLbl = tvEquipmentMakeLbl;
    this.tvEquipmentModel = tvEquipmentModel;
    this.tvEquipmentModelLbl = tvEquipmentModelLbl;
    this.tvEquipmentSerial = tvEquipmentSerial;
    this.tvEquipmentSerialLbl = tvEquipmentSerialLbl;
    this.tvEquipmentTypeName = tvEquipmentTypeName;
    this.tvEquipmentTypeNameLbl = tvEquipmentTypeNameLbl;
    this.tvSystemName = tvSystemName;
    this.tvSystemNameLbl = tvSystemNameLbl;
    this.view1 = view1;
    this.view2 = view2;
    this.view3 = view3;
    this.view4 = view4;
    this.view7 = view7;
    this.view8 = view8;
    this.vpImageHolder = vpImageHolder;
  }

  @NonNull
  public static FragmentDiagnosticsAddEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component. With root non-null and attachToRoot true, the tree is
    // added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDiagnosticsAddEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates by the layout id and returns the binding that ViewDataBinding
    // creates for it, cast to this type.
    return ViewDataBinding.<FragmentDiagnosticsAddEditBinding>inflateInternal(inflater, R.layout.fragment_diagnostics_add_edit, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentDiagnosticsAddEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut that inflates with no parent through the component overload below.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDiagnosticsAddEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, leaving the new tree unattached, so the caller adds the
    // binding's root itself.
    return ViewDataBinding.<FragmentDiagnosticsAddEditBinding>inflateInternal(inflater, R.layout.fragment_diagnostics_add_edit, null, false, component);
  }

  public static FragmentDiagnosticsAddEditBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentDiagnosticsAddEditBinding bind(@NonNull View view,
      @Nullable Object component) {
    // bind picks the binding by the layout id given here, so view should be the root of a tree
    // inflated from that layout.
    return (FragmentDiagnosticsAddEditBinding)bind(component, view, R.layout.fragment_diagnostics_add_edit);
  }
}
