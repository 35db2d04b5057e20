/*
 * Gives typed field access to the views of the fragment_diagnostic_photos layout. The inflate
 * overloads build the tree from that layout, and the bind overloads wrap a view already inflated
 * from it. Each path ends in ViewDataBinding, which creates the concrete subclass that hands the
 * views to the protected constructor. Overloads without a component pass DataBindingUtil's default
 * one, so only the deprecated forms name the layout id.
 */
package com.britevio.p3phoneapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.britevio.p3phoneapp.R;

public abstract class FragmentDiagnosticPhotosBinding extends ViewDataBinding {
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final AppCompatButton btnSubmit;

  @NonNull
  public final EditText etDescription;

  @NonNull
  public final RadioButton external;

  @NonNull
  public final RadioButton internal;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final RadioGroup rbType;

  @NonNull
  public final RecyclerView rvImageList;

  @NonNull
  public final TextView title;

  @NonNull
  public final View topBarInclude;

  /**
   * Views arrive by position, in alphabetical field order. A subclass that swapped two arguments
   * of the same type, such as the external and internal RadioButtons, would still compile but bind
   * each field to the other view.
   */
  protected FragmentDiagnosticPhotosBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Barrier barrier, AppCompatButton btnSubmit, EditText etDescription, RadioButton external,
      RadioButton internal, ImageView ivImage, RadioGroup rbType, RecyclerView rvImageList,
      TextView title, View topBarInclude) {
    super(_bindingComponent, _root, _localFieldCount);
    this.barrier = barrier;
    this.btnSubmit = btnSubmit;
    this.etDescription = etDescription;
    this.external = external;
    this.internal = internal;
    this.ivImage = ivImage;
    this.rbType = rbType;
    this.rvImageList = rvImageList;
    this.title = title;
    this.topBarInclude = topBarInclude;
  }

  @NonNull
  public static FragmentDiagnosticPhotosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With a non-null root and attachToRoot true, the new tree is added to root. Either way, the
    // returned binding refers to the layout's own views.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDiagnosticPhotosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentDiagnosticPhotosBinding>inflateInternal(inflater, R.layout.fragment_diagnostic_photos, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentDiagnosticPhotosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDiagnosticPhotosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false leaves the tree detached, so no parent layout params
    // are applied to its root.
    return ViewDataBinding.<FragmentDiagnosticPhotosBinding>inflateInternal(inflater, R.layout.fragment_diagnostic_photos, null, false, component);
  }

  public static FragmentDiagnosticPhotosBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentDiagnosticPhotosBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the layout id passed here, so view is expected to be the root of a tree
    // inflated from that layout.
    return (FragmentDiagnosticPhotosBinding)bind(component, view, R.layout.fragment_diagnostic_photos);
  }
}
