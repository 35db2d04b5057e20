/*
 * Gives typed, non-null public fields for the views of the add_generic_call layout, including its
 * three buttons, two edit fields and several labels. The static inflate methods inflate that
 * layout, while bind wraps a view tree already inflated from it. Both routes go through
 * ViewDataBinding, which creates the concrete subclass. That subclass supplies the views to the
 * protected constructor, which stores each one once in a final field.
 */
package com.britevio.p3phoneapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.britevio.p3phoneapp.R;

/**
 * Abstract, so instances always come from the inflate or bind factories, which return the concrete
 * subclass as this type.
 */
public abstract class AddGenericCallBinding extends ViewDataBinding {
  /**
   * Each field is named after its view id in the layout and is set once in the constructor.
   */
  @NonNull
  public final Button btnBack;

  @NonNull
  public final Button btnRecurring;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final LinearLayout containerOutside;

  /**
   * The two EditText fields hold the text the user types; reading their content is left to the
   * caller.
   */
  @NonNull
  public final EditText etDescription;

  @NonNull
  public final EditText etSubject;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final RelativeLayout relativeLayout1;

  @NonNull
  public final TextView textView13;

  @NonNull
  public final TextView tv5;

  @NonNull
  public final TextView tvDescLbl;

  @NonNull
  public final TextView tvDrtLbl;

  @NonNull
  public final TextView tvHour;

  @NonNull
  public final TextView tvMinutes;

  @NonNull
  public final TextView tvPhaseCode;

  @NonNull
  public final TextView tvPhaseLbl;

  @NonNull
  public final TextView tvSubLbl;

  @NonNull
  public final TextView tvTitle;

  /**
   * Parameters must be passed in declaration order; many share the TextView type, so a swapped
   * pair still compiles but binds the wrong label to a field.
   */
  protected AddGenericCallBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnBack, Button btnRecurring, Button btnSave, ConstraintLayout container,
      LinearLayout containerOutside, EditText etDescription, EditText etSubject, ImageView ivClose,
      RelativeLayout relativeLayout1, TextView textView13, TextView tv5, TextView tvDescLbl,
      TextView tvDrtLbl, TextView tvHour, TextView tvMinutes, TextView tvPhaseCode,
      TextView tvPhaseLbl, TextView tvSubLbl, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBack = btnBack;
    this.btnRecurring = btnRecurring;
    this.btnSave = btnSave;
    this.container = container;
    this.containerOutside = containerOutside;
    this.etDescription = etDescription;
    this.etSubject = etSubject;
    this.ivClose = ivClose;
    this.relativeLayout1 = relativeLayout1;
    this.textView13 = textView13;
    this.tv5 = tv5;
    this.tvDescLbl = tvDescLbl;
    this.tvDrtLbl = tvDrtLbl;
    this.tvHour = tvHour;
    this.tvMinutes = tvMinutes;
    this.tvPhaseCode = tvPhaseCode;
    this.tvPhaseLbl = tvPhaseLbl;
    this.tvSubLbl = tvSubLbl;
    this.tvTitle = tvTitle;
  }

  /**
   * Uses the default binding component; with attachToRoot true the new tree is added to root.
   */
  @NonNull
  public static AddGenericCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passes the add_generic_call layout id so the library creates the binding class for that
   * layout.
   */
  @Deprecated
  @NonNull
  public static AddGenericCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AddGenericCallBinding>inflateInternal(inflater, R.layout.add_generic_call, root, attachToRoot, component);
  }

  /**
   * Inflates detached, with no parent, so the caller must add the root view itself.
   */
  @NonNull
  public static AddGenericCallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AddGenericCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<AddGenericCallBinding>inflateInternal(inflater, R.layout.add_generic_call, null, false, component);
  }

  /**
   * For a view already inflated from add_generic_call; a view from another layout will not yield
   * this type.
   */
  public static AddGenericCallBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AddGenericCallBinding bind(@NonNull View view, @Nullable Object component) {
    // The base call returns ViewDataBinding, so the result is cast to this type.
    return (AddGenericCallBinding)bind(component, view, R.layout.add_generic_call);
  }
}
