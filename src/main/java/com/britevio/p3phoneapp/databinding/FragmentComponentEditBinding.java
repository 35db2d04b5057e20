/*
 * Wraps seven views of the fragment_component_edit layout as final public fields, among them two
 * EditTexts, a submit button and several TextViews. Callers obtain an instance by inflating
 * R.layout.fragment_component_edit through an inflate overload or by binding an existing root with
 * bind. Each overload without a component argument forwards the default component from
 * DataBindingUtil to its deprecated counterpart. The protected constructor assigns every field
 * once, so a subclass has to supply all seven views up front.
 */
package com.britevio.p3phoneapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.britevio.p3phoneapp.R;

public abstract class FragmentComponentEditBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnSubmit;

  @NonNull
  public final EditText etNotes;

  @NonNull
  public final EditText etReading;

  /**
   * Held as a plain View, so its children have to be looked up from it by id.
   */
  @NonNull
  public final View topBarInclude;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tv2;

  @NonNull
  public final TextView tvUnit;

  /**
   * The parameter order follows field names, not layout order, so a subclass must match it exactly
   * or the two EditTexts and the TextViews would land in the wrong fields.
   */
  protected FragmentComponentEditBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton btnSubmit, EditText etNotes, EditText etReading, View topBarInclude,
      TextView tv1, TextView tv2, TextView tvUnit) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSubmit = btnSubmit;
    this.etNotes = etNotes;
    this.etReading = etReading;
    this.topBarInclude = topBarInclude;
    this.tv1 = tv1;
    this.tv2 = tv2;
    this.tvUnit = tvUnit;
  }

  @NonNull
  public static FragmentComponentEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentComponentEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentComponentEditBinding>inflateInternal(inflater, R.layout.fragment_component_edit, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentComponentEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentComponentEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the inflated root is returned detached for the
    // caller to add where needed.
    return ViewDataBinding.<FragmentComponentEditBinding>inflateInternal(inflater, R.layout.fragment_component_edit, null, false, component);
  }

  public static FragmentComponentEditBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentComponentEditBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentComponentEditBinding)bind(component, view, R.layout.fragment_component_edit);
  }
}
