/*
 * Holds typed references to the header row and two text views of the item_recurring_error layout.
 * Static factories either inflate that layout or bind an existing view. Overloads without a
 * component insert DataBindingUtil's default component and delegate, so each ends in a
 * ViewDataBinding call keyed by R.layout.item_recurring_error.
 */
package com.britevio.p3phoneapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.britevio.p3phoneapp.R;

public abstract class ItemRecurringErrorBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout llHeader;

  @NonNull
  public final TextView tvDateTime;

  @NonNull
  public final TextView tvTecName;

  protected ItemRecurringErrorBinding(Object _bindingComponent, View _root, int _localFieldCount,
      @NonNull LinearLayout llHeader, @NonNull TextView tvDateTime, @NonNull TextView tvTecName) {
    // The parent records the component, the root and the local field count; each of the three view
    // fields is then assigned once.
    super(_bindingComponent, _root, _localFieldCount);
    this.llHeader = llHeader;
    this.tvDateTime = tvDateTime;
    this.tvTecName = tvTecName;
  }

  @NonNull
  public static ItemRecurringErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With a non-null root and attachToRoot false, root supplies only layout parameters and the
    // view is not added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemRecurringErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemRecurringErrorBinding>inflateInternal(inflater, R.layout.item_recurring_error, root, attachToRoot, component);
  }

  @NonNull
  public static ItemRecurringErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemRecurringErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and attachToRoot false produce a detached view with no container layout
    // parameters.
    return ViewDataBinding.<ItemRecurringErrorBinding>inflateInternal(inflater, R.layout.item_recurring_error, null, false, component);
  }

  public static ItemRecurringErrorBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemRecurringErrorBinding bind(@NonNull View view, @Nullable Object component) {
    // Returns this binding type for an inflated view; the cast expects item_recurring_error as its
    // source layout.
    return (ItemRecurringErrorBinding)bind(component, view, R.layout.item_recurring_error);
  }
}
