/*
 * Gives typed, non-null access to five views of R.layout.fragment_invoice_edit_diag_ref_no: a
 * button, a ConstraintLayout, a LinearLayout, a ListView and a TextView. The binding can be
 * created by inflating that layout or by wrapping an existing tree. Overloads without a component
 * add DataBindingUtil.getDefaultComponent() and forward to the deprecated overloads that call
 * ViewDataBinding. A subclass supplies the located views to the protected constructor.
 */
package com.britevio.p3phoneapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.britevio.p3phoneapp.R;

public abstract class FragmentInvoiceEditDiagRefNoBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton buttonSaveDiagRefNo;

  @NonNull
  public final ConstraintLayout cLDaigRefMain;

  @NonNull
  public final LinearLayout layoutMain;

  @NonNull
  public final ListView lvDiagnostic;

  @NonNull
  public final TextView textView35;

  /**
   * Assigns each view once to a final field. The parameter order is what the subclass that looks
   * the views up must follow, and _localFieldCount is passed straight to ViewDataBinding.
   */
  protected FragmentInvoiceEditDiagRefNoBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatButton buttonSaveDiagRefNo, ConstraintLayout cLDaigRefMain,
      LinearLayout layoutMain, ListView lvDiagnostic, TextView textView35) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonSaveDiagRefNo = buttonSaveDiagRefNo;
    this.cLDaigRefMain = cLDaigRefMain;
    this.layoutMain = layoutMain;
    this.lvDiagnostic = lvDiagnostic;
    this.textView35 = textView35;
  }

  @NonNull
  public static FragmentInvoiceEditDiagRefNoBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default component and inflates without a parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentInvoiceEditDiagRefNoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With attachToRoot false and no container, the root layout parameters are not resolved
    // against any parent, and the tree stays detached.
    return ViewDataBinding.<FragmentInvoiceEditDiagRefNoBinding>inflateInternal(inflater, R.layout.fragment_invoice_edit_diag_ref_no, null, false, component);
  }

  @NonNull
  public static FragmentInvoiceEditDiagRefNoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards the parent and attach choice unchanged, adding the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentInvoiceEditDiagRefNoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Passing a container as root with attachToRoot false gives the root view layout parameters
    // for that container and leaves the attaching to the caller.
    return ViewDataBinding.<FragmentInvoiceEditDiagRefNoBinding>inflateInternal(inflater, R.layout.fragment_invoice_edit_diag_ref_no, root, attachToRoot, component);
  }

  public static FragmentInvoiceEditDiagRefNoBinding bind(@NonNull View view) {
    // Wraps an existing tree, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentInvoiceEditDiagRefNoBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view should be the root of a tree inflated from this layout id, which is passed so the
    // library can match it.
    return (FragmentInvoiceEditDiagRefNoBinding)bind(component, view, R.layout.fragment_invoice_edit_diag_ref_no);
  }
}
