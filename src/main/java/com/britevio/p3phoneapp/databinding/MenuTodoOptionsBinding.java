/*
 * Gives typed access to the nine LinearLayout rows of the menu_todo_options layout. The static
 * inflate methods build a new view tree from that layout, and the bind methods attach to a tree
 * that already exists. Both paths go through ViewDataBinding and return an object of this type.
 * MenuTodoOptionsBindingImpl finds the rows and passes them to the protected constructor, which
 * stores them in final fields that callers use directly, for example to attach click listeners.
 */
package com.britevio.p3phoneapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.britevio.p3phoneapp.R;

public abstract class MenuTodoOptionsBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout llCompleted;

  @NonNull
  public final LinearLayout llDeleteTask;

  @NonNull
  public final LinearLayout llEditTask;

  @NonNull
  public final LinearLayout llFilterAlpha;

  @NonNull
  public final LinearLayout llFilterCategory;

  @NonNull
  public final LinearLayout llFilterPrior;

  @NonNull
  public final LinearLayout llFuture;

  @NonNull
  public final LinearLayout llOverdue;

  @NonNull
  public final LinearLayout llToday;

  /**
   * Each field is assigned once here and never changed, so it refers to the same row view for the
   * whole life of the binding. _localFieldCount goes to ViewDataBinding, which uses it to size its
   * tracking of observable fields.
   */
  protected MenuTodoOptionsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout llCompleted, LinearLayout llDeleteTask, LinearLayout llEditTask,
      LinearLayout llFilterAlpha, LinearLayout llFilterCategory, LinearLayout llFilterPrior,
      LinearLayout llFuture, LinearLayout llOverdue, LinearLayout llToday) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llCompleted = llCompleted;
    this.llDeleteTask = llDeleteTask;
    this.llEditTask = llEditTask;
    this.llFilterAlpha = llFilterAlpha;
    this.llFilterCategory = llFilterCategory;
    this.llFilterPrior = llFilterPrior;
    this.llFuture = llFuture;
    this.llOverdue = llOverdue;
    this.llToday = llToday;
  }

  /**
   * Forwards with the process-wide default component, which is null unless one was set. With
   * attachToRoot true the new tree is added to root; otherwise root, when given, only supplies
   * layout parameters.
   */
  @NonNull
  public static MenuTodoOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.menu_todo_options,
   *   root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static MenuTodoOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout through DataBindingUtil with the given component and
    // casts the binding to this type.
    return ViewDataBinding.<MenuTodoOptionsBinding>inflateInternal(inflater, R.layout.menu_todo_options, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the caller must add the binding's root view to a container itself.
   */
  @NonNull
  public static MenuTodoOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.menu_todo_options, null, false,
   *   component)
   */
  @NonNull
  @Deprecated
  public static MenuTodoOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<MenuTodoOptionsBinding>inflateInternal(inflater, R.layout.menu_todo_options, null, false, component);
  }

  /**
   * The view should be the root of a menu_todo_options tree, because the binding is resolved by
   * that layout id.
   */
  public static MenuTodoOptionsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static MenuTodoOptionsBinding bind(@NonNull View view, @Nullable Object component) {
    return (MenuTodoOptionsBinding)bind(component, view, R.layout.menu_todo_options);
  }
}
