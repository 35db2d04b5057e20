/*
 * Abstract binding for item_todo_list that exposes seven views as public final fields and offers
 * static factories to create or attach it. The inflate and bind overloads without a component
 * fetch DataBindingUtil's default component. They forward to the deprecated overloads, which pass
 * R.layout.item_todo_list into ViewDataBinding. The concrete subclass supplies the views through
 * the protected constructor, in the order of its parameters.
 */
package com.britevio.p3phoneapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.britevio.p3phoneapp.R;

/**
 * Binding for R.layout.item_todo_list.
 */
public abstract class ItemTodoListBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivCompelete;

  @NonNull
  public final ImageView ivFlag;

  @NonNull
  public final ImageView ivOptions;

  @NonNull
  public final TextView tvAssignee;

  @NonNull
  public final TextView tvCatergory;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final View view;

  /**
   * Each view is stored exactly once here and never reassigned. _localFieldCount tells
   * ViewDataBinding how many observable fields to track.
   */
  protected ItemTodoListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivCompelete, ImageView ivFlag, ImageView ivOptions, TextView tvAssignee,
      TextView tvCatergory, TextView tvDescription, View view) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivCompelete = ivCompelete;
    this.ivFlag = ivFlag;
    this.ivOptions = ivOptions;
    this.tvAssignee = tvAssignee;
    this.tvCatergory = tvCatergory;
    this.tvDescription = tvDescription;
    this.view = view;
  }

  @NonNull
  public static ItemTodoListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use
   * {@link #inflate(LayoutInflater, ViewGroup, boolean)} if not using DataBindingComponent
   */
  @NonNull
  @Deprecated
  public static ItemTodoListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Even when attachToRoot is false, a non-null root still supplies the layout params that
    // LayoutInflater gives the item's root view.
    return ViewDataBinding.<ItemTodoListBinding>inflateInternal(inflater, R.layout.item_todo_list, root, attachToRoot, component);
  }

  @NonNull
  public static ItemTodoListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use
   * {@link #inflate(LayoutInflater)} if not using DataBindingComponent
   */
  @NonNull
  @Deprecated
  public static ItemTodoListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // This passes a null parent and false, so the returned root view has no parent and gets no
    // layout params from one; the caller must add it to a container.
    return ViewDataBinding.<ItemTodoListBinding>inflateInternal(inflater, R.layout.item_todo_list, null, false, component);
  }

  @NonNull
  public static ItemTodoListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use {@link #bind(View)} if not
   * using DataBindingComponent
   */
  @Deprecated
  public static ItemTodoListBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id lets ViewDataBinding pick the binding class for item_todo_list; the view
    // passed in should be the root of that layout.
    return (ItemTodoListBinding)bind(component, view, R.layout.item_todo_list);
  }
}
