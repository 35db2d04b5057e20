/*
 * Exposes the seven id-bearing views of the customer download layout (two buttons, four text views
 * and a container) as final fields. It also offers static factories that inflate or bind that
 * layout. Each factory ends in a library call keyed by R.layout.fragment_customer_download, which
 * builds the concrete subclass; that subclass supplies the views through the protected
 * constructor.
 */
package com.britevio.p3phoneapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.britevio.p3phoneapp.R;

/**
 * Binding for R.layout.fragment_customer_download.
 */
public abstract class FragmentCustomerDownloadBinding extends ViewDataBinding {
  /**
   * TextView1 and TextView3 keep the capitalised form of their ids, unlike the other fields.
   */
  @NonNull
  public final TextView TextView1;

  @NonNull
  public final TextView TextView3;

  @NonNull
  public final AppCompatButton btnDone;

  @NonNull
  public final AppCompatButton btnRetry;

  @NonNull
  public final TextView dialogHeaderSync;

  @NonNull
  public final LinearLayout llDynamicTvsSyncDialog;

  @NonNull
  public final TextView tvFinalMsg;

  /**
   * The parameter order fixes which mapped view each field receives, so a subclass must pass them
   * in exactly this sequence.
   */
  protected FragmentCustomerDownloadBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView TextView1, TextView TextView3, AppCompatButton btnDone,
      AppCompatButton btnRetry, TextView dialogHeaderSync, LinearLayout llDynamicTvsSyncDialog,
      TextView tvFinalMsg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.TextView1 = TextView1;
    this.TextView3 = TextView3;
    this.btnDone = btnDone;
    this.btnRetry = btnRetry;
    this.dialogHeaderSync = dialogHeaderSync;
    this.llDynamicTvsSyncDialog = llDynamicTvsSyncDialog;
    this.tvFinalMsg = tvFinalMsg;
  }

  @NonNull
  public static FragmentCustomerDownloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component from DataBindingUtil and defers to the four-argument form.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use
   * {@link #inflate(LayoutInflater, ViewGroup, boolean)} if not using DataBindingComponent
   */
  @NonNull
  @Deprecated
  public static FragmentCustomerDownloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The flag decides whether the inflated view is added to root or only takes its layout
    // parameters from it.
    return ViewDataBinding.<FragmentCustomerDownloadBinding>inflateInternal(inflater, R.layout.fragment_customer_download, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCustomerDownloadBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form goes through the two-argument one, with no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use
   * {@link #inflate(LayoutInflater)} if not using DataBindingComponent
   */
  @NonNull
  @Deprecated
  public static FragmentCustomerDownloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with a null parent and no attach, so the caller must add the returned root itself.
    return ViewDataBinding.<FragmentCustomerDownloadBinding>inflateInternal(inflater, R.layout.fragment_customer_download, null, false, component);
  }

  @NonNull
  public static FragmentCustomerDownloadBinding bind(@NonNull View view) {
    // Wraps an existing view using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use {@link #bind(View)} if not
   * using DataBindingComponent
   */
  @Deprecated
  public static FragmentCustomerDownloadBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having been inflated from fragment_customer_download.
    return (FragmentCustomerDownloadBinding)bind(component, view, R.layout.fragment_customer_download);
  }
}
