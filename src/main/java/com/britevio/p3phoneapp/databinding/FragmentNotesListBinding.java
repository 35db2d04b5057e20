/*
 * Holds typed references to nine views of the fragment_notes_list layout, among them a header
 * ConstraintLayout, the RecyclerView for the notes and several TextViews. It offers static
 * factories that inflate the layout or bind an existing view to it. Each convenience overload
 * forwards DataBindingUtil's default component to a deprecated overload, which calls
 * ViewDataBinding.
 */
package com.britevio.p3phoneapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.britevio.p3phoneapp.R;

public abstract class FragmentNotesListBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final RecyclerView rvNotesList;

  /**
   * topBarInclude, view1 and view2 are typed only as View, so callers need a cast to reach any
   * widget-specific method on them.
   */
  @NonNull
  public final View topBarInclude;

  @NonNull
  public final TextView tvNoResults;

  @NonNull
  public final TextView tvNote;

  @NonNull
  public final TextView tvNotesDate;

  @NonNull
  public final TextView tvUser;

  @NonNull
  public final View view1;

  @NonNull
  public final View view2;

  /**
   * Arguments come in alphabetical field order, not layout order, and a subclass must pass them in
   * exactly this sequence or views land in the wrong fields.
   */
  protected FragmentNotesListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout header, RecyclerView rvNotesList, View topBarInclude, TextView tvNoResults,
      TextView tvNote, TextView tvNotesDate, TextView tvUser, View view1, View view2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.header = header;
    this.rvNotesList = rvNotesList;
    this.topBarInclude = topBarInclude;
    this.tvNoResults = tvNoResults;
    this.tvNote = tvNote;
    this.tvNotesDate = tvNotesDate;
    this.tvUser = tvUser;
    this.view1 = view1;
    this.view2 = view2;
  }

  @NonNull
  public static FragmentNotesListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is false, root is still used to build the layout parameters of the
    // inflated view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentNotesListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentNotesListBinding>inflateInternal(inflater, R.layout.fragment_notes_list, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentNotesListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentNotesListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent gives the inflated root no container layout parameters, and the view stays
    // detached.
    return ViewDataBinding.<FragmentNotesListBinding>inflateInternal(inflater, R.layout.fragment_notes_list, null, false, component);
  }

  public static FragmentNotesListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentNotesListBinding bind(@NonNull View view, @Nullable Object component) {
    // Works only when view is the root of a fragment_notes_list inflation, since the binding is
    // resolved by that layout id before the cast.
    return (FragmentNotesListBinding)bind(component, view, R.layout.fragment_notes_list);
  }
}
