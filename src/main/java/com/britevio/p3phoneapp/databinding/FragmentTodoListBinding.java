/*
 * Exposes the to-do list screen's search field, add-task and filter image views, list and menu
 * text view as final fields. It also provides static factories to inflate fragment_todo_list or
 * bind an already inflated view. The regular factories add DataBindingUtil's default component and
 * call deprecated overloads. Those hand the layout id to ViewDataBinding so it can create the
 * concrete subclass and pass the views it located to the protected constructor.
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
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.britevio.p3phoneapp.R;

/**
 * Binding for R.layout.fragment_todo_list.
 */
public abstract class FragmentTodoListBinding extends ViewDataBinding {
  @NonNull
  public final EditText etSearch;

  @NonNull
  public final ImageView ivAddTask;

  @NonNull
  public final ImageView ivFilterBy;

  @NonNull
  public final RecyclerView rvTodoList;

  @NonNull
  public final TextView tvMenu;

  /**
   * Only subclasses call this. etSearch, ivAddTask, ivFilterBy, rvTodoList and tvMenu must arrive
   * in this order, matching the slots the subclass casts.
   */
  protected FragmentTodoListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText etSearch, ImageView ivAddTask, ImageView ivFilterBy, RecyclerView rvTodoList,
      TextView tvMenu) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etSearch = etSearch;
    this.ivAddTask = ivAddTask;
    this.ivFilterBy = ivFilterBy;
    this.rvTodoList = rvTodoList;
    this.tvMenu = tvMenu;
  }

  @NonNull
  public static FragmentTodoListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use
   * {@link #inflate(LayoutInflater, ViewGroup, boolean)} if not using DataBindingComponent
   */
  @NonNull
  @Deprecated
  public static FragmentTodoListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false the layout is returned unattached, and root, when not null, is used
    // only for layout params.
    return ViewDataBinding.<FragmentTodoListBinding>inflateInternal(inflater, R.layout.fragment_todo_list, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentTodoListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use
   * {@link #inflate(LayoutInflater)} if not using DataBindingComponent
   */
  @NonNull
  @Deprecated
  public static FragmentTodoListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the four-argument form with a null parent and no attaching.
    return ViewDataBinding.<FragmentTodoListBinding>inflateInternal(inflater, R.layout.fragment_todo_list, null, false, component);
  }

  @NonNull
  public static FragmentTodoListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use {@link #bind(View)} if not
   * using DataBindingComponent
   */
  @Deprecated
  public static FragmentTodoListBinding bind(@NonNull View view, @Nullable Object component) {
    // Delegates the lookup to ViewDataBinding by layout id and narrows the result to this type.
    return (FragmentTodoListBinding)bind(component, view, R.layout.fragment_todo_list);
  }
}
