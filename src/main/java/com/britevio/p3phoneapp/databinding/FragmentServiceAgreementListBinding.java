/*
 * Exposes the service agreement RecyclerView, the top bar view and the no-results TextView of
 * fragment_service_agreement_list. Instances come from static inflate or bind factories. The
 * non-deprecated factories supply DataBindingUtil's default component and delegate to deprecated
 * ones. Those pass the layout id to ViewDataBinding, which builds the concrete subclass and fills
 * these fields.
 */
package com.britevio.p3phoneapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.britevio.p3phoneapp.R;

/**
 * Binding for R.layout.fragment_service_agreement_list.
 */
public abstract class FragmentServiceAgreementListBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rvServiceAgreementList;

  /**
   * Declared as a plain View, so code that needs members of the top bar must look them up on this
   * view itself.
   */
  @NonNull
  public final View topBarInclude;

  @NonNull
  public final TextView tvNoResults;

  /**
   * Takes the three views already located by the subclass and stores them in final fields. The
   * local field count is passed unchanged to ViewDataBinding.
   */
  protected FragmentServiceAgreementListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView rvServiceAgreementList, View topBarInclude,
      TextView tvNoResults) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvServiceAgreementList = rvServiceAgreementList;
    this.topBarInclude = topBarInclude;
    this.tvNoResults = tvNoResults;
  }

  @NonNull
  public static FragmentServiceAgreementListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use
   * {@link #inflate(LayoutInflater, ViewGroup, boolean)} if not using DataBindingComponent
   */
  @NonNull
  @Deprecated
  public static FragmentServiceAgreementListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Delegates inflation and binding of R.layout.fragment_service_agreement_list to
    // inflateInternal. attachToRoot decides whether the new tree is added to root.
    return ViewDataBinding.<FragmentServiceAgreementListBinding>inflateInternal(inflater, R.layout.fragment_service_agreement_list, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentServiceAgreementListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use
   * {@link #inflate(LayoutInflater)} if not using DataBindingComponent
   */
  @NonNull
  @Deprecated
  public static FragmentServiceAgreementListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and no attachment, the returned root view has no parent until the caller
    // adds it.
    return ViewDataBinding.<FragmentServiceAgreementListBinding>inflateInternal(inflater, R.layout.fragment_service_agreement_list, null, false, component);
  }

  @NonNull
  public static FragmentServiceAgreementListBinding bind(@NonNull View view) {
    // Binds an already inflated view with the default component; the view should be the root of
    // fragment_service_agreement_list.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use {@link #bind(View)} if not
   * using DataBindingComponent
   */
  @Deprecated
  public static FragmentServiceAgreementListBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentServiceAgreementListBinding)bind(component, view, R.layout.fragment_service_agreement_list);
  }
}
