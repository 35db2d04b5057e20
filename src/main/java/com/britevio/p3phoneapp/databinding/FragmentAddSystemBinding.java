/*
 * Holds typed fields for the views with ids in the fragment_add_system layout: two EditText
 * fields, a submit button, several TextViews and an included top bar. inflate builds a new tree
 * and bind(View) wraps an existing one. Both go through ViewDataBinding, which creates the
 * concrete subclass; that subclass finds the views and fills these final fields through the
 * protected constructor.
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

/**
 * Abstract with a protected constructor, so instances come only from the subclass that maps views
 * to parameters.
 */
public abstract class FragmentAddSystemBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnSubmit;

  @NonNull
  public final EditText etDescription;

  @NonNull
  public final EditText etSystemName;

  @NonNull
  public final TextView locationTV;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView textView2;

  /**
   * Plain View rather than a nested binding, so views inside the included top bar have to be
   * looked up through it.
   */
  @NonNull
  public final View topBarInclude;

  @NonNull
  public final TextView tvLocation;

  /**
   * Parameter order must match the order in which the subclass passes its slots. Five parameters
   * are TextView, so swapping two of them compiles but misroutes views.
   */
  protected FragmentAddSystemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton btnSubmit, EditText etDescription, EditText etSystemName, TextView locationTV,
      TextView textView1, TextView textView2, View topBarInclude, TextView tvLocation) {
    // The count of watched observables; the subclass passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSubmit = btnSubmit;
    this.etDescription = etDescription;
    this.etSystemName = etSystemName;
    this.locationTV = locationTV;
    this.textView1 = textView1;
    this.textView2 = textView2;
    this.topBarInclude = topBarInclude;
    this.tvLocation = tvLocation;
  }

  /**
   * When attachToRoot is true the new tree is added to root; when it is false, root only supplies
   * layout parameters.
   */
  @NonNull
  public static FragmentAddSystemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAddSystemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.fragment_add_system and returns the binding the library creates for it.
    return ViewDataBinding.<FragmentAddSystemBinding>inflateInternal(inflater, R.layout.fragment_add_system, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentAddSystemBinding inflate(@NonNull LayoutInflater inflater) {
    // The default component may be null; this path inflates with no parent container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAddSystemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentAddSystemBinding>inflateInternal(inflater, R.layout.fragment_add_system, null, false, component);
  }

  /**
   * Wraps a view tree already inflated from fragment_add_system.
   */
  public static FragmentAddSystemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAddSystemBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id picks the binding class, and the cast narrows the parent's ViewDataBinding
    // result.
    return (FragmentAddSystemBinding)bind(component, view, R.layout.fragment_add_system);
  }
}
