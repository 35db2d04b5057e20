/*
 * Gives typed access to a folder_list_item row: the option icon, the folder-name text and the root
 * LinearLayout, which is exposed as rootView. Static inflate and bind methods fix that layout id
 * and delegate to ViewDataBinding, which constructs the concrete subclass with the views it found.
 * The overloads without a component argument insert DataBindingUtil's default component and
 * forward to the deprecated versions.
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
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.britevio.p3phoneapp.R;

/**
 * Binding for R.layout.folder_list_item.
 */
public abstract class FolderListItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageViewOption;

  /**
   * rootView is the layout's root LinearLayout, the same view getRoot() returns.
   * FolderListItemBindingImpl fills it from slot 0.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView tvFolderName;

  protected FolderListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageViewOption, LinearLayout rootView, TextView tvFolderName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageViewOption = imageViewOption;
    this.rootView = rootView;
    this.tvFolderName = tvFolderName;
  }

  /**
   * Passing a parent with attachToRoot false gives the row that parent's layout parameters without
   * adding it to the parent. Passing true adds it.
   */
  @NonNull
  public static FolderListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use
   * {@link #inflate(LayoutInflater, ViewGroup, boolean)} if not using DataBindingComponent
   */
  @NonNull
  @Deprecated
  public static FolderListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FolderListItemBinding>inflateInternal(inflater, R.layout.folder_list_item, root, attachToRoot, component);
  }

  @NonNull
  public static FolderListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use
   * {@link #inflate(LayoutInflater)} if not using DataBindingComponent
   */
  @NonNull
  @Deprecated
  public static FolderListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is used, so the row's root has no parent layout parameters until it is attached.
    return ViewDataBinding.<FolderListItemBinding>inflateInternal(inflater, R.layout.folder_list_item, null, false, component);
  }

  @NonNull
  public static FolderListItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use {@link #bind(View)} if not
   * using DataBindingComponent
   */
  @Deprecated
  public static FolderListItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view already inflated from folder_list_item without inflating again.
    return (FolderListItemBinding)bind(component, view, R.layout.folder_list_item);
  }
}
