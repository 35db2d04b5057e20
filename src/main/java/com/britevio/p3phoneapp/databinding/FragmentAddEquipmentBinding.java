/*
 * Gives typed access to the fragment_add_equipment layout: a submit button, three EditText fields
 * for make, model and serial number, and two TextViews. All static inflate and bind methods fix
 * that layout id and delegate to ViewDataBinding, which builds the concrete subclass and passes
 * the views it found into the protected constructor in a fixed order. Overloads without a
 * component argument supply DataBindingUtil's default component and forward to the deprecated
 * forms.
 */
package com.britevio.p3phoneapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.britevio.p3phoneapp.R;

/**
 * Binding for R.layout.fragment_add_equipment.
 */
public abstract class FragmentAddEquipmentBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnSubmit;

  @NonNull
  public final EditText etMake;

  @NonNull
  public final EditText etModel;

  @NonNull
  public final EditText etSerialNumber;

  @NonNull
  public final TextView tvEquipment;

  @NonNull
  public final TextView tvWarning;

  /**
   * Parameters follow the order in which FragmentAddEquipmentBindingImpl casts slots 1 to 6. The
   * three EditText arguments share a type, so swapping two of them would compile and silently
   * cross the fields.
   */
  protected FragmentAddEquipmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton btnSubmit, EditText etMake, EditText etModel, EditText etSerialNumber,
      TextView tvEquipment, TextView tvWarning) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSubmit = btnSubmit;
    this.etMake = etMake;
    this.etModel = etModel;
    this.etSerialNumber = etSerialNumber;
    this.tvEquipment = tvEquipment;
    this.tvWarning = tvWarning;
  }

  @NonNull
  public static FragmentAddEquipmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot true adds the inflated tree to root. false uses root only for layout
    // parameters, which is the form a fragment needs when it returns the root from onCreateView.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use
   * {@link #inflate(LayoutInflater, ViewGroup, boolean)} if not using DataBindingComponent
   */
  @NonNull
  @Deprecated
  public static FragmentAddEquipmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentAddEquipmentBinding>inflateInternal(inflater, R.layout.fragment_add_equipment, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentAddEquipmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use
   * {@link #inflate(LayoutInflater)} if not using DataBindingComponent
   */
  @NonNull
  @Deprecated
  public static FragmentAddEquipmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is used, so the caller must attach getRoot(), and the root has no parent layout
    // parameters before that.
    return ViewDataBinding.<FragmentAddEquipmentBinding>inflateInternal(inflater, R.layout.fragment_add_equipment, null, false, component);
  }

  @NonNull
  public static FragmentAddEquipmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use {@link #bind(View)} if not
   * using DataBindingComponent
   */
  @Deprecated
  public static FragmentAddEquipmentBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view already inflated from fragment_add_equipment instead of inflating a new tree.
    return (FragmentAddEquipmentBinding)bind(component, view, R.layout.fragment_add_equipment);
  }
}
