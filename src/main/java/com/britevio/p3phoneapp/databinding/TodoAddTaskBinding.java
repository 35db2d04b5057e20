package com.britevio.p3phoneapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.britevio.p3phoneapp.R;

/**
 * Binding for R.layout.todo_add_task.
 */
public abstract class TodoAddTaskBinding extends ViewDataBinding {
  @Nullable
  public final View actionBar;

  @NonNull
  public final AppCompatButton btnBack;

  @NonNull
  public final AppCompatButton btnSave;

  /**
   * Like actionBar, and unlike the other fields, this may be null. Code that reads the assignee
   * text must handle that case.
   */
  @Nullable
  public final EditText etAssignee;

  @NonNull
  public final EditText etDescription;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final LinearLayout ll1;

  @NonNull
  public final ToggleButton tbPriority;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tv2;

  @NonNull
  public final TextView tv3;

  @NonNull
  public final TextView tv4;

  @NonNull
  public final TextView tv5;

  @NonNull
  public final TextView tvAssignee;

  @NonNull
  public final TextView tvCategory;

  @NonNull
  public final TextView tvColor;

  @NonNull
  public final TextView tvDueDate;

  @NonNull
  public final TextView tvTitle;

  /**
   * The nineteen views arrive in the same order as slots 1 to 19 in the subclass table. Every
   * field is final, so a binding's set of views never changes after construction.
   */
  protected TodoAddTaskBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View actionBar, AppCompatButton btnBack, AppCompatButton btnSave, EditText etAssignee,
      EditText etDescription, RelativeLayout header, ImageView ivClose, LinearLayout ll1,
      ToggleButton tbPriority, TextView tv1, TextView tv2, TextView tv3, TextView tv4, TextView tv5,
      TextView tvAssignee, TextView tvCategory, TextView tvColor, TextView tvDueDate,
      TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionBar = actionBar;
    this.btnBack = btnBack;
    this.btnSave = btnSave;
    this.etAssignee = etAssignee;
    this.etDescription = etDescription;
    this.header = header;
    this.ivClose = ivClose;
    this.ll1 = ll1;
    this.tbPriority = tbPriority;
    this.tv1 = tv1;
    this.tv2 = tv2;
    this.tv3 = tv3;
    this.tv4 = tv4;
    this.tv5 = tv5;
    this.tvAssignee = tvAssignee;
    this.tvCategory = tvCategory;
    this.tvColor = tvColor;
    this.tvDueDate = tvDueDate;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static TodoAddTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use
   * {@link #inflate(LayoutInflater, ViewGroup, boolean)} if not using DataBindingComponent
   */
  @NonNull
  @Deprecated
  public static TodoAddTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<TodoAddTaskBinding>inflateInternal(inflater, R.layout.todo_add_task, root, attachToRoot, component);
  }

  @NonNull
  public static TodoAddTaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use
   * {@link #inflate(LayoutInflater)} if not using DataBindingComponent
   */
  @NonNull
  @Deprecated
  public static TodoAddTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the returned root view is not attached anywhere.
    return ViewDataBinding.<TodoAddTaskBinding>inflateInternal(inflater, R.layout.todo_add_task, null, false, component);
  }

  @NonNull
  public static TodoAddTaskBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use {@link #bind(View)} if not
   * using DataBindingComponent
   */
  @Deprecated
  public static TodoAddTaskBinding bind(@NonNull View view, @Nullable Object component) {
    return (TodoAddTaskBinding)bind(component, view, R.layout.todo_add_task);
  }
}
