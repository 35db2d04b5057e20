/*
 * Holds typed references to four views of the fragment_notes_add_edit layout, with static
 * factories that create the binding by inflating that layout or by binding a view that is already
 * inflated. The shorter overloads pass DataBindingUtil's default component to the deprecated ones,
 * which do the work. A subclass supplies the views through the protected constructor.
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

public abstract class FragmentNotesAddEditBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnSubmit;

  @NonNull
  public final EditText etNotes;

  @NonNull
  public final TextView textView;

  /**
   * The included top bar is held only as a plain View, so its children get no typed fields here.
   */
  @NonNull
  public final View topBarInclude;

  /**
   * _localFieldCount is passed through unchanged and sizes the observable-field tracking in
   * ViewDataBinding.
   */
  protected FragmentNotesAddEditBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton btnSubmit, EditText etNotes, TextView textView, View topBarInclude) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSubmit = btnSubmit;
    this.etNotes = etNotes;
    this.textView = textView;
    this.topBarInclude = topBarInclude;
  }

  @NonNull
  public static FragmentNotesAddEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentNotesAddEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout under root, attaches it only when attachToRoot is true,
    // and returns the binding made for it.
    return ViewDataBinding.<FragmentNotesAddEditBinding>inflateInternal(inflater, R.layout.fragment_notes_add_edit, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentNotesAddEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentNotesAddEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflated with no parent and never attached, so the caller must add the returned root view
    // itself.
    return ViewDataBinding.<FragmentNotesAddEditBinding>inflateInternal(inflater, R.layout.fragment_notes_add_edit, null, false, component);
  }

  public static FragmentNotesAddEditBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentNotesAddEditBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on view being the root of a fragment_notes_add_edit inflation, because bind
    // resolves the binding by that layout id.
    return (FragmentNotesAddEditBinding)bind(component, view, R.layout.fragment_notes_add_edit);
  }
}
