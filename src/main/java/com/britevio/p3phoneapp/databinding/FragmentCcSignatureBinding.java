/*
 * Wraps the views of the fragment_cc_signature layout in one object whose final fields give typed
 * access to ten views, including a DrawingView, an AppCompatButton and a ScrollView. A caller gets
 * an instance either by inflating the layout through one of the inflate overloads or by attaching
 * to an already inflated root with bind. Every one of these paths ends in a ViewDataBinding helper
 * keyed on R.layout.fragment_cc_signature. The protected constructor fills the fields once, so a
 * subclass must supply all the views at construction and none can be swapped later.
 */
package com.britevio.p3phoneapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.britevio.p3phoneapp.DrawingView;
import com.britevio.p3phoneapp.R;

public abstract class FragmentCcSignatureBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton buttonSave;

  @NonNull
  public final ConstraintLayout cLDaigRefMain;

  @NonNull
  public final DrawingView dvCustomerSignature;

  @NonNull
  public final ImageView ivRefresh;

  @NonNull
  public final LinearLayout layoutMain;

  @NonNull
  public final RelativeLayout rlS;

  @NonNull
  public final ScrollView svDialog;

  @NonNull
  public final TextView textView35;

  /**
   * Held as a plain View, so any child of it has to be found with findViewById on this view.
   */
  @NonNull
  public final View topBarInclude;

  @NonNull
  public final TextView tvTermsAndConditions;

  /**
   * Passes the binding component, the root and the count of observed local fields straight to
   * ViewDataBinding, then stores each view in the matching final field. The parameters follow
   * alphabetical field-name order, not layout order, so a subclass must pass the views in exactly
   * this order.
   */
  protected FragmentCcSignatureBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton buttonSave, ConstraintLayout cLDaigRefMain, DrawingView dvCustomerSignature,
      ImageView ivRefresh, LinearLayout layoutMain, RelativeLayout rlS, ScrollView svDialog,
      TextView textView35, View topBarInclude, TextView tvTermsAndConditions) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonSave = buttonSave;
    this.cLDaigRefMain = cLDaigRefMain;
    this.dvCustomerSignature = dvCustomerSignature;
    this.ivRefresh = ivRefresh;
    this.layoutMain = layoutMain;
    this.rlS = rlS;
    this.svDialog = svDialog;
    this.textView35 = textView35;
    this.topBarInclude = topBarInclude;
    this.tvTermsAndConditions = tvTermsAndConditions;
  }

  @NonNull
  public static FragmentCcSignatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default component from DataBindingUtil, so this overload behaves like
    // the four-argument one called with that component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCcSignatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentCcSignatureBinding>inflateInternal(inflater, R.layout.fragment_cc_signature, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCcSignatureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCcSignatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentCcSignatureBinding>inflateInternal(inflater, R.layout.fragment_cc_signature, null, false, component);
  }

  public static FragmentCcSignatureBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCcSignatureBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentCcSignatureBinding)bind(component, view, R.layout.fragment_cc_signature);
  }
}
