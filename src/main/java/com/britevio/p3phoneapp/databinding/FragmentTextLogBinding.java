/*
 * Holds the text log screen's list, count label, empty-state text, previous and next image views
 * and bottom container as final fields. It also provides static factories that inflate
 * fragment_text_log or bind an existing view of it. The non-deprecated factories forward to
 * deprecated overloads with DataBindingUtil's default component. Those pass the layout id to
 * ViewDataBinding, which builds the concrete subclass and feeds the views it found into the
 * protected constructor. Nothing in this class changes the views; callers use the fields directly.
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
import androidx.recyclerview.widget.RecyclerView;

import com.britevio.p3phoneapp.R;

/**
 * Binding for R.layout.fragment_text_log.
 */
public abstract class FragmentTextLogBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivNext;

  @NonNull
  public final ImageView ivPrevious;

  @NonNull
  public final LinearLayout llBottom;

  @NonNull
  public final RecyclerView rvTextLog;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvNoResults;

  /**
   * Arguments arrive in field order, ivNext first and tvNoResults last, and the subclass must pass
   * its slots in that same order.
   */
  protected FragmentTextLogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivNext, ImageView ivPrevious, LinearLayout llBottom, RecyclerView rvTextLog,
      TextView tvCount, TextView tvNoResults) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivNext = ivNext;
    this.ivPrevious = ivPrevious;
    this.llBottom = llBottom;
    this.rvTextLog = rvTextLog;
    this.tvCount = tvCount;
    this.tvNoResults = tvNoResults;
  }

  @NonNull
  public static FragmentTextLogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use
   * {@link #inflate(LayoutInflater, ViewGroup, boolean)} if not using DataBindingComponent
   */
  @NonNull
  @Deprecated
  public static FragmentTextLogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Does the inflation for both three-argument forms. attachToRoot true adds the layout to root,
    // while false only uses root for layout params.
    return ViewDataBinding.<FragmentTextLogBinding>inflateInternal(inflater, R.layout.fragment_text_log, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentTextLogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use
   * {@link #inflate(LayoutInflater)} if not using DataBindingComponent
   */
  @NonNull
  @Deprecated
  public static FragmentTextLogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentTextLogBinding>inflateInternal(inflater, R.layout.fragment_text_log, null, false, component);
  }

  @NonNull
  public static FragmentTextLogBinding bind(@NonNull View view) {
    // Binds a view that was already inflated from fragment_text_log, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use {@link #bind(View)} if not
   * using DataBindingComponent
   */
  @Deprecated
  public static FragmentTextLogBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentTextLogBinding)bind(component, view, R.layout.fragment_text_log);
  }
}
