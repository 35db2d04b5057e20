/*
 * Gives typed access to the views of the dialog_edit_bundle layout: two buttons, two text fields
 * and a close icon, each held in a final field. Every static inflate or bind entry point fixes the
 * layout resource and hands the work to ViewDataBinding, which creates the concrete subclass and
 * passes the views it found into the protected constructor. The overloads without a component
 * argument supply DataBindingUtil's default component and forward to the deprecated forms, so
 * every path ends in inflateInternal or the base bind.
 */
package com.britevio.p3phoneapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.britevio.p3phoneapp.R;

/**
 * Binding for R.layout.dialog_edit_bundle.
 */
public abstract class DialogEditBundleBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnBack;

  @NonNull
  public final AppCompatButton btnSubmit;

  @NonNull
  public final EditText etDescription;

  @NonNull
  public final EditText etNotes;

  @NonNull
  public final ImageView ivClose;

  /**
   * _localFieldCount tells the base class how many observable fields to track, and
   * DialogEditBundleBindingImpl passes 0. The five views arrive already cast to their types.
   */
  protected DialogEditBundleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton btnBack, AppCompatButton btnSubmit, EditText etDescription, EditText etNotes,
      ImageView ivClose) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBack = btnBack;
    this.btnSubmit = btnSubmit;
    this.etDescription = etDescription;
    this.etNotes = etNotes;
    this.ivClose = ivClose;
  }

  @NonNull
  public static DialogEditBundleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated tree is added to root. With false, root only supplies
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use
   * {@link #inflate(LayoutInflater, ViewGroup, boolean)} if not using DataBindingComponent
   */
  @NonNull
  @Deprecated
  public static DialogEditBundleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogEditBundleBinding>inflateInternal(inflater, R.layout.dialog_edit_bundle, root, attachToRoot, component);
  }

  @NonNull
  public static DialogEditBundleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use
   * {@link #inflate(LayoutInflater)} if not using DataBindingComponent
   */
  @NonNull
  @Deprecated
  public static DialogEditBundleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root and false mean the result has no parent and no parent layout parameters, so the
    // caller must add getRoot() to a container itself.
    return ViewDataBinding.<DialogEditBundleBinding>inflateInternal(inflater, R.layout.dialog_edit_bundle, null, false, component);
  }

  @NonNull
  public static DialogEditBundleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use {@link #bind(View)} if not
   * using DataBindingComponent
   */
  @Deprecated
  public static DialogEditBundleBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must already be the root of an inflated dialog_edit_bundle layout; this wraps it
    // and does not inflate anything.
    return (DialogEditBundleBinding)bind(component, view, R.layout.dialog_edit_bundle);
  }
}
