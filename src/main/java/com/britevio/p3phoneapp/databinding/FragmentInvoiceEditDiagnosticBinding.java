/*
 * Holds final, non-null references to twelve views of R.layout.fragment_invoice_edit_diagnostic:
 * an EditText, an ImageView, a button, two layouts and seven TextViews. The binding is created
 * either by inflating that layout or by wrapping an existing tree. Each overload without a
 * component argument looks up DataBindingUtil.getDefaultComponent() and forwards to a deprecated
 * overload that passes the component on to ViewDataBinding. A subclass locates the views and hands
 * them to the protected constructor in its parameter order.
 */
package com.britevio.p3phoneapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.britevio.p3phoneapp.R;

public abstract class FragmentInvoiceEditDiagnosticBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton buttonSave;

  @NonNull
  public final ConstraintLayout cLInvoicePoMain;

  @NonNull
  public final EditText etCommentNotes;

  @NonNull
  public final ImageView ivSystemAdd;

  @NonNull
  public final LinearLayout layoutMain;

  @NonNull
  public final TextView textViewComments;

  @NonNull
  public final TextView textViewSelectSystem;

  @NonNull
  public final TextView textViewServiceLoc;

  @NonNull
  public final TextView textViewServiceLocHeader;

  @NonNull
  public final TextView textViewSystemHeader;

  @NonNull
  public final TextView textViewUpdateDiagFee;

  @NonNull
  public final TextView textViewUpdateDiagFeeHeader;

  /**
   * Stores each view as passed. With seven TextView parameters, two swapped TextView arguments
   * would still compile yet point both fields at the wrong views, so callers must match the
   * parameter list exactly.
   */
  protected FragmentInvoiceEditDiagnosticBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatButton buttonSave, ConstraintLayout cLInvoicePoMain,
      EditText etCommentNotes, ImageView ivSystemAdd, LinearLayout layoutMain,
      TextView textViewComments, TextView textViewSelectSystem, TextView textViewServiceLoc,
      TextView textViewServiceLocHeader, TextView textViewSystemHeader,
      TextView textViewUpdateDiagFee, TextView textViewUpdateDiagFeeHeader) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonSave = buttonSave;
    this.cLInvoicePoMain = cLInvoicePoMain;
    this.etCommentNotes = etCommentNotes;
    this.ivSystemAdd = ivSystemAdd;
    this.layoutMain = layoutMain;
    this.textViewComments = textViewComments;
    this.textViewSelectSystem = textViewSelectSystem;
    this.textViewServiceLoc = textViewServiceLoc;
    this.textViewServiceLocHeader = textViewServiceLocHeader;
    this.textViewSystemHeader = textViewSystemHeader;
    this.textViewUpdateDiagFee = textViewUpdateDiagFee;
    this.textViewUpdateDiagFeeHeader = textViewUpdateDiagFeeHeader;
  }

  @NonNull
  public static FragmentInvoiceEditDiagnosticBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default component, then inflates without a parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentInvoiceEditDiagnosticBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with attachToRoot false returns a detached tree, and its root layout parameters
    // are not derived from any parent.
    return ViewDataBinding.<FragmentInvoiceEditDiagnosticBinding>inflateInternal(inflater, R.layout.fragment_invoice_edit_diagnostic, null, false, component);
  }

  @NonNull
  public static FragmentInvoiceEditDiagnosticBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Keeps the caller's parent and attach choice, filling in only the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentInvoiceEditDiagnosticBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, the inflated root is added to root before the binding is
    // returned.
    return ViewDataBinding.<FragmentInvoiceEditDiagnosticBinding>inflateInternal(inflater, R.layout.fragment_invoice_edit_diagnostic, root, attachToRoot, component);
  }

  public static FragmentInvoiceEditDiagnosticBinding bind(@NonNull View view) {
    // Wraps an existing tree, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentInvoiceEditDiagnosticBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Supplies the layout id along with the existing view so the library can build this binding
    // type around it, and casts the result.
    return (FragmentInvoiceEditDiagnosticBinding)bind(component, view, R.layout.fragment_invoice_edit_diagnostic);
  }
}
