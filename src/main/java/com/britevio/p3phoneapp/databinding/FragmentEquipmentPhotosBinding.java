/*
 * Holds typed references to the views of the equipment photos layout, plus static factories that
 * either inflate that layout or wrap a tree that already exists. Every factory ends in a
 * ViewDataBinding helper called with R.layout.fragment_equipment_photos. A subclass finds each
 * view and passes it through the protected constructor. The overloads without a component argument
 * fetch DataBindingUtil's default component and forward to the overload that takes one, so the
 * only difference between them is which component is passed.
 */
package com.britevio.p3phoneapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.britevio.p3phoneapp.R;

public abstract class FragmentEquipmentPhotosBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnCamera;

  @NonNull
  public final AppCompatButton btnGallery;

  @NonNull
  public final EditText etCustomFileName;

  @NonNull
  public final LinearLayoutCompat llContainer;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvImageList;

  @NonNull
  public final View topBarInclude;

  @NonNull
  public final TextView tvImgDesc;

  /**
   * Receives views already found by the subclass, in field-name order rather than layout order.
   * Each reference is stored once in a final field, so it cannot change after construction.
   */
  protected FragmentEquipmentPhotosBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton btnCamera, AppCompatButton btnGallery, EditText etCustomFileName,
      LinearLayoutCompat llContainer, ProgressBar progressBar, RecyclerView rvImageList,
      View topBarInclude, TextView tvImgDesc) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCamera = btnCamera;
    this.btnGallery = btnGallery;
    this.etCustomFileName = etCustomFileName;
    this.llContainer = llContainer;
    this.progressBar = progressBar;
    this.rvImageList = rvImageList;
    this.topBarInclude = topBarInclude;
    this.tvImgDesc = tvImgDesc;
  }

  @NonNull
  public static FragmentEquipmentPhotosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // A non-null root lets the inflater build layout parameters from it. When attachToRoot is
    // true, the new tree is also added to root as a child.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentEquipmentPhotosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentEquipmentPhotosBinding>inflateInternal(inflater, R.layout.fragment_equipment_photos, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentEquipmentPhotosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentEquipmentPhotosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root view gets no layout parameters from a container until the
    // caller adds it to one.
    return ViewDataBinding.<FragmentEquipmentPhotosBinding>inflateInternal(inflater, R.layout.fragment_equipment_photos, null, false, component);
  }

  public static FragmentEquipmentPhotosBinding bind(@NonNull View view) {
    // The view must be the root of a fragment_equipment_photos tree, since that layout id selects
    // the binding type that is cast to this class.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentEquipmentPhotosBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentEquipmentPhotosBinding)bind(component, view, R.layout.fragment_equipment_photos);
  }
}
