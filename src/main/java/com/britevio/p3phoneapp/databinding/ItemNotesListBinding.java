/*
 * Wraps the header, options icon and three text views of the item_notes_list layout in one typed
 * object. The static factories either inflate the layout or bind an existing view. The
 * component-less overloads substitute DataBindingUtil's default component, so every path ends in a
 * ViewDataBinding call keyed by R.layout.item_notes_list.
 */
package com.britevio.p3phoneapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.britevio.p3phoneapp.R;

public abstract class ItemNotesListBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final ImageView ivOptions;

  @NonNull
  public final TextView tvNote;

  @NonNull
  public final TextView tvNotesDate;

  @NonNull
  public final TextView tvUser;

  protected ItemNotesListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      @NonNull ConstraintLayout header, @NonNull ImageView ivOptions, @NonNull TextView tvNote,
      @NonNull TextView tvNotesDate, @NonNull TextView tvUser) {
    // The component, the root and the observed local field count go to the parent; the five view
    // fields are then fixed for the life of the binding.
    super(_bindingComponent, _root, _localFieldCount);
    this.header = header;
    this.ivOptions = ivOptions;
    this.tvNote = tvNote;
    this.tvNotesDate = tvNotesDate;
    this.tvUser = tvUser;
  }

  @NonNull
  public static ItemNotesListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With a non-null root and attachToRoot false, root lends only its layout parameters and the
    // view is not attached.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemNotesListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemNotesListBinding>inflateInternal(inflater, R.layout.item_notes_list, root, attachToRoot, component);
  }

  @NonNull
  public static ItemNotesListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemNotesListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent leaves the inflated view detached, with no container-derived layout
    // parameters.
    return ViewDataBinding.<ItemNotesListBinding>inflateInternal(inflater, R.layout.item_notes_list, null, false, component);
  }

  public static ItemNotesListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemNotesListBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast to this type relies on the view having been inflated from item_notes_list.
    return (ItemNotesListBinding)bind(component, view, R.layout.item_notes_list);
  }
}
