/*
 * Gives the equipment add/edit screen typed, non-null handles to the fifteen widgets in
 * R.layout.fragment_equipment_add_edit, along with the only ways to obtain them. Every inflate and
 * bind overload ends in a ViewDataBinding call keyed by that layout id. That call builds the
 * concrete subclass, which finds the views and passes them to the protected constructor. Callers
 * use a static method, never the constructor. The fields are final and set once, so each handle
 * stays valid for as long as the binding lives.
 */
package com.britevio.p3phoneapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.britevio.p3phoneapp.R;

/**
 * Binding for R.layout.fragment_equipment_add_edit.
 */
public abstract class FragmentEquipmentAddEditBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnSubmit;

  @NonNull
  public final EditText etDescription;

  @NonNull
  public final EditText etMake;

  @NonNull
  public final EditText etModel;

  @NonNull
  public final EditText etSerialNo;

  @NonNull
  public final EditText etWarrantyDescription;

  @NonNull
  public final GridLayout glTags;

  @NonNull
  public final ImageView ivAddTag;

  @NonNull
  public final LinearLayout llTags;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvEqImagesList;

  @NonNull
  public final TextView tvEqType;

  @NonNull
  public final TextView tvInstallationDate;

  @NonNull
  public final TextView tvTags;

  @NonNull
  public final TextView tvWarrantyDate;

  /**
   * The parameter order must match the order in which the concrete subclass passes its casted
   * slots. Swapping two arguments of the same type, such as etMake and etModel, would still
   * compile but would point each field at the other widget.
   */
  protected FragmentEquipmentAddEditBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatButton btnSubmit, EditText etDescription, EditText etMake,
      EditText etModel, EditText etSerialNo, EditText etWarrantyDescription, GridLayout glTags,
      ImageView ivAddTag, LinearLayout llTags, ProgressBar progressBar, RecyclerView rvEqImagesList,
      TextView tvEqType, TextView tvInstallationDate, TextView tvTags, TextView tvWarrantyDate) {
    // _localFieldCount is the number of observable fields the base class tracks for this binding;
    // the concrete class passes 0 because nothing here is observed.
    super(_bindingComponent, _root, _localFieldCount);
    // Plain assignments with no null checks; the @NonNull promise rests on the layout containing
    // every id the concrete class looks up.
    this.btnSubmit = btnSubmit;
    this.etDescription = etDescription;
    this.etMake = etMake;
    this.etModel = etModel;
    this.etSerialNo = etSerialNo;
    this.etWarrantyDescription = etWarrantyDescription;
    this.glTags = glTags;
    this.ivAddTag = ivAddTag;
    this.llTags = llTags;
    this.progressBar = progressBar;
    this.rvEqImagesList = rvEqImagesList;
    this.tvEqType = tvEqType;
    this.tvInstallationDate = tvInstallationDate;
    this.tvTags = tvTags;
    this.tvWarrantyDate = tvWarrantyDate;
  }

  /**
   * Supplies the process-wide default component, so this behaves exactly like the deprecated
   * four-argument form called with that component. With attachToRoot true, LayoutInflater adds the
   * new view to root at once; with false, root only supplies layout params.
   */
  @NonNull
  public static FragmentEquipmentAddEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use
   * {@link #inflate(LayoutInflater, ViewGroup, boolean)} if not using DataBindingComponent
   */
  @NonNull
  @Deprecated
  public static FragmentEquipmentAddEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates by layout id and returns the binding built for that layout. The type argument only
    // fixes the static return type.
    return ViewDataBinding.<FragmentEquipmentAddEditBinding>inflateInternal(inflater, R.layout.fragment_equipment_add_edit, root, attachToRoot, component);
  }

  /**
   * Parentless variant: it forwards the default component to the two-argument overload below.
   */
  @NonNull
  public static FragmentEquipmentAddEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use
   * {@link #inflate(LayoutInflater)} if not using DataBindingComponent
   */
  @NonNull
  @Deprecated
  public static FragmentEquipmentAddEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with attachToRoot false returns a detached view whose XML layout params are not
    // resolved against any container. The caller must add it somewhere.
    return ViewDataBinding.<FragmentEquipmentAddEditBinding>inflateInternal(inflater, R.layout.fragment_equipment_add_edit, null, false, component);
  }

  /**
   * Wraps a view tree that already exists rather than inflating a new one, again using the default
   * component.
   */
  @NonNull
  public static FragmentEquipmentAddEditBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use {@link #bind(View)} if not
   * using DataBindingComponent
   */
  @Deprecated
  public static FragmentEquipmentAddEditBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the base class which binding to build. The cast is needed because the
    // base bind returns the general ViewDataBinding type.
    return (FragmentEquipmentAddEditBinding)bind(component, view, R.layout.fragment_equipment_add_edit);
  }
}
