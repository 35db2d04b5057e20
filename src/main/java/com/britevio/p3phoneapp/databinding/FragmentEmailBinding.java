/*
 * Binding for the email layout: five views that have ids become final fields, and static factories
 * inflate or bind the layout. The fields include a send button, a PDF checkbox, a RichEditor for
 * the message and a container. Each overload either supplies DataBindingUtil.getDefaultComponent()
 * or passes a component to ViewDataBinding with R.layout.fragment_email. The returned object is
 * the concrete subclass that the mapper picks for that layout id.
 */
package com.britevio.p3phoneapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.britevio.p3phoneapp.R;
import com.britevio.view.customviews.RichEditor;

/**
 * Binding for R.layout.fragment_email.
 */
public abstract class FragmentEmailBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnEmailSend;

  @NonNull
  public final CheckBox cbPdf;

  /**
   * Typed as plain View, so callers must cast it themselves if they need a more specific type.
   */
  @NonNull
  public final View contentPdfInvoice;

  /**
   * RichEditor comes from com.britevio.view.customviews; the view in the layout must be that class
   * or one of its subclasses.
   */
  @NonNull
  public final RichEditor etEmailContent;

  @NonNull
  public final LinearLayout lytEmailBox;

  /**
   * Views are passed in id order, matching slots 1 to 5 in the subclass.
   */
  protected FragmentEmailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton btnEmailSend, CheckBox cbPdf, View contentPdfInvoice,
      RichEditor etEmailContent, LinearLayout lytEmailBox) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnEmailSend = btnEmailSend;
    this.cbPdf = cbPdf;
    this.contentPdfInvoice = contentPdfInvoice;
    this.etEmailContent = etEmailContent;
    this.lytEmailBox = lytEmailBox;
  }

  @NonNull
  public static FragmentEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default component; attachToRoot decides whether the inflated tree is added
    // to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use
   * {@link #inflate(LayoutInflater, ViewGroup, boolean)} if not using DataBindingComponent
   */
  @NonNull
  @Deprecated
  public static FragmentEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates fragment_email and returns the binding attached to the new views.
    return ViewDataBinding.<FragmentEmailBinding>inflateInternal(inflater, R.layout.fragment_email, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentEmailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root view is left detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use
   * {@link #inflate(LayoutInflater)} if not using DataBindingComponent
   */
  @NonNull
  @Deprecated
  public static FragmentEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null root and attachToRoot false leave attaching the root view to the caller.
    return ViewDataBinding.<FragmentEmailBinding>inflateInternal(inflater, R.layout.fragment_email, null, false, component);
  }

  @NonNull
  public static FragmentEmailBinding bind(@NonNull View view) {
    // For a view already inflated from the email layout, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use {@link #bind(View)} if not
   * using DataBindingComponent
   */
  @Deprecated
  public static FragmentEmailBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id chooses the binding class, so the cast holds when the view came from
    // fragment_email.
    return (FragmentEmailBinding)bind(component, view, R.layout.fragment_email);
  }
}
