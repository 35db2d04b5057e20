/*
 * Holds typed references to the views of the customer files-add layout, among them two text
 * inputs, an image view, a RecyclerView, a submit button and a constraint Barrier. It also offers
 * static factories to inflate or bind that layout. The factories all end in library calls keyed by
 * R.layout.fragment_customer_files_add, and a concrete subclass passes the views through the
 * protected constructor.
 */
package com.britevio.p3phoneapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.britevio.p3phoneapp.R;

/**
 * Binding for R.layout.fragment_customer_files_add.
 */
public abstract class FragmentCustomerFilesAddBinding extends ViewDataBinding {
  /**
   * Each field is final and set once by the constructor, so it always points at a view of the
   * layout instance this binding was made for.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final AppCompatButton btnSubmit;

  @NonNull
  public final EditText etCustomFileName;

  @NonNull
  public final EditText etPhotoDesc;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final RecyclerView rvImageList;

  @NonNull
  public final TextView title1;

  @NonNull
  public final TextView title2;

  /**
   * Typed as a plain View, so only View methods are available through this field without a cast.
   */
  @NonNull
  public final View topBarInclude;

  /**
   * The subclass passes the views in this parameter order, and each is stored once.
   */
  protected FragmentCustomerFilesAddBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Barrier barrier, AppCompatButton btnSubmit, EditText etCustomFileName,
      EditText etPhotoDesc, ImageView ivImage, RecyclerView rvImageList, TextView title1,
      TextView title2, View topBarInclude) {
    super(_bindingComponent, _root, _localFieldCount);
    this.barrier = barrier;
    this.btnSubmit = btnSubmit;
    this.etCustomFileName = etCustomFileName;
    this.etPhotoDesc = etPhotoDesc;
    this.ivImage = ivImage;
    this.rvImageList = rvImageList;
    this.title1 = title1;
    this.title2 = title2;
    this.topBarInclude = topBarInclude;
  }

  @NonNull
  public static FragmentCustomerFilesAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument form with DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use
   * {@link #inflate(LayoutInflater, ViewGroup, boolean)} if not using DataBindingComponent
   */
  @NonNull
  @Deprecated
  public static FragmentCustomerFilesAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot act as they do for LayoutInflater: false uses root only for layout
    // parameters.
    return ViewDataBinding.<FragmentCustomerFilesAddBinding>inflateInternal(inflater, R.layout.fragment_customer_files_add, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCustomerFilesAddBinding inflate(@NonNull LayoutInflater inflater) {
    // The parentless form, routed through the two-argument overload.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use
   * {@link #inflate(LayoutInflater)} if not using DataBindingComponent
   */
  @NonNull
  @Deprecated
  public static FragmentCustomerFilesAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent and no attach: the caller must add the returned root to a container.
    return ViewDataBinding.<FragmentCustomerFilesAddBinding>inflateInternal(inflater, R.layout.fragment_customer_files_add, null, false, component);
  }

  @NonNull
  public static FragmentCustomerFilesAddBinding bind(@NonNull View view) {
    // Binds a view that is already inflated, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use {@link #bind(View)} if not
   * using DataBindingComponent
   */
  @Deprecated
  public static FragmentCustomerFilesAddBinding bind(@NonNull View view, @Nullable Object component) {
    // The result is cast to this type, which relies on the view coming from
    // fragment_customer_files_add.
    return (FragmentCustomerFilesAddBinding)bind(component, view, R.layout.fragment_customer_files_add);
  }
}
