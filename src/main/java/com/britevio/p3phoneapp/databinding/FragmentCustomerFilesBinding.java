/*
 * Declares typed references to the views of the fragment_customer_files layout, a list screen with
 * a header row, a progress bar, a no-results label and divider views, plus static factories that
 * build a concrete binding. Each inflate overload funnels into ViewDataBinding.inflateInternal
 * with this layout's id, and each bind overload funnels into ViewDataBinding.bind. The overloads
 * without a component fill it in with DataBindingUtil.getDefaultComponent(). The fields are final
 * and set once by the protected constructor, which a subclass calls after locating the views.
 */
package com.britevio.p3phoneapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.britevio.p3phoneapp.R;

/**
 * Every field is final and annotated non-null, and this class never reads them. Showing, hiding
 * and filling the views is left to callers.
 */
public abstract class FragmentCustomerFilesBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvCustomerFiles;

  /**
   * Typed only as View, so callers get just View methods here unless they cast.
   */
  @NonNull
  public final View topBarInclude;

  @NonNull
  public final TextView tvDateTime;

  @NonNull
  public final TextView tvFileName;

  @NonNull
  public final TextView tvNoResults;

  @NonNull
  public final TextView tvUploadedBy;

  @NonNull
  public final View view1;

  @NonNull
  public final View view2;

  /**
   * Each argument is stored in the same-named field. Six share the TextView or View type, so
   * passing two of them in swapped positions still compiles but points the fields at the wrong
   * views.
   */
  protected FragmentCustomerFilesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout header, ProgressBar progressBar, RecyclerView rvCustomerFiles,
      View topBarInclude, TextView tvDateTime, TextView tvFileName, TextView tvNoResults,
      TextView tvUploadedBy, View view1, View view2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.header = header;
    this.progressBar = progressBar;
    this.rvCustomerFiles = rvCustomerFiles;
    this.topBarInclude = topBarInclude;
    this.tvDateTime = tvDateTime;
    this.tvFileName = tvFileName;
    this.tvNoResults = tvNoResults;
    this.tvUploadedBy = tvUploadedBy;
    this.view1 = view1;
    this.view2 = view2;
  }

  @NonNull
  public static FragmentCustomerFilesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component so callers need not pass one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCustomerFilesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates this layout, attaching it to root only when attachToRoot is true, and returns the
    // binding typed as this class.
    return ViewDataBinding.<FragmentCustomerFilesBinding>inflateInternal(inflater, R.layout.fragment_customer_files, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCustomerFilesBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with the default component and no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCustomerFilesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the inflated tree is left detached. The caller
    // must add getRoot() to a container itself.
    return ViewDataBinding.<FragmentCustomerFilesBinding>inflateInternal(inflater, R.layout.fragment_customer_files, null, false, component);
  }

  public static FragmentCustomerFilesBinding bind(@NonNull View view) {
    // Binds an already-inflated view using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCustomerFilesBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is needed because ViewDataBinding.bind returns the base binding type for this
    // layout id.
    return (FragmentCustomerFilesBinding)bind(component, view, R.layout.fragment_customer_files);
  }
}
