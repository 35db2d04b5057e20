/*
 * Abstract binding for layout_customer_add_edit_part2, which exposes thirty views as public final
 * fields: ten EditText, four RadioButton, one RadioGroup and fifteen TextView. The static inflate
 * overloads without a component fetch DataBindingUtil's default component and forward to
 * deprecated overloads, which hand R.layout.layout_customer_add_edit_part2 to
 * ViewDataBinding.inflateInternal. The bind overloads wrap a view that is already inflated in the
 * same way. A concrete subclass must pass every view through the protected constructor before any
 * field can be read.
 */
package com.britevio.p3phoneapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.britevio.p3phoneapp.R;

/**
 * Binding for R.layout.layout_customer_add_edit_part2.
 */
public abstract class LayoutCustomerAddEditPart2Binding extends ViewDataBinding {
  /**
   * The fields follow name order, et first, then rb, rg and tv, and the constructor parameters use
   * the same order.
   */
  @NonNull
  public final EditText etAlternativeLabel;

  @NonNull
  public final EditText etAlternativePhone;

  @NonNull
  public final EditText etOtherLabel;

  @NonNull
  public final EditText etOtherPhone;

  @NonNull
  public final EditText etPrimaryEmail;

  @NonNull
  public final EditText etPrimaryLabel;

  @NonNull
  public final EditText etPrimaryPhone;

  @NonNull
  public final EditText etSecondaryEmail;

  @NonNull
  public final EditText etSecondaryLabel;

  @NonNull
  public final EditText etSecondaryPhone;

  /**
   * The four RadioButton views are separate fields from rgCommPref; code that needs the checked
   * option reads it from whichever reference suits.
   */
  @NonNull
  public final RadioButton rbBoth;

  @NonNull
  public final RadioButton rbEmail;

  @NonNull
  public final RadioButton rbNone;

  @NonNull
  public final RadioButton rbSms;

  @NonNull
  public final RadioGroup rgCommPref;

  /**
   * tv2 through tv9 are used as named, with no tv6; their roles come only from the layout.
   */
  @NonNull
  public final TextView tv2;

  @NonNull
  public final TextView tv3;

  @NonNull
  public final TextView tv4;

  @NonNull
  public final TextView tv5;

  @NonNull
  public final TextView tv7;

  @NonNull
  public final TextView tv8;

  @NonNull
  public final TextView tv9;

  @NonNull
  public final TextView tvAlternativeType;

  @NonNull
  public final TextView tvEmail;

  @NonNull
  public final TextView tvOtherType;

  @NonNull
  public final TextView tvPhone;

  @NonNull
  public final TextView tvPrimaryEmailType;

  @NonNull
  public final TextView tvPrimaryType;

  @NonNull
  public final TextView tvSecondaryEmailType;

  @NonNull
  public final TextView tvSecondaryType;

  /**
   * The parameters must arrive in exactly this order. Many share a type (ten EditText, fifteen
   * TextView), so a swap would still compile and silently wire a field to the wrong view.
   */
  protected LayoutCustomerAddEditPart2Binding(Object _bindingComponent, View _root,
      int _localFieldCount, EditText etAlternativeLabel, EditText etAlternativePhone,
      EditText etOtherLabel, EditText etOtherPhone, EditText etPrimaryEmail,
      EditText etPrimaryLabel, EditText etPrimaryPhone, EditText etSecondaryEmail,
      EditText etSecondaryLabel, EditText etSecondaryPhone, RadioButton rbBoth, RadioButton rbEmail,
      RadioButton rbNone, RadioButton rbSms, RadioGroup rgCommPref, TextView tv2, TextView tv3,
      TextView tv4, TextView tv5, TextView tv7, TextView tv8, TextView tv9,
      TextView tvAlternativeType, TextView tvEmail, TextView tvOtherType, TextView tvPhone,
      TextView tvPrimaryEmailType, TextView tvPrimaryType, TextView tvSecondaryEmailType,
      TextView tvSecondaryType) {
    // The super call must come first; each field is then assigned once from its parameter and
    // never changed.
    super(_bindingComponent, _root, _localFieldCount);
    this.etAlternativeLabel = etAlternativeLabel;
    this.etAlternativePhone = etAlternativePhone;
    this.etOtherLabel = etOtherLabel;
    this.etOtherPhone = etOtherPhone;
    this.etPrimaryEmail = etPrimaryEmail;
    this.etPrimaryLabel = etPrimaryLabel;
    this.etPrimaryPhone = etPrimaryPhone;
    this.etSecondaryEmail = etSecondaryEmail;
    this.etSecondaryLabel = etSecondaryLabel;
    this.etSecondaryPhone = etSecondaryPhone;
    this.rbBoth = rbBoth;
    this.rbEmail = rbEmail;
    this.rbNone = rbNone;
    this.rbSms = rbSms;
    this.rgCommPref = rgCommPref;
    this.tv2 = tv2;
    this.tv3 = tv3;
    this.tv4 = tv4;
    this.tv5 = tv5;
    this.tv7 = tv7;
    this.tv8 = tv8;
    this.tv9 = tv9;
    this.tvAlternativeType = tvAlternativeType;
    this.tvEmail = tvEmail;
    this.tvOtherType = tvOtherType;
    this.tvPhone = tvPhone;
    this.tvPrimaryEmailType = tvPrimaryEmailType;
    this.tvPrimaryType = tvPrimaryType;
    this.tvSecondaryEmailType = tvSecondaryEmailType;
    this.tvSecondaryType = tvSecondaryType;
  }

  @NonNull
  public static LayoutCustomerAddEditPart2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use
   * {@link #inflate(LayoutInflater, ViewGroup, boolean)} if not using DataBindingComponent
   */
  @NonNull
  @Deprecated
  public static LayoutCustomerAddEditPart2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With a non-null root, the inflated root view takes layout params from it, and attachToRoot
    // true also adds it as a child.
    return ViewDataBinding.<LayoutCustomerAddEditPart2Binding>inflateInternal(inflater, R.layout.layout_customer_add_edit_part2, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutCustomerAddEditPart2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use
   * {@link #inflate(LayoutInflater)} if not using DataBindingComponent
   */
  @NonNull
  @Deprecated
  public static LayoutCustomerAddEditPart2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The null parent and false return a detached view that the caller must add to a container.
    return ViewDataBinding.<LayoutCustomerAddEditPart2Binding>inflateInternal(inflater, R.layout.layout_customer_add_edit_part2, null, false, component);
  }

  @NonNull
  public static LayoutCustomerAddEditPart2Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use {@link #bind(View)} if not
   * using DataBindingComponent
   */
  @Deprecated
  public static LayoutCustomerAddEditPart2Binding bind(@NonNull View view, @Nullable Object component) {
    // The layout id decides which binding class is built, so the view must be the root of
    // layout_customer_add_edit_part2 for this cast to hold.
    return (LayoutCustomerAddEditPart2Binding)bind(component, view, R.layout.layout_customer_add_edit_part2);
  }
}
