/*
 * Gives typed field access to the views of the fragment_diagnostic_signature layout, including a
 * DrawingView from the app package. Every inflate and bind overload ends in ViewDataBinding, which
 * creates the concrete subclass that passes the five views to the protected constructor. Overloads
 * without a component use DataBindingUtil's default one.
 */
package com.britevio.p3phoneapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.britevio.p3phoneapp.DrawingView;
import com.britevio.p3phoneapp.R;

public abstract class FragmentDiagnosticSignatureBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton btnRefresh;

  @NonNull
  public final AppCompatButton btnSave;

  @NonNull
  public final DrawingView dvCustomerSignature;

  @NonNull
  public final RelativeLayout llSignature;

  @NonNull
  public final View topBarInclude;

  /**
   * Takes the views by position, in alphabetical field order. The fields are final, so they cannot
   * be reassigned after construction.
   */
  protected FragmentDiagnosticSignatureBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageButton btnRefresh, AppCompatButton btnSave,
      DrawingView dvCustomerSignature, RelativeLayout llSignature, View topBarInclude) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnRefresh = btnRefresh;
    this.btnSave = btnSave;
    this.dvCustomerSignature = dvCustomerSignature;
    this.llSignature = llSignature;
    this.topBarInclude = topBarInclude;
  }

  @NonNull
  public static FragmentDiagnosticSignatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true and a non-null root, the new tree is added to root before the binding
    // is returned.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDiagnosticSignatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentDiagnosticSignatureBinding>inflateInternal(inflater, R.layout.fragment_diagnostic_signature, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentDiagnosticSignatureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDiagnosticSignatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the caller must attach the binding's root view itself.
    return ViewDataBinding.<FragmentDiagnosticSignatureBinding>inflateInternal(inflater, R.layout.fragment_diagnostic_signature, null, false, component);
  }

  public static FragmentDiagnosticSignatureBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentDiagnosticSignatureBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on view coming from a tree inflated from fragment_diagnostic_signature, the
    // layout id passed here.
    return (FragmentDiagnosticSignatureBinding)bind(component, view, R.layout.fragment_diagnostic_signature);
  }
}
