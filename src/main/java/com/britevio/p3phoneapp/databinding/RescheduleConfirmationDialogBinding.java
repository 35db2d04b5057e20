/*
 * Exposes the views of the reschedule_confirmation_dialog layout as final fields, and gives the
 * static entry points that create a binding for that layout or look one up. Every inflate overload
 * ends in inflateInternal with this layout id, and every bind overload ends in
 * ViewDataBinding.bind with the same id; the forms without a component pass
 * DataBindingUtil.getDefaultComponent(). The class is abstract, and it has two concrete
 * subclasses, one for the default layout and one for the sw600dp variant, so callers hold this
 * type whichever one was inflated.
 */
package com.britevio.p3phoneapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.britevio.p3phoneapp.R;

/**
 * Binding for R.layout.reschedule_confirmation_dialog.
 */
public abstract class RescheduleConfirmationDialogBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnBack;

  @NonNull
  public final AppCompatButton btnSubmit;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ToggleButton tbArrivalWindow;

  @NonNull
  public final TextView textView17;

  @NonNull
  public final TextView tvArrivalWindow;

  @NonNull
  public final TextView tvLabel;

  @NonNull
  public final TextView tvTitle;

  /**
   * Only subclasses call this, passing views already taken from the inflated tree in this exact
   * parameter order. _localFieldCount is the number of observed fields, which both subclasses pass
   * as 0.
   */
  protected RescheduleConfirmationDialogBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatButton btnBack, AppCompatButton btnSubmit, ImageView ivClose,
      ToggleButton tbArrivalWindow, TextView textView17, TextView tvArrivalWindow, TextView tvLabel,
      TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBack = btnBack;
    this.btnSubmit = btnSubmit;
    this.ivClose = ivClose;
    this.tbArrivalWindow = tbArrivalWindow;
    this.textView17 = textView17;
    this.tvArrivalWindow = tvArrivalWindow;
    this.tvLabel = tvLabel;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static RescheduleConfirmationDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes root and attachToRoot through as given. With a non-null root and attachToRoot false,
    // the root only supplies layout parameters, as with LayoutInflater.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use
   * {@link #inflate(LayoutInflater, ViewGroup, boolean)} if not using DataBindingComponent
   */
  @NonNull
  @Deprecated
  public static RescheduleConfirmationDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RescheduleConfirmationDialogBinding>inflateInternal(inflater, R.layout.reschedule_confirmation_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static RescheduleConfirmationDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use
   * {@link #inflate(LayoutInflater)} if not using DataBindingComponent
   */
  @NonNull
  @Deprecated
  public static RescheduleConfirmationDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add the returned root view
    // itself.
    return ViewDataBinding.<RescheduleConfirmationDialogBinding>inflateInternal(inflater, R.layout.reschedule_confirmation_dialog, null, false, component);
  }

  @NonNull
  public static RescheduleConfirmationDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use {@link #bind(View)} if not
   * using DataBindingComponent
   */
  @Deprecated
  public static RescheduleConfirmationDialogBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view's tree was inflated from reschedule_confirmation_dialog.
    return (RescheduleConfirmationDialogBinding)bind(component, view, R.layout.reschedule_confirmation_dialog);
  }
}
