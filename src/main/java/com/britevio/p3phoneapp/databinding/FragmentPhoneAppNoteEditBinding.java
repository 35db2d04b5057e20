/*
 * Holds typed references to the submit button, the note EditText, the included top bar and one
 * TextView of the fragment_phone_app_note_edit layout. Its static factories create the binding by
 * inflating the layout or by binding an existing root view. The shorter overloads supply
 * DataBindingUtil's default component to the deprecated overloads, which do the inflating or
 * binding.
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

public abstract class FragmentPhoneAppNoteEditBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnSubmit;

  @NonNull
  public final EditText etNotes;

  /**
   * The top bar include is exposed only as a View, so its inner views have no typed fields here.
   */
  @NonNull
  public final View topBarInclude;

  @NonNull
  public final TextView tv1;

  /**
   * Views are passed in alphabetical field order, and a subclass must keep that order when it
   * casts its slots.
   */
  protected FragmentPhoneAppNoteEditBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatButton btnSubmit, EditText etNotes, View topBarInclude,
      TextView tv1) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSubmit = btnSubmit;
    this.etNotes = etNotes;
    this.topBarInclude = topBarInclude;
    this.tv1 = tv1;
  }

  @NonNull
  public static FragmentPhoneAppNoteEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root is still used to give the inflated view its layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPhoneAppNoteEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentPhoneAppNoteEditBinding>inflateInternal(inflater, R.layout.fragment_phone_app_note_edit, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentPhoneAppNoteEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPhoneAppNoteEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given and nothing is attached, so the caller adds the returned root to a
    // container.
    return ViewDataBinding.<FragmentPhoneAppNoteEditBinding>inflateInternal(inflater, R.layout.fragment_phone_app_note_edit, null, false, component);
  }

  public static FragmentPhoneAppNoteEditBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentPhoneAppNoteEditBinding bind(@NonNull View view, @Nullable Object component) {
    // Valid only for the root of a fragment_phone_app_note_edit inflation, since bind resolves the
    // binding by that layout id.
    return (FragmentPhoneAppNoteEditBinding)bind(component, view, R.layout.fragment_phone_app_note_edit);
  }
}
