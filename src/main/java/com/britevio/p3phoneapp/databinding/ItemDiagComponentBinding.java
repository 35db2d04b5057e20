/*
 * Holds typed references to the ten id-carrying views of the item_diag_component layout, including
 * status, expand and option images, two LinearLayouts, three text views, a Barrier and a plain
 * View. Callers obtain an instance through the inflate or bind factories. These pass the
 * item_diag_component id to ViewDataBinding and cast the result to this type. The matching
 * subclass fills the fields from the mapped view tree, and callers use them to set content or
 * toggle visibility.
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
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.britevio.p3phoneapp.R;

/**
 * Abstract; ItemDiagComponentBindingImpl is the subclass whose constructor supplies these fields.
 */
public abstract class ItemDiagComponentBinding extends ViewDataBinding {
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final ImageView ivExpand;

  @NonNull
  public final ImageView ivOption;

  @NonNull
  public final ImageView ivStatus;

  @NonNull
  public final LinearLayout llBtn;

  @NonNull
  public final LinearLayout llStatus;

  @NonNull
  public final TextView tvComponentName;

  @NonNull
  public final TextView tvNote;

  @NonNull
  public final TextView tvReading;

  @NonNull
  public final View view1;

  /**
   * The Barrier and view1 are layout helpers rather than content views, but they are held like the
   * rest; the argument order must match the parameter order because several parameters share a
   * type.
   */
  protected ItemDiagComponentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Barrier barrier, ImageView ivExpand, ImageView ivOption, ImageView ivStatus,
      LinearLayout llBtn, LinearLayout llStatus, TextView tvComponentName, TextView tvNote,
      TextView tvReading, View view1) {
    super(_bindingComponent, _root, _localFieldCount);
    this.barrier = barrier;
    this.ivExpand = ivExpand;
    this.ivOption = ivOption;
    this.ivStatus = ivStatus;
    this.llBtn = llBtn;
    this.llStatus = llStatus;
    this.tvComponentName = tvComponentName;
    this.tvNote = tvNote;
    this.tvReading = tvReading;
    this.view1 = view1;
  }

  /**
   * Default-component inflate; with attachToRoot true the tree is added to root, otherwise root
   * only supplies layout parameters.
   */
  @NonNull
  public static ItemDiagComponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * All inflate paths reach this method or the component-only variant, which name the
   * item_diag_component layout.
   */
  @Deprecated
  @NonNull
  public static ItemDiagComponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemDiagComponentBinding>inflateInternal(inflater, R.layout.item_diag_component, root, attachToRoot, component);
  }

  @NonNull
  public static ItemDiagComponentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates detached: a null parent and false.
   */
  @Deprecated
  @NonNull
  public static ItemDiagComponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemDiagComponentBinding>inflateInternal(inflater, R.layout.item_diag_component, null, false, component);
  }

  /**
   * Wraps an existing view, such as a recycled item, instead of inflating a new one.
   */
  @NonNull
  public static ItemDiagComponentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The view must be the root of item_diag_component or the cast of the base result fails.
   */
  @Deprecated
  @NonNull
  public static ItemDiagComponentBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemDiagComponentBinding)bind(component, view, R.layout.item_diag_component);
  }
}
